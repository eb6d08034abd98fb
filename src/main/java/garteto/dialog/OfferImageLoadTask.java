package garteto.dialog;

import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.calnoria.android.game.ponygame.BirdGame;

import java.io.File;

class OfferImageLoadTask implements Runnable
{
    final SpecialOfferDialog dialog;
    private final String imageName;
    private final Cell cell;

    OfferImageLoadTask(SpecialOfferDialog specialOfferDialog, String imageName, Cell c){
        this.dialog = specialOfferDialog;
        this.imageName = imageName;
        this.cell = c;
    }

    @Override
    public void run() {
        // Runs off the render thread. The image URL is the base URL plus the item id plus ".png".
        File f = SpecialOfferDialog.loadCachedImage(dialog.imageBaseUrl + imageName + ".png");

        // Texture creation needs the GL context, so the file is handed back to the game loop. A
        // failed download leaves the cell empty.
        if (f != null) {
            BirdGame.getInstance().postToGameLoop(new ImageApplyTask(this, f, cell));
        }
    }
}
