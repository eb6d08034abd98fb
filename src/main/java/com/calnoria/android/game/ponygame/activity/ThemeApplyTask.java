package com.calnoria.android.game.ponygame.activity;

import garteto.manager.Session;
import garteto.model.StoreItem;
import garteto.stage.GameStage;

/**
 * Game loop: the background, owned from now on, becomes the cage's current item and image; the shop's
 * progress goes.
 */
class ThemeApplyTask implements Runnable {
    final ShopDialog owner;
    private final String fileName;
    private final StoreItem item;

    ThemeApplyTask(ShopDialog owner, String fileName, StoreItem item) {
        this.owner = owner;
        this.fileName = fileName;
        this.item = item;
    }

    @Override
    public void run() {
        String oldThemeId = Session.getInstance().player.currentItemId;
        Session.getInstance().player.currentItemId = item.getId();
        item.setOwned(true);
        GameStage.instance.loadThemeTexture(fileName, false, oldThemeId == null ? "" : oldThemeId, item.getId());
        owner.hideProgress();
    }
}
