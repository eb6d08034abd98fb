package garteto.loading;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import garteto.model.Fountain;
import garteto.stage.GameStage;

class LoadAtlasTask implements Runnable {
    final AudioHolder owner;
    private final Fountain cage;

    LoadAtlasTask(AudioHolder audioHolder, Fountain cage) {
        this.owner = audioHolder;
        this.cage = cage;
    }

    public void run() {
        // Assumes the atlas is already cached under the cage's atlas key.
        GameStage.instance.addItemFromData(this.cage, (TextureAtlas) AudioHolder.atlasCache.atlases.get(this.cage.atlasKey), true);
        GameStage.instance.refreshItems();
    }
}
