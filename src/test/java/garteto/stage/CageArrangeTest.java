package garteto.stage;

import static garteto.stage.CageCareTest.cage;
import static garteto.stage.CageCareTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.StartTest;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.ponygame.R;

import garteto.actors.Button2;
import garteto.actors.ItemActor;
import garteto.actors.PonyActor;
import garteto.dialog.CageSelectDialog;
import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.model.Bird;
import garteto.model.Cage;
import garteto.model.Player;
import garteto.util.ScreenInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Arranging the cage's items, switching between the player's cages and visiting a friend's. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class CageArrangeTest {

	private int port;

	@Before
	public void newGame() throws Exception {
		port = CageCareTest.newGame();
	}

	@Test
	public void itemModeKeepsADraggedItemInItsZone() throws Exception {
		GameStage stage = cage();
		ItemActor feeder = item(stage, 1), stick = item(stage, 4);
		GdxHost.tap(CageHudTest.button("itemBtn"));
		assertEquals(3, GameStage.mode);

		// the feeder stands on the floor: dragged far up and right it stops at the floor's far corner
		finger(stage, feeder, 0, 0, 0);
		finger(stage, feeder, 1, stage.getWidth() + 500, stage.getHeight() + 500);
		assertEquals(stage.innerTopRight.x - feeder.getWidth(), feeder.getItemX(), 0.01);
		assertEquals(stage.innerTopMid.y - feeder.getHeight(), feeder.getItemY(), 0.01);
		finger(stage, feeder, 1, -1000, -1000);
		assertEquals(stage.innerTopLeft.x, feeder.getItemX(), 0.01);
		assertEquals(stage.innerTopLeft.y, feeder.getItemY(), 0.01);
		finger(stage, feeder, 2, 0, 0);
		assertTrue("a moved item is saved with the cage", stage.currentLevel.changed);
		assertNotNull(feeder.getStage());

		// the stick hangs on the left wall; carried across the middle it hangs on the right one
		assertFalse(stick.isRightSide());
		finger(stage, stick, 0, 0, 0);
		finger(stage, stick, 1, stage.getWidth() * 0.75f, stage.getHeight() * 0.5f);
		finger(stage, stick, 2, 0, 0);
		assertTrue(stick.isRightSide());
		assertEquals(stage.clampXOnBounds(stick.getItemX(), stick.getWidth()), stick.getItemX(), 0.01);
		assertNotNull(stick.getStage());

		// in hand mode a drag leaves the items where they are
		GdxHost.tap(CageHudTest.button("handBtn"));
		float x = feeder.getItemX();
		finger(stage, feeder, 0, 0, 0);
		finger(stage, feeder, 1, 50, 50);
		finger(stage, feeder, 2, 50, 50);
		assertEquals(x, feeder.getItemX(), 0.01);

		// after a restart the moved items stand where the player put them (the earlier saves, sent at once, have ended)
		GdxHost.settle();
		GdxHost.tap(CageHudTest.button("itemBtn"));
		finger(stage, feeder, 0, 0, 0);
		finger(stage, feeder, 1, stage.getWidth() / 2, stage.getHeight() / 3);
		finger(stage, feeder, 2, 0, 0);
		float y = feeder.getItemY();
		x = feeder.getItemX();
		// saved with the cage's level data
		String user = Session.getInstance().player.userId, level = stage.currentLevel.levelData.toString();
		assertTrue(GdxHost.framesUntil(() -> CageCareTest.onServer(user).toString().contains(level), 1500));
		// the image quality set low in the top panel, and the game restarted to apply it
		stage.setImageQuality(2);
		BirdGame.getInstance().restartApp();
		GdxHost.newProcess("device-1");
		GameStage again = cage();
		ItemActor back = item(again, 1);
		assertTrue(GdxHost.framesUntil(() -> Math.abs(back.getItemY() - y) < 0.01, 200));
		assertEquals(x, back.getItemX(), 0.01);
		assertTrue(item(again, 4).isRightSide());
		assertEquals(Texture.TextureFilter.Nearest, back.data.atlas.getTextures().first().getMinFilter());
		Bird pony = ((PonyActor) again.getBirds().get(0)).pony;
		assertEquals(Texture.TextureFilter.Nearest, GameplayScreen.instance.getAtlas(pony).getTextures().first().getMinFilter());
	}

	@Test
	public void switchingCagesShowsTheirBirdsAndAFriendsCageIsVisited() throws Exception {
		// a friend who played before
		api("user", "client_id", "friend-device");
		GameStage stage = cage();
		Player player = Session.getInstance().player;
		Cage first = player.cages.get(0), second = player.cages.get(1);
		PonyActor moved = (PonyActor) stage.getBirds().get(1);
		api("bird/switch_cage", "user_id", player.userId, "bird_id", moved.pony.id, "target_cage_id", second.id);

		pickCage(second);
		assertTrue(GdxHost.framesUntil(() -> stage.currentLevel == second && stage.getBirds().size() == 1, 500));
		assertEquals(moved.pony.id, ((PonyActor) stage.getBirds().get(0)).pony.id);
		assertEquals(second.name, CageHudTest.text(stage, "cageNameLabel"));
		assertEquals("one background, the new cage's", 1, stage.backgroundLayer.getChildren().size);

		// the friend's cage: their birds, their name, a way home and no shop, race, lab or item mode
		Button2 shop = CageHudTest.button("shopBtn");
		GdxHost.tap(CageHudTest.button("itemBtn"));
		GdxHost.tap(CageHudTest.button("friendBtn"));
		GdxHost.frames(1);
		AlertDialog friends = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(player.racers.get(0).firstName, shadowOf(friends).getItems()[0]);
		shadowOf(friends).clickOnItem(0);
		assertTrue(GdxHost.framesUntil(() -> ScreenInfo.mode == 2 && stage.getBirds().size() == 2, 500));
		assertEquals(player.racers.get(0).uid, stage.currentLevel.ownerId);
		assertTrue(CageHudTest.text(stage, "friendLabel").startsWith(player.racers.get(0).firstName.substring(0, 6)));
		assertNotNull(CageHudTest.button("homeBtn").getStage());
		assertEquals(null, shop.getStage());
		assertFalse(CageHudTest.button("raceBtn").isVisible());
		assertFalse(CageHudTest.button("labBtn").isVisible());
		assertEquals(1, GameStage.mode);
		GdxHost.tap(CageHudTest.button("itemBtn"));
		assertEquals(1, GameStage.mode);

		// cleaning a friend's cage pays the first-time reward
		long coins = player.coins;
		player.config.cleanCageMoneyRepeat = 7;
		stage.currentLevel.dirty = true;
		stage.setCage(stage.currentLevel);
		GdxHost.tap(CageHudTest.button("cleanBtn"));
		CageCareTest.stroke(stage, CageCareTest.dirt(stage));
		play(1);
		assertFalse(stage.currentLevel.dirty);
		assertEquals(coins + player.config.cleanCageMoney, player.coins);
		// and an empty feeder there, filled by a tap, the friend's feeder pay (1.5 coins, rounded up)
		GdxHost.tap(CageHudTest.button("handBtn"));
		ItemActor feeder = item(stage, 1);
		feeder.data.value = 0;
		GdxHost.tap(feeder);
		assertEquals(coins + player.config.cleanCageMoney + 2, player.coins);

		// home is the cage the player left
		GdxHost.tap(CageHudTest.button("homeBtn"));
		assertTrue(GdxHost.framesUntil(() -> ScreenInfo.mode == 1 && stage.currentLevel.ownerId.equals(player.userId), 500));
		assertEquals(second, stage.currentLevel);
		assertTrue(CageHudTest.button("raceBtn").isVisible());
		assertNotNull(shop.getStage());
		pickCage(first);
		assertTrue(GdxHost.framesUntil(() -> stage.currentLevel == first && stage.getBirds().size() == 1, 500));
		assertEquals(first.index, player.currentCageIndex);
		assertEquals(1, stage.backgroundLayer.getChildren().size);
	}

	@Test
	public void aFriendsVisitWithoutTheServerOrTheNetworkSaysWhich() throws Exception {
		api("user", "client_id", "friend-device");
		cage();
		MainActivity activity = BirdGame.getInstance().mainActivity;
		System.setProperty("http.proxyPort", "1");
		try {
			visitFriend();
			assertEquals(activity.getString(R.string.error_request_failed), StartTest.text(StartTest.shownDialog(), R.id.confirm_message));
			StartTest.shownDialog().findViewById(R.id.btnSkip).performClick();
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
		assertEquals(1, ScreenInfo.mode);
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		visitFriend();
		assertEquals(activity.getString(R.string.gen_network_enable_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** the first friend of the friends button's list is visited, until a dialog shows */
	static void visitFriend() {
		GdxHost.tap(CageHudTest.button("friendBtn"));
		GdxHost.frames(1);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(GdxHost.framesUntil(() -> StartTest.shownDialog() != null, 500));
	}

	/** picks the cage in the cage button's picker */
	static void pickCage(Cage cage) {
		GdxHost.tap(CageHudTest.button("cageBtn"));
		GdxHost.frames(1);
		CageSelectDialog picker = (CageSelectDialog) ShadowDialog.getLatestDialog();
		((ViewGroup) picker.findViewById(R.id.cage_list)).findViewWithTag(cage.id).performClick();
	}

	/** the first item of the zone */
	static ItemActor item(GameStage stage, int zone) {
		for (Object item : stage.getItems())
			if (((ItemActor) item).zone == zone)
				return (ItemActor) item;
		throw new AssertionError("no item of zone " + zone);
	}

	/** a finger goes down on the item (0), moves to the stage point (1) or lifts there (2) */
	static void finger(GameStage stage, ItemActor item, int what, float x, float y) {
		Vector2 at = what == 0 ? item.localToStageCoordinates(new Vector2(item.getWidth() / 2, item.getHeight() / 2)) : new Vector2(x, y);
		stage.stageToScreenCoordinates(at);
		if (what == 0)
			stage.touchDown((int) at.x, (int) at.y, 0, 0);
		else if (what == 1)
			stage.touchDragged((int) at.x, (int) at.y, 0);
		else
			stage.touchUp((int) at.x, (int) at.y, 0, 0);
	}

	/** a call to the stand-in server, as the game makes it (form fields in pairs) */
	void api(String endpoint, String... fields) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/api/" + endpoint).openConnection();
		http.setDoOutput(true);
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2)
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
		try (OutputStream out = http.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		assertEquals(200, http.getResponseCode());
		http.getInputStream().close();
	}
}
