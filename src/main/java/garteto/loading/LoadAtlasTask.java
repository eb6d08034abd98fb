package garteto.loading;

import garteto.model.CageItem;
import garteto.stage.GameStage;

class LoadAtlasTask implements Runnable {
    final GameplayScreen owner;
    private final CageItem item;

    LoadAtlasTask(GameplayScreen audioHolder, CageItem item) {
        this.owner = audioHolder;
        this.item = item;
    }

    public void run() {
        // Assumes the atlas is already cached under the item's atlas key.
        GameStage.instance.addItemFromData(this.item, GameplayScreen.atlasCache.atlases.get(this.item.atlasKey), true);
        GameStage.instance.refreshItems();
    }
}
