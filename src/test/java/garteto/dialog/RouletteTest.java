package garteto.dialog;

import static garteto.dialog.BirdDialogTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.ponygame.R;

import garteto.manager.Session;
import garteto.model.InventoryItem;
import garteto.model.Player;
import garteto.network.LocalStore;
import garteto.stage.GameStage;
import garteto.manager.AppPreferences;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The roulette, opened by the cage's roulette button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class RouletteTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	/**
	 * Waits for the spin started to end, then checks the wheel turned at least two rounds and the item
	 * of the sector it stopped on (the one turned to sector 0, whose item flies to the inventory) was
	 * granted and stored, no other.
	 */
	static void spinEnds(RouletteDialog roulette, Group wheel, float from, int[] before) throws Exception {
		assertFalse(roulette.spinButton.isVisible());
		assertTrue(GdxHost.framesUntil(() -> roulette.spinButton.isVisible(), 1000));
		assertTrue(from - wheel.getRotation() >= 1440);
		int[] staff = Session.getInstance().player.config.rouletteStaff;
		int prize = staff[Math.floorMod(Math.round(wheel.getRotation() / 30), 12)];
		for (int i = 0; i < staff.length; i++)
			assertEquals(before[i] + (staff[i] == prize ? 1 : 0), ((InventoryItem) roulette.inventory.get(staff[i])).count);
		GdxHost.frames(1);
		assertEquals(before[prize - 1] + 1, ((InventoryItem) LocalStore.getInstance().loadGoods().get(prize)).count);
	}

	static int[] counts(RouletteDialog roulette) {
		int[] staff = Session.getInstance().player.config.rouletteStaff, counts = new int[staff.length];
		for (int i = 0; i < staff.length; i++)
			counts[i] = ((InventoryItem) roulette.inventory.get(staff[i])).count;
		return counts;
	}

	/** every part of the roulette that shows lies inside its background, and nothing covers its exit button */
	static void laidOut(RouletteDialog roulette) {
		Rectangle bg = bounds(find(roulette, "bg"));
		inside(roulette, new Rectangle(bg.x - 1, bg.y - 1, bg.width + 2, bg.height + 2));
		Actor exit = find(roulette, "exitBtn");
		Vector2 middle = exit.localToStageCoordinates(new Vector2(exit.getWidth() / 2, exit.getHeight() / 2));
		assertSame(exit, roulette.getStage().hit(middle.x, middle.y, true));
		roulette.remove();
	}

	static void inside(Group group, Rectangle dialog) {
		for (Actor part : group.getChildren())
			if (part.isVisible() && part instanceof Group)
				inside((Group) part, dialog);
			else if (part.isVisible())
				assertTrue(part + " at " + bounds(part), dialog.contains(bounds(part)));
	}

	/** the textures the group's images draw, at any depth */
	static Set<Texture> textures(Group group, Set<Texture> into) {
		for (Actor part : group.getChildren())
			if (part instanceof Group)
				textures((Group) part, into);
			else if (part instanceof Image && ((Image) part).getDrawable() instanceof TextureRegionDrawable)
				into.add(((TextureRegionDrawable) ((Image) part).getDrawable()).getRegion().getTexture());
		return into;
	}

	static Rectangle bounds(Actor part) {
		Vector2 a = part.localToStageCoordinates(new Vector2(0, 0)), b = part.localToStageCoordinates(new Vector2(part.getWidth(), part.getHeight()));
		return new Rectangle(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.abs(b.x - a.x), Math.abs(b.y - a.y));
	}

	@Test
	public void aSpinTurnsTheWheelAndGrantsThePrizeItStopsOn() throws Exception {
		startToCage();
		Player player = Session.getInstance().player;
		GdxHost.tap(find(GameStage.instance.getRoot(), "rouletteBtn"));
		RouletteDialog roulette = GameStage.instance.rouletteDialog;
		// the goods come from the server first
		assertTrue(GdxHost.framesUntil(() -> roulette.spinButton != null, 500));
		Group wheel = find(roulette, "roulette").getParent();

		// a free spin
		MathUtils.random.setSeed(3);
		int feathers = player.feathers;
		int[] before = counts(roulette);
		GdxHost.tap(roulette.spinButton);
		assertEquals(1, AppPreferences.getInstance().getRouletteSpinsCount());
		spinEnds(roulette, wheel, 0, before);
		assertEquals(feathers, player.feathers);

		// none left: a spin is bought with feathers
		AppPreferences.getInstance().setRouletteSpinsCount(player.config.rouletteFreeSpins);
		MathUtils.random.setSeed(5);
		before = counts(roulette);
		float from = wheel.getRotation();
		GdxHost.tap(roulette.spinButton);
		shown().findViewById(R.id.btnSkip).performClick();
		GdxHost.frames(1);
		assertEquals(feathers - player.config.rouletteSpinFeather, player.feathers);
		spinEnds(roulette, wheel, from, before);

		// too few feathers: the feather shop, no spin
		player.feathers = 0;
		GdxHost.tap(roulette.spinButton);
		shown().findViewById(R.id.btnSkip).performClick();
		assertTrue(shown() instanceof FeathersDialog);
		GdxHost.frames(2);
		assertTrue(roulette.spinButton.isVisible());
		assertEquals(0, player.feathers);

		// the exit button takes it off and gives back every texture it drew, the downloaded reward's too
		Set<Texture> drawn = textures(roulette, new HashSet<Texture>());
		assertTrue(drawn.size() > 1);
		GdxHost.tap(find(roulette, "exitBtn"));
		assertNull(roulette.getStage());
		for (Texture texture : drawn)
			assertEquals(0, texture.getTextureObjectHandle());

		// laid out for both screen sizes it knows
		int[] size = ScreenInfo.screenSize;
		for (int[] other : new int[][] { size, GameConfig.screenSizes[size[0] == 320 ? 1 : 0] }) {
			ScreenInfo.screenSize = other;
			GdxHost.tap(find(GameStage.instance.getRoot(), "rouletteBtn"));
			laidOut(GameStage.instance.rouletteDialog);
		}
		ScreenInfo.screenSize = size;
	}
}
