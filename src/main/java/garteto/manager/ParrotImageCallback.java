/*
 * Counts finished opponent resource loads for RaceManager. When the count reaches the number of
 * parrots in the list response, it hands the race start to the game loop. One instance is made per
 * parrot, and all of them share the response and the manager's loadedParrots counter.
 */
package garteto.manager;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.cache.CageResources;
import org.json.JSONException;
import org.json.JSONObject;

class ParrotImageCallback
    implements CageResources.ResultCallback
{

    final ParrotListCallback owner;
    private final JSONObject parrotsJson;

    ParrotImageCallback(ParrotListCallback listCallback, JSONObject response)
    {
        owner = listCallback;
        parrotsJson = response;
    }

    @Override
    public void onResult(boolean loaded, Object result)
    {
        // Counts the call whatever the loaded flag says, so a failed load still moves the race
        // toward its start.
        owner.raceManager.loadedParrots = 1 + owner.raceManager.loadedParrots;
        try
        {
            // Example: with three parrots, the third callback raises the count to 3 and posts
            // StartRaceRunnable, and startRace() then runs through the game loop.
            if(owner.raceManager.loadedParrots == parrotsJson.getJSONArray("parrots").length())
                BirdGame.getInstance().postToGameLoop(new StartRaceRunnable(this));
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}
