package garteto.manager;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.loading.GameplayScreen;
import garteto.util.CountdownTimer;

/**
 * The breeding effect at one point: a cloud at once, hearts and a second cloud a second later;
 * after five seconds the effects go and, three seconds after that, the breeding dialog (9) opens.
 */
public class BreedEffect {
	public boolean disposed;
	public ParticleEffect leftCloud;
	public ParticleEffect hearts;
	public ParticleEffect rightCloud;

	public BreedEffect(float x, float y) {
		Timeline.createSequence().push(Tween.call(new BreedEffectLoader(this, x, y))).pushPause(1.0f)
				.push(Tween.call(new BreedEffectStarter(this))).start(BirdGame.getInstance().stage);
		BirdGame.getInstance().addUpdateable(new CountdownTimer(5.0f, new ClosedCallback(this)));
	}

	public void onClosed() {
		disposed = true;
		ParticleEffect[] effects = {leftCloud, hearts, rightCloud};
		for (ParticleEffect effect : effects) {
			if (effect != null) {
				GameplayScreen.instance.removeEffect(effect);
			}
		}
		BirdGame.getInstance().runOnUiThread(new DelayedDialogTask(this));
	}
}
