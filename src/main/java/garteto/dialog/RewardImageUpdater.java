package garteto.dialog;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calnoria.ponygame.R;
import garteto.model.CollectionData;

/**
 * Refreshes the reward image and up to five item slots of one collection in the CollectionsDialog
 * (the dialog's adapter does the same per row); the dialog posts it for its top row once its images
 * have loaded. Any slot whose bitmaps are not loaded yet is cleared to no image.
 */
class RewardImageUpdater implements Runnable
{
    final CollectionsDialog dialog;
    private final CollectionData collection;
    
    RewardImageUpdater(final CollectionsDialog dialog, final CollectionData collection) {
        this.dialog = dialog;
        this.collection = collection;
    }
    
    @Override
    public void run() {
        if (this.dialog.rewardsLoaded) {
            ((ImageView)this.dialog.findViewById(R.id.img_reward)).setImageBitmap((Bitmap)this.dialog.rewardBitmaps.get(this.collection.id));
        }
        else {
            ((ImageView)this.dialog.findViewById(R.id.img_reward)).setImageBitmap((Bitmap)null);
        }
        for (int i = 0; i < this.collection.items.size(); ++i) {
            final int key = this.collection.items.keyAt(i);
            ImageView imageView = null;
            // The slot comes from the loop position i, not from the key, so slots follow the
            // SparseArray's ascending key order.
            switch (i) {
                case 0: {
                    imageView = (ImageView)this.dialog.findViewById(R.id.img_bg1);
                    break;
                }
                case 1: {
                    imageView = (ImageView)this.dialog.findViewById(R.id.img_bg2);
                    break;
                }
                case 2: {
                    imageView = (ImageView)this.dialog.findViewById(R.id.img_bg3);
                    break;
                }
                case 3: {
                    imageView = (ImageView)this.dialog.findViewById(R.id.img_bg4);
                    break;
                }
                case 4: {
                    imageView = (ImageView)this.dialog.findViewById(R.id.img_bg5);
                    break;
                }
            }
            // The loaded flag is checked again for each slot, so a slot shows its bitmap only
            // after loading has finished.
            if (this.dialog.backgroundsLoaded) {
                imageView.setImageBitmap((Bitmap)this.dialog.itemBitmaps.get(key));
            }
            else {
                imageView.setImageBitmap((Bitmap)null);
            }
        }
    }
}
