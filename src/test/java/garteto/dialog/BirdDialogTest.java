package garteto.dialog;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.android.game.ponygame.activity.ShopDialog;
import com.calnoria.ponygame.R;

import garteto.actors.Button2;
import garteto.actors.PonyActor;
import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.model.Bird;
import garteto.model.Player;
import garteto.stage.GameStage;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


import standin.GameServer;

/** The bird panel, opened by tapping a pony in the cage, and what its buttons do. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BirdDialogTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	/** starts the game to the cage and closes the first run's tutorial */
	static MainActivity startToCage() {
		MainActivity activity = GdxHost.startToCage();
		Dialog tutorial = ShadowDialog.getLatestDialog();
		if (tutorial != null)
			tutorial.dismiss();
		return activity;
	}

	static PonyActor bird(String name) {
		for (Object bird : GameStage.instance.getBirds())
			if (((PonyActor) bird).pony.name.equals(name))
				return (PonyActor) bird;
		return null;
	}

	/** the actor in the group (at any depth) drawn from the named atlas region, or null */
	static Actor find(Group group, String region) {
		for (Actor actor : group.getChildren()) {
			Object r = actor instanceof Button2 ? ((Button2) actor).region
					: actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
							? ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() : null;
			if (r instanceof TextureAtlas.AtlasRegion && ((TextureAtlas.AtlasRegion) r).name.equals(region))
				return actor;
			Actor inner = actor instanceof Group ? find((Group) actor, region) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	/** the bird panel's part drawn from the named uiAtlas region, or null */
	static Actor part(String region) {
		return find(BirdDialog.getInstance().activeGroup, region);
	}

	/**
	 * Runs frames, the clock moving 20 ms a frame (tweens and timers run on it), until the condition
	 * holds; false after maxFrames.
	 */
	/** taps the panel's button once the panel has opened (its grow-in tween done) */
	static void press(String region) {
		Group panel = BirdDialog.getInstance().activeGroup;
		assertTrue(GdxHost.framesUntil(() -> panel.getScaleX() == 1 && panel.getColor().a == 1, 500));
		Actor button = part(region);
		assertNotNull(region, button);
		assertTrue(region, button.isVisible());
		GdxHost.tap(button);
	}

	static Dialog shown() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void aSpeedUpSurvivesARestartAndThePanelCountsDown() throws Exception {
		GdxHost.newProcess("device-1");
		startToCage();
		String user = Session.getInstance().player.userId;
		// Star is an egg again, hatching in 10000 s; the cage's sync sends it once its hunger has changed
		PonyActor star = bird("Star");
		Bird egg = star.pony.copy();
		egg.growthStage = 1;
		egg.growTimer = 10000;
		GameStage.instance.removeBird(star);
		assertTrue(GameplayScreen.instance.spawnBird(egg));
		egg.hunger -= 10;
		assertTrue(GdxHost.framesUntil(() -> growTime(user) > 9000, 1500));
		// a speed-up takes an hour off, on the server too
		GdxHost.tapBird(bird("Star"));
		press("eggDialogueSpeedupBtn");
		shown().findViewById(R.id.btnSkip).performClick();
		assertTrue(GdxHost.framesUntil(() -> growTime(user) < 6400, 1500));

		// after a restart the egg hatches in what was left, and the panel counts it down
		GdxHost.newProcess("device-1");
		// nor the panel of the earlier game
		Field field = BirdDialog.class.getDeclaredField("instance");
		field.setAccessible(true);
		field.set(null, null);
		startToCage();
		PonyActor again = bird("Star");
		assertEquals(1, again.pony.growthStage);
		assertTrue(again.pony.growTimer > 6300 && again.pony.growTimer < 6400);
		GdxHost.tapBird(again);
		field = BirdDialog.class.getDeclaredField("hatchLabel");
		field.setAccessible(true);
		Label hatch = (Label) field.get(BirdDialog.getInstance());
		assertTrue(GdxHost.framesUntil(() -> hatch.getText().toString().startsWith("1h 4"), 100));
		String shown = hatch.getText().toString();
		GdxHost.frames(100);
		assertNotEquals(shown, hatch.getText().toString());
	}

	@Test
	public void aRenamedPonyKeepsItsNameAfterARestart() throws Exception {
		GdxHost.newProcess("device-2");
		startToCage();
		// rename: dialog 3 with the bird's name
		GdxHost.tapBird(bird("Star"));
		press("renameBtn");
		Dialog rename = shown();
		EditText name = (EditText) rename.findViewById(R.id.txt_name);
		assertEquals("Star", name.getText().toString());
		name.setText("Sparkle");
		rename.findViewById(R.id.btnOk).performClick();
		assertFalse(rename.isShowing());
		assertNotNull(bird("Sparkle"));

		// the server hands the new name back at the next start
		GdxHost.newProcess("device-2");
		startToCage();
		assertNotNull(bird("Sparkle"));
		assertNull(bird("Star"));
	}

	/** Star's grow time on the stand-in server */
	static long growTime(String user) {
		try {
			JSONArray birds = GameServer.user(user).getJSONArray("cages").getJSONObject(0).getJSONArray("birds");
			return birds.getJSONObject(0).optLong("grow_time");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void thePanelShowsTheTappedBirdAndItsButtonsAct() throws Exception {
		MainActivity activity = startToCage();
		Player player = Session.getInstance().player;
		PonyActor star = bird("Star"), bella = bird("Bella");
		star.pony.happiness = 50;
		star.pony.hunger = 25;
		GdxHost.tapBird(star);
		BirdDialog panel = BirdDialog.getInstance();
		assertTrue(panel.isShowing());
		assertTrue(GdxHost.framesUntil(() -> part("happyBarDialog").getScaleX() == 0.5f && part("hungerBarDialog").getScaleX() == 0.25f, 500));
		boolean named = false;
		for (Actor actor : panel.activeGroup.getChildren())
			named |= actor instanceof Label && ((Label) actor).getText().toString().equals("Star");
		assertTrue("the panel shows the bird's name", named);
		assertNull("an adult has no grow button", part("instantGrow"));

		// dress up: the shop opens on its dress-up tab for this pony
		GdxHost.tapBird(bella);
		press("dressUpBtn");
		GdxHost.frames(1);
		Dialog shop = shown();
		assertTrue(shop instanceof ShopDialog);
		assertSame(bella.pony, activity.currentPony.getPonyData());
		assertTrue(((RadioButton) shop.findViewById(R.id.radioBtn_dress_up)).isChecked());
		shop.dismiss();

		// instant grow of a young bird: paid in feathers, it grows up
		star.pony.growthStage = 2;
		star.pony.growTimer = 7200;
		GdxHost.tapBird(star);
		int feathers = player.feathers;
		press("instantGrow");
		Dialog grow = shown();
		grow.findViewById(R.id.btnSkip).performClick();
		assertTrue(GdxHost.framesUntil(() -> star.pony.growthStage == 3, 100));
		assertEquals(feathers - player.config.instantGrowFeather, player.feathers);

		// speed-up of an egg: paid in coins, its hatch time shortened
		Bird egg = star.pony.copy();
		egg.id = "egg";
		egg.name = "Egg";
		egg.growthStage = 1;
		egg.growTimer = 7200;
		assertTrue(GameplayScreen.instance.spawnBird(egg));
		GdxHost.tapBird(bird("Egg"));
		int coins = player.coins;
		press("eggDialogueSpeedupBtn");
		shown().findViewById(R.id.btnSkip).performClick();
		assertTrue(GdxHost.framesUntil(() -> egg.growTimer <= 7200 - (int) player.config.speedUpTime, 100));
		assertEquals(coins - player.speedUpCost, player.coins);

		// sell: dialog 2 names the bird; selling removes it here and on the server
		GdxHost.tapBird(bella);
		press("sellBtn");
		Dialog sell = shown();
		assertTrue(((android.widget.TextView) sell.findViewById(R.id.confirm_message)).getText().toString().contains("Bella"));
		sell.findViewById(R.id.btnBuy).performClick();
		assertTrue(GdxHost.framesUntil(() -> bird("Bella") == null, 500));
		JSONArray birds = GameServer.user(player.userId).getJSONArray("cages").getJSONObject(0).getJSONArray("birds");
		assertEquals(1, birds.length());
		assertEquals(star.pony.id, birds.getJSONObject(0).getString("user_parrot_id"));
	}
}
