package garteto.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.calnoria.android.game.ponygame.BirdGame;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.api.ApiClient;
import garteto.dialog.InventoryDialog;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.model.CageItem;
import garteto.model.ItemsData;
import garteto.stage.GameStage;

/**
 * A cage item: the frames of its atlas region, drawn at the item's place. Its entry in
 * items_data.xml (GameStage.itemsData, by item id) gives the side it stands on, which sets the
 * zone: "top" hangs from the ceiling (2), "back" sits on the back wall (3), "left" and "right" on
 * the side walls (4), anything else stands on the floor (1). The entry's y is the baseHeight a
 * floor item is held by, its keyframes animate the item, and its layer (default 0) puts a floor
 * item under the birds (0) or among them. Birds sit at an item through reserve/release, and a
 * feeding bird uses its food (data.value) up through consume.
 */
public class ItemActor extends Group {

	/** what a bite takes from an item's food */
	static final float BITE = 5.0f;
	/** the food of a full feeder */
	static final float FULL = 100.0f;

	public CageItem data;
	public int zone;
	public float depth;
	public float baseHeight;
	/** where a sitting bird's feet go, from the item's left bottom corner */
	public Vector2 seatOffset = new Vector2();
	/** the special collection's reward, shown by the item the Easter intro places ("234") */
	public RewardInfo reward = new RewardInfo();
	protected Array<TextureAtlas.AtlasRegion> frames;
	protected int count;
	protected boolean dragging;
	protected float lastTouchX, lastTouchY, startX, startY;

	private final Image image;
	private boolean rightSide;
	private Image[] boundLines = new Image[4];
	private final ArrayList<PonyActor> occupants = new ArrayList<PonyActor>();
	private ArrayList<HashMap<String, String>> keyframes;
	/** the entry's type ("feeder", "music", "chest" …) */
	private String type;
	private boolean animating;
	private int keyframe;
	private float frameTime;
	private final Vector2 tmp = new Vector2();

	public ItemActor(CageItem data, Array<TextureAtlas.AtlasRegion> frames) {
		this.data = data;
		this.frames = frames;
		image = new Image();
		addActor(image);
		setFrame(0);
		updateBounds();
		ItemsData.ItemData entry = GameStage.instance.itemsData == null ? null : GameStage.instance.itemsData.itemsById.get(data.itemId);
		String side = entry == null ? null : entry.attributes.get("side");
		data.position = side == null ? "bottom" : side;
		if (data.position.equalsIgnoreCase("top")) {
			zone = 2;
		} else if (data.position.equalsIgnoreCase("back")) {
			zone = 3;
		} else if (data.position.equalsIgnoreCase("left") || data.position.equalsIgnoreCase("right")) {
			zone = 4;
			setRightSide(data.position.equalsIgnoreCase("right"));
		} else {
			zone = 1;
		}
		if (entry != null) {
			if (entry.attributes.get("y") != null) {
				baseHeight = Float.parseFloat(entry.attributes.get("y"));
			}
			if (entry.attributes.get("layer") != null) {
				data.layer = Integer.parseInt(entry.attributes.get("layer"));
			}
			keyframes = entry.keyframes;
			type = entry.attributes.get("type");
		}
		// a sitting bird stands at the item's bottom centre
		seatOffset.set(getWidth() / 2.0f, 0.0f);
		animating = data.isAnimated && keyframes != null && keyframes.size() > 0;
	}

	public float getItemX() {
		return getX();
	}

	public float getItemY() {
		return getY();
	}

	public void setItemX(float x) {
		setX(x);
	}

	public void setItemY(float y) {
		setY(y);
	}

	public boolean isRightSide() {
		return rightSide;
	}

	/**
	 * A right-wall item is drawn mirrored.
	 */
	public void setRightSide(boolean right) {
		rightSide = right;
		image.setOrigin(image.getWidth() / 2.0f, 0.0f);
		image.setScaleX(right ? -1.0f : 1.0f);
	}

	/**
	 * The edit-mode guide lines of the item's zone; they show while the item is dragged. Null
	 * entries have no line.
	 */
	public void setBoundLines(Image first, Image second, Image third, Image fourth) {
		boundLines = new Image[] { first, second, third, fourth };
	}

	private void showBoundLines(float alpha) {
		for (Image line : boundLines) {
			if (line != null) {
				line.getColor().a = alpha;
			}
		}
	}

	/**
	 * Floor items other than feeders stand in a walking bird's way.
	 */
	public boolean isBlocking() {
		return zone == 1 && !data.isFeed;
	}

	/**
	 * x and y are stage coordinates.
	 */
	public Actor hitTest(float x, float y) {
		stageToLocalCoordinates(tmp.set(x, y));
		if (tmp.x >= 0 && tmp.y >= 0 && tmp.x < getWidth() && tmp.y < getHeight()) {
			return this;
		}
		return null;
	}

