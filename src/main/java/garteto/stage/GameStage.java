/*
 * Runs the main cage screen of a libGDX game: a scene2d stage whose scrolled content holds layered
 * groups of items and birds, with a HUD group, an edit layer and scroll controls drawn over it.
 * Items are placed by zone and clamped against corner points that computeLayout derives from the
 * screen size. Birds enter, age and leave through addBird, changeBirdAge and removeBird, and touch
 * events drive scrolling, bird dragging, item editing and dirt cleaning according to the static
 * edit mode. Data copies taken when birds and items are added are the baseline that
 * syncCageToServer compares against before it sends changes and takes fresh copies. The
 * constructor builds the layers, atlas and corner points that setCage and the layout helpers read,
 * so it must run first.
 */
package garteto.stage;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.calnoria.android.SocialinApplication;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import com.socialin.android.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import garteto.actors.EggActor;
import garteto.actors.AnimatedSprite;
import garteto.actors.BabyBirdActor;
import garteto.actors.BackgroundImage;
import garteto.actors.Button2;
import garteto.actors.DirtActor;
import garteto.actors.EditButton;
import garteto.actors.ItemActor;
import garteto.actors.ItemFactory;
import garteto.actors.OverlayButton;
import garteto.actors.PanelImage;
import garteto.actors.PonyActor;
import garteto.actors.Reward;
import garteto.birds.ShuffleBoard;
import garteto.cache.CageResources;
import garteto.dialog.AdPopup;
import garteto.dialog.BirdDialog;
import garteto.dialog.RouletteDialog;
import garteto.dialog.SpecialOfferDialog;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Quad;
import garteto.loading.GameplayScreen;
import garteto.api.ApiClient;
import garteto.manager.AdLoader;
import garteto.manager.AppPreferences;
import garteto.manager.GameAnalytics;
import garteto.manager.Session;
import garteto.manager.GameSession;
import garteto.manager.CollectibleDisplay;
import garteto.manager.GoalManager;
import garteto.manager.LanguageCodes;
import garteto.manager.RewardTracker;
import garteto.manager.ShopCatalog;
import garteto.manager.SoundManager;
import garteto.manager.StageHelper;
import garteto.model.AdInfo;
import garteto.model.Bird;
import garteto.model.Cage;
import garteto.model.CageItem;
import garteto.model.ItemsData;
import garteto.model.Gift;
import garteto.model.OfferData;
import garteto.model.Player;
import garteto.model.ServerConfig;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import garteto.util.ActorLayout;
import garteto.util.CacheKeys;
import garteto.util.CountdownTimer;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;
import garteto.util.TextEllipsizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Reward.TouchEventListener with an empty onRewardTouched. GameConfig supplies shared
 * constants such as languageCodes, screenSizes and HALLOWEEN_THEMES.
 */
public class GameStage extends BaseStage implements Reward.TouchEventListener, GameConfig {
    /**
     * Set to the stage being built in the constructor; touchDragged reaches the root through it
     * when it adds the sponge group.
     */
    public static GameStage instance;
    public static boolean debugMode;
    public static boolean debugLayout;
    /**
     * Layout units that computeLayout sets from the screen height: 20, 20 and 300 at 480 px, and
     * 10, 10 and 150 at 320 px. Any other height keeps the previous values, and being static they
     * are shared by every stage.
     */
    public static int birdSizeMax = 20;
    public static int birdSizeBase = 20;
    public static int birdSpacing = 300;
    /**
     * Current edit mode, read by touchDown and touchDragged. The constructor sets it to 1, and
     * being static it keeps its value across stages.
     */
    public static int mode = 1;
    public static String packageName = "com.socialin.android.game.fishadventure";
    /**
     * The shuffle icon needs both the creature counts and the rooms. CreatureCountsCallback sets
     * sessionOpen and RoomsResponseListener sets paused; whichever answer comes second finds the
     * other's flag set and posts initShuffle.
     */
    public static boolean sessionOpen;
    public static boolean paused;
    public TextureAtlas uiAtlas;
    public TextureAtlas bubbleAtlas;
    EditButton activeEditButton;
    /**
     * HUD container filled by buildButtons. Its origin is the stage centre, so handleUiCommand's
     * tweens act about the middle. It stays at (0, 0), which lets touchDragged test its buttons'
     * local bounds against stage coordinates.
     */
    public Group mainGroup;
    /**
     * Added to the stage just above mainGroup; setCage and dispose clear it.
     */
    public Group overlayGroup;
    public Button2 fotoButton;
    public Label rouletteLabel;
    public Button2 fullscreenButton;
    private Image hungerBar;
    private Image happyBar;
    private Label expLabel;
    private Image expBar;
    private Label levelHintLabel;
    private BackgroundImage backgroundPhoto;
    private Button2 homeButton;
    Button2 shopButton;
    private Button2 raceButton;
    private Button2 cageButton;
    private Button2 friendButton;
    EditButton handEditButton;
    EditButton birdEditButton;
    EditButton itemEditButton;
    EditButton cleanEditButton;
    private Button2 labButton;
    private Label cageNameLabel;
    private Image cageNameBg;
    private Label friendLabel;
    private Label cageNumberLabel;
    private Image starImage;
    Button2 goalButton;
    public Group shuffleGroup;
    /**
     * Built by buildDirt, and null while no dirt has been built. onDirtCleaned sets it back to
     * null once the cage counts as cleaned.
     */
    private ArrayList dirtActors;
    /**
     * Cursor sprites that touchDragged creates on demand and touchUp removes.
     */
    private AnimatedSprite handTouchActor;
    private AnimatedSprite cleanTouchActor;
    private Image blackOverlay;
    Group langGroup;
    private Button2 puppyButton;
    private Label featherLabel;
    private Label coinLabel;
    private Image boundsInnerTop;
    private Image boundsInnerRight;
    private Image boundsInnerBottom;
    private Image boundsInnerLeft;
    private Button prizeButton;
    Label prizeLabel;
    /**
     * Repeating 1-second timer created by showPrize. hidePrize(true) unregisters it and drops it,
     * and dispose unregisters it.
     */
    private CountdownTimer prizeTimer;
    OfferData currentPrize;
    private Button2 adBanner;
    private Button2 fishGuardButton;
    Button2 specialOfferButton;
    private Button2 rouletteButton;
    private Image pencilImage;
    private ParticleEffect backgroundEffect;
    /**
     * How far stageContent can slide left: stage width minus screen width. For example, 1200 - 800
     * = 400, so the content x stays within [-400, 0].
     */
    float scrollRange;
    private Image boundsLeft;
    private Image boundsRight;
    private Image boundsTop;
    private Image boundsBottom;
    /**
     * Zone corner points filled by computeLayout. With the 480 layout, stage width W and height H:
     * innerTopLeft (20, 60), innerTopRight (W - 20, 60), innerTopMid (20, 300), cornerTopRight (W
     * - 20, 360) and innerBottomMid (20, 360). cornerBottomLeft, cornerTopLeft and innerBottomLeft
     * are all (0, H), and cornerBottomRight and innerBottomRight are (W, H).
     */
    public Vector2 cornerBottomLeft;
    public Vector2 cornerBottomRight;
    public Vector2 innerBottomLeft;
    public Vector2 innerBottomRight;
    public Vector2 innerTopLeft;
    public Vector2 innerTopRight;
    public Vector2 innerTopMid;
    public Vector2 cornerTopRight;
    public Vector2 cornerTopLeft;
    public Vector2 innerBottomMid;
    /**
     * The cage on show, set by setCage. addItem with cageLoad, addItemFromData, dirt handling,
     * theme loading and the lab and name updates read it, so those must wait for the first
     * setCage.
     */
    public Cage currentLevel;
    public RouletteDialog rouletteDialog;
    public Button2 settingsButton;
    /**
     * Bird actors in the order they were added; every touch, timer and sync loop walks this list.
     */
    ArrayList birds = new ArrayList<>(50);
    /**
     * Item actors. repositionItems sorts them with ItemDepthComparator, and placeItemAt walks them
     * after each placement.
     */
    public ArrayList items = new ArrayList<>(30);
    /**
     * Birds registered through addBirdListener; hasMusicBird scans this list.
     */
    private ArrayList birdListeners = new ArrayList<>();
    public int state = 0;
    /**
     * Copies of user items' data and of birds' data, taken on add and again by refreshCageCache.
     * syncCageToServer compares live values against these copies to decide what to send.
     */
    private ArrayList itemDataList = new ArrayList<>();
    private ArrayList birdDataList = new ArrayList<>();
    private Group spongeGroup = new Group();
    private PonyActor selectedBird = null;
    public float scaleFactor = 1.0F;
    /**
     * Sent with every sync, and a non-zero value alone is enough for syncCageToServer to call the
     * server. Nothing in this class resets it.
     */
    public int birdCounter = 0;
    /**
     * Goal picked in buildButtons from GoalManager's current index. checkGoalProgress does nothing
     * while it is null.
     */
    public AdInfo currentGoal = null;
    /** Told when a bird starts a command that blocks it (PonyActor); does nothing by default. */
    public StageListener stageListener = new StageListener();
    /** Feathers spent on extra currency (BuyExtraCurrencyDialog). */
    public int feathersSpent = 0;
    /**
     * Field initialisers run after BaseStage's constructor, so getHeight is already set. A height
     * of 480 gives -5.76, the shift applied to most HUD labels.
     */
    private float labelOffsetY = -getHeight() * 0.012F;
    /**
     * Registered with ShopCatalog in the constructor and removed from it in dispose.
     */
    ShopCatalog.Listener catalogListener = new CatalogListener(this);
    private CountdownTimer syncTimer = new CountdownTimer(10.0F, true, true, new SyncTimerTask(this));
    /**
     * While true, the three touch overrides skip all game handling and pass the event straight to
     * Stage.
     */
    public boolean inputLocked = false;
    /**
     * Set only when buildButtons loads the 480 atlas; stays empty on 320 screens.
     */
    String languageFolder = "";
    private CountdownTimer feedTimer = new CountdownTimer(5.0F, true, true, new FeedTimerTask(this));
    private CountdownTimer birdTimer = new CountdownTimer(1.0F, true, true, new BirdTimerTask(this));
    private CountdownTimer goalTimer = new CountdownTimer(60.0F, true, true, new GoalTimerTask(this));
    public Group tmpGroup = null;
    public Image tmpImageR = null;
    public Image tmpImageS = null;
    public OverlayButton tmpButton = null;
    public Image tmpImageU = null;
    /**
     * Goal button x right after resetGoalButton placed it; onGoalRight compares the button's
     * position against it.
     */
    float goalStartX = 0.0F;
    public StageHelper stageHelper = new StageHelper(this);
    /**
     * Item that took the current touch in touchDown. touchDragged and touchUp forward to it, and
     * touchUp clears it, so a single item follows a whole gesture.
     */
    private ItemActor activeItem = null;
    /**
     * Scroll-panel flags. Either fade sets panelHidden when it starts, which stops both
     * showScrollPanel and hideScrollPanel from starting another fade until panelHidden turns false
     * again. panelVisible decides which of the two may run.
     */
    boolean panelVisible = false;
    boolean panelHidden = false;
    /**
     * Seconds since the last scroll. act adds to it only while BirdDialog.getInstance() is
     * non-null, and hideScrollPanel fades the controls once it reaches 2.
     */
    private float idleTime = 0.0F;
    /**
     * Stage x at touchDown. touchDragged measures dragDelta from it, so the delta is the whole
     * distance since the finger went down.
     */
    private float dragStartX = 0.0F;
    float dragDelta = 0.0F;
    /**
     * While true, act keeps moving the content by dragDelta and shrinks the delta each frame.
     */
    boolean scrolling = false;
    /**
     * Chooses the scroll input: moveScrollBy works only while this is false, and setScrollX only
     * while it is true. touchUp clears it.
     */
    boolean scrollLocked = false;
    String lockedText = "Unlocks at level 4";
    /**
     * Seconds since act last sorted birdLayer.
     */
    private float actTimer = 0.0F;
    /**
     * Reused vectors; tmpVecB holds the stage-space point of the latest touch.
     */
    private Vector2 tmpVecA = new Vector2();
    private Vector2 tmpVecB = new Vector2();
    /**
     * True while handleUiCommand has mainGroup at its (3, 3) target and the fullscreen button
     * moved up by its own height.
     */
    private boolean fullscreenState = false;
    /**
     * Posted to the UI thread on every touchDown that isn't locked.
     */
    public Runnable autoRunnable = new TouchDownRunnable(this);
    public Skin uiSkin;
    /**
     * 0–100 scroll indicator; clampScroll sets its value from the content position.
     */
    Slider scrollSlider;
    /**
     * Layers inside stageContent in draw order: backgroundLayer, foodLayer, lowLayer, birdLayer,
     * topLayer. They scroll with stageContent, while editLayer and itemLayer are added to the
     * stage directly and stay fixed.
     */
    public Group backgroundLayer;
    public Group stageContent;
    public Group foodLayer;
    public Group lowLayer;
    public Group birdLayer;
    public Group topLayer;
    public Group editLayer;
    private Button leftArrow;
    private Button rightArrow;
    public ItemsData itemsData;
    public Group itemLayer;
    /**
     * Shine particles that follow the finger in clean mode. touchDragged adds them to
     * GameplayScreen and touchUp removes them.
     */
    private ParticleEffect sparkleEffect;

    /**
     * Needs the Session player and its config, because the level clamp and the HUD read them.
     * Builds the layers, scroll controls and HUD, registers the timers, and may show the language
     * prompt.
     */
    public GameStage(float width, float height, ItemsData itemsData, boolean topAligned) {
        super(width, height, topAligned);
        // Comes first because the corner points and scrollRange it sets are read by
        // buildBoundsLines further down.
        this.computeLayout();
        this.uiSkin = new Skin(Gdx.files.internal("data/myskin.json"));
        this.scrollSlider = new Slider(0.0F, 100.0F, 1.0F, false, this.uiSkin, "horizontal");
        this.backgroundLayer = new Group();
        this.stageContent = new Group();
        this.foodLayer = new Group();
        this.lowLayer = new Group();
        this.birdLayer = new Group();
        this.topLayer = new Group();
        this.editLayer = new Group();
        // stageContent is the stage's first child, so the arrows, itemLayer, HUD and editLayer
        // added later all draw over the cage content.
        this.addActor(this.stageContent);
        this.stageContent.addActor(this.backgroundLayer);
        this.stageContent.addActor(this.foodLayer);
        this.stageContent.addActor(this.lowLayer);
        this.stageContent.addActor(this.birdLayer);
        this.stageContent.addActor(this.topLayer);
        this.editLayer.addActor(this.scrollSlider);
        // scene2d's hit detection skips a disabled group together with its children, so
        // touchDragged tests the dirt pieces in editLayer directly through hitTest.
        this.editLayer.setTouchable(Touchable.disabled);
        this.scrollSlider.setSize(250.0F, 15.0F);
        // Centred on the screen width, screenSize[1]: with 800 px, x = 400 - 125 = 275.
        this.scrollSlider.setX(ScreenInfo.screenSize[1] / 2 - this.scrollSlider.getWidth() / 2.0F);
        this.scrollSlider.setY(60.0F);
        // Starts transparent; showScrollPanel fades it in.
        this.scrollSlider.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        this.scrollSlider.addListener(new SliderChangeListener(this));
        this.scrollSlider.addListener(new SliderTouchListener(this));
        this.leftArrow = new Button(this.uiSkin.newDrawable("left-btn-arrow"), this.uiSkin.newDrawable("left-btn-arrow-pressed"));
        this.addActor(this.leftArrow);
        this.leftArrow.addListener(new LeftArrowListener(this));
        this.leftArrow.setColor(1.0F, 1.0F, 1.0F, 0.7F);
        this.leftArrow.setX(10.0F);
        this.leftArrow.setY(60.0F);
        // The arrows rest at 0.3 alpha, the same level hideScrollPanel fades them back to.
        this.leftArrow.setColor(1.0F, 1.0F, 1.0F, 0.3F);
        this.rightArrow = new Button(this.uiSkin.newDrawable("right-btn-arrow"), this.uiSkin.newDrawable("right-btn-arrow-pressed"));
        this.addActor(this.rightArrow);
        this.rightArrow.addListener(new RightArrowListener(this));
        // Placed 10 px in from the screen's right edge.
        this.rightArrow.setX(ScreenInfo.screenSize[1] - this.rightArrow.getWidth() - 10.0F);
        this.rightArrow.setY(60.0F);
        this.rightArrow.setColor(1.0F, 1.0F, 1.0F, 0.3F);
        this.getBatch().enableBlending();
        // From here on, code that goes through GameStage.instance reaches this object.
        instance = this;
        this.itemsData = itemsData;
        // The sync, feed and bird timers tick through BirdGame's updateables every 10, 5 and 1
        // s, the goal timer every 60 s. dispose unregisters them and a running prize timer.
        BirdGame.getInstance().addUpdateable(this.syncTimer);
        BirdGame.getInstance().addUpdateable(this.feedTimer);
        BirdGame.getInstance().addUpdateable(this.birdTimer);
        this.itemLayer = new Group();
        this.addActor(this.itemLayer);
        this.buildButtons();
        this.addActor(this.editLayer);
        mode = 1;
        // The level is kept within 1..levels.length - 1 so that both levels[level] and
        // levels[level - 1] below are valid. For example, with 30 thresholds a stored level of 35
        // becomes 29; negative experience becomes 0.
        Player player = Session.getInstance().player;
        BirdGame.getInstance().addUpdateable(this.goalTimer);
        if(player.experience < 0L) {
            player.experience = 0L;
        }
        if(player.level < 1) {
            player.level = 1;
        }
        if(player.level > player.config.levels.length - 1) {
            player.level = player.config.levels.length - 1;
        }
        // Passes the next threshold and the current one, so the bar measures progress from the
        // current level's threshold.
        this.updateExpLabel(player.experience, player.config.levels[player.level], player.config.levels[player.level - 1], player.level);
        this.coinLabel.setText(String.valueOf(player.coins));
        this.featherLabel.setText(String.valueOf(player.feathers));
        // Needs computeLayout's corner points and the uiAtlas loaded by buildButtons, so it comes
        // after both.
        this.buildBoundsLines();
        ShopCatalog.getInstance().setListener(this.catalogListener);
        this.spongeGroup.setName("spongeBubbles");
        this.sparkleEffect = new ParticleEffect();
        // Loaded once here and reused for every drag: touchDragged moves it and adds it to
        // GameplayScreen, and touchUp removes it.
        this.sparkleEffect.load(Gdx.files.getFileHandle("gfx/breed_anim/shine", Files.FileType.Internal), Gdx.files.getFileHandle("gfx/breed_anim", Files.FileType.Internal));
        this.sparkleEffect.start();
        Log.e("language", "gamestage:  DEVICE_LOCALE: " + SocialinApplication.deviceLocale);
        Log.e("language", "gamestage: preference lang before setting: " + AppPreferences.getInstance().getLanguageNewVersion());
        boolean isLanguageAllowed = false;
        // The prompt is considered only for a device locale listed in languageCodes.
        for (int arrayCounter = 0; arrayCounter < GameConfig.languageCodes.length; ++arrayCounter) {
            if (SocialinApplication.deviceLocale.equals(GameConfig.languageCodes[arrayCounter])) {
                isLanguageAllowed = true;
                break;
            }
        }
        // The prompt is shown only when the locale is supported, differs from the stored language,
        // the game is online and the language-toast preference is on.
        if (isLanguageAllowed && !SocialinApplication.deviceLocale.equals(AppPreferences.getInstance().getLanguageNewVersion()) && !GameSession.offlineMode && AppPreferences.getInstance().isLanguageToast()) {
            this.showLanguagePrompt(SocialinApplication.deviceLocale);
        }
        Log.e("language", "gamestage: preference lang after setting: " + AppPreferences.getInstance().getLanguageNewVersion());
    }

