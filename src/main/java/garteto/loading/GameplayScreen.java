package garteto.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calnoria.android.game.ponygame.BirdGame;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.actors.EggActor;
import garteto.actors.BabyBirdActor;
import garteto.api.ApiClient;
import garteto.birds.ShuffleBoard;
import garteto.cache.CageResources;
import garteto.dialog.EasterIntroDialog;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.model.Bird;
import garteto.model.Cage;
import garteto.model.CageItem;
import garteto.model.Player;
import garteto.model.UserProfile;
import garteto.network.LocalStore;
import garteto.stage.GameStage;
import garteto.util.ScreenInfo;

import org.json.JSONObject;

/**
 * The gameplay screen (BirdGame screen 2): the cage scene GameStage, the atlases, skeletons and
 * particle effects its actors use, and the loading of the player's and friends' cages onto it.
 * The first show puts the player's current cage (its resources loaded by LoadingScreen) on the
 * stage; later cages come through loadUserCage, loadFriendCage and refreshCage.
 */
public class GameplayScreen implements Screen {
	public static GameplayScreen instance;
	public static AtlasCache atlasCache = new AtlasCache();
	public static EffectsLayer effectsLayer = new EffectsLayer();
	public static Sounds sounds = new Sounds();
	/** a sound per bird of the cage; a bird leaving the cage takes its entry along */
	public static HashMap birdSounds = new HashMap();

	/** the cage's track: the loading screen's own, so that one track plays and the music toggle stops it */
	public Music music = garteto.manager.SoundManager.getInstance().getMusic("normalsoundtrack");
	public TextureRegion imageRegion;
	public String cleanSound = "clean";
	/** the pony atlases by Bird.birdId */
	public HashMap<String, TextureAtlas> birdAtlases = new HashMap<String, TextureAtlas>();
	public boolean creatureCountsLoaded;
	public CageTask cageRefresh = new CageTask();
	public CageTask cageUpdate = new CageTask();
	public CageListener cageListener;
	GameStage stage;
	/** the player's own cages and gardens, as a profile like a friend's */
	UserProfile ownProfile = new UserProfile();
	/** the profile whose cage is on the stage */
	private UserProfile shownProfile;
	/** the theme id of the cage on the stage, "" before the first */
	private String themeId = "";
	private HashMap<String, TextureAtlas.AtlasRegion> clothRegions = new HashMap<String, TextureAtlas.AtlasRegion>();

