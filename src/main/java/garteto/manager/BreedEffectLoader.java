/*
 * Builds the breeding particle effects at one point when its tween event fires, and stores them in
 * the shared BreedEffect fields. Only the left cloud is started and handed to the gameplay screen
 * here. The hearts and right cloud are loaded and placed but wait for BreedEffectStarter, which
 * reads those fields and so has to fire after this callback.
 */
package garteto.manager;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

import garteto.loading.GameplayScreen;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class BreedEffectLoader implements TweenCallback {
    private final float posX;
    private final float posY;
    final BreedEffect listener;
    
    BreedEffectLoader(BreedEffect effect, float posX, float posY) {
        this.listener = effect;
        this.posX = posX;
        this.posY = posY;
    }
    
    @Override
    public void onEvent(int type, BaseTween<?> event) {
        // If the BreedEffect was disposed before the tween fired, nothing is loaded or added to
        // the screen.
        if (!this.listener.disposed) {
            this.listener.leftCloud = new ParticleEffect();
            // The second handle is the directory where ParticleEffect looks for the effect's
            // images; both clouds load the same effect file.
            this.listener.leftCloud.load(Gdx.files.getFileHandle("gfx/breed_anim/breed_cloud", Files.FileType.Internal), Gdx.files.getFileHandle("gfx/breed_anim", Files.FileType.Internal));
            this.listener.leftCloud.setPosition(this.posX, this.posY);
            this.listener.leftCloud.start();
            GameplayScreen.instance.addEffect(this.listener.leftCloud);
            this.listener.hearts = new ParticleEffect();
            this.listener.hearts.load(Gdx.files.getFileHandle("gfx/breed_anim/hearts", Files.FileType.Internal), Gdx.files.getFileHandle("gfx/breed_anim", Files.FileType.Internal));
            this.listener.hearts.setPosition(this.posX, this.posY);
            this.listener.rightCloud = new ParticleEffect();
            this.listener.rightCloud.load(Gdx.files.getFileHandle("gfx/breed_anim/breed_cloud", Files.FileType.Internal), Gdx.files.getFileHandle("gfx/breed_anim", Files.FileType.Internal));
            this.listener.rightCloud.setPosition(this.posX, this.posY);
        }
    }
}
