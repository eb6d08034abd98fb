/*
 * A full-screen Android shop that pages through store items one category at a time with a
 * FlingController. It also remembers a scroll position for each category and opens numbered
 * sub-dialogs for the page currently shown. The constructor and onCreate choose the starting tab
 * and seed the position map, and onCreate also hooks a MeasureListener onto the flinger view.
 * initFlinger then builds the controller, wires the tabs, buttons and top bar, and registers the
 * dialog with Session. A tab change saves the old category's position, loads the catalog items for
 * the new category and restores that category's saved position. Sub-dialogs are built once per id,
 * cached, and reconfigured from the current page every time they are shown.
 */
package com.calnoria.android.game.ponygame.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.view.flingview.FlingController;
import com.calnoria.android.view.flingview.FlingerView;
import com.calnoria.android.view.flingview.ImageUrlProvider;
import com.calnoria.ponygame.R;
import com.socialin.android.DebugLog;
import garteto.dialog.BaseDialog;
import garteto.dialog.BirdBuyDialog;
import garteto.dialog.PonyPickerDialog;
import garteto.dialog.ConfirmDialog;
import garteto.dialog.FeathersDialog;
import garteto.dialog.ProgressDialog;
import garteto.dialog.CoinShopDialog;
import garteto.actors.BabyBirdActor;
import garteto.actors.PonyActor;
import garteto.api.ApiClient;
import garteto.loading.GameplayScreen;
import garteto.model.AvatarItem;
import garteto.model.Booster;
import garteto.model.Cage;
import garteto.model.Player;
import garteto.model.StoreItem;
import garteto.manager.SoundManager;
import garteto.manager.Session;
import garteto.manager.RewardTracker;
import garteto.manager.ShopCatalog;
import garteto.stage.GameStage;
import garteto.util.CacheKeys;
import garteto.util.FontLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

public class ShopDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, Session.SessionListener {

    /**
     * Null until initFlinger runs; onCheckedChanged, configureDialog, prepareThemeResources and
     * onDismiss all read the current page or position from it, so initFlinger must come first.
     */
    FlingController flinger;
    private TextView shopText;
    private ArrayList<AvatarItem> itemList;
    /**
     * Currency codes that configureDialog case 2 passes to BirdBuyDialog.setPrice together with
     * the matching price.
     */
    private final int coinCurrency = 1;
    private final int featherCurrency = 2;
    Player userData = null;
    private boolean initialized = false;
    /**
     * onCreate compares the player level against this: level 6 opens on the new-items tab, while
     * level 5 or lower opens on the others tab.
     */
    private int levelThreshold = 5;
    /**
     * Sub-dialogs keyed by the same ids that createDialog and configureDialog switch on;
     * showDialog fills the cache on first use.
     */
    SparseArray<Dialog> dialogs = new SparseArray<Dialog>();
    /**
     * Used as the key into both categoryScroll and ShopCatalog.getItemsByCategory; the values it
     * takes are the keys seeded in onCreate.
     */
    String currentCategory = "cat";
    /**
     * Saved flinger position per category. scrollTo unboxes the value it gets from here, so a
     * category must have an entry before it is scrolled to.
     */
    HashMap<String, Integer> categoryScroll = new HashMap<String, Integer>();
    private Typeface typeface;
    /**
     * Set at the end of onCreate so that the catalog-seeding branch runs only once per instance.
     */
    boolean contentLoaded = false;
    boolean pendingRefresh = false;
    /**
     * True only while onCreate runs; refreshIfNeeded does nothing during that time.
     */
    boolean loading = false;
    Dialog loadingDialog = null;
    ProgressDialog progressDialog = null;
    Activity activity;

    /**
     * Static, so every shop instance shares it; stays -1 until updateScreenTier recognises a
     * width, and is passed on to FlingController.
     */
    static int screenTier = -1;

    /**
     * Start page used when onCreate rebuilds the flinger directly.
     */
    static int defaultPage = 1;

    public Activity getActivity() {
        return this.activity;
    }
    
    /**
     * Takes the screen size from CacheKeys for the current activity, not from its arguments. A
     * width of 320 or 480 sets tier 3, a width of 752 sets tier 4, and any other width leaves the
     * previous tier unchanged (-1 before any match).
     */
    public void updateScreenTier(int w, int h){
        
        int[] screenDimentions = CacheKeys.getScreenSize(BirdGame.getInstance().currentActivity);
        if(screenDimentions[0]==320 || screenDimentions[0]==480){
            screenTier = 3;
        }else if(screenDimentions[0]==752){
            screenTier = 4;
        }
        Log.d("asata", ""+screenTier);

        
    }
    
