package garteto.manager;

import com.socialin.android.DebugLog;

import java.util.ArrayList;

import garteto.model.AdInfo;
import garteto.model.ServerConfig;
import garteto.stage.GameStage;
import garteto.util.GameUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The goals ("install app X" tasks), read from the server file items/goals.json ({"goals":
 * [AdInfo]}, versioned by the config's goal_list_version, at most goal_limit of them). A goal's
 * progress is kept in AppPreferences; it is completed when the progress reaches its target.
 */
public class GoalManager {
	private static GoalManager instance;
	private final ArrayList<AdInfo> goals = new ArrayList<AdInfo>();

	public static GoalManager getInstance() {
		if (instance == null) {
			instance = new GoalManager();
		}
		return instance;
	}

	/** after the user is loaded: reads the goal list */
	public static void load() {
		instance = new GoalManager();
		try {
			ServerConfig config = Session.getInstance().player.config;
			JSONObject data = GameUtils.loadData("items/goals.json", config.goalListVersion > AppPreferences.getInstance().getGoalVersion());
			AppPreferences.getInstance().setGoalVersion(config.goalListVersion);
			JSONArray arr = data.getJSONArray("goals");
			for (int i = 0; i < arr.length() && i < config.goalLimit; i++) {
				instance.goals.add(new AdInfo(arr.getJSONObject(i)));
			}
		} catch (Exception e) {
			DebugLog.error("the goals could not be read", e);
		}
	}

	public ArrayList<AdInfo> getGoals() {
		return goals;
	}

	/** the index of the first goal not completed, or -1 when all are */
	public int getCurrentIndex() {
		for (int i = 0; i < goals.size(); i++) {
			if (!isCompleted(goals.get(i).id)) {
				return i;
			}
		}
		return -1;
	}

	public boolean isCompleted(int goalId) {
		for (AdInfo goal : goals) {
			if (goal.id == goalId) {
				return AppPreferences.getInstance().getGoalProgress(goalId) >= goal.target;
			}
		}
		return false;
	}

	/** fetches the goal's icon and then shows its banner on the stage */
	public void loadGoal(final AdInfo goal) {
		new AdLoader().load(goal.iconUrl, new Runnable() {
			public void run() {
				GameStage.instance.showGoalBanner(goal);
			}
		});
	}

	/** a completed goal pays its reward and the next goal not completed becomes the current one */
	public void markCompleted(AdInfo goal) {
		AppPreferences.getInstance().setGoalProgress(goal.id, goal.target);
		if (!goal.rewardType.equals("none")) {
			RewardTracker.getInstance().applyReward(goal.rewardType.equals("coins") ? 22 : 23, Integer.valueOf(goal.rewardAmount), false);
		}
		int next = getCurrentIndex();
		GameStage.instance.currentGoal = next < 0 ? null : goals.get(next);
	}
}
