package garteto.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;

import garteto.actors.BirdActorTest;
import garteto.manager.Session;
import garteto.stage.GameStage;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GameServer;

/**
 * A room's creature bought with the room's button counts as the player's at once: with every room's creature
 * the player's, the board is not offered again, and the server holds the creature once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ShuffleRoomBuyTest {

	@Test
	public void aCreatureBoughtInItsRoomIsNotSoldAgain() throws Exception {
		GdxHost.startServer();
		BirdActorTest.startToCage();
		assertTrue("the shuffle icon", GdxHost.framesUntil(() -> GameStage.instance.shuffleGroup != null, 500));
		GdxHost.tap(GameStage.instance.shuffleGroup.getChildren().get(0));
		ShuffleScreen screen = ShuffleBoard.instance;
		ShuffleScreen.CardSlot room = ShuffleTest.roomToWin(screen);
		int kind = room.slotData.cards.get(room.slotData.cardKey).value;
		assertTrue(GdxHost.framesUntil(() -> room.slotButton.isTouchable(), 100));
		GdxHost.tap(room.slotButton);

		// the room's button buys its creature for feathers; it joins the cage
		assertNotNull(screen.actionButton.getStage());
		int birds = GameStage.instance.getBirds().size();
		GdxHost.tap(screen.actionButton);
		assertTrue("the creature joins the cage", GdxHost.framesUntil(() -> GameStage.instance.getBirds().size() == birds + 1, 500));

		// it is the player's at once: with no room's creature left to win, the cage offers the board no more
		assertTrue(GdxHost.framesUntil(() -> screen.closeButton.getStage() != null, 100));
		GdxHost.tap(screen.closeButton);
		GdxHost.frames(10);
		assertNull(GameStage.instance.shuffleGroup.getStage());
		GdxHost.settle();
		JSONArray owned = GameServer.user(Session.getInstance().player.userId).getJSONArray("cages").getJSONObject(0).getJSONArray("birds");
		int count = 0;
		for (int i = 0; i < owned.length(); i++)
			count += owned.getJSONObject(i).getString("parrot_id").equals(String.valueOf(kind)) ? 1 : 0;
		assertEquals(1, count);
	}
}
