/*
 * Builds a scene2d screen for a card-shuffle round: an overview of three timed room slots and, for
 * one room at a time, a grid of face-down reward cards that are paid for with extra currency. The
 * constructor lays out the widgets from regions of one atlas and creates one CardSlot for each of
 * the first three entries of ShuffleBoard.rooms. onShow then rebuilds the slot creatures and
 * attaches mainGroup. loadDeck fills the panel and the static ShuffleBoard grid (rows, columns,
 * cards, shownCount). purchaseCard, chooseCard and hide later walk that grid, so loadDeck must run
 * before them. updateSlotState moves a slot through waiting, open and expired by comparing the
 * player's server time with the room's start and end times.
 */
package garteto.birds;

import android.util.Log;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import garteto.dialog.BaseScreen;
import garteto.actors.PonyActor;
import garteto.api.ApiClient;
import garteto.model.AvatarItem;
import garteto.model.Bird;
import garteto.model.Room;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.manager.ShopCatalog;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import garteto.stage.GameStage;
import garteto.util.ActorLayout;
import garteto.util.CacheKeys;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;

public class ShuffleScreen extends BaseScreen {
    boolean active = true;
    /**
     * Copied from GameStage.instance.scaleFactor in the constructor. The hand-tuned offsets for
     * card spacing (12), creature placement (78, 135) and button text (8) are multiplied by it.
     */
    float scale = 1f;
    /**
     * Always three slots, one for each room position 0 to 2 of ShuffleBoard.rooms. The array
     * length drives both createSlot and refreshSlotCreatures.
     */
    CardSlot[] slots = new CardSlot[3];
    /**
     * Holds the deck view that loadDeck rebuilds. It is cleared at the start of each loadDeck call
     * and removed in hide.
     */
    Group panel;

    /**
     * Holds the slot overview: backgrounds, buttons, creatures, timers and the header. showScreen
     * attaches it to this screen.
     */
    Group mainGroup;
    private TextureAtlas atlas;

    Skin skin;

    private Label headerLabel;
    Image topImage;
    Image bottomImage;
    Button closeButton;
    Button backButton;

    Group deckGroup;
    /**
     * Taken from the packed size of the atlas region named card, so the grid spacing in loadDeck
     * follows the artwork.
     */
    private int cardWidth;
    private int cardHeight;
    Button actionButton;
    Label actionLabel;
    Image actionIcon;
    private Label prizeLabel;
    Image prizeBackground;
    private Label nextCostLabel;
    Image findTextImage;
    private Group addMoreGroup;
    private TextButton addMoreButton;
    public Label currencyLabel;
    /**
     * Cost in extra currency of the next card. loadDeck sets it and each non-creature purchase
     * recomputes it. purchaseCard compares the balance with it before deducting.
     */
    int price;
    /**
     * Passed to ShuffleBoard.getCardPrice and ShuffleBoard.unlock with each card.
     */
    int level;
    /**
     * The last card of type creature met while loadDeck walks the grid in row-major order.
     * updateSlotState and loadDeck read its collected flag to choose status text. Nothing here
     * resets it between decks.
     */
    ShuffleCard creatureCard;
    /**
     * The most recently revealed card. chooseCard hands it to CacheKeys.release before acting on
     * the newly chosen card.
     */
    ShuffleCard lastCard;
    /**
     * Set true by loadDeck when face-down cards remain. Set false by chooseCard and at the end of
     * a non-creature purchase.
     */
    boolean busy;

    public ShuffleScreen() {
        super(true);
        // This calls the base class's onShow directly. Because it is a super call, the override
        // below (input lock, creature refresh, showScreen) does not run during construction.
        super.onShow();

        panel = new Group();
        this.mainGroup = new Group();
        // Index 0 of ScreenInfo.screenSize is the height and index 1 the width; every font tier
        // check compares index 0 with heightTiers.
        this.setWidth(ScreenInfo.screenSize[1]);
        this.setHeight(ScreenInfo.screenSize[0]);
        panel.setWidth(this.getWidth());
        panel.setHeight(this.getHeight());
        scale = GameStage.instance.scaleFactor;
        // The atlas serves as a layout sheet. Almost every widget below is passed to
        // ActorLayout.place with one of its regions and sized to that region's packed width and
        // height.
        atlas = BirdGame.getInstance().loadAtlas("gfx/dialogHints_$/shuffle/pack.atlas");
        skin = BirdGame.getInstance().skin;

        cardWidth = atlas.findRegion("card").packedWidth;
        cardHeight = atlas.findRegion("card").packedHeight;

        Image sceneBg = new Image(skin, "shuffle/bg");
        sceneBg.setSize(ScreenInfo.screenSize[1], ScreenInfo.screenSize[0]);
        this.addActor(sceneBg);
        // Picks the header font by comparing the screen height with the first entry of each
        // GameConfig.screenSizes tier. The font numbers rise from tier 0 to tier 2.
        if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            headerLabel = new Label("", BirdGame.getInstance().skin, "mouse-16", "white");
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
            headerLabel = new Label("", BirdGame.getInstance().skin, "boogaloo-bold-24", "white");
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[2][0]) {
            headerLabel = new Label("", BirdGame.getInstance().skin, "boogaloo-bold-32", "white");
        }
        ActorLayout.place(headerLabel, atlas.findRegion("timer"));
        headerLabel.setSize(atlas.findRegion("timer").packedWidth, atlas.findRegion("timer").packedHeight);
        // Alignment 1 is libGDX's Align.center. Every label laid out from an atlas region on this
        // screen uses it.
        headerLabel.setAlignment(1);

        topImage = new Image(skin, "shuffle/top-bot");
        topImage.setSize(atlas.findRegion("top").packedWidth, atlas.findRegion("top").packedHeight);
        ActorLayout.place((Actor) topImage, atlas.findRegion("top"));
        this.addActor(topImage);

        Image titleImage = new Image(skin, "shuffle/titleBg");
        ActorLayout.place((Actor) titleImage, atlas.findRegion("title"));
        titleImage.setSize(atlas.findRegion("title").packedWidth, atlas.findRegion("title").packedHeight);
        this.addActor(titleImage);

