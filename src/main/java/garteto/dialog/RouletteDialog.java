/*
 * Builds and runs a scene2d roulette dialog with a 12-sector wheel, a row of inventory slots and a
 * list of combine recipes. load() reads the free-spin total, the goods map, the recipes and the
 * wheel item ids from the session. It then builds the layout at once, or, when the goods map is
 * empty and the device is online, fetches the goods and lets RouletteLoadCallback build it. A
 * spin-button press uses a free spin counted in AppPreferences, or else offers a paid spin through
 * BuySpinRunnable on the UI thread. spin() picks a random sector, turns the wheel with a tween
 * timeline and flies the prize image to its inventory slot, ending in ClaimCallback.
 * addInventoryItem and craft change counts in the shared goods map and refresh every slot and row.
 * buildLayout must have run before any of these, because they use the actors and atlas it creates.
 */
package garteto.dialog;

import android.util.SparseArray;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.File;
import java.util.ArrayList;

import com.calnoria.android.game.ponygame.BirdGame;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quad;
import garteto.api.ApiClient;
import garteto.cache.CageResources;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.RouletteGoods;
import garteto.model.CombineRecipe;
import garteto.model.InventoryItem;
import garteto.network.LocalStore;
import garteto.stage.GameStage;
import garteto.util.ActorLayout;
import garteto.util.CacheKeys;
import garteto.util.DialogHelper;
import garteto.util.ScreenInfo;
import garteto.actors.Button2;

/**
 * The dialog is its own listener for the spin and exit buttons, and onClick tells them apart by
 * reference.
 */
public class RouletteDialog extends Group implements Button2.ButtonListener {
    /**
     * Number of wheel sectors. buildLayout loads regions c1..c12 from it and shiftWheel wraps
     * indices by it, while pickRandomSlot draws from 0..11, so the two must agree.
     */
    public static int wheelSlots = 12;
    private Group wheelGroup;
    private Image wheel;
    private Group rewardGroup;
    Button2 spinButton;
    private Button2 exitButton;
    private Image background;
    private TextureAtlas atlas;
    /**
     * Index into wheelItems chosen by the latest spin.
     */
    private int selectedSlot;
    private float wheelOriginX;
    private float wheelOriginY;
    private ArrayList inventorySlots = new ArrayList();
    private ArrayList combineRows = new ArrayList();
    private ArrayList wheelSectors = new ArrayList();
    private boolean largeScreen;
    /**
     * Goods keyed by item id, taken from RouletteGoods. Inventory slots and combine slots hold
     * these same InventoryItem objects, so a count changed here shows in both after a refresh.
     */
    SparseArray inventory = null;
    /**
     * Free spins allowed by the config; the number already used is kept in AppPreferences, and the
     * remainder is total minus used.
     */
    private int totalSpins = 0;
    private Label spinsLabel;
    /**
     * Sector steps still to be added to the timeline; spin() sets it to the target's wheel index
     * and counts it down to zero.
     */
    float pendingSteps = 0;
    /**
     * Per-wheel copies of the items in itemIds order, each carrying its current wheelIndex, i.e.
     * how many sectors it is away from the stop position.
     */
    private ArrayList wheelItems = new ArrayList();
    private ArrayList recipes = null;
    private float prizeTargetX;
    private float prizeTargetY;
    Image prizeImage;
    /**
     * Item ids shown on the wheel; entry i sits in sector c(i+1), and spin() flies the prize
     * toward inventory slot id - 1.
     */
    private int[] itemIds;