	/**
	 * A tap in hand mode (1) runs onTapped; in item mode (3) the item is picked up for dragging.
	 */
	public void onTouchDown(float x, float y, int pointer, int button) {
		startX = getX();
		startY = getY();
		lastTouchX = x;
		lastTouchY = y;
		if (GameStage.mode == 1) {
			onTapped();
		} else if (GameStage.mode == 3) {
			dragging = true;
			showBoundLines(1.0f);
		}
	}

	/**
	 * Moves the item by the finger's movement since the last event, clamped by the stage.
	 */
	public void onTouchDragged(float x, float y, int pointer) {
		if (dragging) {
			GameStage.instance.placeItemAt(this, getItemX() + x - lastTouchX, getItemY() + y - lastTouchY);
			lastTouchX = x;
			lastTouchY = y;
			updateBounds();
			updateOrder();
		}
	}

	/**
	 * Drops a dragged item; a moved item keeps its new spot (saveSpot).
	 */
	public void onTouchUp(int screenX, int screenY, int pointer) {
		if (dragging) {
			dragging = false;
			showBoundLines(0.0f);
			if (getX() != startX || getY() != startY) {
				saveSpot();
			}
		}
	}

	/**
	 * Marks the cage changed and saves the item where it stands with the cage's level data (by its
	 * id), as CollectableItem saves its own; the cage's next load stands it there.
	 */
	public void saveSpot() {
		GameStage.instance.currentLevel.changed = true;
		try {
			GameStage.instance.currentLevel.levelData.put(data.id, new JSONObject().put("x", getItemX()).put("y", getItemY()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.saveLevel(GameStage.instance.currentLevel.levelData, null);
	}

	/**
	 * A tap in hand mode, by the item's kind: the special collection's item shows the collection's
	 * progress and reward, an empty feeder is filled again and pays (RewardTracker 5), a music item is
	 * charged (1), a chest is opened (9) and another item pays its reward (7).
	 */
	public void onTapped() {
		float x = getX() + getWidth() / 2.0f, y = getY() + getHeight();
		if (data.itemId.equals("234")) {
			BirdGame.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					new InventoryDialog(BirdGame.getInstance().mainActivity, reward, Session.getInstance().player.config.easterClaimFeather).show();
				}
			});
		} else if (data.isFeed) {
			if (data.value == 0.0f) {
				data.value = FULL;
				RewardTracker.getInstance().applyReward(5, data, x, y);
			}
		} else {
			RewardTracker.getInstance().applyReward("music".equals(type) ? 1 : "chest".equals(type) ? 9 : 7, data, x, y);
		}
	}

	public void finish() {
	}

	public void onEmpty() {
	}

	public void changeCount(int delta) {
		count += delta;
		refresh();
		if (count == 0) {
			onEmpty();
		}
	}

	/**
	 * The size follows the shown frame.
	 */
	public void updateBounds() {
		setSize(image.getWidth(), image.getHeight());
	}

	/**
	 * Draws the item behind every sibling lower on the screen and in front of the higher ones.
	 */
	public void updateOrder() {
		if (getParent() == null) {
			return;
		}
		int index = 0;
		for (Actor sibling : getParent().getChildren()) {
			if (sibling != this && sibling.getY() > getY()) {
				index++;
			}
		}
		setZIndex(index);
	}

	public void setFrame(int index) {
		if (frames == null || frames.size == 0) {
			return;
		}
		TextureAtlas.AtlasRegion region = frames.get(Math.min(index, frames.size - 1));
		image.setDrawable(new TextureRegionDrawable(region));
		image.setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	/**
	 * Shows the frame for count.
	 */
	public void refresh() {
		setFrame(count);
	}

	public void stopAnimation() {
		animating = false;
		setFrame(0);
	}

	/**
	 * Items that carry an effect free it here; a plain item has none.
	 */
	public void releaseEffect() {
	}

	public void setFilter(Texture.TextureFilter minFilter, Texture.TextureFilter magFilter) {
		for (TextureAtlas.AtlasRegion region : frames) {
			region.getTexture().setFilter(minFilter, magFilter);
		}
	}

	public List getOccupants() {
		return occupants;
	}

	public void reserve(PonyActor bird) {
		if (!occupants.contains(bird)) {
			occupants.add(bird);
		}
		bird.seat = this;
	}

	public void release(PonyActor bird) {
		occupants.remove(bird);
		if (bird.seat == this) {
			bird.seat = null;
		}
	}

	/**
	 * One bite of the item's food; an item with nothing left is empty.
	 */
	public void consume() {
		data.value = Math.max(0.0f, data.value - BITE);
		if (data.value == 0.0f) {
			onEmpty();
		}
	}

	/**
	 * An animated item steps through its keyframes, each shown for its delay.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (animating) {
			frameTime += delta;
			HashMap<String, String> frame = keyframes.get(keyframe);
			if (frameTime >= Float.parseFloat(frame.get("delay"))) {
				frameTime = 0;
				keyframe = (keyframe + 1) % keyframes.size();
				setFrame(Integer.parseInt(keyframes.get(keyframe).get("frame")));
			}
		}
	}
}
