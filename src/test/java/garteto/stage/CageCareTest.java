package garteto.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;

import garteto.actors.DirtActor;
import garteto.actors.ItemActor;
import garteto.actors.PonyActor;
import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.model.Bird;
import garteto.model.ServerConfig;
import garteto.model.Player;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

/** The player's care of the cage: cleaning, the birds' growing up, their needs and feeding. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class CageCareTest {

	@Before
	public void start() throws Exception {
		newGame();
	}

	/**
	 * A new process of the game on a device whose player turned the music off (the media stand-in
	 * piles up events for a playing track as game time passes), on a fresh stand-in server; its port.
	 */
	static int newGame() throws Exception {
		int port = GdxHost.startServer();
		GdxHost.newProcess("device-1");
		RuntimeEnvironment.getApplication().getSharedPreferences("activity.MainActivity", 0).edit().putBoolean("preference.music", false).commit();
		return port;
	}

	@Test
	public void cleaningTheDirtPaysAndMarksTheCageClean() throws Exception {
		GameStage stage = cage();
		Player player = Session.getInstance().player;
		// a dirty cage, as the server sends it; the repeat reward (own cage) told apart from the first
		player.config.cleanCageMoneyRepeat = 7;
		player.config.cleanCageExpRepeat = 3;
		MathUtils.random.setSeed(1);
		stage.currentLevel.dirty = true;
		stage.setCage(stage.currentLevel);
		List<DirtActor> dirt = dirt(stage);
		assertEquals(51, dirt.size());
		long coins = player.coins;
		long exp = player.experience;

		GdxHost.tap(CageHudTest.button("cleanBtn"));
		assertEquals(4, GameStage.mode);
		// a stroke over all but six pieces: each fades out and is counted, the cage stays dirty
		stroke(stage, dirt.subList(0, 45));
		play(1);
		assertEquals(6, dirt(stage).size());
		assertTrue(stage.currentLevel.dirty);
		assertEquals(coins, player.coins);
		// one more: the last five are swept away with it, the cage is clean and pays
		stroke(stage, dirt.subList(45, 46));
		play(1);
		assertFalse(stage.currentLevel.dirty);
		assertTrue(dirt(stage).isEmpty());
		assertEquals(coins + 7, player.coins);
		assertEquals(exp + 3, player.experience);
		// the "+7" flies to the coin label, which then shows the new sum
		play(3);
		assertEquals(String.valueOf(coins + 7), CageHudTest.text(stage, "coinLabel"));
	}

	@Test
	public void theServerSendsTheCageDirtyAndKeepsItsCleaningAndReward() throws Exception {
		// the stand-in sends a cage dirty again at once after its last cleaning
		System.setProperty("standin.dirtySeconds", "0");
		GameStage stage = cage();
		Player player = Session.getInstance().player;
		assertTrue(stage.currentLevel.dirty);
		long coins = player.coins;
		long exp = player.experience;
		GdxHost.tap(CageHudTest.button("cleanBtn"));
		stroke(stage, dirt(stage));
		// the reward's text flies to the coins, and the state is saved; the server pays it too
		play(3);
		assertFalse(stage.currentLevel.dirty);
		String user = player.userId;
		assertTrue(GdxHost.framesUntil(() -> onServer(user).optLong("coins") == coins + 10, 1500));

		// after a restart the reward is there and the cage, not yet due again, is clean
		System.clearProperty("standin.dirtySeconds");
		GdxHost.newProcess("device-1");
		stage = cage();
		player = Session.getInstance().player;
		assertEquals(coins + 10, player.coins);
		assertEquals(exp + 5, player.experience);
		assertFalse(stage.currentLevel.dirty);
		assertTrue(dirt(stage).isEmpty());
		GdxHost.settle();
	}

	@Test
	public void anEmptiedFeederIsFilledByATapAndPays() throws Exception {
		GameStage stage = cage();
		Player player = Session.getInstance().player;
		ItemActor feeder = CageArrangeTest.item(stage, 1);
		long coins = player.coins;
		long exp = player.experience;
		// out of the way of the ponies and of the offer's prize button
		for (Object pony : stage.getBirds())
			((PonyActor) pony).setPosition(900, 40);
		stage.placeItemAt(feeder, 460, feeder.getItemY());
		// a full feeder takes no tap; one the ponies ate empty is filled and pays 2.5 coins (rounded up) and 2 exp
		GdxHost.tap(feeder);
		assertEquals(coins, player.coins);
		feeder.data.value = 0;
		GdxHost.tap(feeder);
		assertEquals(100, feeder.data.value, 0);
		assertEquals(coins + 3, player.coins);
		assertEquals(exp + 2, player.experience);
		// the cage's sync pays it on the server too
		play(10);
		String user = player.userId;
		assertTrue(GdxHost.framesUntil(() -> onServer(user).optLong("coins") == coins + 3, 1500));
	}

	@Test
	public void anEggHatchesAndTheBabyGrowsUpOnTheirTimes() {
		GameStage stage = cage();
		// an egg laid in the cage, hatching at its next tick and growing up two ticks later
		PonyActor adult = (PonyActor) stage.getBirds().get(0);
		Bird egg = adult.pony.copy();
		egg.growthStage = 1;
		egg.growTimer = 1;
		egg.growDuration = 2;
		egg.canBreed = false;
		stage.removeBird(adult);
		assertTrue(GameplayScreen.instance.spawnBird(egg));
		PonyActor eggActor = stage.findBirdById(egg.id);
		assertTrue(playUntil(() -> stage.findBirdById(egg.id).pony.growthStage == 2, 1.5F));
		PonyActor baby = stage.findBirdById(egg.id);
		assertNotSame("the egg's actor gives way to the baby's", eggActor, baby);
		assertEquals(2, baby.pony.growTimer);
		assertFalse(baby.pony.canBreed);
		assertEquals(2, stage.getBirds().size());
		// the "born" dialog names it
		GdxHost.frames(1);
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains(egg.name));

		assertTrue(playUntil(() -> baby.pony.growthStage == 3, 2.5F));
		assertSame(baby, stage.findBirdById(egg.id));
		assertTrue(baby.pony.canBreed);
	}

	@Test
	public void eachTickAgesEveryBirdOnce() {
		GameStage stage = cage();
		PonyActor star = (PonyActor) stage.getBirds().get(0), bella = (PonyActor) stage.getBirds().get(1);
		// two eggs hatch at the same tick, a third has a tick to go
		Bird[] eggs = { egg(star.pony, "e1", 1), egg(bella.pony, "e2", 1), egg(star.pony, "e3", 2) };
		for (Bird egg : eggs)
			assertTrue(GameplayScreen.instance.spawnBird(egg));
		// an egg whose kind's pictures are gone by the time it hatches
		Bird lost = egg(star.pony, "e4", 1);
		assertTrue(GameplayScreen.instance.spawnBird(lost));
		lost.birdId = lost.folder = "99";
		// an adult that bred waits out its cooldown (ms, a second a tick)
		star.pony.canBreed = false;
		star.pony.breedCooldown = 1500;

		stage.updateBirdTimers();
		GdxHost.frames(1);
		for (String id : new String[] { "e1", "e2" }) {
			assertEquals(2, stage.findBirdById(id).pony.growthStage);
			assertEquals("the new baby's timer starts in full", 5, stage.findBirdById(id).pony.growTimer);
		}
		assertEquals(1, stage.findBirdById("e3").pony.growthStage);
		assertEquals(1, stage.findBirdById("e3").pony.growTimer);
		assertNull(stage.findBirdById("e4"));
		assertEquals("a failed hatch leaves a baby, not an adult", 2, lost.growthStage);
		assertFalse(lost.canBreed);
		assertEquals(5, lost.growTimer);
		assertFalse(star.pony.canBreed);
		assertEquals(5, stage.getBirds().size());

		stage.updateBirdTimers();
		assertEquals(2, stage.findBirdById("e3").pony.growthStage);
		assertEquals(4, stage.findBirdById("e1").pony.growTimer);
		assertTrue(star.pony.canBreed);
	}

	/** an egg of the parent's kind hatching in the given ticks, its baby growing up in 5 */
	static Bird egg(Bird parent, String id, int ticks) {
		Bird egg = parent.copy();
		egg.id = id;
		egg.growthStage = 1;
		egg.growTimer = ticks;
		egg.growDuration = 5;
		egg.canBreed = false;
		return egg;
	}

	@Test
	public void needsFallOverTimeAndFeedingRaisesHunger() throws Exception {
		GameStage stage = cage();
		ServerConfig config = Session.getInstance().player.config;
		config.hungerSpeed = 2;
		config.happySpeed = 1;
		Bird first = ((PonyActor) stage.getBirds().get(0)).pony;
		Bird second = ((PonyActor) stage.getBirds().get(1)).pony;
		second.hunger = 70;
		// one 5 s tick: hunger falls by 10, happiness by 5, and the HUD bars show the cage's averages
		assertTrue(playUntil(() -> first.hunger < 100, 6));
		assertEquals(90, first.hunger, 0.001);
		assertEquals(60, second.hunger, 0.001);
		assertEquals(95, first.happiness, 0.001);
		play(0.5F);
		assertEquals(0.75F, bar(stage, "hungerBar"), 0.001);
		assertEquals(0.95F, bar(stage, "happyBar"), 0.001);

		// a music pony in the cage makes up the happiness the unhappy ones lose, until it leaves
		config.hungerSpeed = 0;
		Bird singer = first.copy();
		singer.id = "m1";
		singer.ability = "music";
		GameplayScreen.instance.spawnBird(singer);
		second.happiness = 50;
		assertTrue(playUntil(() -> first.happiness < 95, 6));
		assertEquals(50, second.happiness, 0.001);
		stage.removeBird(stage.findBirdById("m1"));
		assertTrue(playUntil(() -> first.happiness < 90, 6));
		assertEquals(45, second.happiness, 0.001);

		// a hungry pony goes to the feeder and eats
		second.hunger = 40;
		assertTrue(playUntil(() -> second.hunger > 40, 60));
		assertEquals(55, second.hunger, 0.001);
		// it eats until full; the cage's sync (every 10 s) tells the server how it is
		config.happySpeed = 0;
		assertTrue(playUntil(() -> second.hunger == 100, 60));
		play(10);
		String user = Session.getInstance().player.userId;
		assertTrue(GdxHost.framesUntil(() -> server(user, second.id, "happiness") == second.happiness, 500));
	}

	/** what the stand-in server holds for the bird */
	static double server(String user, String bird, String key) {
		try {
			JSONArray birds = GameServer.user(user).getJSONArray("cages").getJSONObject(0).getJSONArray("birds");
			for (int i = 0; i < birds.length(); i++)
				if (birds.getJSONObject(i).getString("user_parrot_id").equals(bird))
					return birds.getJSONObject(i).getDouble(key);
			return -1;
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** what the stand-in server holds for the user */
	static JSONObject onServer(String user) {
		try {
			return GameServer.user(user);
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	/** how full the HUD bar of that field name is */
	static float bar(GameStage stage, String name) throws Exception {
		Field field = GameStage.class.getDeclaredField(name);
		field.setAccessible(true);
		return ((Actor) field.get(stage)).getScaleX();
	}

	/** the texts a dialog shows, a line each */
	static String texts(Dialog dialog) {
		StringBuilder s = new StringBuilder();
		texts(dialog.getWindow().getDecorView(), s);
		return s.toString();
	}

	private static void texts(View view, StringBuilder s) {
		if (view instanceof TextView)
			s.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), s);
	}

	/** starts the game to the player's cage, the first run's tutorial closed */
	static GameStage cage() {
		GdxHost.startToCage();
		if (ShadowDialog.getLatestDialog() != null)
			ShadowDialog.getLatestDialog().dismiss();
		return GameStage.instance;
	}

	/** game time passes until the condition holds, at most the given seconds */
	static boolean playUntil(BooleanSupplier condition, float seconds) {
		for (int ms = 0; ms < seconds * 1000 && !condition.getAsBoolean(); ms += 100) {
			SystemClock.sleep(100);
			GdxHost.frames(1);
		}
		return condition.getAsBoolean();
	}

	/**
	 * game time passes on the device's clock: each step sleeps a tenth of a second of it (under the host
	 * SystemClock.sleep moves it) and runs a frame, which moves it 20 ms more
	 */
	static void play(float seconds) {
		for (int ms = 0; ms < seconds * 1000; ms += 100) {
			SystemClock.sleep(100);
			GdxHost.frames(1);
		}
	}

	/** the dirt on the cage */
	static List<DirtActor> dirt(GameStage stage) {
		List<DirtActor> dirt = new ArrayList<>();
		for (Actor actor : stage.editLayer.getChildren())
			if (actor instanceof DirtActor)
				dirt.add((DirtActor) actor);
		return dirt;
	}

	/** a finger goes down in the cage, moves over the middle of each piece and lifts */
	static void stroke(GameStage stage, List<DirtActor> pieces) {
		Vector2 at = stage.stageToScreenCoordinates(new Vector2(stage.getWidth() / 2, stage.getHeight() / 2));
		stage.touchDown((int) at.x, (int) at.y, 0, 0);
		for (DirtActor piece : pieces) {
			Vector2 over = stage.stageToScreenCoordinates(piece.localToStageCoordinates(new Vector2(piece.getWidth() / 2, piece.getHeight() / 2)));
			stage.touchDragged((int) over.x, (int) over.y, 0);
		}
		stage.touchUp((int) at.x, (int) at.y, 0, 0);
	}
}
