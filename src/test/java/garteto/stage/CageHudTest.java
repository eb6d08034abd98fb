package garteto.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.android.game.ponygame.activity.ShopDialog;
import com.calnoria.ponygame.R;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import garteto.actors.Button2;
import garteto.dialog.AdDialog;
import garteto.dialog.CrossBreedInfoDialog;
import garteto.dialog.RacingScreen;
import garteto.dialog.RacingTutorialDialog;
import garteto.dialog.FeathersDialog;
import garteto.dialog.LabDialog;
import garteto.dialog.RouletteDialog;
import garteto.dialog.CoinShopDialog;
import garteto.manager.Session;
import garteto.manager.GoalManager;
import garteto.manager.RewardTracker;
import garteto.manager.ShopCatalog;
import garteto.model.AdInfo;
import garteto.model.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The cage's HUD: the player's numbers and what each button opens, the lab and the goals. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class CageHudTest {

	@Before
	public void newGame() throws Exception {
		CageCareTest.newGame();
	}

	/** the stage's button whose picture is the ui atlas region of that name */
	static Button2 button(String region) {
		return find(GameStage.instance.getRoot(), region);
	}

	private static Button2 find(Group group, String region) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Button2 && ((Button2) actor).region instanceof TextureAtlas.AtlasRegion
					&& ((TextureAtlas.AtlasRegion) ((Button2) actor).region).name.equals(region))
				return (Button2) actor;
			if (actor instanceof Group && find((Group) actor, region) != null)
				return find((Group) actor, region);
		}
		return null;
	}

	/** taps the button and runs frames until a new dialog shows; closes it */
	static Dialog tapForDialog(Button2 button) {
		Dialog before = ShadowDialog.getLatestDialog();
		GdxHost.tap(button);
		GdxHost.framesUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 50);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		return dialog;
	}

	@Test
	public void theHudShowsThePlayerAndItsButtonsOpenWhatTheyName() throws Exception {
		GameStage stage = CageCareTest.cage();
		MainActivity activity = BirdGame.getInstance().mainActivity;
		Player player = Session.getInstance().player;
		assertEquals(String.valueOf(player.coins), text(stage, "coinLabel"));
		assertEquals(String.valueOf(player.feathers), text(stage, "featherLabel"));
		assertEquals(player.experience + "/" + player.config.levels[player.level], text(stage, "expLabel"));
		assertEquals(String.valueOf(player.level), text(stage, "levelHintLabel"));

		assertTrue(GdxHost.framesUntil(() -> ShopCatalog.available, 500));
		assertTrue(tapForDialog(button("shopBtn")) instanceof ShopDialog);
		ShopCatalog.available = false;
		GdxHost.tap(button("shopBtn"));
		GdxHost.frames(1);
		assertEquals(activity.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
		ShopCatalog.available = true;
		assertEquals(FeathersDialog.class, tapForDialog(button("featherBg")).getClass());
		assertEquals(CoinShopDialog.class, tapForDialog(button("coinBg")).getClass());

		GdxHost.tap(button("settingsBtn"));
		GdxHost.framesUntil(() -> BirdGame.getInstance().topPanel.isDrawerOpen(), 50);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue("settings drawer", BirdGame.getInstance().topPanel.isDrawerOpen());
		// any touch on the cage closes it again
		GdxHost.tap(stage.birdLayer);
		GdxHost.frames(1);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(BirdGame.getInstance().topPanel.isDrawerOpen());

		// the number on the roulette button is the free spins left today; a tap on it opens the wheel
		assertEquals(String.valueOf(player.config.rouletteFreeSpins), stage.rouletteLabel.getText().toString());
		GdxHost.tap(stage.rouletteLabel);
		RouletteDialog roulette = stage.rouletteDialog;
		assertSame(stage, roulette.getStage());
		GdxHost.tap(button("rouletteBtn"));
		assertSame("a second tap opens no second wheel", roulette, stage.rouletteDialog);
		roulette.remove();

		// the lab: locked below level 4; the level-up to 4 (its dialog's OK) unlocks it
		GdxHost.tap(button("labBtn"));
		GdxHost.frames(1);
		assertEquals(stage.lockedText, ShadowToast.getTextOfLatestToast());
		player.experience = player.config.levels[3] - player.config.cleanCageExpRepeat;
		player.level = 3;
		RewardTracker.getInstance().applyReward(10, false);
		GdxHost.frames(1);
		assertEquals(4, player.level);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip).performClick();
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(LabDialog.class, tapForDialog(button("labBtn")).getClass());
		// 20 s after the first unlock the lab introduces itself
		Dialog tapped = ShadowDialog.getLatestDialog();
		CageCareTest.play(20.5F);
		assertTrue(ShadowDialog.getLatestDialog() != tapped && ShadowDialog.getLatestDialog() instanceof CrossBreedInfoDialog);
		ShadowDialog.getLatestDialog().dismiss();

		// full screen: the HUD grows out of sight and comes back
		GdxHost.tap(button("fullscreenBtn"));
		CageCareTest.play(0.5F);
		assertEquals(3, stage.mainGroup.getScaleX(), 0.001);
		GdxHost.tap(button("fullscreenBtn"));
		CageCareTest.play(0.5F);
		assertEquals(1, stage.mainGroup.getScaleX(), 0.001);

		// the goal button fetches the goal's banner; the banner offers the goal's app, whose page its
		// picture opens; once the app is installed the goal is done, pays its reward and the next goal follows
		AdInfo goal = stage.currentGoal;
		assertTrue("the shuffle icon shows beside the goal button", GdxHost.framesUntil(() -> stage.shuffleGroup != null, 500));
		GdxHost.tap(stage.goalButton);
		assertTrue(GdxHost.framesUntil(() -> adBanner(stage) != null && adBanner(stage).isVisible(), 500));
		GdxHost.tap(adBanner(stage));
		GdxHost.frames(1);
		Dialog ad = ShadowDialog.getLatestDialog();
		assertEquals(AdDialog.class, ad.getClass());
		ad.findViewById(R.id.img).performClick();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().startsWith(goal.url + "?referrer="));
		assertNull(adBanner(stage));
		PackageInfo app = new PackageInfo();
		app.packageName = goal.packageName;
		shadowOf(activity.getPackageManager()).installPackage(app);
		assertFalse(GoalManager.getInstance().isCompleted(goal.id));
		int feathers = player.feathers;
		CageCareTest.play(6);
		assertTrue(GoalManager.getInstance().isCompleted(goal.id));
		assertEquals(feathers + 5, player.feathers);
		assertEquals(GoalManager.getInstance().getGoals().get(1), stage.currentGoal);
		CageCareTest.play(6);
		assertEquals("paid once", feathers + 5, player.feathers);

		// the race: its tutorial the first time, skipping it opens the racing screen
		Dialog tutorial = ShadowDialog.getLatestDialog();
		GdxHost.tap(button("raceBtn"));
		GdxHost.framesUntil(() -> ShadowDialog.getLatestDialog() != tutorial, 50);
		assertEquals(RacingTutorialDialog.class, ShadowDialog.getLatestDialog().getClass());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_skip).performClick();
		assertTrue(GdxHost.framesUntil(() -> RacingScreen.shown && RacingScreen.instance.getStage() == stage, 50));
	}

	/** the text of the stage's label of that field name */
	static String text(GameStage stage, String label) {
		try {
			Field field = GameStage.class.getDeclaredField(label);
			field.setAccessible(true);
			return ((Label) field.get(stage)).getText().toString();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** the goal's banner on the HUD, or null */
	static Button2 adBanner(GameStage stage) {
		for (Actor actor : stage.mainGroup.getChildren())
			if (actor instanceof Button2 && ((Button2) actor).onClick instanceof AdBannerClickListener)
				return (Button2) actor;
		return null;
	}
}
