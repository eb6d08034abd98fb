/*
 * Fetches the image for reward 1 from the on-disk cache or the network and decodes it into the
 * owning InventoryDialog's itemBitmap. It then posts an ImageSetter to the UI thread to show the
 * image. The owner's field carries the bitmap from the worker thread to the UI thread.
 */
package garteto.dialog;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.cache.CageResources;
import garteto.manager.GameManager;
import garteto.util.CacheKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;

class ImageLoaderThread extends Thread{
    

    final InventoryDialog owner;

	ImageLoaderThread(InventoryDialog owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void run() {
        File file = null;
        String url = "http://static.items.example/ponygame/items/" + GameManager.getInstance().getReward(1).itemId + ".png";
        String cacheKey = CacheKeys.keyFor(url);
        // The file name is the key derived from the full URL, placed under the shop cache folder.
        String path = "/Android/data/" + "com.calnoria.ponygame" + "/.cache/" + ".shopcache/" + cacheKey;

        try{
            file = CageResources.getOrDownloadFile(url, path, null);
    		
    		FileInputStream in = new FileInputStream(file);
    		owner.itemBitmap = BitmapFactory.decodeStream(in);
    		in.close();
    		// a file that doesn't decode is fetched again next time
    		if (owner.itemBitmap == null) {
    			CageResources.deleteCache(path);
    		}

			ImageView iv = (ImageView)owner.findViewById(R.id.bg_cont);

			// The image is posted even when decoding failed, and in that case the view receives a
			// null bitmap.
			BirdGame.getInstance().runOnUiThread(new ImageSetter(this, iv));

		}
        catch (MalformedURLException e) {
                e.printStackTrace();
        }
        catch (IOException e) {
                e.printStackTrace();
                // file is non-null only if getOrDownloadFile returned. A failure inside the
                // download therefore leaves the cache alone, while a failed read of the fetched
                // file deletes it.
                if (file != null) {
                        CageResources.deleteCache(path);
                }
        }
        catch (Exception e) {
                e.printStackTrace();
                if (file != null) {
                        CageResources.deleteCache(path);
                }
        }
}
}
