/*
 * A row view holding a bird, a blocked flag and the bird's image. setBirdData derives the image
 * URL, which loadImage and loadFlippedImage need first. Each of those starts a PetImageLoadTask
 * that finds and decodes the file through the cache in the background. The task then passes the
 * bitmap to a PetImageUpdater on the UI thread. setPetImage shows a bitmap and keeps it for
 * getImgBmp, and flipHorizontally returns a mirrored copy of a bitmap.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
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
import garteto.util.CacheKeys;

public class PetLabItem extends RelativeLayout {
    private Bird birdData;
    private Bitmap image;
    private String imageUrl;
    /**
     * Only stored and returned here; it stays false until setBlockedFlag is called.
     */
    private boolean blockedFlag = false;
    private Context context;


    public PetLabItem(Context context){
        super(context);
        this.context = context;
    }

    public PetLabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PetLabItem(Context context, AttributeSet attrs, int defStyle) {
        // This constructor leaves the context field null, unlike the other two.
        super(context, attrs, defStyle);
    }

    public boolean  getBlockedFlag(){
        return blockedFlag;
    }

    public void setBlockedFlag(boolean flag){
        blockedFlag = flag;
    }

    public Bird getBirdData() {
        return birdData;
    }

    public Bitmap getImgBmp(){
        return image;
    }

    public void setBirdData(Bird data) {
        birdData = data;
        // A bird whose imageName is "pony3" gives ".../birds/pony3.png".
        imageUrl = "http://static.cdn.example/ponygame/birds/" + data.imageName + ".png";

    }



    public void loadImage(){

        // The two loaders differ only in the flag passed to PetImageLoadTask, which is kept in its
        // flipped field.
        PetImageLoadTask loadTask = new PetImageLoadTask(false);
        loadTask.execute(imageUrl);
    }

    public void loadFlippedImage(){
        PetImageLoadTask loadTask = new PetImageLoadTask(true);
        loadTask.execute(imageUrl);
    }

    /**
     * Scaling by (-1, 1) mirrors the x axis, and createBitmap applies that with filtering into a
     * new bitmap. A 100x80 source gives a 100x80 copy with its left edge now on the right.
     */
    public Bitmap flipHorizontally(Bitmap src){
        Matrix m = new Matrix();
        m.postScale(-1, 1);

        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
    }

    public void setPetImage(Bitmap bitmap){
        ImageView img = (ImageView)(findViewById(R.id.petImg));
        img.setImageBitmap(bitmap);
        image = bitmap;
    }


    class PetImageLoadTask extends AsyncTask<String, Void, Bitmap> {

        final PetLabItem petLabItem = PetLabItem.this;
        public boolean flipped = false;
        public PetImageLoadTask(boolean flipped){
            this.flipped = flipped;
        }
        protected Bitmap doInBackground(String... imageUrl) {
            Bitmap bitmap = null;
            try{
                // Uses the same .shopcache folder and URL-derived key scheme as BreedLogItem, so
                // equal URLs share one cached file.
                String cacheKey = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/"+CacheKeys.keyFor(imageUrl[0]);
                File imageFile = CageResources.getOrDownloadFile(imageUrl[0], cacheKey, null);
                try (FileInputStream fis = new FileInputStream(imageFile)) {
                    bitmap = BitmapFactory.decodeStream(fis);
                }

            }
            catch(Exception e){
                // Failures are printed and return null, and that null is still passed on as the
                // result.
                e.printStackTrace();
            }

            return bitmap;
        }

        protected void onPostExecute(Bitmap result) {
            // Hands this task and its result to a PetImageUpdater through the main activity's
            // runOnUiThread.
            BirdGame.getInstance().mainActivity.runOnUiThread(new PetImageUpdater(this, result));
        }


    }
}
