package com.calnoria.android.game.ponygame.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.view.flingview.DressUpItem;
import com.calnoria.ponygame.R;

import java.util.ArrayList;
import java.util.Locale;

import garteto.actors.BabyBirdActor;
import garteto.actors.PonyActor;
import garteto.api.ApiClient;
import garteto.dialog.BaseDialog;
import garteto.dialog.ConfirmDialog;
import garteto.dialog.FacebookLoginDialog;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.model.Booster;
import garteto.model.Gift;
import garteto.stage.GameStage;
import garteto.util.CacheKeys;
import garteto.util.ScreenInfo;

/**
 * The game's one activity: hosts libGDX (BirdGame) and the Android side around it, the progress
 * dialog, the managed dialogs by id, the top panel's keys and the connectivity receiver.
 */
public class MainActivity extends AndroidApplication {
	/** The store market the game is built for: "2" or "5" (string resource market_type). */
	public static String marketType;

	/** Dialog 11 arguments in order; index 0 is the dialog on screen. */
	public ArrayList<Bundle> dialogQueue = new ArrayList<Bundle>();
	/** The arguments of the dialog being shown ("user.bird.id" for 2, 3 and 11). */
	Bundle dialogArgs;
	/** Dialog 24's panel; giftImage shows the image ImageLoadTask fetched for it. */
	DialogPanel dialogPanel;
	DialogPanel giftImage;
	/** What dialog 24 shows; set by whoever opens it. */
	public GiftInfo dialogInfo;
	/** The friends' gifts dialog 24 has still to show. */
	ArrayList<GiftInfo> gifts = new ArrayList<GiftInfo>();
	public boolean shopOpen = false;
	public Booster pendingBooster;
	/** The pony the shop dresses up. */
	public DressUpItem currentPony;
	public Dialog currentDialog;
	public Dialog progressDialog;

	private BirdGame game;
	private BroadcastReceiver connectivityReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The game's constructor reads the animation quality, so the preferences load first.
		AppPreferences.getInstance().load(this, true);
		// The saved language (the top panel's or the language prompt's) is the one of the app's texts.
		Configuration configuration = new Configuration(getResources().getConfiguration());
		configuration.setLocale(new Locale(AppPreferences.getInstance().getLanguageNewVersion()));
		getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
		marketType = getString(R.string.market_type);

