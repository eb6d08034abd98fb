package com.calnoria.android.game.ponygame.activity;

import com.calnoria.android.view.flingview.FlingerView;

import garteto.manager.ShopCatalog;

/**
 * Once the pager has its size, the shop picks its screen tier and fills the pager with the current
 * category.
 */
class MeasureListener implements FlingerView.OnMeasureListener {
    final ShopDialog owner;

    MeasureListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onMeasured(int width, int height) {
        owner.updateScreenTier(width, height);
        owner.initFlinger(ShopCatalog.getInstance().getItemsByCategory(owner.currentCategory), ShopDialog.defaultPage, ShopDialog.screenTier);
    }
}