    /**
     * Must run before the dialog is used. If the goods map is empty and the device is offline,
     * nothing is built and the dialog stays without actors.
     */
    public void load() {
        totalSpins = Session.getInstance().player.config.rouletteFreeSpins;
        inventory = RouletteGoods.getInstance().getGoodsById();
        recipes = Session.getInstance().player.config.rouletteCombinations;
        itemIds = Session.getInstance().player.config.rouletteStaff;

        boolean populateNow = true;

        // A null or empty map defers building to the load callback, which swaps in the fetched map
        // before calling buildLayout.
        if (inventory == null || inventory.size() == 0) {
            populateNow = false;

            // no inventory yet: request it when connected; the callback builds the layout and
            // hides the loading indicator
            if (LocalStore.getInstance().isOnline()) {
                // The progress indicator shown here is hidden by RouletteLoadCallback on success
                // or on error.
                BirdGame.getInstance().mainActivity.showProgress("");
                ApiClient.loadRouletteGoods(new RouletteLoadCallback(this));
            }
        }

        if (populateNow) {
            buildLayout();
        }
    }

    /**
     * Preconditions: inventory holds an item for every id in itemIds, and ScreenInfo.screenSize[0]
     * is 320 or 480. For any other width the atlas is never assigned before its first use.
     */
    public void buildLayout() {
        // Items are copied so the wheelIndex changes made by shiftWheel stay on the wheel and
        // never touch the shared goods map.
        for (int i = 0; i < itemIds.length; i++) {
            InventoryItem inventoryItem = ((InventoryItem) inventory.get(itemIds[i])).copy();
            // Gives item i the index (12 - i) wrapped to 0: i = 0 gets 0, i = 1 gets 11, i = 11
            // gets 1.
            inventoryItem.wheelIndex = ((wheelSlots - i) == 12) ? 0 : (wheelSlots - i);
            wheelItems.add(inventoryItem);
        }
        // For example, 3 allowed and 1 used gives "2 FREE SPINS LEFT", and exactly 1 left uses the
        // singular.
        int freeSpins = totalSpins - AppPreferences.getInstance().getRouletteSpinsCount();
        spinsLabel = CacheKeys.createLabel("boogaloo-22", freeSpins
                + ((freeSpins == 1) ? " FREE SPIN " : " FREE SPINS ") + "LEFT");

        rewardGroup = new Group();
        wheelGroup = new Group();

        // Only widths 320 and 480 choose an atlas. largeScreen picks the spacing constants used
        // throughout the layout.
        if (ScreenInfo.screenSize[0] == 320) {
            largeScreen = false;
            atlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/slot_dialog_320_480/pack", Files.FileType.Internal));
        } else if (ScreenInfo.screenSize[0] == 480) {
            largeScreen = true;
            atlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/slot_dialog_480_800/pack", Files.FileType.Internal));
        }

        // Linear filtering smooths these textures when they are scaled or, like the wheel,
        // rotated.
        atlas.findRegion("roulette").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        atlas.findRegion("spinBtn").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        atlas.findRegion("addSpinBtn").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        atlas.findRegion("exitBtn").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        atlas.findRegion("bg").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        wheel = new Image(atlas.findRegion("roulette"));
        spinButton = new Button2(atlas.findRegion("spinBtn"), atlas.findRegion("spinBtnPressed"));
        exitButton = new Button2(atlas.findRegion("exitBtn"), atlas.findRegion("exitBtnPressed"));

        background = new Image(atlas.findRegion("bg"));

        // Children draw in the order they are added: background, combine rows, wheel, buttons,
        // inventory slots, and the spins label last, on top.
        addActor(background);
        this.addActor(rewardGroup);

        ActorLayout.place(background, atlas.findRegion("bg"), 0);
        ActorLayout.place(spinButton, atlas.findRegion("spinBtn"), 0);
        ActorLayout.place(exitButton, atlas.findRegion("exitBtn"), 0);
        ActorLayout.place(wheel, atlas.findRegion("roulette"), 0);

        if (largeScreen) {
            // The label is placed against the addSpinBtn region with a per-screen offset, so it
            // sits to the left of that button's spot.
            ActorLayout.place(spinsLabel, atlas.findRegion("addSpinBtn"), -220.f, 10.f);
        } else {
            ActorLayout.place(spinsLabel, atlas.findRegion("addSpinBtn"), -110.f, 7.f);
        }


        wheelGroup.addActor(wheel);
        addActor(wheelGroup);

        addActor(spinButton);
        addActor(exitButton);

        // Slots follow the SparseArray's key order and step right by slot width plus a gap. On a
        // small screen the third slot (i = 2) moves 2 * (w + 9.1).
        for (int i = 0; i < inventory.size(); i++) {
            ItemSlot slot = new ItemSlot(atlas, "inventory", (InventoryItem) inventory.get(inventory.keyAt(i)), 0);
            if (largeScreen) {
                slot.setX(slot.getX() + (slot.getWidth() + 13f) * i);
            } else {
                slot.setX(slot.getX() + (slot.getWidth() + 9.1f) * i);
            }
            addActor(slot);
            inventorySlots.add(slot);
        }

        // Rows stack downward inside rewardGroup, each one row height plus a gap below the last.
        for (int i = 0; i < recipes.size(); i++) {
            CombineRow row = new CombineRow(atlas, (CombineRecipe) recipes.get(i));
            rewardGroup.addActor(row);
            if (largeScreen) {
                row.setY(row.getY() - (row.getHeight() + 25f) * i);
            } else {
                row.setY(row.getY() - (row.getHeight() + 17.5f) * i);
            }
            combineRows.add(row);
        }

        addActor(spinsLabel);

        spinButton.onClick = this;
        exitButton.onClick = this;

        // Gives the left whitespace of sector c1 within its original image.
        wheelOriginX = atlas.findRegion("c1").offsetX;

        // Gives the trimmed whitespace above c1: an original height of 200, a packed height of 150
        // and offsetY 20 give 30.
        wheelOriginY = atlas.findRegion("c1").originalHeight -
                atlas.findRegion("c1").packedHeight -
                atlas.findRegion("c1").offsetY;

        // Builds one group per sector, holding the sector image from region c(i) and that sector's
        // item image centred on it.
        for (int i = 1; i <= wheelSlots; i++) {
            Image slot = new Image(atlas.findRegion("c" + i));
            // spin() finds the sector image by this name
            slot.setName("c");
            Group group = new Group();
            group.addActor(slot);
            ActorLayout.place(slot, atlas.findRegion("c" + i), 0);

            // Reads itemIds[i - 1] for i up to wheelSlots, so itemIds needs at least 12 entries.
            Image image = new Image(atlas.findRegion("img" + itemIds[i - 1]));
            image.setX(slot.getX() + slot.getWidth() / 2 - image.getWidth() / 2);
            image.setY(slot.getY() + slot.getHeight() / 2 - image.getHeight() / 2);
            group.addActor(image);
            atlas.findRegion("c" + i).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            wheelSectors.add(group);
            wheelGroup.addActor(group);
        }
    }

