/*
 * Checks how the game loads its items data and how a Player is built from the server's user
 * answer, under Robolectric with shadowed graphics. Before each test a server and a new process
 * are started; after each one the shared RewardTracker's pending coins, feathers, experience and
 * candies are zeroed. The first test takes one started game through the fetched, cached, bundled
 * and refetched items data, the player read from the GameServer user, and the experience saved at
 * a level-up. The second builds Players directly from a hand-written answer joined to the config
 * file on disk.
 */
package garteto.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.StartTest;
import com.calnoria.ponygame.R;

import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.util.ScreenInfo;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class GameDataTest {

	/**
	 * External-storage path, read through Gdx.files.external, of the cached items data copy that
	 * the first test checks, overwrites with its own XML and expects to be deleted when broken.
	 */
	static final String CACHED = "/Android/data/com.calnoria.ponygame/.cache/items/items_data.xml";

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
		GdxHost.newProcess("device-t6-data");
	}

	/** the rewards not yet synced stay with this test's user */
	@After
	public void forgetTheUnsyncedRewards() {
		RewardTracker t = RewardTracker.getInstance();
		t.coins = t.feathers = t.experience = t.candies = 0;
	}

	/**
	 * Shared expectations for the bundled file, asserted on the server's copy, on version 0 and on
	 * the fallback alike, so every load path must yield this same content: five items, the one at
	 * index 2 with id "3" and three keyframes, and item "2" with none.
	 */
	static void assertBundledItems(ItemsData items) {
		assertTrue(items.loaded);
		assertEquals(5, items.items.size());
		assertEquals("feeder1", items.itemsById.get("1").attributes.get("name"));
		ItemsData.ItemData toy = items.items.get(2);
		assertEquals("3", toy.id);
		assertEquals(3, toy.keyframes.size());
		assertEquals("2", toy.keyframes.get(2).get("frame"));
		assertEquals("0.2", toy.keyframes.get(2).get("delay"));
		assertEquals("touch", toy.actions.get(0).get("name"));
		assertTrue(items.itemsById.get("2").keyframes.isEmpty());
	}

	@Test
	public void theStartedGameHoldsTheItemsAndTheUserAndSavesTheLevelEarned() throws Exception {
		// After StartTest.toCage the game holds the loaded itemsData and the Session holds the
		// player that the assertions below read.
		StartTest.toCage();
		BirdGame game = BirdGame.getInstance();
		Player player = Session.getInstance().player;

		// the config names items data version 1: the server's copy was fetched, cached and read
		assertBundledItems(game.itemsData);
		assertTrue(Gdx.files.external(CACHED).exists());
		assertEquals(1, AppPreferences.getInstance().getItemsDataVersion());
		// version 0 reads the bundled file
		player.config.itemsDataVersion = 0;
		assertBundledItems(game.loadItemsData());

		// the player is the stand-in server's user
		JSONObject stored = GameServer.user(player.userId);
		assertEquals(stored.getString("name"), player.name);
		assertEquals(stored.getInt("coins"), player.coins);
		assertEquals(stored.getInt("feathers"), player.feathers);
		assertEquals(1, player.level);
		assertEquals(0, player.experience);
		// Level L is reached at levels[L-1] experience: 100 gives level 2 here, and 1000 gives
		// level 5 in the second test.
		assertArrayEquals(new int[] { 0, 100, 250, 500, 1000, 2000, 4000, 8000, 16000, 32000 }, player.config.levels);
		JSONArray cages = stored.getJSONArray("cages");
		assertEquals(cages.length(), player.cages.size());
		for (int i = 0; i < cages.length(); i++)
			assertEquals(cages.getJSONObject(i).getString("id"), player.cages.get(i).id);
		JSONObject cage = cages.getJSONObject(0);
		JSONArray birds = cage.getJSONArray("birds");
		assertEquals(birds.length(), player.birds.size());
		for (int i = 0; i < birds.length(); i++)
			assertEquals(birds.getJSONObject(i).getString("user_parrot_id"), player.birds.get(i).id);

		// 99 experience stays at level 1, the 100th reaches level 2; both are saved and read back
		Bonus bonus = new Bonus(new JSONObject("{exp:99}"));
		// The same call runs twice, with bonus.reward.exp changed in place, so that only the added
		// 1 experience crosses the 100 threshold.
		RewardTracker.getInstance().applyReward(12, bonus, false, 0, 0, true);
		assertEquals(1, player.level);
		assertEquals(99, AppPreferences.getInstance().getExperience());
		bonus.reward.exp = 1;
		RewardTracker.getInstance().applyReward(12, bonus, false, 0, 0, true);
		assertEquals(2, player.level);
		assertEquals(100, AppPreferences.getInstance().getExperience());
		// reset leaves ints behind: they read back as not saved, then as the saved long
		AppPreferences.getInstance().resetResources();
		assertEquals(-1, AppPreferences.getInstance().getExperience());
		AppPreferences.getInstance().saveGameState(true, false, false, false);
		assertEquals(100, AppPreferences.getInstance().getExperience());

		// a current cached copy is read; when it is broken the load gives null, forgets the copy and tells
		player.config.itemsDataVersion = 1;
		// A single item with id "9" shows that the cached copy, not the bundled file, was read for
		// the current version 1.
		Gdx.files.external(CACHED).writeString("<items><item id=\"9\"/></items>", false);
		assertEquals("9", game.loadItemsData().items.get(0).id);
		// Truncated XML makes the parse fail.
		Gdx.files.external(CACHED).writeString("<items><item id=", false);
		assertNull(game.loadItemsData());
		assertFalse(Gdx.files.external(CACHED).exists());
		assertEquals(0, AppPreferences.getInstance().getItemsDataVersion());
		// Two frames pass so the error dialog is shown before its message is read.
		GdxHost.frames(2);
		assertEquals(game.currentActivity.getString(R.string.error_loading_failed),
				StartTest.text(StartTest.shownDialog(), R.id.confirm_message));

		// a newer version is fetched again; when the server can't be reached the bundled file is read
		String root = ScreenInfo.serverRoot;
		// Port 1 on the loopback address makes the fetch of version 2 fail; the finally block
		// restores the root so the load at the end reaches the server again.
		ScreenInfo.serverRoot = "http://127.0.0.1:1/";
		try {
			player.config.itemsDataVersion = 2;
			assertBundledItems(game.loadItemsData());
			assertEquals(0, AppPreferences.getInstance().getItemsDataVersion());
		} finally {
			ScreenInfo.serverRoot = root;
		}
		assertBundledItems(game.loadItemsData());
		// With the server reachable, version 2 is fetched and stored, replacing the 0 left by the
		// failed attempt.
		assertEquals(2, AppPreferences.getInstance().getItemsDataVersion());
	}

	@Test
	public void theUserAnswerSortsCagesGiftsAndBasketsAndNeedsItsCoreParts() throws Exception {
		// The relative path resolves against the working directory, so the test expects to run
		// where stubs/server/config.json exists.
		String config = new String(Files.readAllBytes(Paths.get("stubs/server/config.json")), "UTF-8");
		// One garden beside two cages, gifts for goods 5 and 6, and two baskets for item 40 give
		// each sorting rule something to split.
		JSONObject answer = new JSONObject("{user:{user_id:'7',level:3,experience:260},birds:[{user_parrot_id:'b1'}],"
				+ "cages:[{id:'g',type:'garden'},{id:'c1',type:'cage'},{id:'c2',type:'cage'}],"
				+ "gifts:[{id:1,good_id:5,type:'coin',sender_id:'2'},{id:2,good_id:5,type:'coin',sender_id:'3'},"
				+ "{id:3,good_id:6,type:'coin',sender_id:'4'}],baskets:[{user_item_id:40,sender_id:'a'},{user_item_id:40,sender_id:'b'}],"
				+ "barrier_skins:{'2':'red'},bonus_lists:{'3':[{coins:5}]}}").put("config", new JSONObject(config));
		Player player = new Player(answer);
		assertEquals("7", player.userId);
		assertEquals("", player.birdlandUserId);
		// The garden goes to gardens, leaving c1 and c2 as the cages, while getCage still finds
		// "g".
		assertEquals(2, player.cages.size());
		assertEquals("c1", player.cages.get(0).id);
		assertEquals("g", player.gardens.get(0).id);
		assertEquals("g", player.getCage("g").id);
		// the birds are those of the first cage
		assertEquals("b1", player.birds.get(0).id);
		assertEquals(1, player.cages.get(0).birds.size());
		// Gifts are grouped by good_id: two for 5, one for 6.
		assertEquals(2, player.gifts.get(5).size());
		assertEquals(1, player.gifts.get(6).size());
		assertEquals(2, player.basketsByItem.get(40).size());
		assertEquals("red", player.barrierSkins.get(2));
		assertEquals(5, ((Bonus) player.bonusLists.get(3).get(0)).reward.coins);

		// experience past several thresholds climbs them all; the last level is the table's end
		player.experience = 1000;
		player.checkLevelUp();
		assertEquals(5, player.level);
		// 1 << 30 is past every threshold, yet the level stops at the last index, 9 for a table of
		// ten, not at 10.
		player.experience = 1 << 30;
		player.checkLevelUp();
		assertEquals(player.config.levels.length - 1, player.level);

		for (String part : new String[] { "user", "config", "cages" }) {
			// Each partial copy comes from re-parsing the answer's text, so the removal leaves the
			// full answer intact for the next round and for the gift weights below.
			JSONObject partial = new JSONObject(answer.toString());
			partial.remove(part);
			try {
				new Player(partial);
				fail("an answer without " + part);
			} catch (JSONException expected) {
			}
		}

		// gift weights that name only some kinds fill those kinds' slots; the others weigh 0
		answer.getJSONObject("config").put("gifts_probability", new JSONObject("{coin:40,feather:20}"));
		// The slot order puts coin third and feather fourth among five kinds.
		assertArrayEquals(new int[] { 0, 0, 40, 20, 0 }, new Player(answer).config.giftProbabilities);
	}
}
