package com.calnoria.android.game.ponygame.activity;

import android.view.View;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.view.flingview.FlingController;
import com.calnoria.android.view.flingview.FlingerItem;
import com.calnoria.android.view.flingview.ImageUrlProvider;
import com.calnoria.ponygame.R;

import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.UnlockManager;
import garteto.model.AvatarItem;
import garteto.model.Booster;
import garteto.model.Player;
import garteto.model.ShopItem;
import garteto.model.StoreItem;

/**
 * A click on a shop page opens the dialog for its item: 11 (unlock) when the page shows it
 * locked; a background the player owns or that is free: 7 (set it); 3, 4 or 5 when coins,
 * feathers or level fall short; else 1 (buy an item), 2 (buy a pony, with the too-many-ponies
 * notice over it when the cage is full and the notice is on) or 12 (buy a dress-up item). A
 * dress-up item the current pony wears: 14 (take it off); one owned: 15 (put it on), or 13 (pick
 * a pony first).
 */
class ShopPageClickListener implements FlingController.OnPageClickListener {
    final ShopDialog owner;

    ShopPageClickListener(ShopDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onPageClick(FlingerItem page) {
        ImageUrlProvider data = page.getData();
        if (page.findViewById(R.id.locked_item_bg).getVisibility() == View.VISIBLE) {
            owner.showDialog(11);
        } else if (data instanceof StoreItem) {
            StoreItem item = (StoreItem) data;
            if (item.getCategory().equals("background") && (item.isOwned() || item.getCoinPrice() == 0 && item.getFeatherPrice() == 0)) {
                owner.showDialog(7);
            } else {
                // The coin price wins when both prices are set.
                owner.showDialog(checkPrice(item, item.getCoinPrice() == 0, 1));
            }
        } else if (data instanceof AvatarItem) {
            int id = checkPrice((AvatarItem) data, ((AvatarItem) data).getFeatherPrice() > 0, 2);
            owner.showDialog(id);
            Player player = Session.getInstance().player;
            if (id == 2 && AppPreferences.getInstance().isShowTooManyBirdTypesDialog()
                    && Session.getInstance().getCurrentCage().birds.size() >= player.config.maxBirds) {
                owner.setWarningVisibility(View.VISIBLE);
            }
        } else if (data instanceof Booster) {
            Booster booster = (Booster) data;
            if (booster.isRemovable()) {
                owner.showDialog(14);
            } else if (booster.getCount() == 0) {
                // A booster is paid in feathers unless its feather price is 0.
                owner.showDialog(checkPrice(booster, booster.getFeatherPrice() != 0, 12));
            } else {
                owner.showDialog(BirdGame.getInstance().mainActivity.currentPony != null ? 15 : 13);
            }
        }
    }

    /** 5 when the item is above the player's level and not unlocked, 3 or 4 when the price is not covered, else buyDialog. */
    private static int checkPrice(ShopItem item, boolean inFeathers, int buyDialog) {
        Player player = Session.getInstance().player;
        if (item.getUnlockLevel() > player.level && !UnlockManager.getInstance().isUnlocked(item)) {
            return 5;
        }
        if (inFeathers) {
            return player.feathers < item.getFeatherPrice() ? 4 : buyDialog;
        }
        return player.coins < item.getCoinPrice() ? 3 : buyDialog;
    }
}
