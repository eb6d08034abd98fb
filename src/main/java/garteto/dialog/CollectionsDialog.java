/*
 * Shows the player's collections as a list, one row per collection with up to five item slots,
 * collected counts, a reward image and a trade-in button. The constructor binds an adapter over
 * GameManager's collections and starts a loader thread that decodes item images from assets, then
 * reward images through CageResources. The loader reports progress through the backgroundsLoaded
 * and rewardsLoaded flags, which are set on the UI thread before notifyDataSetChanged, and rows
 * show images only when the matching flag is set. Closing calls clearBitmaps, and the loader and
 * BitmapRecycler share the finished flag so bitmaps are recycled only once loading has stopped.
 */
package garteto.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import com.socialin.android.DebugLog;

import garteto.cache.CageResources;
import garteto.model.CandyCounter;
import garteto.model.CollectionData;
import garteto.manager.GameManager;
import garteto.util.CacheKeys;
import garteto.util.FontLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

/**
 * Listens to clicks from the close button and from every row's trade-in button, which getView
 * registers with this dialog; onClick tells them apart by view id.
 */
public class CollectionsDialog extends BaseDialog implements android.view.View.OnClickListener
{
    private Context context;
    private ImageView rewardImage;
    CollectionAdapter adapter;
    private Typeface regularFont;
    private Typeface boldFont;
    private TextView titleText;
    /**
     * Item images keyed by CandyCounter id, written on the loader thread and read by getView; an
     * entry is null when its asset could not be opened.
     */
    SparseArray itemBitmaps;
    /**
     * Reward images keyed by collection id; a failed fetch or decode stores null.
     */
    SparseArray rewardBitmaps;
    ListView listView;
    private Thread loaderThread;
    /**
     * Set on the UI thread by BackgroundsReadyNotifier after each collection's items load and
     * cleared by clearBitmaps; while it is false, rows show no item images.
     */
    boolean backgroundsLoaded;
    /**
     * Set by RewardsReadyNotifier once every reward image has been tried; while it is false, rows
     * show no reward image.
     */
    boolean rewardsLoaded;
    /**
     * Read by both the loader thread and BitmapRecycler. The loader sets it when rewards finish,
     * and BitmapRecycler sets it on its first run, which makes a running loader quit at its next
     * check.
     */
    boolean finished;
    
