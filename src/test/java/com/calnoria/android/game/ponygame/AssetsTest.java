package com.calnoria.android.game.ponygame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnoria.ponygame.R;

import garteto.actors.Button2;
import garteto.dialog.RacingScreen;
import garteto.manager.BreedEffect;
import garteto.stage.GameStage;
import garteto.util.ScreenInfo;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The files of the 480x800 screen tier (every other test runs on Robolectric's 320 wide screen) and the breed effects. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AssetsTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
		GdxHost.newProcess("device-t6-assets");
		forgetTheTier();
	}

	/** the screen tier and the racing screen are statics of the process */
	@After
	public void forgetTheTier() {
		ScreenInfo.screenSize = null;
		RacingScreen.shown = false;
		RacingScreen.instance = null;
	}

	static Button2 button(Group group, String listener) {
		for (Actor a : group.getChildren()) {
			if (a instanceof Button2 && ((Button2) a).onClick != null
					&& ((Button2) a).onClick.getClass().getSimpleName().equals(listener))
				return (Button2) a;
			if (a instanceof Group && button((Group) a, listener) != null)
				return button((Group) a, listener);
		}
		return null;
	}

	static String folder(TextureAtlas atlas) {
		Texture page = atlas.getTextures().first();
		return ((FileTextureData) page.getTextureData()).getFileHandle().parent().path();
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void aLargerScreenPlaysOnItsOwnSkinAndAtlasesAndTheBreedEffectsLoad() {
		StartTest.toCage();
		assertArrayEquals(new int[] { 480, 800 }, ScreenInfo.screenSize);
		assertEquals("gfx/ui_pack_480_800", folder(GameStage.instance.uiAtlas));
		assertEquals("data/skin/frismoSkin_480_800", folder(BirdGame.getInstance().skin.getAtlas()));

		// the race button: the racing tutorial, then the racing screen on its own atlas
		GdxHost.tap(button(GameStage.instance.getRoot(), "RaceClickListener"));
		GdxHost.frames(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_skip).performClick();
		assertTrue(GdxHost.framesUntil(() -> RacingScreen.instance != null && RacingScreen.instance.getStage() != null, 100));
		RacingScreen.instance.remove();
		// the roulette on its own atlas
		GdxHost.tap(button(GameStage.instance.getRoot(), "RouletteClickListener"));
		GdxHost.frames(2);
		assertNotNull(GameStage.instance.rouletteDialog.getStage());

		// breeding: the darkened background with its effect; a cloud, then the hearts and a second cloud
		GameStage.instance.initBackground();
		BreedEffect breed = new BreedEffect(200, 200);
		assertTrue(GdxHost.framesUntil(() -> breed.rightCloud != null, 250));
		assertTrue(breed.hearts.getEmitters().first().getSprites().notEmpty());
		assertTrue(breed.leftCloud.getEmitters().first().getSprites().notEmpty());
	}
}
