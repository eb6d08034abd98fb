/*
 * Keeps one shared tally of session earnings and applies every reward or charge to the session
 * Player. applyReward works out signed coin, feather, experience and candy changes from fromType,
 * the passed object, the player's ServerConfig and ScreenInfo.mode. It adds them to the Player,
 * checks for a level-up, and then updates the stage. With animation, floating texts carry
 * snapshots to callbacks that update the labels when the texts arrive. Without it, the labels are
 * set and the game state is saved at once. The shorter overloads fill in defaults such as the
 * stage centre and save set to true.
 */
package garteto.manager;

import android.content.res.Resources;

import com.badlogic.gdx.math.MathUtils;
import com.calnoria.ponygame.R;

import com.calnoria.android.game.ponygame.BirdGame;

import garteto.model.Bird;
import garteto.model.Bonus;
import garteto.model.Booster;
import garteto.model.CageItem;
import garteto.model.Player;
import garteto.model.ServerConfig;
import garteto.stage.GameStage;
import garteto.actors.FloatingText;
import garteto.actors.Reward;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;

import org.json.JSONObject;

public class RewardTracker implements GameConfig {
	/**
	 * These session totals grow only in the cases that add to them explicitly; the Player receives
	 * the earned amounts in every case.
	 */
	public int experience;
	public int coins;
	public int feathers;
	
	public int candies = 0;
	
	private static RewardTracker instance;
	
	private RewardTracker() {
		experience = 0;
		coins = 0;
		feathers = 0;
	}
	
	/**
	 * The instance is created lazily on the first call and shared after that.
	 */
	public static RewardTracker getInstance() {
		if (instance == null) {
			instance = new RewardTracker();
		}
		return instance;
	}
		
