/*
 * A row view for an elixir that loads the elixir's image into its ImageView. setElixirData stores
 * the record and derives the URL from its id, and loadImage needs that URL to be set first.
 * loadImage finds or downloads the file through the cache, decodes it and posts an
 * ElixirImageUpdater. setElixirImage then shows the bitmap and keeps it for getImgBmp.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import java.io.File;
import java.io.FileInputStream;

import garteto.cache.CageResources;
import garteto.model.Elixir;
import garteto.util.CacheKeys;

public class ElixirItem extends RelativeLayout {
    private Elixir elixirData;
    private Bitmap image;
    private String imageUrl;
    private Context context;
    private boolean loaded = false;
    public ElixirItem(Context context) {
        super(context);
        this.context=context;
    }

    public ElixirItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public ElixirItem(Context context, AttributeSet attrs, int defStyle) {
        // This constructor leaves the context field null, unlike the other two.
        super(context, attrs, defStyle);
    }

    public Elixir getElixirData() {
        return elixirData;
    }
    /**
     * Returns the last bitmap given to setElixirImage, or null before any image has been set.
     */
    public Bitmap getImgBmp(){
        return image;
    }
    public void setElixirData(Elixir data) {
        elixirData = data;
        // An id of 12 gives ".../elixir/12.png".
        imageUrl = "http://static.cdn.example/ponygame/resources/elixir/" + elixirData.id + ".png";
    }

    /**
     * Runs on the calling thread; only the view update is posted to the UI thread. Errors are
     * printed and no image is set.
     */
    public void loadImage(){
        try{
            // Cached directly under .cache rather than in the .shopcache folder that the bird
            // items use.
            String cacheKey = "/Android/data/com.calnoria.ponygame/.cache/"+CacheKeys.keyFor(imageUrl);

            File imageFile = CageResources.getOrDownloadFile(imageUrl, cacheKey, null);
            Bitmap bitmap;
            try (FileInputStream fis = new FileInputStream(imageFile)) {
                bitmap = BitmapFactory.decodeStream(fis);
            }
            BirdGame.getInstance().mainActivity.runOnUiThread(new ElixirImageUpdater(this,bitmap));

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setElixirImage(Bitmap bitmap){
        ImageView img = (ImageView)(findViewById(R.id.elixirImg));
        img.setImageBitmap(bitmap);
        image = bitmap;
    }
}
