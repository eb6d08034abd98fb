package garteto.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Draws and updates a particle effect at its place, scaled with the actor.
 */
public class DustActor extends Group {

	private final ParticleEffect effect;

	public DustActor(ParticleEffect effect) {
		this.effect = effect;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		effect.update(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		applyTransform(batch, computeTransform());
		effect.draw(batch);
		resetTransform(batch);
	}
}
