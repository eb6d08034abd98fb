package garteto.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;

import garteto.manager.Session;
import garteto.model.Player;
import garteto.stage.GameStage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/**
 * The birds in the cage (issue 9): they walk, a hungry one sits at the feeder and eats, and a stroke of the
 * hand over a bird pets it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BirdActorTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	@Test
	public void birdsWalkEatAtTheFeederAndArePetted() {
		startToCage();
		GameStage stage = GameStage.instance;
		PonyActor bird = (PonyActor) stage.getBirds().get(0);

		// the bird's command loop runs on its own: it moves about the cage
		float x = bird.getX(), y = bird.getY();
		assertTrue("the bird walks", GdxHost.framesUntil(() -> bird.getX() != x || bird.getY() != y, 3000));

		// hungry: at its next decision it reserves the feeder, walks to it and eats; each bite feeds it and empties the feeder
		ItemActor feeder = stage.findRandomBottomItem();
		assertNotNull("the cage has a feeder", feeder);
		float food = feeder.data.value;
		bird.pony.hunger = 20;
		assertTrue("the bird sits at the feeder", GdxHost.framesUntil(() -> bird.seat == feeder && feeder.getOccupants().contains(bird), 1000));
		assertTrue("the bird eats", GdxHost.framesUntil(() -> bird.currentCommand != null && bird.currentCommand.type == 6 && bird.pony.hunger > 20, 3000));
		assertTrue("a bite takes the feeder's food", feeder.data.value < food);
		assertTrue("it eats until full, then leaves the feeder",
				GdxHost.framesUntil(() -> bird.pony.hunger == bird.pony.maxStat && bird.seat == null && !feeder.getOccupants().contains(bird), 6000));
		// a feeder with one bite left: the bird eats it and leaves hungry, and the empty feeder seats nobody
		feeder.data.value = 5;
		bird.pony.hunger = 20;
		assertTrue(GdxHost.framesUntil(() -> feeder.data.value == 0, 1000));
		assertTrue(GdxHost.framesUntil(() -> bird.seat == null, 200));
		assertEquals(35, bird.pony.hunger, 1);
		assertEquals(null, stage.findRandomBottomItem());

		// petting: the hand mode, then a stroke over a bird that is standing; it cheers up and the petting reward is paid
		GdxHost.tap(button(stage.getRoot(), "handBtn"));
		assertEquals(1, GameStage.mode);
		Player player = Session.getInstance().player;
		long coins = player.coins;
		bird.pony.happiness = 40;
		assertTrue("the bird stands", GdxHost.framesUntil(() -> bird.currentCommand != null && bird.currentCommand.interruptible, 3000));
		stroke(stage, bird);
		assertEquals("the finger", 5, bird.currentCommand.type);
		assertEquals(bird.pony.maxStat, bird.pony.happiness, 0);
		assertEquals("happy_money", coins + 5, player.coins);
		// a happy bird is petted for nothing
		stroke(stage, bird);
		assertEquals(coins + 5, player.coins);
	}

	/**
	 * Starts the game to the cage, the player's music setting off: with the clock running, Robolectric's media
	 * player schedules two events for each turn of a looping track, so its queue doubles every second of music.
	 * The first run's tutorial is dismissed.
	 */
	public static void startToCage() {
		RuntimeEnvironment.getApplication().getSharedPreferences("activity.MainActivity", 0).edit().putBoolean("preference.music", false).commit();
		GdxHost.startToCage();
		if (ShadowDialog.getLatestDialog() != null)
			ShadowDialog.getLatestDialog().dismiss();
	}

	/** frames of 1/50 s each until the condition holds (Robolectric's clock, which the frames read, stands still unless advanced) */
	/** a finger goes down on the bird and drags across it */
	private static void stroke(GameStage stage, PonyActor bird) {
		Vector2 at = stage.stageToScreenCoordinates(new Vector2(bird.getX(), bird.getY() + bird.getHeight() / 2));
		stage.touchDown((int) at.x - 10, (int) at.y, 0, 0);
		stage.touchDragged((int) at.x + 10, (int) at.y, 0);
		stage.touchUp((int) at.x + 10, (int) at.y, 0, 0);
	}

	static Button2 button(Group group, String region) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof Button2 && ((Button2) actor).region instanceof TextureAtlas.AtlasRegion
					&& ((TextureAtlas.AtlasRegion) ((Button2) actor).region).name.equals(region))
				return (Button2) actor;
			if (actor instanceof Group && button((Group) actor, region) != null)
				return button((Group) actor, region);
		}
		return null;
	}
}