    @Override
    public void onClick(Button2 button) {
        if (button == spinButton) {
            int spins = AppPreferences.getInstance().getRouletteSpinsCount();
            // A free spin is left. The used count is saved before spinning, and the stage's
            // roulette counter is recomputed from the config total.
            if (spins < totalSpins) {
                spins++;
                AppPreferences.getInstance().setRouletteSpinsCount(spins);
                GameStage.instance.rouletteLabel.setText("" + (Session.getInstance().player.config.rouletteFreeSpins -
                        AppPreferences.getInstance().getRouletteSpinsCount()));
                spin();
                DialogHelper.refreshSpinsLabel();
            } else {
                // No free spin left: the purchase prompt is an Android dialog, so it is posted to
                // the UI thread instead of running on the game loop.
                BirdGame.getInstance().mainActivity.runOnUiThread(new BuySpinRunnable(this));
            }

        } else if (button == exitButton) {
            // Removes the dialog from the stage, then disposes its atlas and the downloaded reward
            // textures. After this the object must not be shown or spun again.
            GameStage.instance.getRoot().removeActor(this);
            // the next open builds a new roulette, so this one's textures go with it
            atlas.dispose();
            for (int i = 0; i < combineRows.size(); i++) {
                if (((CombineRow) combineRows.get(i)).rewardTexture != null) {
                    ((CombineRow) combineRows.get(i)).rewardTexture.getTexture().dispose();
                }
            }
        }
    }