        bottomImage = new Image(skin, "shuffle/top-bot");
        ActorLayout.place((Actor) bottomImage, atlas.findRegion("bot"));
        bottomImage.setSize(atlas.findRegion("bot").packedWidth, atlas.findRegion("bot").packedHeight);
        this.addActor(bottomImage);

        closeButton = new Button(skin, "close-round");
        ActorLayout.place((Actor) closeButton, atlas.findRegion("close"));
        closeButton.setSize(atlas.findRegion("close").packedWidth, atlas.findRegion("close").packedHeight);
        // The same close button is later added to either panel or mainGroup. Adding an actor to a
        // new scene2d group takes it out of its old one, so it lives in only one group at a time.
        closeButton.addListener(new ResetClickListener(this));

        backButton = new Button(BirdGame.getInstance().skin, "shuffle-back");
        ActorLayout.place((Actor) backButton, atlas.findRegion("back"));
        backButton.setSize(atlas.findRegion("back").packedWidth, atlas.findRegion("back").packedHeight);
        backButton.addListener(new RestartClickListener(this));

        deckGroup = new Group();

        // This button gets its click listener per room in loadDeck, not here.
        actionButton = new Button(BirdGame.getInstance().skin, "shuffle-btn");
        ActorLayout.place((Actor) actionButton, atlas.findRegion("btn"));
        actionButton.setSize(atlas.findRegion("btn").packedWidth, atlas.findRegion("btn").packedHeight);

        actionLabel = new Label("", skin, "mouse-40", "white");
        ActorLayout.place(actionLabel, atlas.findRegion("btnText"));
        actionLabel.setSize(atlas.findRegion("btnText").packedWidth, atlas.findRegion("btnText").packedHeight);
        actionLabel.setAlignment(1);
        actionLabel.setTouchable(Touchable.disabled);

        actionIcon = new Image(BirdGame.getInstance().skin.getDrawable("column-icon"));
        ActorLayout.place((Actor) actionIcon, atlas.findRegion("btnIcon"));
        actionIcon.setSize(atlas.findRegion("btnIcon").packedWidth, atlas.findRegion("btnIcon").packedHeight);
        actionIcon.setTouchable(Touchable.disabled);

        prizeBackground = new Image(skin, "shuffle/getPrizeBg");
        ActorLayout.place((Actor) prizeBackground, atlas.findRegion("prizeBg"));
        prizeBackground.setSize(atlas.findRegion("prizeBg").packedWidth, atlas.findRegion("prizeBg").packedHeight);

        findTextImage = new Image(skin, "shuffle/findText");
        ActorLayout.place((Actor) findTextImage, atlas.findRegion("findText"));
        findTextImage.setSize(atlas.findRegion("findText").packedWidth, atlas.findRegion("findText").packedHeight);

        // Tween of accessor type 5 on the find-text image, moving towards (1, 0, 0) over 0.6 s.
        // repeatYoyo(-1, 0) plays it back and forth with no end and no pause, started on the
        // stage.
        Tween tweenAction = Tween.to(findTextImage, 5, 0.6f);
        tweenAction.target(1, 0, 0);
        tweenAction.repeatYoyo(-1, 0f);
        tweenAction.start(BirdGame.getInstance().stage);

        addMoreGroup = new Group();
        Image addMoreCur = new Image(skin, "shuffle/addMoreBg");
        ActorLayout.place((Actor) addMoreCur, atlas.findRegion("addMoreBg"));
        addMoreCur.setSize(atlas.findRegion("addMoreBg").packedWidth, atlas.findRegion("addMoreBg").packedHeight);
        addMoreGroup.addActor(addMoreCur);

        addMoreButton = new TextButton("ADD More", BirdGame.getInstance().skin, "green-mini");
        addMoreButton.setSize(atlas.findRegion("addMore").packedWidth, atlas.findRegion("addMore").packedHeight);
        // The origin is set to the button's centre, so any scale or rotation applied to it pivots
        // around the middle.
        addMoreButton.setOrigin(addMoreButton.getWidth() / 2, addMoreButton.getHeight() / 2);
        ActorLayout.place((Actor) addMoreButton, atlas.findRegion("addMore"));
        addMoreButton.addListener(new ShowInfoClickListener(ShuffleScreen.this));
        addMoreGroup.addActor(addMoreButton);

