/*
 * syncGoods() rebuilds the map from a server array, merging each entry into its cached copy when
 * LocalStore already holds that id, and records success through
 * AppPreferences.setRouletteGoodsSynched(true). claimCombination() zeroes and stores every
 * ingredient before uploading the claim. endSync() clears the synched flag, and parrotsLoaded
 * links the two steps because only after a syncGoods() call does endSync() flush the store.
 */
package garteto.manager;

import android.util.SparseArray;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.model.CombineRecipe;
import garteto.model.InventoryItem;
import garteto.api.ApiClient;
import garteto.network.LocalStore;
import garteto.util.ScreenInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Singleton map from item id to InventoryItem, backed by the LocalStore store.
 */
public class RouletteGoods {
    private static RouletteGoods instance;
    public boolean parrotsLoaded = false;
    public boolean pendingSync = false;
    /**
     * Keyed by InventoryItem.id; syncGoods() replaces the whole map.
     */
    private SparseArray parrotsById;
    public boolean syncInProgress;
    public int version;

    private RouletteGoods() {
        this.parrotsById = null;
        this.syncInProgress = false;
        this.version = 0;
        try {
            // keeps the JSONException handler below legal
            if (false) {
                throw (JSONException) null;
            }
            // Starts from whatever LocalStore holds, so goods are there before any sync; a null
            // result becomes an empty map.
            this.parrotsById = LocalStore.getInstance().loadGoods();
            if (this.parrotsById == null) {
                this.parrotsById = new SparseArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static RouletteGoods getInstance() {
        if (instance == null) {
            instance = new RouletteGoods();
        }
        return instance;
    }

    public void syncGoods(JSONArray jsonArray) {
        try {
            // Set before parsing starts, so it stays true even if an entry below fails.
            this.parrotsLoaded = true;
            // A new map is built, so items missing from the new array are no longer in it.
            this.parrotsById = new SparseArray(jsonArray.length());
            SparseArray cachedParrots = LocalStore.getInstance().loadGoods();
            for (int i = 0; i < jsonArray.length(); i++) {
                InventoryItem item = new InventoryItem(jsonArray.getJSONObject(i));
                boolean found = false;
                if (cachedParrots != null && cachedParrots.size() > 0) {
                    // Searches the cache item by item for a matching id. On a match, the cached
                    // object is updated in place, saved, and put into the map instead of the new
                    // object.
                    for (int j = 0; j < cachedParrots.size(); j++) {
                        InventoryItem cachedParrot = (InventoryItem) cachedParrots.get(cachedParrots.keyAt(j));
                        if (cachedParrot.id == item.id) {
                            cachedParrot.update(item);
                            LocalStore.getInstance().save(cachedParrot);
                            this.parrotsById.put(item.id, cachedParrot);
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    LocalStore.getInstance().save(item);
                    this.parrotsById.put(item.id, item);
                }
            }
            AppPreferences.getInstance().setRouletteGoodsSynched(true);
        } catch (Exception e) {
            e.printStackTrace();
            BirdGame.getInstance().currentActivity.runOnUiThread(new ToastRunnable(this));
        }
    }

    public SparseArray getGoodsById() {
        return this.parrotsById;
    }

    public void saveParrot(InventoryItem item) {
        try {
            // Changes the caller's object, which for claimCombination() is the instance held in
            // the map. A null item throws NullPointerException here, and the catch block prints it
            // and carries on.
            item.quantity = 0;
            LocalStore.getInstance().save(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each ingredient's item id is looked up in parrotsById, and a missing id passes null to
     * saveParrot(). The upload result goes to SyncBatchCallback.
     */
    public void claimCombination(CombineRecipe batch) {
        for (int i = 0; i < batch.ingredients.size(); i++) {
            saveParrot((InventoryItem) this.parrotsById.get(((CombineRecipe.Ingredient) batch.ingredients.get(i)).itemId));
        }
        // A progress indicator is shown before the upload; SyncBatchCallback is built with the
        // batch and receives the result.
        BirdGame.getInstance().mainActivity.showProgress("");
        // The batch id is sent as its decimal string.
        ApiClient.claimCombination(new StringBuilder(String.valueOf(batch.id)).toString(), batch.type, "dir:1,x:55,y:189", true, ScreenInfo.serverUrl, ScreenInfo.apiToken, 0, new SyncBatchCallback(this, batch));
    }

    /**
     * Always clears the synched flag. The store is flushed only once syncGoods() has run.
     */
    public void endSync() {
        AppPreferences.getInstance().setRouletteGoodsSynched(false);
        if (this.parrotsLoaded) {
            LocalStore.getInstance().flush();
        }
    }
}
