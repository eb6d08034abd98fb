/*
 * Posted to the UI thread by the collections loader so rows redraw with the item images now
 * loaded.
 */
package garteto.dialog;

class BackgroundsReadyNotifier implements Runnable
{
    final CollectionsDialog dialog;
    
    BackgroundsReadyNotifier(final CollectionsDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        this.dialog.backgroundsLoaded = true;
        this.dialog.adapter.notifyDataSetChanged();
    }
}
