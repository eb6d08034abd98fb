package garteto.birds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.util.SparseArray;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.ponygame.R;

import garteto.actors.BirdActorTest;

import garteto.manager.Session;
import garteto.model.Player;
import garteto.stage.GameStage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/**
 * The card-shuffle game (issue 9): the spinning icon opens it, a room is entered, a paid reveal charges the
 * room's price and grants the card, a round ends on its timer, and a room past its end sells its
 * creature once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class ShuffleTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aRoomIsEnteredACardBoughtAndTheRoundEndsOnItsTimer() {
		BirdActorTest.startToCage();
		Player player = Session.getInstance().player;
		player.extraCurrency = 100;

		// the rooms are loaded with the cage; the spinning icon opens the board with its three room slots
		assertTrue("the shuffle icon", GdxHost.framesUntil(() -> GameStage.instance.shuffleGroup != null, 500));
		GdxHost.tap(GameStage.instance.shuffleGroup.getChildren().get(0));
		assertTrue(ShuffleBoard.isActive());
		ShuffleScreen screen = ShuffleBoard.instance;
		assertEquals("100", screen.currencyLabel.getText().toString());

		// a room whose creature the player lacks opens once its slot shows "Enter"
		ShuffleScreen.CardSlot room = roomToWin(screen);
		assertTrue(GdxHost.framesUntil(() -> room.slotButton.isTouchable(), 100));
		GdxHost.tap(room.slotButton);
		assertEquals(room.slotData.roomId, screen.level);
		assertEquals(room.slotData.rows * room.slotData.columns, screen.deckGroup.getChildren().size);

		// the creature card spins, the cards turn over and are shuffled; then they take taps
		assertTrue("a round starts", GdxHost.framesUntil(() -> screen.busy && card(Touchable.enabled) != null, 500));
		ShuffleCard card = card(Touchable.enabled);
		SparseArray<Integer> prices = (SparseArray<Integer>) ShuffleBoard.roomPrices.get(room.slotData.roomId);
		assertEquals("the room's price of the first reveal", prices.get(1).intValue(), screen.price);
		long coins = player.coins;
		int feathers = player.feathers;
		GdxHost.tap(card);
		assertEquals(100 - prices.get(1) + ("extra_currency".equals(card.creatureData.type) ? card.creatureData.value : 0), player.extraCurrency);
		assertTrue(card.creatureData.collected);
		assertEquals(1, ShuffleBoard.shownCount);
		assertEquals("the next reveal costs more", prices.get(2).intValue(), screen.price);
		assertEquals("the rest wait for the next round", null, card(Touchable.enabled));
		if (card.creatureData.type.equals("coin"))
			assertEquals(coins + card.creatureData.value, player.coins);
		if (card.creatureData.type.equals("feather"))
			assertEquals(feathers + card.creatureData.value, player.feathers);

		// the other cards are hidden and reshuffled for the next round; short of the price, a tap only says so
		assertTrue("the next round", GdxHost.framesUntil(() -> screen.busy && card(Touchable.enabled) != null, 1000));
		long start = SystemClock.uptimeMillis();
		player.extraCurrency = prices.get(2) - 1;
		ShuffleCard other = card(Touchable.enabled);
		GdxHost.tap(other);
		ShadowLooper.idleMainLooper();
		assertEquals(prices.get(2) - 1, player.extraCurrency);
		assertFalse(other.creatureData.collected);
		assertEquals("the config's price of an extra", "You need 10 extras.", ShadowToast.getTextOfLatestToast());

		// left alone, the round ends on its 16 s timer: the cards turn face up, then they are shuffled again
		assertTrue("the round ends", GdxHost.framesUntil(() -> !screen.busy, 1000));
		assertTrue(SystemClock.uptimeMillis() - start >= 16000);
		assertEquals(null, card(Touchable.enabled));
		assertTrue("and the cards are shuffled again", GdxHost.framesUntil(() -> screen.busy && card(Touchable.enabled) != null, 500));

		// back to the rooms: a room past its end sells its creature for feathers, once
		GdxHost.tap(screen.backButton);
		room.slotData.endTime = player.serverTime;
		assertTrue(GdxHost.framesUntil(() -> room.expired && room.slotButton.isTouchable(), 100));
		player.feathers = room.slotData.price;
		int birds = GameStage.instance.getBirds().size();
		GdxHost.tap(room.slotButton);
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnSkip).performClick();
		assertEquals(0, player.feathers);
		assertTrue("the creature joins the cage", GdxHost.framesUntil(() -> GameStage.instance.getBirds().size() == birds + 1, 500));
		GdxHost.tap(screen.closeButton);
		GdxHost.tap(GameStage.instance.shuffleGroup.getChildren().get(0));
		GdxHost.frames(60);
		assertFalse("reopened, the room no longer sells it", room.slotButton.isTouchable());
		assertEquals("Locked", room.buttonLabel.getText().toString());
	}

	/** the slot of a room whose creature the player can still win */
	static ShuffleScreen.CardSlot roomToWin(ShuffleScreen screen) {
		ShuffleScreen.CardSlot slot = null;
		for (ShuffleScreen.CardSlot s : screen.slots)
			if (ShuffleBoard.isUnlocked(s.slotData.cards.get(s.slotData.cardKey).value))
				slot = s;
		assertNotNull(slot);
		return slot;
	}

	/** a card of the deck that is face down and in that touchable state */
	private static ShuffleCard card(Touchable touchable) {
		for (int r = 0; r < ShuffleBoard.rows; r++)
			for (int c = 0; c < ShuffleBoard.columns; c++)
				if (!ShuffleBoard.cards[r][c].creatureData.collected && ShuffleBoard.cards[r][c].getTouchable() == touchable
						&& !ShuffleBoard.cards[r][c].creatureData.type.equals("creature"))
					return ShuffleBoard.cards[r][c];
		return null;
	}
}
