/*
 * Opens FeatherManager's earn-feathers screen from the shop. The shop dialog stays open, and
 * nothing is charged or refreshed here.
 */
package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import garteto.manager.FeatherManager;

/**
 * The shop's earn-feathers button: opens the offer wall.
 */
class EarnFeathersListener implements View.OnClickListener {
    final ShopDialog owner;

    EarnFeathersListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        FeatherManager.getInstance().showEarnFeathers();
    }
}
