/*
 * Starts a new player in the cage, checks that a basket and a collectible are present, and drives
 * the server's offer through the prize button. At 299 coins, one short of the 300 price, buying
 * leads to the coin shop and charges nothing. At 500 coins the purchase charges 300, credits 100
 * coins and 5 feathers, adds a third pony and ends the offer on the server. first() finds the
 * prize and buy buttons by type, so the checks depend on the order of the stage's children.
 */
package garteto.dialog;

import static garteto.dialog.BirdDialogTest.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.ponygame.R;

import garteto.actors.BasketItem;
import garteto.actors.PonyActor;
import garteto.actors.CollectableItem;
import garteto.manager.Session;
import garteto.model.Player;
import garteto.stage.GameStage;

import standin.GameServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The special offer the server makes a new player: the cage's prize button opens it, its buy button buys it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class SpecialOfferTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	/**
	 * Searches depth first: each actor is tested before its children, and the first match in child
	 * order is returned, or null if there is none. A TextButton is also a Button, so whichever
	 * comes first in the tree is returned when searching for Button.
	 */
	static <T extends Actor> T first(Group group, Class<T> type) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor))
				return type.cast(actor);
			T inner = actor instanceof Group ? first((Group) actor, type) : null;
			if (inner != null)
				return inner;
		}
		return null;
	}

	@Test
	public void anOffersPonyJoinsTheCageAndTheBoughtOfferEnds() throws Exception {
		startToCage();
		Player player = Session.getInstance().player;
		assertNotNull("a friend left a basket in the new player's cage", first(GameStage.instance.getRoot(), BasketItem.class));
		assertNotNull("and there is a collectible to pick", first(GameStage.instance.getRoot(), CollectableItem.class));

		// the server's offer: Misty, 100 coins and 5 feathers for 300 coins; too few coins: the coin shop, nothing charged
		player.coins = 299;
		GdxHost.tap(first(GameStage.instance.getRoot(), Button.class));
		assertTrue(SpecialOfferDialog.isShowing());
		GdxHost.tap(first(GameStage.instance.getRoot(), TextButton.class));
		assertFalse(SpecialOfferDialog.isShowing());
		// The confirm dialog's btnSkip proceeds: with too few coins it leads to the coin shop, and
		// with enough coins it completes the purchase.
		shown().findViewById(R.id.btnSkip).performClick();
		assertTrue(shown() instanceof CoinShopDialog);
		shown().dismiss();
		assertEquals(299, player.coins);

		player.coins = 500;
		GdxHost.tap(first(GameStage.instance.getRoot(), Button.class));
		GdxHost.tap(first(GameStage.instance.getRoot(), TextButton.class));
		shown().findViewById(R.id.btnSkip).performClick();
		// 500 - 300 price + 100 bonus = 300 coins.
		assertEquals(500 - 300 + 100, player.coins);
		// A new player's 20 feathers plus the offer's 5.
		assertEquals(20 + 5, player.feathers);
		// The pony joins through the game loop; the cage goes from two birds to three within 1000
		// frames.
		assertTrue(GdxHost.framesUntil(() -> GameStage.instance.getBirds().size() == 3, 1000));
		assertEquals("Misty", ((PonyActor) GameStage.instance.getBirds().get(2)).pony.name);
		assertEquals(3, GameServer.user(player.userId).getJSONArray("cages").getJSONObject(0).getJSONArray("birds").length());
		assertFalse("the prize button is gone", GameStage.instance.hidePrize(false));
		assertEquals("the server offers it no more", 0, GameServer.user(player.userId).getJSONArray("offers").length());
	}
}