    public void spin() {
        // Only free spins change the stored count, so after a paid spin this shows the same number
        // as before.
        int leftSpins = totalSpins - AppPreferences.getInstance().getRouletteSpinsCount();
        spinsLabel.setText(leftSpins + ((leftSpins == 1) ? " FREE SPIN " : " FREE SPINS ") + "LEFT");
        selectedSlot = pickRandomSlot();

        InventoryItem targetItem = (InventoryItem) wheelItems.get(selectedSlot);

        int itemId = targetItem.id;
        // The target's wheel index is the number of 30-degree sector steps needed to bring it to
        // the stop position.
        pendingSteps = targetItem.wheelIndex;

        // After this the target's index is 0 and every other item keeps its distance to it.
        shiftWheel(targetItem.wheelIndex);

        // Keeps the starting step count, since the loop below counts pendingSteps down and needs
        // the original for its progress ratio.
        float wheelSteps = pendingSteps;

        // The prize starts hidden at sector c1's position; the timeline later reveals it and moves
        // it.
        prizeImage = new Image(atlas.findRegion("img" + itemId));
        addActor(prizeImage);
        prizeImage.setVisible(false);
        prizeImage.setX(((Group) wheelSectors.get(0)).findActor("c").getX());
        prizeImage.setY(((Group) wheelSectors.get(0)).findActor("c").getY());

        // The first tween runs from the current rotation to 1440 degrees less: at rotation 0 it
        // targets -1440.
        float fromAngle = wheelGroup.getRotation() - 720f;
        float toAngle = fromAngle - 720f;

        // 360 degrees over 12 sectors gives 30 per step.
        float stepAngle = 30;

        TextureAtlas.AtlasRegion region = atlas.findRegion("roulette");

        float xOffset = region.offsetX;

        float yOffset = region.originalHeight -
                region.packedHeight -
                region.offsetY;

        // The pivot is the centre of the packed wheel image shifted by its trimmed whitespace, so
        // the wheel turns about its own centre.
        wheelGroup.setOriginX(xOffset + region.packedWidth / 2);
        wheelGroup.setOriginY(region.packedHeight / 2 +
                yOffset);


        // Target is the slot position plus its image's local offset. Using itemId - 1 assumes item
        // ids 1..n match the inventory slot order.
        float x = ((ItemSlot) inventorySlots.get(itemId - 1)).findActor("img").getX();
        prizeTargetX = ((ItemSlot) inventorySlots.get(itemId - 1)).getX() + x;
        float y = ((ItemSlot) inventorySlots.get(itemId - 1)).findActor("img").getY();
        prizeTargetY = ((ItemSlot) inventorySlots.get(itemId - 1)).getY() + y;

        // two full turns first, then one sector per remaining step, each step slower
        Timeline sequence = Timeline.createSequence().push(Tween.to(wheelGroup, 2, 2.0f)
                .ease(Quad.IN)
                .target(toAngle));

        // Each step turns one more sector, with a longer duration and delay as progress drops. For
        // 3 steps the durations are 0, 0.33 and 0.67 seconds and the delays 0, 0.067 and 0.133
        // seconds. With index 0 no steps are added.
        while (pendingSteps > 0) {
            float progress = pendingSteps / wheelSteps;
            float delay = 0.2f * (1 - progress);
            if (pendingSteps == 1) {
                toAngle -= stepAngle;
                sequence.push(Tween.to(wheelGroup, 2, 1.0f - progress)
                        .delay(delay)
                        .target(toAngle));
            } else {
                toAngle -= stepAngle;
                sequence.push(Tween.to(wheelGroup, 2, 1.0f - progress)
                        .delay(delay)
                        .target(toAngle));
            }
            pendingSteps--;
        }

        // show the prize and fly it to its inventory slot
        sequence.beginParallel()
                .push(Tween.to(prizeImage, 4, 0.2f).target(1.0f))
                .push(Tween.to(prizeImage, 2, 0.6f).target(0.0f))
                .push(Tween.to(prizeImage, 1, 0.6f)
                        .target(prizeTargetX, prizeTargetY)
                        .waypoint(1.0f, 300.0f, 120.0f)
                        .ease(Cubic.IN)
                        .setCallback(new RevealCallback(this))
                        .setCallbackTriggers(TweenCallback.START))
                .end();

        sequence.push(Tween.to(prizeImage, 4, 0.3f)
                .target(0.f));


        // Runs on the game stage's tween manager. ClaimCallback is attached to the whole sequence
        // and gets the won item id.
        sequence.start(BirdGame.getInstance().stage);
        sequence.setCallback(new ClaimCallback(this, itemId));


        // Sets each sector group's pivot to the centre of its own region, using the same trim
        // arithmetic as for the wheel.
        for (int i = 0; i < wheelSectors.size(); i++) {
            Group group = (Group) wheelSectors.get(i);
            int sector = i + 1;
            TextureAtlas.AtlasRegion secRegion = atlas.findRegion("c" + sector);

            float secXOffset = secRegion.offsetX;

            float secYOffset = secRegion.originalHeight -
                    secRegion.packedHeight -
                    secRegion.offsetY;

            group.setOriginX(secXOffset + secRegion.packedWidth / 2);
            group.setOriginY(secRegion.packedHeight / 2 +
                    secYOffset);
        }


        // Hidden and made untouchable so no second spin can start while this timeline runs.
        spinButton.setVisible(false);
        spinButton.setTouchable(Touchable.disabled);
    }

