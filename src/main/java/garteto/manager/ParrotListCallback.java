/*
 * Receives the opponent list from ApiClient.fetchParrotList. For each entry, it adds a Bird built
 * from the entry's "parrot" object to RaceManager.parrots and starts a background load of its
 * "resource" object. Each load reports to its own ParrotImageCallback, which starts the race once
 * all loads are done.
 */
package garteto.manager;

import garteto.api.ApiClient;
import garteto.model.Bird;
import garteto.cache.CageResources;
import org.json.JSONException;
import org.json.JSONObject;

class ParrotListCallback
    implements ApiClient.LoadCallback
{

    final RaceManager raceManager;

    ParrotListCallback(RaceManager manager)
    {
        raceManager = manager;
    }

    @Override
    public void onError(String s, Exception exception)
    {
    }

    @Override
    public void onSuccess(JSONObject response)
        throws JSONException
    {
        for(int i = 0; i < response.getJSONArray("parrots").length(); i++)
        {
            raceManager.parrots.add(new Bird(response.getJSONArray("parrots").getJSONObject(i).getJSONObject("parrot")));
            // get(i) points to the bird just added only if parrots was empty before the loop. An
            // empty "parrots" array starts no loads, so no callback ever starts the race.
            CageResources.loadInBackground(response.getJSONArray("parrots").getJSONObject(i).getJSONObject("resource"), (Bird)raceManager.parrots.get(i), new ParrotImageCallback(this, response));
        }

    }
}
