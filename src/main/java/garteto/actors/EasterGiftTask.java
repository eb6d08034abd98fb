/*
 * Runs after a basket tap to release the stage's input lock and then show the reward UI for the
 * current screen mode. In mode 1, except when the stage is in mode 3, it opens the bonus list
 * stored for the basket's id. In mode 2 with gifts enabled, it reads the player's last gift
 * record. It then either shows the gift dialog, stamping the record with the current time, or
 * toasts how long remains before the next gift. Any other mode does nothing after the unlock.
 */
package garteto.actors;

import com.calnoria.ponygame.R;

import java.util.ArrayList;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.dialog.BonusListDialog;
import garteto.dialog.EasterGiftDialog;
import garteto.model.GiftRecord;
import garteto.network.LocalStore;
import garteto.manager.Session;
import garteto.stage.GameStage;
import garteto.util.CacheKeys;
import garteto.util.ScreenInfo;

class EasterGiftTask implements Runnable
{
	final BasketItem basket;
	
	EasterGiftTask(BasketItem basket)
	{
		this.basket = basket;
	}
	
	@Override
	public void run()
	{
		// The tap locked the game's input (RollTapListener) until this runs; what follows is an
		// Android dialog or a toast.
		GameStage.instance.inputLocked = false;
		if (!basket.basketAvailable)
			return;
		if (ScreenInfo.mode == 1 && GameStage.mode != 3)
		{
			// basket.data.id must parse as an integer, otherwise NumberFormatException is thrown.
			ArrayList list = Session.getInstance().player.bonusLists.get(Integer.parseInt(basket.data.id));
			BonusListDialog dlg = new BonusListDialog(BirdGame.getInstance().mainActivity, list, basket);
			dlg.show();
			BirdGame.getInstance().mainActivity.currentDialog = dlg;
		}
		else
		if (ScreenInfo.mode == 2)
		{
			if (Session.getInstance().player.config.giftsEnabled)
			{
				GiftRecord easterGiftData = null;
				// A failed load leaves the record null, so the player is treated as never having
				// received a gift.
				try 
				{
					easterGiftData = LocalStore.getInstance().getGiftRecord(Session.getInstance().player.userId);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				long curTime = System.currentTimeMillis() / 1000;
				
				boolean tooEarly;
				
				long seconds = 0;
				
				// The delay between gifts is configured in minutes
				if (easterGiftData != null)
				{
					seconds = curTime - easterGiftData.timestamp;
					tooEarly = seconds < Session.getInstance().player.config.easterGiftDelayForFriend * 60;
				}
				else
				{
					tooEarly = false;
				}
				
				if (!tooEarly)
				{
					long now = System.currentTimeMillis() / 1000;
					if (easterGiftData != null)
						easterGiftData.timestamp = now;
					else
						easterGiftData = new GiftRecord(Session.getInstance().player.userId, now);
					// The new or restamped record goes to the dialog; nothing is written to the
					// store here.
					new EasterGiftDialog(BirdGame.getInstance().mainActivity, basket, easterGiftData).show();
				}
				else
				{
					// Remaining seconds are split into parts, each shown only when non-zero: a
					// 30-minute delay with 605 s elapsed leaves 1195 s, which gives "19m 55s "
					// with its trailing space.
					long m = Session.getInstance().player.config.easterGiftDelayForFriend * 60 - seconds;
	
					long hours = m / 3600 ;
					long mod = m % 3600;
					long mins = mod / 60;
					long secs = mod % 60;
					
					String dateLabel = "";
					if (hours > 0)
						dateLabel += hours + "h ";
					if (mins > 0)
						dateLabel += mins + "m ";
					if (secs > 0)
						dateLabel += secs + "s ";
					
					CacheKeys.showToast(BirdGame.getInstance().mainActivity, String.format(BirdGame.getInstance().mainActivity.getString(R.string.easter_gift_delay_message), dateLabel), 0);
				}
			}
			
		}
	}
}
