/*
 * Central libGDX game that ties the Android activity to the render loop and owns the screens, a
 * queue of tasks for the game thread, a list of per-frame updateables, caches of atlases and
 * textures, and the error dialogs. Each render call first drains the tasks posted through
 * postToGameLoop, then clears the screen, renders the current screen, ticks every registered
 * Updateable and finally acts the tween manager. Work that must touch Android views goes to the
 * activity through runOnUiThread, and the small Runnable classes beside this one carry calls
 * between the two threads. pause stores a timestamp that resume uses to count down the current
 * prize. Items data come from a downloaded or bundled XML file, and saveCageData writes the
 * current cage to an XML file on external storage while the gameplay screen is showing.
 */
package com.calnoria.android.game.ponygame;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.ViewGroup;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.android.game.ponygame.billing.BillingManager;
import com.calnoria.android.game.ponygame.billing.BillingV2Provider;
import com.calnoria.android.game.ponygame.billing.BillingV5Provider;
import com.socialin.android.DebugLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import garteto.cache.CageResources;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.connectivity.NetworkUtils;
import garteto.dialog.ConfirmDialog;
import garteto.dialog.ServerErrorDialog;
import garteto.loading.GameplayScreen;
import garteto.loading.RaceScreen;
import garteto.loading.LoadingScreen;
import garteto.api.ApiClient;
import garteto.model.Bird;
import garteto.model.CageItem;
import garteto.model.ItemsData;
import garteto.model.OfferData;
import garteto.network.LocalStore;
import garteto.scene.ActorAccessor;
import garteto.stage.GameStage;
import garteto.tween.GameTweenManager;
import aurelienribon.tweenengine.Tween;
import garteto.util.CacheKeys;
import garteto.util.CountdownTimer;
import garteto.util.FpsCounter;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;
import garteto.util.Updateable;
import garteto.parser.XmlLoader;

public class BirdGame extends Game {
    /**
     * Built lazily by ShowTopPanelTask on the UI thread, so it stays null until the first switch
     * to the gameplay screen; switchScreen checks it before posting a hide.
     */
    public com.calnoria.android.game.ponygame.toppanel.TopPanelManager topPanel;
    /**
     * Replaced on every switch to the gameplay screen when the market type is "2" or "5".
     */
    public BillingManager billingManager;
    public Skin skin;

    private RaceScreen raceScreen;
    private LoadingScreen mainScreen;
    private GameplayScreen gameplayScreen;

    private final FpsCounter fpsCounter = new FpsCounter(5, "birdland fps");
    /**
     * Set by the constructor, so the most recently built game is the one every static caller
     * reaches; null before that.
     */
    private static BirdGame instance = null;
    /**
     * Guarded by its own monitor; any thread may add through postToGameLoop, and render empties it
     * at the start of each frame.
     */
    private ArrayList mainThreadQueue = new ArrayList();
    /**
     * Ticked in list order after the screen renders; unlike mainThreadQueue it is not guarded by a
     * lock.
     */
    private ArrayList updateables = new ArrayList();
    public HashMap extras = new HashMap();
    public boolean isReady = false;
    public boolean isStopped = false;
    public boolean loginRequired = true;

    /**
     * Starts at -1 in the constructor, so the first render makes it 0.
     */
    public long frameCount;
    /**
     * Count of consecutive slow ticks that FpsMonitor must exceed; doubled each time the warning
     * is posted, giving 30, then 60, then 120.
     */
    int frameThreshold = 30;
    private final int baseDelay = 10;
    /**
     * Consecutive fpsTimer ticks below 10 fps; FpsMonitor resets it to 0 on any faster tick.
     */
    int slowFrameCount = 0;
    /**
     * Fires FpsMonitor.onTick; it only ticks if the constructor registers it as an updateable,
     * which happens only when the animation quality preference is 1.
     */
    private CountdownTimer fpsTimer = new CountdownTimer(5f, true, new FpsMonitor(this));

    /**
     * Keyed by the path template that still holds "$", not by the resolved path.
     */
    public HashMap atlasCache;
    /**
     * Keyed by the external file name passed to loadTexture.
     */
    public HashMap textureCache;
    public MainActivity mainActivity;
    public static boolean debugEnabled = true;
    private ConfirmDialog dialog = null;
    private ServerErrorDialog serverErrorDialog = null;
    public Activity currentActivity;
    public Bitmap screenshot;

