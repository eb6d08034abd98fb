package garteto.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.view.flingview.DressUpItem;
import com.calnoria.ponygame.R;

import garteto.cache.CageResources;
import garteto.manager.Session;
import garteto.model.Bird;

import java.io.File;
import java.io.IOException;

/**
 * The shop's pony picker (dialog 13): the grown-up ponies of the current cage as dress-up items,
 * their pictures loaded off the UI thread. Tapping one makes it the activity's current pony, the
 * one the shop dresses; ShopDialog sets the select and close buttons.
 */
public class PonyPickerDialog extends BaseDialog implements View.OnClickListener {

	private final LinearLayout list;

	public PonyPickerDialog(Context context) {
		super(context, R.style.Theme_Transparent);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		setContentView(R.layout.pony_picker_dialog);
		list = (LinearLayout) findViewById(R.id.pony_list);
		for (Bird bird : Session.getInstance().getCurrentCage().birds) {
			if (bird.growthStage != 3) {
				continue;
			}
			final DressUpItem item = (DressUpItem) LayoutInflater.from(context).inflate(R.layout.dress_up_item, list, false);
			item.setPonyData(bird);
			item.setOnClickListener(this);
			list.addView(item);
			new Thread(new Runnable() {
				public void run() {
					item.loadImage();
				}
			}).start();
		}
	}

	public void onClick(View view) {
		// the picked pony is marked, the others plain
		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}
		view.setBackgroundColor(0x88FFD700);
		BirdGame.getInstance().mainActivity.currentPony = (DressUpItem) view;
	}

	public static class Decoder {

		/**
		 * Decodes a cached picture, sampled down by powers of two while it stays at least the
		 * target's laid-out size. A file that does not decode is deleted from the cache
		 * (cacheFilePath, relative to the storage root) and null is returned.
		 */
		public static Bitmap decode(String cacheFilePath, File file, View target) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getPath(), options);
				int sample = 1;
				while (target.getWidth() > 0 && target.getHeight() > 0
						&& options.outWidth / (sample * 2) >= target.getWidth() && options.outHeight / (sample * 2) >= target.getHeight()) {
					sample *= 2;
				}
				options = new BitmapFactory.Options();
				options.inSampleSize = sample;
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
				if (bitmap == null) {
					throw new IOException("not a picture: " + file);
				}
				return bitmap;
			} catch (Exception e) {
				e.printStackTrace();
				CageResources.deleteCache(cacheFilePath);
				return null;
			}
		}
	}
}
