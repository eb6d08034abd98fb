/*
 * Checks every layout resource against the views the code looks up in it. For each LAYOUTS row a
 * root view is found in one of three ways: the activity's decor view for the top panel, the decor
 * of a shown dialog when a supplier exists, or a plain inflation otherwise. Each "id:Class" pair
 * is then resolved by reflection on R.id and checked with type(). Mismatches are gathered into one
 * list before a single assertion, so one run reports every fault. Finally each field of R.layout
 * must have its own row, so a new layout cannot go unchecked.
 */
package garteto.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calnoria.android.game.ponygame.GdxHost;
import com.calnoria.android.game.ponygame.ShadowAndroidGraphics;
import com.calnoria.android.game.ponygame.StartTest;
import com.calnoria.android.game.ponygame.activity.MainActivity;
import com.calnoria.android.game.ponygame.activity.ShopDialog;
import com.calnoria.ponygame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs under Robolectric with the ShadowAndroidGraphics shadow, so layouts and dialogs inflate
 * without a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class LayoutsTest {

	/**
	 * Class-name shorthand used with the four and five helpers for rows of text fields.
	 */
	static final String TEXTS = "TextView";

	/** each layout the code inflates: the ids the code looks up in it with the class it casts them to (". " is the root) */
	static final String[][] LAYOUTS = {
			{ "ad_dialog_fullscreen", "btn_close:View img:ImageView" },
			{ "bird_buy_dialog", "btnRefresh:View choose_gender:TextView gender:TextView fatherId:RelativeLayout fatherImg:ImageView "
					+ "motherId:RelativeLayout motherImg:ImageView geneContainer:LinearLayout imgBird:ImageView img_money:View "
					+ "parentCont:View radioGroup:RadioGroup radioBtnMale:RadioButton radioBtnFemale:RadioButton roboDescription:TextView "
					+ "txtFieldName:EditText txt_bird_name:TextView txt_price:TextView btnBuy:View btnSkip:View" },
			{ "bonus_list_dialog", "bonus_list:LinearLayout btn_close:View txt_title:TextView" },
			{ "breed_log_item", ".:com.calnoria.android.view.flingview.BreedLogItem childPetImg:ImageView" },
			{ "buy_extra_currency_dialog", "petExtras:TextView hint:TextView" + four("txt_extra", TEXTS) + shop() },
			{ "cage_select_dialog", "btn_close:View cage_list:LinearLayout txt_title:TextView" },
			{ "change_name_dialog", "btnCancel:View btnOk:Button txt_name:EditText txt_title:TextView" },
			{ "collections_row", "txt_collection_name:TextView btn_trade_in:Button img_reward:ImageView" + five("txt_item_name", TEXTS)
					+ five("txt_item_count", TEXTS) + five("img_bg", "ImageView") },
			{ "confirm_dialog", "confirm_title:TextView confirm_caption:TextView confirm_image:ImageView confirm_message:TextView "
					+ "btnSkip:TextView btnBuy:TextView" },
			{ "cross_breed_info", "cross_breed_info_close_btn:Button combine_genes:TextView crossTypeBreedInfo:TextView" },
			{ "dialog_collections_layout", "list_view_collections:ListView title_collections:TextView btn_close:Button" },
			{ "dress_up_item", ".:com.calnoria.android.view.flingview.DressUpItem ponyImg:ImageView" },
			{ "easter_intro", "hl_intro_getit_btn:Button btn_close:View" },
			{ "easter_inventory", "hl_title:TextView hl_description:TextView hl_reward_name:TextView hl_getit_btn:Button btn_close:View "
					+ "bg_cont:ImageView" + five("candy_text", TEXTS) },
			{ "elixir_dialog", "elixirGridview:GridView elixirTitle:TextView btn_close:Button elixirConfirm:Button elixirHint:TextView" },
			{ "elixir_item", ".:com.calnoria.android.view.flingview.ElixirItem bg:View elixirPrice:TextView elixirImg:ImageView" },
			{ "elixir_panel", ".:garteto.dialog.ElixirPanel elix_img:View" },
			{ "facebook_dialog", "fb_connect_title:TextView fb_connect_text:TextView fb_connect_close:View "
					+ "google_sign_in_btn:com.google.android.gms.common.SignInButton" },
			{ "feathers_dialog", "petPaws:TextView" + four("txt_feather", TEXTS) + shop() },
			{ "flinger_item", ".:com.calnoria.android.view.flingview.FlingerItem btnBuy:View dressCount:TextView fatherId:RelativeLayout "
					+ "fatherImg:ImageView motherId:RelativeLayout motherImg:ImageView imgItem:ImageView item_price:TextView "
					+ "label_age:TextView label_boosts_for:TextView label_exp:TextView label_sells_for:TextView lock_img:ImageView "
					+ "locked_item_bg:View new_icon:View parentCont:View price_exp_layout:View price_layout:RelativeLayout special_icon:View "
					+ "txtImageName:TextView txt_age:TextView txt_boosts_for:TextView txt_exp:TextView txt_free_use:TextView "
					+ "txt_sells_for:TextView txt_unlock_level:TextView unlock_label_layout:View" },
			{ "help_page_2", ".:ViewGroup img_help:ImageView txt_help:TextView btn_left:View btn_right:Button" },
			{ "lab_dialog", "txt_title:TextView btn_close:View lab_pets:ViewGroup lab_first:ViewGroup lab_elixir:garteto.dialog.ElixirPanel "
					+ "lab_second:ViewGroup lab_breed:View lab_log:ViewGroup" },
			{ "pet_lab_item", ".:com.calnoria.android.view.flingview.PetLabItem petImg:ImageView" },
			{ "pony_picker_dialog", "pony_list:LinearLayout btn_close:View select_pony:View" },
			{ "racing_tutorial_dialog", "dragableSpace:com.calnoria.android.game.ponygame.view.DragableSpace btn_skip:View" },
			{ "shop_dialog_tab_content_fragment", "radio_group:RadioGroup clothes_radio_group:RadioGroup "
					+ "flinger:com.calnoria.android.view.flingview.FlingerView shop_text:TextView btn_close:Button btn_earn_feathers:View "
					+ "top_bar_coin_layout:View top_bar_feather_layout:View txt_top_bar_coin:TextView txt_top_bar_feather:TextView "
					+ "radioBtn_temp:RadioButton radioBtn_cats:RadioButton radioBtn_others:RadioButton radioBtn_decorations:RadioButton "
					+ "radioBtn_accessories:RadioButton radioBtn_themes:RadioButton radioBtn_dress_up:RadioButton radioBtn_hat:RadioButton "
					+ "radioBtn_glass:RadioButton radioBtn_shoes:RadioButton radioBtn_scarf:RadioButton" },
			{ "top_panel_dialog", "SlidingDrawer:SlidingDrawer spinner_language:Spinner txt_language:TextView"
					+ " toggleBtn_music:ToggleButton toggleBtn_sound:ToggleButton toggleBtn_notification:ToggleButton"
					+ " toggleBtn_img_quality:ToggleButton toggleBtn_anim_quality:ToggleButton btn_clear_cache:ToggleButton"
					+ " btn_show_collections:ToggleButton btn_show_help:ToggleButton btn_show_tutorial:ToggleButton txt_music:TextView"
					+ " txt_sound:TextView txt_notification:TextView txt_img_quality:TextView txt_anim_quality:TextView"
					+ " txt_clear_cache:TextView txt_collections:TextView txt_help:TextView txt_tutorial:TextView" } };

	/**
	 * Builds four numbered entries, each led by a space, so the result can be appended straight
	 * after another entry. For example, four("for", TEXTS) gives " for1:TextView for2:TextView
	 * for3:TextView for4:TextView".
	 */
	static String four(String prefix, String cls) {
		String s = "";
		for (int i = 1; i <= 4; i++)
			s += " " + prefix + i + ":" + cls;
		return s;
	}

	/**
	 * Adds the fifth numbered entry to four's output, e.g. " img_bg1:ImageView ...
	 * img_bg5:ImageView".
	 */
	static String five(String prefix, String cls) {
		return four(prefix, cls) + " " + prefix + "5:" + cls;
	}

	/** the package rows the feather, coin and extra currency shops share */
	static String shop() {
		// Starts with a space so it can follow another entry directly; the four-part groups cover
		// the four package rows.
		return " btn_close:View btn_earn_feathers:View discountBadge:ImageView loading:View scrollView1:View bestValue:View"
				+ four("for", TEXTS) + four("txt_money", TEXTS) + four("btn_buy", TEXTS) + four("txt_money_discount", TEXTS);
	}

	/**
	 * Dotted names load as given. Short names try android.widget first and then android.view. For
	 * example, "ImageView" resolves in android.widget, while "View" and "ViewGroup" fall through
	 * to android.view. A name found in neither throws ClassNotFoundException, which fails the
	 * test.
	 */
	static Class<?> type(String name) throws ClassNotFoundException {
		if (name.contains("."))
			return Class.forName(name);
		try {
			return Class.forName("android.widget." + name);
		} catch (ClassNotFoundException e) {
			return Class.forName("android.view." + name);
		}
	}

	@Before
	public void server() throws Exception {
		GdxHost.startServer();
		GdxHost.newProcess("device-t6-layouts");
	}

	@Test
	public void everyLayoutInflatesWithTheViewsTheCodeLooksUp() throws Exception {
		// The dialogs below need the started game and its cage state, so the test starts there
		// before building any of them.
		MainActivity activity = StartTest.toCage();
		// Theme shared by most dialogs; BirdBuyDialog is built with R.style.Confirm_Dialog
		// instead.
		int theme = R.style.Theme_Transparent;
		// the dialogs that open from the started game, by their layout
		Map<String, Supplier<Dialog>> dialogs = new HashMap<>();
		dialogs.put("bird_buy_dialog", () -> new BirdBuyDialog(activity, R.style.Confirm_Dialog));
		dialogs.put("cage_select_dialog", () -> CageSelectDialog.create(activity, theme));
		dialogs.put("change_name_dialog", () -> new ChangeNameDialog(activity, theme));
		dialogs.put("confirm_dialog", () -> new ConfirmDialog(activity));
		dialogs.put("cross_breed_info", () -> new CrossBreedInfoDialog(activity));
		dialogs.put("dialog_collections_layout", () -> new CollectionsDialog(activity, theme));
		dialogs.put("easter_intro", () -> new EasterIntroDialog(activity));
		dialogs.put("elixir_dialog", () -> new ElixirDialog(activity, new ElixirPanel(activity)));
		dialogs.put("facebook_dialog", () -> new FacebookLoginDialog(activity, theme));
		dialogs.put("feathers_dialog", () -> new FeathersDialog(activity, theme));
		dialogs.put("lab_dialog", () -> new LabDialog(activity));
		dialogs.put("pony_picker_dialog", () -> new PonyPickerDialog(activity));
		dialogs.put("racing_tutorial_dialog", () -> new RacingTutorialDialog(activity));
		dialogs.put("shop_dialog_tab_content_fragment", () -> new ShopDialog(activity));

		List<String> faults = new ArrayList<>();
		for (String[] layout : LAYOUTS) {
			View root;
			Dialog dialog = null;
			// The top panel belongs to the running activity, so its views are looked up in the
			// activity window rather than inflated again.
			if (layout[0].equals("top_panel_dialog")) {
				root = activity.getWindow().getDecorView();
			} else if (dialogs.containsKey(layout[0])) {
				dialog = dialogs.get(layout[0]).get();
				// The dialog is shown and one frame is run before the lookup, so views that are
				// set up when the dialog is shown exist.
				dialog.show();
				GdxHost.frames(1);
				root = dialog.getWindow().getDecorView();
			} else {
				// The layout id comes from the R.layout field with the row's name; a row naming a
				// missing layout throws NoSuchFieldException.
				int id = R.layout.class.getField(layout[0]).getInt(null);
				// The throwaway FrameLayout supplies layout params, while attachToRoot false makes
				// the returned root the layout's own top view, which is what a "." entry checks.
				root = LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), false);
			}
			// trim and split on runs of spaces absorb the leading and doubled spaces that the
			// helpers and string concatenation leave.
			for (String entry : layout[1].trim().split(" +")) {
				String[] idAndType = entry.split(":");
				View view = idAndType[0].equals(".") ? root
						: root.findViewById(R.id.class.getField(idAndType[0]).getInt(null));
				// A missing view or a wrong class is recorded as "layout/entry is view", e.g.
				// "bonus_list_dialog/txt_title:TextView is null".
				if (view == null || !type(idAndType[1]).isInstance(view))
					faults.add(layout[0] + "/" + entry + " is " + view);
			}
			// Dismissing here keeps the next row's dialog from opening on top of this one.
			if (dialog != null)
				dialog.dismiss();
		}
		assertTrue(faults.toString(), faults.isEmpty());
		// every layout of the code is in the table
		for (java.lang.reflect.Field f : R.layout.class.getFields()) {
			// The flag is set if any row's first element equals the field name; the assertion
			// message is the unlisted layout's name.
			boolean listed = false;
			for (String[] layout : LAYOUTS)
				listed |= layout[0].equals(f.getName());
			assertTrue(f.getName(), listed);
		}
	}
}
