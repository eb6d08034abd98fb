package garteto.stage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * The scroll slider moved: scrolls the content to the slider's share of the scroll range, the
 * inverse of clampScroll. setScrollX acts only while the finger is on the slider (scrollLocked), so
 * clampScroll's own setValue does not feed back.
 */
class SliderChangeListener extends ChangeListener {
    final GameStage stage;

    SliderChangeListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void changed(ChangeEvent event, Actor actor) {
        this.stage.setScrollX(-this.stage.scrollSlider.getValue() / 100.0F * this.stage.scrollRange);
    }
}