    /**
     * Starts from true, so an exception such as a null activity makes the caller treat the
     * activity as finishing and skip opening.
     */
    public boolean isActivityFinishing() {
        boolean result = true;
        try {
            result = getActivity().isFinishing();
        } catch (Exception e) {
            // just incase we cant know, dont open the fragment
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the player and the running flag are taken here, before any view work reads them.
        userData = Session.getInstance().player;
        loading = true;
        // Runs only when the catalog is available and content has not loaded yet; otherwise the
        // else branch may rebuild the flinger straight from the catalog.
        if (ShopCatalog.available && !contentLoaded) {
            if (ShopCatalog.getInstance().items.size() > 0) {
                findViewById(R.id.radioBtn_temp).setVisibility(View.VISIBLE);
                // When the main activity marks the shop as open, the dress-up hat tab takes
                // priority over the level-based choice.
                if(BirdGame.getInstance().mainActivity.shopOpen){
                    selectCategory("head");
                }
                else if (Session.getInstance().player.level > levelThreshold) {
                    ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radioBtn_temp);
                    currentCategory = "category.new";
                } else {
                    ((RadioButton)findViewById(R.id.radioBtn_others)).setChecked(true);
                    currentCategory = "others";
                }
            }
            // Every category starts at position 0, so the later scrollTo calls in initFlinger and
            // onCheckedChanged find a value to unbox for these keys.
            categoryScroll.put("category.new", 0);
            categoryScroll.put("cat", 0);
            categoryScroll.put("dog", 0);
            categoryScroll.put("decorative", 0);
            categoryScroll.put("interraction", 0);
            categoryScroll.put("background", 0);
            categoryScroll.put("others", 0);
            categoryScroll.put("dressUp", 0);
            categoryScroll.put("head", 0);
            categoryScroll.put("eye", 0);
            categoryScroll.put("foot", 0);
            categoryScroll.put("neck", 0);
            ((FlingerView)findViewById(R.id.flinger)).setMeasureListener(new MeasureListener(this));
        } else if (pendingRefresh && loading) {
            // Rebuilds the flinger for the current category only when a refresh is pending;
            // loading is true here because it was set at the top of this method.
            this.initFlinger(ShopCatalog.getInstance().getItemsByCategory(currentCategory), defaultPage, screenTier);
        }
        contentLoaded = true;
        loading = false;

        shopText = (TextView)findViewById(R.id.shop_text);
        shopText.setTypeface(FontLoader.regular(activity));

        // Owned items, later handed to BirdBuyDialog.showParents in configureDialog case 2.
        itemList = userData.ownedItems;
    }


