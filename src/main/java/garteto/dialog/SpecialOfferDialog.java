/*
 * Builds a single scene2d popup for a special offer on the game stage: a title banner, the offer's
 * diamond, coin and shop item rewards joined by plus signs, a discount badge, old and new prices
 * and a buy button. Coin offers route the buy click through a native confirmation dialog, dollar
 * offers through the billing manager. The shop item's picture is downloaded on a separate thread
 * and inserted into a reserved cell later, so the layout is packed again then. show and dismiss
 * toggle a visible flag and lock or unlock input on the game stage.
 */
package garteto.dialog;

import android.util.Log;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import garteto.cache.CageResources;
import garteto.manager.ShopCatalog;
import garteto.model.OfferData;
import garteto.stage.GameStage;
import garteto.util.CacheKeys;

import java.io.File;

public class SpecialOfferDialog extends BaseScreen {
    /**
     * Shared by every label in the dialog and by ImageApplyTask; the static initializer sets it to
     * 1 and nothing in this class changes it.
     */
    static float fontScale;
    /**
     * Once set it is never cleared in this class, so every later getInstance call returns the
     * dialog built for the first offer.
     */
    private static SpecialOfferDialog instance;
    private float closeSize;
    private float contentHeight;
    private float contentWidth;
    private Button closeButton;
    private float dialogWidth;
    private float dialogHeight;
    /**
     * Read by the click listeners and image tasks to find the price, product id and item id.
     */
    OfferData offer;

    /**
     * Fills contentGroup and holds the whole layout; the item picture task repacks it after
     * inserting the picture.
     */
    Table rootTable;
    /**
     * The reward row; amount labels and the item name label are added to it as free actors after
     * layout rather than into cells.
     */
    Table priceTable;

    private GameStage stage;
    /**
     * Guards show and dismiss so repeated calls neither add the dialog twice nor unlock input
     * twice.
     */
    private boolean visible = false;

    /**
     * Parallel lists: entry i of priceCells holds the icon at i in iconImages, and amountLabels at
     * i is that icon's number, in the order diamonds then coins.
     */
    private Array priceCells = new Array();
    private Array iconImages = new Array();
    private Array amountLabels = new Array();
    /**
     * Set only when the offer contains a shop item; whether it is non-null decides if an item cell
     * is reserved and loaded.
     */
    String iconUrl;
    String imageBaseUrl = "http://static.offers.example/game/birds/";
    /**
     * Computed in the constructor and read by ImageApplyTask to place the item name label.
     */
    float iconSize;

    static{
        fontScale = 1f;
    }


