/*
 * Fills flower collection 2 to its required counts and one candy of collection 1, then opens the
 * collections dialog from the top panel button. Only the complete row may show its trade-in
 * button. Pressing it closes the dialog and zeroes that collection's counters, both in the
 * GameManager counters and in AppPreferences. It also applies the reward background locally and in
 * the server's user record, while the cage's item count stays the same on both sides. All checks
 * read shared singletons (GameManager, Session, GameStage.instance) and the server record found by
 * the player's userId.
 */
package garteto.dialog;

import static garteto.dialog.BirdDialogTest.*;
import static org.junit.Assert.*;

import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.ponygame.R;

import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.GameManager;
import garteto.model.CandyCounter;
import garteto.model.Cage;
import garteto.stage.GameStage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.GameServer;

/** The collections dialog of the top panel. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class CollectionsTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	@Test
	public void aFullCollectionIsTradedInForItsReward() throws Exception {
		MainActivity activity = startToCage();
		GameManager collections = GameManager.getInstance();
		// collection 2 ("Flowers", its reward the background "2") collected in full, collection 1 in part
		SparseArray<CandyCounter> flowers = collections.getCandies(2);
		// The inner loop ends only once repeated markCollected calls have raised each candy's
		// collected count to its required value.
		for (int i = 0; i < flowers.size(); i++)
			while (flowers.valueAt(i).collected < flowers.valueAt(i).required)
				collections.markCollected(flowers.keyAt(i), 2);
		// Collection 1 gets one candy only, so its row must keep the trade-in button hidden.
		collections.markCollected(collections.getCandies(1).keyAt(0), 1);
		Cage cage = Session.getInstance().getCurrentCage();
		// Cage item counts, local and on the server, are taken before the trade-in so the end of
		// the test can show that the reward added no item.
		int items = cage.items.size();
		String userId = Session.getInstance().player.userId;
		int served = GameServer.user(userId).getJSONArray("cages").getJSONObject(0).getJSONArray("items").length();

		activity.findViewById(R.id.btn_show_collections).performClick();
		CollectionsDialog dialog = (CollectionsDialog) shown();
		ListView list = (ListView) dialog.findViewById(R.id.list_view_collections);
		// Waits up to 200 frames for the list to build both rows: row 0 is the partial collection
		// and row 1 is the full one.
		assertTrue(GdxHost.framesUntil(() -> list.getChildCount() == 2, 200));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btn_trade_in).getVisibility());
		View tradeIn = list.getChildAt(1).findViewById(R.id.btn_trade_in);
		assertEquals(View.VISIBLE, tradeIn.getVisibility());
		tradeIn.performClick();
		assertFalse(dialog.isShowing());
		// flowers is the same SparseArray read earlier, so zero here means the trade-in reset the
		// live counters.
		for (int i = 0; i < flowers.size(); i++) {
			assertEquals(0, flowers.valueAt(i).collected);
			assertEquals(0, AppPreferences.getInstance().getCollectedCount(flowers.keyAt(i)));
		}
		// the reward, the background "2", becomes the cage's background, on the server too; no item comes
		assertTrue(GdxHost.framesUntil(() -> "backgrounds/2.png".equals(GameStage.instance.currentLevel.themeImage), 500));
		assertEquals("2", Session.getInstance().player.currentItemId);
		assertEquals("backgrounds/2.png", GameServer.user(userId).getJSONArray("cages").getJSONObject(0).getString("theme"));
		assertEquals(items, cage.items.size());
		assertEquals(served, GameServer.user(userId).getJSONArray("cages").getJSONObject(0).getJSONArray("items").length());
	}
}
