/*
 * Builds and drives a settings panel that sits in a sliding drawer. createView inflates the
 * layout, seeds each toggle from AppPreferences or ScreenInfo, and registers this object as the
 * click and spinner listener. Clicks change the image, animation or notification settings, open
 * the tutorial, help or collections dialogs, or clear the external cache, often closing the drawer
 * afterwards. Picking a language stores it and, when it differs from the language read at
 * creation, also resets versions and shows dialog 12. createView must run before the drawer and
 * visibility methods, because they use v and drawer.
 */
package com.calnoria.android.game.ponygame.toppanel;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;

import java.io.File;
import java.util.Arrays;

import garteto.cache.CageResources;
import garteto.util.DialogHelper;
import garteto.util.FontLoader;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.LanguageCodes;
import garteto.dialog.CollectionsDialog;
import garteto.dialog.HelpDialog;
import garteto.dialog.PanelDialog;
import garteto.dialog.TutorialDialog;
import garteto.stage.GameStage;

public class TopPanelManager implements View.OnClickListener, AdapterView.OnItemSelectedListener, GameConfig {
	private Activity activity;
	private ViewGroup v;
	private SlidingDrawer drawer;
	private Typeface typeface;
	
	/**
	 * Follows the spinner; savedLanguage keeps the value read in createView, and a restart happens
	 * only when the two differ.
	 */
	private String selectedLanguage;
	private String savedLanguage;
	PanelDialog pendingDialog = null;
    /**
     * Overwritten by each constructor call, so it refers to the most recently built manager.
     */
    public static TopPanelManager instance;

    public TopPanelManager(Activity activity) {
		this.activity = activity;
        instance = this;
	 }

	public ViewGroup createView() {
		v = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.top_panel_dialog, null);

		// The music and sound toggles are only ever set checked here, so an off setting relies on
		// the layout's own unchecked state.
		ToggleButton toggle = (ToggleButton) v.findViewById(R.id.toggleBtn_music);
		if (AppPreferences.getInstance().musicOn)
			toggle.setChecked(true);
		toggle.setOnClickListener(new MusicToggleListener(this));

		toggle = (ToggleButton) v.findViewById(R.id.toggleBtn_sound);
		if (AppPreferences.getInstance().soundOn)
			toggle.setChecked(true);
		toggle.setOnClickListener(new SoundToggleListener(this));

		drawer = (SlidingDrawer) v.findViewById(R.id.SlidingDrawer);
		// toggle() inverts whatever state the layout gives when the stored quality, read with
		// default 1, is not 2. onClick maps checked to 1 and unchecked to 2.
		if (AppPreferences.getInstance().getImgQuality(1) != 2)
            ((ToggleButton) v.findViewById(R.id.toggleBtn_img_quality)).toggle();
        // Animation quality is seeded from ScreenInfo.quality, but onClick writes it through
        // AppPreferences.
        if (ScreenInfo.quality != 2)
            ((ToggleButton) v.findViewById(R.id.toggleBtn_anim_quality)).toggle();

		((ToggleButton) v.findViewById(R.id.toggleBtn_notification)).setChecked(AppPreferences.getInstance().isNotificationsOn());

		// These buttons all route to onClick below, which switches on the view id.
		v.findViewById(R.id.toggleBtn_img_quality).setOnClickListener(this);
		v.findViewById(R.id.toggleBtn_anim_quality).setOnClickListener(this);
		v.findViewById(R.id.toggleBtn_notification).setOnClickListener(this);
		v.findViewById(R.id.btn_show_tutorial).setOnClickListener(this);
		v.findViewById(R.id.btn_show_help).setOnClickListener(this);
		v.findViewById(R.id.btn_show_collections).setOnClickListener(this);
		v.findViewById(R.id.btn_clear_cache).setOnClickListener(this);

        typeface = FontLoader.regular(activity);
		((TextView)v.findViewById(R.id.txt_music)).setTypeface(typeface);
		((TextView)v.findViewById(R.id.txt_sound)).setTypeface(typeface);
		((TextView)v.findViewById(R.id.txt_img_quality)).setTypeface(typeface);
		((TextView)v.findViewById(R.id.txt_anim_quality)).setTypeface(typeface);
		((TextView)v.findViewById(R.id.txt_notification)).setTypeface(typeface);
		((TextView)v.findViewById(R.id.txt_tutorial)).setTypeface(typeface);
		((TextView)v.findViewById(R.id.txt_help)).setTypeface(typeface);
		((TextView)v.findViewById(R.id.txt_collections)).setTypeface(typeface);
		((TextView)v.findViewById(R.id.txt_clear_cache)).setTypeface(typeface);
		
		((ToggleButton)v.findViewById(R.id.toggleBtn_music)).setTypeface(typeface);
		((ToggleButton)v.findViewById(R.id.toggleBtn_sound)).setTypeface(typeface);
		((ToggleButton)v.findViewById(R.id.toggleBtn_img_quality)).setTypeface(typeface);
		((ToggleButton)v.findViewById(R.id.toggleBtn_anim_quality)).setTypeface(typeface);