    /**
     * MathUtils.random(0, 11) includes both ends, so each of the 12 wheelItems positions is
     * equally likely.
     */
    public int pickRandomSlot() {
        int slot = MathUtils.random(0, 11);
        return slot;
    }

    /**
     * Refreshes every row whatever itemId is, because one item can appear in several recipes.
     */
    public void refreshCombineRows(int itemId) {
        for (int i = 0; i < combineRows.size(); i++) {
            ((CombineRow) combineRows.get(i)).refreshSlots();
            ((CombineRow) combineRows.get(i)).updateClaimState();
        }
    }

    /**
     * Refreshes all slots; itemId does not narrow the work.
     */
    public void refreshInventory(int itemId) {
        for (int i = 0; i < inventorySlots.size(); i++) {
            ((ItemSlot) inventorySlots.get(i)).refresh();
        }
    }

    /**
     * Changes the shared item object, so both the inventory slot and any combine slot for it show
     * the new count after the refreshes. SpinUsedCallback then runs on the UI thread.
     */
    public void addInventoryItem(int itemId, int count) {
        ((InventoryItem) inventory.get(itemId)).count += count;
        refreshCombineRows(itemId);
        refreshInventory(itemId);

        BirdGame.getInstance().runOnUiThread(new SpinUsedCallback(this, itemId));
    }

    /**
     * Two passes: every ingredient is checked first and nothing is taken unless all are enough.
     * Needing 2 of A and 3 of B while holding 2 A and 1 B leaves both counts unchanged.
     */
    public void craft(CombineRecipe recipe) {
        boolean craft = true;

        for (int i = 0; i < recipe.ingredients.size(); i++) {
            if (((InventoryItem) inventory.get(((CombineRecipe.Ingredient) recipe.ingredients.get(i)).itemId)).count
                    < ((CombineRecipe.Ingredient) recipe.ingredients.get(i)).count) {
                craft = false;
                break;
            }
        }

        if (craft) {
            for (int i = 0; i < recipe.ingredients.size(); i++) {
                ((InventoryItem) inventory.get(((CombineRecipe.Ingredient) recipe.ingredients.get(i)).itemId)).count
                        -= ((CombineRecipe.Ingredient) recipe.ingredients.get(i)).count;

                refreshCombineRows(((CombineRecipe.Ingredient) recipe.ingredients.get(i)).itemId);
                refreshInventory(((CombineRecipe.Ingredient) recipe.ingredients.get(i)).itemId);
            }

            // Runs only after every ingredient has been deducted.
            BirdGame.getInstance().runOnUiThread(new CraftCallback(this, recipe));
        }
    }

