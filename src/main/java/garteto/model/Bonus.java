package garteto.model;

import org.json.JSONObject;

/**
 * A bonus of a bonus list: {"coins", "exp", "feathers"}.
 */
public class Bonus {

	public Reward reward = new Reward();

	public static class Reward {
		public int coins;
		public int exp;
		public int feathers;
	}

	public Bonus(JSONObject json) {
		reward.coins = json.optInt("coins");
		reward.exp = json.optInt("exp");
		reward.feathers = json.optInt("feathers");
	}
}