        // Unlike the header, the currency label has a final else, so any height that is not tier 0
        // or tier 1 uses mouse-40.
        if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            currencyLabel = new Label("", BirdGame.getInstance().skin, "mouse-22", "white");
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
            currencyLabel = new Label("", BirdGame.getInstance().skin, "mouse-30", "white");
        } else {
            currencyLabel = new Label("", BirdGame.getInstance().skin, "mouse-40", "white");
        }
        currencyLabel.setTouchable(Touchable.disabled);
        ActorLayout.place(currencyLabel, atlas.findRegion("extraCurrencytext"));
        currencyLabel.setSize(atlas.findRegion("extraCurrencytext").packedWidth, atlas.findRegion("extraCurrencytext").packedHeight);
        currencyLabel.setAlignment(1);
        // The currency label sits inside addMoreGroup, which loadDeck adds to the panel.
        // showScreen, loadDeck and purchaseCard rewrite its text from the session's extraCurrency.
        addMoreGroup.addActor(currencyLabel);

        // createSlot reads ShuffleBoard.rooms by position 0 to 2, so it must hold at least three
        // entries before this screen is built.
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new CardSlot();
            // The CardSlot must already be in the array, because createSlot writes its fields
            // through slots[i].
            createSlot(i);
        }

        // The header text comes from an Android string resource through the main activity.
        headerLabel.setText(BirdGame.getInstance().mainActivity.getString(R.string.shufle_top_text));
        mainGroup.addActor(headerLabel);
    }

    /**
     * Rebuilds each slot's creature actor and name label from the catalog item whose id is the
     * value of the card under the room's cardKey. The old actor and label are removed first, so
     * repeated onShow calls do not stack copies in mainGroup.
     */
    private void refreshSlotCreatures() {
        if (slots != null && slots.length > 0) {
            for (int i = 0; i < slots.length; i++) {
                // The card value is turned into a string before the catalog lookup.
                AvatarItem creature = ShopCatalog.getInstance().getItem("" + slots[i].slotData.cards.get(slots[i].slotData.cardKey).value);

                if (slots[i].creatureActor != null) {
                    slots[i].creatureActor.remove();
                }
                slots[i].creatureActor = new PonyActor(creature);

                Bird bird = slots[i].creatureActor.getPony();
                // The skeleton pose is reset before the actor is scaled by the bird's own scale
                // times the screen scale.
                slots[i].creatureActor.skeleton.resetPose();
                mainGroup.addActor(slots[i].creatureActor);
                slots[i].creatureActor.setScale(bird.scale * scale);
                // The creature stands centred on the slot background, 78 scaled units above its
                // bottom edge. With scale 2 that is 156 units up.
                slots[i].creatureActor.setX(slots[i].slotBg.getX() + slots[i].slotBg.getWidth() / 2);
                slots[i].creatureActor.setY(slots[i].slotBg.getY() + (78 * scale));

                if (slots[i].creatureName != null) {
                    slots[i].creatureName.remove();
                }
                // The name font follows the same three height tiers as the other labels.
                if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
                    slots[i].creatureName = new Label(bird.displayName, BirdGame.getInstance().skin, "boogaloo-bold-14", "white");
                } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
                    slots[i].creatureName = new Label(bird.displayName, BirdGame.getInstance().skin, "boogaloo-bold-22", "white");
                } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[2][0]) {
                    slots[i].creatureName = new Label(bird.displayName, BirdGame.getInstance().skin, "boogaloo-bold-32", "white");
                }
                slots[i].creatureName.setTouchable(Touchable.disabled);
                // Regions are numbered per slot, so slot 1 uses cTitle1. The atlas must hold
                // cTitle0 to cTitle2.
                ActorLayout.place(slots[i].creatureName, atlas.findRegion("cTitle" + i));
                slots[i].creatureName.setSize(atlas.findRegion("cTitle" + i).packedWidth, atlas.findRegion("cTitle" + i).packedHeight);
                slots[i].creatureName.setAlignment(1);
                mainGroup.addActor(slots[i].creatureName);
            }
        }
    }

    /**
     * Builds every widget of slot i in a closed starting state: greyed background, a greyed
     * untouchable button labelled Locked, and a hidden icon, bar and time icon. updateSlotState
     * later switches these on as the room's time window opens, and back off when it closes.
     */
    private void createSlot(int i) {
        if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            // The status label is only created here. loadDeck adds it to the panel, with text
            // chosen from the deck's state.
            slots[i].statusLabel = new Label("", BirdGame.getInstance().skin, "mouse-16", "white");
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
            slots[i].statusLabel = new Label("", BirdGame.getInstance().skin, "boogaloo-bold-24", "white");
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[2][0]) {
            slots[i].statusLabel = new Label("", BirdGame.getInstance().skin, "boogaloo-bold-32", "white");
        }
        ActorLayout.place(slots[i].statusLabel, atlas.findRegion("timer"));
        slots[i].statusLabel.setSize(atlas.findRegion("timer").packedWidth, atlas.findRegion("timer").packedHeight);
        slots[i].statusLabel.setAlignment(1);

        slots[i].slotIndex = i;
        slots[i].slotBg = new Image(skin, "shuffle/creatureBg");
        ActorLayout.place((Actor) slots[i].slotBg, atlas.findRegion("cBg" + i));
        slots[i].slotBg.setSize(atlas.findRegion("cBg" + i).packedWidth, atlas.findRegion("cBg" + i).packedHeight);
        // A half-grey tint marks the slot as not open. updateSlotState sets it to white inside the
        // window and back to grey after it.
        slots[i].slotBg.setColor(0.5f, 0.5f, 0.5f, 1);
        mainGroup.addActor(slots[i].slotBg);

        // Takes the room by position i, not by key. loadDeck later finds a slot by comparing this
        // reference with the room it looked up.
        slots[i].slotData = ShuffleBoard.rooms.valueAt(i);
        slots[i].slotButton = new Button(skin, "simple-btn-green");
        ActorLayout.place((Actor) slots[i].slotButton, atlas.findRegion("cBtn" + i));
        slots[i].slotButton.setSize(atlas.findRegion("cBtn" + i).packedWidth, atlas.findRegion("cBtn" + i).packedHeight);
        // The listener carries the slot index. The button stays untouchable until updateSlotState
        // enables it, or until it clears this listener for an expired room.
        slots[i].slotButton.addListener(new CardClickListener(this, i));
        slots[i].slotButton.setTouchable(Touchable.disabled);
        slots[i].slotButton.setColor(0.5f, 0.5f, 0.5f, 1);
        mainGroup.addActor(slots[i].slotButton);

        slots[i].slotIcon = new Image(skin, "column-icon");
        ActorLayout.place((Actor) slots[i].slotIcon, atlas.findRegion("cBtnIcon" + i));
        slots[i].slotIcon.setSize(atlas.findRegion("cBtnIcon" + i).packedWidth, atlas.findRegion("cBtnIcon" + i).packedHeight);
        mainGroup.addActor(slots[i].slotIcon);
        slots[i].slotIcon.setVisible(false);

        if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            slots[i].buttonLabel = new Label("Locked", BirdGame.getInstance().skin, "boogaloo-bold-22", "white");
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
            slots[i].buttonLabel = new Label("Locked", BirdGame.getInstance().skin, "boogaloo-bold-30", "white");
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[2][0]) {
            slots[i].buttonLabel = new Label("Locked", BirdGame.getInstance().skin, "boogaloo-bold-40", "white");
        }
        slots[i].buttonLabel.setTouchable(Touchable.disabled);
        ActorLayout.place(slots[i].buttonLabel, atlas.findRegion("cBtnText" + i));
        slots[i].buttonLabel.setSize(atlas.findRegion("cBtnText" + i).packedWidth, atlas.findRegion("cBtnText" + i).packedHeight);
        slots[i].buttonLabel.setAlignment(1);
        mainGroup.addActor(slots[i].buttonLabel);

        slots[i].barImage = new Image(skin, "shuffle/bar");
        ActorLayout.place((Actor) slots[i].barImage, atlas.findRegion("cBar" + i));
        slots[i].barImage.setSize(atlas.findRegion("cBar" + i).packedWidth, atlas.findRegion("cBar" + i).packedHeight);
        slots[i].barImage.setVisible(false);
        mainGroup.addActor(slots[i].barImage);

        if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            slots[i].timerLabel = new Label("", BirdGame.getInstance().skin, "mouse-14", "white");
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
            slots[i].timerLabel = new Label("", BirdGame.getInstance().skin, "mouse-18", "white");
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[2][0]) {
            slots[i].timerLabel = new Label("", BirdGame.getInstance().skin, "mouse-24", "white");
        }
        slots[i].timerLabel.setTouchable(Touchable.disabled);
        // The timer label shares the bar's region, so its text is drawn over the bar. It is then
        // lifted 5 units, a shift that is not scaled.
        ActorLayout.place(slots[i].timerLabel, atlas.findRegion("cBar" + i));
        slots[i].timerLabel.setSize(atlas.findRegion("cBar" + i).packedWidth, atlas.findRegion("cBar" + i).packedHeight);
        slots[i].timerLabel.setAlignment(1);
        mainGroup.addActor(slots[i].timerLabel);
        slots[i].timerLabel.moveBy(0, 5);

        slots[i].timeIcon = new Image(skin, "shuffle/timeIcon");
        ActorLayout.place((Actor) slots[i].timeIcon, atlas.findRegion("cTimeIcon" + i));
        slots[i].timeIcon.setSize(atlas.findRegion("cTimeIcon" + i).packedWidth, atlas.findRegion("cTimeIcon" + i).packedHeight);
        slots[i].timeIcon.setVisible(false);
        mainGroup.addActor(slots[i].timeIcon);

        // refreshes the slot state once a second, forever
        Tween.call(new CardRevealCallback(this, i))
                .repeat(-1, 1f)
                .start(BirdGame.getInstance().stage);

        // State 1 puts the Locked label in the whole cBtn region, raised by 8 scaled units.
        setSlotButtonState(slots[i], 1);
    }

    @Override
    public void onShow() {
        // The stage input lock is set before the base onShow runs. hide clears it again.
        GameStage.instance.inputLocked = true;
        super.onShow();
        // Creatures are rebuilt before showScreen attaches mainGroup, so the group appears already
        // filled.
        refreshSlotCreatures();
        showScreen();
    }

    @Override
    public void hide() {
        // Undoes onShow and loadDeck. It unlocks stage input, stops the countdown updateable,
        // releases each card of the grid, and marks every slot unavailable, which stops
        // updateSlotState writing the creature-card status text.
        GameStage.instance.inputLocked = false;
        BirdGame.getInstance().removeUpdateable(ShuffleBoard.countdown);
        // These loops use ShuffleBoard.rows and columns as loadDeck last set them, matching the
        // size of ShuffleBoard.cards.
        for (int r = 0; r < ShuffleBoard.rows; r++) {
            for (int c = 0; c < ShuffleBoard.columns; c++) {
                CacheKeys.release(ShuffleBoard.cards[r][c]);
            }
        }
        for (CardSlot slot : slots) {
            slot.isAvailable = false;
        }
        panel.remove();
        mainGroup.remove();

        super.hide();
    }

    /**
     * Bundles the widgets and room data of one overview slot. isAvailable gates the creature-card
     * status text in updateSlotState and is set and cleared by loadDeck and hide. expired becomes
     * true once the room's end time has passed.
     */
    static class CardSlot {
        Image slotBg;
        PonyActor creatureActor;
        Label creatureName;
        Room slotData;
        Button slotButton;
        Image slotIcon;
        Label buttonLabel;
        Image barImage;
        Label timerLabel;
        Label statusLabel;
        Image timeIcon;
        int slotIndex;
        boolean isAvailable = true;
        boolean expired = false;

        /**
         * Sends a buy request for the creature whose value sits under the room's cardKey, with a
         * freshly picked random name. The reply goes to a BirdBuyResponseHandler bound to this
         * slot and to the given callback.
         */
        void requestReward(ShuffleBoard.CreatureCallback shuffleDeckCallback) {
            // MathUtils.random(0, 1) includes both ends, so typeIndex is 0 or 1. It is sent along so
            // the receiver knows which hint key was chosen.
            int typeIndex = MathUtils.random(0, 1);
            String name;
            if (typeIndex == 0) {
                // The name list matches typeIndex: 0 takes a male name and 1 a female one.
                name = CacheKeys.randomMaleName();
            } else {
                name = CacheKeys.randomFemaleName();
            }

            // The card value is sent as a string. The arguments 2 and "0" are the same on every
            // call from here.
            ApiClient.buyCreature(
                    Session.getInstance().player.userId
                    , "" + slotData.cards.get(slotData.cardKey).value
                    , name
                    , typeIndex
                    , 2
                    , ScreenInfo.deviceModel
                    , ScreenInfo.appVersion
                    , "0"
                    , new BirdBuyResponseHandler(this, shuffleDeckCallback));
        }
    }

    /**
     * Binds a CardTapListener to this screen and the given card. loadDeck calls it for each
     * face-down card it builds.
     */
    public void addCardListener(ShuffleCard card) {
        CardTapListener listener = new CardTapListener(this, card);
        card.addListener(listener);
    }

    /**
     * Runs StartPulseCallback once, two seconds after this call.
     */
    void startPulse() {
        Tween.call(new StartPulseCallback(this))
                .delay(2f)
                .start(BirdGame.getInstance().stage);
    }

    /**
     * Extra currency is checked and deducted before the card changes. On a shortfall the toast is
     * posted through runOnUiThread, since Android views must be touched on the UI thread and not the
     * render thread, and nothing else happens.
     */
    void purchaseCard(ShuffleCard card) {
        // The comparison allows an exact match: with 50 extra currency and a price of 50 the
        // difference is 0 and the card is bought.
        if (Session.getInstance().player.extraCurrency - price >= 0) {
            // The reward call gets the negated price, for example -30 for a price of 30. The label
            // is then refreshed from the session balance.
            RewardTracker.getInstance().applyReward(24, -price, false);
            currencyLabel.setText("" + Session.getInstance().player.extraCurrency);
        } else {
            BirdGame.getInstance().runOnUiThread(new NotEnoughExtraToast(ShuffleScreen.this));
            return;
        }

        // This bookkeeping runs for every card type. The card is marked collected, unlocked at the
        // current level, counted in shownCount and its reward applied.
        card.creatureData.collected = true;
        ShuffleBoard.unlock(card.creatureData.id, level);
        ShuffleBoard.shownCount++;
        ShuffleBoard.applyReward(card.creatureData);

        // For a card of type creature the method ends after the bookkeeping. The floating cost
        // label, card tween, price update, card locking and busy reset run only for the other
        // types.
        if (!card.creatureData.type.equals("creature")) {
            // The effect group starts at the card's left edge, halfway up the card, and takes the
            // screen scale.
            Group effect = new Group();
            effect.setX(card.getX());
            effect.setY(card.getY() + card.getHeight() / 2);
            Image icon = new Image(BirdGame.getInstance().skin, "shuffle/candy");
            effect.addActor(icon);
            effect.setScale(scale);

            // The floating label shows the price with a minus sign, so a price of 30 reads -30. It
            // sits 5 units to the right of the candy icon.
            Label label = new Label("-" + price, BirdGame.getInstance().skin, "boogaloo-bold-40", "white");
            label.setX(icon.getWidth() + 5);
            effect.addActor(label);
            // Two tweens run on the effect group together. Type 4 moves towards 0 over one second
            // and ends in FloatLabelCallback. Type 7 shifts by 80 relative to its start over 1.2 s
            // with Quad.OUT easing.
            Tween.to(effect, 4, 1.0f).target(0f)
                    .setCallback(new FloatLabelCallback(ShuffleScreen.this, effect))
                    .start(BirdGame.getInstance().stage);

            Tween.to(effect, 7, 1.2f).targetRelative(80)
                    .ease(Quad.OUT)
                    .start(BirdGame.getInstance().stage);

            card.setState(2);
            // Removing and re-adding the card puts it last among deckGroup's children, so it draws
            // above the other cards. The effect is added after it, so it draws above the card.
            card.remove();
            deckGroup.addActor(card);
            deckGroup.addActor(effect);
            this.lastCard = card;

            // Type 8 moves towards (1.2, 1.2) with repeatYoyo(3, 0), so the 0.5 s move plays and
            // then repeats three times, alternating direction. The engine fires the callback on
            // completion by default, so CardFlipCallback runs after the last pass.
            Tween.to(card, 8, 0.5f)
                    .target(1.2f, 1.2f)
                    .setCallback(new CardFlipCallback(ShuffleScreen.this, card))
                    .repeatYoyo(3, 0f)
                    .start(BirdGame.getInstance().stage);

            // Example on a 3 by 3 grid: after the 8th card the price is reset, but 8 < 8 fails, so
            // the next-cost label is removed. After the 9th card neither branch runs.
            if (ShuffleBoard.shownCount < ShuffleBoard.rows * ShuffleBoard.columns) {
                price = ShuffleBoard.getCardPrice(level, false);
                prizeLabel.setText("" + price);
                if (ShuffleBoard.shownCount < ShuffleBoard.rows * ShuffleBoard.columns - 1) {
                    int flatPrice = ShuffleBoard.getCardPrice(level, true);
                    String priceText = String.format(BirdGame.getInstance().mainActivity.getResources()
                            .getString(R.string.shuffle_next_price_label_text), flatPrice);
                    nextCostLabel.setText(priceText);
                } else {
                    nextCostLabel.remove();
                }
            }

            // every other face-down card is locked until the next round
            for (int r = 0; r < ShuffleBoard.rows; r++) {
                for (int c = 0; c < ShuffleBoard.columns; c++) {
                    if (ShuffleBoard.cards[r][c] != card
                            && !ShuffleBoard.cards[r][c].creatureData.collected) {
                        ShuffleBoard.cards[r][c].setTouchable(Touchable.disabled);
                        ShuffleBoard.cards[r][c].getCardBack().setColor(Color.GRAY);
                    }
                }
            }
            // The round is closed by clearing busy and removing the countdown updateable. This
            // happens only after a non-creature purchase.
            busy = false;
            BirdGame.getInstance().removeUpdateable(ShuffleBoard.countdown);
        }
    }

    /**
     * Handles the card the player picked. It stops the countdown, takes the card out of its parent
     * and releases the previously revealed card. If at most one face-down card remains, that card
     * is revealed directly. Otherwise every other face-down card is flipped out together and
     * control passes to ShuffleSpinCallback.
     */
    final void chooseCard(ShuffleCard card) {
        busy = false;
        BirdGame.getInstance().removeUpdateable(ShuffleBoard.countdown);

        card.remove();

        if (lastCard != null) CacheKeys.release(lastCard);
        // only one card left: reveal it directly instead of shuffling
        if (ShuffleBoard.shownCount >= ShuffleBoard.columns * ShuffleBoard.rows - 1) {
            // The method returns after the first uncollected card in row-major order, so only that
            // card goes through the bookkeeping.
            for (int r = 0; r < ShuffleBoard.rows; r++) {
                for (int c = 0; c < ShuffleBoard.columns; c++) {
                    if (!ShuffleBoard.cards[r][c].creatureData.collected) {
                        ShuffleCard card2 = ShuffleBoard.cards[r][c];
                        card2.creatureData.collected = true;
                        ShuffleBoard.unlock(card2.creatureData.id, level);
                        ShuffleBoard.shownCount++;
                        ShuffleBoard.applyReward(card2.creatureData);
                        // As in purchaseCard, only non-creature cards get the white tint, the
                        // redraw on top and the card tween. A creature card gets only the
                        // bookkeeping.
                        if (!card2.creatureData.type.equals("creature")) {
                            card2.getCardBack().setColor(Color.WHITE);

                            card2.setState(2);
                            card2.remove();
                            deckGroup.addActor(card2);
                            this.lastCard = card2;

                            Tween.to(card2, 8, 0.5f)
                                    .target(1.2f, 1.2f)
                                    .setCallback(new OpenAllCardsCallback(ShuffleScreen.this, card2))
                                    .repeatYoyo(3, 0f)
                                    .start(BirdGame.getInstance().stage);
                        }

                        return;
                    }
                }
            }
            return;
        }

        // All flip-out tweens are pushed into one parallel timeline, so they play together. Its
        // callback fires once all of them have ended.
        Timeline sequence = Timeline.createParallel();

        for (int r = 0; r < ShuffleBoard.rows; r++) {
            for (int c = 0; c < ShuffleBoard.columns; c++) {
                // Skips the chosen card, which was already removed, and every card that is already
                // collected.
                if (ShuffleBoard.cards[r][c] != card
                        && !ShuffleBoard.cards[r][c].creatureData.collected) {
                    sequence.push(ShuffleBoard.flipOutAnimation(ShuffleBoard.cards[r][c]));
                }
            }
        }

        sequence.setCallback(new ShuffleSpinCallback(ShuffleScreen.this));
        sequence.start(BirdGame.getInstance().stage);
    }

    /**
     * Positions a slot's button label. State 8 uses the cBtnText region. Any other state uses the
     * whole cBtn region and raises the label by 8 scaled units, so at scale 1.5 it sits 12 units
     * higher. This class passes only 1 and 8. The size is set before the place call.
     */
    final void setSlotButtonState(CardSlot actor, int state) {
        if (state == 8) {
            actor.buttonLabel.setSize(atlas.findRegion("cBtnText" + actor.slotIndex).packedWidth, atlas.findRegion("cBtnText" + actor.slotIndex).packedHeight);

            ActorLayout.place(actor.buttonLabel, atlas.findRegion("cBtnText" + actor.slotIndex));
        } else {
            actor.buttonLabel.setSize(atlas.findRegion("cBtn" + actor.slotIndex).packedWidth, atlas.findRegion("cBtn" + actor.slotIndex).packedHeight);

            ActorLayout.place(actor.buttonLabel, atlas.findRegion("cBtn" + actor.slotIndex));
            actor.buttonLabel.moveBy(0, 8 * scale);
        }
    }

    /**
     * Picks one of three states from the player's server time. Before startTime the slot shows the
     * time until it opens. Before endTime it shows the time left. After that the slot is marked
     * expired. The chosen text goes into the timer label at the end of every call.
     */
    public void updateSlotState(CardSlot actor) {
        String stateText;

        // Example with startTime 100 and endTime 300: server time 50 formats 50 until opening, 150
        // formats 150 left, and 300 or more takes the expired branch.
        if (Session.getInstance().player.serverTime < actor.slotData.startTime) {
            String timeText = CacheKeys.formatTime(actor.slotData.startTime - Session.getInstance().player.serverTime);
            stateText = BirdGame.getInstance().mainActivity.getResources()
                    .getString(R.string.shuffle_timer_text_for_available_state) + " " + timeText;
        } else if (Session.getInstance().player.serverTime < actor.slotData.endTime) {
            String timeText = CacheKeys.formatTime(actor.slotData.endTime - Session.getInstance().player.serverTime);
            stateText = BirdGame.getInstance().mainActivity.getResources()
                    .getString(R.string.shuffle_timer_text_for_left_state) + " " + timeText;

            // Status text is written only while a creature card exists for the deck, is still face
            // down, and the slot is flagged available.
            if (creatureCard != null && actor.isAvailable && !creatureCard.creatureData.collected) {
                String mainText = BirdGame.getInstance().mainActivity.getResources().getString(R.string.extra_timer_text_no_creature_have_card_have_creature_card);
                String leftText = BirdGame.getInstance().mainActivity.getResources().getString(R.string.extra_timer_text);

                actor.statusLabel.setText(mainText + " " + leftText + " " + timeText);
            }

            // needsInit makes this block run only once per room. The first call inside the window
            // enables the button, whitens the slot and shows the bar and time icon.
            if (actor.slotData.needsInit) {
                actor.slotData.needsInit = false;
                actor.slotButton.setTouchable(Touchable.enabled);
                actor.slotButton.setColor(1, 1, 1, 1);
                actor.buttonLabel.setText(BirdGame.getInstance().mainActivity.getResources()
                        .getString(R.string.shuffle_room_enter_btn_text));
                setSlotButtonState(actor, 1);
                actor.slotIcon.setVisible(false);
                actor.slotBg.setColor(1, 1, 1, 1);
                actor.timeIcon.setVisible(true);
                actor.barImage.setVisible(true);
                // The cast makes the division floating point. For start 100, end 300 and server
                // time 150 the bar is scaled to 0.25. The scale is set only in this one-time
                // block.
                actor.barImage.setScaleX((float) (Session.getInstance().player.serverTime - actor.slotData.startTime) / (actor.slotData.endTime - actor.slotData.startTime));
            }
        } else {
            stateText = BirdGame.getInstance().mainActivity.getResources()
                    .getString(R.string.shuffle_timer_text_for_expired_state);
            actor.expired = true;
            Room room = actor.slotData;
            // An expired room can be bought only if ShuffleBoard reports the creature under
            // cardKey as unlocked. Otherwise the button goes back to Locked.
            boolean isUnlocked = ShuffleBoard.isUnlocked(room.cards.get(room.cardKey).value);
            if (isUnlocked) {
                actor.slotButton.setTouchable(Touchable.enabled);
                actor.slotButton.setColor(1, 1, 1, 1);
                actor.buttonLabel.setText(room.buttonText + "");
                setSlotButtonState(actor, 8);
                actor.slotIcon.setVisible(true);
                // Clearing the listeners removes the CardClickListener added in createSlot. Since
                // this branch runs again on every later call, the clear also keeps
                // BuyShuffleClickListener copies from piling up.
                actor.slotButton.clearListeners();
                actor.slotButton.addListener(new BuyShuffleClickListener(ShuffleScreen.this, room, actor));
            } else {
                actor.slotButton.setTouchable(Touchable.disabled);
                actor.slotButton.setColor(0.5f, 0.5f, 0.5f, 1);
                actor.buttonLabel.setText("Locked");
                setSlotButtonState(actor, 1);
                actor.slotIcon.setVisible(false);
            }
            // The slot turns grey again and the bar and time icon are hidden, whichever branch
            // above was taken.
            actor.slotBg.setColor(0.5f, 0.5f, 0.5f, 1);
            actor.timeIcon.setVisible(false);
            actor.barImage.setVisible(false);
        }
        actor.timerLabel.setText(stateText);
    }

    /**
     * Shows the room keyed by roomIndex in the panel. If its creature is not unlocked, only a
     * glowing preview is shown. Otherwise it rebuilds the ShuffleBoard grid, lays out one card per
     * cell, sets the prices and, when one card is left, reveals it at once.
     */
    void loadDeck(int roomIndex) {
        // The room is found by key with get, while createSlot took rooms by position. The matching
        // slot is then found by reference, so roomIndex must be the key of a room that one of the
        // three slots holds.
        Room room = ShuffleBoard.rooms.get(roomIndex);
        int creatureKey = room.cards.get(room.cardKey).value;
        // Clearing the panel drops the previous room's view before the back button is added first.
        panel.clear();
        CardSlot s = null;
        for (CardSlot slot : slots) {
            if (slot.slotData == room) {
                s = slot;
            }
        }
        // The slot starts available here. Each branch below that ends the deck's creature hunt
        // clears the flag again.
        s.isAvailable = true;
        panel.addActor(backButton);
        if (!ShuffleBoard.isUnlocked(creatureKey)) {
            s.isAvailable = false;
            s.statusLabel.setText(BirdGame.getInstance().mainActivity.getResources()
                    .getString(R.string.extra_timer_text_have_creature));
            panel.addActor(s.statusLabel);
            addCreaturePreview(panel, room, true);
            panel.addActor(closeButton);
            return;
        }

        // The grid size is copied into ShuffleBoard, and every later loop over cards reads it from
        // there.
        ShuffleBoard.rows = room.rows;
        ShuffleBoard.columns = room.columns;

        panel.addActor(findTextImage);

        ShuffleBoard.slots = new ShuffleBoard.BoardSlot[ShuffleBoard.rows][ShuffleBoard.columns];
        ShuffleBoard.cards = new ShuffleCard[ShuffleBoard.rows][ShuffleBoard.columns];
        // Cards are 12 scaled units apart, with the same margin at both edges. Three columns of
        // width 100 at scale 1 give 3 × 112 + 12 = 348.
        float deckWidth = ShuffleBoard.columns * (cardWidth + 12 * scale) + 12 * scale;
        float deckHeight = ShuffleBoard.rows * (cardHeight + 12 * scale) + 12 * scale;
        deckGroup.clear();
        deckGroup.setSize(deckWidth, deckHeight);
        ActorLayout.place((Actor) deckGroup, atlas.findRegion("deck"));

        int packedWidth = atlas.findRegion("deck").packedWidth;
        int packedHeight = atlas.findRegion("deck").packedHeight;
        // packedWidth / 2 is integer division. The two moves put the deck's centre on the centre
        // of the deck region, and the centre origin makes the scale below pivot there.
        deckGroup.moveBy(packedWidth / 2, packedHeight / 2);
        deckGroup.moveBy(-deckGroup.getWidth() / 2, -deckGroup.getHeight() / 2);
        deckGroup.setOrigin(deckGroup.getWidth() / 2, deckGroup.getHeight() / 2);

        // Fits the grid's height to the region. An int divided by a float is float division, so a
        // region height of 300 and a deck height of 348 give about 0.862. Width is scaled by the
        // same factor.
        if (packedHeight != deckHeight) {
            Log.d("index", "packedHeight / height = " + (packedHeight / deckHeight));

            float actorScale = packedHeight / deckHeight;
            deckGroup.setScale(actorScale);
        }

        // the last card that is still face down
        ShuffleCard last = null;
        for (int r = 0; r < ShuffleBoard.rows; r++) {
            for (int c = 0; c < ShuffleBoard.columns; c++) {
                ShuffleBoard.BoardSlot cell = new ShuffleBoard.BoardSlot();
                // Cell positions follow the spacing above: with card width 100 and scale 1, column
                // 2 starts at 2 × 112 + 12 = 236. Row 0 is at the bottom because scene2d's y grows
                // upward.
                cell.x = c * (cardWidth + 12 * scale) + 12 * scale;
                cell.y = r * (cardHeight + 12 * scale) + 12 * scale;
                ShuffleBoard.slots[r][c] = cell;
                ShuffleCard card = new ShuffleCard(cardWidth, cardHeight);

                card.setX(cell.x);
                card.setY(cell.y);
                int cellToIndex = ShuffleBoard.toIndex(r, c);
                // The toIndex result is shifted down by one before it is used as a position in
                // room.cards.
                card.creatureData = room.cards.valueAt(cellToIndex - 1);
                ShuffleBoard.cards[r][c] = card;
                // A later creature card in row-major order replaces an earlier one here.
                if (card.creatureData.type.equals("creature")) {
                    creatureCard = card;
                }

                // Collected cards are only counted into shownCount and get no actor. Only
                // face-down cards are built and added to deckGroup.
                if (!card.creatureData.collected) {
                    card.shuffleCallback = s;
                    Label valueLabel;
                    if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
                        valueLabel = new Label(card.creatureData.value + "", BirdGame.getInstance().skin, "mouse-14", "white");
                    } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
                        valueLabel = new Label(card.creatureData.value + "", BirdGame.getInstance().skin, "boogaloo-bold-22", "white");
                    } else {
                        valueLabel = new Label(card.creatureData.value + "", BirdGame.getInstance().skin, "boogaloo-bold-32", "white");
                    }
                    Image creature = null;

                    // The icon follows the reward type. A creature card uses a cached PNG named
                    // after its value, shrunk to half size times the scale, and its value text is
                    // blanked.
                    if (card.creatureData.type.equals("coin")) {
                        creature = new Image(BirdGame.getInstance().skin.getDrawable("coin-icon"));
                    } else if (card.creatureData.type.equals("feather")) {
                        creature = new Image(BirdGame.getInstance().skin.getDrawable("column-icon"));
                    } else if (card.creatureData.type.equals("extra_currency")) {
                        creature = new Image(BirdGame.getInstance().skin, "shuffle/candy");
                    } else if (card.creatureData.type.equals("creature")) {
                        String path = "/Android/data/com.calnoria.ponygame/.cache/.creature_icons/adult/" + card.creatureData.value + ".png";
                        creature = new Image(BirdGame.getInstance().loadTexture(path));
                        creature.setWidth(creature.getWidth() * scale / 2);
                        creature.setHeight(creature.getHeight() * scale / 2);
                        valueLabel.setText("");
                    }
                    card.setContent(creature, valueLabel, true);

                    addCardListener(card);
                    // Cards start untouchable in state 0. Nothing in this method enables them.
                    card.setTouchable(Touchable.disabled);
                    card.setState(0);
                    deckGroup.addActor(card);

                    last = card;
                } else {
                    ShuffleBoard.shownCount++;
                }
            }
        }
        this.currencyLabel.setText("" + Session.getInstance().player.extraCurrency);
        // Listeners are cleared first, so loading another room does not leave the previous room's
        // BuyExtraClickListener on the button.
        actionButton.clearListeners();
        actionButton.addListener(new BuyExtraClickListener(ShuffleScreen.this, room, s));
        panel.addActor(actionButton);
        actionLabel.setText(room.buttonText + "");
        panel.addActor(actionLabel);
        panel.addActor(actionIcon);

        // If any card is still face down, the deck, prize and prices are shown and busy is set. If
        // every card is collected, only the creature preview without glow is shown.
        if (ShuffleBoard.shownCount < ShuffleBoard.rows * ShuffleBoard.columns) {
            price = ShuffleBoard.getCardPrice(level, false);
            // A fresh prize label is built on each call. purchaseCard later rewrites its text.
            prizeLabel = new Label("" + price, BirdGame.getInstance().skin, "boogaloo-bold-40", "white");
            ActorLayout.place(prizeLabel, atlas.findRegion("prizeText"));
            prizeLabel.setSize(atlas.findRegion("prizeText").packedWidth, atlas.findRegion("prizeText").packedHeight);
            prizeLabel.setAlignment(1);

            // creatureCard may come from this deck or an earlier one. When it is already
            // collected, the slot stops being available and shows the matching text.
            if (creatureCard.creatureData.collected) {
                s.isAvailable = false;
                s.statusLabel.setText(BirdGame.getInstance().mainActivity.getResources()
                        .getString(R.string.extra_timer_text_no_creature_card_have_card));
            }

            // Example on a 3 by 3 grid: with 7 cards shown the next-cost label is built. With 8
            // shown the else branch reveals the one card left.
            if (ShuffleBoard.shownCount < ShuffleBoard.rows * ShuffleBoard.columns - 1) {
                int flatPrice = ShuffleBoard.getCardPrice(level, true);
                String priceText = String.format(BirdGame.getInstance().mainActivity.getResources()
                        .getString(R.string.shuffle_next_price_label_text), flatPrice);
                nextCostLabel = new Label(priceText, BirdGame.getInstance().skin, "mouse-28", "white");
                ActorLayout.place(nextCostLabel, atlas.findRegion("nextCost"));
                nextCostLabel.setSize(atlas.findRegion("nextCost").packedWidth, atlas.findRegion("nextCost").packedHeight);
                nextCostLabel.setAlignment(1);
                panel.addActor(nextCostLabel);
            } else {
                s.isAvailable = false;
                s.statusLabel.setText(BirdGame.getInstance().mainActivity.getResources()
                        .getString(R.string.extra_timer_text_last_reward));

                // only one card is left face down: reveal it at once
                last.creatureData.collected = true;
                ShuffleBoard.unlock(last.creatureData.id, level);
                ShuffleBoard.shownCount++;
                last.setState(2);
                this.lastCard = last;

                Tween.to(last, 8, 0.5f)
                        .target(1.2f, 1.2f)
                        .setCallback(new CardCloseCallback(ShuffleScreen.this, last))
                        .repeatYoyo(5, 0f)
                        .start(BirdGame.getInstance().stage);
            }
            // Add order sets draw order: the prize background and its label draw over the deck.
            panel.addActor(deckGroup);
            panel.addActor(prizeBackground);
            panel.addActor(prizeLabel);

            busy = true;
        } else {
            s.isAvailable = false;
            s.statusLabel.setText(BirdGame.getInstance().mainActivity.getResources()
                    .getString(R.string.extra_timer_text_no_creature_no_card));
            addCreaturePreview(panel, room, false);
        }
        // These are added last, so the status text, close button and add-more group draw over
        // everything else in the panel.
        panel.addActor(s.statusLabel);
        panel.addActor(closeButton);
        panel.addActor(addMoreGroup);
    }

    /**
     * Refreshes the balance and moves the close button into mainGroup, which takes it out of the
     * panel if it was there. It then attaches mainGroup to this screen.
     */
    final void showScreen() {
        this.currencyLabel.setText("" + Session.getInstance().player.extraCurrency);
        mainGroup.addActor(this.closeButton);
        this.addActor(mainGroup);
    }

    /**
     * Adds the room's creature to the group, centred horizontally and 135 scaled units below the
     * group's centre. It is scaled by the bird's own scale, ShuffleBoard.scaleFactor and the
     * screen scale.
     */
    private void addCreaturePreview(Group group, Room room, boolean addGlow) {
        AvatarItem creature = ShopCatalog.getInstance().getItem("" + room.cards.get(room.cardKey).value);
        PonyActor pony = new PonyActor(creature);
        Bird bird = pony.getPony();
        pony.skeleton.resetPose();
        pony.setScale(bird.scale * ShuffleBoard.scaleFactor * scale);
        pony.setX(group.getWidth() / 2);
        pony.setY(group.getHeight() / 2 - 135 * scale);
        group.addActor(pony);

        if (addGlow) {
            Image glow = new RotatingCardImage(ShuffleScreen.this, BirdGame.getInstance().skin, "shuffle/glow");
            // With the origin at the image's centre, the scale of 3 below grows the glow around
            // its middle.
            glow.setOrigin(glow.getWidth() / 2, glow.getHeight() / 2);

            // The left edge is half the glow's width left of the pony's x, which centres the glow
            // on the pony: width 200 and pony x 400 give 300.
            glow.setX(-glow.getWidth() / 2 + pony.getX());
            glow.setY(pony.getY());
            glow.setScale(3);

            // Inserted before the pony in the group's child order, so the glow draws behind it.
            group.addActorBefore(pony, glow);
        }
    }
}
