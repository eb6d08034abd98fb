/*
 * libGDX screen for a race. show builds an 800 by 480 RaceStage and routes input to it, and render
 * steps and draws the stage, then each registered particle effect. dispose tears down the race's
 * particles, the race manager's announcer and instance, the stage and any visible progress dialog.
 * The static instance points at this screen from construction until dispose.
 */
package garteto.loading;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.calnoria.android.game.ponygame.BirdGame;

import java.util.ArrayList;

import garteto.manager.RaceManager;
import garteto.stage.RaceStage;

public class RaceScreen implements Screen {
    /**
     * Set by the constructor and cleared in dispose.
     */
    public static RaceScreen instance = null;
    private RaceStage background;
    /**
     * Raw list of ParticleEffect objects; add and remove keep each effect in it at most once.
     */
    private ArrayList particleEffects = new ArrayList();

    public RaceScreen() {
        instance = this;
    }

    @Override
    public void show() {
        background = new RaceStage(800.0F, 480.0F, false, "1.png");
        Gdx.input.setInputProcessor(background);
    }

    @Override
    public void render(float delta) {
        background.act(delta);
        background.draw();
        // Effects are drawn after the stage, each inside its own begin and end pair, so they
        // appear on top of it.
        for (int i = 0; i < particleEffects.size(); i++) {
            ParticleEffect effect = (ParticleEffect) particleEffects.get(i);
            // Null entries are skipped.
            if (effect != null) {
                background.getBatch().begin();
                effect.draw(background.getBatch(), delta);
                background.getBatch().end();
            }
        }
    }

    public void addParticleEffect(ParticleEffect effect) {
        // The contains check keeps an effect from being drawn twice in one frame.
        if (!particleEffects.contains(effect)) {
            particleEffects.add(effect);
        }
    }

    public void removeParticleEffect(ParticleEffect effect) {
        if (particleEffects.contains(effect)) {
            particleEffects.remove(effect);
        }
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    public void resume() {}

    @Override
    public void dispose() {
        Log.d("devuser", "++++++dispose");
        instance = null;
        // Disposes the scene's effect and drops it from the list; relies on RaceStage.world
        // still being set.
        if (RaceStage.world.getRace().getParticles() != null) {
            RaceStage.world.getRace().getParticles().dispose();
            // The effect is disposed before it is removed, so render no longer draws a disposed
            // effect.
            removeParticleEffect(RaceStage.world.getRace().getParticles());
        }
        RaceManager.getInstance().clearAnnouncer();
        RaceManager.getInstance().setInstance(null);
        background.dispose();
        // A progress dialog left showing is dismissed along with the screen.
        if (BirdGame.getInstance().mainActivity.progressDialog != null
                && BirdGame.getInstance().mainActivity.progressDialog.isShowing()) {
            BirdGame.getInstance().mainActivity.progressDialog.dismiss();
        }
    }

    @Override
    public void hide() {}

    @Override
    public void pause() {}
}
