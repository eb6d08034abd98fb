/*
 * An item actor that shows how many baskets an item holds and rolls them when tapped. In mode 1
 * the count comes from the player's per-item basket list in the session. In mode 2 the count is
 * random, and config can turn the basket off. RollTapListener locks stage input and then calls
 * rollBaskets, which refreshes the count and passes this actor to EasterGiftTask on the Android UI
 * thread. changeCount and onEmpty keep the count and availability in step.
 */
package garteto.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.calnoria.android.game.ponygame.BirdGame;

import java.util.ArrayList;

import garteto.manager.Session;
import garteto.model.CageItem;
import garteto.util.ScreenInfo;

public class BasketItem extends ItemActor {
    /**
     * Turned off by onEmpty once the count reaches zero.
     */
    boolean basketAvailable = false;
    private int basketCount = 0;
    private TextureAtlas.AtlasRegion basketRegion;

    public BasketItem(CageItem item, Array textures) {
        super(item, textures);
        // The basket exists only if the session has a list for this item id or the mode is 2. In
        // any other mode with no list, the count stays 0.
        if (Session.getInstance().player.basketsByItem.get(Integer.parseInt(item.id)) != null || ScreenInfo.mode == 2) {
            this.basketAvailable = true;
            this.basketRegion = item.atlas.findRegion("basketBtn");
            if (ScreenInfo.mode == 1) {
                // In mode 1 the condition above only passes with a non-null list, so size() here
                // never sees a missing entry.
                this.basketCount = Session.getInstance().player.basketsByItem.get(Integer.parseInt(item.id)).size();
            } else if (ScreenInfo.mode == 2) {
                // The constructor rolls 1 to 3, so a fresh mode 2 basket is never empty.
                // rollBaskets rolls 0 to 3.
                this.basketCount = MathUtils.random(1, 3);
            }
            if (ScreenInfo.mode == 2 && !Session.getInstance().player.config.basketsEnabled) {
                this.basketAvailable = false;
            }
            // The shared count from ItemActor starts equal to the basket count, so changeCount
            // counts down from it.
            this.count = this.basketCount;
        }
        refresh();
        addTapListener();
    }

    private void addTapListener() {
        addListener(new RollTapListener(this));
    }

    public void rollBaskets() {
        if (ScreenInfo.mode == 1) {
            if (Session.getInstance().player.basketsByItem.get(Integer.parseInt(this.data.id)) != null) {
                this.basketCount = Session.getInstance().player.basketsByItem.get(Integer.parseInt(this.data.id)).size();
            }
        } else {
            // Mode 1 keeps the old count when the list is gone. Every other mode rerolls.
            this.basketCount = MathUtils.random(0, 3);
        }
        spawnBasket();
    }

    public void spawnBasket() {
        // The basket work runs on the Android UI thread, not the render thread that delivered the
        // tap.
        BirdGame.getInstance().runOnUiThread(new EasterGiftTask(this));
    }

    @Override
    public void changeCount(int value) {
        // In mode 1 the count changes only while the configured list is shorter than the frame
        // count minus one. An item with no entry has an empty list.
        if (ScreenInfo.mode == 2 || Session.getInstance().player.basketsByItem.get(Integer.parseInt(this.data.id), new ArrayList()).size() < this.frames.size - 1) {
            this.count += value;
            refresh();
        }
        if (this.count == 0) {
            onEmpty();
        }
    }

    /** an empty basket shows its empty frame and opens nothing more */
    @Override
    public void onEmpty() {
        this.basketAvailable = false;
    }
}