    public ItemsData itemsData;
    /**
     * Milliseconds taken from System.nanoTime, a monotonic clock, so it is only meaningful as a
     * difference against another such reading.
     */
    private long pauseTimeMillis;

    /**
     * Acted last in each frame, after the screen and the updateables.
     */
    public GameTweenManager stage;

    public static BirdGame getInstance() {
        return instance;
    }

    public boolean isReady() {
        return isReady;
    }

    /**
     * Set false once a login has succeeded; nothing reads it yet.
     */
    public void setLoginRequired(boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    /**
     * Registers this object as the shared instance before anything else can ask for it, and sets
     * up the global Tween configuration.
     */
    public BirdGame(MainActivity mainActivity) {
        super();

        this.textureCache = new HashMap();
        this.atlasCache = new HashMap();
        this.mainActivity = mainActivity;
        this.currentActivity = mainActivity;
        BirdGame.instance = this;
        this.frameCount = -1;

        if (AppPreferences.getInstance().getAnimQuality(1) == 1) {
            this.addUpdateable(this.fpsTimer);
        }

        Tween.setWaypointsLimit(7);
        // Lets tweens drive scene2d actors; the registration is static and applies to every tween
        // in the process.
        Tween.registerAccessor(Actor.class, new ActorAccessor());
        this.stage = new GameTweenManager();
    }

    public void dismissDialog() {
        // With no dialog created yet, the call on null throws and the exception is ignored, so
        // this is a no-op then.
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    public void handleConnectionChange(boolean isFailover) {
        // Connectivity is checked again here. The isFailover argument only chooses what the
        // online branch does.
        boolean isOnline = NetworkUtils.isOnline(BirdGame.getInstance().currentActivity);
        if (isOnline) {
            // Online: log the state; the dialogs are handled below.
            DebugLog.debugTag("NetworkConnectivityListener", new Object[]{"state connected"});
            if (isFailover) {
                // When online and isFailover is true, the server error dialog is shown before the
                // other dialog is dismissed.
                showServerErrorDialog(-1);
                dismissDialog();
            } else {
                dismissDialog();
            }
            // the loading screen asks again for a step that failed while offline
            setScreenFlagOnGameThread(false);
        } else {
            try {
                // A new type-4 dialog is made only if none is showing, so repeated offline events
                // do not stack dialogs; if creating or showing throws, the process exits.
                if (dialog == null || !dialog.isShowing()) {
                    dialog = CacheKeys.createDialog(currentActivity, 4);
                    dialog.show();
                }
            } catch (Exception e) {
                System.exit(0);
                return;
            }
        }
    }

    /**
     * The dialog is built once against mainActivity, not currentActivity, and reused; statusCode
     * is only logged.
     */
    public void showServerErrorDialog(int statusCode) {
        DebugLog.debug("showServerErrorDialog , statusCode: " + statusCode);

        // Lazily created so repeated server errors share one dialog.
        if (serverErrorDialog == null) {
            serverErrorDialog = new ServerErrorDialog(mainActivity);
        }

        try {
            // Showing again while visible is skipped; a failure to show ends the process.
            if (!serverErrorDialog.isShowing()) {
                serverErrorDialog.show();
            }
        } catch (Exception e) {
            System.exit(0);
            return;
        }
    }

    /**
     * Does nothing while a dialog is already showing, so the first error wins and only its message
     * is sent to the server log; a null or empty message shows the dialog without logging.
     */
    public void showErrorDialog(int type, String errorMessage) {
        if (dialog == null || !dialog.isShowing()) {
            try {

                dialog = CacheKeys.createDialog(currentActivity, type);
                dialog.show();


                if (errorMessage != null && !errorMessage.equals("")) {
                    ApiClient.logError(errorMessage, BirdGame.getInstance().currentActivity);
                }

            } catch (Exception e) {
                System.exit(0);
                return;
            }
        }
    }

    /**
     * isAsynch true posts the dialog through ErrorDialogTask so it is shown on the Android UI
     * thread; loadTexture and loadItemsData, which run off that thread, pass true.
     */
    public void showErrorDialogAsync(int type, String errorMessage, boolean isAsynch) {
        if (isAsynch) {
            runOnUiThread(new ErrorDialogTask(this, type, errorMessage));
        } else {
            showErrorDialog(type, errorMessage);
        }
    }

    public boolean isConnected() {
        // Returns false rather than throwing when no game exists yet.
        if (BirdGame.getInstance() == null)
            return false;

        return NetworkUtils.isOnline(BirdGame.getInstance().currentActivity);
    }


    @Override
    public void create() {
        // Both the skin JSON and its atlas are chosen with resolution 1, so a screen matching
        // neither of the first two widths falls back to the screenSizes[1] folder.
        skin = new Skin(resolveFileHandle("data/skin/frismoSkin_$/frismoSkin.json", 1),
                loadAtlasForResolution("data/skin/frismoSkin_$/pack.atlas", 1));

        // The loading screen is sized to the current backbuffer and becomes the first screen
        // shown.
        mainScreen = new LoadingScreen(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        setScreen(mainScreen);
    }

    @Override
    public void resume() {
        super.resume();
        // Milliseconds spent paused; for example a pause at 10000 and a resume at 75500 give
        // 65500.
        final long delay = System.nanoTime() / 1000000 - pauseTimeMillis;
        OfferData prize = null;

        if (GameStage.instance != null) {
            prize = GameStage.instance.getCurrentPrize();
        }

        if (prize != null) {
            // Whole seconds are subtracted, truncated by integer division: 120 left with a 65500
            // ms pause becomes 55.
            prize.timeLeft = prize.timeLeft - delay / 1000;
            if (prize.timeLeft <= 0) {
                // hidePrize(true) already unregisters and drops the prize timer; no screen
                // changes.
                GameStage.instance.hidePrize(true);
            } else {
                // Still running, so the label is refreshed with the reduced time.
                GameStage.instance.getPrizeLabel().setText(CacheKeys.formatTime(prize.timeLeft));
            }
        }
    }

    @Override
    public void render() {
        // The whole frame, including queued tasks, is skipped once stopped or before an instance
        // exists.
        if (isStopped || instance == null) return;

        frameCount++;

        // Tasks run on the render thread while the lock is held; a task that posts another
        // re-enters the same reentrant monitor, and the new task runs in this same loop because
        // the size is read again each pass.
        synchronized (mainThreadQueue) {
            while (mainThreadQueue.size() != 0) {
                Runnable runnable = (Runnable) mainThreadQueue.remove(0);
                if (runnable != null) {
                    runnable.run();
                }
            }
        }

        // Only the color buffer is cleared.
        Gdx.graphics.getGL20().glClear(GL20.GL_COLOR_BUFFER_BIT);

        float deltaTime = Gdx.graphics.getDeltaTime();

        fpsCounter.update(deltaTime);

        // The screen renders before updateables and tweens, so their changes appear in the next
        // frame.
        this.getScreen().render(deltaTime);

        // The size is read each pass, so an updateable added during the loop ticks this frame,
        // while removing one at or before index i shifts the rest and skips the next one.
        for (int i = 0; i < updateables.size(); i++) {
            Updateable upd = ((Updateable) updateables.get(i));
            upd.update(deltaTime);
        }
        stage.act(deltaTime);
    }

    @Override
    public void resize(int width, int height) {
        DebugLog.debug("birdgame resize");
        super.resize(width, height);
    }

    /**
     * 1 returns to mainScreen unless a LoadingScreen is current. 2 enters gameplayScreen. 4 builds
     * a new raceScreen. Any other value only hides the top panel.
     */
    public void switchScreen(int target) {
        if (topPanel != null) {
            // The hide task is posted before any screen change; for target 2 the show task is
            // posted afterwards, so the UI thread runs hide and then show in that order.
            runOnUiThread(new HideTopPanelTask(this));
        }

        if (target == 1) {
            // Keeps the current LoadingScreen from being hidden and shown again by setScreen.
            if (!(this.getScreen() instanceof LoadingScreen)) {
                this.setScreen(this.mainScreen);
            }
        } else if (target == 2) {
            // An existing GameplayScreen.instance is reused rather than a second one being built.
            if (GameplayScreen.instance != null) {
                gameplayScreen = GameplayScreen.instance;
            } else {
                gameplayScreen = new GameplayScreen();
            }

            // Entering gameplay frees the race screen; a later switch to 4 builds a fresh one.
            if (raceScreen != null) {
                raceScreen.dispose();
                raceScreen = null;
            }

            this.setScreen(gameplayScreen);
            mainActivity.showMainUi();

            runOnUiThread(new ShowTopPanelTask(this));

            // Every switch to 2 creates a new billing manager. Any other marketType keeps the
            // previous one.
            if (MainActivity.marketType.equals("2")) {
                billingManager = new BillingV2Provider(this);
            } else if (MainActivity.marketType.equals("5")) {
                billingManager = new BillingV5Provider(this);
            }
        } else if (target == 4) {
            raceScreen = new RaceScreen();
            this.setScreen(raceScreen);
        }
    }

    @Override
    public void pause() {
        // Read by resume to work out how long the game was paused.
        pauseTimeMillis = System.nanoTime() / 1000000;
        super.pause();
    }

    @Override
    public void dispose() {
        // The cage is saved first, while the gameplay screen is still current and before
        // super.dispose hides it.
        saveCageData();
        super.dispose();
    }

    /**
     * Callable from any thread; the task runs at the start of the next render call.
     */
    public void postToGameLoop(Runnable runnable) {
        synchronized (mainThreadQueue) {
            mainThreadQueue.add(runnable);
        }
    }

    /**
     * Android's Activity.runOnUiThread runs the task at once when already on the UI thread and
     * otherwise posts it.
     */
    public void runOnUiThread(Runnable runnable) {
        mainActivity.runOnUiThread(runnable);
    }


    /**
     * Duplicates are only warned about and still added, so a twice-added updateable ticks twice
     * per frame, and one removeUpdateable call drops only its first occurrence.
     */
    public void addUpdateable(Updateable updateable) {
        if (updateables.contains(updateable)) {
            DebugLog.warn("updateable contains " + updateable + " updateble");
        }

        this.updateables.add(updateable);
    }

    public boolean removeUpdateable(Updateable updateable) {
        return this.updateables.remove(updateable);
    }

    public void setScreenFlag(boolean flag) {
        // Before create builds the loading screen this is a no-op.
        if (mainScreen != null)
            mainScreen.canPlay = flag;
    }

    public void setScreenFlagOnGameThread(boolean flag) {
        // Queued so the field is written on the render thread; handleConnectionChange calls this
        // from the connectivity side.
        postToGameLoop(new ScreenFlagTask(this, flag));
    }

    /**
     * Adds a view to the activity, so it has to run on the UI thread, as ShowTopPanelTask does;
     * the panel wraps its content and is laid over the existing content.
     */
    public com.calnoria.android.game.ponygame.toppanel.TopPanelManager createTopPanel() {
        final com.calnoria.android.game.ponygame.toppanel.TopPanelManager manager = new com.calnoria.android.game.ponygame.toppanel.TopPanelManager(this.mainActivity);
        ViewGroup panel = manager.createView();

        panel.setDrawingCacheEnabled(true);
        mainActivity.addContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return manager;
    }

    public final void restartApp() {
        // FLAG_CANCEL_CURRENT replaces a pending intent left from an earlier call, so only one
        // relaunch is scheduled.
        PendingIntent pendingIntent = PendingIntent.getActivity(mainActivity.getBaseContext(), 0, new Intent(mainActivity.getIntent()), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) mainActivity.getSystemService(Context.ALARM_SERVICE);
        // The relaunch fires about 2.5 s after the wall clock reading, by which time this process
        // has been killed below.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 2500, pendingIntent);

        // State and cage are saved before the process is killed, since nothing runs after
        // killProcess.
        AppPreferences.getInstance().saveGameState(true, true, true, true);
        saveCageData();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public ItemsData loadItemsData() {
        XmlLoader xmlLoader = new XmlLoader();
        boolean fileExists = false;
        // A version of 0 or less keeps the bundled internal file and skips any download.
        int version = Session.getInstance().player.config.itemsDataVersion;

        String path = ScreenInfo.internalRoot + "items/items_data.xml";
        FileType fileType = FileType.Internal;

        // For example, config version 3 with a stored version of 2 downloads and stores 3; a later
        // call with 3 and the file present reads the cached copy.
        if (version > 0) {
            path = "/Android/data/com.calnoria.ponygame/.cache/items/items_data.xml";
            fileType = FileType.External;

            try {
                // Any error here leaves fileExists false, which forces a download.
                fileExists = Gdx.files.external(path).exists();
            } catch (Exception e) {
            }

            // Empty branch: the cached external file is current and is read as is.
            if (AppPreferences.getInstance().getItemsDataVersion() >= version && fileExists) {

            } else {
                try {
                    CageResources.downloadFile(ScreenInfo.serverRoot + "items/items_data.xml", path);
                    AppPreferences.getInstance().setItemsDataVersion(version);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failed download removes the partial file, falls back to the bundled copy
                    // and resets the stored version so the next call tries again.
                    CageResources.deleteCache(path);

                    path = ScreenInfo.internalRoot + "items/items_data.xml";
                    fileType = FileType.Internal;
                    AppPreferences.getInstance().setItemsDataVersion(0);
                }
            }
        }

        ItemsData gameState = new ItemsData();
        try {
            // On a parse failure the error is logged, the stored version reset and the external
            // cache deleted; the dialog appears only if that delete reports true, and the method
            // returns null, which callers must handle.
            xmlLoader.load(path, gameState, fileType);
        } catch (Exception e) {
            e.printStackTrace();
            ApiClient.logError(CacheKeys.describeError(e) + " itemsDataPath: " + path + " fileType: " + fileType + " ", BirdGame.getInstance().currentActivity);

            AppPreferences.getInstance().setItemsDataVersion(0);

            if (CageResources.deleteCache("/Android/data/com.calnoria.ponygame/.cache/items/items_data.xml")) {
                BirdGame.getInstance().showErrorDialogAsync(3, CacheKeys.describeError(e), true);
            }
            gameState = null;
        }

        return gameState;
    }

    public void saveCageData() {

        try {
            // Saving happens only while the gameplay screen is current; any exception in this
            // first block also ends the save without writing.
            if (this.getScreen() != this.gameplayScreen) {
                return;
            }

            if (LocalStore.getInstance().isRunning()) {
                LocalStore.getInstance().stop(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        FileWriter writer = null;

        try {
            try {
                // If storage is not writable or creating the file fails, writer stays null; the
                // first write then throws and the outer catch ends the save with nothing written.
                File sdCard = Environment.getExternalStorageDirectory();
                if (sdCard.canWrite()) {
                    File file = new File(sdCard, "/Android/data/com.calnoria.ponygame/.cache/cage_data.xml");
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }

                    // FileWriter truncates an existing file, so each save replaces the previous
                    // contents.
                    writer = new FileWriter(file);
                }
            } catch (IOException e) {
            }

            ArrayList<ArrayList<Bird>> birdsType = null;
            HashMap<Integer, Integer> birdsTypeIndex = new HashMap<Integer, Integer>();

            ArrayList<Bird> birdsList = Session.getInstance().getCurrentCage().birds;

            writer.write("<info>");
            writer.write("<path image=\"" + ScreenInfo.imagesRoot + "\"" + " xml=\"" + ScreenInfo.birdsXmlRoot + "\" />");

            writer.write("<themes>");
            writer.write("<theme path=\"" + Session.getInstance().getCurrentCage().themeImage + "\" " + "embed=\"" + Session.getInstance().getCurrentCage().themeEmbedded + "\"/>");
            writer.write("</themes>");

            writer.write("<items>");
            ArrayList<CageItem> headItems = new ArrayList<CageItem>();
            ArrayList<CageItem> footItems = new ArrayList<CageItem>();

            CageItem lastItem = null;


            // Standable kind-4 items become sticks, feed kind-4 items become side feeders, and the
            // last other feed item becomes the bottom feeder; every other item is left out.
            for (CageItem item : Session.getInstance().getCurrentCage().items) {
                if (item.isStandable && item.kind == 4) {
                    headItems.add(item);
                } else if (item.isFeed) {
                    if (item.kind == 4) {
                        footItems.add(item);
                    } else {
                        lastItem = item;
                    }
                }
            }

            // Four stick slots when there are at least four sticks, otherwise three.
            int poleCount = (headItems.size() >= 4) ? 4 : 3;

            Iterator<CageItem> iter = headItems.iterator();
            int count = 0;
            // Writes exactly poleCount sticks whenever at least one exists, starting over from the
            // first when the list runs out; with sticks A and B this gives A left y 150, B right y
            // 300, A left y 450; with none, nothing is written.
            while (iter.hasNext() && count < poleCount) {
                count++;
                CageItem item = iter.next();
                writer.write("<item type=\"stick\" isanimated=\"" + item.isAnimated + "\" isfeed=\"" + item.isFeed + "\" isstandable=\"" + item.isStandable + "\" packId=\"" + item.packId + "\" itemId=\"" + item.itemId + "\" " +
                        "side=\"" + ((count % 2 == 0) ? "right" : "left") + "\" y=\"" + (count * 150) + "\"  />");
                if (!iter.hasNext() && count < poleCount) {
                    iter = headItems.iterator();
                }
            }

            // Only one or two side feeders are written; with three or more, none are.
            if (footItems.size() == 1) {
                writer.write("<item type=\"feeder\" isanimated=\"" + footItems.get(0).isAnimated + "\" isfeed=\"" + footItems.get(0).isFeed + "\" isstandable=\"" + footItems.get(0).isStandable + "\" packId=\"" + footItems.get(0).packId + "\" itemId=\"" + footItems.get(0).itemId + "\" " +
                        "side=\"left\" y=\"300\"  />");
            } else if (footItems.size() == 2) {
                writer.write("<item type=\"feeder\" isanimated=\"" + footItems.get(0).isAnimated + "\" isfeed=\"" + footItems.get(0).isFeed + "\" isstandable=\"" + footItems.get(0).isStandable + "\" packId=\"" + footItems.get(0).packId + "\" itemId=\"" + footItems.get(0).itemId + "\" " +
                        "side=\"left\" y=\"300\" />");
                writer.write("<item type=\"feeder\" isanimated=\"" + footItems.get(1).isAnimated + "\" isfeed=\"" + footItems.get(1).isFeed + "\" isstandable=\"" + footItems.get(1).isStandable + "\" packId=\"" + footItems.get(1).packId + "\" itemId=\"" + footItems.get(1).itemId + "\" " +
                        "side=\"right\" y=\"450\" />");
            }

            if (lastItem != null) {
                writer.write("<item type=\"feeder\" isanimated=\"" + lastItem.isAnimated + "\" isfeed=\"" + lastItem.isFeed + "\" " +
                        "isstandable=\"" + lastItem.isStandable + "\" packId=\"" + lastItem.packId + "\" itemId=\"" + lastItem.itemId + "\" " +
                        "side=\"bottom\"  y=\"0\"/>");
            }

            // A fixed item is always appended after the cage's own items.
            writer.write("<item type=\"other\"  isanimated=\"true\" isfeed=\"false\" isstandable=\"true\" packId=\"1\" itemId=\"243\" y=\"0\" side=\"right\" standable=\"true\"/>");

            writer.write("</items>");

            writer.write("<birds>");
            Log.i("writing", "<birds>");

            // Defaults used when the session, player or config is missing.
            int maxBirdCount = 10;
            int maxTypeCount = 7;

            if (Session.getInstance() != null && Session.getInstance().player != null && Session.getInstance().player.config != null) {
                maxBirdCount = Session.getInstance().player.config.maxBirds;
                maxTypeCount = Session.getInstance().player.config.maxBirdTypes;
            }

            int index = 0;

            Iterator<Bird> birdIter = birdsList.iterator();
            // First pass gives each distinct color, in order of first appearance, an index from 0,
            // stopping once maxTypeCount colors are found; a color that is not an integer throws
            // and the outer catch ends the save.
            while (birdIter.hasNext() && birdsTypeIndex.size() < maxTypeCount) {
                Bird bird = birdIter.next();

                if (!birdsTypeIndex.containsKey(Integer.parseInt(bird.color))) {
                    birdsTypeIndex.put(new Integer(bird.color), index);
                    index++;
                }
            }

            int birdIndex = 0;
            int birdCount = 0;

            birdIter = birdsList.iterator();
            // fill types
            while (birdIter.hasNext()) {
                Bird bird = birdIter.next();
                int key = Integer.parseInt(bird.color);
                // Birds whose color was not indexed are skipped and not counted.
                if (birdsTypeIndex.containsKey(key)) {
                    // Built only when a tracked bird is found, with one list per indexed color.
                    if (birdsType == null) {
                        birdsType = new ArrayList<ArrayList<Bird>>();
                        for (int j = 0; j < birdsTypeIndex.size(); j++) {
                            birdsType.add(new ArrayList<Bird>());
                        }
                    }
                    birdsType.get(birdsTypeIndex.get(key)).add(bird);

                    birdCount++;
                }
            }

            // take birds from the types in turn
            index = 0;
            // Round robin over colors, skipping emptied lists: red r1, r2, r3 and blue b1 with a
            // limit of 3 give r1, b1, r2; with no tracked birds the loop never runs.
            while (birdIndex < birdCount && birdIndex < maxBirdCount) {
                if (index == birdsTypeIndex.size()) {
                    index = 0;
                }

                if (birdsType.get(index).size() == 0) {
                    index++;
                    continue;
                }

                Bird bird = birdsType.get(index).remove(0);

                // ageChangeTimeSeconds is always written as 128, whatever the bird's state.
                writer.write("<bird color=\"" + bird.color + "\" specie=\"" + bird.specie + "\" age=\"" + bird.growthStage + "\" ageChangeTimeSeconds=\"128\"" + " happy=\"" + bird.happiness + "\" " + "dirty=\"" + bird.dirty + "\" hunger=\"" + bird.hunger + "\" " + "embed=\"" + bird.embed + "\"/>");

                birdIndex++;
                index++;
            }


            writer.write("</birds>");

            writer.write("</info>");

            // Flushed before the finally block closes the writer.
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed whether or not the writing failed part way.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
            }
        }
    }


    public TextureAtlas loadAtlas(String file) {
        // Passes the last index, so the table's last entry is the fallback for screens matching
        // neither of the first two widths.
        return loadAtlasForResolution(file, GameConfig.screenSizes.length - 1);
    }

    public TextureAtlas loadAtlasForResolution(String file, int resolution) {
        // Cached by template path, so the resolution given on the first call for a file decides
        // the atlas that every later call gets.
        TextureAtlas tempAtlas = (TextureAtlas) atlasCache.get(file);

        if (tempAtlas == null) {
            if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0] && 0 <= resolution) {
                // "$" is replaced by the folder name: "data/skin/frismoSkin_$/pack.atlas" becomes
                // "data/skin/frismoSkin_320_480/pack.atlas" here.
                tempAtlas = new TextureAtlas(Gdx.files.getFileHandle(file.replace("$", "320_480"), FileType.Internal));
            } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0] && 1 <= resolution) {
                tempAtlas = new TextureAtlas(Gdx.files.getFileHandle(file.replace("$", "480_800"), FileType.Internal));
            } else {
                tempAtlas = new TextureAtlas(Gdx.files.getFileHandle(file.replace("$", GameConfig.screenSizes[resolution][0] + "_" + GameConfig.screenSizes[resolution][1]), FileType.Internal));
            }

            atlasCache.put(file, tempAtlas);
        }

        return tempAtlas;
    }

    /**
     * Same folder choice as loadAtlasForResolution, uncached and returning only the handle.
     */
    public FileHandle resolveFileHandle(String file, int resolution) {
        if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0] && 0 <= resolution) {
            return Gdx.files.getFileHandle(file.replace("$", "320_480"), FileType.Internal);
        } else if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0] && 1 <= resolution) {
            return Gdx.files.getFileHandle(file.replace("$", "480_800"), FileType.Internal);
        } else {
            return Gdx.files.getFileHandle(file.replace("$", GameConfig.screenSizes[resolution][0] + "_" + GameConfig.screenSizes[resolution][1]), FileType.Internal);
        }
    }

    public Texture loadTexture(String fileName) {
        Texture texture = (Texture) textureCache.get(fileName);
        if (texture == null) {
            // The do-while(false) lets a successful load break out to the caching step below.
            do {
                try {
                    texture = new Texture(Gdx.files.external(fileName));
                    break;
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    // The placeholder texture is not cached, so a later call tries the file again.
                    CageResources.deleteCache(fileName);
                    BirdGame.getInstance().showErrorDialogAsync(3, CacheKeys.describeError(e) + " in gamescreen getTexture() " + fileName, true);
                    // Any failure deletes the external file, posts an error dialog to the UI
                    // thread and returns the bundled noimg.png texture.
                    return new Texture(Gdx.files.getFileHandle("noimg.png", FileType.Internal));
                } catch (Exception e) {
                    e.printStackTrace();
                    CageResources.deleteCache(fileName);
                    BirdGame.getInstance().showErrorDialogAsync(3, CacheKeys.describeError(e) + " in gamescreen getTexture() " + fileName, true);
                    return new Texture(Gdx.files.getFileHandle("noimg.png", FileType.Internal));
                }
            } while (false);

            textureCache.put(fileName, texture);
        }

        return texture;
    }
}