	public GameplayScreen() {
		instance = this;
		Player player = Session.getInstance().player;
		ownProfile.uid = player.userId;
		ownProfile.firstName = player.name;
		ownProfile.cageSlots = player.cages;
		ownProfile.gardenSlots = player.gardens;
		ownProfile.selectedIndex = player.currentCageIndex;
		stage = new GameStage(ScreenInfo.screenSize[1], ScreenInfo.screenSize[0], BirdGame.getInstance().itemsData, false);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(stage);
		if (stage.currentLevel == null) {
			// The first show: the cage comes on the next frame, then the session's requests.
			BirdGame.getInstance().postToGameLoop(new LoadOwnCageTask(this));
			BirdGame.getInstance().postToGameLoop(new StartSessionTask(this));
		} else {
			stage.resumeMusic();
		}
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
		effectsLayer.draw(stage.getBatch(), delta);
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void pause() {
		if (music != null) {
			music.pause();
		}
	}

	@Override
	public void resume() {
		stage.resumeMusic();
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		stage.stopMusic();
	}

	@Override
	public void dispose() {
		stage.disposeMusic();
		stage.dispose();
		for (TextureAtlas atlas : birdAtlases.values()) {
			atlas.dispose();
		}
		for (TextureAtlas atlas : atlasCache.atlases.values()) {
			atlas.dispose();
		}
		for (TextureAtlas.AtlasRegion region : clothRegions.values()) {
			region.getTexture().dispose();
		}
		birdAtlases.clear();
		atlasCache.atlases.clear();
		clothRegions.clear();
		instance = null;
	}

	/** puts the player's current cage on the stage; LoadingScreen has loaded its resources */
	void loadOwnCage() throws Exception {
		new UserCageLoader(this, ownProfile).run();
	}

	/**
	 * The session's start: the creature counts the shuffle board waits for, then the first-run
	 * tutorial or the account prompt, the gifts received, and the Easter intro until its item has
	 * been offered.
	 */
	void startSession() throws Exception {
		if (!creatureCountsLoaded) {
			ApiClient.loadCreatureCounts(new CreatureCountsCallback(this));
			// the shuffle board's rooms: whichever of the two answers comes second opens the board
			ShuffleBoard.loadRooms(Session.getInstance().player.level, 0);
		}
		Player player = Session.getInstance().player;
		AppPreferences prefs = AppPreferences.getInstance();
		if (prefs.isFirstTime()) {
			prefs.setFirstTime(false);
			if (player.config.tutorialEnabled) {
				BirdGame.getInstance().runOnUiThread(new ShowTutorialDialogTask(this));
			}
		} else if (player.level >= 5 && player.birdlandUserId.equals("") && !prefs.isShowGooglePlusConnectDialog()) {
			// the account prompt of level 5 (ConfirmDialog8ClickListener), once
			BirdGame.getInstance().runOnUiThread(new ShowConnectDialogTask(this));
		}
		// the friends' gifts of the user answer
		BirdGame.getInstance().mainActivity.showGifts(player.gifts);
		if (player.config.easterEnabled && !prefs.isSawEasterDialog()) {
			BirdGame.getInstance().runOnUiThread(new Runnable() {
				public void run() {
					EasterIntroDialog dialog = new EasterIntroDialog(BirdGame.getInstance().mainActivity);
					dialog.setGetItListener(new ItemClickListener(GameplayScreen.this, dialog));
					dialog.show();
				}
			});
		}
	}

	/** shows one of the player's cages, its contents asked anew */
	public void loadUserCage(String cageId) {
		ownProfile.selectSlot(cageId);
		cageUpdate.profile = ownProfile;
		ApiClient.loadCage(cageId, new CageLoadCallback(this, cageId));
	}

	/** visits a friend: its cage list, then its first cage */
	public void loadFriendCage(UserProfile friend) {
		if (!LocalStore.getInstance().isOnline()) {
			BirdGame.getInstance().runOnUiThread(new ShowNetworkDialogTask(this));
			return;
		}
		Session.getInstance().player.friend = friend;
		cageRefresh.profile = friend;
		ApiClient.loadCages(friend.uid, new CageInfoCallback(this, friend, null));
	}

	/** asks the contents of the cage on the stage anew and shows them */
	public void refreshCage() {
		cageRefresh.cage = stage.currentLevel;
		cageRefresh.profile = shownProfile;
		ApiClient.loadCage(stage.currentLevel.id, new CageRefreshCallback(this));
	}

	static Cage slot(UserProfile profile, int index) {
		return (profile.inGarden ? profile.gardenSlots : profile.cageSlots).get(index);
	}

	/**
	 * Puts a cage of the profile (a garden while inGarden) on the stage: its theme, its items and
	 * its birds. Runs on the game loop, with the cage's resources loaded.
	 */
	public void loadProfileCage(UserProfile profile, int index) throws Exception {
		Cage cage = slot(profile, index);
		ScreenInfo.mode = profile == ownProfile ? 1 : 2;
		shownProfile = profile;
		stage.clearStage();
		stage.setCage(cage);
		String theme = cage.themeImage.length() > 0 ? cage.themeImage : cage.backImage;
		String id = theme.substring(theme.lastIndexOf('/') + 1);
		id = id.indexOf('.') < 0 ? id : id.substring(0, id.indexOf('.'));
		stage.loadThemeTexture(theme, cage.themeEmbedded, themeId, id);
		themeId = id;
		for (CageItem item : cage.items) {
			if (atlasCache.atlases.containsKey(item.atlasKey)) {
				new LoadAtlasTask(this, item).run();
			} else {
				Cage.ItemEntry entry = cage.itemEntries.get(item.atlasKey);
				Cage.AtlasInfo info = new Cage.AtlasInfo();
				info.key = item.atlasKey;
				info.folder = entry.imageDir;
				info.internal = entry.embedded;
				new LoadTextureAtlasTask(this, info, item).run();
			}
		}
		for (Bird bird : cage.birds) {
			spawnBird(bird);
		}
		stage.setImageQuality(AppPreferences.getInstance().getImgQuality(1));
		if (ScreenInfo.mode == 1) {
			stage.restorePrize();
		}
		BirdGame.getInstance().postToGameLoop(new ShowBuildingTask(this, cage));
	}

	/** the pony atlas of the bird's kind, loaded once; null when its files are not there */
	public TextureAtlas getAtlas(Bird bird) {
		TextureAtlas atlas = birdAtlases.get(bird.birdId);
		if (atlas == null) {
			// a bundled pony's pack lies beside its skeleton, a downloaded one where CageResources put it
			FileHandle pack = bird.bundled
					? Gdx.files.internal(ScreenInfo.assetsPath + ScreenInfo.resolutionFolder + "/" + bird.typeId + "/pack")
					: Gdx.files.external("/Android/data/com.calnoria.ponygame/.cache/" + ScreenInfo.imagesRoot + "/" + bird.folder + "/pack");
			if (!pack.exists()) {
				return null;
			}
			atlas = new TextureAtlas(pack);
			birdAtlases.put(bird.birdId, atlas);
		}
		return atlas;
	}

	/** a worn item's image, downloaded by PonyActor.applyCloth into dress_up_items */
	public TextureAtlas.AtlasRegion getClothRegion(String id) {
		TextureAtlas.AtlasRegion region = clothRegions.get(id);
		if (region == null) {
			Texture texture = new Texture(Gdx.files.external("/Android/data/com.calnoria.ponygame/.cache/dress_up_items/" + id + ".png"));
			region = new TextureAtlas.AtlasRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
			clothRegions.put(id, region);
		}
		return region;
	}

	/** a pony skeleton: bundled ones from the assets, others from the cache */
	public SkeletonData loadSkeleton(String path, boolean bundled, AtlasAttachmentLoader loader, String variant) {
		return new SkeletonJson(loader).readSkeletonData(bundled ? Gdx.files.internal(path) : Gdx.files.external(path));
	}

	/** whether the special collection is at its last reward, so that collecting it ends it */
	public boolean isEnabled() {
		return AppPreferences.getInstance().getSpecialCollectionRewardCursor() >= Session.getInstance().player.config.easterMissionRewards.size() - 1;
	}

	/** puts the bird's actor on the stage: an egg, or a pony from baby on; false without its atlas */
	public boolean spawnBird(Bird bird) {
		if (getAtlas(bird) == null) {
			return false;
		}
		if (bird.growthStage == 1) {
			stage.spawnEgg(new EggActor(bird));
		} else {
			stage.spawnBabyBird(new BabyBirdActor(bird));
		}
		return true;
	}

	/** a new bird of the player's: its atlas, and its actor while the player's cage is shown */
	public void registerBird(Bird bird) {
		getAtlas(bird);
		if (ScreenInfo.mode == 1) {
			spawnBird(bird);
		}
	}

	public void addEffect(ParticleEffect effect) {
		effectsLayer.addEffect(effect);
	}

	public void removeEffect(ParticleEffect effect) {
		effectsLayer.removeEffect(effect);
	}

	/**
	 * A granted bird ({parrot, resources}) or item ({item, resources}), on the thread of the
	 * answer: the files are downloaded here and the actor added on the game loop. The item the
	 * Easter intro claims ("234", ItemClickListener) is then offered for purchase.
	 */
	public void handleItem(JSONObject json) {
		try {
			JSONObject resources = json.getJSONObject("resources");
			if (json.has("parrot")) {
				final Bird bird = new Bird(json.getJSONObject("parrot"));
				if (!birdAtlases.containsKey(bird.birdId) && !bird.fromEmbed) {
					CageResources.downloadBirdImages(resources);
				}
				BirdGame.getInstance().postToGameLoop(new Runnable() {
					public void run() {
						registerBird(bird);
						Session.getInstance().getCurrentCage().birds.add(bird);
						Session.getInstance().player.addBird(bird);
					}
				});
			} else {
				CageItem item = new CageItem(json.getJSONObject("item"));
				CageResources.downloadItemImages(resources);
				String image = resources.getJSONObject("item").getJSONArray("images").getString(0);
				Cage.AtlasInfo info = new Cage.AtlasInfo();
				info.key = item.atlasKey;
				info.folder = image.substring(0, image.lastIndexOf('/'));
				Session.getInstance().getCurrentCage().items.add(item);
				LoadTextureAtlasTask task = new LoadTextureAtlasTask(this, info, item);
				task.joining = true;
				BirdGame.getInstance().postToGameLoop(task);
				if (item.itemId.equals("234")) {
					BirdGame.getInstance().postToGameLoop(new PurchaseHandler(item));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			BirdGame.getInstance().runOnUiThread(new ShowRetryDialogTask(this));
		}
	}

	/** the item atlases by Cage.AtlasInfo key, shared by every cage */
	public static class AtlasCache {
		public HashMap<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();
	}

	/** the particle effects drawn over the cage, in the stage's coordinates */
	public static class EffectsLayer {
		private ArrayList<ParticleEffect> effects = new ArrayList<ParticleEffect>();

		public void addEffect(ParticleEffect effect) {
			if (!effects.contains(effect)) {
				effects.add(effect);
			}
		}

		public void removeEffect(ParticleEffect effect) {
			effects.remove(effect);
		}

		void draw(Batch batch, float delta) {
			batch.begin();
			for (int i = 0; i < effects.size(); i++) {
				effects.get(i).draw(batch, delta);
			}
			batch.end();
		}
	}

	/** the ids (snd/<id>.ogg) of the screen's sounds */
	public static class Sounds {
		public String click = "click";
	}

	/** told when a cage loaded by a loader is on the stage */
	public interface CageListener {
		void onCageLoaded();
	}

	/**
	 * Shows its cage (set by the answer that posts it) through the loader of its owner's profile,
	 * which fetches the resources the cage lacks first.
	 */
	public class CageTask implements Runnable {
		public Cage cage;
		UserProfile profile;

		public void run() {
			profile.selectSlot(cage.id);
			if (profile == ownProfile) {
				new UserCageLoader(GameplayScreen.this, profile).run();
			} else {
				new FriendCageLoader(GameplayScreen.this, profile).run();
			}
		}
	}

	/** loads the resources of a friend's selected cage, then FriendCageLoadTask shows it */
	public static class FriendCageLoader implements Runnable {
		GameplayScreen audioHolder;
		UserProfile profile;

		FriendCageLoader(GameplayScreen audioHolder, UserProfile profile) {
			this.audioHolder = audioHolder;
			this.profile = profile;
		}

		public void run() {
			CageResources.loadCageResourcesAsync(slot(profile, profile.selectedIndex), new FriendCageLoadListener(this), null);
		}
	}

	/** shows the player's selected cage, loading its resources first unless they are loaded */
	public static class UserCageLoader implements Runnable {
		GameplayScreen audioHolder;
		UserProfile profile;

		UserCageLoader(GameplayScreen audioHolder, UserProfile profile) {
			this.audioHolder = audioHolder;
			this.profile = profile;
		}

		public void run() {
			Cage cage = slot(profile, profile.selectedIndex);
			if (cage.loaded) {
				BirdGame.getInstance().postToGameLoop(new LoadedUserCageTask(this));
			} else {
				CageResources.loadCageResourcesAsync(cage, new UserCageLoadListener(this), null);
			}
		}
	}

	/** offers the purchase of an item once its actor is on the stage */
	public class PurchaseHandler implements Runnable {
		private final CageItem item;

		PurchaseHandler(CageItem item) {
			this.item = item;
		}

		public void run() {
			BirdGame.getInstance().runOnUiThread(new PurchaseTask(this, stage.findItemById(item.id)));
		}
	}
}
