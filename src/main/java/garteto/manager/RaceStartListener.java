/*
 * Starts the race when the announcer created by RaceManager.startRace() calls it: it marks the
 * manager's race as started and launches every racer in RaceStage.world's race.
 */
package garteto.manager;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import garteto.actors.Pony;
import garteto.stage.RaceStage;

class RaceStartListener
    implements EventListener
{

    final RaceManager raceManager;

    RaceStartListener(RaceManager manager)
    {
        raceManager = manager;
    }

    /**
     * Any event it receives starts the race, and the event itself is not inspected. For each racer
     * it plays the "tgdin" sound, turns off touch input, returns the skeleton to its setup pose
     * (where hideShadow() cleared the shadow), then starts the run and the dust. Returning true
     * marks the event as handled.
     */
    @Override
    public boolean handle(Event event)
    {
        raceManager.raceStarted = true;
        for(int i = 0; i < RaceStage.world.getRace().getRacers().size(); i++)
        {
            SoundManager.getInstance().playSound("tgdin", true);
            ((Pony)RaceStage.world.getRace().getRacers().get(i)).setTouchable(Touchable.disabled);
            ((Pony)RaceStage.world.getRace().getRacers().get(i)).skeleton.skeleton.setSlotsToSetupPose();
            ((Pony)RaceStage.world.getRace().getRacers().get(i)).startRun();
            ((Pony)RaceStage.world.getRace().getRacers().get(i)).initDust();
        }

        return true;
    }
}
