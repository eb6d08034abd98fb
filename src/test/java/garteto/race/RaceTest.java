package garteto.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.ponygame.R;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;

import garteto.actors.BirdActorTest;
import garteto.actors.Button2;
import garteto.actors.Pony;
import garteto.dialog.ChangeNameDialog;
import garteto.dialog.RacingScreen;
import garteto.dialog.RacingTutorialDialog;
import garteto.dialog.CoinShopDialog;
import garteto.items.PonyListItem;
import garteto.loading.GameplayScreen;
import garteto.loading.RaceScreen;
import garteto.manager.Session;
import garteto.manager.RaceManager;
import garteto.model.Player;
import garteto.model.RacingReward;
import garteto.stage.RaceStage;
import garteto.stage.GameStage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

import java.util.ArrayList;
import java.util.function.Predicate;

/**
 * The race (issue 9): started from the racing screen with an adult pony and, asked first, the player's name;
 * the countdown, the taps graded by the distance to the barrier, and the end once three have finished, with
 * the placed reward in dialog 29.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class RaceTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	@Test
	public void aRaceFromTheRacingScreenIsTappedThroughAndPaysThePlace() throws Exception {
		BirdActorTest.startToCage();
		Player player = Session.getInstance().player;

		// the race button: the first time the racing tutorial, whose skip button opens the racing screen
		GdxHost.tap(find(GameStage.instance.getRoot(), a -> a instanceof Button2 && region((Button2) a).equals("raceBtn")));
		assertTrue(GdxHost.framesUntil(() -> ShadowDialog.getLatestDialog() instanceof RacingTutorialDialog, 50));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_skip).performClick();
		assertTrue(GdxHost.framesUntil(() -> RacingScreen.instance != null && find(RacingScreen.instance, a -> a instanceof PonyListItem) != null, 100));
		// Start with no pony chosen only asks for one; with no more coins than the price it offers coins; neither starts a race
		Button2 start = (Button2) find(RacingScreen.instance, a -> a instanceof Button2 && region((Button2) a).equals("startBtn"));
		GdxHost.tap(start);
		ShadowLooper.idleMainLooper();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.select_ponies_for_racing), ShadowToast.getTextOfLatestToast());
		// (the placeholder title lies over the middle of the first row: the row is tapped at its left end)
		tap(find(RacingScreen.instance, a -> a instanceof PonyListItem), 30);
		int coins = player.coins;
		player.coins = player.getRacePrice();
		GdxHost.tap(start);
		ShadowLooper.idleMainLooper();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CoinShopDialog);
		assertEquals(player.getRacePrice(), player.coins);
		ShadowDialog.getLatestDialog().dismiss();
		player.coins = coins;
		// a player without a name is asked for one first: a taken one is refused with its toast, a free one
		// reaches the server and the race starts
		String taken = GdxHost.request("user", "client_id=another").getJSONObject("user").getString("name");
		// (a third player's ponies give the race a third opponent)
		GdxHost.request("user", "client_id=third");
		GdxHost.tap(start);
		ShadowLooper.idleMainLooper();
		ChangeNameDialog ask = (ChangeNameDialog) ShadowDialog.getLatestDialog();
		EditText name = (EditText) ask.findViewById(R.id.txt_name);
		name.setText(taken);
		ask.findViewById(R.id.btnOk).performClick();
		String exists = RuntimeEnvironment.getApplication().getString(R.string.name_exists);
		assertTrue(GdxHost.framesUntil(() -> exists.equals(ShadowToast.getTextOfLatestToast()), 500));
		assertTrue(ask.isShowing());
		assertEquals(coins, player.coins);
		name.setText("Twilight");
		ask.findViewById(R.id.btnOk).performClick();
		assertTrue(GdxHost.framesUntil(() -> RacingScreen.instance == null, 500));
		assertFalse(ask.isShowing());
		assertEquals("Twilight", GameServer.user(player.userId).getString("name"));
		assertTrue(player.getRacePrice() > 0);
		assertEquals("the race price", coins - player.getRacePrice(), player.coins);
		assertEquals(null, RacingScreen.instance);

		// the race screen: the opponents are loaded, lined up, and the countdown runs before the start
		assertTrue(GdxHost.framesUntil(() -> RaceManager.getInstance().getAnnouncer() != null, 500));
		assertTrue(BirdGame.getInstance().getScreen() instanceof RaceScreen);
		RaceTrackScene race = RaceStage.world.getRace();
		Pony pony = RaceManager.getInstance().getPlayerPony();
		assertEquals("the player and three opponents", 4, race.racers.size());
		for (int i = 1; i < 4; i++) {
			Pony above = (Pony) race.racers.get(i - 1), below = (Pony) race.racers.get(i);
			assertTrue("lined up by level", above.getLevel() > below.getLevel());
			assertEquals("a lane apart", 48, above.getY() - below.getY(), 0.01);
		}
		assertFalse(RaceManager.getInstance().isRaceStarted());
		assertTrue(GdxHost.framesUntil(() -> label(race, "3") != null, 100));
		assertTrue(GdxHost.framesUntil(() -> RaceManager.getInstance().isRaceStarted(), 200));

		// a tap is graded by the distance to the next barrier of the pony's lane; a tap during the jump does nothing
		ArrayList<Barrier> lane = race.getBarriers().get(race.racers.indexOf(pony));
		pony.setSpeed(400);
		assertEquals("perfect", 30, tap(pony, lane, 80), 0.01);
		assertEquals("a tap during the jump", 0, tap(pony, lane, 80), 0.01);
		assertTrue(GdxHost.framesUntil(() -> label(race, "Perfect") != null, 100));
		assertTrue(GdxHost.framesUntil(() -> !pony.isBusy(), 100));
		assertEquals("good", 7.5, tap(pony, lane, 20), 0.01);
		assertTrue(GdxHost.framesUntil(() -> label(race, "Good") != null, 100));
		assertTrue(GdxHost.framesUntil(() -> !pony.isBusy(), 100));
		assertEquals("too early", -15, tap(pony, lane, 200), 0.01);
		// a barrier passed without a jump slows the pony and is knocked over
		assertTrue(GdxHost.framesUntil(() -> !pony.isBusy(), 100));
		Barrier barrier = lane.get(pony.getSlotIndex());
		int slot = pony.getSlotIndex();
		float speed = pony.getSpeed();
		barrier.setX(pony.getX() - 1);
		GdxHost.framesUntil(() -> false, 1);
		assertEquals(slot + 1, pony.getSlotIndex());
		assertEquals(speed - 75, pony.getSpeed(), 1);
		assertEquals(-90, barrier.getImage().getRotation(), 0);

		// the finish: the player's pony, fastest and ahead, crosses first and takes the two leaders in with it, here the
		// first and the last of the opponents' lanes
		ArrayList<Pony> others = new ArrayList<Pony>();
		for (Object racer : race.racers)
			if (racer != pony) {
				others.add((Pony) racer);
				((Pony) racer).setSpeed(200);
			}
		others.get(0).setX(pony.getX() - 100);
		others.get(1).setX(pony.getX() - 500);
		others.get(2).setX(pony.getX() - 300);
		pony.setSpeed(700);
		race.getFinishLine().setX(pony.getX() + 50);
		long coinsBefore = player.coins;
		int feathersBefore = player.feathers;
		assertTrue(GdxHost.framesUntil(() -> race.finishedRacers.size() == 3, 200));
		assertEquals("the finishers stay in the race", 4, race.racers.size());
		assertEquals(pony, race.finishedRacers.get(0));
		assertTrue(race.finishedRacers.contains(others.get(0)) && race.finishedRacers.contains(others.get(2)));
		assertTrue("dialog 29", GdxHost.framesUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.confirm_message) != null, 200));
		assertEquals(1, race.resultData.getInt("racing_point"));
		RacingReward first = player.config.racingRewards.get(0);
		String type = race.resultData.getString("reward_type");
		int reward = race.resultData.getInt(type);
		if (type.equals("coin_reward")) {
			assertTrue(first.coinRewards.contains(reward));
			assertEquals(coinsBefore + reward, player.coins);
		} else {
			assertEquals("feather_reward", type);
			assertTrue(first.featherRewards.contains(reward));
			assertEquals(feathersBefore + reward, player.feathers);
		}
		Dialog result = ShadowDialog.getLatestDialog();
		String message = ((TextView) result.findViewById(R.id.confirm_message)).getText().toString();
		assertTrue(message, message.contains(String.valueOf(reward)));

		// its button leaves the race for the cage
		result.findViewById(R.id.btnSkip).performClick();
		assertFalse(result.isShowing());
		assertTrue(GdxHost.framesUntil(() -> BirdGame.getInstance().getScreen() == GameplayScreen.instance, 200));
	}

	/** a finger taps the actor x from its left, half way up */
	private static void tap(Actor actor, float x) {
		Vector2 at = actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, actor.getHeight() / 2)));
		actor.getStage().touchDown((int) at.x, (int) at.y, 0, 0);
		actor.getStage().touchUp((int) at.x, (int) at.y, 0, 0);
	}

	/** taps the race screen with the pony's next barrier at that distance; the change of speed */
	private static float tap(Pony pony, ArrayList<Barrier> lane, float distance) {
		lane.get(pony.getSlotIndex()).setX(pony.getX() + distance);
		float speed = pony.getSpeed();
		RaceStage.instance.touchDown(400, 240, 0, 0);
		RaceStage.instance.touchUp(400, 240, 0, 0);
		return pony.getSpeed() - speed;
	}

	private static Label label(Group group, String text) {
		return (Label) find(group, a -> a instanceof Label && ((Label) a).getText().toString().equals(text));
	}

	private static String region(Button2 button) {
		return button.region instanceof TextureAtlas.AtlasRegion ? ((TextureAtlas.AtlasRegion) button.region).name : "";
	}

	private static Actor find(Group group, Predicate<Actor> which) {
		for (Actor actor : group.getChildren()) {
			if (which.test(actor))
				return actor;
			Actor inner = actor instanceof Group ? find((Group) actor, which) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}
}
