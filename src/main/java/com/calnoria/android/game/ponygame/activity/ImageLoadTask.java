/*
 * Background task that fetches an image URL into the shop cache directory, decodes it to a bitmap
 * and hands it to the main activity on the UI thread through SetBitmapTask.
 */
package com.calnoria.android.game.ponygame.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.cache.CageResources;
import garteto.util.CacheKeys;

import java.io.File;
import java.io.FileInputStream;

class ImageLoadTask implements Runnable {

    final MainActivity activity;
    private final String url;

    ImageLoadTask(MainActivity mainActivity, String url) {
        this.activity = mainActivity;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            File file = CageResources.getOrDownloadFile(this.url,
                    "/Android/data/com.calnoria.ponygame/.cache/.shopcache/" + CacheKeys.keyFor(this.url), null);
            Bitmap bitmap;
            // try-with-resources closes the stream even if decoding throws; a null bitmap from
            // undecodable data is still passed on.
            try (FileInputStream in = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            BirdGame.getInstance().mainActivity.runOnUiThread(new SetBitmapTask(this, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
