/*
 * A list cell that shows one shop entry, which may be a store item, an avatar or a booster, along
 * with its price, lock state and action label, and its item image. The caller sets the tab with
 * setCurrenttab and then calls setData on the UI thread. setData picks a branch by the item's
 * runtime type and reads the player from Session. For avatars it also calls loadParents, which
 * starts background loads of the parent images. The item image is kept in a SoftReference, and the
 * public imageLoaded and loading flags let the caller tell whether it must start a new load.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import garteto.cache.CageResources;
import garteto.model.AvatarItem;
import garteto.model.Booster;
import garteto.model.StoreItem;
import garteto.model.Player;
import garteto.model.BirdInfo;
import garteto.manager.Session;
import garteto.manager.UnlockManager;
import garteto.util.CacheKeys;
import garteto.util.FontLoader;
import garteto.util.GameConfig;

/**
 * Views are found by id on each use, so the same cell can be filled again with another item. Every
 * branch of setData resets the visibilities it depends on.
 */
public class FlingerItem extends RelativeLayout implements GameConfig {

	/**
	 * Holds the item last passed to setData. Its runtime type chooses which branch fills the
	 * views, and getData returns it.
	 */
	ImageUrlProvider itemData;
	Context context;

	/**
	 * Set only when a StoreItem is shown. Avatars and boosters leave the value from the last store
	 * item in place.
	 */
	public String category;
	/**
	 * Built in loadParents from the parent ids of the matching owned bird. These fields keep the
	 * last values built.
	 */
	private String fatherUrl;
	private String motherUrl;

	/**
	 * The last BirdInfo in player.ownedItems whose id matched the shown avatar's id.
	 */
	private BirdInfo parentBird;

	private ImageView fatherPlaceholder;
	private ImageView motherPlaceholder;

	/**
	 * A soft reference lets the garbage collector reclaim the bitmap when memory runs low.
	 * isBitmapEmpty treats a cleared referent the same as a missing reference.
	 */
	private SoftReference cachedBitmap;
	ItemImageTask imageTask;

	private ArrayList parentList;

	/**
	 * Read through getId() in every item branch of setData. It must be set with setCurrenttab
	 * first, or that call throws a NullPointerException.
	 */
	private Tab currentTab;
	/**
	 * Taken again from Session in both setData and loadParents, so a change to the session player
	 * shows on the next fill.
	 */
	private Player player = null;

	/**
	 * Set to true once a loaded bitmap is shown. showCachedBitmap sets it back to false when the
	 * soft-held bitmap is gone, so the caller knows to load it again.
	 */
	public boolean imageLoaded = false;
	/**
	 * Set back to false when a load finishes, either in applyLoadedBitmap or in the task's
	 * showBitmap.
	 */
	public boolean loading = false;

	private TextView sellsForLabel;
	private TextView sellsForText;
	private TextView expLabel;
	private TextView expText;
	private TextView freeUseText;
	private TextView boostsForLabel;
	private TextView boostsForText;
	private TextView dressCountText;

	public FlingerItem(Context context) {
		super(context);
		setContext(context);
		// Made in code, the cell holds the views of its layout.
		inflate(context, R.layout.flinger_item, this);

		// These lookups only work after inflate has attached the layout to this cell. Called
		// before it, they would return null.
		sellsForLabel = (TextView) findViewById(R.id.label_sells_for);
		sellsForText = (TextView) findViewById(R.id.txt_sells_for);
		expLabel = (TextView) findViewById(R.id.label_exp);
		expText = (TextView) findViewById(R.id.txt_exp);
		freeUseText = (TextView) findViewById(R.id.txt_free_use);
		boostsForLabel = (TextView) findViewById(R.id.label_boosts_for);
		boostsForText = (TextView) findViewById(R.id.txt_boosts_for);
		dressCountText = (TextView) findViewById(R.id.dressCount);

		// setting current typefaces
		dressCountText.setTypeface(FontLoader.bold(context));
		sellsForLabel.setTypeface(FontLoader.regular(context));
		sellsForText.setTypeface(FontLoader.regular(context));
		expLabel.setTypeface(FontLoader.regular(context));
		expText.setTypeface(FontLoader.regular(context));
		freeUseText.setTypeface(FontLoader.regular(context));
		boostsForLabel.setTypeface(FontLoader.regular(context));
		boostsForText.setTypeface(FontLoader.regular(context));
	}

