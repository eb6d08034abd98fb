package com.calnoria.android.game.ponygame.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.android.vending.billing.InAppStore;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.activity.ShopDialog;
import com.calnoria.android.game.ponygame.activity.ShopTest;
import com.calnoria.ponygame.R;

import garteto.dialog.BuyExtraCurrencyDialog;
import garteto.dialog.FeathersDialog;
import garteto.dialog.CoinShopDialog;
import garteto.manager.Session;
import garteto.model.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Coin and feather packages bought in the store (its stand-in answers unpaid unless the test makes it pay),
 * and extra-currency packages bought with feathers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BillingTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
		GdxHost.newProcess("device-billing");
	}

	@Test
	public void packagesAreCreditedOnlyWhenPaid() throws Exception {
		ShopDialog shop = ShopTest.openShop();
		Player player = Session.getInstance().player;

		// the coin shop, from the shop's coin counter
		shop.findViewById(R.id.top_bar_coin_layout).performClick();
		Dialog coinShop = ShadowDialog.getLatestDialog();
		assertTrue(coinShop instanceof CoinShopDialog);
		assertEquals("5000", ((TextView) coinShop.findViewById(R.id.txt_feather2)).getText().toString());
		coinShop.findViewById(R.id.btn_buy2).performClick();
		GdxHost.frames(5);
		assertEquals("unpaid, nothing is granted", 500, player.coins);
		InAppStore.payNextPurchase();
		coinShop.findViewById(R.id.btn_buy2).performClick();
		ShopTest.until(() -> player.coins == 5500);
		coinShop.findViewById(R.id.btn_buy1).performClick();
		GdxHost.frames(5);
		assertEquals("the store pays once", 5500, player.coins);
		coinShop.dismiss();

		// the feather shop, from the feather counter
		shop.findViewById(R.id.top_bar_feather_layout).performClick();
		Dialog featherShop = ShadowDialog.getLatestDialog();
		assertTrue(featherShop instanceof FeathersDialog && !(featherShop instanceof CoinShopDialog));
		featherShop.findViewById(R.id.btn_buy3).performClick();
		GdxHost.frames(5);
		assertEquals(20, player.feathers);
		InAppStore.payNextPurchase();
		featherShop.findViewById(R.id.btn_buy3).performClick();
		ShopTest.until(() -> player.feathers == 140);
		assertEquals(5500, player.coins);
		featherShop.dismiss();
		shop.dismiss();

		// extra currency, bought with feathers, as the card game's add-more button opens its shop
		BirdGame.getInstance().runOnUiThread(() -> new BuyExtraCurrencyDialog(BirdGame.getInstance().mainActivity).show());
		GdxHost.frames(1);
		Dialog extras = ShadowDialog.getLatestDialog();
		extras.findViewById(R.id.btn_buy1).performClick();
		GdxHost.frames(1);
		assertEquals(135, player.feathers);
		assertEquals(10, player.extraCurrency);
		// the cage's sync (its timer's job) takes the paid packages and the extras to the server
		ShopTest.synced(player);

		// a package it cannot pay for: the feather shop instead
		player.feathers = 20;
		BirdGame.getInstance().runOnUiThread(() -> new BuyExtraCurrencyDialog(BirdGame.getInstance().mainActivity).show());
		GdxHost.frames(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_buy4).performClick();
		GdxHost.frames(1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeathersDialog);
		assertEquals(20, player.feathers);
		assertEquals(10, player.extraCurrency);

		// the next start of the game: what was paid is still there
		GdxHost.newProcess("device-billing");
		GdxHost.startToCage();
		assertEquals(5500, Session.getInstance().player.coins);
		assertEquals(135, Session.getInstance().player.feathers);
	}
}