    /**
     * One recipe: ingredient slots joined by plus and equals images, then a downloaded reward
     * picture and a claim button that is shown only while each ingredient count is met.
     */
    public class CombineRow extends Group {
        private ArrayList slots = new ArrayList();
        /**
         * Fixed at 2: the equals sign follows the second ingredient, and the reward group is
         * placed two slot widths in, so the layout fits two-ingredient recipes.
         */
        private int requiredCount = 2;
        private Group slotGroup = new Group();
        private float slotWidth;
        private Button2 claimButton;
        private Image rewardImage;
        private TextureRegion rewardTexture;


        public CombineRow(TextureAtlas atlas, CombineRecipe recipe) {
            addActor(slotGroup);

            for (int i = 0; i < recipe.ingredients.size(); i++) {
                ItemSlot slot = new ItemSlot(atlas, "combine",
                        (InventoryItem) inventory.get(((CombineRecipe.Ingredient) recipe.ingredients.get(i)).itemId),
                        ((CombineRecipe.Ingredient) recipe.ingredients.get(i)).count);

                Image plusImage;
                // With requiredCount 2, only i = 1 gets the equals image; every other ingredient
                // gets a plus.
                if (i == requiredCount - 1) {
                    plusImage = new Image(atlas.findRegion("equals"));
                } else {
                    plusImage = new Image(atlas.findRegion("plus"));
                }
                // The equals image is also placed with the plus region's metrics, so both signs
                // share one position.
                ActorLayout.place(plusImage, atlas.findRegion("plus"), -6.f);
                addActor(plusImage);

                Image separatorImage = new Image(atlas.findRegion("separator"));
                ActorLayout.place(separatorImage, atlas.findRegion("separator"), 0);
                addActor(separatorImage);

                // Ingredient i and its sign shift right by i slot widths; slotWidth keeps the last
                // value computed, which positions the reward group below.
                if (largeScreen) {
                    slotWidth = slot.getWidth() + 36.5f;
                    slot.setX(slot.getX() + slotWidth * i);
                    plusImage.setX(plusImage.getX() + (slotWidth) * i);
                } else {
                    slotWidth = slot.getWidth() + 30.66f;
                    slot.setX(slot.getX() + slotWidth * i);
                    plusImage.setX(plusImage.getX() + (slotWidth) * i);
                }

                slots.add(slot);
                addActor(slot);
                // Every row takes the height of the combBg region, which the dialog uses to stack
                // rows.
                super.setHeight(atlas.findRegion("combBg").packedHeight);

            }

            // Only "bird" and "item" recipe types build a url; for any other type it stays empty.
            String url = "";
            if (recipe.type.equalsIgnoreCase("bird")) {
                url = "http://static.assets.example/ponygame/birds/" + recipe.id + ".png";
            } else if (recipe.type.equalsIgnoreCase("item")) {
                url = "http://static.assets.example/ponygame/items/" + recipe.id + ".png";
            }
            // The cache file name is derived from the url by CacheKeys.keyFor.
            String filename = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/" + CacheKeys.keyFor(url);
            try {
                File file = CageResources.getOrDownloadFile(url, filename, null);

                Pixmap map = new Pixmap(new FileHandle(file));

                int width = map.getWidth();
                int height = map.getHeight();

                // textures need power-of-two sizes
                if (!MathUtils.isPowerOfTwo(width) || !MathUtils.isPowerOfTwo(height)) {
                    width = MathUtils.nextPowerOfTwo(width);
                    height = MathUtils.nextPowerOfTwo(height);

                    int size = Math.max(width, height);

                    Pixmap squareMap = new Pixmap(size, size, Pixmap.Format.RGBA8888);

                    squareMap.drawPixmap(map,
                            0, 0, 0, 0,
                            size, size);

                    map.dispose();
                    map = squareMap;
                }

                // exit later disposes this texture through the row's rewardTexture field.
                rewardTexture = new TextureRegion(new Texture(map), 0, 0, width, height);
                // the texture holds its own copy of the pixels
                map.dispose();
                rewardTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                rewardImage = new Image(rewardTexture);

                Gdx.gl.glClearColor(1, 1, 1, 1);
            } catch (Exception e) {
                e.printStackTrace();
                // no picture: the row is still built, with an empty reward image
                rewardImage = new Image();
            }

            Image bg = new Image(atlas.findRegion("rewardBg"));

            ActorLayout.place(bg, atlas.findRegion("combBg"), 0);
            ActorLayout.place(rewardImage, atlas.findRegion("combBg"), 0);

            // The reward image is made square, its side the background region height minus 10.
            rewardImage.setWidth(((TextureRegionDrawable) bg.getDrawable()).getRegion().getRegionHeight() - 10);
            rewardImage.setHeight(((TextureRegionDrawable) bg.getDrawable()).getRegion().getRegionHeight() - 10);

            rewardImage.setX(rewardImage.getX() - rewardImage.getWidth() / 2 - bg.getWidth() / 2 - 2.5f);
            rewardImage.setY(rewardImage.getY() - rewardImage.getHeight() / 2 - bg.getHeight() / 2 - 2.5f);

            claimButton = new Button2(atlas.findRegion("claimBtn"), atlas.findRegion("claimBtnPressed"));
            ActorLayout.place(claimButton, atlas.findRegion("combBg"), 0);

            slotGroup.addActor(bg);
            slotGroup.addActor(rewardImage);
            slotGroup.addActor(claimButton);

            // Puts the reward, its background and the claim button after the two ingredient slots.
            slotGroup.setX(requiredCount * slotWidth);
            slotGroup.setY(slotGroup.getY() - rewardImage.getHeight() / 7);
            claimButton.setX(claimButton.getX() + bg.getWidth() + 5.0f);

            // The listener gets this row and its recipe.
            claimButton.onClick = new ClaimClickListener(this, recipe);

            // Needs claimButton to exist, so it comes after the button is created.
            updateClaimState();

            float y = claimButton.getY();
            claimButton.setY(y + bg.getHeight() / 2 - claimButton.getHeight() / 2);

        }

