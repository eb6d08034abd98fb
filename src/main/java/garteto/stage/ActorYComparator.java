package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.Comparator;

/**
 * Draw order of the bird layer: higher y (farther back) first. Float.compare keeps the order
 * consistent, as the sort requires.
 */
class ActorYComparator implements Comparator<Actor> {
    final GameStage stage;

    ActorYComparator(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public int compare(Actor a, Actor b) {
        return Float.compare(b.getY(), a.getY());
    }
}