    private SpecialOfferDialog(OfferData offer, GameStage stage) {
        super(true);
        this.offer = offer;
        this.stage = stage;

        Drawable bg = BirdGame.getInstance().skin.getDrawable("offer/dialog-bg");
        // GameStage.getWidth() is the whole cage, wider than the screen: the dialog fits the view.
        dialogWidth = stage.getViewport().getWorldWidth() * 0.8f;
        // Fixed proportions: a world width of 1000 gives a dialog 800 by 512 and a content area
        // 688 by about 292.
        dialogHeight = dialogWidth * 0.64f;
        contentWidth = dialogWidth * 0.86f;
        contentHeight = dialogHeight * 0.57f;

        contentGroup.setSize(dialogWidth, dialogHeight);
        // Centred horizontally on the viewport width but vertically on the stage height.
        contentGroup.setPosition(stage.getViewport().getWorldWidth() / 2f, stage.getHeight() / 2f, Align.center);

        rootTable = new Table(BirdGame.getInstance().skin);
        contentGroup.addActor(rootTable);
        rootTable.setFillParent(true);
        rootTable.setBackground(bg);

        Label titleLabel = new Label(offer.title, BirdGame.getInstance().skin, "boogaloo-bold-40", "gold");
        titleLabel.setFontScale(fontScale);
        titleLabel.setAlignment(Align.center);

        Image titleBg = new Image(BirdGame.getInstance().skin.getDrawable("offer/title-bg"));
        float titleW = dialogWidth * 0.42f;

        // Banner and title are stacked at the same size so the text sits on the banner; the
        // title's bottom padding lifts it slightly.
        Container<Image> tbc = new Container<Image>(titleBg);
        tbc.size(titleW, dialogHeight * 0.19f);
        Container<Label> tlc = new Container<Label>(titleLabel);
        tlc.size(titleW, dialogHeight * 0.19f);
        tlc.padBottom(dialogHeight * 0.02f);

        Stack stack = new Stack();
        stack.add(tbc);
        stack.add(tlc);
        rootTable.add(stack).padBottom(dialogHeight * 0.1f).row();

        // Empty rows that expand vertically share the spare height and push the reward row down.
        rootTable.add().expandY().row();
        rootTable.add().expandY().row();
        rootTable.add().expandY().row();

        Label priceLabel = new Label(offer.description, BirdGame.getInstance().skin, "boogaloo-25", "white");
        priceLabel.setFontScale(fontScale);
        priceLabel.setAlignment(Align.center);

        priceTable = new Table(BirdGame.getInstance().skin);

        // Only positive amounts get an icon and a label, so an offer with zero diamonds shows just
        // the coins.
        if (offer.details.diamonds > 0) {
            Label diamondLabel = new Label(String.valueOf(offer.details.diamonds), BirdGame.getInstance().skin, "boogaloo-28", "white");
            diamondLabel.setFontScale(fontScale);
            diamondLabel.setAlignment(Align.center);
            amountLabels.add(diamondLabel);

            Image diamond = new Image(BirdGame.getInstance().skin.getDrawable("offer/doamond-icon"));
            diamond.setScaling(Scaling.fit);
            iconImages.add(diamond);
        }

        if (offer.details.coins > 0) {
            Label coinLabel = new Label(String.valueOf(offer.details.coins), BirdGame.getInstance().skin, "boogaloo-28", "white");
            coinLabel.setFontScale(fontScale);
            coinLabel.setAlignment(Align.center);
            amountLabels.add(coinLabel);

            Image coin = new Image(BirdGame.getInstance().skin.getDrawable("offer/coin-icon"));
            coin.setScaling(Scaling.fit);
            iconImages.add(coin);
        }

        // "0" means the offer contains no shop item
        if (!offer.details.itemId.equals("0")) {
            // Only whether this value is non-null matters below; the picture itself is fetched by
            // item id.
            iconUrl = ShopCatalog.getInstance().getItem(offer.details.itemId).getUrl();
        }

        priceTable.add().expandX();

        // The item counts as two icon slots because its cell is drawn twice as large.
        int iconCount = amountLabels.size;
        if (iconUrl != null) {
            iconCount += 2;
        }
        float plusSize = contentWidth * 0.06f;
        // Each plus sign takes three plusSize widths, one between each neighbouring pair. With
        // diamonds, coins and an item on a 688 content width: iconCount 4, plusSize 41.28, two
        // plus signs take 247.68, so iconSize is 110.08, under the cap of 0.7 times the content
        // height. With no amounts and no item, iconCount is 0, the division gives infinity and the
        // cap applies.
        float plusTotalWidth = (iconCount - (iconUrl == null ? 1 : 2)) * (plusSize * 3f);
        iconSize = (contentWidth - plusTotalWidth) / iconCount;
        float maxSize = contentHeight * 0.7f;
        iconSize = iconSize > maxSize ? maxSize : iconSize;

        if (iconImages.size > 0) {
            // Icons are drawn at 80 percent of their slot; each cell is kept so its amount label
            // can be placed under it after packing.
            priceCells.add(priceTable.add((Image) iconImages.get(0)).size(iconSize * 0.8f));
            for (int i = 1; i < iconImages.size; i++) {
                Image plus = new Image(BirdGame.getInstance().skin.getDrawable("offer/plus"));
                priceTable.add(plus).size(plusSize).spaceLeft(plusSize * 0.8f).spaceRight(plusSize * 0.8f);
                priceCells.add(priceTable.add((Image) iconImages.get(i)).size(iconSize * 0.8f));
            }
        }

        if (iconUrl != null) {
            // A plus before the item appears only when some amount icon comes before it.
            if (iconImages.size > 0) {
                Image plus = new Image(BirdGame.getInstance().skin.getDrawable("offer/plus"));
                priceTable.add(plus).size(plusSize).spaceLeft(plusSize).spaceRight(plusSize);
            }

            // The item cell is twice an icon slot, replaced by maxSize only when 80 percent of it
            // would exceed that cap; 110.08 gives 220.16, whose 80 percent of 176.1 stays under a
            // cap of 204.3, so it is kept.
            float tiSize = iconSize * 2;
            if(tiSize * 0.8f > maxSize){
                tiSize = maxSize;
            }
            Cell iCell = priceTable.add().size(tiSize);

            // Starts the background download; the cell stays empty until ImageApplyTask fills it.
            loadImageInto(iCell, offer.details.itemId);
        }

        priceTable.add().expandX().row();

        priceTable.padLeft(dialogWidth * 0.01f);
        priceTable.padRight(dialogWidth * 0.01f);
        rootTable.add(priceTable).size(contentWidth, contentHeight).fill().row();
        rootTable.add().expandY().row();

        Table bottomTable = new Table(BirdGame.getInstance().skin);
        bottomTable.setBackground(BirdGame.getInstance().skin.getDrawable("offer/board"));

        float bottomW = contentWidth * 0.28f;
        // Both prices are parsed as decimals for the badge: new 2.99 and old 9.99 give 100 minus
        // 29.93, which the int cast truncates to 70%.
        double newPrice = Double.parseDouble(offer.details.newPrice);
        double oldPrice = Double.parseDouble(offer.details.oldPrice);
        double discount = 100 - ((newPrice * 100) / oldPrice);
        Label discountLabel = new Label(String.valueOf((int) discount) + "%", BirdGame.getInstance().skin, "boogaloo-32", "white");
        discountLabel.setFontScale(fontScale);
        discountLabel.setAlignment(Align.center | Align.bottom);

        Label offLabel = new Label("OFF!!", BirdGame.getInstance().skin, "boogaloo-32", "white");
        offLabel.setFontScale(fontScale);
        offLabel.setAlignment(Align.center | Align.top);


        Table discountTable = new Table(BirdGame.getInstance().skin);
        discountTable.setBackground(BirdGame.getInstance().skin.getDrawable("offer/discount"));
        discountTable.add(discountLabel).padTop(-contentHeight * 0.05f).row();
        discountTable.add(offLabel).padTop(-contentHeight * 0.01f);

        // Negative left padding pushes the badge partly past the board's left edge.
        bottomTable.add(discountTable).size(bottomW * 0.84f).left().padLeft(-bottomW * 0.138f);

        // strike-through line drawn over the old price
        Image eLine = new Image(BirdGame.getInstance().skin.getDrawable("blackPixel"));
        eLine.setColor(Color.RED);

        TextButton buyButton = new TextButton(CacheKeys.getText(R.string.buy_now), BirdGame.getInstance().skin, "purple");
        buyButton.pad(bottomW * 0.03f);
        Cell oldPriceButtonCell = null;
        // Only the exact value "dollar" gets $ labels and store billing; any other currency is
        // shown with coin icons and bought with coins.
        if (offer.details.currency.equals("dollar")) {
            Label doOldPrice = new Label("$" + offer.details.oldPrice, BirdGame.getInstance().skin, "boogaloo-28", "white");
            doOldPrice.setFontScale(fontScale);
            doOldPrice.setAlignment(Align.center);
            Label doNewPrice = new Label("$" + offer.details.newPrice, BirdGame.getInstance().skin, "boogaloo-36", "yellow");
            doNewPrice.setFontScale(fontScale);
            doNewPrice.setAlignment(Align.center);

            bottomTable.add().expandX();
            // The old price cell is kept so the red strike line can be placed over it after
            // packing.
            Cell<Label> doOldPriceCell = bottomTable.add(doOldPrice).padTop(-bottomW * 0.04f);
            bottomTable.add().expandX();
            bottomTable.add(doNewPrice).padTop(-bottomW * 0.04f);
            bottomTable.add().expandX();
            oldPriceButtonCell = doOldPriceCell;

            buyButton.addListener(new DollarBuyListener(this));
        } else {
            Label coOldPrice = new Label(offer.details.oldPrice, BirdGame.getInstance().skin, "boogaloo-28", "white");
            coOldPrice.setFontScale(fontScale);
            coOldPrice.setAlignment(Align.center);
            Label coNewPrice = new Label(offer.details.newPrice, BirdGame.getInstance().skin, "boogaloo-36", "yellow");
            coNewPrice.setFontScale(fontScale);
            coNewPrice.setAlignment(Align.center);

            // Shadows the iconSize field; here it is the coin icon width, a fifth of bottomW.
            float iconSize = bottomW * 0.2f;
            HorizontalGroup coOldPriceGroup = new HorizontalGroup();
            Image oldPriceIcon = new Image(BirdGame.getInstance().skin.getDrawable("column-icon"));
            oldPriceIcon.setScaling(Scaling.fit);
            Container<Image> oldPriceIconBox = new Container<Image>(oldPriceIcon);
            // The height keeps the drawable's aspect ratio at the new width.
            oldPriceIconBox.size(iconSize, iconSize / oldPriceIcon.getWidth() * oldPriceIcon.getHeight());
            oldPriceIconBox.padTop(bottomW * 0.04f);
            coOldPriceGroup.addActor(oldPriceIconBox);
            coOldPriceGroup.addActor(coOldPrice);

            HorizontalGroup coNewPriceGroup = new HorizontalGroup();

            Image newPriceIcon = new Image(BirdGame.getInstance().skin.getDrawable("column-icon"));
            newPriceIcon.setScaling(Scaling.fit);
            Container<Image> newPriceIconBox = new Container<Image>(newPriceIcon);
            // The new-price box is sized from the old-price icon's proportions, since both use the
            // same drawable.
            float iconScale = iconSize / oldPriceIcon.getWidth();
            newPriceIconBox.size(iconSize, oldPriceIcon.getHeight() * iconScale);
            newPriceIconBox.padTop(bottomW * 0.04f);
            newPriceIcon.setSize(iconSize, iconSize / newPriceIcon.getWidth() * newPriceIcon.getHeight());
            coNewPriceGroup.addActor(newPriceIconBox);
            coNewPriceGroup.addActor(coNewPrice);

            bottomTable.add().expandX();
            Cell<HorizontalGroup> coOldPriceCell = bottomTable.add(coOldPriceGroup).padTop(-bottomW * 0.04f);
            bottomTable.add().expandX();
            bottomTable.add(coNewPriceGroup).padTop(-bottomW * 0.04f);
            bottomTable.add().expandX();

            oldPriceButtonCell = coOldPriceCell;

            buyButton.addListener(new CoinBuyListener(this));
        }

        buyButton.getLabel().setFontScale(fontScale);
        bottomTable.add(buyButton).size(bottomW, bottomW * 0.38f);

        rootTable.add(bottomTable).width(contentWidth * 1.1f).height(bottomW * 0.47f).padBottom(-bottomW * 0.05f).row();

        // The first pack gives actors their positions, which the free labels, strike line and
        // close button below are placed from.
        rootTable.pack();

        // The description sits centred on the top edge of the reward row as a free actor, not in a
        // cell.
        priceLabel.setPosition(priceTable.getX(Align.center), priceTable.getY(Align.top), Align.center | Align.top);
        rootTable.addActor(priceLabel);


        // The line is 20 percent wider than the old price and tilted 16 degrees about its centre;
        // scaling its y by 0.9 lowers it slightly.
        eLine.setSize(oldPriceButtonCell.getActorWidth() * 1.2f, bottomW * 0.03f);
        eLine.setPosition(oldPriceButtonCell.getActor().getX(Align.center), oldPriceButtonCell.getActor().getY(Align.center) * 0.9f, Align.center);
        eLine.setOrigin(eLine.getWidth() / 2, eLine.getHeight() / 2);
        eLine.rotateBy(16);
        bottomTable.addActor(eLine);

        // amount labels are placed under their icons
        for (int i = 0; i < priceCells.size; i++) {
            Cell c = (Cell) priceCells.get(i);
            Label l = (Label) amountLabels.get(i);
            l.setPosition(c.getActor().getX(Align.center), c.getActor().getY(Align.center) - iconSize / 2, Align.center);
            priceTable.addActor(l);
        }


        closeButton = new Button(BirdGame.getInstance().skin.getDrawable("offer/close-button"), BirdGame.getInstance().skin.getDrawable("offer/close-button-pressed"));
        closeSize = dialogWidth * 0.1f;
        // The height keeps the drawable's aspect ratio at the new width.
        closeButton.setSize(closeSize, closeSize / closeButton.getWidth() * closeButton.getHeight());
        // Puts the button's top right corner a fifth of its width in from the table's right edge
        // and half its height below its top.
        closeButton.setPosition(
                rootTable.getRight() - closeButton.getWidth() * 0.2f,
                rootTable.getTop() - closeButton.getHeight() / 2,
                Align.topRight);

        closeButton.addListener(new CloseOfferClickListener(this));
        contentGroup.addActor(closeButton);
    }

