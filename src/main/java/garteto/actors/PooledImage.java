package garteto.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import garteto.loading.AudioHolder;

/**
 * An Image built from AudioHolder's shared imageRegion.
 */
public class PooledImage extends Image {
    private static Pool pool;
    public static int poolSize = 90;

    PooledImage () {
        super(AudioHolder.instance.imageRegion);
    }

    /**
     * Replaces the pool with a new one of initial and maximum size 90.
     */
    public static void resetPool() {
        poolSize = 90;
        pool = new ImagePool(poolSize, poolSize);
    }
}