		ScreenInfo.screenSize = CacheKeys.getScreenSize(this);
		ScreenInfo.quality = AppPreferences.getInstance().getAnimQuality(1);
		ScreenInfo.serverUrl = getString(R.string.server_url);
		ScreenInfo.serverRoot = getString(R.string.server_root);
		ScreenInfo.resourceRoot = getString(R.string.resource_root);
		ScreenInfo.clientId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		ScreenInfo.deviceModel = Build.MODEL;
		try {
			ScreenInfo.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		game = new BirdGame(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(game, config);

		// LoadingScreen starts requesting once the game is ready and its play flag is cleared.
		game.isReady = true;
		game.setScreenFlagOnGameThread(false);

		connectivityReceiver = new ConnectivityReceiver(game);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** libGDX's external files live where the game downloads them: the external storage root. */
	@Override
	protected AndroidFiles createFiles() {
		return new StorageRootFiles(this);
	}

	@Override
	protected void onDestroy() {
		if (connectivityReceiver != null) {
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		super.onDestroy();
	}

	/** Menu opens and closes the top panel's drawer; back closes it when open. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (game.topPanel != null) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				game.topPanel.toggleDrawer();
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_BACK && game.topPanel.isDrawerOpen()) {
				game.topPanel.setDrawerOpen(false);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows managed dialog id with its arguments, which become dialogArgs. The dialog is built anew
	 * for them, as a host may prepare a kept dialog only once.
	 */
	public void openDialog(int id, Bundle args) {
		dialogArgs = args;
		removeDialog(id);
		showDialog(id, args);
	}

	/** From any thread: each of the received gifts is shown once with dialog 24, one after another. */
	public void showGifts(final SparseArray<ArrayList<Gift>> received) {
		runOnUiThread(new Runnable() {
			public void run() {
				for (int i = 0; i < received.size(); i++) {
					for (Gift gift : received.valueAt(i)) {
						gifts.add(new GiftInfo(gift, null));
					}
				}
				showNextGift();
			}
		});
	}

	/** UI thread: dialog 24 with the next gift, if one is left. */
	void showNextGift() {
		if (!gifts.isEmpty()) {
			dialogInfo = gifts.remove(0);
			openDialog(24, null);
		}
	}

	/** 2 = sell the bird of data's "user.bird.id", 3 = rename it. Called on the UI thread. */
	public void sendUiAction(int action, Bundle data) {
		if (action == 2 || action == 3) {
			openDialog(action, data);
		} else if (action == 4) {
			// the cage of "user.cage.id" was cleaned: the server pays for it
			ApiClient.cleanCage(data.getString("user.cage.id"), null);
		}
	}

	void shareWithImage(String text, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, imageUrl == null || imageUrl.equals("") ? text : text + " " + imageUrl);
		startActivity(Intent.createChooser(intent, getString(R.string.share)));
	}

	/** From any thread; an empty or null message keeps the dialog's loading text. */
	public void showProgress(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog == null) {
					progressDialog = CacheKeys.createLoadingDialog(MainActivity.this);
				}
				if (message != null && !message.equals("") && progressDialog instanceof ProgressDialog) {
					((ProgressDialog) progressDialog).setMessage(message);
				}
				progressDialog.show();
			}
		});
	}

	/** From any thread. */
	public void hideProgress() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	/** Before the race: the Android overlays (progress, top panel) leave the screen. */
	public void clearScreen() {
		hideProgress();
		runOnUiThread(new Runnable() {
			public void run() {
				if (game.topPanel != null) {
					game.topPanel.setPanelVisibility(View.GONE);
				}
			}
		});
	}

	/** Called on the GL thread when gameplay starts: the loading progress leaves the screen. */
	public void showMainUi() {
		hideProgress();
	}

	/** Network thread, after the server sold the bird. */
	void onBirdSold() {
		hideProgress();
	}

	void onImageLoaded(Bitmap bitmap) {
		runOnUiThread(new SetActivityBitmapTask(this, bitmap));
	}

	public boolean isInstalled(String packageName) {
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Google sign-in is a stand-in in this build: the player is told it is not available. */
	public void startGoogleSignIn() {
		Toast.makeText(this, R.string.sign_in_unavailable, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds managed dialog id; onPrepareDialog fills it for each show. Left is the closing
	 * button, right the action.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 2: {
			ConfirmDialog dialog = new ConfirmDialog(this).setHeader(R.string.sell_bird_title)
					.setLeftButton(R.string.cancel, new DismissDialog2ClickListener(this));
			dialog.setOnCancelListener(new DismissDialog2CancelListener(this));
			return dialog;
		}
		case 3: {
			BaseDialog dialog = new BaseDialog(this, R.style.Confirm_Dialog);
			dialog.setContentView(R.layout.change_name_dialog);
			((TextView) dialog.findViewById(R.id.txt_title)).setText(R.string.rename_bird_title);
			RenameBirdClickListener listener = new RenameBirdClickListener(this, dialog);
			dialog.findViewById(R.id.btnOk).setOnClickListener(listener);
			dialog.findViewById(R.id.btnCancel).setOnClickListener(listener);
			return dialog;
		}
		case 8:
			return new ConfirmDialog(this).setHeader(R.string.level_up_title)
					.setLeftButton(R.string.ok, new ConfirmDialog8ClickListener(this))
					.setRightButton(R.string.share, new ShareLevelUpClickListener(this));
		case 9:
			return new ConfirmDialog(this).setHeader(R.string.breeding_title)
					.setLeftButton(R.string.ok, new DismissDialog9ClickListener(this))
					.setRightButton(R.string.share, new ShareBreedClickListener(this));
		case 11: {
			ConfirmDialog dialog = new ConfirmDialog(this).setHeader(R.string.newborn_title)
					.setLeftButton(R.string.label_next, new NextDialogClickListener(this))
					.setRightButton(R.string.share, new BornBirdClickListener(this));
			// The queue moves on only through the buttons.
			dialog.setCancelable(false);
			return dialog;
		}
		case 12:
			return new ConfirmDialog(this).setHeader(R.string.notice).setMessageRes(R.string.restart_message)
					.setLeftButton(R.string.cancel, new CancelDialog12ClickListener(this))
					.setRightButton(R.string.ok, new ConfirmDialog12ClickListener(this));
		case 13:
			return new ConfirmDialog(this).setHeader(R.string.notice).setMessageRes(R.string.low_fps_message)
					.setLeftButton(R.string.ok, new DismissDialog13ClickListener(this));
		case 16:
			return new FacebookLoginDialog(this, R.style.Theme_Transparent);
		case 20:
			return new ConfirmDialog(this).setHeader(R.string.notice)
					.setLeftButton(R.string.ok, new DismissDialog20ClickListener(this));
		case 22:
			return new ConfirmDialog(this).setHeader(R.string.shufle_top_text).setMessageRes(R.string.creature_dialog_message)
					.setLeftButton(R.string.ok, new DismissDialog22ClickListener(this));
		case 24: {
			BaseDialog dialog = new BaseDialog(this, R.style.Confirm_Dialog);
			dialogPanel = new DialogPanel(this);
			giftImage = dialogPanel;
			dialogPanel.okButton.setOnClickListener(new GiftOkClickListener(this));
			dialog.setContentView(dialogPanel);
			return dialog;
		}
		case 25: {
			ConfirmDialog dialog = new ConfirmDialog(this).setHeader(R.string.notice).setMessageRes(R.string.cache_cleared_message)
					.setLeftButton(R.string.ok, new DismissDialog25ClickListener(this));
			dialog.setCancelable(false);
			return dialog;
		}
		case 29:
			return new ConfirmDialog(this).setHeader(R.string.race_result_title)
					.setLeftButton(R.string.ok, new DismissDialog29ClickListener(this));
		default:
			return super.onCreateDialog(id);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		prepareDialog(id, dialog, null);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog);
		prepareDialog(id, dialog, args);
	}

	/** Fills dialog id for this show; args are those of openDialog, else null. */
	private void prepareDialog(int id, Dialog dialog, Bundle args) {
		switch (id) {
		case 2: {
			PonyActor bird = GameStage.instance.findBirdById(args.getString("user.bird.id"));
			((ConfirmDialog) dialog).setMessage(getString(R.string.sell_bird_message, bird.pony.name))
					.setRightButton(R.string.sell, new SellBirdClickListener(this, (BabyBirdActor) bird));
			break;
		}
		case 3: {
			PonyActor bird = GameStage.instance.findBirdById(args.getString("user.bird.id"));
			((EditText) dialog.findViewById(R.id.txt_name)).setText(bird.pony.name);
			break;
		}
		case 8:
			((ConfirmDialog) dialog).setMessage(getString(R.string.level_up_message, Session.getInstance().player.level));
			break;
		case 9:
			((ConfirmDialog) dialog).setMessage(getString(R.string.heyzup_breed, Session.getInstance().getFirstParentName(),
					Session.getInstance().getSecondParentName()));
			break;
		case 11: {
			PonyActor bird = GameStage.instance.findBirdById(args.getString("user.bird.id"));
			((ConfirmDialog) dialog).setMessage(getString(R.string.heyzup_born, bird == null ? "" : bird.pony.name));
			break;
		}
		case 20:
			if (args != null) {
				((ConfirmDialog) dialog).setMessage(args.getString("message"));
			}
			break;
		case 24:
			dialogPanel.setBackgroundColorId(R.color.dialogs_background_color);
			if (dialogInfo != null) {
				dialogPanel.setText(dialogInfo.data.senderName + ": " + dialogInfo.data.message);
				if (dialogInfo.imageUrl != null) {
					new Thread(new ImageLoadTask(this, dialogInfo.imageUrl)).start();
				}
			}
			break;
		case 29: {
			String message = getString(R.string.race_result_message, args.getInt("racing_point"));
			String rewardType = args.getString("reward_type");
			if (rewardType != null) {
				String currency = rewardType.equals("coin_reward") ? getString(R.string.coins)
						: rewardType.equals("feather_reward") ? getString(R.string.feathers)
						: Session.getInstance().player.config.extraCurrencyName;
				message += " " + getString(R.string.race_result_reward, args.getInt(rewardType), currency);
			}
			((ConfirmDialog) dialog).setMessage(message);
			break;
		}
		default:
			break;
		}
	}
}
