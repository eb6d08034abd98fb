package garteto.stage;

import java.util.Comparator;

import garteto.actors.ItemActor;

/**
 * Orders items by depth. Float.compare also orders the NaN and infinite depths the wall zones can
 * produce, so the order stays consistent.
 */
class ItemDepthComparator implements Comparator<ItemActor> {
    final GameStage stage;

    ItemDepthComparator(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public int compare(ItemActor a, ItemActor b) {
        return Float.compare(a.depth, b.depth);
    }
}
