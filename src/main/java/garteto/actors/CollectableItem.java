/*
 * An item actor with two states, each shown as its own frame. State 1 uses frame 0 and lasts until
 * the item is tapped or finished; state 2 uses frame 1. In GameStage mode 1 a touch collects the
 * item. If rewards are enabled, it reveals and records the pending wall collectible and may add
 * extra currency, then the item moves to state 2. In mode 3 a touch starts dragging it instead.
 * Each real state change marks the level changed, plays a click, applies reward type 9 and saves
 * the level through ApiClient.
 */
package garteto.actors;

import android.util.Log;
import android.util.SparseArray;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

import garteto.api.ApiClient;
import garteto.loading.GameplayScreen;
import garteto.manager.SoundManager;
import garteto.manager.Session;
import garteto.manager.GameManager;
import garteto.manager.CollectibleDisplay;
import garteto.manager.RewardTracker;
import garteto.model.CollectionData;
import garteto.model.CageItem;
import garteto.model.WallItem;
import garteto.stage.GameStage;
import garteto.util.GameConfig;

public class CollectableItem extends ItemActor implements GameConfig {
    /**
     * 1 shows frame 0, 2 shows frame 1. The constructor picks the start state from the marker flag
     * without going through setState, so building an item neither saves nor plays sounds.
     */
    private int state = 2;

    public CollectableItem(CageItem item, Array images, boolean marker) {
        super(item, images);
        if (marker) {
            setFrame(1);
            this.state = 2;
            return;
        }
        setFrame(0);
        this.state = 1;
    }

    public void claimExtraCurrency() {
        if (Session.getInstance().player.config.extraCurrencyEnabled) {
            // rand runs 1 to 100 inclusive and the test is strict. A probability of 30 matches
            // rand 1 to 29, a 29 percent chance.
            int rand = MathUtils.random(1, 100);
            int extraCount = Session.getInstance().player.config.extraCurrencyClaimAmount;
            if (rand < Session.getInstance().player.config.extraCurrencyClaimProbability) {
                RewardTracker.getInstance().applyReward(24, Integer.valueOf(extraCount), true);
                Log.d("index", " claimExtraCurrency = " + extraCount);
            }
        }
    }

    @Override
    public void onTapped() {
        if (this.state == 1 && Session.getInstance().player.config.collectRewardsEnabled) {
            int pos = GameManager.getInstance().getPendingIndex();
            // Index 0 is not treated as pending, so nothing is revealed or marked then.
            if (pos > 0) {
                SparseArray wallData = GameManager.getInstance().getWallItems(pos);
                int id = ((WallItem) wallData.get(pos)).collectionId;
                String imageUri = ((CollectionData) GameManager.getInstance().getCollections().get(id)).imageUri;
                CollectibleDisplay.getInstance().showCollected(getItemX(), getItemY(), wallData, pos, imageUri);
                GameManager.getInstance().markCollected(pos, id);
            }
            claimExtraCurrency();
        }
        // This runs even when collecting is disabled. A second tap in state 2 does nothing,
        // because setState returns early on an unchanged state.
        setState(2);
    }

    @Override
    public void finish() {
        // The level is flagged here as well, so a finish on an item already in state 2 still marks
        // the level changed.
        GameStage.instance.currentLevel.changed = true;
        setState(2);
    }

    @Override
    public void onTouchDragged(float x, float y, int pointer) {
        if (this.dragging) {
            // The move uses the delta since the previous drag event, not since touch down. That is
            // why lastTouch is updated after each move.
            float difX = x - this.lastTouchX;
            float difY = y - this.lastTouchY;
            GameStage.instance.placeItemAt(this, getItemX() + difX, getItemY() + difY);
            this.lastTouchX = x;
            this.lastTouchY = y;
            updateBounds();
            updateOrder();
        }
    }

    @Override
    public void onTouchDown(float x, float y, int pointer, int button) {
        // The start position is kept before any drag moves the item.
        this.startX = getX();
        this.startY = getY();
        this.lastTouchX = x;
        this.lastTouchY = y;
        if (GameStage.mode == 1) {
            onTapped();
        } else if (GameStage.mode == 3) {
            this.dragging = true;
        }
    }

    public void setState(int newState) {
        if (this.state != newState) {
            GameStage.instance.currentLevel.changed = true;
            this.state = newState;
            SoundManager.getInstance().playSound(GameplayScreen.sounds.click);
            RewardTracker.getInstance().applyReward(9, null, getX() + (getWidth() * 0.5f), getY());
            ApiClient.saveLevel(GameStage.instance.currentLevel.levelData, null);
            if (newState == 2) {
                setFrame(1);
            } else {
                setFrame(0);
            }
        }
    }
}
