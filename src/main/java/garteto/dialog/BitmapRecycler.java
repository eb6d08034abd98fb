/*
 * Runs on the UI thread for CollectionsDialog.clearBitmaps: it detaches the list's adapter,
 * recycles the item and reward bitmaps only if finished was already set, then sets finished.
 */
package garteto.dialog;

import android.graphics.Bitmap;

import com.socialin.android.DebugLog;

class BitmapRecycler implements Runnable
{
    final CollectionsDialog dialog;
    
    BitmapRecycler(final CollectionsDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        this.dialog.listView.setAdapter(null);
        // On a first run while loading is still going, finished is false, so nothing is recycled.
        // Setting it makes the loader stop and post this again, and that second run recycles. A
        // null entry throws on recycle and the catch skips it.
        if (this.dialog.finished) {
            for (int i = 0; i < this.dialog.itemBitmaps.size(); ++i) {
                final Bitmap bitmap = (Bitmap)this.dialog.itemBitmaps.get(this.dialog.itemBitmaps.keyAt(i));
                try {
                    DebugLog.debug("recycle bitmap colItem");
                    bitmap.recycle();
                }
                catch (Exception ex) {}
            }
            for (int j = 0; j < this.dialog.rewardBitmaps.size(); ++j) {
                final Bitmap rewardBitmap = (Bitmap)this.dialog.rewardBitmaps.get(this.dialog.rewardBitmaps.keyAt(j));
                try {
                    rewardBitmap.recycle();
                }
                catch (Exception ex2) {}
            }
        }
        this.dialog.finished = true;
    }
}
