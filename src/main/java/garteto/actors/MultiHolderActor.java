package garteto.actors;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds several birds at once (a bird's holder): members are the birds it holds, and a bird
 * leaving it takes itself out (PonyActor.leave).
 */
public class MultiHolderActor extends Group {

    public List members = new ArrayList();
}
