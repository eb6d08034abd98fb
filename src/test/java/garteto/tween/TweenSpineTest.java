/*
 * Checks that tweens started on the game stage's tween manager move, fade, scale and rotate a
 * scene2d actor frame by frame, that killing a target freezes it, that the sliding panel passes
 * through its states and runs its close callbacks, and that a Spine-driven actor plays animations,
 * reports each completion and switches skins. Each test needs the server started first, then the
 * game brought to the cage, so that GameStage.instance and its ui atlas exist before any actor is
 * added.
 */
package garteto.tween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;

import garteto.actors.BirdActorTest;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import garteto.actors.AnimatedActor;
import garteto.actors.SlidingPanel;
import garteto.stage.GameStage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The tween engine and Spine on the game's actors (issue 3): tweens on BirdGame.stage through ActorAccessor,
 * the sliding panel, and a pony skeleton that switches animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class TweenSpineTest {

	/**
	 * Starts the host server before each test; the cage start in the test relies on it.
	 */
	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	@Test
	public void tweensMoveFadeAndScaleActorsAndSkeletonsSwitchAnimation() {
		// Must run first: GameStage.instance and its uiAtlas are read on the next line.
		BirdActorTest.startToCage();

		// a parallel timeline on the game's tween manager: position, alpha and scale, then its callback
		Image actor = new Image(GameStage.instance.uiAtlas.findRegion("blackPixel"));
		GameStage.instance.addActor(actor);
		// A one-element array lets the callback lambda count, since lambdas may only capture
		// effectively final locals.
		int[] calls = { 0 };
		Timeline.createParallel().push(Tween.to(actor, 1, 1f).target(100, 50).ease(Linear.INOUT))
				.push(Tween.to(actor, 4, 1f).target(0).ease(Linear.INOUT)).push(Tween.to(actor, 8, 1f).target(2, 3).ease(Linear.INOUT))
				.setCallback((type, source) -> calls[0]++).start(BirdGame.getInstance().stage);
		// The condition never holds, so this simply runs the frames.
		GdxHost.framesUntil(() -> false, 25);
		// The fraction reached, read off x (target 100); with linear easing and equal 1 s
		// durations every value sits at that fraction, e.g. done 0.4 gives y 20, alpha 0.6, scaleX
		// 1.4, scaleY 1.8.
		float done = actor.getX() / 100;
		assertTrue("part of the way", done > 0.1f && done < 0.9f);
		assertEquals(50 * done, actor.getY(), 0.01f);
		assertEquals(1 - done, actor.getColor().a, 0.01f);
		assertEquals(1 + done, actor.getScaleX(), 0.01f);
		assertEquals(1 + 2 * done, actor.getScaleY(), 0.01f);
		// The callback fires only once the whole parallel timeline ends.
		assertEquals(0, calls[0]);
		assertTrue(GdxHost.framesUntil(() -> calls[0] == 1, 50));
		assertEquals(100, actor.getX(), 0);
		assertEquals(50, actor.getY(), 0);
		assertEquals(0, actor.getColor().a, 0);
		assertEquals(3, actor.getScaleY(), 0);
		// killing the actor's tweens stops them where they are
		Tween.to(actor, 2, 1f).target(90).start(BirdGame.getInstance().stage);
		GdxHost.framesUntil(() -> false, 10);
		// Rotation is read after the kill, so the next frames must leave it unchanged.
		BirdGame.getInstance().stage.killTarget(actor);
		float rotation = actor.getRotation();
		GdxHost.framesUntil(() -> false, 10);
		assertEquals(rotation, actor.getRotation(), 0);
		// A value strictly between 0 and 90 shows the tween was stopped partway rather than never
		// started or already finished.
		assertTrue(rotation > 0 && rotation < 90);

		// the sliding panel opens, and closes after its pause; closing a closed panel only tells at once
		SlidingPanel panel = new SlidingPanel();
		int[] closed = { 0 };
		panel.open(null);
		assertEquals(SlidingPanel.State.OPENING, panel.state);
		assertTrue(GdxHost.framesUntil(() -> panel.state == SlidingPanel.State.OPENED, 50));
		assertTrue(panel.interactable);
		panel.close(() -> closed[0]++);
		assertTrue(GdxHost.framesUntil(() -> panel.state == SlidingPanel.State.CLOSED, 250));
		assertEquals(1, closed[0]);
		// Closing an already closed panel calls back at once, before the next line; the 200 frames
		// after show no second, delayed call.
		panel.close(() -> closed[0]++);
		assertEquals(2, closed[0]);
		GdxHost.framesUntil(() -> false, 200);
		assertEquals(2, closed[0]);

		// the bundled pony's skeleton: it stands, then walks; each animation's end tells the listener; the skins switch the body
		TextureAtlas atlas = new TextureAtlas(Gdx.files.internal("gfx/birds/1/pack"));
		AnimatedActor pony = new AnimatedActor("gfx/birds/1/skeleton.json", atlas, true, "");
		GameStage.instance.addActor(pony);
		int[] ends = { 0 };
		// The post-increment is zero only on the first end, so the walk starts once and its end
		// makes the count 2.
		pony.completionListener = () -> {
			if (ends[0]++ == 0)
				pony.playAnimation("walk");
		};
		pony.playAnimation("stand");
		GdxHost.framesUntil(() -> false, 10);
		// While standing, the body bone's world x stays at 0.
		assertEquals("standing, the body only bobs", 0, pony.skeleton.findBone("body").getWorldX(), 0.001f);
		assertTrue("the stand ends", GdxHost.framesUntil(() -> ends[0] == 1, 150));
		GdxHost.framesUntil(() -> false, 10);
		assertTrue("the walk sways the body", pony.skeleton.findBone("body").getWorldX() > 0.5f);
		assertTrue("the walk ends", GdxHost.framesUntil(() -> ends[0] == 2, 100));
		pony.setSkin("adult-happy");
		// The skin chooses the body slot's attachment, whose region path is checked.
		assertEquals("adult", ((RegionAttachment) pony.skeleton.findSlot("body").getAttachment()).getPath());
		pony.setSkin("egg");
		assertEquals("egg", ((RegionAttachment) pony.skeleton.findSlot("body").getAttachment()).getPath());
		assertFalse(pony.hasRandomAnimation(1));
		assertTrue(pony.hasRandomAnimation(2));
		assertEquals(2, pony.getRandomCount());
	}
}
