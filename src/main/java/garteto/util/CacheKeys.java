package garteto.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import garteto.birds.ShuffleCard;
import garteto.dialog.ConfirmDialog;

/**
 * Small helpers every part uses: cache file names, error texts, error dialogs and toasts, labels
 * in the skin's fonts, times and dates, the stage width and the screen size tier.
 */
public class CacheKeys {

	private static final String[] MALE_NAMES = {"Thunder", "Comet", "Blaze", "Storm", "Pepper", "Biscuit"};
	private static final String[] FEMALE_NAMES = {"Daisy", "Bella", "Luna", "Rosie", "Stella", "Willow"};

	/** the cache file name of a URL: the hex MD5 of the whole URL, so one URL is cached once */
	public static String keyFor(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** the throwable with its stack trace, as text for the error log */
	public static String describeError(Throwable e) {
		StringWriter text = new StringWriter();
		e.printStackTrace(new PrintWriter(text));
		return text.toString();
	}

	/**
	 * The error dialog of a type: 4 = no connection (Retry closes it once the network is back),
	 * 3 = a download or resource failed, any other = a request or load failed (OK closes it).
	 * Closing either lets the loading screen ask again for the step that failed.
	 */
	public static ConfirmDialog createDialog(Context context, int type) {
		final ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.setCancelable(false);
		if (type == 4) {
			return dialog.setHeader(R.string.gen_network_failed).setMessageRes(R.string.gen_network_enable_msg)
					.setLeftButton(R.string.retry, new View.OnClickListener() {
						public void onClick(View v) {
							BirdGame.getInstance().handleConnectionChange(false);
						}
					});
		}
		return dialog.setHeader(R.string.sorry).setMessageRes(type == 3 ? R.string.error_loading_failed : R.string.error_request_failed)
				.setLeftButton(R.string.ok, new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						BirdGame.getInstance().setScreenFlagOnGameThread(false);
					}
				});
	}

	public static Dialog createLoadingDialog(Activity activity) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(R.string.loading));
		dialog.setCancelable(false);
		return dialog;
	}

	/** the toast of a message code, to show: 1 = the items could not be synchronised, others as in createDialog */
	public static Toast makeToast(Context context, int code) {
		int message = code == 1 ? R.string.error_sync_failed : code == 3 ? R.string.error_loading_failed : R.string.error_request_failed;
		return Toast.makeText(context, message, Toast.LENGTH_LONG);
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static Label createLabel(String font) {
		return createLabel(font, "");
	}

	public static Label createLabel(String font, String text) {
		return createLabel(font, text, Color.WHITE);
	}

	public static Label createLabel(String font, Color color) {
		return createLabel(font, "", color);
	}

	/** a label at the place and in the size of a placement region of a UI atlas */
	public static Label createLabel(String font, TextureAtlas.AtlasRegion hint) {
		return createLabel(font, "", hint);
	}

	public static Label createLabel(String font, String text, TextureAtlas.AtlasRegion hint) {
		Label label = createLabel(font, text);
		label.setSize(hint.packedWidth, hint.packedHeight);
		ActorLayout.place(label, hint);
		return label;
	}

	/** the label takes no touches: a tap on the value it shows reaches the button under it */
	private static Label createLabel(String font, String text, Color color) {
		Label label = new Label(text, new Label.LabelStyle(BirdGame.getInstance().skin.getFont(font), color));
		label.setTouchable(Touchable.disabled);
		return label;
	}

	/** seconds as "H:MM:SS", e.g. 3725 gives "1:02:05" */
	public static String formatTime(long seconds) {
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/**
	 * Compares two dates written "year-month-day" (numbers, any padding): 1 when the second is a
	 * later day than the first (or the first is no date), 0 on the same day, -1 when earlier.
	 */
	public static int compareDates(String first, String second) {
		try {
			String[] a = first.split("-");
			String[] b = second.split("-");
			for (int i = 0; i < 3; i++) {
				int d = Integer.parseInt(b[i].trim()) - Integer.parseInt(a[i].trim());
				if (d != 0) {
					return d > 0 ? 1 : -1;
				}
			}
			return 0;
		} catch (RuntimeException e) {
			return 1;
		}
	}

	/** the width of the cage stage: two screens, as wide as the background art */
	public static int getStageWidth() {
		return ScreenInfo.screenSize[1] * 2;
	}

	public static String getText(int resId) {
		return BirdGame.getInstance().mainActivity.getString(resId);
	}

	/**
	 * The screen size tier (a row of GameConfig.screenSizes) for the device's display: the largest
	 * whose short side fits it. It is kept in ScreenInfo.screenSize, and later calls return that.
	 */
	public static int[] getScreenSize(Context context) {
		if (ScreenInfo.screenSize == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
			int row = 0;
			while (row + 1 < GameConfig.screenSizes.length && GameConfig.screenSizes[row + 1][0] <= shortSide) {
				row++;
			}
			ScreenInfo.screenSize = GameConfig.screenSizes[row];
		}
		return ScreenInfo.screenSize;
	}

	public static String randomMaleName() {
		return MALE_NAMES[MathUtils.random(MALE_NAMES.length - 1)];
	}

	public static String randomFemaleName() {
		return FEMALE_NAMES[MathUtils.random(FEMALE_NAMES.length - 1)];
	}

	/** takes a board card off the stage and stops its tweens and actions */
	public static void release(ShuffleCard card) {
		if (card != null) {
			BirdGame.getInstance().stage.killTarget(card);
			card.clearActions();
			card.remove();
		}
	}

	/** at level 4, asks the player to rate the game in the store */
	public static void showLevelFourPrompt(final Activity activity) {
		final ConfirmDialog dialog = new ConfirmDialog(activity);
		dialog.setHeader(R.string.rate_title).setMessageRes(R.string.rate_message)
				.setLeftButton(R.string.rate_now, new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
					}
				})
				.setRightButton(R.string.later, new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				}).show();
	}
}