    /**
     * Window setup runs before setContentView because Android requires requestWindowFeature to be
     * called before content is set. The background is black at alpha 0x77, so the screen behind
     * stays partly visible.
     */
    public ShopDialog(Activity a) {

        super(a, R.style.Dialog_Fullscreen);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb( 0x77, 0, 0, 0)));
        this.activity = a;
        this.typeface = FontLoader.regular(a);
        this.setContentView(R.layout.shop_dialog_tab_content_fragment);

        this.setOnDismissListener(this);
        if (Session.showNewCategory) {
            ((RadioButton)findViewById(R.id.radioBtn_temp)).setChecked(true);
            currentCategory = "category.new";
        }
        // Without a subscription and without shop items the new category is checked and the cats tab is hidden
        if (!Session.getInstance().player.config.subscribed) {
            if (ShopCatalog.getInstance().items.size() <= 0) {
                ((RadioButton)findViewById(R.id.radioBtn_temp)).setChecked(true);
                currentCategory = "category.new";
                ((RadioButton)findViewById(R.id.radioBtn_cats)).setVisibility(View.GONE);
            } else {
                ((RadioButton)findViewById(R.id.radioBtn_others)).setChecked(true);
                currentCategory = "others";
            }
        } else {
            ((RadioButton)findViewById(R.id.radioBtn_others)).setChecked(true);
                currentCategory = "others";
        }
        ((RadioButton)findViewById(R.id.radioBtn_temp)).setText(Session.getInstance().player.config.newItemsTabName);


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DebugLog.debug("shopFragment onDismiss");
        // Any exception, for example flinger still null because initFlinger never ran, silently
        // skips the steps after it.
        try{
            BirdGame.getInstance().mainActivity.shopOpen = false;

            for (int i = 0; i < ShopCatalog.getInstance().boosters.size(); i++) {
                ShopCatalog.getInstance().boosters.get(i).setEquipped(false);
            }
            categoryScroll.put(currentCategory, flinger.getCurrentPosition());
            flinger.destroy();
            if (Session.getInstance() != null) {
                Session.getInstance().removeSessionListener(ShopDialog.this);
            }
        }catch(Exception ex){

        }
    }

    /**
     * Builds a FlingController over the given items starting at startPage, then syncs the tab
     * radios to currentCategory. It attaches the radio listeners only after that check, so the
     * programmatic selection does not reach onCheckedChanged during setup.
     */
    public void initFlinger(ArrayList<StoreItem> items,int startPage,int screenTier) {
        DebugLog.debug("shopfragment init");

        flinger    = new FlingController(getActivity(), items, startPage, screenTier, (ViewGroup) findViewById(R.id.flinger), currentCategory);
        // The earn-feathers button is wired only when the config enables the promo; otherwise it
        // becomes INVISIBLE, which keeps its layout space.
        if (Session.getInstance().player.config.showTapjoyPromo) {
            findViewById(R.id.btn_earn_feathers).setOnClickListener(new EarnFeathersListener(this));
        } else {
            findViewById(R.id.btn_earn_feathers).setVisibility(View.INVISIBLE);
        }
        flinger.setPageClickListener(new ShopPageClickListener(this));

        // Maps the category string back to its radio button. Dress-up also reveals the clothes
        // group with the hat selected, the clothing categories check only inside the clothes
        // group, and any other string leaves the radios as they are.
        if (currentCategory.equals("category.new")) {
            ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radioBtn_temp);
        } else if (currentCategory.equals("cat")) {
            ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radioBtn_cats);
        } else if (currentCategory.equals("others")) {
            ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radioBtn_others);
        } else if (currentCategory.equals("decorative")) {
            ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radioBtn_decorations);
        } else if (currentCategory.equals("interraction")) {
            ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radioBtn_accessories);
        } else if (currentCategory.equals("background")) {
            ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radioBtn_themes);
        }
        else if (currentCategory.equals("dressUp")) {
            ((RadioGroup)findViewById(R.id.radio_group)).check(R.id.radioBtn_dress_up);
            ((RadioGroup)findViewById(R.id.clothes_radio_group)).setVisibility(View.VISIBLE);
            ((RadioGroup) findViewById(R.id.clothes_radio_group)).check(R.id.radioBtn_hat);
        } else if (currentCategory.equals("head")) {
            ((RadioGroup)findViewById(R.id.clothes_radio_group)).check(R.id.radioBtn_hat);
        } else if (currentCategory.equals("eye")) {
            ((RadioGroup)findViewById(R.id.clothes_radio_group)).check(R.id.radioBtn_glass);
        } else if (currentCategory.equals("foot")) {
            ((RadioGroup)findViewById(R.id.clothes_radio_group)).check(R.id.radioBtn_shoes);
        } else if (currentCategory.equals("neck")) {
            ((RadioGroup)findViewById(R.id.clothes_radio_group)).check(R.id.radioBtn_scarf);
        }

        ((RadioGroup)findViewById(R.id.radio_group)).setOnCheckedChangeListener(this);
        ((RadioGroup)findViewById(R.id.clothes_radio_group)).setOnCheckedChangeListener(this);
        ((Button)findViewById(R.id.btn_close)).setOnClickListener(this);
        // Restores this category's saved position without animation; onCreate must have seeded the
        // key.
        flinger.scrollTo(categoryScroll.get(currentCategory), false);


        // Reloads the player so that the coin and feather counts show current session values.
        userData = Session.getInstance().player;
        TextView txtTopBarCoin = ((TextView)findViewById(R.id.txt_top_bar_coin));
        txtTopBarCoin.setText("" + userData.coins);
        txtTopBarCoin.setTypeface(FontLoader.regular(activity));
        TextView txtTopBarFeather = ((TextView)findViewById(R.id.txt_top_bar_feather));
        txtTopBarFeather.setTypeface(FontLoader.regular(activity));
        txtTopBarFeather.setText("" + userData.feathers);
        // Both top-bar areas route to onClick, which opens dialog 9 for coins or dialog 10 for
        // feathers.
        findViewById(R.id.top_bar_coin_layout).setOnClickListener(this);
        findViewById(R.id.top_bar_feather_layout).setOnClickListener(this);
        ((RadioButton)findViewById(R.id.radioBtn_temp)).setTypeface(FontLoader.regular(activity));
        ((RadioButton)findViewById(R.id.radioBtn_cats)).setTypeface(FontLoader.regular(activity));
        ((RadioButton)findViewById(R.id.radioBtn_dress_up)).setTypeface(FontLoader.regular(activity));
        ((RadioButton)findViewById(R.id.radioBtn_accessories)).setTypeface(FontLoader.regular(activity));
        ((RadioButton)findViewById(R.id.radioBtn_decorations)).setTypeface(FontLoader.regular(activity));
        ((RadioButton)findViewById(R.id.radioBtn_themes)).setTypeface(FontLoader.regular(activity));
        ((RadioButton)findViewById(R.id.radioBtn_others)).setTypeface(FontLoader.regular(activity));

        ((RadioButton)findViewById(R.id.radioBtn_hat)).setTypeface(FontLoader.regular(activity));
        ((RadioButton)findViewById(R.id.radioBtn_glass)).setTypeface(FontLoader.regular(activity));
        ((RadioButton)findViewById(R.id.radioBtn_shoes)).setTypeface(FontLoader.regular(activity));
        ((RadioButton)findViewById(R.id.radioBtn_scarf)).setTypeface(FontLoader.regular(activity));

        // From here on, session changes call onDataChanged; onDismiss removes the listener again.
        Session.getInstance().addSessionListener(ShopDialog.this);

    }

    /**
     * Creates and caches the dialog on first request. Both branches call configureDialog before
     * show, so a cached dialog reflects the page current at that moment rather than the page it
     * was built for. The id must be one that createDialog handles.
     */
    public void showDialog(int id) {
        Dialog dialog = dialogs.get(id);
        if (dialog == null) {
            // Getting a new dialog
            dialog = createDialog(id);
            dialogs.append(id, dialog);
            configureDialog(id, dialog);
            dialog.show();
        } else {
            configureDialog(id, dialog);
            dialog.show();
        }
    }

    /**
     * Applies the theme on the current flinger page. It first takes non-ordinary birds with theme
     * "-1" off the stage, flags them and makes them leave the cage. It then asks ApiClient for the
     * theme resources with a callback that depends on whether the image is already cached.
     */
    public void prepareThemeResources(boolean forceTooutCage) {

        final StoreItem item = (StoreItem)flinger.getCurrentPage().getData();
        final String baseDir = "/Android/data/com.calnoria.ponygame/.cache/";
        // For an item with id "42" the cache file is <external
        // storage>/Android/data/com.calnoria.ponygame/.cache/backgrounds/42.png.
        final String fileName = "backgrounds/" + item.getId() + ".png";
        File f = new File(Environment.getExternalStorageDirectory().getPath() + baseDir + fileName);
        // An id of "-1" means the chosen item has no background, and each removed bird records
        // that flag.
        final boolean noBackground = item.getId().equals("-1");

        BabyBirdActor bird = null;
        //throw out cage birds
        for (int i = 0; i < GameStage.instance.currentLevel.birds.size(); i++) {
            // birds not of type 1 whose theme is "-1"
            if (!"ordinary".equals(GameStage.instance.currentLevel.birds.get(i).type) &&
                    GameStage.instance.currentLevel.birds.get(i).theme.equals("-1")) {
                bird = (BabyBirdActor)GameStage.instance.takeBirdById(GameStage.instance.currentLevel.birds.get(i).id);
                GameStage.instance.currentLevel.birds.get(i).noBackground = noBackground;

                // Each removed bird is also dropped from GameplayScreen.birdSounds.
                GameplayScreen.birdSounds.remove(GameStage.instance.currentLevel.birds.get(i));

                //remove from cage
                bird.leave();
            }
        }

        // The theme file is already cached
        if (f.exists()) {
            DebugLog.debug("has theme res");
            // The cached branch gets ThemeReadyCallback, while the other branch gets
            // ThemeDownloadCallback, which also carries the relative fileName.
            ApiClient.loadThemeResources(item.getId(), new ThemeReadyCallback(ShopDialog.this, item));
        } else {
            DebugLog.debug("download theme res");
            ApiClient.loadThemeResources(item.getId(), new ThemeDownloadCallback(ShopDialog.this, fileName, item));
        }
    }

    /**
     * Dresses the current pony in pendingBooster, which configureDialog cases 12 to 15 set. It
     * swaps out any item the pony already wears from the same set, updates booster counts in the
     * catalog, then calls the API with the ids of the new booster, the pony and the replaced item.
     * It returns early when there is no pending booster or no current pony.
     */
    public void purchaseDressItem() {
        Booster newBooster = BirdGame.getInstance().mainActivity.pendingBooster;
        if (newBooster == null || BirdGame.getInstance().mainActivity.currentPony == null) {
            return ;
        }
        // The pony's stage actor is found by the id of the main activity's current pony, and its
        // clothes list is edited in place.
        String selectedPonyId = BirdGame.getInstance().mainActivity.currentPony.getPonyData().id;
        // findbird by id for updating model
        PonyActor actor = GameStage.instance.findBirdById(selectedPonyId);
        Booster wearedBooster = null;
        // if pony weared item on the same category then find that item and remove it

        for (int i = 0; i < actor.pony.clothes.size(); i++) {
            // The break leaves only the inner loop, so when several worn ids share the new
            // booster's set, the last match in clothes order is kept.
            for (int j = 0; j < ShopCatalog.getInstance().boosters.size(); j++) {
                if (actor.pony.clothes.get(i).equals(ShopCatalog.getInstance().boosters.get(j).getId()) && newBooster.getSetName().equals(ShopCatalog.getInstance().boosters.get(j).getSetName())) {
                    wearedBooster = ShopCatalog.getInstance().boosters.get(j);
                    break;
                }
            }
        }
        // "0" is what the API receives as the old cloth id when nothing from the set was worn.
        String oldClothId = "0";
        boolean freePurchase = false;
        // freePurchase depends only on whether the new booster's count is 0, in both branches. The
        // worn branch also records and removes the old item. Example: a count of 2 gives false,
        // and the count drops to 1 below.
        if (wearedBooster == null) {
            if (newBooster.getCount() == 0) {
                freePurchase = true;
            } else {
                freePurchase = false;
            }
        } else {
            oldClothId = wearedBooster.getId();
            // Remove item if wearing
            actor.pony.clothes.remove(wearedBooster.getId());
            if (newBooster.getCount() == 0) {
                freePurchase = true;
            } else {
                freePurchase = false;
            }
        }

        // Adding item to pony
        actor.pony.clothes.add(newBooster.getId());
        // Subtract item's count
        for (int i = 0; i < ShopCatalog.getInstance().boosters.size(); i++) {
            if (newBooster.getId().equals(ShopCatalog.getInstance().boosters.get(i).getId())) {
                if (!freePurchase) {
                    // The count is decremented only when it was not zero, so a count of 0 never
                    // goes negative here.
                    ShopCatalog.getInstance().boosters.get(i).setCount(ShopCatalog.getInstance().boosters.get(i).getCount() - 1);
                }
                break;
            }
        }
        if (wearedBooster != null) {
            for (int i = 0; i < ShopCatalog.getInstance().boosters.size(); i++) {
                if (wearedBooster.getId().equals(ShopCatalog.getInstance().boosters.get(i).getId())) {
                    // The replaced item goes back to the catalog, so its count rises by one.
                    ShopCatalog.getInstance().boosters.get(i).setCount(ShopCatalog.getInstance().boosters.get(i).getCount() + 1);
                    break;
                }
            }
        }
        // The two branches differ in whether RewardTracker is notified first and which ApiClient
        // method runs; both pass a callback holding this dialog, the actor and the booster.
        if (freePurchase) {
            RewardTracker.getInstance().applyReward(21, newBooster, true);
            ApiClient.purchase(newBooster.getId(), actor.pony.id, oldClothId, new PurchaseCallback(this, actor, newBooster));
        } else {
            ApiClient.purchaseFree(newBooster.getId(), actor.pony.id, oldClothId, new PurchaseFreeCallback(this, actor, newBooster));
        }
    }

    /**
     * Builds the sub-dialog for an id, wiring its buttons to listener classes that hold this shop.
     * Ids 6 and 0, and any id above 15, return null. The content tied to a page is filled in later
     * by configureDialog.
     */
    protected Dialog createDialog(int id) {
        final BaseDialog dialog;
        switch (id) {
            case 1:
                dialog = new ConfirmDialog(getActivity())
                        .setLeftButton(R.string.cancel, new CancelListener(ShopDialog.this))
                        .setRightButton(R.string.buy, new BuyClickListener(ShopDialog.this))
                        .setImage(((ImageView)flinger.getCurrentPage().findViewById(R.id.imgItem)).getDrawable());
                break;
            case 2:
                // Price, name, gender and the buy/skip handlers are all filled per item in
                // configureDialog case 2.
                dialog = new BirdBuyDialog(getActivity(), R.style.Confirm_Dialog);
                break;
            case 3:
                dialog = new ConfirmDialog(getActivity())
                        .setHeader(R.string.sorry)
                        .setMessageRes(R.string.not_enough_money_description)
                        .setLeftButton(android.R.string.ok, new NotEnoughMoneyOkListener(ShopDialog.this));
                break;
            case 4:
                dialog = new ConfirmDialog(getActivity())
                        .setHeader(R.string.sorry)
                        .setMessageRes(R.string.not_enough_feather_description)
                        .setLeftButton(android.R.string.ok, new NotEnoughFeatherOkListener(ShopDialog.this));
                break;
            case 5:
                dialog = new ConfirmDialog(getActivity())
                        .setHeader(R.string.sorry)
                        .setMessageRes(R.string.not_enough_level_description)
                        .setLeftButton(android.R.string.ok, new NotEnoughLevelOkListener(ShopDialog.this));
                break;
            case 7:
                dialog = new ConfirmDialog(getActivity())
                        .setLeftButton(R.string.cancel, new ConfirmCancelListener(ShopDialog.this))
                        .setRightButton(R.string.confirm, new ConfirmOkListener(ShopDialog.this));
                break;
            case 8:

                dialog = new ConfirmDialog(getActivity());
                ConfirmDialog confirmDialog = (ConfirmDialog) dialog;
                confirmDialog.setTitle(R.string.notice);
                confirmDialog.setMessageRes(R.string.notice_to_many_birds);
                // The notice dialog restyles its two buttons: the skip button gets the blue
                // selector background, and both get 15/8 padding.
                confirmDialog.findViewById(R.id.btnSkip).setBackgroundResource(R.drawable.xml_blue_btn_select);
                confirmDialog.findViewById(R.id.btnSkip).setPadding(15, 8, 15, 8);
                confirmDialog.findViewById(R.id.btnBuy).setPadding(15, 8, 15, 8);
                confirmDialog.setLeftButton(R.string.got_it, new GotItListener(ShopDialog.this));
                confirmDialog.setRightButton(R.string.show_later, new ShowLaterListener(ShopDialog.this));

                break;
            case 9:
                dialog = new CoinShopDialog(getActivity(), R.style.Theme_Transparent);
                break;
            case 10:
                dialog = new FeathersDialog(getActivity(), R.style.Theme_Transparent);
                break;
            // The unlock level of the message is set by configureDialog, for the page shown.
            case 11:
                final ConfirmDialog confirm = new ConfirmDialog(getActivity());
                confirm.setHeader(R.string.unlock);

                confirm.setLeftButton(R.string.cancel, new UnlockCancelListener(ShopDialog.this))
                        .setRightButton(R.string.unlock, new UnlockConfirmListener(ShopDialog.this));
                dialog = confirm;
                break;
            case 12:
                dialog = new ConfirmDialog(getActivity())
                        .setLeftButton(R.string.cancel, new OkCancelListener(ShopDialog.this))
                        .setRightButton(R.string.ok, new OkConfirmListener(ShopDialog.this));
                break;
            case 13:
                // Built on the main activity instead of getActivity(); configureDialog case 13
                // binds its close and select buttons.
                dialog = new PonyPickerDialog(BirdGame.getInstance().mainActivity);
                break;
            case 14:
            	dialog = new ConfirmDialog(getActivity())
                .setLeftButton(R.string.cancel, new RemoveItemCancelListener(ShopDialog.this))
                .setRightButton(R.string.ok, new RemoveItemOkListener(ShopDialog.this));
            	
            	break;
            case 15:
            	
            	dialog = new ConfirmDialog(getActivity())
                .setLeftButton(R.string.cancel, new SetItemCancelListener(ShopDialog.this))
                .setRightButton(R.string.ok, new SetItemOkListener(ShopDialog.this));
            	
               
            	break;

            default:
                return null;
        }
        return dialog;
    }

    /**
     * Fills a cached dialog from the current flinger page just before it is shown. Ids 3, 4, 5, 8,
     * 9 and 10 fall through to default and keep the content they got from createDialog. Only case
     * 2 uses the session's current cage, for the gender.
     */
    protected void configureDialog(int id, Dialog dialog) {
        Cage cage = Session.getInstance().getCurrentCage();
        switch(id) {
            case 1:
                final StoreItem storeItem = (StoreItem) flinger.getCurrentPage().getData();
                // A non-empty description replaces the price message. Example: description empty,
                // coin price 0 and feather price 30 format 30 with the feathers string; with both
                // prices at 0 the message is empty.
                if (storeItem.getDescription() == null || storeItem.getDescription().equals("")) {
                    Resources resources = getActivity().getResources();
                    String message;
                    if (storeItem.getCoinPrice() > 0) {
                        message = String.format(resources.getString(R.string.confirm_theme_buy), storeItem.getCoinPrice(), getActivity().getString(R.string.coins));
                    } else if (storeItem.getFeatherPrice() > 0) {
                        message = String.format(resources.getString(R.string.confirm_theme_buy), storeItem.getFeatherPrice(), getActivity().getString(R.string.feathers));
                    } else {
                        message = "";
                    }
                    ((ConfirmDialog)dialog).setMessage(message);
                } else {
                    ((ConfirmDialog)dialog).setMessage(storeItem.getDescription());
                }
                ((ConfirmDialog)dialog).setCaption(storeItem.getName()).setImage(((ImageView)flinger.getCurrentPage().findViewById(R.id.imgItem)).getDrawable());
                break;
            case 2:
                final AvatarItem item = (AvatarItem)flinger.getCurrentPage().getData();
                final BirdBuyDialog birdBuyDialog = ((BirdBuyDialog)dialog);
                // The name field is pre-filled from the dialog's own gender-based name before the
                // item's data is applied.
                String name = birdBuyDialog.getNameForGender();
                TextView txtFieldName = ((TextView)dialog.findViewById(R.id.txtFieldName));
                txtFieldName.setText(name);
                txtFieldName.setTypeface(typeface);
                ((TextView)dialog.findViewById(R.id.choose_gender)).setTypeface(FontLoader.regular(activity));
                ((TextView)dialog.findViewById(R.id.gender)).setTypeface(FontLoader.regular(activity));
                ((BirdBuyDialog)dialog).setBirdImage(((ImageView)flinger.getCurrentPage().findViewById(R.id.imgItem)).getDrawable());
                // A positive feather price is shown as featherCurrency (the bone); otherwise the coin
                // price is shown as coinCurrency (the coin).
                if (item.getFeatherPrice() > 0) {
                    birdBuyDialog.setPrice(featherCurrency, item.getFeatherPrice());
                } else {
                    birdBuyDialog.setPrice(coinCurrency, item.getCoinPrice());
                }
                birdBuyDialog.setBirdName(item.getName());
                birdBuyDialog.setDescription(item.getDescription());
                birdBuyDialog.setGender(cage.getGender());
                // A failure while showing parents is only printed, so the buy dialog still opens
                // without them.
                try {
                    birdBuyDialog.showParents(itemList, item);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The buy and skip handlers are replaced on every show so that they act on the
                // item currently displayed rather than an earlier one.
                birdBuyDialog.findViewById(R.id.btnBuy).setOnClickListener(new BuyButtonListener(ShopDialog.this, birdBuyDialog, item));
                birdBuyDialog.findViewById(R.id.btnSkip).setOnClickListener(new SkipButtonListener(ShopDialog.this));
                break;
            case 7:
                StoreItem storeItm = (StoreItem) flinger.getCurrentPage().getData();
                ((ConfirmDialog)dialog).setMessageRes(R.string.confirm_set_theme);
                ((ConfirmDialog)dialog).setCaption(storeItm.getName()).setImage(((ImageView)flinger.getCurrentPage().findViewById(R.id.imgItem)).getDrawable());
                break;
            case 11:
                final ImageUrlProvider data = flinger.getCurrentPage().getData();
                int levelUnlockRequired;
                if (data instanceof StoreItem) {
                    // Backgrounds use backgroundLevel and other store items use themeLevel;
                    // boosters use boosterLevel, avatars use avatarLevel, and any other page type
                    // reports level 0.
                    levelUnlockRequired = ((StoreItem) data).getCategory().equalsIgnoreCase("background") ?
                            userData.config.backgroundLevel :
                            userData.config.themeLevel;
                } else if (data instanceof Booster) {
                    levelUnlockRequired = userData.config.boosterLevel;
                } else if (data instanceof AvatarItem) {
                    levelUnlockRequired = userData.config.avatarLevel;
                } else {
                    levelUnlockRequired = 0;
                }
                ((ConfirmDialog)dialog).setMessage(String.format(getContext().getResources().getString(R.string.unlock_good), levelUnlockRequired));
                break;
            case 12:
                final Booster booster = (Booster) flinger.getCurrentPage().getData();
                // Stores the booster for purchaseDressItem to read after confirmation.
                BirdGame.getInstance().mainActivity.pendingBooster = booster;
                Resources resources = getActivity().getResources();
                // A coin price of 0 switches the message to the feather price and label; otherwise
                // the coin price is shown.
                String message = booster.coinPrice == 0 ?
                        String.format(resources.getString(R.string.confirm_dress_buy), booster.featherPrice, getActivity().getString(R.string.feathers)) :
                        String.format(resources.getString(R.string.confirm_dress_buy), booster.coinPrice, getActivity().getString(R.string.coins));

                ((ConfirmDialog)dialog).setMessage(message);
                ((ConfirmDialog)dialog).setCaption(booster.getName()).setImage(((ImageView)flinger.getCurrentPage().findViewById(R.id.imgItem)).getDrawable());
                break;
            case 13:
                final Booster selectedBooster = (Booster) flinger.getCurrentPage().getData();
                PonyPickerDialog ponyPicker = ((PonyPickerDialog)dialog);
                // Same hand-off as case 12: the picker's select button later works on
                // pendingBooster.
                BirdGame.getInstance().mainActivity.pendingBooster = selectedBooster;
                ponyPicker.findViewById(R.id.btn_close).setOnClickListener(new CloseButtonListener(ShopDialog.this));
                ponyPicker.findViewById(R.id.select_pony).setOnClickListener(new SelectPonyListener(ShopDialog.this));

                break;
            case 14:
            	// Remove and set confirmations both record the page's booster as pendingBooster
            	// and use fixed text, with no price.
            	BirdGame.getInstance().mainActivity.pendingBooster = (Booster) flinger.getCurrentPage().getData();
            	Resources res = getActivity().getResources();
            	String confirmText = res.getString(R.string.remove_dress_up_item_confirm_text);
            	
            	((ConfirmDialog)dialog).setMessage(confirmText);
            	((ConfirmDialog)dialog).setCaption(res.getString(R.string.remove));
            	
            	
            	break;
            	
            case 15:
            	BirdGame.getInstance().mainActivity.pendingBooster = (Booster) flinger.getCurrentPage().getData();
	          	((ConfirmDialog)dialog).setMessage( getActivity().getResources().getString(R.string.set_dress_up_item_confirm_text));
	          	((ConfirmDialog)dialog).setCaption( getActivity().getResources().getString(R.string.set));
            	
	          	break;
            default:

                break;
        }
    }

    private void postToUiThread(Runnable runnable) {
    	// Runs the task on BirdGame's UI thread.
    	BirdGame.getInstance().runOnUiThread(runnable);
    }

    /**
     * Exceptions thrown by dismiss are swallowed, and the onDismiss cleanup runs only if dismiss
     * gets that far.
     */
    final void dismissSafely() {
        try {
            this.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * The loading dialog is created once through CacheKeys and then reused on every call.
     */
    final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = CacheKeys.createLoadingDialog(getActivity());
        }
        loadingDialog.show();
    }

    /**
     * Creates one non-cancelable progress dialog and reuses it, reinstalling the back-key listener
     * on each call; any failure while showing falls back to hideProgress.
     */
    public void showProgress() {
        try{
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setOnKeyListener(new BackKeyListener(ShopDialog.this));
        progressDialog.show();
        }catch(Exception ex){
        	hideProgress();
        }
    }

    public void dismissDialog(int id) {
        try {
            // An id never shown gives null from the cache; the resulting exception is caught and
            // only logged.
            dialogs.get(id).dismiss();
        } catch (Exception e) {
            DebugLog.error("dialog does not dismissed id is: " + id);
        }
    }

    public void hideProgress() {
        try{
        // When progressDialog was never created, the exception is swallowed and nothing happens.
        progressDialog.dismiss();
        }catch(Exception ex){
        	
        }
    }

    /**
     * Both radio groups report here, so a selection in the main tabs and one in the clothes tabs
     * each trigger one call. The chosen button becomes a category string, after which the
     * flinger's category, items and position are reset.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // Must run before currentCategory changes, or the old position would be saved under the
        // new category's key.
        categoryScroll.put(currentCategory, flinger.getCurrentPosition());

        if (checkedId == R.id.radioBtn_temp) {
            currentCategory = "category.new";
        } else if (checkedId == R.id.radioBtn_cats) {
            currentCategory = "cat";
        } else if (checkedId == R.id.radioBtn_others) {
            currentCategory = "others";
        } else if (checkedId == R.id.radioBtn_accessories) {
            currentCategory = "interraction";
        } else if (checkedId == R.id.radioBtn_decorations) {
            currentCategory = "decorative";
        } else if (checkedId == R.id.radioBtn_themes) {
            currentCategory = "background";
        } else if (checkedId == R.id.radioBtn_dress_up) {
            // Dress-up takes its category from whichever clothes button is already checked,
            // falling back to head with the hat highlighted.
            int selectedCategory = ((RadioGroup)findViewById(R.id.clothes_radio_group)).getCheckedRadioButtonId();
            if (selectedCategory == R.id.radioBtn_hat) {
                // The highlighted tab's text colour is argb(255,132,56,56); the branches for the
                // four clothing buttons set the unselected ones back to white.
                currentCategory = "head";
                ((RadioButton)findViewById(R.id.radioBtn_hat)).setTextColor(Color.argb(255, 132, 56, 56));
            } else if (selectedCategory == R.id.radioBtn_glass) {
                currentCategory = "eye";
            } else if (selectedCategory == R.id.radioBtn_scarf) {
                currentCategory = "neck";
            } else if (selectedCategory == R.id.radioBtn_shoes) {
                currentCategory = "foot";
            } else {
                currentCategory = "head";
                ((RadioButton)findViewById(R.id.radioBtn_hat)).setTextColor(Color.argb(255, 132, 56, 56));
            }
        } else if (checkedId == R.id.radioBtn_hat) {
            currentCategory = "head";
            ((RadioButton)findViewById(R.id.radioBtn_hat)).setTextColor(Color.argb(255, 132, 56, 56));
            ((RadioButton)findViewById(R.id.radioBtn_glass)).setTextColor(Color.WHITE);
            ((RadioButton)findViewById(R.id.radioBtn_scarf)).setTextColor(Color.WHITE);
            ((RadioButton)findViewById(R.id.radioBtn_shoes)).setTextColor(Color.WHITE);
        } else if (checkedId == R.id.radioBtn_glass) {
            ((RadioButton)findViewById(R.id.radioBtn_glass)).setTextColor(Color.argb(255, 132, 56, 56));
            ((RadioButton)findViewById(R.id.radioBtn_hat)).setTextColor(Color.WHITE);
            ((RadioButton)findViewById(R.id.radioBtn_scarf)).setTextColor(Color.WHITE);
            ((RadioButton)findViewById(R.id.radioBtn_shoes)).setTextColor(Color.WHITE);
            currentCategory = "eye";
        } else if (checkedId == R.id.radioBtn_scarf) {
            ((RadioButton)findViewById(R.id.radioBtn_scarf)).setTextColor(Color.argb(255, 132, 56, 56));
            ((RadioButton)findViewById(R.id.radioBtn_hat)).setTextColor(Color.WHITE);
            ((RadioButton)findViewById(R.id.radioBtn_glass)).setTextColor(Color.WHITE);
            ((RadioButton)findViewById(R.id.radioBtn_shoes)).setTextColor(Color.WHITE);
            currentCategory = "neck";
        } else if (checkedId == R.id.radioBtn_shoes) {
            ((RadioButton)findViewById(R.id.radioBtn_shoes)).setTextColor(Color.argb(255, 132, 56, 56));
            ((RadioButton)findViewById(R.id.radioBtn_hat)).setTextColor(Color.WHITE);
            ((RadioButton)findViewById(R.id.radioBtn_glass)).setTextColor(Color.WHITE);
            ((RadioButton)findViewById(R.id.radioBtn_scarf)).setTextColor(Color.WHITE);
            currentCategory = "foot";
        }
        // The clothes row stays visible for dress-up and its four sub-tabs (and radioBtn_dress);
        // any other tab hides it with GONE.
        if (checkedId == R.id.radioBtn_dress_up || checkedId == R.id.radioBtn_hat || checkedId == R.id.radioBtn_glass || checkedId==R.id.radioBtn_scarf || checkedId == R.id.radioBtn_shoes || checkedId == R.id.radioBtn_dress) {
            ((RadioGroup)findViewById(R.id.clothes_radio_group)).setVisibility(View.VISIBLE);
        } else {
            ((RadioGroup)findViewById(R.id.clothes_radio_group)).setVisibility(View.GONE);
        }
        SoundManager.getInstance().playSound("button_click", false);
        DebugLog.debug("shopfragment onCheckedChanged shop data themes size: " + ShopCatalog.getInstance().getItemsByCategory(currentCategory).size());
        // Items are fetched again from the catalog each time, so the flinger always shows current
        // catalog content for the category.
        flinger.setCategory(currentCategory);
        flinger.setItems(ShopCatalog.getInstance().getItemsByCategory(currentCategory));
        // Restores the position saved earlier for this category, which starts at 0 from onCreate.
        flinger.scrollTo(categoryScroll.get(currentCategory), false);
    }

    /**
     * Shows or hides the too-many-bird-types notice (dialog 8); View.GONE closes it.
     */
    public void setWarningVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, closes the notice.
        if (visibility == View.VISIBLE) {
            showDialog(8);
        } else {
            dismissDialog(8);
        }
    }

    /**
     * Gives the clothes tabs the same colours as selecting the hat tab: hat highlighted, the other
     * three white.
     */
    public void updateTabColors() {
        ((RadioButton)findViewById(R.id.radioBtn_hat)).setTextColor(Color.argb(255, 132, 56, 56));
        ((RadioButton)findViewById(R.id.radioBtn_glass)).setTextColor(Color.WHITE);
        ((RadioButton)findViewById(R.id.radioBtn_scarf)).setTextColor(Color.WHITE);
        ((RadioButton)findViewById(R.id.radioBtn_shoes)).setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        // The close button goes through dismissSafely, so onDismiss cleanup still runs; the top
        // bar's coin and feather areas open dialogs 9 and 10.
        switch (v.getId()) {
            case R.id.btn_close: {
                dismissSafely();
            }
            break;
            case R.id.top_bar_coin_layout:
                showDialog(9);
                break;
            case R.id.top_bar_feather_layout:
                showDialog(10);
                break;
        }
    }

    /**
     * Session data changes are handled by posting ShopRefreshTask to the game's UI thread, where
     * view work happens.
     */
    @Override
    public void onDataChanged() {
        BirdGame.getInstance().runOnUiThread(new ShopRefreshTask(ShopDialog.this));

    }

    /**
     * Takes the current player from Session. While a refresh is pending and onCreate is not
     * running, it posts ShopRefreshTask and reloads the current category's items without restoring
     * a saved position.
     */
    public void refreshIfNeeded() {
        this.userData = Session.getInstance().player;
        if (pendingRefresh && !loading) {
            onDataChanged();
            flinger.setItems(ShopCatalog.getInstance().getItemsByCategory(currentCategory));
        }
    }

    /**
     * Sets the category, opens the dress-up tab with hat checked, then marks as equipped every
     * catalog booster whose id appears in the current pony's clothes. It returns early without
     * marking anything when there is no pony or it wears nothing; onDismiss clears the marks.
     */
    public void selectCategory(String currCategory) {
        currentCategory = currCategory;
        ((RadioButton)findViewById(R.id.radioBtn_dress_up)).setChecked(true);
        ((RadioGroup)findViewById(R.id.clothes_radio_group)).setVisibility(View.VISIBLE);
        ((RadioButton)findViewById(R.id.radioBtn_hat)).setChecked(true);

        if (BirdGame.getInstance().mainActivity.currentPony == null) {
            return ;
        }
        ArrayList<String> clothes = BirdGame.getInstance().mainActivity.currentPony.getPonyData().clothes;
        if (clothes == null || clothes.size() <= 0) {
            return ;
        }
        // Mark the items the current pony wears as equipped
        for (int i = 0; i < ShopCatalog.getInstance().boosters.size(); i++) {
            Booster tempBooster = ShopCatalog.getInstance().boosters.get(i);
            for (int j = 0; j < clothes.size(); j++) {
                if (tempBooster.getId().equals(clothes.get(j))) {
                    tempBooster.setEquipped(true);
                }
            }
        }
    }
}
