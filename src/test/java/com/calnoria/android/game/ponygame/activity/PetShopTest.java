package com.calnoria.android.game.ponygame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.ponygame.R;

import garteto.actors.PonyActor;
import garteto.dialog.BirdBuyDialog;
import garteto.dialog.BirdDialog;
import garteto.manager.Session;
import garteto.model.Player;
import garteto.stage.GameStage;
import garteto.util.ScreenInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import standin.GameServer;

/** The pet shop: a pony bought with the name and gender chosen for it, and ponies sold from the bird panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class PetShopTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	static PonyActor pony(String name) {
		for (Object bird : GameStage.instance.getBirds())
			if (((PonyActor) bird).pony.name.equals(name))
				return (PonyActor) bird;
		return null;
	}

	static JSONArray serverBirds(Player player) throws Exception {
		return GameServer.user(player.userId).getJSONArray("cages").getJSONObject(0).getJSONArray("birds");
	}

	/** taps the pony (its origin is its bottom centre), then, the bird panel grown in, the panel's sell button */
	static void sell(PonyActor pony) {
		GdxHost.tapBird(pony);
		Group panel = BirdDialog.getInstance().activeGroup;
		GdxHost.framesUntil(() -> panel.getColor().a >= 1, 500);
		Dialog before = ShadowDialog.getLatestDialog();
		GdxHost.tap(ShopTest.button(panel, "sellBtn"));
		ShopTest.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(ShopTest.message(dialog).contains(pony.pony.name));
		dialog.findViewById(R.id.btnBuy).performClick();
	}

	@Test
	public void buysAPonyWithItsNameAndGenderAndSellsPoniesButTheLast() throws Exception {
		ShopDialog shop = ShopTest.openShop();
		Player player = Session.getInstance().player;
		shop.findViewById(R.id.radioBtn_cats).performClick();
		BirdBuyDialog buy = (BirdBuyDialog) ShopTest.buy(shop, "Sunny");
		((EditText) buy.findViewById(R.id.txtFieldName)).setText("Dusty");
		buy.findViewById(R.id.radioBtnFemale).performClick();
		buy.findViewById(R.id.btnBuy).performClick();
		ShopTest.until(() -> pony("Dusty") != null);
		PonyActor dusty = pony("Dusty");
		assertEquals(0, dusty.pony.gender);
		assertTrue(player.birds.contains(dusty.pony));
		assertEquals(0, player.coins);
		JSONArray birds = serverBirds(player);
		assertEquals(3, birds.length());
		JSONObject bought = birds.getJSONObject(2);
		assertEquals(dusty.pony.id, bought.getString("user_parrot_id"));
		assertEquals("Dusty", bought.getString("name"));
		assertEquals(0, bought.getInt("gender"));
		assertEquals(0, ShopTest.synced(player).getLong("coins"));
		shop.dismiss();

		// a sale that fails on the network: the progress goes, the player is told, the pony stays unpaid
		String server = ScreenInfo.serverUrl;
		ScreenInfo.serverUrl = "http://127.0.0.1:1/api/";
		ShadowToast.reset();
		PonyActor star = pony("Star");
		sell(star);
		ScreenInfo.serverUrl = server;
		ShopTest.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(shop.getContext().getString(R.string.error_request_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, player.coins);
		assertTrue(player.birds.contains(star.pony));

		// sold from the bird panel (dialog 2): gone here and on the server, for its reward on both
		sell(dusty);
		ShopTest.until(() -> pony("Dusty") == null && !player.birds.contains(dusty.pony));
		assertEquals(2, serverBirds(player).length());
		assertEquals(dusty.pony.coinReward, player.coins);
		assertEquals(player.coins, GameServer.user(player.userId).getLong("coins"));
		sell(star);
		ShopTest.until(() -> pony("Star") == null);

		// the last baby pony is not sold: a toast says so and the server keeps it
		sell(pony("Bella"));
		assertEquals(shop.getContext().getString(R.string.bird_count), ShadowToast.getTextOfLatestToast());
		GdxHost.frames(10);
		assertFalse(pony("Bella") == null);
		assertEquals(1, serverBirds(player).length());
	}
}
