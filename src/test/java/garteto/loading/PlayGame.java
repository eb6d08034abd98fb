/*
 * Runs the game for a number of frames and prints what the player would see as it changes. Each
 * frame, show() compares the current screen, the loading label, the cage's bird count and the
 * latest showing Android dialog with the last values it printed. It prints a line, prefixed with
 * the frame index, only when one of them differs. The fields below hold that last-printed state
 * across frames.
 */
package garteto.loading;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;

import garteto.actors.Button2;
import garteto.actors.PonyActor;
import garteto.stage.GameStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the stand-in game server on 127.0.0.1, MainActivity under Robolectric as the
 * Android host, frames driven as the GL thread would. Prints each screen and Android dialog as it appears
 * until -Dframes frames (default 600) have run. Not part of the test suite (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class PlayGame {

	/**
	 * Last printed screen, loading text, dialog and bird count; birds starts at -1 so the first
	 * cage seen is always printed.
	 */
	private Screen screen;
	private String loading;
	private Dialog dialog;
	private int birds = -1;

	@Test
	public void play() throws Exception {
		// in play the config's Easter event is on; the tests turn it off
		System.setProperty("standin.easter", System.getProperty("standin.easter", "1"));
		// Prints the port that startServer returns.
		System.out.println("server on 127.0.0.1:" + GdxHost.startServer());
		GdxHost.startGame();
		// Reads the frames system property and falls back to 600 when it is not set.
		int frames = Integer.getInteger("frames", 600);
		for (int i = 0; i < frames; i++) {
			// A condition that is never true with a limit of 1 is used only to run a single frame;
			// the result is ignored.
			GdxHost.framesUntil(() -> false, 1);
			show(i);
		}
	}

	private void show(int frame) {
		Screen now = BirdGame.getInstance().getScreen();
		if (now != screen) {
			screen = now;
			System.out.println("[" + frame + "] screen: " + (now == null ? "none" : now.getClass().getSimpleName()));
		}
		// loadingLabel can still be null on a LoadingScreen before it builds its label.
		if (now instanceof LoadingScreen && ((LoadingScreen) now).loadingLabel != null) {
			String text = ((LoadingScreen) now).loadingLabel.getText().toString();
			// loading starts as null, so the first label text always prints.
			if (!text.equals(loading))
				System.out.println("[" + frame + "] loading: " + (loading = text));
		}
		// GameplayScreen.instance is compared by identity, so the cage line prints only on that
		// screen and only when the bird count changes.
		if (now == GameplayScreen.instance && GameStage.instance != null && GameStage.instance.getBirds().size() != birds) {
			birds = GameStage.instance.getBirds().size();
			StringBuilder s = new StringBuilder("[" + frame + "] cage: birds");
			for (Object bird : GameStage.instance.getBirds())
				s.append(" '").append(((PonyActor) bird).pony.name).append("'");
			s.append("; buttons");
			buttons(GameStage.instance.getRoot(), s);
			System.out.println(s);
		}
		Dialog latest = ShadowDialog.getLatestDialog();
		// Only a newly latest dialog that is showing is printed, so a dismissed dialog that stays
		// latest is not printed again.
		if (latest != dialog && latest != null && latest.isShowing()) {
			dialog = latest;
			StringBuilder s = new StringBuilder("[" + frame + "] dialog " + latest.getClass().getSimpleName() + ":");
			texts(latest.getWindow().getDecorView(), s);
			System.out.println(s);
		}
	}

	private static void buttons(Group group, StringBuilder s) {
		for (Actor actor : group.getChildren()) {
			// Visible Button2 actors print their atlas region name, or "button" when the region is
			// not an AtlasRegion. Groups are searched even when hidden, since only the Button2
			// check tests visibility.
			if (actor instanceof Button2 && actor.isVisible())
				s.append(" ").append(((Button2) actor).region instanceof TextureAtlas.AtlasRegion
						? ((TextureAtlas.AtlasRegion) ((Button2) actor).region).name : "button");
			if (actor instanceof Group)
				buttons((Group) actor, s);
		}
	}

	private static void texts(View view, StringBuilder s) {
		// Only shown TextViews with non-empty text are listed; the walk covers the whole view tree
		// in child order.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			s.append(" '").append(((TextView) view).getText()).append("'");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), s);
	}
}