        public void refreshSlots() {
            for (int i = 0; i < slots.size(); i++) {
                ((ItemSlot) slots.get(i)).refresh();
            }
        }

        /**
         * Starts at 1 and multiplies by 0 for each short slot, so any short ingredient hides and
         * disables the button. A row with no slots stays claimable.
         */
        public void updateClaimState() {
            int canBeClaimed = 1;
            for (int i = 0; i < slots.size(); i++) {
                if (((ItemSlot) slots.get(i)).isEnough()) {
                    canBeClaimed *= 1;
                } else {
                    canBeClaimed *= 0;
                }
            }

            claimButton.setVisible((canBeClaimed == 0) ? false : true);
            claimButton.setTouchable((canBeClaimed == 0) ? Touchable.disabled : Touchable.enabled);
        }
    }



    /**
     * One item tile. Mode "inventory" shows the owned count and dims at zero, and "combine" shows
     * owned/needed with a mark once enough. mode must be one of these two, because only those
     * branches create the images used below.
     */
    public class ItemSlot extends Group {
        private int requiredCount;
        private String mode;
        private Label countLabel;
        private Image itemImage;
        private Image countBackground;
        private Image markImage;
        private InventoryItem item;

        public ItemSlot(TextureAtlas atlas, String mode, InventoryItem item, int requiredCount) {
            this.item = item;
            this.requiredCount = requiredCount;
            this.mode = mode;

            countLabel = CacheKeys.createLabel("boogaloo-22", "0");

            String imgName = "img" + item.id;

            if (mode.equals("inventory")) {
                itemImage = new Image(atlas.findRegion(imgName));
                countBackground = new Image(atlas.findRegion("invCount"));
                markImage = new Image(atlas.findRegion("mark"));

                ActorLayout.place(itemImage, atlas.findRegion("invBg"), 0);
                ActorLayout.place(countBackground, atlas.findRegion("invCount"), 0);
                ActorLayout.place(markImage, atlas.findRegion("mark"), 0);

                // The label is placed at the count badge's position, then centred in the badge
                // further down.
                ActorLayout.place(countLabel, atlas.findRegion("invCount"), 0);

                RouletteDialog.this.atlas.findRegion(imgName).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                RouletteDialog.this.atlas.findRegion("invCount").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                RouletteDialog.this.atlas.findRegion("mark").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                countLabel.setText("" + item.count);
            } else if (mode.equals("combine")) {
                itemImage = new Image(atlas.findRegion(imgName));
                countBackground = new Image(atlas.findRegion("combCount"));
                markImage = new Image(atlas.findRegion("mark"));

                ActorLayout.place(itemImage, atlas.findRegion("combBg"), 0);
                ActorLayout.place(countBackground, atlas.findRegion("combCount"), 0);
                ActorLayout.place(markImage, atlas.findRegion("mark"), 0);
                ActorLayout.place(countLabel, atlas.findRegion("combCount"), 0);

                RouletteDialog.this.atlas.findRegion(imgName).getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                RouletteDialog.this.atlas.findRegion("combCount").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                RouletteDialog.this.atlas.findRegion("mark").getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                // For example, 1 owned of 2 needed reads "1/2".
                countLabel.setText(item.count + "/" + requiredCount);
            }

            // spin() finds the slot's image by this name
            itemImage.setName("img");

            // Half scale, so the centring below uses width times scale.
            countLabel.setScaleX(0.5f);
            countLabel.setScaleY(0.5f);

            countLabel.setX(countLabel.getX() + countBackground.getWidth() / 2 - countLabel.getWidth() * countLabel.getScaleX() / 2);
            countLabel.setY(countLabel.getY() - countBackground.getHeight() / 2);

            markImage.setVisible(false);


            addActor(itemImage);
            addActor(countBackground);
            addActor(markImage);
            addActor(countLabel);

            // Width and height both come from the image region's width, so the slot is a square
            // that wide.
            super.setWidth(((TextureRegionDrawable) itemImage.getDrawable()).getRegion().getRegionWidth());
            super.setHeight(((TextureRegionDrawable) itemImage.getDrawable()).getRegion().getRegionWidth());

            // Applies the dimming or mark for the current count right away.
            refresh();
        }

