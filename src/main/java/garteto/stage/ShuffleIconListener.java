package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import garteto.birds.ShuffleBoard;

/**
 * Tapping the spinning shuffle icon opens the card-shuffle board on the stage.
 */
class ShuffleIconListener extends ClickListener {
    final GameStage stage;

    ShuffleIconListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        ShuffleBoard.start(this.stage);
    }
}
