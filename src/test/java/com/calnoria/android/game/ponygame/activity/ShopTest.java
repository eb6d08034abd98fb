package com.calnoria.android.game.ponygame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.view.flingview.FlingerItem;
import com.calnoria.ponygame.R;

import garteto.actors.Button2;
import garteto.actors.ItemActor;
import garteto.dialog.FeathersDialog;
import garteto.dialog.CoinShopDialog;
import garteto.manager.Session;
import garteto.model.Player;
import garteto.model.ShopItem;
import garteto.stage.GameStage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.GameServer;

/** The shop, opened from the cage's shop button: its tabs, pages, and what buying does here and on the server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ShopTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	/** starts the game to the cage, closes the first run's tutorial and opens the shop */
	public static ShopDialog openShop() {
		GdxHost.startToCage();
		if (ShadowDialog.getLatestDialog() != null)
			ShadowDialog.getLatestDialog().dismiss();
		return openShopInCage();
	}

	/** taps the cage's shop button and waits for the shop's pages */
	public static ShopDialog openShopInCage() {
		GdxHost.tap(button(GameStage.instance.getRoot(), "shopBtn"));
		until(() -> ShadowDialog.getLatestDialog() instanceof ShopDialog && ((ShopDialog) ShadowDialog.getLatestDialog()).flinger != null);
		return (ShopDialog) ShadowDialog.getLatestDialog();
	}

	public static Button2 button(Group group, String region) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Button2 && ((Button2) actor).region instanceof TextureAtlas.AtlasRegion
					&& ((TextureAtlas.AtlasRegion) ((Button2) actor).region).name.equals(region))
				return (Button2) actor;
			Button2 inside = actor instanceof Group ? button((Group) actor, region) : null;
			if (inside != null)
				return inside;
		}
		return null;
	}

	public static void until(BooleanSupplier condition) {
		assertTrue(GdxHost.framesUntil(condition, 1000));
	}

	/** the shop's page of the named item, in the tab shown */
	public static FlingerItem page(ShopDialog shop, String name) {
		ViewGroup pages = (ViewGroup) shop.findViewById(R.id.flinger);
		for (int i = 0; i < pages.getChildCount(); i++)
			if (((ShopItem) ((FlingerItem) pages.getChildAt(i)).getData()).getName().equals(name))
				return (FlingerItem) pages.getChildAt(i);
		return null;
	}

	/** taps the buy button of the item's page; returns the dialog it opened */
	public static Dialog buy(ShopDialog shop, String name) {
		page(shop, name).findViewById(R.id.btnBuy).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	public static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.confirm_message)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** runs the cage's sync (its timer's job) on the game loop and waits until the server has the player's money */
	public static JSONObject synced(Player player) throws Exception {
		BirdGame.getInstance().postToGameLoop(() -> GameStage.instance.syncCageToServer());
		until(() -> {
			try {
				JSONObject user = GameServer.user(player.userId);
				return user.getLong("coins") == player.coins && user.getInt("feathers") == player.feathers
						&& user.getInt("extra_currency") == player.extraCurrency;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		return GameServer.user(player.userId);
	}

	/** the stored state of the player's bird on the server */
	public static JSONObject serverBird(Player player, String id) throws Exception {
		JSONArray birds = serverCage(player, "birds");
		for (int i = 0; i < birds.length(); i++)
			if (birds.getJSONObject(i).getString("user_parrot_id").equals(id))
				return birds.getJSONObject(i);
		return null;
	}

	static JSONArray serverCage(Player player, String what) throws Exception {
		return GameServer.user(player.userId).getJSONArray("cages").getJSONObject(0).getJSONArray(what);
	}

	static boolean cageHasItem(String itemId) {
		for (Object item : GameStage.instance.getItems())
			if (((ItemActor) item).data.itemId.equals(itemId))
				return true;
		return false;
	}

	@Test
	public void buysWhatThePlayerCanAffordAndRefusesTheRest() throws Exception {
		ShopDialog shop = openShop();
		Player player = Session.getInstance().player;
		assertEquals("a new player's shop opens on the others tab", "others", shop.currentCategory);
		assertEquals("500", text(shop, R.id.txt_top_bar_coin));

		// the new-items tab has more pages than the screen shows: a drag to the left pages on
		shop.findViewById(R.id.radioBtn_temp).performClick();
		assertEquals("category.new", shop.currentCategory);
		View pager = shop.findViewById(R.id.flinger);
		assertEquals(4, ((ViewGroup) pager).getChildCount());
		assertEquals(0, shop.flinger.getCurrentPosition());
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 700, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 400, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 100, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 100, 100, 0));
		assertEquals(1, shop.flinger.getCurrentPosition());

		// a decoration it can afford: coins charged, the item in the cage, here and on the server
		shop.findViewById(R.id.radioBtn_decorations).performClick();
		assertEquals("decorative", shop.currentCategory);
		Dialog confirm = buy(shop, "Feeder");
		assertEquals("Buy this for 100 coins?", message(confirm));
		confirm.findViewById(R.id.btnBuy).performClick();
		until(() -> cageHasItem("4") && player.coins == 400);
		assertEquals("400", text(shop, R.id.txt_top_bar_coin));
		JSONArray items = serverCage(player, "items");
		assertEquals("4", items.getJSONObject(items.length() - 1).getString("item_id"));
		assertEquals(400, synced(player).getLong("coins"));

		// a pony it cannot afford (500 coins): the not-enough-coins dialog, whose OK opens the coin shop
		shop.findViewById(R.id.radioBtn_cats).performClick();
		Dialog sorry = buy(shop, "Sunny");
		assertEquals(shop.getContext().getString(R.string.not_enough_money_description), message(sorry));
		sorry.findViewById(R.id.btnSkip).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CoinShopDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// a pony above the player's level is locked: its unlock dialog, at the config's feather price;
		// unlocked, it costs feathers it lacks, and the background of the same id stays locked
		assertEquals(View.VISIBLE, page(shop, "Star").findViewById(R.id.locked_item_bg).getVisibility());
		Dialog unlock = buy(shop, "Star");
		assertEquals(String.format(shop.getContext().getString(R.string.unlock_good), 5), message(unlock));
		unlock.findViewById(R.id.btnBuy).performClick();
		until(() -> page(shop, "Star").findViewById(R.id.locked_item_bg).getVisibility() == View.GONE);
		assertEquals(20 - 5, player.feathers);
		player.feathers = 10;
		Dialog pony = buy(shop, "Star");
		assertEquals("the bone for a feather price", shop.getContext().getDrawable(R.drawable.bone).getConstantState(),
				pony.findViewById(R.id.img_money).getBackground().getConstantState());
		pony.dismiss();
		shop.findViewById(R.id.radioBtn_themes).performClick();
		assertEquals(View.VISIBLE, page(shop, "Night sky").findViewById(R.id.locked_item_bg).getVisibility());
		unlock = buy(shop, "Night sky");
		assertEquals("a background's unlock level", String.format(shop.getContext().getString(R.string.unlock_good), 4), message(unlock));
		unlock.dismiss();
		shop.findViewById(R.id.radioBtn_cats).performClick();
		player.feathers = 9;
		sorry = buy(shop, "Star");
		assertEquals(shop.getContext().getString(R.string.not_enough_feather_description), message(sorry));
		sorry.findViewById(R.id.btnSkip).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeathersDialog);
		assertEquals(400, player.coins);
		assertEquals(2, GameStage.instance.getBirds().size());

		// the server refuses an item (it no longer knows the player): the coins come back, with the error
		shop.findViewById(R.id.radioBtn_decorations).performClick();
		GameServer.reset();
		ShadowToast.reset();
		buy(shop, "Feeder").findViewById(R.id.btnBuy).performClick();
		until(() -> ShadowToast.getTextOfLatestToast() != null && player.coins == 400);
		assertEquals(shop.getContext().getString(R.string.error_request_failed), ShadowToast.getTextOfLatestToast());
	}
}
