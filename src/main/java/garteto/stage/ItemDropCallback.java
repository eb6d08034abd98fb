package garteto.stage;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import garteto.actors.ItemActor;

/**
 * End of an item's drop into a non-scrolling cage: the item leaves the stage root, where it fell,
 * for its zone's content layer. stageContent sits at x 0 on such cages, so its place is kept.
 */
class ItemDropCallback implements TweenCallback {
    final GameStage stage;
    final ItemActor item;

    ItemDropCallback(GameStage stage, ItemActor item) {
        this.stage = stage;
        this.item = item;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        this.stage.attachItem(this.item);
    }
}
