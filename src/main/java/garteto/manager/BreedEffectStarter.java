/*
 * Starts the hearts and right cloud that BreedEffectLoader prepared and adds both to the gameplay
 * screen, which completes the breeding animation. It does nothing once the BreedEffect is
 * disposed.
 */
package garteto.manager;

import garteto.loading.GameplayScreen;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;

class BreedEffectStarter implements TweenCallback {
    final BreedEffect listener;
    
    BreedEffectStarter(BreedEffect effect) {
        this.listener = effect;
    }
    
    @Override
    public void onEvent(int type, BaseTween<?> event) {
        if (this.listener.disposed) {
            return;
        }
        
        if (this.listener.hearts != null || this.listener.rightCloud != null) {
            this.listener.hearts.start();
            GameplayScreen.instance.addEffect(this.listener.hearts);
            this.listener.rightCloud.start();
            GameplayScreen.instance.addEffect(this.listener.rightCloud);
        }
    }
}
