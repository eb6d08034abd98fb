/*
 * Runs on the UI thread and puts the owner's itemBitmap, read at run time, into the given image
 * view.
 */
package garteto.dialog;

import android.widget.ImageView;

class ImageSetter implements Runnable{
	
	final ImageLoaderThread loader;
	
	private final ImageView imageView;

	ImageSetter(ImageLoaderThread loader, ImageView imageView) {
    	this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void run() {
    	imageView.setImageBitmap(loader.owner.itemBitmap);
	}
}
