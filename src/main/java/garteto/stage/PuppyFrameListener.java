package garteto.stage;

import garteto.actors.AnimatedSprite;

/**
 * On the cross-promotion icon's last frame: plays it again from the first.
 */
class PuppyFrameListener implements AnimatedSprite.FrameListener {
    final GameStage stage;

    PuppyFrameListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onFrame(AnimatedSprite self, AnimatedSprite.FrameEvent event) {
        self.showFrameAndPlay(0);
    }
}