        public void refresh() {
            if (mode.equals("inventory")) {
                countLabel.setText("" + item.count);

                // An empty inventory item is drawn faded, with its count and badge hidden.
                if (item.count == 0) {
                    itemImage.setColor(0.9f, 0.9f, 0.9f, 0.5f);
                    countLabel.setVisible(false);
                    countBackground.setVisible(false);
                } else {
                    itemImage.setColor(1f, 1f, 1f, 1f);
                    countLabel.setVisible(true);
                    countBackground.setVisible(true);
                }
            } else if (mode.equals("combine")) {
                countLabel.setText(item.count + "/" + requiredCount);

                // The mark shows once the owned count reaches the needed count: 2 of 2 shows it, 1
                // of 2 does not.
                if (item.count >= requiredCount) {
                    markImage.setVisible(true);
                } else {
                    markImage.setVisible(false);
                }
            }
        }

        /**
         * Inventory slots have a required count of 0, so for them this holds for any count that is
         * not negative.
         */
        public boolean isEnough() {
            return requiredCount <= item.count;
        }
    }

    /**
     * Subtracts steps from every wheel index and wraps negatives by 12. With steps 3, index 3
     * becomes 0, 1 becomes 10 and 0 becomes 9.
     */
    public void shiftWheel(int steps) {
        for (int i = 0; i < wheelItems.size(); i++) {
            int index = ((InventoryItem) wheelItems.get(i)).wheelIndex - steps;

            if (index < 0) {
                index = index + wheelSlots;
            }

            ((InventoryItem) wheelItems.get(i)).wheelIndex = index;
        }
    }
}
