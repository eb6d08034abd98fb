package garteto.manager;

import com.calnoria.android.game.ponygame.BirdGame;

import offerwall.OfferWall;

/** "Earn feathers": opens the offer wall, whose completed offers pay feathers. */
public class FeatherManager {
	private static FeatherManager instance;

	public static FeatherManager getInstance() {
		if (instance == null) {
			instance = new FeatherManager();
		}
		return instance;
	}

	public void showEarnFeathers() {
		OfferWall.show(BirdGame.getInstance().mainActivity, Session.getInstance().player.userId);
	}
}
