/*
 * libGDX Pool that builds PooledImage objects on demand, through a createImage hook that
 * subclasses can override.
 */
package garteto.actors;

import com.badlogic.gdx.utils.Pool;

class ImagePool extends Pool {
    ImagePool(int initialCapacity, int max) {
        super(initialCapacity, max);
    }

    @Override
    protected Object newObject() {
        return createImage();
    }

    protected PooledImage createImage(){
        return new PooledImage();
    }
}
