package garteto.dialog;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.api.ErrorLogger;
import garteto.manager.ParrotRepository;

/**
 * Stores the fetched parrot list in the repository and only then builds the dialog layout.
 */
class RouletteLoadCallback extends ErrorLogger.JsonTask {
    final RouletteDialog owner;

    RouletteLoadCallback(RouletteDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public void onSuccess(JSONObject jSONObject) throws JSONException {

        ParrotRepository.getInstance().syncParrots(jSONObject.getJSONArray("values"));
        this.owner.buildLayout();
    }

    @Override
    public void onFailure(String msg, Exception e) {

    }
}
