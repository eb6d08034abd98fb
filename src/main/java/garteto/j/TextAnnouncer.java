/*
 * Queues labels and shows them one at a time on the race layer. Each banner call builds a label
 * whose action sequence ends in finished. finished removes the label, fires listener if the label
 * ended a countdown, and puts the next queued label on the layer. current holds the label on
 * screen, and null lets a new banner start at once.
 */
package garteto.j;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import garteto.screens.GameWorld;
import garteto.util.CacheKeys;
import garteto.util.ScreenInfo;

/**
 * Big text shown over the race, one banner after another: each fades in, stays for its duration
 * and fades out. The "countdown" style counts down from the number given to 1, one number per
 * duration, and then fires listener.
 */
public class TextAnnouncer {
	public EventListener listener;
	private final Group layer;
	private final ArrayList<Label> queue = new ArrayList<Label>();
	private final ArrayList<Label> countdownEnds = new ArrayList<Label>();
	private Label current;

	public TextAnnouncer(GameWorld world) {
		this.layer = world.getRace();
	}

	public void show(String text, String font, float duration) {
		show(text, font, "simple", "center", duration);
	}

	public void show(String text, String font, String style, String align) {
		show(text, font, style, align, 1.0f);
	}

	public void show(String text, String font, String style, String align, float duration) {
		if (style.equals("countdown")) {
			// For example, text "3" queues 3, 2 and 1, and only the label "1" is recorded, so
			// listener fires after it fades out. Text "0" queues nothing, and non-numeric text
			// throws NumberFormatException.
			for (int n = Integer.parseInt(text); n >= 1; n--) {
				Label label = banner(String.valueOf(n), font, align, duration);
				if (n == 1) {
					countdownEnds.add(label);
				}
			}
		} else {
			banner(text, font, align, duration);
		}
	}

	private Label banner(String text, String font, String align, float duration) {
		final Label label = CacheKeys.createLabel(font, text);
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		// Here screenSize[0] serves as the height and screenSize[1] as the width. "center" puts
		// the label's middle at half height; any other align puts its top half a label height
		// below the top edge.
		float y = align.equals("center") ? ScreenInfo.screenSize[0] / 2 : ScreenInfo.screenSize[0] - label.getHeight();
		label.setPosition((ScreenInfo.screenSize[1] - label.getWidth()) / 2, y - label.getHeight() / 2);
		// The label starts transparent so that fadeIn reveals it. Its actions only run once next
		// adds it to the layer, so queued labels wait.
		label.getColor().a = 0;
		label.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.delay(duration), Actions.fadeOut(0.1f), Actions.run(new Runnable() {
			public void run() {
				finished(label);
			}
		})));
		queue.add(label);
		if (current == null) {
			next();
		}
		return label;
	}

	private void finished(Label label) {
		label.remove();
		current = null;
		// remove returns true only for a recorded countdown end, so ordinary banners never fire
		// listener.
		if (countdownEnds.remove(label) && listener != null) {
			listener.handle(new Event());
		}
		next();
	}

	private void next() {
		if (!queue.isEmpty()) {
			current = queue.remove(0);
			layer.addActor(current);
		}
	}

	public void dispose() {
		if (current != null) {
			current.remove();
			current = null;
		}
		// Queued labels were never added to the layer, so clearing the lists drops them, and a
		// pending countdown's listener will not fire.
		queue.clear();
		countdownEnds.clear();
	}
}
