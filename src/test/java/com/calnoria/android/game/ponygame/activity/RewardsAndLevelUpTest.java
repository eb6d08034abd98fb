package com.calnoria.android.game.ponygame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.StartTest;
import com.calnoria.ponygame.R;

import garteto.dialog.ConfirmDialog;
import garteto.dialog.FacebookLoginDialog;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.model.Bonus;
import garteto.model.Player;
import garteto.stage.GameStage;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class RewardsAndLevelUpTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
		// A device id of its own, so this first run is not taken for a reinstall on a device the
		// server already knows, which would show the restore dialog instead of the tutorial that
		// toCage waits for.
		GdxHost.newProcess("device-t6-rewards");
	}

	/** the rewards not yet synced stay with this test's user */
	@After
	public void forgetTheUnsyncedRewards() {
		// newProcess clears Session, GameplayScreen and GameStage but not this singleton, so
		// pending amounts would otherwise carry into the next test in this JVM.
		RewardTracker t = RewardTracker.getInstance();
		t.coins = t.feathers = t.experience = t.candies = 0;
	}

	/**
	 * Reads a private Label of the current GameStage by field name through reflection; an unknown
	 * name throws NoSuchFieldException.
	 */
	static String label(String name) throws Exception {
		Field f = GameStage.class.getDeclaredField(name);
		f.setAccessible(true);
		return ((Label) f.get(GameStage.instance)).getText().toString();
	}

	@Test
	public void rewardsPayWhatTheySayAndALevelUpOpensItsDialog() throws Exception {
		MainActivity activity = StartTest.toCage();
		Player p = Session.getInstance().player;
		RewardTracker tracker = RewardTracker.getInstance();
		// Baselines are taken after the tutorial, so the later checks look only at what each bonus
		// adds.
		final int coins = p.coins, feathers = p.feathers;

		// the Easter extra currency pays the config's amount (a gift's: GiftAndSpecialItemTest)
		p.config.easterExtraCurrency = 4;
		tracker.applyReward(17);
		assertEquals(4, p.extraCurrency);
		assertEquals(4, AppPreferences.getInstance().getExtraCurrency());

		// a bonus reaching 100 experience is level 2: the labels show it and dialog 8 opens
		Bonus bonus = new Bonus(new JSONObject("{exp:100,coins:4,feathers:1}"));
		tracker.applyReward(12, bonus, false);
		assertEquals(2, p.level);
		assertEquals("100/250", label("expLabel"));
		assertEquals("2", label("levelHintLabel"));
		assertEquals(coins + 4, p.coins);
		assertEquals(feathers + 1, p.feathers);
		assertEquals(String.valueOf(coins + 4), label("coinLabel"));
		assertEquals(String.valueOf(feathers + 1), label("featherLabel"));
		assertTrue(GdxHost.framesUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
				&& ShadowDialog.getLatestDialog().isShowing(), 100));
		ConfirmDialog levelUp = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.level_up_message, 2),
				((TextView) levelUp.findViewById(R.id.confirm_message)).getText().toString());
		// Preferences are cleared first, so the 100 read afterwards must have been written again
		// when the dialog closed.
		AppPreferences.getInstance().resetResources();
		levelUp.findViewById(R.id.btnSkip).performClick();
		assertFalse(levelUp.isShowing());
		assertEquals(100, AppPreferences.getInstance().getExperience());

		// at level 5 a player without an account is asked to sign in
		bonus.reward.exp = 900;
		// The total is now 100 + 900 = 1000 experience, which is level 5.
		tracker.applyReward(12, bonus, false);
		assertEquals(5, p.level);
		// The same ConfirmDialog object is shown again, so the test waits on it rather than on the
		// latest dialog.
		assertTrue(GdxHost.framesUntil(() -> levelUp.isShowing(), 100));
		levelUp.findViewById(R.id.btnSkip).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FacebookLoginDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();

		// the last level of the table is the top: experience past its end opens no level-up again
		bonus.reward.exp = 40000;
		// The total is now 1000 + 40000 = 41000, level 9, the top of the table.
		tracker.applyReward(12, bonus, false);
		assertEquals(9, p.level);
		assertTrue(GdxHost.framesUntil(() -> levelUp.isShowing(), 100));
		levelUp.findViewById(R.id.btnSkip).performClick();
		// A second 40000 gives 81000. No dialog opens, and the label's right side stays at 32000.
		tracker.applyReward(12, bonus, false);
		GdxHost.frames(5);
		assertFalse(levelUp.isShowing());
		assertEquals("81000/32000", label("expLabel"));
	}
}
