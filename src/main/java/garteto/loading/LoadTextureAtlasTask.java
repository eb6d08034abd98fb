package garteto.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.socialin.android.DebugLog;

import garteto.model.Cage;
import garteto.model.CageItem;
import garteto.stage.GameStage;
import garteto.util.ScreenInfo;

class LoadTextureAtlasTask implements Runnable {
    private final Cage.AtlasInfo atlasInfo;
    private final CageItem item;
    final GameplayScreen owner;
    /** an item that joins the cage once it has loaded: placed in its own zone, as addItemFromDataAtBottom does */
    boolean joining;

    LoadTextureAtlasTask(GameplayScreen audioHolder, Cage.AtlasInfo atlasInfo, CageItem item) {
        this.owner = audioHolder;
        this.atlasInfo = atlasInfo;
        this.item = item;
    }

    public void run() {
        TextureAtlas textureAtlas;
        // Internal atlases load from the resource path, others from the external cache folder;
        // both expect a file named pack.
        if (this.atlasInfo.internal) {
            DebugLog.log("path: " + ScreenInfo.resourcePath + this.atlasInfo.folder + "/pack");
            // Creating a TextureAtlas loads textures, so this must run on the libGDX render
            // thread.
            textureAtlas = new TextureAtlas(Gdx.files.internal(ScreenInfo.resourcePath + this.atlasInfo.folder + "/pack"));
        } else {
            textureAtlas = new TextureAtlas(Gdx.files.external("/Android/data/com.calnoria.ponygame/.cache/" + this.atlasInfo.folder + "/pack"));
        }

        // The atlas is cached under the info's key, but the item looks up its own atlas key.
        GameplayScreen.atlasCache.atlases.put(this.atlasInfo.key, textureAtlas);
        if (this.joining) {
            GameStage.instance.addItemFromDataAtBottom(this.item, GameplayScreen.atlasCache.atlases.get(this.item.atlasKey), false);
        } else {
            GameStage.instance.addItemFromData(this.item, GameplayScreen.atlasCache.atlases.get(this.item.atlasKey), true);
        }
        GameStage.instance.refreshItems();
    }
}