	/**
	 * fromType picks the rule, and obj must match it: 2 is a Reward, 3 and 8 a Bird, 5 and 7 a CageItem,
	 * 21 a Booster, 12 a Bonus, and 22, 23 and 24 an Integer. An unknown type grants nothing but
	 * still refreshes the labels and saves.
	 */
	public void applyReward(int fromType, Object obj, boolean animated, float x, float y, boolean save) {
		// Each earned value is the signed change for this call, where a negative value is a
		// charge. All of them are added to the Player after the switch.
		int earnedExp = 0, earnedCoins = 0, earnedFeathers = 0;
		
		Player player = Session.getInstance().player;
		ServerConfig config = player.config;
		
		int earnedCandies = 0;
		
		// Label words come from the current activity's resources, so currentActivity must already
		// be set when a reward is applied.
		Resources res = BirdGame.getInstance().currentActivity.getResources();
		String coinString = res.getString(R.string.coin);
		String featherString = res.getString(R.string.feather);
		String expString = res.getString(R.string.exp_);
		
		switch (fromType) {
		case 2:
			Reward reward = (Reward)obj;

			earnedExp += reward.expValue;
			// coinValue is subtracted, so a Reward with coinValue 50 costs 50 coins and
			// earnedCoins becomes -50.
			earnedCoins -= reward.coinValue;
			
			experience += earnedExp;
			coins += earnedCoins;
			
			// With experience earned, events 15 and 18 receive the negative earnedCoins. Without
			// experience, event 18 receives the positive amount.
			if (earnedExp != 0) {
				GameAnalytics.getInstance().trackEvent(15, earnedCoins);
				GameAnalytics.getInstance().trackEvent(18, earnedCoins);
			}
			else {
				GameAnalytics.getInstance().trackEvent(18, -earnedCoins);
			}
			break;
		
		case 3:
			Bird bird = (Bird)obj;
			
			if (ScreenInfo.mode == 1) {				
				earnedCoins += config.happyMoney;
				// Experience grows with how far happiness is below maxStat: happyExp 10, maxStat
				// 100 and happiness 70 give 10*30/100 = 3, and a fully happy bird gives 0.
				earnedExp += MathUtils.ceilPositive((config.happyExp * (bird.maxStat - bird.happiness)) / bird.maxStat);
			}
			else {				
				earnedCoins += config.friendHappyMoney;
				earnedExp += MathUtils.ceilPositive((config.friendHappyExp * (bird.maxStat - bird.happiness)) / bird.maxStat);
			}
			
			GameAnalytics.getInstance().trackEvent(14, earnedCoins);
			
			experience += earnedExp;
			coins += earnedCoins;
			break;
		
		case 4:
			// The speed-up cost comes from the player, not from the config.
			earnedCoins -= player.speedUpCost;
			coins += earnedCoins;
			break;
			
		case 1:
			// Mode 1 charges money and gives experience, mode 2 gives only experience, and any
			// other mode changes nothing.
			if (ScreenInfo.mode == 1) {
				earnedExp += config.musicChargeExp;
				earnedCoins -= config.musicChargeMoney;
			} else if (ScreenInfo.mode == 2) {
				earnedExp += config.musicChargeExp;
			}
			experience += earnedExp;
			coins += earnedCoins;
			
			if (earnedExp != 0) {
				GameAnalytics.getInstance().trackEvent(18, earnedCoins);
			}
			break;
		
		case 5:
			// a feeder filled again, in the player's own cage or a friend's
			earnedCoins += MathUtils.ceilPositive(ScreenInfo.mode == 2 ? config.feederMoneyFriend : config.feederMoney);
			earnedExp += ScreenInfo.mode == 2 ? config.feederExpFriend : config.feederExp;
			experience += earnedExp;
			coins += earnedCoins;
			break;

		case 9:
			if (ScreenInfo.mode == 2) {
				earnedExp += config.friendChestExp;
				earnedCoins += config.friendChestMoney;
			}
			else {
				earnedExp += config.chestExp;
				earnedCoins += config.chestMoney;
				// Only a chest in mode other than 2 marks the player for refresh.
				Session.getInstance().player.needsRefresh = true;
			}
			GameAnalytics.getInstance().trackEvent(21, earnedCoins);
			break;
			
		case 10:
			// Mode 2 uses the cleanCage values, and every other mode uses the Repeat values.
			if (ScreenInfo.mode == 2) {
				earnedExp += config.cleanCageExp;
				earnedCoins += config.cleanCageMoney;
			}
			else {
				earnedExp += config.cleanCageExpRepeat;
				earnedCoins += config.cleanCageMoneyRepeat;
			}
			GameAnalytics.getInstance().trackEvent(16, earnedCoins);
			break;
			
		case 7:
			CageItem fount = (CageItem)obj;
			earnedExp += fount.expReward;
			// A reward pays either feathers or coins and never both: coins are paid only when
			// featherReward is 0.
			if (fount.featherReward == 0) {
    			earnedCoins += fount.coinReward;
    		}
    		else {
    			earnedFeathers += fount.featherReward;
    		}
    		break;
    		
    	case 8:
    		Bird soldBird = (Bird)obj;
    		earnedExp += soldBird.expReward;
    		if (soldBird.featherReward == 0) {
    			earnedCoins += soldBird.coinReward;
    		}
    		else {
    			earnedFeathers += soldBird.featherReward;
    		}
    		break;
    		
    	case 19:
    		String id = obj.toString();
    		// The object's string form must parse to a row index into coinPackages, and the row's
    		// first entry is the amount credited. A non-numeric or out-of-range id throws.
    		earnedCoins = config.coinPackages[Integer.parseInt(id)][0];
    		coins += earnedCoins;
    		break;
    		
    	case 20:
    		id = obj.toString();
    		earnedFeathers = config.featherPackages[Integer.parseInt(id)][0];
    		feathers += earnedFeathers;
    		break;
    		
    	case 13:
    		earnedFeathers -= config.instantGrowFeather;
    		feathers += earnedFeathers;
    		break;
    		
    	case 21:
    		// A booster costs one currency: coins only when featherPrice is 0, feathers otherwise.
    		if (((Booster)obj).featherPrice == 0) {
    			earnedCoins -= ((Booster)obj).coinPrice;
    		}
    		else {
    			earnedFeathers -= ((Booster)obj).featherPrice;
    		}
    		break;
    		
    	case 22:
    		// obj must be an Integer; it is unboxed directly, so any other type throws.
    		earnedCoins = (Integer)obj;
    		coins += earnedCoins;
    		break;
    		
    	case 23:
    		earnedFeathers = (Integer)obj;
    		feathers += earnedFeathers;
    		break;

    	case 18:
    		earnedFeathers -= config.rouletteSpinFeather;
    		feathers += earnedFeathers;
    		break;
    		
    	case 14:
    		earnedFeathers += config.oysterClaimFeather;
    		feathers += earnedFeathers;
    		break;
    		
    	case 12:
    		Bonus bonus = (Bonus)obj;
    		// The Bonus amounts replace the earned values rather than adding to them, and go to
    		// both the tracker and the Player.
    		earnedCoins = bonus.reward.coins;
    		earnedExp = bonus.reward.exp;
    		earnedFeathers = bonus.reward.feathers;
    		coins += earnedCoins;
    		experience += earnedExp;
    		feathers += earnedFeathers;
    		break;
    		
    	case 15:
    		// Cases 15 and 16 only set earned amounts, so they reach the Player below but not this
    		// tracker's totals.
    		earnedCoins = config.easterCoin;
			break;
			
    	case 16:
    		earnedFeathers = config.easterFeather;
			break;
			
    	case 17:
    		earnedCandies = config.easterExtraCurrency;
    		candies += earnedCandies;
			break;
			
    	case 24:
    		earnedCandies = (Integer)obj;
    		candies += earnedCandies;
    		break;

    	case 25:
    		// a breeding, charged on the server: obj is its answer, with the feathers and the log entry
    		earnedFeathers = ((JSONObject)obj).optInt("feathers");
    		earnedExp = ((JSONObject)obj).optJSONObject("log").optInt("cross") == 1 ? config.crossBreedingExp : config.breedingExp;
    		break;
		}
		
		player.coins += earnedCoins;
		player.feathers += earnedFeathers;
		player.extraCurrency += earnedCandies;
		player.experience += earnedExp;
		
		// These snapshots are what the label updates and text callbacks display, so they reflect
		// this call's totals.
		long newCoins = player.coins;
		int newFeathers = player.feathers;
		long newExp = player.experience;
		
		// A level-up is checked only while a next threshold exists. With levels {0,100,250}, level
		// 1 and 120 experience, 120 >= 100 calls checkLevelUp, and LevelUpTask is posted to the UI
		// thread.
		if (player.level < config.levels.length - 1 && player.experience >= config.levels[player.level]) {
			player.checkLevelUp();
			BirdGame.getInstance().mainActivity.runOnUiThread(new LevelUpTask(this));
    	}
		
		// Keep the level inside the level table
		if (player.level > player.config.levels.length - 1) {
			player.level = player.config.levels.length - 1;
		}
		final int maxLevel = player.level;
		// nextExp and prevExp bracket the current level for the exp bar: with levels {0,100,250}
		// at level 1, prevExp is 0 and nextExp is 100.
		final int nextExp = config.levels[player.level];
		final int prevExp = config.levels[player.level - 1];
		
		if (animated) {
			
			// The experience text flies to the exp bar centre, and ExpTextCallback gets the
			// snapshot to update the bar when the text arrives.
			if (earnedExp != 0) {
				FloatingText expText = FloatingText.obtain();
				GameStage.instance.addActor(expText);
				String text = "+" + earnedExp + " " +expString;
				
				expText.setColor(143/255f, 219/255f, 10/255f, 1);

				expText.show(x, y, GameStage.instance.getExpBarCenterX(), GameStage.instance.getExpBarCenterY(), text, new ExpTextCallback(this, newExp, nextExp, prevExp, maxLevel));
			}
			
			
			// One text covers the currencies. Feathers take priority over coins, and candies
			// override both the text and the target. A bonus with 10 coins and 2 feathers shows
			// only the feather text, though both amounts are applied.
			if (earnedCoins != 0 || earnedFeathers != 0 || earnedCandies != 0) {
				FloatingText text = FloatingText.obtain();
				float targetX = 0;
				float targetY = 0;
				String showText = "";
				if (earnedFeathers == 0) {
					if (earnedCoins > 0) {
						text.setColor(225/255f, 189/255f, 00/255f, 1);
						showText = "+" + earnedCoins + " " + coinString;
					}
					else {
						text.setColor(1, 00/255f, 00/255f, 1);
						showText = earnedCoins + " " + coinString;
					}
					targetX = GameStage.instance.getCoinCenterX();
				}
				else {
					if (earnedFeathers > 0) {
						text.setColor(40/255f, 10/255f, 219/255f, 1);
						showText = "+" + earnedFeathers + " " + featherString;
					}
					else {
						text.setColor(1, 00/255f, 00/255f, 1);
						showText = earnedFeathers + " " + featherString;
					}
					targetX = GameStage.instance.getFeatherX();
				}
				
				if (earnedCandies != 0) {
					if (earnedCandies > 0) {
						text.setColor(1, 00/255f, 00/255f, 1);
						showText = "+" + earnedCandies + " " + "Candies";
					}
					else {
						text.setColor(1, 00/255f, 00/255f, 1);
						showText = earnedCandies + " " + "Candies";
					}
					// Without a shuffleGroup, targetY stays 0, and the show call replaces it with
					// the coin centre Y.
					if (GameStage.instance.shuffleGroup != null) {
						targetX = GameStage.instance.shuffleGroup.getX();
						targetY = GameStage.instance.shuffleGroup.getY();
					}
				}
				
				float offsetX = 0;
				float offsetY = 0;
				if (text != null) {
					offsetX = 30;
					offsetY = -20;
				}
				GameStage.instance.addActor(text);
				// In this path the save flag travels with RewardTextCallback rather than being
				// saved here.
				text.show(x + offsetX, y + offsetY, targetX, targetY != 0 ? targetY : GameStage.instance.getCoinCenterY(), showText, new RewardTextCallback(this, newCoins, newFeathers, save));
			}
		}
		else {
			// Without animation, the labels take the snapshots immediately and the state is saved
			// right away with the caller's save flag.
			GameStage.instance.setCoinText(newCoins);
			GameStage.instance.setFeatherText(newFeathers);
			GameStage.instance.updateExpLabel(newExp, nextExp, prevExp, maxLevel);
			AppPreferences.getInstance().saveGameState(save, true, true, true);
		}
	}
	
	/**
	 * This overload passes a null obj, so it suits only types that do not read obj, and it always
	 * saves.
	 */
	public void applyReward(int forWhat, boolean animated, float x, float y) {
		applyReward(forWhat, null, animated, x, y, true);
	}

	public void applyReward(int forWhat, boolean animated) {
		// The text starts at the middle of the stage.
		applyReward(forWhat, null, animated, GameStage.instance.getWidth() * 0.5f, GameStage.instance.getHeight() * 0.5f, true);
	}
	
	public void applyReward(int forWhat, Object obj, boolean animated) {
		applyReward(forWhat, obj, animated, GameStage.instance.getWidth() * 0.5f, GameStage.instance.getHeight() * 0.5f, true);
	}
	
	public void applyReward(int forWhat, Object obj, float x, float y) {
		applyReward(forWhat, obj, true, x, y, true);				
	}
	
	public void applyReward(int forWhat) {
		// Coordinates of -1 are unused, because animated is false and the labels update directly.
		applyReward(forWhat, null, false, -1, -1, true);
	}
}
