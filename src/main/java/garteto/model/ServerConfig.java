/*
 * Holds the game's tuning values as sent by the server. The constructor reads one JSON object into
 * rewards, prices, level thresholds, shop packages, event settings, probability tables and cage
 * and garden configs. Keys read with get-style calls are required and throw JSONException, which
 * aborts construction; opt-style reads fall back to defaults. Several arrays have sizes fixed at
 * declaration and are filled in place by index. getAvailableCage combines the parsed cage list
 * with the session player's level and bird count to pick the next cage to offer.
 */
package garteto.model;

import android.util.SparseArray;

import java.util.ArrayList;

import garteto.manager.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfig {

	/**
	 * Values from the "leveling" array, in the same order; replaced by a new array sized to the
	 * server's list.
	 */
	public int[] levels;

	/**
	 * This initial true never survives construction: the constructor sets it from
	 * send_notifications with no fallback, so a missing key gives 0 and thus false.
	 */
	public boolean notificationsEnabled = true;
	public boolean shufflingEnabled;
	public boolean extraCurrencyEnabled;
	public String extraCurrencyName;

	public int chestMoney;
	public int chestExp;
	public int friendChestMoney;
	public int friendChestExp;

	public int happyMoney;
	public int happyExp;
	public int friendHappyMoney;
	public int friendHappyExp;

	public int hungerMoney;
	public int hungerExp;

	public int musicChargeMoney;
	public int musicChargeExp;

	/**
	 * Read with getDouble and narrowed to float, so fractional server values are kept.
	 */
	public float feederMoney;
	public float feederMoneyFriend;

	public int feederExp;
	public int feederExpFriend;

	public int cleanCageMoney;
	public int cleanCageExp;
	public int cleanCageMoneyRepeat;
	public int cleanCageExpRepeat;

	public int breedingExp;
	public int buyParrotExp;
	public int buyItemExp;
	
	public int freeCrossBreedingCount;
	/**
	 * This field and extraCurrencyClaimProbability are only read when extraCurrencyEnabled is
	 * true; otherwise both stay 0.
	 */
	public int extraCurrencyClaimAmount;
	public int extraCurrencyClaimProbability;

	public float happySpeed;
	public float hungerSpeed;

	public int inviteBonus;
	
	/**
	 * Keyed by the numeric key names of the "specie" object, with the matching string values.
	 */
	public SparseArray<String> species = new SparseArray<String>();
	public ArrayList<String> walkBirdSpecies = new ArrayList<String>();
	
	/**
	 * Each config's index is its position in this list, counted from 0 separately from gardens.
	 */
	public ArrayList<CageConfig> cages = new ArrayList<CageConfig>();
	public ArrayList<CageConfig> gardens = new ArrayList<CageConfig>();
	/**
	 * Each row has three ints in an order that swaps the server's first two entries; the whole
	 * array stays null when payment_packages has no "feather" list, and the same holds for coin
	 * and extra currency packages.
	 */
	public int[][] featherPackages;
	public int[][] coinPackages;
	public int[][] extraCurrencyPackages;
	
	/**
	 * The constructor replaces this with a fresh array of four when coin_skus is present: a
	 * shorter server list leaves the remaining slots null, and one longer than four throws
	 * ArrayIndexOutOfBoundsException; featherSkus follows the same rule.
	 */
	public String[] coinSkus = new String[]{"coin_opt_1", "coin_opt_2", "coin_opt_3", "coin_opt_4"};
	public String[] featherSkus = new String[]{"bone_opt_1", "bone_opt_2", "bone_op_3", "bone_opt_4"};
	/**
	 * The constructor never assigns this array, so it always keeps these four defaults.
	 */
	public String[] extraOptions = new String[]{"extra_opt_1", "extra_opt_2", "extra_op_3", "extra_opt_4"};
	/**
	 * Stays null when easter_gifts has no "birds" list; easterItems behaves the same for "items".
	 */
	public int[] easterBirds;
	public int[] easterItems;
	public int    easterCoin;
	public int    easterFeather;
	public int    easterExtraCurrency;
	public int[] giftProbabilities;
	
	public ArrayList<Elixir> elixirs = new ArrayList<Elixir>();
	
	/**
	 * Fixed at twelve slots; roulette_staff fills them from index 0, leaving unfilled slots at 0,
	 * and a longer list throws ArrayIndexOutOfBoundsException.
	 */
	public int[] rouletteStaff = new int[12];
	public ArrayList<CombineRecipe> rouletteCombinations = new ArrayList<CombineRecipe>();
	
	/**
	 * Overwritten from allow_sharing with no fallback, so a missing key makes this false.
	 */
	public boolean sharingAllowed = true; 
	
	public int shopItemsVersion = 0;
	public int goalListVersion = 0;
	public int collectionsVersion = 0;
	public int itemsDataVersion = 0;
	public boolean showGoals = false;
	/**
	 * The constructor keeps 5 whenever goal_limit is missing or 0.
	 */
	public int goalLimit = 5;
	public boolean showCollections = false;
	public boolean showRoulette = false;
	public int rouletteFreeSpins = 0;
	public int rouletteSpinFeather = 0;
	public boolean newGamePlayButtonShown = false;
	public String newGamePlayButtonAction = "";
	public int easterClaimFeather;
	public String newGameTitle = "";
	public boolean newGameAnimatedButtonShown = false;
	public String newGameAnimatedButtonAction = "";
	public String newGameAnimatedButtonPack = "";
	public String newGameAnimatedButtonIcon = "";
	public String newGameAnimatedButtonPackage = "";
	public int fishUnlockFeather = 0;
	public int itemUnlockFeather = 0;
	public int themeUnlockFeather = 0;
	public int dressUnlockFeather = 0;
	/**
	 * Static, so every ServerConfig construction overwrites the single value shared by all
	 * instances; giftBoxId below works the same way.
	 */
	public static boolean packageDialogEnabled = false;
	/**
	 * clear_local_cache falls back to 1, so a missing key makes this true, not the false declared
	 * here.
	 */
	public boolean clearLocalCache = false;
	public boolean halloweenEnabled = false;
	public int halloweenCandyDelay = 1;
	/**
	 * These defaults never survive construction, because halloween_candies_probabilites is
	 * required and its array replaces this one at the server's length; easterEggProbabilities is
	 * handled the same way.
	 */
	public int[] halloweenCandyProbabilities = {10, 20, 30, 40, 50};
	public boolean easterEnabled = false;
	public int easterEggDelay = 1;
	public static int giftBoxId;
	public int[] easterEggProbabilities = {10, 20, 30, 40, 50};
	
	public ArrayList<PackageData> packageItems = new ArrayList<PackageData>();
	public ArrayList<EasterMissionReward> easterMissionRewards = new ArrayList<EasterMissionReward>();
	
	public boolean alarmNotificationEnabled = true;
	/**
	 * alarm_repeate_interval is read with no fallback, so a missing key sets 0 rather than keeping
	 * 14400.
	 */
	public int alarmRepeatInterval = 14400;
	public String newItemsTabName;
	public boolean newTabEnabled = false;
	
	public String background = "";
	
	
	
	public int paypalApiKey = 1;
	public int oysterClaimFeather = 0;
	public int oysterProduceTime = 0;
	public ArrayList<RacingReward> racingRewards = new ArrayList<RacingReward>();
	/**
	 * Slots hold coin, feather and extra_currency in that order; each missing key in
	 * racing_reward_probability sets its slot to 0, not 33 or 34.
	 */
	public int[] racingRewardProbabilities = new int[]{33, 33, 34}; // 33 33 34
	/**
	 * The racing money arrays keep their declared lengths of five, four and two: a shorter server
	 * list leaves the tail at these defaults, and a longer one throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int[] racingCoinProbabilities =  {20, 20, 20, 20, 20};
	public int[] racingFeatherProbabilities = {25, 25, 25, 25};
	public int[] racingExtraCurrencyProbabilities = {50, 50};

	/**
	 * tutorial_flag falls back to 1, so this stays true when the key is missing; bannerShown
	 * behaves the same with show_banner.
	 */
	public boolean tutorialEnabled = true;
	public boolean sendHandledErrors = true;
	public boolean bannerShown = true;
	public boolean giftsEnabled = false;
	/**
	 * The constructor sets this, coinDiscountShown and extraCurrencyDiscountShown with a fallback
	 * of 0, so a missing key makes each false despite these initial values.
	 */
	public boolean featherDiscountShown = true;
	
	public boolean coinDiscountShown = true;
	public boolean extraCurrencyDiscountShown = false;
	public boolean discountBadgeShown = false;
	public int discountBadgeValue = 0;
	public int easterGiftDelayForFriend = 1;
	
	public ServerConfig(JSONObject data) throws JSONException {

		// levels
		JSONArray levs = data.getJSONArray("leveling");
		levels = new int[levs.length()];
		for (int i = 0; i < levs.length(); i++) {
			levels[i] = levs.getInt(i);
		}

		
		// Flags read as "== 1" treat any other number, for example 2, as false.
		notificationsEnabled = data.optInt("send_notifications") == 1;
			shufflingEnabled = data.optInt("shuffling_enabled") == 1 ;
			extraCurrencyEnabled = data.optInt("extra_currency_enabled", 0) == 1 ;
			extraCurrencyName = data.optString("extra_currency_name");
			// From here each getInt key is required; the first missing one throws and leaves the
			// object half filled.
			chestMoney = data.getInt("chest_money");
            chestExp = data.getInt("chest_exp");

            friendChestMoney = data.getInt("friend_chest_money");
            friendChestExp = data.getInt("friend_chest_exp");

            happyMoney = data.getInt("happy_money");
            happyExp = data.getInt("happy_exp");

            friendHappyMoney = data.getInt("friend_happy_money");
            friendHappyExp  = data.getInt("friend_happy_exp");

            hungerMoney = data.getInt("hunger_money");
            hungerExp = data.getInt("hunger_exp");

            musicChargeMoney = data.getInt("music_charge_money");
            musicChargeExp = data.getInt("music_charge_exp");


            feederMoney = (float) data.getDouble("feeder_money");
            feederMoneyFriend = (float) data.getDouble("feeder_money_friend");
            
            feederExp = data.getInt("feeder_exp");
            feederExpFriend = data.getInt("feeder_exp_friend");
            
            cleanCageMoney = data.getInt("clean_cage_money");
            cleanCageExp = data.getInt("clean_cage_exp");

            // The repeat rewards have keys of their own; without them a repeat pays as the first
            // time.
            cleanCageMoneyRepeat = data.optInt("clean_cage_money_repeat", cleanCageMoney);
            cleanCageExpRepeat = data.optInt("clean_cage_exp_repeat", cleanCageExp);
            
            breedingExp = data.getInt("breeding_exp");
            
            buyParrotExp = data.getInt("buy_parrot_exp");
            buyItemExp = data.getInt("buy_item_exp");
            
            // speed_up_money and speed_up_time are required ints stored in float fields declared
            // further down.
            speedUpMoney = data.getInt("speed_up_money");
            speedUpTime = data.getInt("speed_up_time");
            
            crossBreedingPrice = data.getInt("cross_breeding_price");
            crossBreedingExp = data.getInt("cross_breeding_exp");
            // Kept as the raw int from enable_cross_breeding rather than turned into a boolean.
            crossBreedingEnabled = data.getInt("enable_cross_breeding");
            freeCrossBreedingCount = data.getInt("free_cross_breeding_count");
            
            if (extraCurrencyEnabled)
            {
                extraCurrencyClaimAmount = data.optInt("extra_currency_claim_amount");
                extraCurrencyClaimProbability = data.optInt("extra_currency_claim_prob");
            }

            JSONObject species = data.getJSONObject("specie");
            // For an empty object names() returns null, but the loop then runs zero times and
            // never touches it.
            JSONArray names = species.names();
            for(int i = 0; i < species.length(); i++){
                // getInt parses each key name as a number, so {"3":"x"} stores "x" under 3; a
                // non-numeric key throws JSONException.
                this.species.put(names.getInt(i), species.getString(names.getString(i)));
            }

            JSONArray walkBirdSpecies = data.getJSONArray("walk_birds_species");
            for(int i = 0; i < walkBirdSpecies.length(); i++){
                this.walkBirdSpecies.add(walkBirdSpecies.getString(i));
            }
            
            
            JSONArray elixs = data.getJSONArray("elixir");
            for(int i = 0; i < elixs.length(); i++) {
            	Elixir e = new Elixir();
            	// The cast throws ClassCastException, not JSONException, if an entry is not an
            	// object.
            	JSONObject jsonObject = (JSONObject) elixs.get(i); 
            	e.id 			= jsonObject.getInt("id");
            	e.name 			= jsonObject.getString("name");
            	e.price 		= jsonObject.getInt("price");
            	e.description 	= jsonObject.getString("description");
            	elixirs.add(e);
            }
            
            
            
            happySpeed = (float) data.getDouble("happy_speed");
            hungerSpeed = (float) data.getDouble("hunger_speed");
            
            inviteBonus = data.getInt("invite_bonus");

            
            JSONArray cages = data.getJSONArray("cages");
            for (int i = 0; i < cages.length(); i++) {
            	JSONObject o = cages.getJSONObject(i);
            	CageConfig cc = new CageConfig(o);
            	// Set after construction because the CageConfig constructor only reads level,
            	// price and type.
            	cc.index = i;
            	this.cages.add(cc);
            }
            
            JSONArray gardens = data.getJSONArray("gardens");
            for (int i = 0; i < gardens.length(); i++) {
            	JSONObject o = gardens.getJSONObject(i);
            	CageConfig cc = new CageConfig(o);
            	cc.index = i;
            	this.gardens.add(cc);
            }
            
            // Any nonzero value turns these flags on, unlike the "== 1" checks elsewhere.
            featherDiscountShown = data.optInt("show_discount_on_feather_package", 0) == 0 ? false : true;
            coinDiscountShown = data.optInt("show_discount_on_coin_package", 0) == 0 ? false : true;
            extraCurrencyDiscountShown = data.optInt("show_discount_on_extra_currency_package", 0) == 0 ? false : true;
            discountBadgeShown = data.optInt("show_discount_badge", 0) == 0 ? false : true;
            discountBadgeValue = data.optInt("discount_badge_value", 0);
            
            // payment_packages itself is required, but each list inside it is optional.
            JSONObject packages = data.getJSONObject("payment_packages");
            if (packages.has("feather")) {
            	JSONArray packs = packages.getJSONArray("feather");
            	featherPackages = new int[packs.length()][3];
                for (int i = 0; i < packs.length(); i++) {
                	featherPackages[i][0] = packs.getJSONArray(i).getInt(1);
                	// A server row [a, b, c] is stored as {b, a, c}; for example [100, 5, 10]
                	// becomes {5, 100, 10}.
                	featherPackages[i][1] = packs.getJSONArray(i).getInt(0);
                	featherPackages[i][2] = packs.getJSONArray(i).getInt(2);
                }
            }
            
            if (packages.has("coin")) {
            	JSONArray packs = packages.getJSONArray("coin");
            	coinPackages = new int[packs.length()][3];
                for (int i = 0; i < packs.length(); i++) {
                	coinPackages[i][0] = packs.getJSONArray(i).getInt(1);
                	coinPackages[i][1] = packs.getJSONArray(i).getInt(0);
                	coinPackages[i][2] = packs.getJSONArray(i).getInt(2);
                }
            }
            
            if(packages.has("coin_skus")) {
            	JSONArray skus = packages.getJSONArray("coin_skus");
            	// A fresh array is allocated, so a key with fewer than four entries does not keep
            	// the remaining defaults.
            	coinSkus = new String[4];
            	for (int i = 0; i < skus.length(); i++) {
            		coinSkus[i] = skus.getString(i);
            	}
            }
            
            if(packages.has("feather_skus")) {
            	JSONArray skus = packages.getJSONArray("feather_skus");
            	featherSkus = new String[4];
            	for (int i = 0; i < skus.length(); i++) {
            		featherSkus[i] = skus.getString(i);
            	}
            }
            
            if (packages.has("extra_currency")) {
            	JSONArray opts = packages.getJSONArray("extra_currency");
            	extraCurrencyPackages = new int[opts.length()][3];
            	for (int i = 0; i < opts.length(); i++) {
            		extraCurrencyPackages[i][0] = opts.getJSONArray(i).getInt(1);
                	extraCurrencyPackages[i][1] = opts.getJSONArray(i).getInt(0);
                	extraCurrencyPackages[i][2] = opts.getJSONArray(i).getInt(2);
            	}
            }
            
            // fill easter gift
            JSONObject easterGifts = data.getJSONObject("easter_gifts");
            // Every easter gift kind is optional: absent arrays stay null and absent amounts stay
            // 0.
            if (easterGifts.has("birds")) {
            	JSONArray birds = easterGifts.getJSONArray("birds");
            	easterBirds = new int[birds.length()];
            	for(int i = 0; i < birds.length(); i++) {
            		easterBirds[i] = birds.getInt(i);
            	}
            }
            if (easterGifts.has("items")) {
            	JSONArray items = easterGifts.getJSONArray("items");
            	easterItems = new int[items.length()];
            	for(int i = 0; i < items.length(); i++) {
            		easterItems[i] = items.getInt(i);
            	}
            }
            
            if (easterGifts.has("coin")) {
            	easterCoin = easterGifts.getInt("coin");
            }
            if (easterGifts.has("feather")) {
            	easterFeather = easterGifts.getInt("feather");
            }
            if (easterGifts.has("extra_currency")) {
            	easterExtraCurrency = easterGifts.getInt("extra_currency");
            }
            
            // fill gift probabilities
            JSONObject probablities = data.getJSONObject("gifts_probability");
            // The slots are fixed: birds 0, items 1, coin 2, feather 3, extra_currency 4. A kind the
            // object does not list keeps 0.
            giftProbabilities = new int[5];
            if (probablities.has("birds")) {
            	giftProbabilities[0] = probablities.getInt("birds");
            }
            if (probablities.has("items")) {
            	giftProbabilities[1] = probablities.getInt("items");
            }
            if (probablities.has("coin")) {
            	giftProbabilities[2] = probablities.getInt("coin");
            }
            if (probablities.has("feather")) {
            	giftProbabilities[3] = probablities.getInt("feather");
            }
            // The extra currency share is ignored unless extraCurrencyEnabled, so its slot stays 0
            // even when the key is sent.
            if (extraCurrencyEnabled && probablities.has("extra_currency")) {
            	giftProbabilities[4] = probablities.getInt("extra_currency");
            }
            
            // load roulette staff
            JSONArray roulettearr = data.getJSONArray("roulette_staff");
            for(int i = 0; i < roulettearr.length(); ++i) {
            	rouletteStaff[i] = roulettearr.getInt(i);
            }
            JSONArray combinations = data.getJSONArray("roulette_combination");
            for(int i = 0; i < combinations.length(); ++i) {
            	// The cast throws ClassCastException if an entry is not a JSON object.
            	rouletteCombinations.add(new CombineRecipe((JSONObject) combinations.get(i)));
            }
            
            sharingAllowed = data.optInt("allow_sharing") == 1;
            shopItemsVersion = data.optInt("shop_items_version");
            // Missing or 0 gives 5; a value of 8 gives 8.
            goalLimit = data.optInt("goal_limit") == 0 ? 5 : data.optInt("goal_limit");
            goalListVersion = data.optInt("goal_list_version");
            showGoals = data.optInt("show_goals1") == 1;
            collectionsVersion = data.optInt("collections_version");
            showCollections = data.optInt("show_collections") == 1;
            
            showRoulette = data.optInt("show_roulette") == 1;
            rouletteFreeSpins = data.optInt("roulette_free_spins");
            rouletteSpinFeather = data.optInt("roulette_spin_feather");
            
            showFishDialog = data.optInt("show_fish_dialog") == 1;
            fishUrl = data.optString("fish_url");
            
            showTapjoyPromo = data.optInt("show_promo_tapjoy") == 1;
            showAds = data.optInt("show_ads1") == 1;
            tutorialEnabled = data.optInt("tutorial_flag", 1) == 1;
            sendHandledErrors = data.optInt("send_handled_errors") == 1;
            bannerShown = data.optInt("show_banner", 1) == 1;
            // Falls back to 1, so a missing clear_local_cache turns cache clearing on.
            clearLocalCache = data.optInt("clear_local_cache", 1) == 1;
            
            giftsEnabled = data.optInt("enable_gifts", 0) == 1;
            easterGiftDelayForFriend = data.optInt("easter_gift_delay_for_friend", 1);
            itemsDataVersion = data.optInt("items_data_version", 0);
            // Stored as the raw int; 0 when the key is missing.
            updateDialogShown =	data.optInt("show_update_dialog");
            updateVersion = data.optInt("update_version");
            updateDialogText = data.optString("update_dialog_text");
           	updateDialogUrl = data.optString("update_dialog_url");
           	
           	// instant_grow_feather falls back to 1, not 0.
           	instantGrowFeather = data.optInt("instant_grow_feather", 1);
           	paypalApiKey = data.optInt("paypal_api_key", 1);
			oysterClaimFeather = data.optInt("oyster_claim_feather");
			oysterProduceTime = data.optInt("oyster_produce_time");
           	fishUnlockFeather = data.optInt("fish_unlock_feather", 0);
			itemUnlockFeather = data.optInt("item_unlock_feather", 0);
			themeUnlockFeather = data.optInt("theme_unlock_feather", 0);
			dressUnlockFeather = data.optInt("dress_unlock_feather", 0);
			alarmNotificationEnabled = data.optInt("set_notification_alarm") == 1;
			// No fallback here, so a missing key sets 0.
			alarmRepeatInterval = data.optInt("alarm_repeate_interval");
			newItemsTabName = data.optString("new_items_tab_name");
			newTabEnabled = data.optInt("enable_new_tab") == 1;
			easterClaimFeather = data.optInt("easter_claim_feather");
			newGamePlayButtonShown = data.optInt("show_newgame_playbutton") == 1;
			newGamePlayButtonAction = data.optString("newgame_playbutton_action");
			newGameTitle = data.optString("newgame_title");
			newGameAnimatedButtonShown = data.optInt("show_newgame_animatedplaybutton") == 1;
			newGameAnimatedButtonAction = data.optString("newgame_animatedplaybutton_action");
			newGameAnimatedButtonPack = data.optString("newgame_animatedplaybutton_pack");
			newGameAnimatedButtonIcon = data.optString("newgame_animatedplaybutton_icon");
			newGameAnimatedButtonPackage = data.optString("newgame_animatedplaybutton_package");
            
			halloweenEnabled = data.optInt("enable_halloween", 0) == 1;
			halloweenCandyDelay = data.optInt("hallowen_candy_delay", 1);
			easterEnabled = data.optInt("enable_easter", 0) == 1;
			easterEggDelay = data.optInt("easter_egg_delay", 1);
			
			// Static field, shared by every instance and overwritten on each construction.
			giftBoxId = data.optInt("gift_box_id", 1);
			// Required array; its length sets the new array's length.
			JSONArray candyProbabilities = data.getJSONArray("halloween_candies_probabilites");
			halloweenCandyProbabilities = new int[candyProbabilities.length()];
			for(int i = 0; i < candyProbabilities.length(); ++i) {
				halloweenCandyProbabilities[i] = candyProbabilities.getInt(i);
			}
			
			JSONArray easterProbabilities = data.getJSONArray("easter_eggs_probabilites");
			easterEggProbabilities = new int[easterProbabilities.length()];
			for(int i = 0; i < easterProbabilities.length(); ++i) {
				easterEggProbabilities[i] = easterProbabilities.getInt(i);
			}
			
			JSONObject mission_rewards = data.getJSONObject("easter_mission_rewards");
			if (mission_rewards.has("items")) {
				JSONArray easterItems = mission_rewards.getJSONArray("items");
				// Each item id is wrapped in a new object {"Item": id} before it is handed to
				// EasterMissionReward.
				for (int i = 0; i < easterItems.length(); ++i) {
					JSONObject jsonData = new JSONObject();
					jsonData.put("Item", easterItems.getInt(i));
            		EasterMissionReward emReward = new EasterMissionReward(jsonData);
            		easterMissionRewards.add(emReward);
            	}
			}
			
			// package_stuff is required; its birds, items and themes are appended to packageItems
			// in that order, each tagged with its kind.
			JSONObject packageStuff = data.getJSONObject("package_stuff");
			if (packageStuff.has("birds")) {
				JSONArray birds = packageStuff.getJSONArray("birds");
				for (int i = 0; i < birds.length(); ++i) {
            		PackageData bData = new PackageData(birds.getInt(i), "bird");
            		packageItems.add(bData);
            	}
			}
			if (packageStuff.has("items")) {
				JSONArray items = packageStuff.getJSONArray("items");
				for (int i = 0; i < items.length(); ++i) {
            		PackageData bData = new PackageData(items.getInt(i), "item");
            		packageItems.add(bData);
            	}
			}
			if (packageStuff.has("themes")) {
				JSONArray themes = packageStuff.getJSONArray("themes");
				for (int i = 0; i < themes.length(); ++i) {
            		PackageData bData = new PackageData(themes.getInt(i), "theme");
            		packageItems.add(bData);
            	}
			}
			if (packageStuff.has("background")) {
				// The cast throws ClassCastException if "background" is not a string.
				background = (String) packageStuff.get("background");
			}
			packageDialogEnabled = data.optInt("enable_package_dialog", 0) == 1;
			
	        JSONObject rewards = data.getJSONObject("racing_rewards");
	        // Entries are fetched by the keys "1" to n, where n is the object's size, so three
	        // entries are read as "1", "2", "3" in that order; any gap or other key name makes
	        // getJSONObject throw.
	        for (int i = 0; i < rewards.length(); ++i) {
	        	RacingReward reward = new RacingReward(rewards.getJSONObject(String.valueOf(i + 1)));
	        	racingRewards.add(reward);
	        }
	        
	        JSONObject racingProbs = data.getJSONObject("racing_reward_probability");
	        // A missing key gives 0 in that slot.
	        racingRewardProbabilities[0] = racingProbs.optInt("coin", 0);
	        racingRewardProbabilities[1] = racingProbs.optInt("feather", 0);
	        racingRewardProbabilities[2] = racingProbs.optInt("extra_currency", 0);
	        
	        // All three arrays are required; non-numeric entries inside them become 0.
	        JSONObject mProbs = data.getJSONObject("racing_reward_money_probability");
	        JSONArray coinProbs = mProbs.getJSONArray("coin");
	        JSONArray featherProbs = mProbs.getJSONArray("feather");
	        JSONArray extraCurrencyProbs = mProbs.getJSONArray("extra_currency");
	        
	        for (int i = 0; i < coinProbs.length(); ++i) {
	        	racingCoinProbabilities[i] = coinProbs.optInt(i, 0);
	        }
	        
	        for (int i = 0; i < featherProbs.length(); ++i) {
	        	racingFeatherProbabilities[i] = featherProbs.optInt(i, 0);
	        }
	        
	        for (int i = 0; i < extraCurrencyProbs.length(); ++i) {
	        	racingExtraCurrencyProbabilities[i] = extraCurrencyProbs.optInt(i, 0);
	        }

	        // Shop unlock levels, feature switches and cage limits
	        backgroundLevel = data.optInt("background_unlock_level");
	        themeLevel = data.optInt("theme_unlock_level");
	        boosterLevel = data.optInt("booster_unlock_level");
	        avatarLevel = data.optInt("avatar_unlock_level");
	        basketsEnabled = data.optInt("enable_baskets") == 1;
	        collectRewardsEnabled = data.optInt("enable_collect_rewards") == 1;
	        creatureRewardsEnabled = data.optInt("enable_creature_rewards") == 1;
	        subscribed = data.optInt("subscribed") == 1;
	        extraCost = data.optInt("extra_cost");
	        // Falls back to 10 when max_birds is missing, and maxBirdTypes falls back to 7.
	        maxBirds = data.optInt("max_birds", 10);
	        maxBirdTypes = data.optInt("max_bird_types", 7);
	}
	
	/**
	 * Cage 0 is never offered. The loop returns the first cage from index 1 whose level is at or
	 * below the player's and whose index is at least the player's bird count. For example, with 2
	 * birds at level 5 and cage levels [0, 0, 3, 6], index 1 is skipped because 1 is not above 1,
	 * and index 2 is returned. Returns null when no cage qualifies. Needs Session's player to be
	 * set.
	 */
	public CageConfig getAvailableCage() {

		int level = Session.getInstance().player.level;
		CageConfig cfg = null;
		
		for (int i = 1; i < cages.size(); i++) {
			CageConfig cc = cages.get(i);
			if (cc.level <= level){
				if( i > (Session.getInstance().player.birds.size()-1)){
					cfg = cc;
					break;
				}
			}
		}
		
		return cfg;
	}
	
	/**
	 * An inner, non-static class, so each instance belongs to a ServerConfig; both the cage and
	 * garden lists are built from it.
	 */
	public class CageConfig {
		public int price;
		public int level;
		public int index;
		
		private int currencyType = 1;
		
		
		public CageConfig(JSONObject cageJson) throws JSONException {
			level = cageJson.getInt("level");
			price = cageJson.getInt("price");
			
			// "type" is required; setCurrencyType maps "coin" to 1 and any other string to 2.
			setCurrencyType(cageJson.getString("type"));
		}
		
		public void setCurrencyType(String type){
			if (type.equals("coin")){
				currencyType = 1;
			}else{
				currencyType = 2;
			}
		}
		
		public int getCurrencyType(){
			return currencyType;
		}
	}
	
	/**
	 * Field initializers run before the constructor body wherever they are written, so these
	 * defaults are in place before the constructor overwrites them.
	 */
	public int reserved1;
	public int reserved2;
	public String fishUrl = "";
	public boolean showFishDialog = false;
	public boolean showTapjoyPromo = false;
	public boolean showAds = false;
	/**
	 * These three defaults never survive construction, because their keys are read with getInt and
	 * are required.
	 */
	public int crossBreedingPrice = 0;
	public int crossBreedingExp = 0;
	public int crossBreedingEnabled = 0;
	public int updateDialogShown;
	public int updateVersion;
	public String updateDialogText;
	public String updateDialogUrl;
	public int instantGrowFeather;

	public float speedUpMoney = 0;
	
	public float speedUpTime = 0;

	/**
	 * These unlock levels use optInt with no fallback, so each missing key gives 0.
	 */
	public int backgroundLevel;
	public int themeLevel;
	public int boosterLevel;
	public int avatarLevel;
	public boolean basketsEnabled;
	public boolean collectRewardsEnabled;
	public boolean creatureRewardsEnabled;
	public boolean subscribed;
	public int extraCost;
	public int maxBirds = 10;
	public int maxBirdTypes = 7;
}
