/*
 * A row view holding a breed log record and its child bird, with the child image fetched off the
 * UI thread. downloadChildImage builds the image URL and starts a BreedLogLoadTask. That task
 * finds or downloads the file through the cache in the background and decodes it. onPostExecute
 * then posts a BreedLogImageUpdater, which calls setImageBitmapById on the target view.
 * resetChildImage puts the basket drawable back into the child image view.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import java.io.File;
import java.io.FileInputStream;

import garteto.cache.CageResources;
import garteto.model.Bird;
import garteto.model.BreedLogData;
import garteto.util.CacheKeys;

public class BreedLogItem extends RelativeLayout{
    private BreedLogData breedLogData;
    private Bird childData;

    public BreedLogItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setBreedLogData(BreedLogData data){
        breedLogData = data;
    }

    public BreedLogData getBreedLogData(){
        return breedLogData;
    }

    public void setChildData(Bird data){
        childData = data;
    }

    public Bird getChildData(){
        return childData;
    }

    public void resetChildImage(){
        ImageView img = (ImageView)(findViewById(R.id.childPetImg));
        img.setImageResource(R.drawable.basket);
    }

    public void downloadChildImage(String imageName, int viewId, String url){
        // The URL is plain concatenation with no separator added; base ".../img/" and name "foal1"
        // give ".../img/foal1.png".
        String imageUrl = url + imageName + ".png";
        BreedLogLoadTask loadTask = new BreedLogLoadTask(viewId);
        loadTask.execute(imageUrl);
    }

    /**
     * The view found by viewId is cast to ImageView, so the id must name an ImageView inside this
     * layout.
     */
    public void setImageBitmapById(Bitmap bitmap,int viewId){
        ImageView img = (ImageView)(findViewById(viewId));
        img.setImageBitmap(bitmap);
    }


    class BreedLogLoadTask extends AsyncTask<String, Void, Bitmap> {

        // the item this task loads into, read by BreedLogImageUpdater
        final BreedLogItem breedLogItem = BreedLogItem.this;
        /**
         * Chosen per task, so one item can load into different image views.
         */
        public int viewId = 0;
        public BreedLogLoadTask(int viewId){
            this.viewId = viewId;
        }
        protected Bitmap doInBackground(String... imageUrl) {
            Bitmap bitmap = null;
            try{
                // The cache path is a fixed folder plus a key derived from the URL, so the same
                // URL always maps to the same cached file.
                String cacheKey = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/"+CacheKeys.keyFor(imageUrl[0]);
                File imageFile = CageResources.getOrDownloadFile(imageUrl[0], cacheKey, null);
                try (FileInputStream fis = new FileInputStream(imageFile)) {
                    bitmap = BitmapFactory.decodeStream(fis);
                }

            }
            catch(Exception e){
                // Any download or decode failure is printed and leaves bitmap null, and that null
                // is still passed on to the view.
                e.printStackTrace();
            }

            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Hands the result to BreedLogImageUpdater through the main activity's runOnUiThread.
            BirdGame.getInstance().mainActivity.runOnUiThread(new BreedLogImageUpdater(this, result));
        }


    }
}
