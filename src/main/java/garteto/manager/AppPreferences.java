/*
 * Keeps the game's persisted settings and counters in one SharedPreferences file, reached through
 * a lazily created singleton. load() must run first: it opens the file and creates the one Editor
 * that every setter reuses, and until then prefs and editor are null. Most setters commit at once,
 * but setUserId only stages its value in the shared editor, so that value is stored by whichever
 * commit comes next. load() and toggleSoundOn() also copy the sound flag into SoundManager, so the
 * stored value, the soundOn field and the sound player stay in step.
 */
package garteto.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.audio.Music;
import com.calnoria.android.game.ponygame.BirdGame;
import garteto.model.Player;
import garteto.util.GameConfig;

public class AppPreferences {
    private static AppPreferences instance;
    /**
     * Set by load() and toggleMusic(). toggleMusic() works it out from the player's current state,
     * not from this field's old value.
     */
    public boolean musicOn;
    public boolean soundOn;
    /**
     * One Editor shared by every setter, so a value staged without a commit goes out with the next
     * commit made by any other method.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences prefs;

    /**
     * Created on the first call; load() still has to be called on the returned object before any
     * getter or setter is used.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * With loadAudioSettings false, only the file and editor are opened, and musicOn, soundOn and
     * SoundManager keep whatever they held before. Both audio flags default to true while nothing
     * is stored.
     */
    public void load(Context context, boolean loadAudioSettings) {
        this.prefs = context.getSharedPreferences("activity.MainActivity", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
        if (loadAudioSettings) {
            this.musicOn = this.prefs.getBoolean("preference.music", true);
            this.soundOn = this.prefs.getBoolean("preference.sound", true);
            SoundManager.getInstance().soundOn = this.soundOn;
        }
    }

    /**
     * The new state is the opposite of whether the music is playing now, not of the stored flag.
     * Example: music paused while musicOn is true from load(), so isPlaying() is false, musicOn
     * becomes true, true is stored and play() is called. A null music changes nothing.
     */
    public void toggleMusic(Music music) {
        if (music != null) {
            this.musicOn = music.isPlaying();
            this.musicOn = (!this.musicOn);
            this.editor.putBoolean("preference.music", this.musicOn).commit();
            if (this.musicOn) {
                music.play();
            } else {
                music.pause();
            }
        }
    }

    /**
     * Flips the field rather than the stored value, then stores the result and pushes it to
     * SoundManager.
     */
    public void toggleSoundOn() {
        this.soundOn = (!this.soundOn);
        this.editor.putBoolean("preference.sound", this.soundOn).commit();
        SoundManager.getInstance().soundOn = this.soundOn;
    }

    /**
     * Reads the stored value, default true, rather than the soundOn field; the two agree once
     * load(context, true) or toggleSoundOn() has run.
     */
    public boolean isSoundOn() {
        return this.prefs.getBoolean("preference.sound", true);
    }

    /**
     * Coins are normally stored as a long, but resetResources() writes an int under the same key.
     * Reading that int as a long throws ClassCastException, and the handler then reads it as an
     * int and rewrites it as a long, so later calls succeed on the first read. -1 means never
     * stored or reset.
     */
    public long getCoins() {
        long l;
        try {
            l = this.prefs.getLong("preference.coins", -1L);
        } catch (ClassCastException e) {
            // stored as int: read it and store it again as long
            e.printStackTrace();
            // The int widens to long. After resetResources() this is -1, which is then stored
            // again as a long -1.
            l = this.prefs.getInt("preference.coins", -1);
            this.editor.putLong("preference.coins", l).commit();
        }
        return l;
    }

    /**
     * -1 while never stored and after resetResources().
     */
    public int getFeathers() {
        return this.prefs.getInt("preference.feather", -1);
    }

    /**
     * Uses the same int-to-long rewrite as getCoins(), for the experience key.
     */
    public long getExperience() {
        long l;
        try {
            l = this.prefs.getLong("preference.experience", -1L);
        } catch (ClassCastException e) {
            // stored as int: read it and store it again as long
            e.printStackTrace();
            l = this.prefs.getInt("preference.experience", -1);
            this.editor.putLong("preference.experience", l).commit();
        }
        return l;
    }

    public int getExtraCurrency() {
        return this.prefs.getInt("preference.extra.currency", -1);
    }

    public void setTxtQuality(int quality) {
        this.editor.putInt("preference.txt.quality", quality).commit();
    }

    /**
     * The caller's value is returned while nothing is stored under this key.
     */
    public int getImgQuality(int defaultQuality) {
        return this.prefs.getInt("preference.img.quality", defaultQuality);
    }

    public void setImgQuality(int quality) {
        this.editor.putInt("preference.img.quality", quality).commit();
    }

    public int getAnimQuality(int defaultQuality) {
        return this.prefs.getInt("preference.anim.quality", defaultQuality);
    }

    public void setAnimQuality(int quality) {
        this.editor.putInt("preference.anim.quality", quality).commit();
    }

    /**
     * Stages all four keys as int -1 and commits once. Coins and experience therefore change from
     * long to int, and getCoins() and getExperience() convert them back to long on their next
     * read.
     */
    public void resetResources() {
        this.editor.putInt("preference.coins", -1);
        this.editor.putInt("preference.feather", -1);
        this.editor.putInt("preference.extra.currency", -1);
        this.editor.putInt("preference.experience", -1);
        this.editor.commit();
    }

    /**
     * Falls back to the string "-1", not null, unlike getBirdlandUserId().
     */
    public String getUserId() {
        return this.prefs.getString("preference.user.id", "-1");
    }

    /**
     * No commit here: the value waits in the shared editor until another method commits.
     * saveGameState() stages the player's id under this key before committing, so it replaces a
     * value staged here.
     */
    public void setUserId(String userId) {
        this.editor.putString("preference.user.id", userId);
    }

    public String getBirdlandUserId() {
        return this.prefs.getString("preference.birdland.user.id", null);
    }

    public void setBirdlandUserId(String userId) {
        this.editor.putString("preference.birdland.user.id", userId).commit();
    }

    /**
     * Does nothing unless both Session and BirdGame instances exist. The flags pick which
     * resources are written. User ids and the last-in time are written on every call, and one
     * commit at the end stores them together.
     */
    public void saveGameState(boolean saveExp, boolean saveCoins, boolean saveFeathers, boolean saveExtraCurr) {
        if ((Session.getInstance() != null) && (BirdGame.getInstance() != null)) {
            Player p = Session.getInstance().player;
            if (saveCoins) {
                // Coins and experience go in as long, and feathers and extra currency as int,
                // matching the types their getters read first.
                this.editor.putLong("preference.coins", p.coins);
            }
            if (saveFeathers) {
                this.editor.putInt("preference.feather", p.feathers);
            }
            if (saveExp) {
                this.editor.putLong("preference.experience", p.experience);
            }
            if (saveExtraCurr) {
                this.editor.putInt("preference.extra.currency", p.extraCurrency);
            }
            this.editor.putString("preference.user.id", p.userId);
            this.editor.putString("preference.birdland.user.id", p.birdlandUserId);
            // Stamps the save time in milliseconds since the epoch. getLastInTime() returns it, or
            // -1 before any save.
            this.editor.putLong("preference.last.in", System.currentTimeMillis());
            this.editor.commit();
        }
    }

    public long getLastInTime() {
        return this.prefs.getLong("preference.last.in", -1L);
    }

    public void setLastInTime(long l) {
        this.editor.putLong("preference.last.in", l);
        this.editor.commit();
    }

    public boolean isNotificationsOn() {
        return this.prefs.getBoolean("preference.notificatins.on", true);
    }

    public void setNotificationsOn(boolean notificationsOn) {
        this.editor.putBoolean("preference.notificatins.on", notificationsOn);
        this.editor.commit();
    }

    public boolean isSendNotifications() {
        return this.prefs.getBoolean("preference.send.notifications", true);
    }

    public void setSendNotifications(boolean sendNotifications) {
        this.editor.putBoolean("preference.send.notifications", sendNotifications);
        this.editor.commit();
    }

    public boolean isFirstTime() {
        return this.prefs.getBoolean("preference.is.first.time", true);
    }

    public void setFirstTime(boolean firstTime) {
        this.editor.putBoolean("preference.is.first.time", firstTime);
        this.editor.commit();
    }

    public int getShopItemsVersion() {
        return this.prefs.getInt("preference.shop.items.version", -1);
    }

    public void setShopItemsVersion(int version) {
        this.editor.putInt("preference.shop.items.version", version).commit();
    }

    public int getGoalVersion() {
        return this.prefs.getInt("preference.goal.version", -1);
    }

    public void setGoalVersion(int version) {
        this.editor.putInt("preference.goal.version", version).commit();
    }

    /**
     * Each setter commits on its own, so these are two separate writes. -1 matches the default the
     * getters return when nothing is stored.
     */
    public void resetVersions() {
        setGoalVersion(-1);
        setShopItemsVersion(-1);
    }

    public boolean isShowTooManyBirdTypesDialog() {
        return this.prefs.getBoolean("preference.show.too.many.bird.types.dialog", true);
    }

    public void setShowTooManyBirdTypesDialog(boolean show) {
        this.editor.putBoolean("preference.show.too.many.bird.types.dialog", show).commit();
    }

    public int getWallpaperShowCount() {
        return this.prefs.getInt("preference.wallpaper.show.count", 0);
    }

    public boolean isJustConnected() {
        return this.prefs.getBoolean("preference.just.connected", false);
    }

    public void setJustConnected(boolean justConnected) {
        this.editor.putBoolean("preference.just.connected", justConnected).commit();
    }

    public boolean hasName() {
        return this.prefs.getBoolean("preference.has.name", false);
    }

    public void setHasName(boolean hasName) {
        this.editor.putBoolean("preference.has.name", hasName).commit();
    }

    /**
     * Negative stored values are clamped, so a stored -1 returns 0, the same as when nothing is
     * stored.
     */
    public int getItemsDataVersion() {
        int i = this.prefs.getInt("preference.items.data.version", 0);
        if (i < 0) {
            i = 0;
        }
        return i;
    }

    public void setItemsDataVersion(int version) {
        this.editor.putInt("preference.items.data.version", version).commit();
    }

    public int getCollectionVersion() {
        return this.prefs.getInt("preference.collection.version", -1);
    }

    public void setCollectionVersion(int version) {
        this.editor.putInt("preference.collection.version", version).commit();
    }

    public String getLanguageNewVersion() {
        // Falls back to the first entry of GameConfig.languageCodes, the same code LanguageCodes
        // gives for an unknown name.
        return this.prefs.getString("preference.language.newversion", GameConfig.languageCodes[0]);
    }

    public void setLanguageNewVersion(String languageCode) {
        this.editor.putString("preference.language.newversion", languageCode).commit();
    }

    public boolean isLanguageToast() {
        return this.prefs.getBoolean("preference.language.toast", true);
    }

    public void setLanguageToast(boolean show) {
        this.editor.putBoolean("preference.language.toast", show).commit();
    }

    public void setHasEasterItem(boolean hasEasterItem) {
        this.editor.putBoolean("preference.has.easter_item", hasEasterItem).commit();
    }

    public boolean isSawEasterDialog() {
        return this.prefs.getBoolean("preference.saw_easter_dialog", false);
    }

    public void setSawEasterDialog(boolean saw) {
        this.editor.putBoolean("preference.saw_easter_dialog", saw).commit();
    }

    public boolean isUnlockedConnected() {
        return this.prefs.getBoolean("preference.unlocked.connected", false);
    }

    public void setUnlockedConnected(boolean unlocked) {
        this.editor.putBoolean("preference.unlocked.connected", unlocked).commit();
    }

    public boolean isRouletteGoodsSynched() {
        return this.prefs.getBoolean("preference.roulette.goods.synched", false);
    }

    public void setRouletteGoodsSynched(boolean synched) {
        this.editor.putBoolean("preference.roulette.goods.synched", synched).commit();
    }

    public int getRouletteSpinsCount() {
        return this.prefs.getInt("preference.roulette.spins.count", 0);
    }

    public void setRouletteSpinsCount(int count) {
        this.editor.putInt("preference.roulette.spins.count", count).commit();
    }

    public String getRouletteSpinDate() {
        // While nothing is stored, a fixed default date string is returned. The value is kept as
        // plain text in whatever format the caller writes.
        return this.prefs.getString("preference.roulette.spin.date.string", "2010-01-01");
    }

    public void setRouletteSpinDate(String date) {
        this.editor.putString("preference.roulette.spin.date.string", date).commit();
    }

    public int getSpecialCollectionRewardCursor() {
        return this.prefs.getInt("preference.special.collection.reward.cursor", 0);
    }

    public void setSpecialCollectionRewardCursor(int cursor) {
        this.editor.putInt("preference.special.collection.reward.cursor", cursor).commit();
    }

    public boolean isShowGooglePlusRestoreDialog() {
        return this.prefs.getBoolean("preference.show.google.plus.restore.dialog", false);
    }

    public void setShowGooglePlusRestoreDialog(boolean show) {
        this.editor.putBoolean("preference.show.google.plus.restore.dialog", show).commit();
    }

    public boolean isShowGooglePlusConnectDialog() {
        return this.prefs.getBoolean("preference.show.google.plus.connect.dialog", false);
    }

    public void setShowGooglePlusConnectDialog(boolean show) {
        this.editor.putBoolean("preference.show.google.plus.connect.dialog", show).commit();
    }

    public boolean isShowBreedInfoDialog() {
        return this.prefs.getBoolean("preference.show.breed.info.dialog", false);
    }

    public void setShowBreedInfoDialog(boolean show) {
        this.editor.putBoolean("preference.show.breed.info.dialog", show).commit();
    }

    public String getRacingPlayed() {
        // Empty string while never stored. RaceManager.loadParrotList() sends this value with the
        // opponent list request.
        return this.prefs.getString("preference.racing.played", "");
    }

    public boolean isShowRacingTutorialDialog() {
        return this.prefs.getBoolean("preference.show.racing.tutorial.dialog", false);
    }

    public void setShowRacingTutorialDialog(boolean show) {
        this.editor.putBoolean("preference.show.racing.tutorial.dialog", show).commit();
    }

    public void setVersionCode(int code) {
        this.editor.putInt("preferince.version.code", code).commit();
    }

    public int getVersionCode() {
        return this.prefs.getInt("preferince.version.code", 1);
    }

    public String getUtmSource() {
        return this.prefs.getString("preference.utm.source", "");
    }

    public void setUtmSource(String utmSource) {
        this.editor.putString("preference.utm.source", utmSource).commit();
    }

    public String getUtmMedium() {
        return this.prefs.getString("preference.utm.medium", "");
    }

    public void setUtmMedium(String medium) {
        this.editor.putString("preference.utm.medium", medium).commit();
    }

    public String getUtmContent() {
        return this.prefs.getString("preference.utm.content", "");
    }

    public void setUtmContent(String utmContent) {
        this.editor.putString("preference.utm.content", utmContent).commit();
    }

    public String getUtmReferrer() {
        return this.prefs.getString("preference.utm.referrer", "");
    }

    public void setUtmReferrer(String referrer) {
        this.editor.putString("preference.utm.referrer", referrer).commit();
    }

    public void setInterstitialAdCount(int slot, int count) {
        // Keeps one counter per slot because the key ends in the slot number; each counter
        // defaults to 0.
        this.editor.putInt("preference.interstatial.ad.count." + slot, count).commit();
    }

    public int getInterstitialAdCount(int slot) {
        return this.prefs.getInt("preference.interstatial.ad.count." + slot, 0);
    }

    public void setInterstitialAdServed(int row, boolean served) {
        // Uses the same numbered-key scheme as the counters: the setter's row and the getter's
        // slot fill the same key suffix.
        this.editor.putBoolean("preference.interstatial.ad.served." + row, served).commit();
    }

    public boolean isInterstitialAdServed(int slot) {
        return this.prefs.getBoolean("preference.interstatial.ad.served." + slot, false);
    }

    /** progress towards a goal's target; 0 until set */
    public int getGoalProgress(int goalId) {
        return this.prefs.getInt("preference.goal.progress." + goalId, 0);
    }

    public void setGoalProgress(int goalId, int progress) {
        this.editor.putInt("preference.goal.progress." + goalId, progress).commit();
    }

    /** how many of a collectible were collected; 0 until set */
    public int getCollectedCount(int itemId) {
        return this.prefs.getInt("preference.collected." + itemId, 0);
    }

    public void setCollectedCount(int itemId, int count) {
        this.editor.putInt("preference.collected." + itemId, count).commit();
    }

    public void setSocialinId(String socialinId) {
        this.editor.putString("preference.socialin.id", socialinId).commit();
    }

    public void setLoggedIn(boolean loggedIn) {
        this.editor.putBoolean("preference.logged.in", loggedIn).commit();
    }

    public void setRegistered(boolean registered) {
        this.editor.putBoolean("preference.registered", registered).commit();
    }
}
