package com.calnoria.android.game.ponygame.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calnoria.android.view.flingview.FlingerView;

/**
 * Horizontal pager of full-width screens (its children): the shop's pager with one page a screen. A
 * drag moves them, and on release it eases out to the nearest screen, or to the next one in the
 * direction of a fling.
 */
public class DragableSpace extends FlingerView {

	public DragableSpace(Context context) {
		this(context, null);
	}

	public DragableSpace(Context context, AttributeSet attrs) {
		super(context, attrs, new EaseOutCubicInterpolator());
		setPagesPerScreen(1);
	}

	public int getCurrentScreen() {
		return getPosition();
	}

	public void snapToScreen(int screen) {
		scrollToPosition(screen, true);
	}
}