	/**
	 * Used when the view is built from XML. It stores the context only and neither inflates the
	 * layout nor looks up the label fields, so on this path those fields stay null.
	 */
	public FlingerItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		setContext(context);

	}

	private void setContext(Context c) {
		context = c;
	}

	/**
	 * Call on the UI thread, after setCurrenttab, because the tab id is read in every item branch.
	 * The player is read from Session on each call.
	 */
	public void setData(ImageUrlProvider data) {
		itemData = data;

		// The player snapshot is taken before branching, because the price and background branches
		// compare player.currentItemId with the item id.
		player = Session.getInstance().player;
		// The branches exclude each other and are tested in this order. An item of any other type
		// leaves every view as the previous fill left it.
		if (itemData instanceof StoreItem) {
			StoreItem store = (StoreItem) itemData;

			category = store.getCategory();

			TextView name = (TextView) findViewById(R.id.txtImageName);
			name.setText(store.getName());
			name.setTypeface(FontLoader.regular(context));

			// Store items never show the boost fields.
			findViewById(R.id.label_boosts_for).setVisibility(TextView.GONE);
			findViewById(R.id.txt_boosts_for).setVisibility(TextView.GONE);
			if (store.isSpecial()) {
				findViewById(R.id.special_icon).setVisibility(ImageView.VISIBLE);
			} else {
				findViewById(R.id.special_icon).setVisibility(ImageView.INVISIBLE);
			}
			// The "new" badge needs both the item's own flag and the newTabEnabled switch in the
			// player config. Otherwise it is removed from the layout.
			if (store.isNew() && Session.getInstance().player.config.newTabEnabled)
				findViewById(R.id.new_icon).setVisibility(ImageView.VISIBLE);
			else
				findViewById(R.id.new_icon).setVisibility(ImageView.GONE);

			findViewById(R.id.label_age).setVisibility(TextView.GONE);
			findViewById(R.id.txt_age).setVisibility(TextView.GONE);
			findViewById(R.id.dressCount).setVisibility(TextView.GONE);
			// The price branch depends on which currency is zero. For example, feather 0 and coin
			// 250 gives the coin icon with "250", and feather 40 and coin 0 gives the bone icon
			// with "40". When both are zero, the buy button is hidden and the label reads
			// "current" or "free". When both are nonzero, none of these branches runs, and the
			// price views keep their earlier state.
			if (store.getFeatherPrice() == 0 && store.getCoinPrice() != 0) {
				findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.pet_coin);
				findViewById(R.id.btnBuy).setVisibility(Button.VISIBLE);
				((TextView) findViewById(R.id.txt_free_use)).setText("");
				((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));

				final TextView tv = (TextView) findViewById(R.id.item_price);
				((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));
				tv.setVisibility(TextView.VISIBLE);

				tv.setText("" + store.getCoinPrice());

			} else if (store.getFeatherPrice() != 0 && store.getCoinPrice() == 0) {
				findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.bone);
				findViewById(R.id.btnBuy).setVisibility(Button.VISIBLE);
				((TextView) findViewById(R.id.txt_free_use)).setText("");
				((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));

				findViewById(R.id.btnBuy).setVisibility(Button.VISIBLE);

				final TextView tv = (TextView) findViewById(R.id.item_price);
				((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));

				tv.setVisibility(TextView.VISIBLE);

				int price = store.getFeatherPrice();

				tv.setText("" + price);
			} else if (store.getFeatherPrice() == 0 && store.getCoinPrice() == 0) {
				findViewById(R.id.btnBuy).setVisibility(Button.GONE);
				TextView freeUseToUse = (TextView) findViewById(R.id.txt_free_use);

				((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
				((TextView) findViewById(R.id.item_price)).setText("");
				((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));
				
				// A case-insensitive match with the player's current item turns "free" into
				// "current".
				if (player.currentItemId.equalsIgnoreCase(store.getId()))
					freeUseToUse.setText(context.getText(R.string.current));
				else
					freeUseToUse.setText(context.getText(R.string.free));
			}

			// Items on the tab whose id is "category.new" are never shown locked. Every other tab
			// checks the unlock level.
			if (!currentTab.getId().equals("category.new")) {

				// An item is locked when its unlock level is above the player's level and it was
				// neither bought nor received as a gift. For example, a level 5 player viewing an
				// item that unlocks at 8 sees the lock, "unlocks at 8" and no buy button. The name
				// and the price/exp row are hidden in that case.
				if (store.getUnlockLevel() > Session.getInstance().player.level
						&& !UnlockManager.getInstance().isUnlockedByPurchase(store)
						&& !UnlockManager.getInstance().isUnlockedByGift(store)) {
					((ImageView) findViewById(R.id.lock_img)).setBackgroundResource(R.drawable.lock);
					findViewById(R.id.lock_img).setVisibility(ImageView.VISIBLE);

					((RelativeLayout) findViewById(R.id.price_layout)).setVisibility(RelativeLayout.GONE);
					findViewById(R.id.locked_item_bg).setVisibility(RelativeLayout.VISIBLE);
					findViewById(R.id.unlock_label_layout).setVisibility(RelativeLayout.VISIBLE);
					findViewById(R.id.txtImageName).setVisibility(TextView.GONE);
					findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.GONE);

					TextView unLockLevelText = (TextView) findViewById(R.id.txt_unlock_level);
					unLockLevelText.setTypeface(FontLoader.regular(context));
					unLockLevelText.setText(context.getString(R.string.unlocks_at) + " " + store.getUnlockLevel());

					TextView freeUseToUnlock = (TextView) findViewById(R.id.txt_free_use);
					((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
					freeUseToUnlock.setText(context.getString(R.string.unlock));
					freeUseToUnlock.setTypeface(FontLoader.regular(context));

					((TextView) findViewById(R.id.item_price)).setVisibility(TextView.INVISIBLE);
					((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));

					findViewById(R.id.btnBuy).setVisibility(Button.GONE);

				} else {
					// The unlocked path sets every view the locked path changes back to its normal
					// state, so a reused cell does not keep a lock from its previous item.
					findViewById(R.id.locked_item_bg).setVisibility(RelativeLayout.GONE);

					((ImageView) findViewById(R.id.lock_img)).setVisibility(ImageView.GONE);
					findViewById(R.id.unlock_label_layout).setVisibility(RelativeLayout.GONE);
					findViewById(R.id.price_layout).setVisibility(RelativeLayout.VISIBLE);
					findViewById(R.id.txtImageName).setVisibility(TextView.VISIBLE);
					findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.VISIBLE);
				}
			} else {
				findViewById(R.id.locked_item_bg).setVisibility(RelativeLayout.GONE);

				((ImageView) findViewById(R.id.lock_img)).setVisibility(ImageView.GONE);
				findViewById(R.id.unlock_label_layout).setVisibility(RelativeLayout.GONE);
				findViewById(R.id.price_layout).setVisibility(RelativeLayout.VISIBLE);
				findViewById(R.id.txtImageName).setVisibility(TextView.VISIBLE);
				findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.VISIBLE);
			}

			// Background items hide the price/exp row. An owned background replaces the price set
			// above with a "use" label, or "current" if it is the active one.
			if (store.getCategory().equalsIgnoreCase("background")) {
				findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.GONE);

				if (store.isOwned()) {
					findViewById(R.id.btnBuy).setVisibility(Button.GONE);
					((TextView) findViewById(R.id.item_price)).setText("");
					((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));

					TextView freeUseToUse = (TextView) findViewById(R.id.txt_free_use);

					((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
					freeUseToUse.setTypeface(FontLoader.regular(context));
					freeUseToUse.setText(context.getText(R.string.use));

					if (player.currentItemId.equalsIgnoreCase(store.getId())) {
						freeUseToUse = (TextView) findViewById(R.id.txt_free_use);
						((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
						freeUseToUse.setTypeface(FontLoader.regular(context));
						freeUseToUse.setText(context.getText(R.string.current));
					}

				}
			} else {
				// These locals shadow the fields of the same name but look up the same view ids.
				// Non-background store items get sells-for and exp values here.
				TextView sellsForLabel = (TextView) findViewById(R.id.label_sells_for);
				sellsForLabel.setTypeface(FontLoader.regular(context));
				sellsForLabel.setText(R.string.sells_for);

				TextView expLabel = (TextView) findViewById(R.id.label_exp);
				expLabel.setTypeface(FontLoader.regular(context));

				expLabel.setText(R.string.exp);

				TextView txtSellsFor = (TextView) findViewById(R.id.txt_sells_for);
				txtSellsFor.setTypeface(FontLoader.regular(context));
				txtSellsFor.setText("" + store.getSellsFor());

				TextView txtExp = (TextView) findViewById(R.id.txt_exp);
				txtExp.setTypeface(FontLoader.regular(context));
				txtExp.setText("" + store.getExp());

			}

		} else if (itemData instanceof AvatarItem) {
			// Avatars show parents and age, and their price branches also fill in the sells-for
			// value.
			AvatarItem avatar = (AvatarItem) data;

			TextView name = (TextView) findViewById(R.id.txtImageName);
			name.setTypeface(FontLoader.regular(context));
			name.setText(avatar.getName());

			findViewById(R.id.label_boosts_for).setVisibility(TextView.GONE);
			findViewById(R.id.txt_boosts_for).setVisibility(TextView.GONE);

			// loadParents declares no checked exception. Only the throw under debug can reach this
			// catch, and with debug false that throw never runs.
			try {
				boolean debug = false;

				if (debug) {
					throw new FileNotFoundException();
				}

				loadParents(parentList, avatar);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (avatar.isSpecial()) {
				findViewById(R.id.special_icon).setVisibility(ImageView.VISIBLE);
			} else {
				findViewById(R.id.special_icon).setVisibility(ImageView.INVISIBLE);
			}
			// Same badge rule as for store items: the item flag and the config switch must both be
			// set.
			if (avatar.isNew() && Session.getInstance().player.config.newTabEnabled)
				findViewById(R.id.new_icon).setVisibility(ImageView.VISIBLE);
			else
				findViewById(R.id.new_icon).setVisibility(ImageView.GONE);

			findViewById(R.id.dressCount).setVisibility(TextView.GONE);

			// A free avatar shows no buy button or price, only the free label.
			if (avatar.getFeatherPrice() == 0 && avatar.getCoinPrice() != 0) {
				findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.pet_coin);
				findViewById(R.id.btnBuy).setVisibility(Button.VISIBLE);
				((TextView) findViewById(R.id.txt_free_use)).setText("");
				((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
				TextView tv = (TextView) findViewById(R.id.item_price);
				((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));
				tv.setVisibility(TextView.VISIBLE);
				tv.setTypeface(FontLoader.regular(context));

				int price = avatar.getCoinPrice();

				tv.setText("" + price);

				// Sells-for is filled only inside the two paid branches. A free avatar keeps
				// whatever sells-for text the view already had.
				TextView sellsForLabel = (TextView) findViewById(R.id.label_sells_for);
				sellsForLabel.setTypeface(FontLoader.regular(context));
				sellsForLabel.setText(R.string.sells_for);

				TextView txtSellsFor = (TextView) findViewById(R.id.txt_sells_for);
				txtSellsFor.setTypeface(FontLoader.regular(context));

				txtSellsFor.setText("" + avatar.getSellsFor());
			} else if (avatar.getFeatherPrice() != 0 && avatar.getCoinPrice() == 0) {
				findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.bone);
				findViewById(R.id.btnBuy).setVisibility(Button.VISIBLE);
				((TextView) findViewById(R.id.txt_free_use)).setText("");
				((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
				TextView tv = (TextView) findViewById(R.id.item_price);
				((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));
				tv.setVisibility(TextView.VISIBLE);
				tv.setTypeface(FontLoader.regular(context));

				int price = avatar.getFeatherPrice();

				tv.setText("" + price);

				TextView sellsForLabel = (TextView) findViewById(R.id.label_sells_for);
				sellsForLabel.setTypeface(FontLoader.regular(context));
				sellsForLabel.setText(R.string.sells_for);

				TextView txtSellsFor = (TextView) findViewById(R.id.txt_sells_for);
				txtSellsFor.setTypeface(FontLoader.regular(context));
				txtSellsFor.setText("" + avatar.getSellsFor());
			} else if (avatar.getFeatherPrice() == 0 && avatar.getCoinPrice() == 0) {
				// A free avatar gets no price and the "free" label. Unlike a free store item, it
				// is not checked against the player's current item.
				findViewById(R.id.btnBuy).setVisibility(Button.GONE);
				((TextView) findViewById(R.id.item_price)).setText("");
				((TextView) findViewById(R.id.txt_free_use)).setText(context.getText(R.string.free));
			}

			if (!currentTab.getId().equals("category.new")) {
				// Avatars use one isUnlocked check, where store items and boosters check purchase
				// and gift separately. The level comparison is the same.
				if (avatar.getUnlockLevel() > Session.getInstance().player.level
						&& !UnlockManager.getInstance().isUnlocked(avatar)) {
					((ImageView) findViewById(R.id.lock_img)).setBackgroundResource(R.drawable.lock);
					findViewById(R.id.lock_img).setVisibility(ImageView.VISIBLE);

					((RelativeLayout) findViewById(R.id.price_layout)).setVisibility(RelativeLayout.GONE);
					findViewById(R.id.locked_item_bg).setVisibility(RelativeLayout.VISIBLE);
					findViewById(R.id.unlock_label_layout).setVisibility(RelativeLayout.VISIBLE);
					findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.GONE);

					TextView unLockLevelText = (TextView) findViewById(R.id.txt_unlock_level);
					unLockLevelText.setTypeface(FontLoader.regular(context));

					unLockLevelText.setText(context.getString(R.string.unlocks_at) + " " + avatar.getUnlockLevel());

					TextView freeUseToUnlock = (TextView) findViewById(R.id.txt_free_use);
					((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
					freeUseToUnlock.setText(context.getString(R.string.unlock));
					freeUseToUnlock.setTypeface(FontLoader.regular(context));

					((TextView) findViewById(R.id.item_price)).setVisibility(TextView.INVISIBLE);
					((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));

					findViewById(R.id.btnBuy).setVisibility(Button.GONE);

				} else {
					findViewById(R.id.locked_item_bg).setVisibility(RelativeLayout.GONE);
					findViewById(R.id.lock_img).setVisibility(ImageView.GONE);
					findViewById(R.id.unlock_label_layout).setVisibility(RelativeLayout.GONE);
					findViewById(R.id.price_layout).setVisibility(RelativeLayout.VISIBLE);
					findViewById(R.id.txtImageName).setVisibility(TextView.VISIBLE);
					findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.VISIBLE);

					// The exp value is filled only when the avatar is unlocked or shown on the new
					// tab. A locked avatar hides the whole price/exp row.
					TextView expLabel = (TextView) findViewById(R.id.label_exp);
					expLabel.setTypeface(FontLoader.regular(context));

					expLabel.setText(R.string.exp);

					TextView txtExp = (TextView) findViewById(R.id.txt_exp);
					txtExp.setTypeface(FontLoader.regular(context));
					txtExp.setText("" + avatar.getExp());
				}
			} else {
				findViewById(R.id.locked_item_bg).setVisibility(RelativeLayout.GONE);
				findViewById(R.id.lock_img).setVisibility(ImageView.GONE);
				findViewById(R.id.unlock_label_layout).setVisibility(RelativeLayout.GONE);
				findViewById(R.id.price_layout).setVisibility(RelativeLayout.VISIBLE);
				findViewById(R.id.txtImageName).setVisibility(TextView.VISIBLE);
				findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.VISIBLE);

				TextView expLabel = (TextView) findViewById(R.id.label_exp);
				expLabel.setTypeface(FontLoader.regular(context));

				expLabel.setText(R.string.exp);

				TextView txtExp = (TextView) findViewById(R.id.txt_exp);
				txtExp.setTypeface(FontLoader.regular(context));
				txtExp.setText("" + avatar.getExp());
			}

			// Age views are shown only for avatars. The store and booster branches hide them.
			TextView ageLabel = (TextView) findViewById(R.id.label_age);
			ageLabel.setVisibility(TextView.VISIBLE);
			ageLabel.setTypeface(FontLoader.regular(context));

			findViewById(R.id.txt_age).setVisibility(TextView.VISIBLE);
			TextView txtAge = (TextView) findViewById(R.id.txt_age);
			txtAge.setTypeface(FontLoader.regular(context));

			// age is in minutes; shown as minutes, hours and minutes, or days and hours
			int age = avatar.getAgeMinutes();
			int days, hours, minutes;
			if (age < 60) {
				txtAge.setText(age
						+ String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.short_minutes_text)));
			} else if (age >= 60 && age < 1440) {

				// Ages from 60 to 1439 minutes are split into hours and minutes. For example, 125
				// gives hours 2, minutes 5, shown as "2" plus the hours text, then "5" plus the
				// minutes text. 120 has minutes 0, so only "2" plus the hours text is shown.
				hours = age / 60;
				minutes = age % 60;
				if (minutes == 0) {
					txtAge.setText(hours
							+ String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.short_hours_text)));
				} else {
					txtAge.setText(hours
							+ String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.short_hours_text))
							+ " " + minutes
							+ String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.short_minutes_text))
							+ " ");
				}
			} else {
				int temp;
				// From 1440 minutes up, only days and whole hours are shown, and leftover minutes
				// are dropped. For example, 1500 gives days 1 and temp 60, so hours 1. 2880 gives
				// temp 0, so only days are shown. 1441 gives "1" day and "0" hours.
				days = age / 1440;
				temp = age % 1440;
				hours = temp / 60;

				if (temp == 0) {
					txtAge.setText(days
							+ String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.short_days_text)) + " ");
				} else {
					txtAge.setText(days
							+ String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.short_days_text)) + " "
							+ hours
							+ String.format(BirdGame.getInstance().mainActivity.getResources().getString(R.string.short_hours_text))
							+ " ");
				}
			}
		} else if (itemData instanceof Booster) {

			// Boosters show a stock count and hide the age, exp, sells-for, special and boost
			// views. The sells-for and exp text filled at the end of this branch therefore stays
			// hidden.
			Booster booster = (Booster) data;

			TextView name = (TextView) findViewById(R.id.txtImageName);
			name.setText(booster.getName());
			name.setTypeface(FontLoader.regular(context));

			if (booster.isNew() && Session.getInstance().player.config.newTabEnabled)
				findViewById(R.id.new_icon).setVisibility(ImageView.VISIBLE);
			else
				findViewById(R.id.new_icon).setVisibility(ImageView.GONE);

			findViewById(R.id.label_age).setVisibility(TextView.GONE);
			findViewById(R.id.txt_age).setVisibility(TextView.GONE);

			findViewById(R.id.label_exp).setVisibility(TextView.GONE);
			findViewById(R.id.txt_exp).setVisibility(TextView.GONE);

			findViewById(R.id.label_sells_for).setVisibility(TextView.GONE);
			findViewById(R.id.txt_sells_for).setVisibility(TextView.GONE);

			findViewById(R.id.special_icon).setVisibility(TextView.GONE);

			findViewById(R.id.label_boosts_for).setVisibility(TextView.GONE);
			findViewById(R.id.txt_boosts_for).setVisibility(TextView.GONE);
			
			// A zero count shows a buy button, with the coin icon when the feather price is 0 and the
			// bone icon when the coin price is 0. Any other count shows the count and a "use" label
			// instead of a price.
			int countBoost = booster.getCount();
			if (countBoost == 0) {
				findViewById(R.id.dressCount).setVisibility(TextView.GONE);

				// featherPrice is checked first. A booster with both prices at zero therefore
				// takes the coin branch and shows "0". One with both prices nonzero matches
				// neither branch and keeps its earlier price views.
				if (booster.featherPrice == 0) {
					findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.coin);
					findViewById(R.id.btnBuy).setVisibility(Button.VISIBLE);
					((TextView) findViewById(R.id.txt_free_use)).setText("");
					((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));

					findViewById(R.id.btnBuy).setVisibility(Button.VISIBLE);

					TextView tv = (TextView) findViewById(R.id.item_price);
					((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));
					tv.setVisibility(TextView.VISIBLE);

					tv.setText("" + booster.coinPrice);
				} else if (booster.coinPrice == 0) {

					findViewById(R.id.btnBuy).setBackgroundResource(R.drawable.bone);
					findViewById(R.id.btnBuy).setVisibility(Button.VISIBLE);
					((TextView) findViewById(R.id.txt_free_use)).setText("");
					((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));

					findViewById(R.id.btnBuy).setVisibility(Button.VISIBLE);

					TextView tv = (TextView) findViewById(R.id.item_price);
					((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));
					tv.setVisibility(TextView.VISIBLE);

					tv.setText("" + booster.featherPrice);
				}

			} else {
				// A booster in stock shows its count in bold and a "use" label in place of a
				// price.
				TextView dressCount = (TextView) findViewById(R.id.dressCount);
				dressCount.setText(countBoost + "");
				dressCount.setTypeface(FontLoader.bold(context));
				dressCount.setVisibility(TextView.VISIBLE);
				findViewById(R.id.btnBuy).setVisibility(Button.GONE);
				((TextView) findViewById(R.id.item_price)).setText("");
				((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));

				TextView freeUseToUse = (TextView) findViewById(R.id.txt_free_use);

				((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
				freeUseToUse.setTypeface(FontLoader.regular(context));
				freeUseToUse.setText(context.getText(R.string.use));
			}

			// This runs after the count check, so a removable booster always ends with the
			// "remove" label and no buy button. Its count text is set, but the count's visibility
			// is left as the count check set it, so a count of 0 stays hidden.
			if (booster.isRemovable()) {
				TextView dressCount = (TextView) findViewById(R.id.dressCount);
				dressCount.setText(countBoost + "");
				dressCount.setTypeface(FontLoader.bold(context));

				findViewById(R.id.btnBuy).setVisibility(Button.GONE);
				((TextView) findViewById(R.id.item_price)).setText("");
				((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));

				TextView freeUseToUse = (TextView) findViewById(R.id.txt_free_use);

				((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
				freeUseToUse.setTypeface(FontLoader.regular(context));
				freeUseToUse.setText(context.getText(R.string.remove));
			}

			// The lock check runs last. A locked booster's "unlock" label replaces any "use" or
			// "remove" label set above.
			if (!currentTab.getId().equals("category.new")) {

				if (booster.getUnlockLevel() > Session.getInstance().player.level
						&& !UnlockManager.getInstance().isUnlockedByPurchase(booster)
						&& !UnlockManager.getInstance().isUnlockedByGift(booster)) {
					((ImageView) findViewById(R.id.lock_img)).setBackgroundResource(R.drawable.lock);
					findViewById(R.id.lock_img).setVisibility(ImageView.VISIBLE);

					((RelativeLayout) findViewById(R.id.price_layout)).setVisibility(RelativeLayout.GONE);
					findViewById(R.id.locked_item_bg).setVisibility(RelativeLayout.VISIBLE);
					findViewById(R.id.unlock_label_layout).setVisibility(RelativeLayout.VISIBLE);

					findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.GONE);

					TextView unLockLevelText = (TextView) findViewById(R.id.txt_unlock_level);
					unLockLevelText.setTypeface(FontLoader.regular(context));
					unLockLevelText.setText(context.getString(R.string.unlocks_at) + " " + booster.getUnlockLevel());

					TextView freeUseToUnlock = (TextView) findViewById(R.id.txt_free_use);
					((TextView) findViewById(R.id.txt_free_use)).setTypeface(FontLoader.regular(context));
					freeUseToUnlock.setText(context.getString(R.string.unlock));
					freeUseToUnlock.setTypeface(FontLoader.regular(context));

					((TextView) findViewById(R.id.item_price)).setVisibility(TextView.INVISIBLE);
					((TextView) findViewById(R.id.item_price)).setTypeface(FontLoader.regular(context));

					findViewById(R.id.btnBuy).setVisibility(Button.GONE);

				} else {
					findViewById(R.id.locked_item_bg).setVisibility(RelativeLayout.GONE);

					((ImageView) findViewById(R.id.lock_img)).setVisibility(ImageView.GONE);
					findViewById(R.id.unlock_label_layout).setVisibility(RelativeLayout.GONE);
					findViewById(R.id.price_layout).setVisibility(RelativeLayout.VISIBLE);
					findViewById(R.id.txtImageName).setVisibility(TextView.VISIBLE);
					findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.VISIBLE);
				}
			} else {
				findViewById(R.id.locked_item_bg).setVisibility(RelativeLayout.GONE);

				((ImageView) findViewById(R.id.lock_img)).setVisibility(ImageView.GONE);
				findViewById(R.id.unlock_label_layout).setVisibility(RelativeLayout.GONE);
				findViewById(R.id.price_layout).setVisibility(RelativeLayout.VISIBLE);
				findViewById(R.id.txtImageName).setVisibility(TextView.VISIBLE);
				findViewById(R.id.price_exp_layout).setVisibility(LinearLayout.VISIBLE);
			}

			TextView sellsForLabel = (TextView) findViewById(R.id.label_sells_for);
			sellsForLabel.setTypeface(FontLoader.regular(context));
			sellsForLabel.setText(R.string.sells_for);

			TextView expLabel = (TextView) findViewById(R.id.label_exp);
			expLabel.setTypeface(FontLoader.regular(context));

			expLabel.setText(R.string.exp);

			TextView txtSellsFor = (TextView) findViewById(R.id.txt_sells_for);
			txtSellsFor.setTypeface(FontLoader.regular(context));
			txtSellsFor.setText("" + booster.getSellsFor());

			TextView txtExp = (TextView) findViewById(R.id.txt_exp);
			txtExp.setTypeface(FontLoader.regular(context));

		}

	}

	/**
	 * Looks up the shown avatar among the player's owned birds, comparing each bird's id with the
	 * avatar id parsed as an integer. A non-numeric id throws a NumberFormatException. The parent
	 * container is hidden first and shown again only when a match is found. For each match, a
	 * parent whose image state is 0 gets its image downloaded, and any other state shows the
	 * unknown-parent bitmap.
	 */
	public void loadParents(ArrayList parents, AvatarItem itemData) {

		findViewById(R.id.parentCont).setVisibility(RelativeLayout.VISIBLE);
		player = Session.getInstance().player;

		ArrayList currentParents = player.ownedItems;

		fatherPlaceholder = new ImageView(context);
		motherPlaceholder = new ImageView(context);
		fatherPlaceholder.setBackgroundResource(R.drawable.unknown_parent);

		motherPlaceholder.setBackgroundResource(R.drawable.pairs_plus);

		// Decoded once per call and shared by both parents when their image state is not 0.
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.unknown_parent);

		ImageView unknownParentImg = (ImageView) findViewById(R.id.fatherImg);
		ImageView unknownMotherImg = (ImageView) findViewById(R.id.motherImg);

		findViewById(R.id.parentCont).setVisibility(RelativeLayout.GONE);

		// The loop does not stop at the first match. If more than one owned bird matches, the last
		// one processed decides parentBird and the URLs.
		for (int i = 0; i < currentParents.size(); i++) {
			if (((BirdInfo) currentParents.get(i)).id == Integer.valueOf(itemData.getId()).intValue()) {

				findViewById(R.id.parentCont).setVisibility(RelativeLayout.VISIBLE);
				parentBird = (BirdInfo) currentParents.get(i);

				Log.d("asata", "father id " + parentBird.fatherId);
				Log.d("asata", "mother id " + parentBird.motherId);

				// Each parent image URL is the fixed asset path followed by the parent id and the
				// png extension.
				fatherUrl = "http://static.game-assets.example/ponygame/birds/" + parentBird.fatherId + ".png";
				motherUrl = "http://static.game-assets.example/ponygame/birds/" + parentBird.motherId + ".png";

				RelativeLayout f = (RelativeLayout) findViewById(R.id.fatherId);
				RelativeLayout m = (RelativeLayout) findViewById(R.id.motherId);

				// Both containers are emptied before the parent image views are added back, so
				// repeated calls do not leave extra children behind.
				f.removeAllViews();
				m.removeAllViews();

				if (parentBird.fatherImageState == 0) {
					ParentImageTask task = new ParentImageTask(unknownParentImg);
					// execute runs loadBitmap on a background thread. The result arrives later in
					// onPostExecute, after this method has returned.
					task.execute(new String[] { fatherUrl });
				} else {
					unknownParentImg.setImageBitmap(b);
				}
				if (parentBird.motherImageState == 0) {
					ParentImageTask task = new ParentImageTask(unknownMotherImg);
					task.execute(new String[] { motherUrl });
				} else {
					unknownMotherImg.setImageBitmap(b);
				}

				f.addView(unknownParentImg);
				m.addView(unknownMotherImg);

			}
		}

	}

	/**
	 * Shows the bitmap and keeps it for showCachedBitmap. Unlike applyLoadedBitmap, it does not
	 * change imageLoaded or loading.
	 */
	public void setBitmap(Bitmap bitmap) {
		cachedBitmap = new SoftReference(bitmap);
		ImageView img = (ImageView) findViewById(R.id.imgItem);
		img.setImageBitmap(bitmap);
	}

	/**
	 * Returns true when no bitmap was ever stored or when the garbage collector has cleared the
	 * soft reference.
	 */
	boolean isBitmapEmpty() {
		if (cachedBitmap == null) {
			return true;
		}

		if (cachedBitmap.get() == null) {
			return true;
		}

		return false;
	}

	public ImageUrlProvider getData() {
		return itemData;
	}

	/**
	 * Drops the shown image and the task reference but keeps cachedBitmap. A later
	 * showCachedBitmap can therefore show the image again if it has not been collected.
	 */
	public void clearImage() {
		((ImageView) findViewById(R.id.imgItem)).setImageDrawable(null);
		imageTask = null;
	}

	/**
	 * Returns true after showing the soft-held bitmap. Returns false, and clears imageLoaded, when
	 * the bitmap is gone and must be loaded again.
	 */
	public boolean showCachedBitmap() {
		if (isBitmapEmpty()) {
			imageLoaded = false;
			return false;
		}
		((ImageView) findViewById(R.id.imgItem)).setImageBitmap((Bitmap) cachedBitmap.get());
		return true;
	}

	/**
	 * The owner field must be set before execute, because both the no_image fallback and
	 * showBitmap go through it.
	 */
	private class ItemImageTask extends AsyncTask {

		FlingerItem owner;

		@Override
		protected Object doInBackground(Object... arg0) {
			Bitmap bitmap = downloadBitmap((String[]) arg0);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Object arg0) {
			Bitmap bitmap = (Bitmap) arg0;
			showBitmap(bitmap);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			handleProgress((Integer[]) values);
		}

		/**
		 * The URL maps through CacheKeys.keyFor to a file under the shop cache directory.
		 * CageResources.getOrDownloadFile returns that file, and the file is decoded. Any
		 * exception along the way yields the no_image drawable instead.
		 */
		protected Bitmap downloadBitmap(String... params) {
			Bitmap bitmap = null;
			String url = params[0];

			String subPath = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/" + CacheKeys.keyFor(url);
			try {
				File f = CageResources.getOrDownloadFile(url, subPath, null);
				// try-with-resources closes the file stream even when decoding fails.
				try (FileInputStream in = new FileInputStream(f)) {
					bitmap = BitmapFactory.decodeStream(in);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				bitmap = BitmapFactory.decodeResource(owner.getResources(), R.drawable.no_image);
			}
			return bitmap;
		}

		protected void handleProgress(Integer... values) {

		}

		/**
		 * Runs from onPostExecute on the UI thread, and marks the owner cell as loaded with the
		 * new bitmap.
		 */
		protected void showBitmap(Bitmap bitmap) {
			((ImageView) owner.findViewById(R.id.imgItem)).setImageBitmap(bitmap);
			owner.imageLoaded = true;
			owner.cachedBitmap = new SoftReference<Bitmap>(bitmap);
			owner.loading = false;
		}
	}

	/**
	 * Loads one parent image into the ImageView given to its constructor. If the load fails, it
	 * returns a null bitmap with no fallback image.
	 */
	class ParentImageTask extends AsyncTask {
		ImageView imageView = null;

		@Override
		protected Object doInBackground(Object... arg0) {

			Bitmap bitmap = loadBitmap((String[]) arg0);
			return bitmap;
		}

		@Override
		protected void onPostExecute(Object arg0) {
			Bitmap bitmap = (Bitmap) arg0;
			showBitmap(bitmap);
		}

		public ParentImageTask(ImageView img) {
			imageView = img;
		}

		protected Bitmap loadBitmap(String... params) {
			Bitmap bitmap = null;

			try {

				String subPath = "/Android/data/com.calnoria.ponygame/.cache/.shopcache/" + CacheKeys.keyFor(params[0]);

				File f = CageResources.getOrDownloadFile(params[0], subPath, null);

				try (FileInputStream in = new FileInputStream(f)) {
					bitmap = BitmapFactory.decodeStream(in);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return bitmap;

		}

		protected void showBitmap(Bitmap bitmap) {
			// onPostExecute already runs on the UI thread. runOnUiThread runs the update at once
			// when called from that thread.
			BirdGame.getInstance().mainActivity.runOnUiThread(new FlingerImageUpdater(this, bitmap));
		}
	}

	/**
	 * Does the same work as ItemImageTask.showBitmap for callers outside the task. It shows the
	 * bitmap, stores it softly and clears the loading flag.
	 */
	public void applyLoadedBitmap(Bitmap bitmap) {
		((ImageView) findViewById(R.id.imgItem)).setImageBitmap(bitmap);
		imageLoaded = true;
		cachedBitmap = new SoftReference<Bitmap>(bitmap);
		loading = false;
	}

	/**
	 * Must be called before setData, because every item branch reads this tab's id.
	 */
	public void setCurrenttab(Tab currentTab) {
		this.currentTab = currentTab;
	}
}
