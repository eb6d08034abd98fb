package garteto.util;

import com.calnoria.android.game.ponygame.BirdGame;
import com.socialin.android.DebugLog;

import garteto.dialog.BirdDialog;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.model.Player;
import garteto.stage.GameStage;

/** What the Android dialogs ask of the game scene; each runs on the game loop. */
public class DialogHelper {

	/** shows the player's coins and feathers on the stage after a dialog changed them */
	public static void refreshCurrency() {
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				Player player = Session.getInstance().player;
				GameStage.instance.setCoinText(player.coins);
				GameStage.instance.setFeatherText(player.feathers);
			}
		});
	}

	/** shows the roulette spins left today: the free spins a day minus those used */
	public static void refreshSpinsLabel() {
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				if (GameStage.instance.rouletteLabel != null) {
					GameStage.instance.rouletteLabel.setText(String.valueOf(Session.getInstance().player.config.rouletteFreeSpins
							- AppPreferences.getInstance().getRouletteSpinsCount()));
				}
			}
		});
	}

	public static void onAdShown() {
		DebugLog.log("interstitial ad shown");
	}

	/** closes the pony popup on the stage before a full-screen dialog opens over it */
	public static void prepare() {
		BirdGame.getInstance().postToGameLoop(new Runnable() {
			public void run() {
				BirdDialog.getInstance().hide(false);
			}
		});
	}
}
