package garteto.actors;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * A reward on the stage worth expValue experience at the price of coinValue coins (RewardTracker
 * type 2); touching it tells the listener.
 */
public class Reward extends Actor {

	public interface TouchEventListener {
		void onRewardTouched(Reward r, float x, float y);
	}

	public int expValue;
	public int coinValue;
	public TouchEventListener listener;

	public Reward() {
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (listener != null) {
					listener.onRewardTouched(Reward.this, x, y);
				}
				return true;
			}
		});
	}
}