    public CollectionsDialog(final Context context, final int theme) {
        super(context, theme);
        this.adapter = null;
        this.itemBitmaps = new SparseArray();
        this.rewardBitmaps = new SparseArray();
        this.loaderThread = null;
        this.backgroundsLoaded = false;
        this.rewardsLoaded = false;
        this.finished = false;
        this.context = context;
        this.requestWindowFeature(1);
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(1996488704));
        this.setContentView(R.layout.dialog_collections_layout);
        this.regularFont = FontLoader.regular(context);
        this.boldFont = FontLoader.bold(context);
        // The activity is passed because getView casts the adapter's context to Activity to get a
        // layout inflater.
        this.adapter = new CollectionAdapter(BirdGame.getInstance().mainActivity, GameManager.getInstance().getCollections());
        this.listView = (ListView)this.findViewById(R.id.list_view_collections);
        // Rows are bound at once; they show names and counts with empty images until the loader's
        // flags are set.
        this.listView.setAdapter(this.adapter);
        this.rewardImage = new ImageView(this.getContext());
        (this.titleText = (TextView)this.findViewById(R.id.title_collections)).setTypeface(this.boldFont);
        ((Button)this.findViewById(R.id.btn_close)).setOnClickListener(this);
        (this.loaderThread = new CollectionImageLoader(this)).start();
    }
    
    // Runs on the loader thread: item images from assets first, then the reward images.
    final void loadImages() {
        // One try covers every collection, so an exception or out-of-memory error stops item
        // loading for the rest. Reward loading below still runs unless finished is set.
        try {
            for (int i = 0; i < this.adapter.collections.size(); ++i) {
                final CollectionData collectionData = (CollectionData)this.adapter.collections.get(this.adapter.collections.keyAt(i));
                for (int j = 0; j < collectionData.items.size(); ++j) {
                    final int key = collectionData.items.keyAt(j);
                    final CandyCounter candyCounter = (CandyCounter)collectionData.items.get(key);
                    Bitmap bitmap;
                    try {
                        // The asset path is built from the item id; for example, id 7 opens
                        // gfx/collectibles/collectible7.png.
                        final InputStream asset = BirdGame.getInstance().mainActivity.getAssets().open("gfx/collectibles/collectible" + candyCounter.id + ".png");
                        bitmap = BitmapFactory.decodeStream(asset);
                        asset.close();
                    }
                    catch (IOException ex) {
                        // A missing or unreadable asset stores null, so that slot shows no image
                        // while the others still load.
                        ex.printStackTrace();
                        bitmap = null;
                    }
                    this.itemBitmaps.put(candyCounter.id, bitmap);
                }
                // Checked once per collection, after its items decode. If closing has set
                // finished, clearBitmaps posts a BitmapRecycler that now recycles what was
                // decoded, and the thrown exception jumps to the catch below, ending the loop.
                if (this.finished) {
                    this.clearBitmaps();
                    throw new Exception("Quit the thread");
                }
                // Posted after each collection rather than once at the end, so rows refresh as
                // soon as any collection's item images exist.
                BirdGame.getInstance().runOnUiThread(new BackgroundsReadyNotifier(this));
            }
        }
        catch (Exception ex2) {
            DebugLog.error("something went wrong with loading collaction data item images ");
        }
        catch (OutOfMemoryError outOfMemoryError) {
            DebugLog.error("out of memory error disposing all images");
        }
        // Rewards are skipped when the dialog was closed during item loading.
        if (!this.finished) {
            try {
                this.loadRewardImages();
            }
            catch (Exception ex3) {
                DebugLog.error("something went wrong with loading collaction data reward images ");
            }
            catch (OutOfMemoryError outOfMemoryError2) {
                DebugLog.error("out of memory error disposing collaction data reward images ");
            }
        }
    }
    
    /**
     * Fetches each collection's reward image and stores it under the collection id. After the loop
     * it posts RewardsReadyNotifier and sets finished, so a later clearBitmaps recycles the
     * bitmaps at once.
     */
    private void loadRewardImages() {
        for (int i = 0; i < this.adapter.collections.size(); ++i) {
            // Polled at the start of each collection, so a close during a fetch is noticed once
            // that fetch ends. Returning here skips the ready notice, and finished stays as
            // BitmapRecycler set it.
            if (this.finished) {
                this.clearBitmaps();
                return;
            }
            final CollectionData collectionData = (CollectionData)this.adapter.collections.get(this.adapter.collections.keyAt(i));
            String url;
            String cachePath;
            // An item image takes precedence over a background image when a reward has both; the
            // cache file name is derived from the full URL by CacheKeys.keyFor.
            if (!collectionData.reward.itemImage.equals("")) {
                url = "http://static.cdn.example/ponygame/items/" + collectionData.reward.itemImage + ".png";
                cachePath = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/" + CacheKeys.keyFor(url);
            }
            else if (!collectionData.reward.backgroundImage.equals("")) {
                url = "http://static.cdn.example/ponygame/backgrounds/" + collectionData.reward.backgroundImage + ".png";
                cachePath = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/" + CacheKeys.keyFor(url);
            }
            else {
                cachePath = "";
                url = "";
            }
            File file = null;
            Bitmap bitmap;
            try {
                file = CageResources.getOrDownloadFile(url, cachePath, null);
                final FileInputStream in = new FileInputStream(file);
                // decodeStream returns null rather than throwing when the bytes are not a
                // decodable image, hence the null check below.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                // a file that doesn't decode is fetched again next time
                if (bitmap == null) {
                    CageResources.deleteCache(cachePath);
                }
            }
            catch (MalformedURLException ex) {
                // A malformed URL deletes nothing from the cache.
                ex.printStackTrace();
                bitmap = null;
            }
            catch (IOException ex2) {
                ex2.printStackTrace();
                // The cached file is deleted only when one was obtained, meaning the failure came
                // while opening or reading it, so a bad copy does not stay.
                if (file != null) {
                    CageResources.deleteCache(cachePath);
                }
                bitmap = null;
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                if (file != null) {
                    CageResources.deleteCache(cachePath);
                }
                bitmap = null;
            }
            // Null is stored too, so getView's null check leaves that row without a reward image.
            this.rewardBitmaps.put(collectionData.id, bitmap);
        }
        // Sent only after every collection has been tried, so rewardsLoaded flips once for the
        // whole list.
        BirdGame.getInstance().runOnUiThread(new RewardsReadyNotifier(this));
        // The top row's images at once, now that all have loaded.
        if (this.listView.getChildCount() > 0) {
            BirdGame.getInstance().runOnUiThread(new RewardImageUpdater(this, this.adapter.getCollection(this.listView.getFirstVisiblePosition())));
        }
        // Set last so that a BitmapRecycler run after this recycles at once instead of needing a
        // second pass.
        this.finished = true;
    }
    
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_close: {
                // Dismisses first; clearBitmaps then detaches the list's adapter and, if loading
                // has ended, recycles the bitmaps.
                this.dismiss();
                this.clearBitmaps();
                break;
            }
            case R.id.btn_trade_in: {
                // -1 marks a button with no CollectionData tag. getView tags each trade-in button
                // with its row's collection, so a tagged button trades that collection in.
                int collectionId = -1;
                CollectionData collectionData = null;
                if (view.getTag() != null) {
                    collectionData = (CollectionData)view.getTag();
                }
                if (collectionData != null) {
                    collectionId = collectionData.id;
                }
                if (collectionId != -1) {
                    GameManager.getInstance().tradeIn(collectionId);
                }
                // The dialog closes after the trade-in attempt whether or not a collection was
                // found.
                this.dismiss();
                this.clearBitmaps();
                break;
            }
        }
    }
    
    private void clearBitmaps() {
        // Clears both loaded flags so any rebind shows no images. It then posts BitmapRecycler so
        // detaching the adapter and recycling run on the UI thread, where the list draws those
        // bitmaps.
        DebugLog.debug("clearBitmaps");
        this.rewardsLoaded = false;
        this.backgroundsLoaded = false;
        BirdGame.getInstance().runOnUiThread(new BitmapRecycler(this));
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // The back key also releases the images before the default key handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.clearBitmaps();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
    
    /**
     * Binds one row per collection in the ascending key order of the collections SparseArray,
     * reusing row views that the ListView passes back.
     */
    public class CollectionAdapter extends BaseAdapter
    {
        private SparseArray rowCache = new SparseArray();
        Context context;
        SparseArray collections;
        
        @Override
        public Object getItem(final int position) {
            return this.getCollection(position);
        }
        
        public CollectionAdapter(final Context context, final SparseArray collections) {
            this.context = context;
            this.collections = collections;
        }
        
        @Override
        public boolean hasStableIds() {
            return true;
        }
        
        @Override
        public int getCount() {
            // A null collections array gives an empty list instead of throwing.
            return this.collections != null ? this.collections.size() : 0;
        }
        
        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            final CollectionData collectionData = this.getCollection(position);
            // Fonts and the click listener are set only when a row is inflated; a reused row keeps
            // them.
            if (view == null) {
                view = ((Activity)this.context).getLayoutInflater().inflate(R.layout.collections_row, null);
                ((TextView)view.findViewById(R.id.txt_collection_name)).setTypeface(CollectionsDialog.this.regularFont);
                final Button tradeInButton = (Button)view.findViewById(R.id.btn_trade_in);
                tradeInButton.setTypeface(CollectionsDialog.this.boldFont);
                tradeInButton.setOnClickListener(CollectionsDialog.this);
            }
            // Holds the collection name first, then the count view of each item slot.
            TextView textView = (TextView)view.findViewById(R.id.txt_collection_name);
            textView.setText(collectionData.name);
            // rewardImage ends up pointing at the reward view of the row bound last.
            CollectionsDialog.this.rewardImage = (ImageView)view.findViewById(R.id.img_reward);
            final SparseArray items = collectionData.items;
            if (CollectionsDialog.this.rewardsLoaded) {
                final ImageView rewardView = (ImageView)view.findViewById(R.id.img_reward);
                // A missing or recycled bitmap is not set, since drawing a recycled bitmap throws;
                // the row then shows no reward image.
                if (CollectionsDialog.this.rewardBitmaps.get(collectionData.id) != null && !((Bitmap)CollectionsDialog.this.rewardBitmaps.get(collectionData.id)).isRecycled()) {
                    rewardView.setImageBitmap((Bitmap)CollectionsDialog.this.rewardBitmaps.get(collectionData.id));
                }
                else {
                    rewardView.setImageBitmap(null);
                }
            }
            else {
                ((ImageView)view.findViewById(R.id.img_reward)).setImageBitmap(null);
            }
            final Button button = (Button)view.findViewById(R.id.btn_trade_in);
            button.setTag(collectionData);
            // The trade-in button is shown only when GameManager allows trading in this
            // collection; otherwise it is hidden.
            if (GameManager.getInstance().canTradeIn(collectionData.id)) {
                button.setVisibility(0);
            }
            else {
                button.setVisibility(8);
            }
            TextView nameView = null;
            // Slot i takes the i-th item in key order and uses the name, count and image views
            // numbered i + 1.
            for (int i = 0; i < items.size(); ++i) {
                final int key = items.keyAt(i);
                ImageView itemView = null;
                switch (i) {
                    case 0: {
                        nameView = (TextView)view.findViewById(R.id.txt_item_name1);
                        textView = (TextView)view.findViewById(R.id.txt_item_count1);
                        itemView = (ImageView)view.findViewById(R.id.img_bg1);
                        break;
                    }
                    case 1: {
                        nameView = (TextView)view.findViewById(R.id.txt_item_name2);
                        textView = (TextView)view.findViewById(R.id.txt_item_count2);
                        itemView = (ImageView)view.findViewById(R.id.img_bg2);
                        break;
                    }
                    case 2: {
                        nameView = (TextView)view.findViewById(R.id.txt_item_name3);
                        textView = (TextView)view.findViewById(R.id.txt_item_count3);
                        itemView = (ImageView)view.findViewById(R.id.img_bg3);
                        break;
                    }
                    case 3: {
                        nameView = (TextView)view.findViewById(R.id.txt_item_name4);
                        textView = (TextView)view.findViewById(R.id.txt_item_count4);
                        itemView = (ImageView)view.findViewById(R.id.img_bg4);
                        break;
                    }
                    case 4: {
                        nameView = (TextView)view.findViewById(R.id.txt_item_name5);
                        textView = (TextView)view.findViewById(R.id.txt_item_count5);
                        itemView = (ImageView)view.findViewById(R.id.img_bg5);
                        break;
                    }
                }
                final CandyCounter candyCounter = (CandyCounter)items.get(key);
                textView.setVisibility(0);
                // The count reads collected/required: 3 of 5 shows 3/5, while zero or a negative
                // count shows 0/5.
                if (candyCounter.collected > 0) {
                    textView.setText(candyCounter.collected + "/" + candyCounter.required);
                }
                else {
                    textView.setText("0/" + candyCounter.required);
                }
                textView.setTypeface(CollectionsDialog.this.regularFont);
                nameView.setTypeface(CollectionsDialog.this.regularFont);
                nameView.setText(candyCounter.name);
                // Item images follow the same rule as the reward image: they are set only after
                // the loader's notice, and only if the bitmap exists and is not recycled.
                if (CollectionsDialog.this.backgroundsLoaded) {
                    final Bitmap itemBitmap = (Bitmap)CollectionsDialog.this.itemBitmaps.get(key);
                    if (itemBitmap != null && !itemBitmap.isRecycled()) {
                        itemView.setImageBitmap(itemBitmap);
                        // Items not collected yet are shown dimmed and grey.
                        if (candyCounter.collected <= 0) {
                            itemView.setAlpha(200);
                            itemView.setColorFilter(new PorterDuffColorFilter(-7829368, PorterDuff.Mode.SRC_ATOP));
                        }
                        else {
                            // The filter is cleared and full alpha restored because a reused row
                            // may still carry the dimmed look of another item.
                            itemView.setColorFilter(null);
                            itemView.setAlpha(255);
                        }
                    }
                    else {
                        itemView.setImageBitmap(null);
                    }
                }
                else {
                    itemView.setImageBitmap(null);
                }
            }
            // A row reused from a collection with more items hides the slots this one leaves empty,
            // and the slots it fills are shown again.
            final int[] slotIds = { R.id.img_bg1, R.id.img_bg2, R.id.img_bg3, R.id.img_bg4, R.id.img_bg5 };
            // Each image view's parent is toggled, which hides the whole slot; for example, a row
            // with 3 items hides slots 4 and 5.
            for (int i = 0; i < slotIds.length; ++i) {
                ((View)view.findViewById(slotIds[i]).getParent()).setVisibility(i < items.size() ? View.VISIBLE : View.INVISIBLE);
            }
            return view;
        }
        
        public CollectionData getCollection(final int position) {
            // Maps a list position to the position-th key of the collections SparseArray, so
            // position 0 is the collection with the smallest key.
            return (CollectionData)this.collections.get(this.collections.keyAt(position));
        }
        
        @Override
        public long getItemId(final int position) {
            return position;
        }
    }
}
