package garteto.manager;

import android.util.SparseArray;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calnoria.android.game.ponygame.BirdGame;

import garteto.actors.ScaledImage;
import garteto.actors.SlidingPanel;
import garteto.model.CandyCounter;
import garteto.model.CollectedItem;
import garteto.model.CollectionData;
import garteto.model.WallItem;
import garteto.stage.GameStage;
import garteto.util.CountdownTimer;

/**
 * Shows a collectible the player just got: the panel of its collection slides in with the counts,
 * and the collectible flies from where it was won into its holder. A second later the handler's
 * callback closes the panel; a touch on the stage clears that callback.
 */
public class CollectibleDisplay {
	/** the size of a collectible in the panel, and the scale that shrinks its image to it */
	public static float itemSize = 40;
	public static float itemScale = 1;
	private static CollectibleDisplay instance;
	/** the panel images of the collectibles, by id (gfx/collectibles/collectible&lt;id&gt;.png) */
	public SparseArray<Image> itemImages = new SparseArray<Image>();
	public final Handler handler = new Handler();
	private SlidingPanel panel;

	/** runs its callback once, unless it was cleared before */
	public static class Handler implements CountdownTimer.TickListener {
		private Runnable callback;

		public void setCallback(Runnable callback) {
			this.callback = callback;
		}

		public void onTick(CountdownTimer timer) {
			if (callback != null) {
				callback.run();
				callback = null;
			}
		}
	}

	public static CollectibleDisplay getInstance() {
		if (instance == null) {
			instance = new CollectibleDisplay();
		}
		return instance;
	}

	public void loadItemImage(int itemId) {
		Texture texture = new Texture(Gdx.files.internal("gfx/collectibles/collectible" + itemId + ".png"));
		Image image = new Image(texture);
		image.setSize(itemSize, itemSize);
		itemScale = itemSize / texture.getWidth();
		itemImages.put(itemId, image);
	}

	/** the collectible at wall place pos, won at (x, y); imageUri is its collection's image */
	public void showCollected(float x, float y, SparseArray wallData, int pos, String imageUri) {
		CollectionData collection = GameManager.getInstance().getCollections().get(((WallItem) wallData.get(pos)).collectionId);
		SparseArray<CollectedItem> results = new SparseArray<CollectedItem>();
		ScaledImage holder = new ScaledImage();
		for (int i = 0; i < collection.items.size(); i++) {
			CandyCounter item = collection.items.valueAt(i);
			results.put(item.id, new CollectedItem(item.id, item.id == pos ? item.collected + 1 : item.collected, i + 1));
			if (item.id == pos) {
				holder.row = i + 1;
			}
		}
		if (itemImages.get(pos) == null) {
			loadItemImage(pos);
		}
		holder.setRegion(new TextureRegion(((TextureRegionDrawable) itemImages.get(pos).getDrawable()).getRegion()));
		holder.setPosition(x, y);
		GameStage.instance.addActor(holder);
		if (panel == null) {
			panel = new SlidingPanel();
		}
		panel.setText(collection.name);
		panel.populate(results);
		panel.showFor(holder);
		handler.setCallback(new Runnable() {
			public void run() {
				panel.close(null);
			}
		});
		BirdGame.getInstance().addUpdateable(new CountdownTimer(1.0f, handler));
	}

	public void release() {
		for (int i = 0; i < itemImages.size(); i++) {
			((TextureRegionDrawable) itemImages.valueAt(i).getDrawable()).getRegion().getTexture().dispose();
		}
		handler.setCallback(null);
		instance = null;
	}
}