    public CountdownTimer getGoalTimer() {
        return this.goalTimer;
    }

    /**
     * Needs uiAtlas. Tweens a full-stage black overlay to 0.43 over 0.75 s, holds for 2.5 s,
     * tweens it back to 0 over 0.75 s and waits 3 s before BreedFadeCallback, 7 s in all. It also
     * switches to the "FallingInLove" track and registers the background particle effect with
     * GameplayScreen.
     */
    public void initBackground() {
        // uiAtlas must already be loaded, which buildButtons does during construction.
        this.blackOverlay = new Image(this.uiAtlas.findRegion("blackPixel"));
        this.blackOverlay.setWidth(this.getWidth());
        this.blackOverlay.setHeight(this.getHeight());
        this.addActor(this.blackOverlay);
        this.blackOverlay.setColor(0.0F, 0.0F, 0.0F, 0.0F);
        if(BirdGame.getInstance().stage.containsTarget(this.blackOverlay)) {
            BirdGame.getInstance().stage.killTarget(this.blackOverlay);
        }

        this.playMusicTrack("FallingInLove", true);
        Timeline.createSequence().push(Tween.to(this.blackOverlay, 4, 0.75F).target(0.43F).ease(Quad.OUT))
                .pushPause(2.5F).push(Tween.to(this.blackOverlay, 4, 0.75F).target(0.0F).ease(Quad.IN)).pushPause(3.0F).setCallback(new BreedFadeCallback(this))
                .start(BirdGame.getInstance().stage);
        // The effect stays registered with GameplayScreen until removeBackground; only dispose
        // frees it.
        this.backgroundEffect = new ParticleEffect();
        this.backgroundEffect.load(Gdx.files.getFileHandle("gfx/breed_anim/maleFemaleBg", Files.FileType.Internal), Gdx.files.getFileHandle("gfx/breed_anim", Files.FileType.Internal));
        this.backgroundEffect.start();
        GameplayScreen.instance.addEffect(this.backgroundEffect);
    }

    /**
     * Undoes initBackground: removes the overlay, returns to the normal track and unregisters the
     * background effect. It dereferences blackOverlay, so it must follow initBackground.
     */
    final void removeBackground() {
        this.blackOverlay.remove();
        this.blackOverlay = null;
        this.playMusicTrack("normalsoundtrack", true);
        GameplayScreen.instance.removeEffect(this.backgroundEffect);
    }

    /**
     * Sets scrollRange, the static layout units and the zone corner points from the screen size;
     * the constructor and every setCage call it. With the 480 layout, innerTopMid lies 240 above
     * innerTopLeft, the span that zone-1 depth divides by.
     */
    private void computeLayout() {
        this.scrollRange = CacheKeys.getStageWidth() - ScreenInfo.screenSize[1];
        if(ScreenInfo.screenSize[0] == 480) {
            birdSizeMax = 20;
            birdSizeBase = 20;
            birdSpacing = 300;
            this.scaleFactor = 1.0F;
        } else if(ScreenInfo.screenSize[0] == 320) {
            birdSizeMax = 10;
            birdSizeBase = 10;
            birdSpacing = 150;
            this.scaleFactor = 0.6F;
        }

        this.cornerBottomLeft = new Vector2(0.0F, this.getHeight());
        this.cornerBottomRight = new Vector2(this.getWidth(), this.getHeight());
        this.innerBottomLeft = new Vector2(this.cornerBottomLeft.x, this.cornerBottomLeft.y);
        this.innerBottomRight = new Vector2(this.cornerBottomRight.x, this.cornerBottomRight.y);
        this.innerTopLeft = new Vector2((float)birdSizeMax, (float)(birdSizeBase * 3));
        this.innerTopRight = new Vector2(this.getWidth() - (float)birdSizeMax, (float)(birdSizeBase * 3));
        this.innerTopMid = new Vector2(this.innerTopLeft.x, (float)birdSpacing);
        this.cornerTopRight = new Vector2(this.innerTopRight.x, this.innerTopRight.y + (float)birdSpacing);
        this.cornerTopLeft = new Vector2(this.cornerBottomLeft.x, this.cornerBottomLeft.y);
        this.innerBottomMid = new Vector2(this.innerTopLeft.x, this.innerTopLeft.y + (float)birdSpacing);
    }

    /**
     * Returns the cage width rather than the viewport width, so anything sized with getWidth, such
     * as the black overlay and mainGroup's origin, is based on the cage.
     */
    @Override
    public float getWidth() {
        return CacheKeys.getStageWidth();
    }

    /**
     * Current scroll offset: 0 at rest and as low as -scrollRange.
     */
    public float getStageContentX() {
        return this.stageContent.getX();
    }

    /**
     * Reorders birdLayer with ActorYComparator, so draw order follows each actor's y. A comparator
     * that breaks the sort contract makes the sort throw IllegalArgumentException, which is logged
     * through ApiClient and does not end the frame.
     */
    private void sortChildren() {
        try {
            this.birdLayer.getChildren().sort(new ActorYComparator(this));
        } catch (IllegalArgumentException exception) {
            ApiClient.logError("Exception in GameStage checkY: " + CacheKeys.describeError(exception), BirdGame.getInstance().mainActivity.getApplicationContext());
        }
    }

    /**
     * Each frame, in order: counts idle time, may fade the scroll panel, applies inertial
     * scrolling, clamps the content, and re-sorts the birds every half second before the actors
     * act.
     */
    @Override
    public void act(float delta) {
        if(BirdDialog.getInstance() != null) {
            this.idleTime += delta;
        }

        this.hideScrollPanel();
        if(this.scrolling) {
            this.moveScrollBy(this.dragDelta);
            // Inertia: the step is divided by 1.1 every frame. A delta of 10 falls below 0.2 at
            // the 42nd division, and then scrolling stops.
            this.dragDelta /= 1.1F;
            if(Math.abs(this.dragDelta) < 0.2F) {
                this.dragDelta = 0.0F;
                this.scrolling = false;
            }
        }

        this.clampScroll();
        this.actTimer += delta;
        // The sum must exceed 0.5, so at 60 fps the sort runs every 31 frames.
        if(this.actTimer > 0.5F) {
            this.sortChildren();
            this.actTimer = 0.0F;
        }

        super.act(delta);
    }

    public ArrayList getItems() {
        return this.items;
    }

    public ArrayList getBirds() {
        return this.birds;
    }

    public void addBirdListener(PonyActor actor) {
        this.birdListeners.add(actor);
    }

    public void removeBirdListener(PonyActor actor) {
        this.birdListeners.remove(actor);
    }

    /**
     * True when any entry in birdListeners has ability "music"; false for an empty list.
     */
    public boolean hasMusicBird() {
        boolean hasBird = false;

        for(int i = 0; i < this.birdListeners.size(); ++i) {
            if(((PonyActor)this.birdListeners.get(i)).pony.ability.equals("music")) {
                hasBird = true;
                break;
            }
        }

        return hasBird;
    }

    /**
     * During a cage load on a non-scrolling cage, the item is added to the stage root and tweened
     * from y = 1000 down to its clamped place, then moved into its content layer. Otherwise it
     * goes straight into the content layer attachItem chooses by zone.
     */
    public void addItem(ItemActor item, boolean cageLoad) {
        // The item is listed before it is placed, so the pass over items inside placeItemAt
        // already includes it.
        this.items.add(item);
        if(!cageLoad || this.currentLevel.scrollable) {
            this.attachItem(item);
            this.placeItemAt(item, item.getItemX(), item.getItemY());
            this.applyBoundImages(item);
        } else {
            this.addActor(item);
            this.placeItemAt(item, item.getItemX(), item.getItemY());
            this.applyBoundImages(item);
            // finalX and finalY hold the clamped spot. The item is then lifted to y = 1000, so the
            // one-second Cubic.OUT tween drops it back onto that spot.
            float finalX = item.getX();
            float finalY = item.getY();
            item.setY(1000.0F);
            Tween.to(item, 1, 1.0F).target(finalX, finalY).ease(Cubic.OUT).setCallback(new ItemDropCallback(this, item)).start(BirdGame.getInstance().stage);
        }
        // Only user items get a data copy, which serves as the baseline for syncCageToServer's
        // value check.
        if(item.data.userItem) {
            this.itemDataList.add(item.data.copy());
        }
    }

    /**
     * Puts the item into its zone's content layer (ItemDropCallback also calls it after the drop).
     * Zones 2 and 3 share foodLayer with the side-wall zone 4, and zone 1 goes under the birds when
     * data.layer is 0 and among them otherwise.
     */
    final void attachItem(ItemActor item) {
        if(item.zone == 2) {
            this.foodLayer.addActor(item);
        }

        if(item.zone == 3) {
            this.foodLayer.addActor(item);
        }

        if(item.zone == 4) {
            this.foodLayer.addActor(item);
        }

        if(item.zone == 1) {
            if(item.data.layer == 0) {
                this.lowLayer.addActor(item);
            } else {
                this.birdLayer.addActor(item);
            }
        }
    }

