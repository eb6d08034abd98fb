/*
 * Posted to the game loop by ParrotImageCallback once every opponent has loaded; it calls
 * RaceManager.startRace() through the callback chain.
 */
package garteto.manager;

class StartRaceRunnable
    implements Runnable
{

    final ParrotImageCallback callback;

    StartRaceRunnable(ParrotImageCallback imageCallback)
    {
        callback = imageCallback;
    }

    @Override
    public void run()
    {
        callback.owner.raceManager.startRace();
    }
}
