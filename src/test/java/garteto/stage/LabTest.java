package garteto.stage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.view.flingview.PetLabItem;
import com.calnoria.ponygame.R;

import garteto.actors.PonyActor;
import garteto.dialog.ElixirPanel;
import garteto.dialog.FeathersDialog;
import garteto.dialog.LabDialog;
import garteto.manager.Session;
import garteto.model.Bird;
import garteto.model.Player;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.GameServer;

/** The lab: two ponies of the cage bred into an egg, with an elixir, the breeding scene and dialog 9. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class LabTest {

	@Before
	public void start() throws Exception {
		CageCareTest.newGame();
	}

	/** taps the lab button; the lab, its pets and log listed */
	static LabDialog openLab() {
		Dialog before = ShadowDialog.getLatestDialog();
		GdxHost.tap(CageHudTest.button("labBtn"));
		assertTrue(GdxHost.framesUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing(), 50));
		LabDialog lab = (LabDialog) ShadowDialog.getLatestDialog();
		// breeding waits for the log, which counts the cross-breedings had
		assertTrue(GdxHost.framesUntil(() -> lab.findViewById(R.id.lab_breed).isEnabled(), 500));
		return lab;
	}

	/** the lab's rows of that list */
	static ViewGroup list(LabDialog lab, int id) {
		return (ViewGroup) lab.findViewById(id);
	}

	/** taps the pet's row in the lab */
	static void pick(LabDialog lab, Bird pony) {
		ViewGroup pets = list(lab, R.id.lab_pets);
		for (int i = 0; i < pets.getChildCount(); i++)
			if (((PetLabItem) pets.getChildAt(i)).getBirdData() == pony)
				pets.getChildAt(i).performClick();
	}

	@Test
	public void theLabBreedsTwoPoniesIntoAnEggAndTooFewFeathersBreedNothing() throws Exception {
		GameStage stage = CageCareTest.cage();
		Player player = Session.getInstance().player;
		player.level = 4;
		stage.updateLabButton();
		Bird star = ((PonyActor) stage.getBirds().get(0)).pony, bella = ((PonyActor) stage.getBirds().get(1)).pony;
		assertEquals("Star", star.name);
		LabDialog lab = openLab();
		assertEquals(2, list(lab, R.id.lab_pets).getChildCount());

		// the elixir panel opens the elixirs; the first is chosen
		ElixirPanel panel = (ElixirPanel) lab.findViewById(R.id.lab_elixir);
		panel.performClick();
		Dialog elixirs = ShadowDialog.getLatestDialog();
		GdxHost.frames(1);
		((View) panel.elixirItems.get(0)).performClick();
		elixirs.findViewById(R.id.elixirConfirm).performClick();
		assertFalse(elixirs.isShowing());

		// two kinds, the first cross-breeding free: the elixir's feathers, the cross-breeding's experience
		pick(lab, star);
		pick(lab, bella);
		assertEquals(bella, ((PetLabItem) list(lab, R.id.lab_second).getChildAt(0)).getBirdData());
		long feathers = player.feathers, exp = player.experience;
		lab.findViewById(R.id.lab_breed).performClick();
		assertTrue(GdxHost.framesUntil(() -> stage.getBirds().size() == 3, 500));
		assertFalse(lab.isShowing());
		Bird egg = ((PonyActor) stage.getBirds().get(2)).pony;
		assertEquals(1, egg.growthStage);
		assertEquals("the pet list's kind of a Star and a Bella", "3", egg.birdId);
		int elixir = player.config.elixirs.get(0).price;
		assertEquals(feathers - elixir, player.feathers);
		assertEquals(exp + player.config.crossBreedingExp, player.experience);
		JSONObject user = GameServer.user(player.userId);
		JSONArray served = user.getJSONArray("cages").getJSONObject(0).getJSONArray("birds");
		assertEquals(egg.id, served.getJSONObject(2).getString("user_parrot_id"));
		assertEquals(0, served.getJSONObject(0).getInt("can_breed") + served.getJSONObject(1).getInt("can_breed"));
		assertEquals(feathers - elixir, user.getLong("feathers"));
		assertEquals(exp + player.config.crossBreedingExp, user.getLong("experience"));

		// the scene ends in dialog 9, which names the parents
		CageCareTest.play(9);
		Dialog nine = ShadowDialog.getLatestDialog();
		assertTrue(CageCareTest.texts(nine).contains(BirdGame.getInstance().mainActivity.getString(R.string.heyzup_breed, "Star", "Bella")));
		nine.dismiss();

		// the parents can't breed until their cooldown is over; the log shows the child
		lab = openLab();
		assertEquals(0, list(lab, R.id.lab_pets).getChildCount());
		assertEquals(1, list(lab, R.id.lab_log).getChildCount());
		lab.dismiss();
		for (long s = star.breedCooldown / 1000; s > 1; s--)
			stage.updateBirdTimers();
		assertFalse(star.canBreed);
		stage.updateBirdTimers();
		assertTrue(star.canBreed && bella.canBreed);

		// the second cross-breeding costs its price, which the feathers left don't cover
		lab = openLab();
		pick(lab, star);
		pick(lab, bella);
		lab.findViewById(R.id.lab_breed).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeathersDialog);
		GdxHost.frames(50);
		assertEquals(3, stage.getBirds().size());
		assertEquals(3, GameServer.user(player.userId).getJSONArray("cages").getJSONObject(0).getJSONArray("birds").length());
	}
}
