/*
 * resetPool sets poolSize back to 90 and replaces the static pool with a new ImagePool of that
 * initial and maximum size, whose objects are PooledImages.
 */
package garteto.actors;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import garteto.loading.GameplayScreen;

/**
 * An Image built from GameplayScreen's shared imageRegion.
 */
public class PooledImage extends Image {
    private static Pool pool;
    public static int poolSize = 90;

    PooledImage () {
        super(GameplayScreen.instance.imageRegion);
    }

    public static void resetPool() {
        poolSize = 90;
        pool = new ImagePool(poolSize, poolSize);
    }
}