    public static float getFontScale(){
        return fontScale;
    }

    /**
     * The arguments only matter on the first call; later calls return the existing dialog
     * unchanged.
     */
    public static SpecialOfferDialog getInstance(OfferData offer, GameStage stage) {
        if (instance == null) {
            instance = new SpecialOfferDialog(offer, stage);
        }

        return instance;
    }

    @Override
    public void show() {
        if (!visible) {
            // Locks game input while the popup is up; dismiss releases it.
            GameStage.instance.inputLocked = true;
            visible = true;
            stage.addActor(this);
            super.show();
        }
    }

    public static boolean isShowing() {
        if (instance != null) {
            return instance.visible;
        }

        return false;
    }

    /**
     * Calls hide, inherited from BaseScreen, on the instance; nothing happens if no dialog was
     * ever built.
     */
    public static void dismissInstance() {
        if (instance != null) {
            instance.hide();
        }
    }

    @Override
    public void dismiss() {
        // Removes the dialog from the stage but keeps the instance for reuse.
        if (visible) {
            this.remove();
            GameStage.instance.inputLocked = false;
            visible = false;
        }
    }

    public static Button createSpecialOfferButton() {
        return new Button(BirdGame.getInstance().skin.getDrawable("offer/special-offer-icon"), BirdGame.getInstance().skin.getDrawable("offer/special-offer-icon-pressed"));
    }

    /**
     * Returns the cached or freshly downloaded file, or null on any exception, which
     * OfferImageLoadTask takes as nothing to show. The cache file name comes from CacheKeys.keyFor
     * of the URL.
     */
    static File loadCachedImage(String imgUrl) {
        File f = null;
        try {
            String fileRelativePath = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/" + CacheKeys.keyFor(imgUrl);

            Log.d("index", "fileRelativePath = " + fileRelativePath);
            Log.d("index", "imgUrl = " + imgUrl);

            f = CageResources.getOrDownloadFile(imgUrl, fileRelativePath, null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return f;
    }

    private void loadImageInto(Cell c, String itemId) {
        // Each call starts a new thread; OfferImageLoadTask builds the picture URL from
        // imageBaseUrl, the item id and ".png".
        new Thread(new OfferImageLoadTask(this, itemId, c)).start();
    }
}
