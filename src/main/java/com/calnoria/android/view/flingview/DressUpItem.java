/*
 * A row view for a bird that loads the bird's image into its ImageView. setPonyData stores the
 * bird and derives the image URL, and loadImage needs that URL to be set first. loadImage fetches
 * the file through the cache, decodes it with PonyPickerDialog.Decoder and posts a
 * DressUpImageUpdater, so the bitmap is set on the UI thread.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import java.io.File;

import garteto.cache.CageResources;
import garteto.dialog.PonyPickerDialog;
import garteto.model.Bird;
import garteto.util.CacheKeys;

public class DressUpItem extends RelativeLayout {
    private Bird ponyData;
    private Bitmap image;
    private String imageUrl;
    private Context context;

    public Bird getPonyData() {
        return ponyData;
    }
    public void setPonyData(Bird data) {
        ponyData = data;
        // Built from imageName, so a name of "pony7" gives ".../birds/pony7.png"; data must be
        // non-null because its imageName is read.
        imageUrl = "http://static.cdn.example/ponygame/birds/" + ponyData.imageName + ".png";
    }
    public DressUpItem(Context context, AttributeSet attrs, int defStyle) {
        // This constructor leaves the context field null, unlike the other two.
        super(context, attrs, defStyle);
    }

    public DressUpItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public DressUpItem(Context context) {
        super(context);
        this.context=context;
    }

    /**
     * The download and decode run on the calling thread, and only the final view update goes
     * through runOnUiThread. Failures are printed and leave the view unchanged.
     */
    public void loadImage(){
        try{
            String cacheKey = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/"+CacheKeys.keyFor(imageUrl);

            File imageFile = CageResources.getOrDownloadFile(imageUrl, cacheKey, null);
            Bitmap bitmap = PonyPickerDialog.Decoder.decode(cacheKey, imageFile, this);
            BirdGame.getInstance().mainActivity.runOnUiThread(new DressUpImageUpdater(this,bitmap));

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setPonyImage(Bitmap bitmap){
        ImageView img = (ImageView)(findViewById(R.id.ponyImg));
        img.setImageBitmap(bitmap);
        image = bitmap;
    }
}
