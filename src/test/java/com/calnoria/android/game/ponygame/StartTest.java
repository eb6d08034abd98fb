package com.calnoria.android.game.ponygame;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import garteto.stage.GameStage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class StartTest {

	@BeforeClass
	public static void server() throws Exception {
		GdxHost.startServer();
	}

	@Test
	public void aNewPlayerReachesTheCage() {
		GdxHost.startToCage();
		assertTrue(GameStage.instance.getBirds().size() > 0);
	}
}