    /**
     * Shows a flag prompt for a language, but only when uiAtlas has the region "lang" + code, such
     * as "langde" for "de". Otherwise nothing happens and langGroup keeps its previous value.
     */
    public void showLanguagePrompt(String lang) {
        String langBtnStr = "lang" + lang;
        if(this.uiAtlas.findRegion(langBtnStr) != null) {
            this.langGroup = new Group();
            this.addActor(this.langGroup);
            Image bg = new Image(this.uiAtlas.findRegion("langBg"));
            Image flag = new Image(this.uiAtlas.findRegion(langBtnStr));
            Button2 langBtn = new Button2(this.uiAtlas.findRegion("langBtn"), this.uiAtlas.findRegion("langBtnPressed"));
            Button2 closeBtn = new Button2(this.uiAtlas.findRegion("langCloseBtn"), this.uiAtlas.findRegion("langCloseBtnPressed"));
            Label hint = CacheKeys.createLabel("boogaloo-14", this.uiAtlas.findRegion("langHint"));
            // The device language's display name from LanguageCodes fills the resource string
            // through getString's format arguments.
            hint.setText(String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.do_you_speak_russian,
                    LanguageCodes.toLanguageName(SocialinApplication.deviceLocale))));
            hint.moveBy(0.0F, this.labelOffsetY);
            ActorLayout.place(bg, this.uiAtlas.findRegion("langBg"), 0.0F);
            ActorLayout.place(flag, this.uiAtlas.findRegion(langBtnStr), 0.0F);
            ActorLayout.place(langBtn, this.uiAtlas.findRegion("langBtn"), 0.0F);
            ActorLayout.place(closeBtn, this.uiAtlas.findRegion("langCloseBtn"), 0.0F);
            ActorLayout.place(hint, this.uiAtlas.findRegion("langHint"), 0.0F);
            this.langGroup.addActor(bg);
            this.langGroup.addActor(flag);
            this.langGroup.addActor(langBtn);
            this.langGroup.addActor(closeBtn);
            this.langGroup.addActor(hint);
            // Centre origin, so the later tween acts about the middle. scaleBy adds to the default
            // 1, so the background starts at (1.2, 1.5).
            bg.setOrigin(bg.getWidth() / 2.0F, bg.getHeight() / 2.0F);
            bg.scaleBy(0.2F, 0.5F);
            // Every piece except the hint starts 250 px low; the timeline moves each one up by 250
            // back to its atlas spot.
            bg.setY(bg.getY() - 250.0F);
            flag.setY(flag.getY() - 250.0F);
            flag.setOrigin(flag.getWidth() / 2.0F, flag.getHeight() / 2.0F);
            // Two full turns, which the timeline unwinds to 0 while the flag rises.
            flag.setRotation(720.0F);
            langBtn.setY(langBtn.getY() - 250.0F);
            closeBtn.setY(closeBtn.getY() - 250.0F);
            // The hint starts transparent, and its tween to 1 runs together with the rest.
            hint.setColor(1.0F, 1.0F, 1.0F, 0.0F);
            // After a 15 s wait, all pieces animate in parallel for 0.5 s with Quad.OUT, so the
            // prompt is in place at 15.5 s.
            Timeline.createSequence().pushPause(15.0F).beginParallel()
                    .push(Tween.to(bg, 8, 0.5F).target(1.0F, 1.0F).waypoint(0.8F, 0.8F).ease(Quad.OUT))
                    .push(Tween.to(bg, 1, 0.5F).targetRelative(0.0F, 250.0F).waypoint(0.0F, 1.1F * 250.0F).ease(Quad.OUT))
                    .push(Tween.to(flag, 1, 0.5F).targetRelative(0.0F, 250.0F).ease(Quad.OUT))
                    .push(Tween.to(flag, 2, 0.5F).target(0.0F).ease(Quad.OUT))
                    .push(Tween.to(langBtn, 1, 0.5F).targetRelative(0.0F, 250.0F).ease(Quad.OUT))
                    .push(Tween.to(closeBtn, 1, 0.5F).targetRelative(0.0F, 250.0F).ease(Quad.OUT))
                    .push(Tween.to(hint, 4, 0.5F).target(1.0F).ease(Quad.OUT)).end()
                    .start(BirdGame.getInstance().stage);
            // The timed close starts at 38 s (15 + 23), which leaves the prompt fully shown for
            // 22.5 s before its 0.2 s fade.
            this.animateLanguagePrompt(15.0F + 23.0F);
            langBtn.addListener(new LanguageAcceptListener(this, lang));
            closeBtn.addListener(new LanguageCloseListener(this));
        }
    }

    /**
     * Single closing path used both by the timed close and by closeLanguagePrompt: a 0.2 s type-4
     * tween on langGroup to 0 after the delay, then LanguagePromptRemover.
     */
    private void animateLanguagePrompt(float delay) {
        Tween.to(this.langGroup, 4, 0.2F).target(0.0F).setCallback(new LanguagePromptRemover(this)).delay(delay).start(BirdGame.getInstance().stage);
    }

    /**
     * The prompt's buttons fade it out at once; the timed fade-out is dropped.
     */
    final void closeLanguagePrompt() {
        if(this.langGroup != null) {
            BirdGame.getInstance().stage.killTarget(this.langGroup);
            this.animateLanguagePrompt(0.0F);
        }
    }

    /**
     * Builds an item actor from its data and the atlas regions named by regionName, storing the
     * atlas on the data too, then adds it through addItem. Reads currentLevel.levelData, so a cage
     * must be set first.
     */
    public void addItemFromData(CageItem item, TextureAtlas atlas, boolean cageLoad) {
        item.atlas = atlas;
        ItemActor actor = ItemFactory.create(item, atlas.findRegions(item.regionName));
        // an item the player moved stands where the cage's level data keeps it
        JSONObject place = this.currentLevel.levelData.optJSONObject(item.id);
        if(place != null) {
            actor.setItemX((float)place.optDouble("x"));
            actor.setItemY((float)place.optDouble("y"));
        }
        this.addItem(actor, cageLoad);
    }

    /** an item that joins the loaded cage: placed in its zone, and that spot kept for the next load */
    public void addItemFromDataAtBottom(CageItem item, TextureAtlas atlas, boolean cageLoad) {
        ItemActor actor = ItemFactory.create(item, atlas.findRegions(item.regionName));
        this.placeItemRandomly(actor, cageLoad);
        // saveSpot runs after placeItemRandomly has added and clamped the item, so the spot it
        // stores is the final one.
        actor.saveSpot();
    }

    /**
     * Picks a random spot inside the item's zone, then adds the item through addItem, which clamps
     * it again through placeItemAt. Zone 1 with the 480 layout: x from 20 to W - 20 and y from 60
     * to 300, with x then clamped into [20, W - 20 - width], so an item 100 wide drawn at W - 50
     * ends at W - 120. An item with an unknown zone gets no position but is still added.
     */
    public void placeItemRandomly(ItemActor item, boolean cageLoad) {
        switch(item.zone) {
            case 1: {
                float topY = this.innerTopMid.y;
                float bottomY = this.innerTopLeft.y;
                float rightX = this.innerTopRight.x;
                float x = MathUtils.random(this.innerTopLeft.x, rightX);
                float y = MathUtils.random(bottomY, topY);
                item.setItemX(this.clampXBounded(y, x, item.getWidth()));
                item.setItemY(y);
                break;
            }
            case 2: {
                float maxY = this.cornerBottomLeft.y - item.getHeight();
                float minY = this.innerBottomLeft.y - item.getHeight();
                float rightX = this.innerBottomRight.x;
                float x = MathUtils.random(this.innerBottomLeft.x, rightX);
                float y = MathUtils.random(minY, maxY);
                item.setItemX(this.clampYBounded(item.getHeight() + y, x, item.getWidth()));
                item.setItemY(y);
                break;
            }
            // Zone 3 runs from innerBottomMid up to the top corner. With the 480 layout, y is
            // drawn from 360 to H - height and x from 20 to W - 20 - width, so the whole item
            // fits.
            case 3: {
                float topY = this.cornerTopLeft.y;
                float bottomY = this.innerBottomMid.y;
                float rightX = this.cornerTopRight.x;
                float x = MathUtils.random(this.innerTopMid.x, rightX - item.getWidth());
                float y = MathUtils.random(bottomY, topY - item.getHeight());
                item.setItemX(x);
                item.setItemY(y);
                break;
            }
            // Zone 4: x is drawn between innerTopLeft.x and innerTopMid.x, then y is clamped by
            // clampYOnEdge between the two left edge lines at that x.
            case 4: {
                float edgeY = this.cornerBottomLeft.y - item.getHeight();
                float innerY = this.innerTopLeft.y;
                float edgeX = this.innerTopMid.x;
                float x = MathUtils.random(this.innerTopLeft.x, edgeX);
                float y = this.clampYOnEdge(MathUtils.random(innerY, edgeY), x, item.getHeight());
                item.setItemX(x);
                item.setItemY(y);
                break;
            }
            default:
                break;
        }

        this.addItem(item, cageLoad);
    }

    /**
     * x on the line through innerTopLeft and innerTopMid at height y, the left border of zone 1.
     * With the 480 layout both points have x = 20, so the result is 20 for every y.
     */
    public float clampXLeft(float y) {
        return (y - this.innerTopLeft.y) * (this.innerTopMid.x - this.innerTopLeft.x) / (this.innerTopMid.y - this.innerTopLeft.y) + this.innerTopLeft.x;
    }

    /**
     * x on the line through innerTopRight and cornerTopRight, the right border of zone 1; with the
     * 480 layout it is W - 20 for every y.
     */
    public float clampXRight(float y) {
        return (y - this.innerTopRight.y) * (this.cornerTopRight.x - this.innerTopRight.x) / (this.cornerTopRight.y - this.innerTopRight.y) + this.innerTopRight.x;
    }

    /**
     * Keeps an item of the given width between the zone-1 borders at its y. With the 480 layout
     * and width 100, x = 5 becomes 20 and x = W becomes W - 120.
     */
    public float clampXBounded(float y, float x, float width) {
        float leftX = this.clampXLeft(y);
        float rightX = this.clampXRight(y) - width;
        if(x < leftX) {
            x = leftX;
        } else if(x > rightX) {
            x = rightX;
        }
        return x;
    }

    /**
     * Clamps y into [innerTopLeft.y, max], checking max first. Zone 1 passes innerTopMid.y minus
     * the item's base height, so with the 480 layout and base height 40, y = 400 gives 260 and y =
     * 10 gives 60.
     */
    public float clampYBottom(float y, float max) {
        float minY = this.innerTopLeft.y;
        if(!(y > max)) {
            if(y < minY) {
                max = minY;
            } else {
                max = y;
            }
        }
        return max;
    }

    /**
     * x on the line through innerBottomLeft and cornerBottomLeft at height y, and in the next
     * method on the line through innerBottomRight and cornerBottomRight; clampYBounded uses them
     * as its left and right borders.
     */
    public float yOnBottomLeftEdge(float y) {
        return (y - this.innerBottomLeft.y) * (this.cornerBottomLeft.x - this.innerBottomLeft.x) / (this.cornerBottomLeft.y - this.innerBottomLeft.y) + this.innerBottomLeft.x;
    }

    public float yOnBottomRightEdge(float y) {
        return (y - this.innerBottomRight.y) * (this.cornerBottomRight.x - this.innerBottomRight.x) / (this.cornerBottomRight.y - this.innerBottomRight.y) + this.innerBottomRight.x;
    }

    /**
     * Zone-2 counterpart of clampXBounded: keeps x between the two bottom edge lines at height y,
     * with the width taken off the right border. Callers pass the item's top, y + height.
     */
    public float clampYBounded(float y, float x, float width) {
        float leftX = this.yOnBottomLeftEdge(y);
        float rightX = this.yOnBottomRightEdge(y) - width;
        if(x < leftX) {
            x = leftX;
        } else if(x > rightX) {
            x = rightX;
        }
        return x;
    }

    /**
     * Clamps y into [innerBottomLeft.y - height, cornerBottomLeft.y - height]. computeLayout makes
     * both bounds getHeight() - height, so a zone-2 item 80 high on a 480-high stage always gets y
     * = 400.
     */
    public float clampYTop(float y, float height) {
        float max = this.cornerBottomLeft.y - height;
        float min = this.innerBottomLeft.y - height;
        if(y > max) {
            y = max;
        } else if(y < min) {
            y = min;
        }
        return y;
    }

    /**
     * Clamps x into [innerTopLeft.x, innerTopMid.x], the left-wall span of zone 4. Both are 20
     * after computeLayout, so every left-wall item gets x = 20.
     */
    public float clampXLimit(float x) {
        if(this.innerTopLeft.x > x) {
            x = this.innerTopLeft.x;
        } else if(this.innerTopMid.x < x) {
            x = this.innerTopMid.x;
        }
        return x;
    }

    /**
     * y on the line through innerBottomLeft and cornerBottomLeft at x; clampYOnEdge uses it, less
     * the item's height, as the upper bound.
     */
    public float topLeftEdgeY(float x) {
        return (this.cornerBottomLeft.y - this.innerBottomLeft.y) / (this.cornerBottomLeft.x - this.innerBottomLeft.x) * (x - this.innerBottomLeft.x) + this.innerBottomLeft.y;
    }

    /**
     * y on the line through innerTopLeft and innerTopMid at x, the lower bound in clampYOnEdge.
     */
    public float bottomLeftEdgeY(float x) {
        return (this.innerTopMid.y - this.innerTopLeft.y) / (this.innerTopMid.x - this.innerTopLeft.x) * (x - this.innerTopLeft.x) + this.innerTopLeft.y;
    }

    /**
     * Clamps y between bottomLeftEdgeY(x) and topLeftEdgeY(x) - height, testing the lower bound
     * first.
     */
    public float clampYOnEdge(float y, float x, float height) {
        float max = this.topLeftEdgeY(x) - height;
        float min = this.bottomLeftEdgeY(x);
        if(y < min) {
            y = min;
        } else if(y > max) {
            y = max;
        }
        return y;
    }

    public float clampXOnBounds(float x, float width) {
        if(this.innerTopRight.x - width < x) {
            x = this.innerTopRight.x - width;
        } else if(this.cornerTopRight.x - width > x) {
            x = this.cornerTopRight.x - width;
        }
        return x;
    }

    /**
     * Right-wall versions of the two edge lines: one through innerBottomRight and
     * cornerBottomRight, and the next through innerTopRight and cornerTopRight.
     */
    public float topRightEdgeY(float x) {
        return (this.cornerBottomRight.y - this.innerBottomRight.y) / (this.cornerBottomRight.x - this.innerBottomRight.x) * (x - this.innerBottomRight.x) + this.innerBottomRight.y;
    }

    public float bottomRightEdgeY(float x) {
        return (this.cornerTopRight.y - this.innerTopRight.y) / (this.cornerTopRight.x - this.innerTopRight.x) * (x - this.innerTopRight.x) + this.innerTopRight.y;
    }

    /**
     * Clamps y between the right-wall lines, evaluated at the item's right edge (x + width), with
     * the height taken off the upper bound.
     */
    public float clampYRight(float y, float x, float height, float width) {
        float max = this.topRightEdgeY(x + width) - height;
        float min = this.bottomRightEdgeY(x + width);
        if(y < min) {
            y = min;
        } else if(y > max) {
            y = max;
        }
        return y;
    }

    /**
     * Zone-3 x range is [innerTopMid.x, cornerTopRight.x - width]; with the 480 layout and width
     * 150, x runs from 20 to W - 170.
     */
    public float clampXRightBound(float x, float width) {
        if(x < this.innerTopMid.x) {
            x = this.innerTopMid.x;
        } else if(x > this.cornerTopRight.x - width) {
            x = this.cornerTopRight.x - width;
        }
        return x;
    }

    /**
     * Zone-3 y range is [innerTopMid.y, innerBottomLeft.y - height]; with the 480 layout on a
     * 480-high stage and height 100, y runs from 300 to 380.
     */
    public float clampYTopBound(float y, float height) {
        if(y < this.innerTopMid.y) {
            y = this.innerTopMid.y;
        } else if(y > this.innerBottomLeft.y - height) {
            y = this.innerBottomLeft.y - height;
        }
        return y;
    }

    /**
     * Clamps a requested position into the item's zone, stores it with setItemX and setItemY, and
     * sets depth as a fraction across the zone. setZIndex(10000) moves the item to the end of its
     * parent's children, because scene2d caps the index at the child count.
     */
    public void placeItemAt(ItemActor item, float x, float y) {
        int type = item.zone;
        item.setZIndex(10000);
        if(type == 3) {
            float clampedY = this.clampYTopBound(y, item.getHeight());
            item.setItemX(this.clampXRightBound(x, item.getWidth()));
            item.setItemY(clampedY);
            this.findTopmostBird();
        } else {
            if(type == 1) {
                float clampedY;
                if(item.baseHeight != 0.0F) {
                    clampedY = this.clampYBottom(y, this.innerTopMid.y - item.baseHeight);
                } else {
                    clampedY = this.clampYBottom(y, this.innerTopMid.y - item.getHeight());
                }
                item.setItemX(this.clampXBounded(clampedY, x, item.getWidth()));
                item.setItemY(clampedY);
                // Depth goes from 0 at innerTopLeft.y to 1 at innerTopMid.y; with the 480 layout,
                // y = 180 gives (180 - 60) / 240 = 0.5.
                item.depth = (clampedY - this.innerTopLeft.y) / (this.innerTopMid.y - this.innerTopLeft.y);
            } else if(type == 2) {
                float clampedY = this.clampYTop(y, item.getHeight());
                float clampedX = this.clampYBounded(item.getHeight() + clampedY, x, item.getWidth());
                item.depth = (item.getHeight() + clampedY - this.innerBottomLeft.y) / (this.cornerBottomLeft.y - (item.getHeight() + this.innerBottomLeft.y));
                item.setItemX(clampedX);
                item.setItemY(clampedY);
            } else if(type == 4) {
                // A zone-4 item dragged past the stage middle changes walls, and its bound lines
                // switch with it to the pair applyBoundImages gives that side.
                if(item.isRightSide() && x < this.getWidth() * 0.5F) {
                    item.setRightSide(false);
                    item.setBoundLines(this.boundsInnerLeft, this.boundsInnerTop, null, null);
                } else if(!item.isRightSide() && x > this.getWidth() * 0.5F) {
                    item.setRightSide(true);
                    item.setBoundLines(this.boundsInnerBottom, this.boundsInnerRight, null, null);
                }

                float clampedX;
                float clampedY;
                if(item.isRightSide()) {
                    clampedX = this.clampXOnBounds(x, item.getWidth());
                    clampedY = this.clampYRight(y, clampedX, item.getHeight(), item.getWidth());
                    item.depth = (item.getWidth() + clampedX - this.innerTopRight.x) / (this.cornerTopRight.x - this.innerTopRight.x);
                } else {
                    clampedX = this.clampXLimit(x);
                    clampedY = this.clampYOnEdge(y, clampedX, item.getHeight());
                    item.depth = (clampedX - this.innerTopLeft.x) / (this.innerTopMid.x - this.innerTopLeft.x);
                }

                item.setItemY(clampedY);
                item.setItemX(clampedX);
            }

            for(int i = 0; i < this.items.size(); ++i) {
                ItemActor other = (ItemActor)this.items.get(i);
                if(other.zone == 1) {
                    float depth = (other.getY() - this.innerTopLeft.y) / (this.innerTopMid.y - this.innerTopLeft.y);
                } else if(other.zone == 2) {
                    float depth = (other.getHeight() + other.getY() - this.innerBottomLeft.y) / (this.cornerBottomLeft.y - (other.getHeight() + this.innerBottomLeft.y));
                } else if(other.zone == 4) {
                    if(other.isRightSide()) {
                        float otherX = other.getItemX();
                        float depth = (other.getWidth() + otherX - this.innerTopRight.x) / (this.cornerTopRight.x - this.innerTopRight.x);
                    } else {
                        float depth = (other.getItemX() - this.innerTopLeft.x) / (this.innerTopMid.x - this.innerTopLeft.x);
                    }
                } else if(other.zone == 3) {}
            }
        }
    }

    /**
     * Loops over birds below 90% happiness and reads each one's growth stage; nothing is stored.
     */
    public void updateBirdHunger() {
        if(this.birds.size() > 0) {
            for(int i = 0; i < this.birds.size(); ++i) {
                PonyActor bird = (PonyActor)this.birds.get(i);
                if(bird.pony.happiness < bird.pony.maxStat * 0.9F) {
                    int age = bird.pony.growthStage;
                }
            }
            return;
        }
    }

    /**
     * Adds amount to the happiness of each bird below 90% of its maxStat. With maxStat 100, a bird
     * at 89 gets it and one at 90 does not. Only the starting value is checked, so 89 + 20 leaves
     * it at 109.
     */
    public void feedBirds(float amount) {
        if(this.birds.size() > 0) {
            for(int i = 0; i < this.birds.size(); ++i) {
                PonyActor bird = (PonyActor)this.birds.get(i);
                if(bird.pony.happiness < bird.pony.maxStat * 0.9F) {
                    bird.pony.happiness += amount;
                }
            }
            return;
        }
    }

    public void updateBirdAges() {
        if(this.birds.size() > 0) {
            for(int i = 0; i < this.birds.size(); ++i) {
                int age = ((PonyActor)this.birds.get(i)).pony.growthStage;
            }
            return;
        }
    }

    /**
     * Asks every bird actor to refresh its mood; does nothing in an empty cage.
     */
    public void updateBirdStates() {
        for(int i = 0; i < this.birds.size(); ++i) {
            ((PonyActor)this.birds.get(i)).refreshMood();
        }
    }

    /**
     * Stops animated items and empties itemLayer. The items list is left as it is.
     */
    public void clearItemStates() {
        for(int i = 0; i < this.items.size(); ++i) {
            if(((ItemActor)this.items.get(i)).data.isAnimated) {
                ((ItemActor)this.items.get(i)).stopAnimation();
            }
        }
        this.itemLayer.clear();
    }

    /**
     * Re-clamps every item's stored position with the same zone rules as placeItemAt, then sorts
     * the items list with ItemDepthComparator. Unlike placeItemAt, it leaves z-order and bound
     * lines alone, even when a zone-4 item changes walls, and it sets zone-3 depth to 0.
     */
    public void repositionItems() {
        for(int i = 0; i < this.items.size(); ++i) {
            ItemActor item = (ItemActor)this.items.get(i);
            float x = item.getItemX();
            float y = item.getItemY();
            if(item.zone == 3) {
                float newY = this.clampYTopBound(y, item.getHeight());
                item.setItemX(this.clampXRightBound(x, item.getWidth()));
                item.setItemY(newY);
                item.depth = 0.0F;
            } else if(item.zone == 1) {
                float newY;
                if(item.baseHeight != 0.0F) {
                    newY = this.clampYBottom(y, this.innerTopMid.y - item.baseHeight);
                } else {
                    newY = this.clampYBottom(y, this.innerTopMid.y - item.getHeight());
                }
                item.setItemX(this.clampXBounded(newY, x, item.getWidth()));
                item.setItemY(newY);
                item.depth = (newY - this.innerTopLeft.y) / (this.innerTopMid.y - this.innerTopLeft.y);
            } else if(item.zone == 2) {
                float newY = this.clampYTop(y, item.getHeight());
                float leftX = this.clampYBounded(item.getHeight() + newY, x, item.getWidth());
                item.depth = (item.getHeight() + newY - this.innerBottomLeft.y) / (this.cornerBottomLeft.y - (item.getHeight() + this.innerBottomLeft.y));
                item.setItemX(leftX);
                item.setItemY(newY);
            } else if(item.zone == 4) {
                if(item.isRightSide() && x < this.getWidth() * 0.5F) {
                    item.setRightSide(false);
                } else if(!item.isRightSide() && x > this.getWidth() * 0.5F) {
                    item.setRightSide(true);
                }

                float clampedX;
                float newY;
                if(item.isRightSide()) {
                    clampedX = this.clampXOnBounds(x, item.getWidth());
                    newY = this.clampYRight(y, clampedX, item.getHeight(), item.getWidth());
                    item.depth = (item.getWidth() + clampedX - this.innerTopRight.x) / (this.cornerTopRight.x - this.innerTopRight.x);
                } else {
                    clampedX = this.clampXLimit(x);
                    newY = this.clampYOnEdge(y, clampedX, item.getHeight());
                    item.depth = (clampedX - this.innerTopLeft.x) / (this.innerTopMid.x - this.innerTopLeft.x);
                }

                item.setItemY(newY);
                item.setItemX(clampedX);
            }
        }

        Collections.sort(this.items, new ItemDepthComparator(this));
    }

    /**
     * Same as repositionItems.
     */
    public void refreshItems() {
        this.repositionItems();
    }

    /**
     * Returns a random user item at position "bottom" with positive value and fewer than 4
     * occupants, or null. The first pass counts the matches; one match is returned directly
     * without a second pass.
     */
    public ItemActor findRandomBottomItem() {
        ItemActor result = null;
        int index = 0;
        ItemActor lastMatch = null;
        int count = 0;
        for(ItemActor item : (ArrayList<ItemActor>) this.items) {
            if(item.data.userItem && item.data.position.equalsIgnoreCase("bottom") && item.data.value > 0.0F && item.getOccupants().size() < 4) {
                ++count;
                lastMatch = item;
            }
        }
        if(count != 0) {
            if(count != 1) {
                // MathUtils.random(int, int) includes both ends, so pick is in 0..count - 1. The
                // second pass returns the pick-th match in list order: count 3 with pick 2 gives
                // the third match.
                int pick = MathUtils.random(0, count - 1);
                for(ItemActor item : (ArrayList<ItemActor>) this.items) {
                    if(item.data.userItem && item.data.position.equalsIgnoreCase("bottom") && item.data.value > 0.0F && item.getOccupants().size() < 4) {
                        if(index == pick) {
                            return item;
                        }
                        ++index;
                    }
                }
                return result;
            }
            result = lastMatch;
        }
        return result;
    }

    /**
     * Looks up each zone-3 item among stageContent's direct children and returns the one with the
     * highest child index. If none of them is a direct child, the result is null.
     */
    public ItemActor findTopmostBird() {
        SnapshotArray contentChildren = this.stageContent.getChildren();
        int itemCount = this.items.size();
        int topmostIndex = -1;

        for(int i = 0; i < itemCount; ++i) {
            ItemActor item = (ItemActor)this.items.get(i);
            if(item.zone == 3) {
                int index = contentChildren.indexOf(item, false);
                if(index > topmostIndex) {
                    topmostIndex = index;
                }
            }
        }

        return topmostIndex == -1 ? null : (ItemActor)contentChildren.get(topmostIndex);
    }

    /**
     * Takes the item off the list and the scene, and drops the first data copy with its id, so
     * later syncs stop comparing it.
     */
    public void removeItem(ItemActor item) {
        this.items.remove(item);
        item.remove();
        if(item.data.userItem) {
            for(int i = 0; i < this.itemDataList.size(); ++i) {
                CageItem itemData = (CageItem)this.itemDataList.get(i);
                if(itemData.id.equals(item.data.id)) {
                    this.itemDataList.remove(itemData);
                    break;
                }
            }
        }

        // An item that carries an effect frees it; a plain item has none to free.
        item.releaseEffect();
    }

    /**
     * Lists the bird, draws it in birdLayer (which act depth-sorts), updates the count label and
     * takes a data copy as the sync baseline before onAdded runs.
     */
    public void addBird(PonyActor bird) {
        this.birds.add(bird);
        this.birdLayer.addActor(bird);
        this.updateBirdCountLabel();
        this.birdDataList.add(bird.pony.copy());
        // Music birds are registered for hasMusicBird; removeBird unregisters them.
        if("music".equals(bird.pony.ability)) {
            this.addBirdListener(bird);
        }
        bird.onAdded();
    }

    /**
     * With the 480 layout on a 1200-wide stage, x is drawn from 70 to 1130 and y from 60 to 250. x
     * is then shifted left by half the pivot's width, so the pivot rather than the left edge lands
     * on the drawn point.
     */
    public void spawnEgg(EggActor bird) {
        bird.setX(MathUtils.random(this.innerTopLeft.x + 50.0F, this.innerTopRight.x - 50.0F));
        bird.setY(MathUtils.random(this.innerTopLeft.y, this.innerTopMid.y - 50.0F));
        bird.setX(bird.getX() - bird.pivot.getWidth() / 2.0F);
        bird.startWalking();
        this.addBird(bird);
    }

    /**
     * x anywhere across the cage width (an integer from 0 to the stage width), y within the zone-1
     * band from innerTopLeft.y to innerTopMid.y. onFinish runs after addBird.
     */
    public void spawnBabyBird(BabyBirdActor bird) {
        bird.setX(MathUtils.random(0, CacheKeys.getStageWidth()));
        bird.setY(MathUtils.random(this.innerTopLeft.y, this.innerTopMid.y));
        this.addBird(bird);
        bird.onFinish();
    }

    /**
     * Detaches the bird from the lists and the scene, releases it, refreshes the label, then drops
     * the data copies with its id.
     */
    public void removeBird(PonyActor bird) {
        this.birds.remove(bird);
        this.removeBirdListener(bird);
        bird.remove();
        bird.release();
        this.updateBirdCountLabel();
        Bird pony = bird.pony;

        for(int i = 0; i < this.birdDataList.size(); ++i) {
            Bird pd = (Bird)this.birdDataList.get(i);
            if(pd.id.equals(pony.id)) {
                this.birdDataList.remove(pd);
            }
        }
    }

    /**
     * Removes and returns the first bird with the id, or null. Returning right after removeBird
     * means the iterator is never advanced over the changed list.
     */
    public PonyActor takeBirdById(String id) {
        Iterator iterator = this.birds.iterator();
        PonyActor bird;
        while(iterator.hasNext()) {
            bird = (PonyActor)iterator.next();
            if(bird.pony.id.equals(id)) {
                this.removeBird(bird);
                return bird;
            }
        }
        bird = null;
        return bird;
    }

    /**
     * Changes the cage model, not the stage: removes the first matching entry from
     * currentLevel.birds. The break ends the loop before the shrunken size matters.
     */
    public void removeBirdDataById(String id) {
        int size = this.currentLevel.birds.size();
        for(int i = 0; i < size; ++i) {
            if(((Bird)this.currentLevel.birds.get(i)).id.equals(id)) {
                this.currentLevel.birds.remove(i);
                break;
            }
        }
    }

    /**
     * Same as takeBirdById, for items: removes and returns the first match, or null.
     */
    public ItemActor takeItemById(String id) {
        Iterator iterator = this.items.iterator();
        ItemActor item;
        while(iterator.hasNext()) {
            item = (ItemActor)iterator.next();
            if(item.data.id.equals(id)) {
                this.removeItem(item);
                return item;
            }
        }
        item = null;
        return item;
    }

    /**
     * Linear search by data id; null when nothing matches.
     */
    public ItemActor findItemById(String id) {
        Iterator iterator = this.items.iterator();
        ItemActor item;
        while(iterator.hasNext()) {
            item = (ItemActor)iterator.next();
            if(item.data.id.equals(id)) {
                return item;
            }
        }
        item = null;
        return item;
    }

    /**
     * Linear search by pony id; null when nothing matches.
     */
    public PonyActor findBirdById(String id) {
        Iterator iterator = this.birds.iterator();
        PonyActor bird;
        while(iterator.hasNext()) {
            bird = (PonyActor)iterator.next();
            if(bird.pony.id.equals(id)) {
                return bird;
            }
        }
        bird = null;
        return bird;
    }

    /**
     * New list of the birds whose pony type equals type; empty when none match.
     */
    public ArrayList findBirdsByType(String type) {
        ArrayList list = new ArrayList<>();
        for(PonyActor bird : (ArrayList<PonyActor>) this.birds) {
            if(bird.pony.type.equals(type)) {
                list.add(bird);
            }
        }
        return list;
    }

    /**
     * Counts BabyBirdActor instances among the birds.
     */
    public int countBabyBirds() {
        int count = 0;

        for(int i = 0; i < this.birds.size(); ++i) {
            if((PonyActor)this.birds.get(i) instanceof BabyBirdActor) {
                ++count;
            }
        }

        return count;
    }

    /**
     * Moves a bird to a new age. Only current ages 1 and 2 are handled; for any other age, or a
     * target equal to the current one, only BirdAgeChangedRunnable is posted and true is returned.
     */
    public boolean changeBirdAge(PonyActor bird, int age) {
        DebugLog.debug(new StringBuilder().append("changeBirdAge  oldAge:").append(bird.pony.growthStage).append(" newAge:").append(age));
        // From age 1 the actor is replaced. It is removed, a copy carrying the new age is spawned
        // through GameplayScreen, and the new actor is then looked up by the same id. If spawning
        // returns false, the old actor is already gone from the stage.
        if(bird.pony.growthStage == 1 && age != 1) {
            bird.pony.growthStage = age;
            // The bird panel closes before the actor leaves the stage.
            BirdDialog.getInstance().hide(false);
            this.removeBird(bird);
            Bird pd = bird.pony.copy();
            if(!GameplayScreen.instance.spawnBird(pd)) {
                return false;
            }

            // growDuration is truncated to whole ticks with a floor of 1, so 0.4 becomes 1 and the
            // next stage still waits one updateBirdTimers tick.
            pd.growTimer = (int)bird.pony.growDuration;
            if(pd.growTimer <= 0) {
                pd.growTimer = 1;
            }

            pd.marked = !bird.pony.marked;
            // Looked up by id because spawnBird creates the new actor itself; it takes over the
            // old actor's x and y.
            PonyActor grown = this.findBirdById(pd.id);
            grown.setX(bird.getX());
            grown.setY(bird.getY());
            grown.onFinish();
            BirdGrownRunnable grownRunnable = new BirdGrownRunnable(this, bird);
            BirdGame.getInstance().runOnUiThread(grownRunnable);
        } else if(bird.pony.growthStage == 2 && age != 2) {
            bird.pony.growthStage = age;
            bird.pony.canBreed = true;
            // On the smallest screen size (screenSizes[0][0]) the factor is 0.6, elsewhere 1,
            // multiplied by the pony's own scale: 0.6 × 1.5 = 0.9.
            bird.setScale((ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0] ? 0.6F : 1.0F) * bird.pony.scale);
            bird.onFinish();
            if(BirdDialog.getInstance().isShowing()) {
                BirdDialog.getInstance().refreshIfSelected(bird);
            }
        }

        // Posted to the game loop on every call that gets here, whichever branch ran.
        BirdGame.getInstance().postToGameLoop(new BirdAgeChangedRunnable(this, bird));
        return true;
    }

    /**
     * Sets the theme's music, then loads its image as the new background in at most two attempts.
     * Non-embedded images are downloaded into the external cache and read from there; embedded
     * ones come from ScreenInfo.themePath. Success sets retryCounter to 2 to leave the loop.
     */
    public void loadThemeTexture(String imageName, boolean embeded, String oldTextureId, String textureId) {
        this.setThemeMusic(oldTextureId, textureId);
        int retryCounter = 0;
        while(retryCounter < 2) {
            try {
                if(!embeded) {
                    CageResources.downloadRelativeFile(imageName);
                }

                this.currentLevel.themeImage = imageName;
                this.currentLevel.themeEmbedded = embeded;
                Texture texture;
                if(embeded) {
                    DebugLog.debug(new StringBuilder().append("theme from embed: path: ").append(ScreenInfo.themePath).append(this.currentLevel.themeImage));
                    texture = new Texture(Gdx.files.internal(new StringBuilder(String.valueOf(ScreenInfo.themePath)).append(this.currentLevel.themeImage).toString()));
                } else {
                    texture = new Texture(Gdx.files.external("/Android/data/com.calnoria.ponygame/.cache/" + this.currentLevel.themeImage));
                }
                texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
                texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
                // Only the top-left part the size of the cage is used: the stage width by
                // screenSize[0].
                BackgroundImage image = new BackgroundImage(new TextureRegion(texture, 0, 0, CacheKeys.getStageWidth(), ScreenInfo.screenSize[0]));
                // The old background is removed and its texture disposed only after the new
                // texture has loaded, so a failed attempt leaves the old one on screen.
                if(this.backgroundPhoto != null) {
                    this.backgroundPhoto.remove();
                    ((TextureRegionDrawable)this.backgroundPhoto.getDrawable()).getRegion().getTexture().dispose();
                }

                this.backgroundLayer.addActor(image);
                this.backgroundPhoto = image;
                retryCounter = 2;
            } catch (Exception exception) {
                exception.printStackTrace();
                ++retryCounter;
                // A failed attempt deletes the cached file so the next attempt downloads it again.
                // After the second failure, ThemeLoadErrorRunnable reports the error on the UI
                // thread.
                new File(Environment.getExternalStorageDirectory() + "/Android/data/com.calnoria.ponygame/.cache/" + this.currentLevel.themeImage).delete();
                if(retryCounter == 2) {
                    BirdGame.getInstance().runOnUiThread(new ThemeLoadErrorRunnable(this, exception));
                }
            }
        }
    }

    /**
     * Chooses between the Halloween and normal tracks from the theme ids. It acts only when no
     * track is loaded, or when the id changed and either id is in HALLOWEEN_THEMES. Going from a
     * Halloween theme to a normal one disposes the current track and loads normalsoundtrack.ogg;
     * switching between two normal themes keeps the current track.
     */
    public void setThemeMusic(String oldTextureId, String textureId) {
        DebugLog.debug(new StringBuilder().append(" setThemeMusic , oldId ").append(oldTextureId).append(" newId ").append(textureId));
        List themes = GameConfig.HALLOWEEN_THEMES;
        if(GameplayScreen.instance.music == null || !textureId.equals(oldTextureId) && (themes.contains(textureId) || themes.contains(oldTextureId))) {
            if(GameplayScreen.instance.music == null) {
                if(themes.contains(textureId)) {
                    this.loadMusic("snd/HalloweenTheme.ogg");
                } else {
                    this.loadMusic("snd/normalsoundtrack.ogg");
                }
            }

            if(themes.contains(textureId) && !themes.contains(oldTextureId) || GameplayScreen.instance.music == null && themes.contains(textureId)) {
                this.disposeMusic();
                this.loadMusic("snd/HalloweenTheme.ogg");
            } else if(!themes.contains(textureId) && (themes.contains(oldTextureId) || oldTextureId.equals(""))) {
                this.disposeMusic();
                this.loadMusic("snd/normalsoundtrack.ogg");
            }

            // Logs when no track is loaded and the new theme isn't a Halloween one. Otherwise the
            // track is set looping and is played or paused according to the music preference.
            if(GameplayScreen.instance.music == null && (GameplayScreen.instance.music != null || !themes.contains(textureId))) {
                DebugLog.info("music is null");
            } else {
                this.setMusicPlaying(GameplayScreen.instance.music, AppPreferences.getInstance().musicOn);
            }
        }
    }

    /**
     * Stops GameplayScreen's shared track, if one is loaded.
     */
    public void stopMusic() {
        if(GameplayScreen.instance.music != null) {
            GameplayScreen.instance.music.stop();
        }
    }

    /**
     * Plays or pauses according to the music preference; it does not always play.
     */
    public void resumeMusic() {
        if(GameplayScreen.instance.music != null) {
            this.setMusicPlaying(GameplayScreen.instance.music, AppPreferences.getInstance().musicOn);
        }
    }

    /**
     * Hands the track back to SoundManager and clears the shared field, which loadMusic expects
     * before it loads another.
     */
    public void disposeMusic() {
        if(GameplayScreen.instance.music != null) {
            SoundManager.getInstance().release(GameplayScreen.instance.music);
            GameplayScreen.instance.music = null;
        }
    }

    /**
     * Replaces GameplayScreen.instance.music without disposing the old track. setThemeMusic calls
     * disposeMusic first wherever a track may already exist.
     */
    public void loadMusic(String path) {
        GameplayScreen.instance.music = Gdx.audio.newMusic(Gdx.files.getFileHandle(path, Files.FileType.Internal));
    }

    /**
     * Switches the shared track to SoundManager's track for id, but only while some track is
     * loaded and it is a different one; with no track loaded nothing happens. The old track is
     * released first, and exceptions are printed, not thrown.
     */
    public void playMusicTrack(String id, boolean on) {
        if(GameplayScreen.instance.music != SoundManager.getInstance().getMusic(id) && GameplayScreen.instance.music != null) {
            try {
                SoundManager.getInstance().release(GameplayScreen.instance.music);
                GameplayScreen.instance.music = SoundManager.getInstance().getMusic(id);
                SoundManager.getInstance().playSound(id, on);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Sets looping before play or pause. Any exception, such as one from a null track, is
     * swallowed.
     */
    public void setMusicPlaying(Music music, boolean play) {
        try {
            music.setLooping(true);
            if(play) {
                music.play();
            } else {
                music.pause();
            }
        } catch (Exception exception) {}
    }

    /**
     * Empties the stage before another cage. The data copies are cleared first, so the removals
     * below find none to drop. Birds and items are then removed from index 0 until each list is
     * empty, since removeBird and removeItem shrink them. The prize is hidden but kept for
     * restorePrize.
     */
    public void clearStage() {
        this.itemDataList.clear();
        this.birdDataList.clear();

        while(this.birds.size() != 0) {
            this.removeBird((PonyActor)this.birds.get(0));
        }

        while(this.items.size() != 0) {
            this.removeItem((ItemActor)this.items.get(0));
        }

        this.clearDirt();
        this.hidePrize(false);
    }

    /**
     * Resets the scroll to x = 0, and shows and enables the arrows and slider only for a
     * scrollable cage.
     */
    private void updateBirdPanelVisibility() {
        this.stageContent.setX(0.0F);
        if(!this.currentLevel.scrollable) {
            this.leftArrow.setVisible(false);
            this.leftArrow.setTouchable(Touchable.disabled);
            this.rightArrow.setVisible(false);
            this.rightArrow.setTouchable(Touchable.disabled);
            this.scrollSlider.setVisible(false);
            this.scrollSlider.setTouchable(Touchable.disabled);
        } else {
            this.leftArrow.setVisible(true);
            this.leftArrow.setTouchable(Touchable.enabled);
            this.rightArrow.setVisible(true);
            this.rightArrow.setTouchable(Touchable.enabled);
            this.scrollSlider.setVisible(true);
            this.scrollSlider.setTouchable(Touchable.enabled);
        }
    }

    /**
     * currentLevel is set first because updateBirdPanelVisibility, buildDirt and the ApiClient
     * fields read it. Each call also advances bird timers by one tick.
     */
    public void setCage(Cage newLevel) {
        this.currentLevel = newLevel;
        if(this.overlayGroup != null) {
            this.overlayGroup.clear();
        }

        // Recomputes scrollRange and the corners from the current CacheKeys stage width.
        this.computeLayout();
        this.updateBirdPanelVisibility();
        // Dirt is built only for a cage marked dirty; onDirtCleaned clears that flag.
        if(this.currentLevel.dirty) {
            this.buildDirt();
        }

        // In mode 2 the offer and race buttons are hidden, home takes shop's place, and item
        // editing falls back to hand mode.
        if(ScreenInfo.mode == 2) {
            if(this.specialOfferButton != null) {
                this.specialOfferButton.setVisible(false);
                this.specialOfferButton.setTouchable(Touchable.disabled);
            }

            if(this.raceButton != null) {
                this.raceButton.setVisible(false);
                this.raceButton.setTouchable(Touchable.disabled);
            }

            if(this.mainGroup.getChildren().contains(this.shopButton, false)) {
                this.mainGroup.removeActor(this.shopButton);
            }

            if(!this.mainGroup.getChildren().contains(this.homeButton, false)) {
                this.mainGroup.addActor(this.homeButton);
            }

            if(this.activeEditButton == this.itemEditButton) {
                mode = 1;
                this.activeEditButton.selected = false;
                this.activeEditButton = this.handEditButton;
                this.handEditButton.selected = true;
            }
        } else {
            // The special offer button is hidden in both views; outside mode 2 only the race and
            // shop buttons return.
            if(this.specialOfferButton != null) {
                this.specialOfferButton.setVisible(false);
                this.specialOfferButton.setTouchable(Touchable.disabled);
            }

            if(this.raceButton != null) {
                this.raceButton.setVisible(true);
                this.raceButton.setTouchable(Touchable.enabled);
            }

            if(this.mainGroup.getChildren().contains(this.homeButton, false)) {
                this.mainGroup.removeActor(this.homeButton);
            }

            // Shop returns only while ShopCatalog is available.
            if(!this.mainGroup.getChildren().contains(this.shopButton, false) && ShopCatalog.available) {
                this.mainGroup.addActor(this.shopButton);
            }
        }

        // Stored statically, so ApiClient's calls refer to the cage on show.
        ApiClient.cageOwnerId = this.currentLevel.ownerId;
        ApiClient.cageId = this.currentLevel.id;
        this.setCageName(newLevel.name);
        // A friend's cage leaves the player's current cage as it is: home returns to it.
        if(ScreenInfo.mode != 2) {
            Session.getInstance().player.currentCageIndex = newLevel.index;
        }
        if(ScreenInfo.mode == 2) {
            this.friendLabel.getColor().a = 1.0F;
            // Friend's first name, cut with "..." to 10 characters on 800-wide screens and to 8 on
            // others.
            this.friendLabel.setText(TextEllipsizer.ellipsize(Session.getInstance().player.friend.firstName, ScreenInfo.screenSize[1] == 800 ? 10 : 8, "..."));
        } else {
            this.friendLabel.getColor().a = 0.0F;
        }

        this.updateLabButton();
        this.updateBirdTimers();
    }

    /**
     * Schedules BreedInfoTimerTask on a 20-second CountdownTimer, unless the breed-info flag is
     * already set.
     */
    public void scheduleAdTimer() {
        if(!AppPreferences.getInstance().isShowBreedInfoDialog()) {
            CountdownTimer timer = new CountdownTimer(20.0F, new BreedInfoTimerTask(this));
            BirdGame.getInstance().addUpdateable(timer);
        }
    }

    /**
     * Unlocks the lab when the button exists, the view isn't mode 2, cross-breeding is 1 and the
     * player is level 4 or above; otherwise the button is greyed and gets the locked click
     * handler. Outside mode 2 it stays visible and touchable either way, so a tap on the locked
     * button still reaches its handler.
     */
    public void updateLabButton() {
        if(this.labButton != null && ScreenInfo.mode != 2 && Session.getInstance().player.config.crossBreedingEnabled == 1 && Session.getInstance().player.level >= 4) {
            this.labButton.setVisible(true);
            this.labButton.setTouchable(Touchable.enabled);
            this.scheduleAdTimer();
            // The flag that scheduleAdTimer tests is set right after scheduling.
            AppPreferences.getInstance().setShowBreedInfoDialog(true);
            this.labButton.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            this.labButton.onClick = new LabClickListener(this);
        } else {
            this.labButton.setColor(0.5F, 0.5F, 0.5F, 0.9F);
            this.labButton.onClick = new LabLockedClickListener(this);
        }

        if(ScreenInfo.mode == 2) {
            this.labButton.setVisible(false);
            this.labButton.setTouchable(Touchable.disabled);
        } else {
            this.labButton.setVisible(true);
            this.labButton.setTouchable(Touchable.enabled);
        }
    }

    /**
     * Cuts names to 13 characters with "..."; on an exception the old text stays.
     */
    public void setCageName(String name) {
        try {
            this.cageNameLabel.setText(TextEllipsizer.ellipsize(name, 13, "..."));
        } catch (Exception exception) {}
    }

    /**
     * Shows the bird count against a fixed 20, e.g. "7/20".
     */
    public void updateBirdCountLabel() {
        this.cageNumberLabel.setText(String.valueOf(this.birds.size()) + "/" + 20);
    }

    /**
     * Ignored while any tween targets mainGroup, so repeated commands never stack tweens.
     * "ui_toggle" drives mainGroup's type-8 tween to (3, 3) or back to (1, 1) and slides the
     * fullscreen button by its own height. "ui_visible" and "ui_invisible" force one of the two
     * states and also fade the fullscreen button and switch its touchability. Any other command
     * does nothing.
     */
    public void handleUiCommand(String command) {
        if(!BirdGame.getInstance().stage.containsTarget(this.mainGroup)) {
            if(command.equals("ui_toggle")) {
                if(!this.fullscreenState) {
                    Tween.to(this.mainGroup, 8, 0.3F).target(3.0F, 3.0F).ease(Quad.IN)
                            .start(BirdGame.getInstance().stage);
                    Tween.to(this.fullscreenButton, 1, 0.3F).targetRelative(0.0F, this.fullscreenButton.getHeight()).ease(Quad.INOUT)
                            .start(BirdGame.getInstance().stage);
                    this.fullscreenState = true;
                } else {
                    Tween.to(this.mainGroup, 8, 0.3F).target(1.0F, 1.0F).ease(Quad.OUT)
                            .start(BirdGame.getInstance().stage);
                    Tween.to(this.fullscreenButton, 1, 0.3F).targetRelative(0.0F, -this.fullscreenButton.getHeight()).ease(Quad.INOUT)
                            .start(BirdGame.getInstance().stage);
                    this.fullscreenState = false;
                }
            } else if(command.equals("ui_visible")) {
                Timeline.createParallel().push(Tween.to(this.mainGroup, 8, 0.3F).target(1.0F, 1.0F).ease(Quad.IN))
                        .push(Tween.to(this.fullscreenButton, 1, 0.3F).targetRelative(0.0F, -this.fullscreenButton.getHeight()).ease(Quad.INOUT))
                        .push(Tween.to(this.fullscreenButton, 4, 0.3F).target(1.0F).ease(Quad.INOUT))
                        .start(BirdGame.getInstance().stage);
                this.fullscreenState = false;
                this.fullscreenButton.setTouchable(Touchable.enabled);
            } else if(command.equals("ui_invisible")) {
                Timeline.createParallel().push(Tween.to(this.mainGroup, 8, 0.3F).target(3.0F, 3.0F).ease(Quad.IN))
                        .push(Tween.to(this.fullscreenButton, 1, 0.3F).targetRelative(0.0F, this.fullscreenButton.getHeight()).ease(Quad.INOUT))
                        .push(Tween.to(this.fullscreenButton, 4, 0.3F).target(0.0F).ease(Quad.INOUT))
                        .start(BirdGame.getInstance().stage);
                this.fullscreenState = true;
                this.fullscreenButton.setTouchable(Touchable.disabled);
            }
        }
    }

    /**
     * Loads the UI atlases and builds the whole HUD into mainGroup, then adds fullscreenButton,
     * mainGroup and overlayGroup to the stage in that order. Optional pieces such as the special
     * offer, fish guard, roulette and goal buttons are added under the same checks that decide
     * whether they are set up.
     */
    private void buildButtons() {
        this.mainGroup = new Group();
        this.mainGroup.setOriginX(this.getWidth() / 2.0F);
        this.mainGroup.setOriginY(this.getHeight() / 2.0F);
        this.overlayGroup = new Group();
        // Atlas chosen by screen height, 320 or 480 px.
        if(ScreenInfo.screenSize[0] == 320) {
            this.uiAtlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/ui_pack_320_480/pack", Files.FileType.Internal));
        } else if(ScreenInfo.screenSize[0] == 480) {
            this.uiAtlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/ui_pack_480_800/pack", Files.FileType.Internal));
            this.languageFolder = "gfx/font_480_800/";
        }

        this.bubbleAtlas = new TextureAtlas(Gdx.files.getFileHandle("gfx/bubble_anim/pack", Files.FileType.Internal));
        TextureAtlas.AtlasRegion fotoBtn = this.uiAtlas.findRegion("foto");
        this.fotoButton = new Button2(fotoBtn, this.uiAtlas.findRegion("fotoPressed"));
        ActorLayout.place(this.fotoButton, fotoBtn, 0.0F);
        this.fotoButton.onClick = new FotoClickListener(this);
        TextureAtlas.AtlasRegion hungerhappyBg = this.uiAtlas.findRegion("hungerhappyBG");
        Image hungerhappyBgImg = new Image(hungerhappyBg);
        hungerhappyBgImg.setTouchable(Touchable.disabled);
        ActorLayout.place(hungerhappyBgImg, hungerhappyBg, 0.0F);
        TextureAtlas.AtlasRegion pencil = this.uiAtlas.findRegion("pencil");
        this.pencilImage = new Image(pencil);
        this.pencilImage.setTouchable(Touchable.disabled);
        ActorLayout.place(this.pencilImage, pencil, 0.0F);
        TextureAtlas.AtlasRegion topBg = this.uiAtlas.findRegion("topBg");
        Image topBgImg = new Image(topBg);
        topBgImg.setTouchable(Touchable.disabled);
        ActorLayout.place(topBgImg, topBg, 0.0F);
        TextureAtlas.AtlasRegion botBg = this.uiAtlas.findRegion("botBg");
        Image botBgImg = new Image(botBg);
        botBgImg.setTouchable(Touchable.disabled);
        ActorLayout.place(botBgImg, botBg, 0.0F);
        this.levelHintLabel = CacheKeys.createLabel("mouse-40", this.uiAtlas.findRegion("levelHint"));
        this.levelHintLabel.moveBy(-4.0F, -5.0F + this.labelOffsetY);
        TextureAtlas.AtlasRegion featherBg = this.uiAtlas.findRegion("featherBg");
        Button2 featherBgBtn = new Button2(featherBg, this.uiAtlas.findRegion("featherBgPressed"));
        ActorLayout.place(featherBgBtn, featherBg, 0.0F);
        featherBgBtn.onClick = new FeatherClickListener(this);
        this.featherLabel = CacheKeys.createLabel("boogaloo-22", this.uiAtlas.findRegion("featherHint"));
        this.featherLabel.moveBy(0.0F, this.labelOffsetY);
        // On the smallest screen size, several labels sit 4 px lower.
        if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            this.featherLabel.moveBy(0.0F, -4.0F);
        }

        TextureAtlas.AtlasRegion coinBg = this.uiAtlas.findRegion("coinBg");
        Button2 coinBgBtn = new Button2(coinBg, this.uiAtlas.findRegion("coinBgPressed"));
        ActorLayout.place(coinBgBtn, coinBg, 0.0F);
        coinBgBtn.onClick = new CoinClickListener(this);
        this.coinLabel = CacheKeys.createLabel("boogaloo-22", this.uiAtlas.findRegion("coinHint"));
        this.coinLabel.moveBy(0.0F, this.labelOffsetY);
        if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            this.coinLabel.moveBy(0.0F, -4.0F);
        }

        TextureAtlas.AtlasRegion cageNameBgRegion = this.uiAtlas.findRegion("cageNameHint");
        this.cageNameBg = new PanelImage(cageNameBgRegion);
        ActorLayout.place(this.cageNameBg, cageNameBgRegion, 0.0F);
        if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            this.cageNameLabel = CacheKeys.createLabel("boogaloo-22", cageNameBgRegion);
        } else {
            this.cageNameLabel = CacheKeys.createLabel("boogaloo-22", cageNameBgRegion);
        }

        this.cageNameLabel.moveBy(0.0F, this.labelOffsetY);
        // The name background takes the packed region width and the label's height.
        this.cageNameBg.setWidth(cageNameBgRegion.packedWidth);
        this.cageNameBg.setHeight(this.cageNameLabel.getHeight());
        this.cageNumberLabel = CacheKeys.createLabel("boogaloo-22", "0", this.uiAtlas.findRegion("CageNumberHint"));
        this.cageNumberLabel.moveBy(0.0F, this.labelOffsetY);
        if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            this.cageNumberLabel.moveBy(0.0F, -4.0F);
        }

        TextureAtlas.AtlasRegion fullscreenBtn = this.uiAtlas.findRegion("fullscreenBtn");
        this.fullscreenButton = new Button2(fullscreenBtn, this.uiAtlas.findRegion("fullscreenBtnPressed"));
        ActorLayout.place(this.fullscreenButton, fullscreenBtn, 0.0F);
        this.fullscreenButton.onClick = new FullscreenClickListener(this);
        TextureAtlas.AtlasRegion settingsBtn = this.uiAtlas.findRegion("settingsBtn");
        this.settingsButton = new Button2(settingsBtn, this.uiAtlas.findRegion("settingsBtnPressed"));
        ActorLayout.place(this.settingsButton, settingsBtn, 0.0F);
        this.settingsButton.onClick = new SettingsClickListener(this);
        TextureAtlas.AtlasRegion expBarBg = this.uiAtlas.findRegion("expBar");
        this.expBar = new Image(expBarBg);
        this.expBar.setTouchable(Touchable.disabled);
        // Bottom-left origin, so scaling keeps the bar's left end fixed.
        this.expBar.setOriginX(0.0F);
        this.expBar.setOriginY(0.0F);
        ActorLayout.place(this.expBar, expBarBg, 0.0F);
        TextureAtlas.AtlasRegion starBg = this.uiAtlas.findRegion("star");
        this.starImage = new Image(starBg);
        this.starImage.setTouchable(Touchable.disabled);
        ActorLayout.place(this.starImage, starBg, 0.0F);
        this.expLabel = CacheKeys.createLabel("boogaloo-22", this.uiAtlas.findRegion("expHint"));
        this.expLabel.moveBy(0.0F, this.labelOffsetY);
        // The experience text is hidden on the smallest screen size.
        if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            this.expLabel.setVisible(false);
        }

        TextureAtlas.AtlasRegion hungerbarBg = this.uiAtlas.findRegion("hungerBar");
        this.hungerBar = new Image(hungerbarBg);
        this.hungerBar.setTouchable(Touchable.disabled);
        this.hungerBar.setOriginX(0.0F);
        this.hungerBar.setOriginY(0.0F);
        ActorLayout.place(this.hungerBar, hungerbarBg, 0.0F);
        TextureAtlas.AtlasRegion happyBarBg = this.uiAtlas.findRegion("happyBar");
        this.happyBar = new Image(this.uiAtlas.findRegion("happyBar"));
        this.happyBar.setTouchable(Touchable.disabled);
        this.happyBar.setOriginX(0.0F);
        this.happyBar.setOriginY(0.0F);
        ActorLayout.place(this.happyBar, happyBarBg, 0.0F);
        TextureAtlas.AtlasRegion handBtn = this.uiAtlas.findRegion("handBtn");
        this.handEditButton = new EditButton("interactionButton", handBtn, this.uiAtlas.findRegion("handBtnPressed"));
        ActorLayout.place(this.handEditButton, handBtn, 0.0F);
        this.handEditButton.onClick = new HandModeClickListener(this);
        TextureAtlas.AtlasRegion rouletteBtn = this.uiAtlas.findRegion("rouletteBtn");
        this.rouletteButton = new Button2(rouletteBtn, this.uiAtlas.findRegion("rouletteBtnPressed"));
        // The roulette button object always exists, but it is placed, wired and given a label only
        // when the config enables it.
        if (Session.getInstance().player.config.showRoulette) {
            this.rouletteLabel = CacheKeys.createLabel("boogaloo-22");
            this.rouletteLabel.moveBy(0.0f, this.labelOffsetY);
            rouletteBtn.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            ActorLayout.place(this.rouletteButton, rouletteBtn, 0.0f);
            this.rouletteButton.onClick = new RouletteClickListener(this);
            String prevDate = AppPreferences.getInstance().getRouletteSpinDate();
            Time time = new Time();
            time.setToNow();
            // Built from android.text.format.Time, whose month field is zero-based; no part is
            // zero-padded.
            String today = new StringBuilder(String.valueOf(time.year)).append("-").append(time.month).append("-").append(time.monthDay).toString();
            // When compareDates returns 1 for the stored spin date against today, the stored date
            // becomes today and the spin count restarts at 0.
            if (CacheKeys.compareDates(prevDate, today) == 1) {
                AppPreferences.getInstance().setRouletteSpinDate(today);
                AppPreferences.getInstance().setRouletteSpinsCount(0);
            }
            // Integer division: for a region 102 px wide, the label sits 51 + 6 = 57 px right of
            // the button's x.
            this.rouletteLabel.setX(this.rouletteButton.getX() + this.rouletteButton.region.getRegionWidth() / 2 + this.rouletteButton.region.getRegionWidth() / 17);
            this.rouletteLabel.setY(this.rouletteButton.getY() + this.rouletteButton.region.getRegionHeight() / 2 - this.rouletteButton.region.getRegionHeight() / 10);
            this.rouletteLabel.setAlignment(1);
            // Shows the free spins left: 3 free with 1 used gives "2".
            this.rouletteLabel.setText(new StringBuilder(String.valueOf(Session.getInstance().player.config.rouletteFreeSpins - AppPreferences.getInstance().getRouletteSpinsCount())).toString());
        }
        TextureAtlas.AtlasRegion birdBtn = this.uiAtlas.findRegion("birdBtn");
        this.birdEditButton = new EditButton("birdEditButton", birdBtn, this.uiAtlas.findRegion("birdBtnPressed"));
        ActorLayout.place(this.birdEditButton, birdBtn, 0.0F);
        this.birdEditButton.onClick = new BirdEditClickListener(this);
        TextureAtlas.AtlasRegion itemBtn = this.uiAtlas.findRegion("itemBtn");
        this.itemEditButton = new EditButton("itmEditButton", itemBtn, this.uiAtlas.findRegion("itemBtnPressed"));
        ActorLayout.place(this.itemEditButton, itemBtn, 0.0F);
        this.itemEditButton.onClick = new ItemEditClickListener(this);
        TextureAtlas.AtlasRegion cleanBtn = this.uiAtlas.findRegion("cleanBtn");
        this.cleanEditButton = new EditButton("cleanCageButton", cleanBtn, this.uiAtlas.findRegion("cleanBtnPressed"));
        ActorLayout.place(this.cleanEditButton, cleanBtn, 0.0F);
        this.cleanEditButton.onClick = new CleanModeClickListener(this);
        PackageInfo playBtnPackage = null;
        // When the configured package isn't installed, getPackageInfo throws, playBtnPackage stays
        // null, and its icon is fetched with AdLoader.
        if(Session.getInstance().player.config.newGameAnimatedButtonShown) {
            try {
                playBtnPackage = BirdGame.getInstance().mainActivity.getApplication().getPackageManager().getPackageInfo(Session.getInstance().player.config.newGameAnimatedButtonPackage, 0);
            } catch (PackageManager.NameNotFoundException exception) {}

            if(playBtnPackage == null) {
                new AdLoader().load("http://cdn.example/ponygame/images/ad_icon/" + Session.getInstance().player.config.newGameAnimatedButtonIcon);
            }
        }

        if(ServerConfig.packageDialogEnabled && ScreenInfo.mode != 2) {
            TextureAtlas.AtlasRegion specialOfferBtn = this.uiAtlas.findRegion("specialOfferBtn");
            this.specialOfferButton = new Button2(specialOfferBtn, this.uiAtlas.findRegion("specialOfferBtnPressed"));
            ActorLayout.place(this.specialOfferButton, specialOfferBtn, 0.0F);
            // The offer and shop buttons are drawn at half alpha while the catalog is unavailable.
            if(!ShopCatalog.available) {
                this.specialOfferButton.getColor().a = 0.5F;
            }

            this.specialOfferButton.onClick = new SpecialOfferClickListener(this);
        }

        TextureAtlas.AtlasRegion shopBtn = this.uiAtlas.findRegion("shopBtn");
        this.shopButton = new Button2(shopBtn, this.uiAtlas.findRegion("shopBtnPressed"));
        if(!ShopCatalog.available) {
            this.shopButton.getColor().a = 0.5F;
        }

        ActorLayout.place(this.shopButton, shopBtn, 0.0F);
        this.shopButton.onClick = new ShopClickListener(this);
        TextureAtlas.AtlasRegion homeBtn = this.uiAtlas.findRegion("homeBtn");
        this.homeButton = new Button2(homeBtn, this.uiAtlas.findRegion("homeBtnPressed"));
        ActorLayout.place(this.homeButton, homeBtn, 0.0F);
        this.homeButton.onClick = new HomeClickListener(this);
        TextureAtlas.AtlasRegion cageBtn = this.uiAtlas.findRegion("cageBtn");
        this.cageButton = new Button2(cageBtn, this.uiAtlas.findRegion("cageBtnPressed"));
        ActorLayout.place(this.cageButton, cageBtn, 0.0F);
        this.cageButton.onClick = new CageClickListener(this);
        TextureAtlas.AtlasRegion labBtn = this.uiAtlas.findRegion("labBtn");
        this.labButton = new Button2(labBtn, this.uiAtlas.findRegion("labBtnPressed"));
        ActorLayout.place(this.labButton, labBtn, 0.0F);
        TextureAtlas.AtlasRegion raceBtn = this.uiAtlas.findRegion("raceBtn");
        this.raceButton = new Button2(raceBtn, this.uiAtlas.findRegion("raceBtnPressed"));
        ActorLayout.place(this.raceButton, raceBtn, 0.0F);
        this.raceButton.onClick = new RaceClickListener(this);
        TextureAtlas.AtlasRegion friendBtn = this.uiAtlas.findRegion("friendBtn");
        this.friendButton = new Button2(friendBtn, this.uiAtlas.findRegion("friendBtnPressed"));
        ActorLayout.place(this.friendButton, friendBtn, 0.0F);
        this.friendButton.onClick = new FriendClickListener(this);
        if(Session.getInstance().player.config.newGamePlayButtonShown) {
            TextureAtlas.AtlasRegion fishGuardBtn = this.uiAtlas.findRegion("fishGuardBtn");
            this.fishGuardButton = new Button2(fishGuardBtn, this.uiAtlas.findRegion("fishGuardBtnPressed"));
            ActorLayout.place(this.fishGuardButton, fishGuardBtn, 0.0F);
            this.fishGuardButton.onClick = new FishGuardClickListener(this);
        }

        if(!GameAnalytics.getInstance().goalsDisabled) {
            TextureAtlas.AtlasRegion goalBtnRegion = this.uiAtlas.findRegion("goalBtn");
            goalBtnRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            this.goalButton = new Button2(goalBtnRegion, this.uiAtlas.findRegion("goalBtnPressed"));
            // resetGoalButton places the button, and its x then becomes goalStartX, the rest
            // position that onGoalRight checks.
            this.resetGoalButton();
            this.goalStartX = this.goalButton.getX();
            this.goalButton.onClick = new GoalClickListener(this);
        }

        // A negative index means there is no current goal.
        int goalIndex = GoalManager.getInstance().getCurrentIndex();
        if(goalIndex >= 0) {
            this.currentGoal = (AdInfo)GoalManager.getInstance().getGoals().get(goalIndex);
            if(Session.getInstance().player.config.showGoals) {
                GoalManager.getInstance().loadGoal(this.currentGoal);
            }
        }

        this.uiAtlas.findRegion("friendCageBg");
        this.friendLabel = CacheKeys.createLabel("boogaloo-22", this.uiAtlas.findRegion("friendHint"));
        this.friendLabel.moveBy(0.0F, this.labelOffsetY);
        // Children draw in the order added: background images and bars first, then buttons and
        // labels on top.
        this.mainGroup.addActor(hungerhappyBgImg);
        this.mainGroup.addActor(this.happyBar);
        this.mainGroup.addActor(this.hungerBar);
        this.mainGroup.addActor(topBgImg);
        this.mainGroup.addActor(botBgImg);
        this.mainGroup.addActor(this.shopButton);
        this.mainGroup.addActor(this.expBar);
        this.mainGroup.addActor(this.starImage);
        this.mainGroup.addActor(this.expLabel);
        this.mainGroup.addActor(this.levelHintLabel);
        this.mainGroup.addActor(coinBgBtn);
        this.mainGroup.addActor(this.coinLabel);
        this.mainGroup.addActor(this.cageNameBg);
        this.mainGroup.addActor(this.cageNameLabel);
        this.mainGroup.addActor(this.cageNumberLabel);
        this.mainGroup.addActor(featherBgBtn);
        this.mainGroup.addActor(this.featherLabel);
        this.mainGroup.addActor(this.handEditButton);
        this.mainGroup.addActor(this.birdEditButton);
        this.mainGroup.addActor(this.itemEditButton);
        this.mainGroup.addActor(this.cleanEditButton);
        this.mainGroup.addActor(this.cageButton);
        this.mainGroup.addActor(this.pencilImage);
        this.mainGroup.addActor(this.labButton);
        // Called once the lab button is in mainGroup, to set its lock state.
        this.updateLabButton();
        // fullscreenButton goes on the stage rather than into mainGroup, so handleUiCommand's
        // mainGroup tweens don't carry it and it can be moved on its own.
        this.addActor(this.fullscreenButton);
        this.mainGroup.addActor(this.settingsButton);
        if(ServerConfig.packageDialogEnabled && ScreenInfo.mode != 2) {
            this.mainGroup.addActor(this.specialOfferButton);
        }

        this.mainGroup.addActor(this.friendButton);
        this.mainGroup.addActor(this.raceButton);
        this.mainGroup.addActor(this.friendLabel);
        if(Session.getInstance().player.config.newGamePlayButtonShown) {
            this.mainGroup.addActor(this.fishGuardButton);
        }

        if (Session.getInstance().player.config.showRoulette) {
            this.mainGroup.addActor(this.rouletteButton);
            this.mainGroup.addActor(this.rouletteLabel);
        }
        if(!GameAnalytics.getInstance().goalsDisabled) {
            this.mainGroup.addActor(this.goalButton);
        }

        this.mainGroup.setX(0.0F);
        this.mainGroup.setY(0.0F);
        // The hand button starts selected, matching the mode 1 that the constructor sets.
        this.activeEditButton = this.handEditButton;
        this.activeEditButton.selected = true;
        this.addActor(this.mainGroup);
        this.addActor(this.overlayGroup);
        if(Session.getInstance().player.config.shufflingEnabled) {
            ShuffleBoard.resetBoard();
        }
    }

    /**
     * Switches the edit mode (1 hand, 2 bird, 3 item, 4 clean) and lights its button.
     */
    final void setEditMode(int newMode, EditButton button) {
        mode = newMode;
        this.activeEditButton.selected = false;
        this.activeEditButton = button;
        button.selected = true;
    }

    /**
     * Stops every bird's actions; baby birds also rest, stop moving and switch to animation 1.
     */
    public void resetBirds() {
        for(int i = 0; i < this.birds.size(); ++i) {
            PonyActor bird = (PonyActor)this.birds.get(i);
            bird.clearActions();
            if(bird instanceof BabyBirdActor) {
                BabyBirdActor baby = (BabyBirdActor)bird;
                baby.setResting(true);
                baby.stopMoving();
                baby.setAnimation(1);
            }
        }
    }

    public void onResume() {}

    /**
     * Posts GoalShowRunnable only while the goal button is at or to the right of goalStartX.
     */
    public void onGoalRight() {
        if(this.goalButton != null && !(this.goalButton.getX() < this.goalStartX)) {
            BirdGame.getInstance().postToGameLoop(new GoalShowRunnable(this));
        }
    }

    /**
     * Posts GoalHideRunnable only while the goal button's x is negative.
     */
    public void onGoalLeft() {
        if(this.goalButton != null && !(this.goalButton.getX() >= 0.0F)) {
            BirdGame.getInstance().postToGameLoop(new GoalHideRunnable(this));
        }
    }

    /**
     * Tweens happyBar's type-8 pair to (value, 1) over 0.2 s.
     */
    public void animateHungerHappy(float value) {
        Tween.to(this.happyBar, 8, 0.2F).target(value, 1.0F).start(BirdGame.getInstance().stage);
    }

    /**
     * Brings the goal button back to rest: scale 1, no rotation, centred origin, running tweens
     * killed, then back to its atlas spot. Does nothing while the button hasn't been built.
     */
    final void resetGoalButton() {
        if(this.goalButton != null) {
            this.goalButton.setScaleX(1.0F);
            this.goalButton.setScaleY(1.0F);
            this.goalButton.setRotation(0.0F);
            this.goalButton.setOriginX(this.goalButton.getWidth() / 2.0F);
            this.goalButton.setOriginY(this.goalButton.getHeight() / 2.0F);
            if(BirdGame.getInstance().stage.containsTarget(this.goalButton)) {
                BirdGame.getInstance().stage.killTarget(this.goalButton);
            }

            ActorLayout.place(this.goalButton, this.uiAtlas.findRegion("goalBtn"), 0.0F);
        }
    }

    /**
     * Posts GoalTapRunnable to the game loop; a failure to post is logged through ApiClient.
     */
    public void onGoalTap() {
        if(this.goalButton != null) {
            try {
                BirdGame.getInstance().postToGameLoop(new GoalTapRunnable(this));
            } catch (Exception exception) {
                ApiClient.logError(CacheKeys.describeError(exception), BirdGame.getInstance().mainActivity);
            }
        }
    }

    /**
     * Sets scaleX to value at once and also starts a 0.2 s tween toward (value, 1).
     */
    public void animateHungerBar(float value) {
        Tween.to(this.hungerBar, 8, 0.2F).target(value, 1.0F).start(BirdGame.getInstance().stage);
        this.hungerBar.setScaleX(value);
    }

    /**
     * Shows "exp/required" and fills the bar by the progress between the two thresholds: exp 150
     * between 100 and 200 gives (150 - 100) / (200 - 100) = 0.5. Only the upper end is clamped, at
     * 1.
     */
    public void updateExpLabel(long exp, int required, int earlier, int level) {
        this.expLabel.setText(exp + "/" + required);
        float value = (float)(exp - earlier) / (required - earlier);
        float clamped = value > 1.0F ? 1.0F : value;
        Tween.to(this.expBar, 8, 0.6F).target(clamped, 1.0F).start(BirdGame.getInstance().stage);
        this.levelHintLabel.setText(String.valueOf(level));
    }

    /**
     * These getters give stage positions: mainGroup's offset plus the child's position, and half
     * its size for the centres. mainGroup's scale is not taken into account.
     */
    public float getExpBarCenterX() {
        return this.mainGroup.getX() + this.expBar.getX() + this.expBar.getWidth() * 0.5F;
    }

    public float getExpBarCenterY() {
        return this.mainGroup.getY() + this.expBar.getY() + this.expBar.getHeight() * 0.5F;
    }

    public float getCoinCenterX() {
        return this.mainGroup.getX() + this.coinLabel.getX() + this.coinLabel.getWidth() * 0.5F;
    }

    public float getCoinCenterY() {
        return this.mainGroup.getY() + this.coinLabel.getY() + this.coinLabel.getHeight() * 0.5F;
    }

    public float getFeatherX() {
        return this.mainGroup.getX() + this.featherLabel.getX();
    }

    /**
     * Does nothing until buildButtons has made the label; setFeatherText below works the same way.
     */
    public void setCoinText(long coins) {
        if(this.coinLabel != null) {
            this.coinLabel.setText(String.valueOf(coins));
        }
    }

    public void setFeatherText(int feathers) {
        if(this.featherLabel != null) {
            this.featherLabel.setText(String.valueOf(feathers));
        }
    }

    @Override
    public void onRewardTouched(Reward reward, float x, float y) {}

    /**
     * Slides the content by amount, only for a scrollable cage and while scrollLocked is false. It
     * then clamps, resets the idle time and shows the scroll panel.
     */
    private void moveScrollBy(float amount) {
        if(this.currentLevel != null && this.currentLevel.scrollable && !this.scrollLocked) {
            this.stageContent.moveBy(amount, 0.0F);
            this.clampScroll();
            this.idleTime = 0.0F;
            this.showScrollPanel();
        }
    }

    /**
     * Sets an absolute content x, but only while scrollLocked is true, the opposite of
     * moveScrollBy; it is clamped the same way.
     */
    final void setScrollX(float x) {
        if(this.currentLevel != null && this.currentLevel.scrollable && this.scrollLocked) {
            this.stageContent.setX(x);
            this.clampScroll();
            this.idleTime = 0.0F;
            this.showScrollPanel();
        }
    }

    /**
     * Keeps the content x within [-scrollRange, 0] and mirrors it on the slider as a percentage:
     * with scrollRange 400, x = -100 gives 25.
     */
    private void clampScroll() {
        if(this.stageContent.getX() > 0.0F) {
            this.stageContent.setX(0.0F);
        }

        if(this.stageContent.getX() < -this.scrollRange) {
            this.stageContent.setX(-this.scrollRange);
        }

        this.scrollSlider.setValue(100.0F * Math.abs(this.stageContent.getX() / -this.scrollRange));
    }

    /**
     * Fades the arrows to 0.7 and the slider to 1 over 0.3 s; ScrollPanelShownCallback runs at the
     * end.
     */
    private void showScrollPanel() {
        if(!this.panelHidden && !this.panelVisible) {
            Timeline.createParallel().push(Tween.to(this.leftArrow, 4, 0.3F).target(0.7F))
                    .push(Tween.to(this.rightArrow, 4, 0.3F).target(0.7F)).push(Tween.to(this.scrollSlider, 4, 0.3F).target(1.0F))
                    .setCallback(new ScrollPanelShownCallback(this)).start(BirdGame.getInstance().stage);
            this.panelHidden = true;
        }
    }

    /**
     * Once idleTime reaches 2 s, fades the arrows back to 0.3 and the slider out, and makes the
     * slider untouchable right away.
     */
    private void hideScrollPanel() {
        if(!this.panelHidden && this.panelVisible && !(this.idleTime < 2.0F)) {
            this.idleTime = 0.0F;
            Timeline.createParallel().push(Tween.to(this.leftArrow, 4, 0.3F).target(0.3F))
                    .push(Tween.to(this.rightArrow, 4, 0.3F).target(0.3F)).push(Tween.to(this.scrollSlider, 4, 0.3F).target(0.0F))
                    .setCallback(new ScrollPanelHiddenCallback(this)).start(BirdGame.getInstance().stage);
            this.scrollSlider.setTouchable(Touchable.disabled);
            this.panelHidden = true;
        }
    }

    /**
     * Converts the touch to stage coordinates, closes a dialog tapped outside, handles birds in
     * hand mode and hands the touch to the first item under the finger, then passes the event on
     * to Stage.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if(this.inputLocked) {
            return super.touchDown(screenX, screenY, pointer, button);
        }
        // autoRunnable runs on the UI thread for every touch that isn't locked, and the
        // collectible callback is cleared.
        BirdGame.getInstance().runOnUiThread(this.autoRunnable);
        CollectibleDisplay.getInstance().handler.setCallback(null);
        this.screenToStageCoordinates(this.tmpVecB.set(screenX, screenY));
        // The origin that touchDragged measures dragDelta from.
        this.dragStartX = this.tmpVecB.x;
        // AdPopup is checked before BirdDialog, and a tap outside the first visible one closes
        // it. Clean mode plays its sound only when neither is visible.
        if(AdPopup.getInstance().visible) {
            if(AdPopup.getInstance().hitTest(this.tmpVecB.x, this.tmpVecB.y) == null) {
                AdPopup.getInstance().hide();
            }
        } else if(BirdDialog.getInstance().isShowing()) {
            if(BirdDialog.getInstance().hitTest(this.tmpVecB.x, this.tmpVecB.y) == null) {
                BirdDialog.getInstance().hide(true);
            }
        } else if(mode == 4) {
            SoundManager.getInstance().playSound(GameplayScreen.instance.cleanSound);
        }

        // Each bird under the finger plays a random touch sound, so two overlapping birds play
        // two.
        if(mode == 1) {
            for(int i = 0; i < this.birds.size(); ++i) {
                if((PonyActor)((PonyActor)this.birds.get(i)).hitTest(this.tmpVecB.x, this.tmpVecB.y) != null) {
                    SoundManager.getInstance().playSound(SoundManager.getInstance().getRandomTouchSound(), false);
                }
            }
            // A tap on a bird, unless something over the cage took it (the open bird panel, a
            // button, a dialog), opens the bird panel for the last bird hit (the same bird again
            // only closes it: BirdDialog.show). Birds sit in the scrolled content.
            Actor top = this.hit(this.tmpVecB.x, this.tmpVecB.y, true);
            for(int i = this.birds.size() - 1; i >= 0 && !BirdDialog.getInstance().isShowing() && (top == null || top.isDescendantOf(this.stageContent)); --i) {
                PonyActor tapped = (PonyActor)((PonyActor)this.birds.get(i)).hitTest(this.tmpVecB.x - this.getStageContentX(), this.tmpVecB.y);
                if(tapped != null) {
                    BirdDialog.getInstance().show(tapped);
                    break;
                }
            }
        }

        int index = 0;
        // Items are tested in list order, and the first hit ends the loop. If activeItem is still
        // set from an earlier gesture, that item gets onTouchDown instead of the one hit.
        while(index < this.items.size()) {
            ItemActor item = (ItemActor)((ItemActor)this.items.get(index)).hitTest(this.tmpVecB.x, this.tmpVecB.y);
            if(item == null) {
                index++;
                continue;
            }
            if(this.activeItem == null) {
                this.activeItem = item;
            }
            this.activeItem.onTouchDown(this.tmpVecB.x, this.tmpVecB.y, pointer, button);
            break;
        }

        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if(this.inputLocked) {
            return super.touchUp(screenX, screenY, pointer, button);
        } else {
            // The hand and clean cursor sprites end with the gesture.
            if(this.handTouchActor != null) {
                this.handTouchActor.remove();
                this.handTouchActor = null;
            }

            if(this.cleanTouchActor != null) {
                this.cleanTouchActor.remove();
                this.cleanTouchActor = null;
            }

            if(this.activeItem != null) {
                // Stage coordinates, as touchDown and touchDragged hand the item.
                this.screenToStageCoordinates(this.tmpVecB.set(screenX, screenY));
                this.activeItem.onTouchUp((int)this.tmpVecB.x, (int)this.tmpVecB.y, pointer);
                this.activeItem = null;
            }

            // On every touch up, scrolling is unlocked and the clean sparkle leaves
            // GameplayScreen.
            this.scrollLocked = false;
            GameplayScreen.instance.removeEffect(this.sparkleEffect);
            return super.touchUp(screenX, screenY, pointer, button);
        }
    }

    /**
     * Passes the drag to the active item, then, depending on the mode, shows a cursor sprite that
     * follows the finger and drags birds (mode 1) or cleans dirt (mode 4). The cursor is removed
     * while the finger is over the shop, home, cage, friend or lab button.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if(this.inputLocked) {
            return super.touchDragged(screenX, screenY, pointer);
        }
        this.screenToStageCoordinates(this.tmpVecB.set(screenX, screenY));
        if(this.activeItem != null) {
            this.activeItem.onTouchDragged(this.tmpVecB.x, this.tmpVecB.y, pointer);
        }

        // The whole distance since touchDown, not the step since the previous event.
        this.dragDelta = this.tmpVecB.x - this.dragStartX;
        // Plain bounding-box tests in stage coordinates, which hold because mainGroup sits at (0,
        // 0). homeButton's box is tested whether or not it is currently in mainGroup.
        int shopHit = this.tmpVecB.x > this.shopButton.getX() && this.tmpVecB.y > this.shopButton.getY() && this.tmpVecB.x < this.shopButton.getX() + this.shopButton.getWidth() && this.tmpVecB.y < this.shopButton.getY() + this.shopButton.getHeight() ? 1 : 0;
        int homeHit = this.tmpVecB.x > this.homeButton.getX() && this.tmpVecB.y > this.homeButton.getY() && this.tmpVecB.x < this.homeButton.getX() + this.homeButton.getWidth() && this.tmpVecB.y < this.homeButton.getY() + this.homeButton.getHeight() ? 1 : 0;
        int cageHit = this.tmpVecB.x > this.cageButton.getX() && this.tmpVecB.y > this.cageButton.getY() && this.tmpVecB.x < this.cageButton.getX() + this.cageButton.getWidth() && this.tmpVecB.y < this.cageButton.getY() + this.cageButton.getHeight() ? 1 : 0;
        int friendHit = this.tmpVecB.x > this.friendButton.getX() && this.tmpVecB.y > this.friendButton.getY() && this.tmpVecB.x < this.friendButton.getX() + this.friendButton.getWidth() && this.tmpVecB.y < this.friendButton.getY() + this.friendButton.getHeight() ? 1 : 0;
        int labHit = this.tmpVecB.x > this.labButton.getX() && this.tmpVecB.y > this.labButton.getY() && this.tmpVecB.x < this.labButton.getX() + this.labButton.getWidth() && this.tmpVecB.y < this.labButton.getY() + this.labButton.getHeight() ? 1 : 0;
        if(mode == 1) {
            // The sponge group is added to the root only once; later drags find it by its name
            // "spongeBubbles".
            if(instance.getRoot().findActor(this.spongeGroup.getName()) == null) {
                instance.addActor(this.spongeGroup);
            }

            if(shopHit == 0 && homeHit == 0 && cageHit == 0 && friendHit == 0 && labHit == 0) {
                // The hand appears after 5 px of movement. It is created at (-100, -100) and
                // follows the finger, with its right edge at the finger, from the next event on.
                if(Math.abs(this.dragDelta) > 5.0F) {
                    if(this.handTouchActor == null) {
                        this.handTouchActor = new AnimatedSprite(this.uiAtlas.findRegions("handActor"));
                        this.handTouchActor.play();
                        this.handTouchActor.setX(-100.0F);
                        this.handTouchActor.setY(-100.0F);
                        this.handTouchActor.setScaleX(1.4F);
                        this.handTouchActor.setScaleY(1.4F);
                        this.addActor(this.handTouchActor);
                    } else {
                        this.handTouchActor.setX(this.tmpVecB.x - this.handTouchActor.getWidth());
                        this.handTouchActor.setY(this.tmpVecB.y);
                    }
                }
            } else if(this.handTouchActor != null) {
                this.handTouchActor.remove();
                this.handTouchActor = null;
            }

            // The first draggable bird under the finger takes the drag: its timestamp is refreshed
            // and, unless its command type is 6, it is dragged over and stops moving. Returning
            // true skips Stage's own drag handling for that event.
            if(Math.abs(this.dragDelta) > 5.0F) {
                for(int i = 0; i < this.birds.size(); ++i) {
                    PonyActor actor = (PonyActor)((PonyActor)this.birds.get(i)).hitTest(this.tmpVecB.x, this.tmpVecB.y);
                    if(actor != null && actor.isDraggable()) {
                        actor.setTimestamp(System.currentTimeMillis());
                        if(actor.currentCommand.type != 6 && actor.isDraggable()) {
                            actor.onDraggedOver();
                            actor.setMoving(false);
                        }
                        return true;
                    }
                }
            }
        }

        if(mode == 4) {
            if(shopHit == 0 && homeHit == 0 && cageHit == 0 && friendHit == 0 && labHit == 0) {
                if(this.cleanTouchActor == null) {
                    this.cleanTouchActor = new AnimatedSprite(this.uiAtlas.findRegions("cleanActor"));
                    this.cleanTouchActor.play();
                    this.cleanTouchActor.setTouchable(Touchable.disabled);
                    this.cleanTouchActor.setScaleX(1.4F);
                    this.cleanTouchActor.setScaleY(1.4F);
                    this.cleanTouchActor.setX(-100.0F);
                    this.cleanTouchActor.setY(-100.0F);
                    this.addActor(this.cleanTouchActor);
                } else {
                    // The clean sprite trails 50 px left of and below the finger.
                    this.cleanTouchActor.setX(this.tmpVecB.x - this.cleanTouchActor.getWidth() - 50.0F);
                    this.cleanTouchActor.setY(this.tmpVecB.y - 50.0F);
                }

                // On every clean-mode drag event, the sparkle is moved to the finger and handed to
                // GameplayScreen.
                this.sparkleEffect.setPosition(this.tmpVecB.x, this.tmpVecB.y);
                GameplayScreen.instance.addEffect(this.sparkleEffect);
                // Every dirt piece under the finger is cleaned, not only the first.
                if(this.dirtActors != null) {
                    for(int i = 0; i < this.dirtActors.size(); ++i) {
                        DirtActor dirtActor = ((DirtActor)this.dirtActors.get(i)).hitTest(this.tmpVecB.x, this.tmpVecB.y);
                        if(dirtActor != null) {
                            dirtActor.clean();
                        }
                    }
                }
            } else if(this.cleanTouchActor != null) {
                this.cleanTouchActor.remove();
                this.cleanTouchActor = null;
            }
        }

        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Covers the screen with 51 dirt actors in editLayer, which doesn't scroll: a web at the
     * top-left and 50 pieces, each dirt1 or dirt2 with even odds. Pieces lie from 50 px in from
     * the left and bottom to 30 px short of the right and top, measured against the screen width
     * and the stage height.
     */
    public void buildDirt() {
        this.dirtActors = new ArrayList<>(25);
        TextureAtlas.AtlasRegion web = this.uiAtlas.findRegion("dirtweb");
        TextureAtlas.AtlasRegion dirt1 = this.uiAtlas.findRegion("dirt1");
        TextureAtlas.AtlasRegion dirt2 = this.uiAtlas.findRegion("dirt2");
        DirtActor dirtActor = new DirtActor(web);
        dirtActor.setX(0.0F);
        dirtActor.setY(this.getHeight() - dirtActor.getHeight());
        this.editLayer.addActor(dirtActor);
        this.dirtActors.add(dirtActor);

        for(int i = 0; i < 50; ++i) {
            DirtActor dirt = new DirtActor(MathUtils.random(0, 1) == 0 ? dirt1 : dirt2);
            dirt.setX(MathUtils.random(50.0F, ScreenInfo.screenSize[1] - dirt.getWidth() - 30.0F));
            dirt.setY(MathUtils.random(50.0F, this.getHeight() - dirt.getHeight() - 30.0F));
            this.editLayer.addActor(dirt);
            this.dirtActors.add(dirt);
        }
    }

    /**
     * Counts one cleaned piece. When 5 or fewer of the 51 remain, which happens after 46 cleans,
     * the rest is removed, a reward of 10 is applied, the cage is marked clean, and
     * CageCleanedRunnable gets a bundle with its id. dirtActors then becomes null, so later calls
     * do nothing.
     */
    public void onDirtCleaned(DirtActor dirtActor) {
        if(this.dirtActors != null) {
            this.dirtActors.remove(dirtActor);
            if(this.dirtActors.size() <= 5) {
                this.clearDirt();
                RewardTracker.getInstance().applyReward(10, true);
                this.dirtActors = null;
                Bundle params = new Bundle();
                params.putString("user.cage.id", this.currentLevel.id);
                this.currentLevel.dirty = false;
                BirdGame.getInstance().runOnUiThread(new CageCleanedRunnable(this, params));
            }
        }
    }

    /**
     * Takes every piece off editLayer and empties the list, keeping the list object itself.
     */
    public void clearDirt() {
        if(this.dirtActors != null) {
            while(this.dirtActors.size() > 0) {
                this.editLayer.removeActor((Actor)this.dirtActors.remove(0));
            }
            return;
        }
    }

    /**
     * Releases what this stage holds: the background texture, the four timers and any prize timer,
     * both atlases and the skin, the particle effects, the input processor, the singleton dialogs
     * and each bird, then Stage itself. All steps share one try, so an exception ends the rest and
     * is only printed.
     */
    @Override
    public void dispose() {
        try {
            if (this.overlayGroup != null) {
                this.overlayGroup.clear();
            }
            // The catalog listener is removed first, so catalog events no longer reach this stage.
            ShopCatalog.getInstance().setListener((ShopCatalog.Listener) null);
            try {
                ((TextureRegionDrawable)this.backgroundPhoto.getDrawable()).getRegion().getTexture().dispose();
                this.backgroundPhoto = null;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            BirdGame.getInstance().removeUpdateable(this.syncTimer);
            BirdGame.getInstance().removeUpdateable(this.feedTimer);
            BirdGame.getInstance().removeUpdateable(this.birdTimer);
            BirdGame.getInstance().removeUpdateable(this.goalTimer);
            if (this.prizeTimer != null) {
                BirdGame.getInstance().removeUpdateable(this.prizeTimer);
            }
            this.uiAtlas.dispose();
            this.bubbleAtlas.dispose();
            this.uiSkin.dispose();
            GameplayScreen.instance.removeEffect(this.sparkleEffect);
            this.sparkleEffect.dispose();
            if (this.backgroundEffect != null) {
                GameplayScreen.instance.removeEffect(this.backgroundEffect);
                this.backgroundEffect.dispose();
            }
            Gdx.input.setInputProcessor(null);
            BirdDialog.getInstance().dispose();
            AdPopup.getInstance().release();
            for (PonyActor bird : (ArrayList<PonyActor>) this.birds) {
                bird.release();
            }
            CollectibleDisplay.getInstance().release();
            super.dispose();
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Gives the item the invisible bound lines of its zone: four for zone 3 and two for the
     * others, with zone-4 items getting the pair for their wall.
     */
    private void applyBoundImages(ItemActor item) {
        if(item.zone == 3) {
            item.setBoundLines(this.boundsInnerTop, this.boundsInnerBottom, this.boundsBottom, this.boundsRight);
        } else if(item.zone == 1) {
            item.setBoundLines(null, null, this.boundsRight, this.boundsLeft);
        } else if(item.zone == 4) {
            if(item.isRightSide()) {
                item.setBoundLines(this.boundsInnerBottom, this.boundsInnerRight, null, null);
            } else {
                item.setBoundLines(this.boundsInnerLeft, this.boundsInnerTop, null, null);
            }
        } else if(item.zone == 2) {
            item.setBoundLines(null, null, this.boundsTop, this.boundsBottom);
        }
    }

    /**
     * Builds eight transparent lines into editLayer from one atlas region: four horizontal ones
     * sized by width and four vertical ones sized by height, each starting at a zone corner. With
     * the 480 layout, boundsLeft starts at (20, 60) and spans W - 40.
     */
    public void buildBoundsLines() {
        TextureAtlas.AtlasRegion line = this.uiAtlas.findRegion("boundsline");
        this.boundsLeft = new Image(line);
        this.boundsLeft.setX(this.innerTopLeft.x);
        this.boundsLeft.setY(this.innerTopLeft.y);
        this.boundsLeft.setWidth(this.innerTopRight.x - this.innerTopLeft.x);
        this.editLayer.addActor(this.boundsLeft);
        this.boundsLeft.getColor().a = 0.0F;
        this.boundsRight = new Image(line);
        this.boundsRight.setX(this.innerTopMid.x);
        this.boundsRight.setY(this.innerTopMid.y);
        this.boundsRight.setWidth(this.cornerTopRight.x - this.innerTopMid.x);
        this.editLayer.addActor(this.boundsRight);
        this.boundsRight.getColor().a = 0.0F;
        this.boundsTop = new Image(line);
        this.boundsTop.setX(this.cornerBottomLeft.x);
        this.boundsTop.setY(this.cornerBottomLeft.y);
        this.boundsTop.setWidth(this.cornerBottomRight.x - this.cornerBottomLeft.x);
        this.editLayer.addActor(this.boundsTop);
        this.boundsTop.getColor().a = 0.0F;
        this.boundsBottom = new Image(line);
        this.boundsBottom.setX(this.innerBottomLeft.x);
        this.boundsBottom.setY(this.innerBottomLeft.y);
        this.boundsBottom.setWidth(this.innerBottomRight.x - this.innerBottomLeft.x);
        this.editLayer.addActor(this.boundsBottom);
        this.boundsBottom.getColor().a = 0.0F;
        this.boundsInnerLeft = new Image(line);
        this.boundsInnerLeft.setX(this.innerTopLeft.x);
        this.boundsInnerLeft.setY(this.innerTopLeft.y);
        this.boundsInnerLeft.setHeight(this.cornerBottomLeft.y - this.innerTopLeft.y);
        this.editLayer.addActor(this.boundsInnerLeft);
        this.boundsInnerLeft.getColor().a = 0.0F;
        this.boundsInnerTop = new Image(line);
        this.boundsInnerTop.setX(this.innerTopMid.x);
        this.boundsInnerTop.setY(this.innerTopMid.y);
        this.boundsInnerTop.setHeight(this.innerBottomLeft.y - this.innerTopMid.y);
        this.editLayer.addActor(this.boundsInnerTop);
        this.boundsInnerTop.getColor().a = 0.0F;
        this.boundsInnerRight = new Image(line);
        this.boundsInnerRight.setX(this.innerTopRight.x);
        this.boundsInnerRight.setY(this.innerTopRight.y);
        this.boundsInnerRight.setHeight(this.cornerBottomRight.y - this.innerTopRight.y);
        this.editLayer.addActor(this.boundsInnerRight);
        this.boundsInnerRight.getColor().a = 0.0F;
        this.boundsInnerBottom = new Image(line);
        this.boundsInnerBottom.setX(this.cornerTopRight.x);
        this.boundsInnerBottom.setY(this.cornerTopRight.y);
        this.boundsInnerBottom.setHeight(this.innerBottomRight.y - this.cornerTopRight.y);
        this.editLayer.addActor(this.boundsInnerBottom);
        this.boundsInnerBottom.getColor().a = 0.0F;
    }

    /**
     * Calls onFinish on every other bird seated on the given item.
     */
    public void refreshItemBirds(ItemActor item, PonyActor bird) {
        for(PonyActor other : (ArrayList<PonyActor>) this.birds) {
            if(other.seat == item && other.pony.id != bird.pony.id) {
                other.onFinish();
            }
        }
    }

    /**
     * Sends what changed since the last baseline: items whose value moved by more than 5, and
     * birds whose breed flag, age or mark changed or whose happiness, hunger or value moved by 5
     * or more. Every gift with expireTime 0 and the RewardTracker totals go too. With nothing to
     * send, it returns without a request; otherwise, after starting the request, it takes new
     * baselines and zeroes the tracker's coins, experience, feathers and candies.
     */
    public void syncCageToServer() {
        JSONArray giftArray = null;
        DebugLog.info("callSyncCage");
        try {
            JSONArray itemArray = null;
            for(int i = 0; i < this.items.size(); ++i) {
                JSONObject obj = new JSONObject();
                CageItem itemData = ((ItemActor)this.items.get(i)).data;
                if(itemData.userItem) {
                    CageItem cached = this.findItemDataById(itemData.id);
                    // Strictly more than 5: a value going from 50 to 55 isn't sent, while 56 is.
                    if(cached != null && Math.abs(cached.value - itemData.value) > 5.0F) {
                        obj.put("user_item_id", cached.id);
                        obj.put("value", itemData.value);
                        if(itemArray == null) {
                            itemArray = new JSONArray();
                        }
                        itemArray.put(obj);
                    }
                }
            }

            JSONArray birdArray = null;
            for(int i = 0; i < this.birds.size(); ++i) {
                JSONObject obj = new JSONObject();
                Bird birdData = ((PonyActor)this.birds.get(i)).pony;
                Bird cached = this.findBirdDataById(birdData.id);
                // Birds without a baseline copy are never sent. A field counts at 5 or more apart,
                // so happiness going from 50 to 55 is sent.
                if(cached != null && (cached == null || cached.canBreed != birdData.canBreed || !(Math.abs(cached.happiness - birdData.happiness) < 5.0F)
                        || !(Math.abs(cached.hunger - birdData.hunger) < 5.0F) || birdData.growthStage != cached.growthStage || birdData.marked != cached.marked
                        || !(Math.abs(cached.value - birdData.value) < 5.0F))) {
                    obj.put("user_parrot_id", birdData.id);
                    obj.put("happiness", birdData.happiness);
                    obj.put("hunger", birdData.hunger);
                    obj.put("value", birdData.value);
                    obj.put("stage", birdData.getStage());
                    obj.put("can_breed", birdData.canBreed ? 1 : 0);
                    obj.put("grow_time", birdData.growTimer);
                    if(birdArray == null) {
                        birdArray = new JSONArray();
                    }
                    birdArray.put(obj);
                }
            }

            if(birdArray != null) {
                DebugLog.debugTag("GameStage", birdArray.toString());
            }

            // Gifts are grouped by key in the SparseArray; each list is scanned for gifts with
            // expireTime 0.
            if(Session.getInstance().player.gifts != null) {
                SparseArray gifts = Session.getInstance().player.gifts;
                for(int i = 0; i < gifts.size(); ++i) {
                    ArrayList list = (ArrayList)gifts.get(gifts.keyAt(i));
                    for(int j = 0; j < list.size(); ++j) {
                        if(((Gift)list.get(j)).expireTime == 0) {
                            if(giftArray == null) {
                                giftArray = new JSONArray();
                            }
                            giftArray.put(((Gift)list.get(j)).id);
                        }
                    }
                }
            }

            // birdCounter alone can trigger a sync, and it is not reset below.
            if(itemArray == null && birdArray == null && RewardTracker.getInstance().coins == 0 && RewardTracker.getInstance().feathers == 0
                    && RewardTracker.getInstance().experience == 0 && giftArray == null && RewardTracker.getInstance().candies == 0 && this.birdCounter == 0) {
                return;
            }
            ApiClient.syncCage(RewardTracker.getInstance().coins, RewardTracker.getInstance().experience, RewardTracker.getInstance().feathers, itemArray, birdArray,
                    RewardTracker.getInstance().candies, this.birdCounter, giftArray, new CageSyncCallback(this));
            this.refreshCageCache();
            RewardTracker.getInstance().coins = 0;
            RewardTracker.getInstance().experience = 0;
            RewardTracker.getInstance().feathers = 0;
            RewardTracker.getInstance().candies = 0;
            return;
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Linear search of the item baselines; null when the id has none. findBirdDataById does the
     * same for birds.
     */
    public CageItem findItemDataById(String id) {
        for(int i = 0; i < this.itemDataList.size(); ++i) {
            CageItem pd = (CageItem)this.itemDataList.get(i);
            if(pd.id.equals(id)) {
                return pd;
            }
        }

        return null;
    }

    public Bird findBirdDataById(String id) {
        for(int i = 0; i < this.birdDataList.size(); ++i) {
            Bird pd = (Bird)this.birdDataList.get(i);
            if(pd.id.equals(id)) {
                return pd;
            }
        }

        return null;
    }

    /**
     * Rebuilds both baselines from the stage as copies: every bird, and each user item.
     */
    public void refreshCageCache() {
        this.birdDataList.clear();
        this.itemDataList.clear();
        for(int i = 0; i < this.birds.size(); ++i) {
            this.birdDataList.add(((PonyActor)this.birds.get(i)).pony.copy());
        }

        for(int i = 0; i < this.items.size(); ++i) {
            CageItem data = ((ItemActor)this.items.get(i)).data;
            if(data.userItem) {
                this.itemDataList.add(data.copy());
            }
        }
    }

    /**
     * Stores state through AppPreferences.setTxtQuality; setImageQuality passes its level here as
     * well.
     */
    public void setSoundLevel(int state) {
        AppPreferences.getInstance().setTxtQuality(state);
    }

    /**
     * Stores the level, then applies one filter pair to every item and to each bird's atlas
     * textures: 1 gives Linear, 2 gives Nearest, and any other level passes null for both.
     */
    public void setImageQuality(int level) {
        AppPreferences.getInstance().setImgQuality(level);
        Texture.TextureFilter filter;
        Texture.TextureFilter magFilter;
        if(level == 1) {
            DebugLog.info("imgQuality == QUALITY_HIGH");
            filter = Texture.TextureFilter.Linear;
            magFilter = Texture.TextureFilter.Linear;
        } else if(level == 2) {
            DebugLog.info("imgQuality == QUALITY_LOW");
            filter = Texture.TextureFilter.Nearest;
            magFilter = Texture.TextureFilter.Nearest;
        } else {
            magFilter = null;
            filter = null;
        }

        for(int i = 0; i < this.items.size(); ++i) {
            ((ItemActor)this.items.get(i)).setFilter(filter, magFilter);
        }

        for(int i = 0; i < this.birds.size(); ++i) {
            PonyActor bird = (PonyActor)this.birds.get(i);
            for(Texture texture : GameplayScreen.instance.getAtlas(bird.pony).getTextures()) {
                texture.setFilter(filter, magFilter);
            }
        }

        this.setSoundLevel(level);
    }

    /**
     * Restarts the goal timer from its full duration.
     */
    public void reloadGoal() {
        this.goalTimer.restart(this.goalTimer.duration);
    }

    /**
     * One growth tick for every bird. growTimer counts down until the bird ages, so a timer of 3
     * ages it on the third tick. Adults that can't breed lose 1000 from breedCooldown each tick,
     * so 3500 needs 4 ticks. Age 3 never counts growth.
     */
    public void updateBirdTimers() {
        // Loops over a copy: leaving age 1 removes the actor and appends its replacement, which
        // in the live list would skip the next bird and tick the new one twice.
        for(Object each : this.birds.toArray()) {
            PonyActor bird = (PonyActor)each;
            Bird pd = bird.pony;
            if(pd.growthStage != 3) {
                pd.growTimer--;
                if(pd.growTimer <= 0) {
                    pd.growTimer = 0;
                    // Age 1 goes to 2 and age 2 to 3. After a successful change, the data is taken
                    // from the actor now holding this id, which for an age-1 bird is its
                    // replacement.
                    if(this.changeBirdAge(bird, pd.growthStage == 1 ? 2 : 3)) {
                        pd = this.findBirdById(pd.id).pony;
                    } else {
                        // changeBirdAge returns false only when the hatched bird could not be
                        // spawned, after it already aged the data from 1 to 2: the data keeps age 2
                        // and its grow timer starts.
                        if(pd.growthStage == 3) {
                            pd.canBreed = true;
                        } else {
                            pd.growTimer = (int)pd.growDuration;
                        }
                    }
                }
            }

            if(!pd.canBreed && pd.growthStage == 3) {
                pd.breedCooldown -= 1000L;
                if(pd.breedCooldown <= 0L) {
                    pd.canBreed = true;
                }
            }
        }
    }

    /**
     * Replaces any banner with one showing the goal's cached icon, read from the external ad cache
     * under a key made from its icon URL. It is placed 10 px plus its own height below the goal
     * button's atlas spot. A 3-second AdBannerTimerTask is scheduled only when the app isn't
     * installed and the goal isn't completed.
     */
    public void showGoalBanner(AdInfo adData) {
        this.removeAdBanner();
        String path = "/Android/data/com.calnoria.ponygame/.cache/.adcache/" + CacheKeys.keyFor(adData.iconUrl);
        TextureRegion banner = new TextureRegion(new Texture(Gdx.files.external(path)));
        banner.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        this.adBanner = new Button2(banner);
        ActorLayout.place(this.adBanner, this.uiAtlas.findRegion("goalBtn"), 0.0F, -(10.0F + this.adBanner.getHeight()));
        this.adBanner.onClick = new AdBannerClickListener(this, adData);
        this.mainGroup.addActor(this.adBanner);
        boolean installed = BirdGame.getInstance().mainActivity.isInstalled(adData.packageName);
        boolean completed = GoalManager.getInstance().isCompleted(adData.id);
        if(!installed && !completed) {
            CountdownTimer timer = new CountdownTimer(3.0F, new AdBannerTimerTask(this));
            BirdGame.getInstance().addUpdateable(timer);
        }
    }

    /**
     * Takes the banner off the HUD and disposes its texture.
     */
    public void removeAdBanner() {
        if(this.adBanner != null) {
            this.adBanner.remove();
            this.adBanner.region.getTexture().dispose();
        }
    }

    /**
     * Visibility and touchability are switched together.
     */
    public void setAdBannerVisible(boolean visible) {
        if(this.adBanner != null) {
            this.adBanner.setVisible(visible);
            if(visible) {
                this.adBanner.setTouchable(Touchable.enabled);
            } else {
                this.adBanner.setTouchable(Touchable.disabled);
            }
        }
    }

    /**
     * Adds a button with an animated icon from the given atlas. The button and the icon share one
     * PuppyClickRunnable, so tapping either does the same, and the icon's last frame fires
     * PuppyFrameListener.
     */
    public void addPuppyButton(TextureAtlas atlas) {
        TextureAtlas.AtlasRegion puppyBtn = this.uiAtlas.findRegion("puppyBtn");
        this.puppyButton = new Button2(puppyBtn);
        AnimatedSprite icon = new AnimatedSprite(atlas.findRegions("icon"));
        icon.addFrameListener(new AnimatedSprite.FrameEvent(icon.getFrameCount() - 1, "", new PuppyFrameListener(this)));
        icon.play();
        icon.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        ActorLayout.place(icon, this.uiAtlas.findRegion("puppyBtn"), 0.0F);
        ActorLayout.place(this.puppyButton, this.uiAtlas.findRegion("puppyBtn"), 0.0F);
        icon.setX(this.puppyButton.getX() - ((TextureAtlas.AtlasRegion)atlas.findRegions("icon").get(0)).offsetX + this.puppyButton.getWidth() / 2.0F - 10.0F);
        // Offsets and scale depend on the screen: the smallest size moves the icon 30 right and 30
        // down at scale 0.6, the second size 20 down at 0.8, and others 20 down at scale 1.
        if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            icon.moveBy(30.0F, -30.0F);
        } else {
            icon.moveBy(0.0F, -20.0F);
        }

        icon.setRenderMode(-1);
        if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0]) {
            icon.setScaleX(0.6F);
            icon.setScaleY(0.6F);
        } else if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
            icon.setScaleX(0.8F);
            icon.setScaleY(0.8F);
        }

        this.mainGroup.addActor(this.puppyButton);
        this.mainGroup.addActor(icon);
        PuppyClickRunnable puppyAction = new PuppyClickRunnable(this);
        this.puppyButton.onClick = new PuppyButtonClickListener(this, puppyAction);
        icon.addListener(new PuppyIconListener(this, puppyAction));
    }

    /**
     * Adds the shuffle icon to the HUD only when ShuffleBoard.allRevealedAndHasBird() is true, 50
     * px below its atlas spot. The tween turns it 360 in 1 s with Bounce.OUT and repeats without
     * end, with 60 s between turns; ShuffleTweenCallback fires on trigger mask 2.
     */
    public void initShuffle() {
        Log.d("index", "initShuffle");
        if(ShuffleBoard.allRevealedAndHasBird()) {
            TextureAtlas atlas = BirdGame.getInstance().loadAtlas("gfx/dialogHints_$/shuffle/pack.atlas");
            this.shuffleGroup = new Group();
            this.mainGroup.addActor(this.shuffleGroup);
            Image shuffleIcon = new Image(BirdGame.getInstance().skin, "shuffle/icon");
            shuffleIcon.setSize(atlas.findRegion("iconImg").packedWidth, atlas.findRegion("iconImg").packedHeight);
            shuffleIcon.addListener(new ShuffleIconListener(this));
            ActorLayout.place((Actor)this.shuffleGroup, atlas.findRegion("iconImg"));
            this.shuffleGroup.setY(this.shuffleGroup.getY() - 50.0F);
            this.shuffleGroup.addActor(shuffleIcon);
            this.shuffleGroup.setSize(shuffleIcon.getWidth(), shuffleIcon.getHeight());
            this.shuffleGroup.setOrigin(this.shuffleGroup.getWidth() / 2.0F, this.shuffleGroup.getHeight() / 2.0F);
            Tween.to(this.shuffleGroup, 2, 1.0F).target(360.0F)
                    .ease(Bounce.OUT).repeat(-1, 60.0F).setCallbackTriggers(2).setCallback(new ShuffleTweenCallback(this))
                    .start(BirdGame.getInstance().stage);
        }
    }

    /**
     * Online only: posts GoalProgressRunnable with the stored progress while it is below the
     * goal's target.
     */
    public void checkGoalProgress() {
        if(this.currentGoal != null && !GameSession.offlineMode) {
            int progress = AppPreferences.getInstance().getGoalProgress(this.currentGoal.id);
            if(progress < this.currentGoal.target) {
                BirdGame.getInstance().runOnUiThread(new GoalProgressRunnable(this, progress));
            }
        }
    }

    public OfferData getCurrentPrize() {
        return this.currentPrize;
    }

    public Label getPrizeLabel() {
        return this.prizeLabel;
    }

    public CountdownTimer getPrizeTimer() {
        return this.prizeTimer;
    }

    /**
     * Shows the first of the player's offers with a countdown. Any earlier button, label and timer
     * are removed first, so calling it again replaces them. The button is 10% of the stage width
     * with its aspect kept: on a 1200-wide stage a 200×150 button becomes 120×90, placed at 1.6%
     * of the width and 30% of the height.
     */
    public void showPrize() {
        if(Session.getInstance().player.offers.size > 0) {
            this.currentPrize = (OfferData) Session.getInstance().player.offers.get(0);
            if(this.prizeTimer != null) {
                BirdGame.getInstance().removeUpdateable(this.prizeTimer);
            }
            if(this.prizeButton != null) {
                this.prizeButton.remove();
            }
            if(this.prizeLabel != null) {
                this.prizeLabel.remove();
            }

            this.prizeButton = SpecialOfferDialog.createSpecialOfferButton();
            float width = this.getWidth() * 0.1F;
            float height = width / this.prizeButton.getWidth() * this.prizeButton.getHeight();
            this.prizeButton.setSize(width, height);
            this.prizeButton.setPosition(this.getWidth() * 0.016F, this.getHeight() * 0.3F);
            this.addActor(this.prizeButton);
            this.prizeButton.addListener(new PrizeButtonListener(this));
            this.prizeLabel = new Label(CacheKeys.formatTime(this.currentPrize.timeLeft), BirdGame.getInstance().skin, "boogaloo-22", "white");
            this.prizeLabel.setFontScale(SpecialOfferDialog.getFontScale());
            this.prizeLabel.setTouchable(Touchable.disabled);
            this.prizeLabel.setAlignment(1);
            // The label is centred on the button's centre x, at 1.05 times the button's y: 144
            // gives 151.2.
            this.prizeLabel.setPosition(this.prizeButton.getX(1), this.prizeButton.getY() * 1.05F, 1);
            this.addActor(this.prizeLabel);
            // Runs PrizeTimerTask every second.
            this.prizeTimer = new CountdownTimer(1.0F, true, true, new PrizeTimerTask(this));
            BirdGame.getInstance().addUpdateable(this.prizeTimer);
        }
    }

    /**
     * Returns true when the prize was on show. With remove false, the button, label and timer are
     * kept for restorePrize; with remove true and a timer present, all three are dropped.
     */
    public boolean hidePrize(boolean remove) {
        boolean hidden;
        if(this.prizeButton != null && this.prizeLabel != null) {
            this.prizeButton.remove();
            this.prizeLabel.remove();
            if(remove && this.prizeTimer != null) {
                BirdGame.getInstance().removeUpdateable(this.prizeTimer);
                this.prizeButton = null;
                this.prizeLabel = null;
                this.prizeTimer = null;
            }
            hidden = true;
        } else {
            hidden = false;
        }
        return hidden;
    }

    /**
     * Re-adds the kept button and label, or builds them again through showPrize.
     */
    public void restorePrize() {
        if(this.prizeButton != null && this.prizeLabel != null) {
            this.addActor(this.prizeButton);
            this.addActor(this.prizeLabel);
        } else {
            this.showPrize();
        }
    }

    /**
     * Hears of birds blocked by a command; override onBlocked to act on it.
     */
    public static class StageListener {
        public void onBlocked() {}
    }
}
