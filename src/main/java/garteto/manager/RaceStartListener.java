package garteto.manager;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import garteto.actors.Pony;
import garteto.stage.GameScreen;

/**
 * Runs when the announcer fires. Every item on the world stage is cast to Pony, so the stage must
 * hold only ponies when this runs.
 */
class RaceStartListener
    implements EventListener
{

    final RaceManager raceManager;

    RaceStartListener(RaceManager manager)
    {
        raceManager = manager;
    }

    @Override
    public boolean handle(Event event)
    {
        raceManager.raceStarted = true;
        for(int i = 0; i < GameScreen.world.getStage().getItems().size(); i++)
        {
            // Played once for each racer on every event.
            SoundManager.getInstance().playSound("tgdin", true);
            ((Pony)GameScreen.world.getStage().getItems().get(i)).view.touchable = false;
            ((Pony)GameScreen.world.getStage().getItems().get(i)).animator.state.setSlotsToSetupPose();
            ((Pony)GameScreen.world.getStage().getItems().get(i)).beginRace();
            ((Pony)GameScreen.world.getStage().getItems().get(i)).initDust();
        }

        return true;
    }
}
