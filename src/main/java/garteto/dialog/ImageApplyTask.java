/*
 * Runs on the game loop thread after OfferImageLoadTask has downloaded an item picture. It turns
 * the file into a texture, puts it into the cell reserved in the offer's reward row, resizes that
 * cell and repacks the dialog, then adds the item's name label under the picture.
 */
package garteto.dialog;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.calnoria.android.game.ponygame.BirdGame;
import garteto.manager.ShopCatalog;

import java.io.File;

class ImageApplyTask implements Runnable
{
    final OfferImageLoadTask task;
    private final File imageFile;
    private final Cell cell;

    ImageApplyTask(OfferImageLoadTask imageLoadTask, File file, Cell c){
        this.task = imageLoadTask;
        this.imageFile = file;
        this.cell = c;
    }

    @Override
    public void run() {
        Texture t = new Texture(new FileHandle(imageFile));
        // Linear filtering smooths the picture when it is scaled to fit the cell.
        t.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Image image = new Image(t);
        image.setScaling(Scaling.fit);
        cell.setActor(image);

        float targetHeight = cell.getPrefHeight();
        float s = targetHeight / image.getHeight();

        // Width follows the picture's aspect ratio but is capped at the cell height, so the cell
        // is never wider than tall: with height 200, a 100x400 picture gives s = 0.5 and width 50,
        // while an 800x400 picture gives 400, capped to 200.
        cell.width(Math.min(image.getWidth() * s, targetHeight));

        // The cell's size changed after the dialog was first packed, so the layout is invalidated
        // and repacked before the picture's position is read below.
        task.dialog.rootTable.invalidateHierarchy();
        task.dialog.rootTable.pack();

        // The item's name from the shop catalogue (iconUrl is its picture's address).
        Label iconNameLabel = new Label(ShopCatalog.getInstance().getItem(task.dialog.offer.details.itemId).getName(), BirdGame.getInstance().skin, "boogaloo-28", "white");
        iconNameLabel.setFontScale(SpecialOfferDialog.fontScale);
        iconNameLabel.setAlignment(Align.center);
        // Centred half an icon size below the picture's centre, the same way the dialog places
        // amount labels under their icons.
        iconNameLabel.setPosition(cell.getActor().getX(Align.center), cell.getActor().getY(Align.center) - task.dialog.iconSize / 2, Align.center);
        task.dialog.priceTable.addActor(iconNameLabel);
    }
}
