/*
 * Plays the shop from a new player's cage and checks what buying a background and a hat changes in
 * the session, the game stage and the server's stored user. Each step taps real views and waits
 * frames through ShopTest's helpers: buy opens an item's confirm dialog, until runs frames until a
 * condition holds, and serverBird and synced read the server. The steps share one player and one
 * shop, so the order matters: coins go 500, then 200 after the background, then 0 after the hat.
 */
package com.calnoria.android.game.ponygame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.ponygame.R;

import garteto.actors.PonyActor;
import garteto.dialog.BirdDialog;
import garteto.manager.Session;
import garteto.model.Player;
import garteto.stage.GameStage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

/** The shop's backgrounds and clothes: a bought background dresses the cage, a bought hat a pony. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ThemeAndDressUpTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	@Test
	public void buysAThemeForTheCageAndClothesForAPony() throws Exception {
		ShopDialog shop = ShopTest.openShop();
		Player player = Session.getInstance().player;
		// The level is set before the themes tab is opened and anything is bought.
		player.level = 2;

		// a background: bought, it becomes the cage's, here and on the server
		shop.findViewById(R.id.radioBtn_themes).performClick();
		Dialog confirm = ShopTest.buy(shop, "Beach");
		assertEquals("Buy this for 300 coins?", ShopTest.message(confirm));
		confirm.findViewById(R.id.btnBuy).performClick();
		// 500 coins less Beach's 300 leaves 200, and the cage's current item becomes the
		// background's id.
		ShopTest.until(() -> "2".equals(player.currentItemId) && player.coins == 200);
		assertEquals("the ponies stay in the cage", 2, GameStage.instance.getBirds().size());
		// The server stores the theme as a path built from the same item id, 2.
		assertEquals("backgrounds/2.png", GameServer.user(player.userId).getJSONArray("cages").getJSONObject(0).getString("theme"));
		// one the player owns is only set again, for nothing
		confirm = ShopTest.buy(shop, "Meadow");
		assertEquals(shop.getContext().getString(R.string.confirm_set_theme), ShopTest.message(confirm));
		confirm.findViewById(R.id.btnBuy).performClick();
		// Meadow is already owned, so confirming only makes item 1 current again and charges
		// nothing.
		ShopTest.until(() -> "1".equals(player.currentItemId));
		assertEquals(200, player.coins);
		// Beach now shows the set-theme prompt instead of a price, which proves it is owned; buy
		// leaves that dialog showing, so it is dismissed next.
		assertEquals("the bought one is owned", shop.getContext().getString(R.string.confirm_set_theme), ShopTest.message(ShopTest.buy(shop, "Beach")));
		ShadowDialog.getLatestDialog().dismiss();

		// a hat, bought with no pony chosen: the pony picker, then the picked pony wears it, on the server too
		shop.findViewById(R.id.radioBtn_dress_up).performClick();
		assertEquals("head", shop.currentCategory);
		assertEquals("its price", "200", ((TextView) ShopTest.page(shop, "Hat").findViewById(R.id.item_price)).getText().toString());
		confirm = ShopTest.buy(shop, "Hat");
		// The confirm text formats the price and the word for coins into the dress-up purchase
		// message.
		assertEquals(String.format(shop.getContext().getString(R.string.confirm_dress_buy), 200, shop.getContext().getString(R.string.coins)), ShopTest.message(confirm));
		confirm.findViewById(R.id.btnBuy).performClick();
		// With no pony chosen, confirming the hat opens the pony picker in place of a purchase.
		Dialog picker = ShadowDialog.getLatestDialog();
		ViewGroup ponies = (ViewGroup) picker.findViewById(R.id.pony_list);
		// One row per pony in the cage, the same two the background purchase left standing.
		assertEquals(2, ponies.getChildCount());
		ponies.getChildAt(1).performClick();
		// Clicking the second row makes it the activity's current pony; its actor is looked up by
		// that id before the selection is confirmed.
		PonyActor pony = GameStage.instance.findBirdById(BirdGame.getInstance().mainActivity.currentPony.getPonyData().id);
		picker.findViewById(R.id.select_pony).performClick();
		assertTrue(pony.pony.clothes.contains("11"));
		ShopTest.until(() -> {
			try {
				// The hat reaches the server after the local change, so this waits until the
				// bird's stored clothes are exactly the one item.
				return ShopTest.serverBird(player, pony.pony.id).getJSONArray("clothes").toString().equals("[\"11\"]");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		// A few frames let pending game-loop work finish before the coins are read: 200 less the
		// hat's 200 is 0.
		GdxHost.frames(5);
		assertEquals(0, player.coins);
		assertEquals(0, ShopTest.synced(player).getLong("coins"));

		// taken off in the shop opened from the pony's panel, the hat is the player's: its page counts it
		shop.dismiss();
		GdxHost.tapBird(pony);
		Group panel = BirdDialog.getInstance().activeGroup;
		// The pony's panel fades in; its buttons are tapped only once it is fully opaque.
		ShopTest.until(() -> panel.getColor().a >= 1);
		GdxHost.tap(ShopTest.button(panel, "dressUpBtn"));
		// The first shop was dismissed but can still be the latest dialog, so it is excluded
		// explicitly.
		ShopTest.until(() -> ShadowDialog.getLatestDialog() != shop && ShadowDialog.getLatestDialog() instanceof ShopDialog
				&& ((ShopDialog) ShadowDialog.getLatestDialog()).flinger != null);
		ShopDialog dress = (ShopDialog) ShadowDialog.getLatestDialog();
		ShopTest.page(dress, "Hat").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnBuy).performClick();
		assertEquals(View.VISIBLE, ShopTest.page(dress, "Hat").findViewById(R.id.dressCount).getVisibility());
	}

}
