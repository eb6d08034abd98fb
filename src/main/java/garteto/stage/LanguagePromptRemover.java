package garteto.stage;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * End of the language prompt's fade-out: removes the prompt. The timed fade may end after a
 * button already removed it.
 */
class LanguagePromptRemover implements TweenCallback {
    final GameStage stage;

    LanguagePromptRemover(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        if (this.stage.langGroup != null) {
            this.stage.langGroup.remove();
            this.stage.langGroup = null;
        }
    }
}