		((ToggleButton) v.findViewById(R.id.toggleBtn_notification)).setTypeface(typeface);
		((ToggleButton)v.findViewById(R.id.btn_show_tutorial)).setTypeface(typeface);
		((ToggleButton)v.findViewById(R.id.btn_show_help)).setTypeface(typeface);
		((ToggleButton)v.findViewById(R.id.btn_show_collections)).setTypeface(typeface);
		((ToggleButton)v.findViewById(R.id.btn_clear_cache)).setTypeface(typeface);
		// the clear-cache option is hidden unless the config flag enables it
        if (!Session.getInstance().player.config.clearLocalCache) {
            ((TextView) v.findViewById(R.id.txt_clear_cache)).setVisibility(View.GONE);
            ((ToggleButton) v.findViewById(R.id.btn_clear_cache)).setVisibility(View.GONE);
        }

		// Both language fields start from the same stored code.
		selectedLanguage = AppPreferences.getInstance().getLanguageNewVersion();
		savedLanguage = AppPreferences.getInstance().getLanguageNewVersion();
		Log.e("language", "toppanelmanager: preference lang BEFORE: " + selectedLanguage);

		// The picker starts on the stored language, so its first selection restarts nothing.
		Spinner languagePicker = (Spinner) v.findViewById(R.id.spinner_language);
		languagePicker.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, LanguageCodes.languageNames));
		// The stored code is turned into its display name and located in languageNames, the same
		// array the adapter shows, so list index and spinner position match.
		languagePicker.setSelection(Arrays.asList(LanguageCodes.languageNames).indexOf(LanguageCodes.toLanguageName(savedLanguage)));
		languagePicker.setOnItemSelectedListener(this);
		((TextView)v.findViewById(R.id.txt_language)).setTypeface(typeface);

		return v;
	 }
	
	
	/**
	 * Requires createView to have run, since v is set only there.
	 */
	public void setPanelVisibility(int visibility) {
		v.setVisibility(visibility);
	 }
	 
	 /**
	  * Does nothing while the panel is hidden; otherwise flips the drawer between open and closed.
	  */
	 public void toggleDrawer() {
            if (v.getVisibility() == View.VISIBLE) {
                boolean newState = !drawer.isOpened();
                setDrawerOpen(newState);
            }
	}
	
	/**
	 * Animates only when the state actually changes, but the clickable flag is updated on every
	 * call.
	 */
	public void setDrawerOpen(boolean isOpen) {
		if (!isOpen && drawer.isOpened()) {
			drawer.animateClose();
				
		} else if (isOpen && !drawer.isOpened()) {
			drawer.animateOpen();
		}
		v.setClickable(isOpen);
	}

	public void onDismiss() {
	}

	@Override
	public void onClick(View v) {


		// The parameter v shadows the panel field and is the clicked button here.
		switch (v.getId()) {
		// Checked selects image quality 1 and unchecked selects 2; either way dialog 12 is shown
		// and the drawer stays open.
		case R.id.toggleBtn_img_quality:
			if (((ToggleButton) v).isChecked()) {
				GameStage.instance.setImageQuality(1);
			} else {
                GameStage.instance.setImageQuality(2);
            }
			BirdGame.getInstance().mainActivity.showDialog(12);
			break;
		case R.id.toggleBtn_anim_quality:
			if (((ToggleButton) v).isChecked()) {

                AppPreferences.getInstance().setAnimQuality(1);
			} else {
                AppPreferences.getInstance().setAnimQuality(2);
			}
			BirdGame.getInstance().mainActivity.showDialog(12);
			break;
		// Mirrors the toggle's new checked state into preferences; the drawer is left open.
		case R.id.toggleBtn_notification:
			ToggleButton notificationToggle = (ToggleButton) v;
			AppPreferences.getInstance().setNotificationsOn(notificationToggle.isChecked());
			break;
		case R.id.btn_show_tutorial:
			new TutorialDialog(BirdGame.getInstance().mainActivity).show();
			setDrawerOpen(false);
			break;
		case R.id.btn_clear_cache:
			// Deletes the cache folder under external storage, shows dialog 25, then closes the
			// drawer.
			CageResources.deleteRecursively(new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.calnoria.ponygame/.cache/"));
			BirdGame.getInstance().mainActivity.showDialog(25);
			setDrawerOpen(false);
			break;

		case R.id.btn_show_help:
			new HelpDialog(BirdGame.getInstance().mainActivity).show();
			setDrawerOpen(false);
			break;

		case R.id.btn_show_collections:

			CollectionsDialog collectionsDialog = new CollectionsDialog(activity, R.style.Theme_Transparent);
			// prepare runs after the dialog is built and before it is shown.
			DialogHelper.prepare();
			collectionsDialog.show();
			setDrawerOpen(false);
			
			break;
			
		default:
			break;
		}

	}

	/**
	 * Like the other drawer methods, this needs createView to have run first.
	 */
	public boolean isDrawerOpen() {
		return drawer.isOpened();
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes languageNames, the adapter's array, and the name is then turned
		// into a code. Picking the stored language again gives restart false, so only the
		// preference is rewritten.
		selectedLanguage=LanguageCodes.languageNames[position];
		selectedLanguage=LanguageCodes.toLanguageCode(selectedLanguage);
		
		boolean restart = !selectedLanguage.equalsIgnoreCase(savedLanguage);
		applyLanguage(selectedLanguage, restart);
	}
	/**
	 * Always stores the language. savedLanguage is not updated, so every later pick is still
	 * compared with the language read in createView.
	 */
	public void applyLanguage(String selectedLanguage,boolean restart) {
		AppPreferences.getInstance().setLanguageNewVersion(selectedLanguage);
		if (restart) {
			AppPreferences.getInstance().resetVersions();

			AppPreferences.getInstance().setLanguageToast(false);
			BirdGame.getInstance().mainActivity.showDialog(12);
			
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	
}
