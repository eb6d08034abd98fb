package garteto.dialog;

import static garteto.dialog.BirdDialogTest.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.ponygame.R;

import garteto.actors.PonyActor;
import garteto.manager.Session;
import garteto.model.Cage;
import garteto.model.Player;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

/** Moving a bird to another cage from the bird panel's switch button. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class CageSwitchTest {

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
	}

	/** taps the bird, its switch button and, in the cage picker, the cage */
	static void switchTo(PonyActor bird, Cage cage) {
		GdxHost.tapBird(bird);
		press("switchBtn");
		CageSelectDialog picker = (CageSelectDialog) shown();
		ViewGroup list = (ViewGroup) picker.findViewById(R.id.cage_list);
		assertEquals(2, list.getChildCount());
		assertFalse("the current cage can't be picked", list.getChildAt(0).isEnabled());
		list.findViewWithTag(cage.id).performClick();
		assertFalse(picker.isShowing());
	}

	@Test
	public void aBirdMovesOnlyIntoACageWithRoom() throws Exception {
		startToCage();
		Player player = Session.getInstance().player;
		Cage here = Session.getInstance().getCurrentCage(), other = player.cages.get(1);
		PonyActor star = bird("Star"), bella = bird("Bella");
		android.content.res.Resources res = com.calnoria.android.game.ponygame.BirdGame.getInstance().mainActivity.getResources();

		// the server out of reach: the failed switch is told, and the bird stays
		GameServer.stop();
		try {
			switchTo(bella, other);
			assertTrue(GdxHost.framesUntil(() -> res.getString(R.string.error_request_failed).equals(ShadowToast.getTextOfLatestToast()), 500));
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(GameServer.start()));
		}
		assertNotNull(bird("Bella"));

		// a full cage (20 birds, then more) refuses the bird with its message
		for (int i = 0; i < 20; i++)
			other.addBird(star.pony.copy());
		switchTo(star, other);
		assertEquals(String.format(res.getString(R.string.bird_count_limit_switch_equal), 20), ShadowToast.getTextOfLatestToast());
		other.addBird(star.pony.copy());
		switchTo(bella, other);
		assertEquals(String.format(res.getString(R.string.bird_count_limit_switch_more), 20), ShadowToast.getTextOfLatestToast());
		other.birds.clear();

		// the last bird of a cage stays
		here.birds.remove(bella.pony);
		switchTo(star, other);
		assertEquals(res.getString(R.string.bird_count_switch), ShadowToast.getTextOfLatestToast());
		here.birds.add(bella.pony);
		assertNotNull(bird("Star"));
		assertEquals(0, GameServer.user(player.userId).getJSONArray("cages").getJSONObject(1).getJSONArray("birds").length());

		// a cage with room takes it, here and on the server
		switchTo(bella, other);
		assertTrue(GdxHost.framesUntil(() -> bird("Bella") == null, 500));
		assertEquals(res.getString(R.string.change_cage_success), ShadowToast.getTextOfLatestToast());
		assertTrue(other.birds.contains(bella.pony));
		JSONArray moved = GameServer.user(player.userId).getJSONArray("cages").getJSONObject(1).getJSONArray("birds");
		assertEquals(1, moved.length());
		assertEquals(bella.pony.id, moved.getJSONObject(0).getString("user_parrot_id"));
	}
}
