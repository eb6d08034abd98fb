/*
 * Background thread that runs the collections dialog's image loading away from the UI thread.
 */
package garteto.dialog;

class CollectionImageLoader extends Thread
{
    final CollectionsDialog dialog;
    
    CollectionImageLoader(final CollectionsDialog dialog) {
        super();
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        this.dialog.loadImages();
    }
}
