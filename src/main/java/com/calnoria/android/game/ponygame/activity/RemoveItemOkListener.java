package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.PonyActor;
import garteto.model.Booster;
import garteto.stage.GameStage;

/**
 * OK of dialog 14: takes the pending dress-up item off the current pony; the copy goes back to
 * the shop's count.
 */
class RemoveItemOkListener implements View.OnClickListener {
    final ShopDialog owner;

    RemoveItemOkListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.dismissDialog(14);
        final Booster booster = BirdGame.getInstance().mainActivity.pendingBooster;
        if (booster == null || BirdGame.getInstance().mainActivity.currentPony == null) {
            return;
        }
        final PonyActor actor = GameStage.instance.findBirdById(BirdGame.getInstance().mainActivity.currentPony.getPonyData().id);
        if (actor == null || !actor.pony.clothes.remove(booster.getId())) {
            return;
        }
        booster.setCount(booster.getCount() + 1);
        booster.setEquipped(false);
        // The skeleton changes on the game loop.
        BirdGame.getInstance().postToGameLoop(new Runnable() {
            public void run() {
                actor.removeCloth(booster.getBodyPart());
            }
        });
        new ShopRefreshTask(owner).run();
    }
}
