package garteto.manager;

import android.util.SparseIntArray;

import com.socialin.android.DebugLog;

import garteto.model.Cage;

/**
 * The game's analytics: each call records an event by its code (e.g. 1 a bird's kind, 10 a
 * cage, 18 coins) with its values, counts it and writes it to the log; refresh() sends the
 * counts to the log. Also holds the goals switch and the building on show.
 */
public class GameAnalytics {
	private static GameAnalytics instance;
	public boolean goalsDisabled;
	public Cage building;
	private final SparseIntArray counts = new SparseIntArray();

	public static GameAnalytics getInstance() {
		if (instance == null) {
			instance = new GameAnalytics();
		}
		return instance;
	}

	public void trackEvent(int event, Object value) {
		record(event, String.valueOf(value));
	}

	public void trackEvent(int event, String label, int value) {
		record(event, label + " " + value);
	}

	public void trackEvent(int event, int a, int b, int c, Object extra) {
		record(event, a + " " + b + " " + c + " " + extra);
	}

	public void resetEvent(int event) {
		counts.delete(event);
	}

	public void refresh() {
		DebugLog.debugTag("GameAnalytics", "event counts: ", counts);
	}

	public void setBuilding(Cage building) {
		this.building = building;
		DebugLog.debugTag("GameAnalytics", "building: ", building.name);
	}

	private void record(int event, String values) {
		counts.put(event, counts.get(event) + 1);
		DebugLog.debugTag("GameAnalytics", "event ", event, ": ", values);
	}
}
