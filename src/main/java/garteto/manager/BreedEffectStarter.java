package garteto.manager;

import garteto.loading.AudioHolder;
import garteto.tween.Callback;
import garteto.tween.TweenEvent;

/**
 * Starts the hearts and the right cloud prepared by BreedEffectLoader, which must run first. Does
 * nothing once the listener is disposed.
 */
class BreedEffectStarter implements Callback {
    final GameListener listener;
    
    BreedEffectStarter(GameListener gameListener) {
        this.listener = gameListener;
    }
    
    @Override
    public void onEvent(int type, TweenEvent event) {
        if (this.listener.disposed) {
            return;
        }
        
        if (this.listener.hearts != null || this.listener.rightCloud != null) {
            this.listener.hearts.start();
            AudioHolder.effectsLayer.addEffect(this.listener.hearts);
            this.listener.rightCloud.start();
            AudioHolder.effectsLayer.addEffect(this.listener.rightCloud);
        }
    }
}
