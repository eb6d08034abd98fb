/*
 * Shows progress toward reward 1 as five collected/required counters plus the reward image, and
 * lets the player trade in when GameManager allows it. The constructor fills the views and starts
 * an ImageLoaderThread, which writes itemBitmap and has it applied on the UI thread. The get-it
 * button collects the reward and advances the saved reward cursor.
 */
package garteto.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnoria.ponygame.R;

import garteto.actors.RewardInfo;
import garteto.loading.GameplayScreen;
import garteto.model.CandyCounter;
import garteto.model.EasterMissionReward;
import garteto.manager.AppPreferences;
import garteto.manager.Session;
import garteto.manager.GameManager;
import garteto.util.FontLoader;

public class InventoryDialog extends BaseDialog implements View.OnClickListener {

	private Thread imageThread = null;

	private boolean initialized = false;
	
	/**
	 * Written by ImageLoaderThread on its worker thread and read by ImageSetter on the UI thread.
	 */
	Bitmap itemBitmap = null;
	
	private RewardInfo candyData = null;
	
	public InventoryDialog(Context context, RewardInfo data,  int cost) {
		super(context, R.style.Theme_Transparent);
		setContentView(R.layout.easter_inventory);
		getWindow().setFlags(1024, 1024);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT + 0x77000000));
		candyData = data;
		
		((TextView)findViewById(R.id.hl_title)).setTypeface(FontLoader.regular(context));
		((TextView)findViewById(R.id.hl_description)).setTypeface(FontLoader.regular(context));
		((TextView)findViewById(R.id.hl_reward_name)).setTypeface(FontLoader.regular(context));
		((TextView)findViewById(R.id.candy_text1)).setTypeface(FontLoader.regular(context));
		((TextView)findViewById(R.id.candy_text2)).setTypeface(FontLoader.regular(context));
		((TextView)findViewById(R.id.candy_text3)).setTypeface(FontLoader.regular(context));
		((TextView)findViewById(R.id.candy_text4)).setTypeface(FontLoader.regular(context));
		((TextView)findViewById(R.id.candy_text5)).setTypeface(FontLoader.regular(context));
		((Button)findViewById(R.id.hl_getit_btn)).setTypeface(FontLoader.regular(context));

		findViewById(R.id.btn_close).setOnClickListener(this);
		
		// The listener is attached only when trading is possible at construction time. Otherwise
		// the button is hidden and never wired.
		if (GameManager.getInstance().canTradeIn(1)){
			findViewById(R.id.hl_getit_btn).setOnClickListener(this);
			findViewById(R.id.hl_getit_btn).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.hl_getit_btn).setVisibility(View.INVISIBLE);
		}
		
        SparseArray<CandyCounter> candies = GameManager.getInstance().getCandies(1);
		
       	((TextView)findViewById(R.id.candy_text1)).setText(candies.valueAt(0).collected+"/"+candies.valueAt(0).required);
       	((TextView)findViewById(R.id.candy_text2)).setText(candies.valueAt(1).collected+"/"+candies.valueAt(1).required);
       	((TextView)findViewById(R.id.candy_text3)).setText(candies.valueAt(2).collected+"/"+candies.valueAt(2).required);
       	((TextView)findViewById(R.id.candy_text4)).setText(candies.valueAt(3).collected+"/"+candies.valueAt(3).required);
       	((TextView)findViewById(R.id.candy_text5)).setText(candies.valueAt(4).collected+"/"+candies.valueAt(4).required);
        
       	imageThread = new ImageLoaderThread(this);
    	imageThread.start();
    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_close: {
			dismiss();
			break;
		}
		case R.id.hl_getit_btn: {
			// Trade-in is checked again at click time before the reward is collected.
			if (GameManager.getInstance().canTradeIn(1)){
				int cand = AppPreferences.getInstance().getSpecialCollectionRewardCursor();
				GameManager.getInstance().collectReward(1);

				// While the gameplay screen is enabled, the cursor is left alone and
				// config.easterEnabled is set false. Otherwise the next reward is chosen.
				if(GameplayScreen.instance.isEnabled()){
				    Session.getInstance().player.config.easterEnabled=false;
				}else{
				    cand++;
				    // The incremented cursor is saved before clamping, so the stored value can
				    // pass the end. With three rewards and cursor 2, the value 3 is saved, index 2
				    // is used and the dismiss action is set to 0.
				    AppPreferences.getInstance().setSpecialCollectionRewardCursor(cand);
				    EasterMissionReward reward = GameManager.getInstance().getReward(1);
				    // stay on the last reward once the list is exhausted
				    if(cand>=Session.getInstance().player.config.easterMissionRewards.size()){
				    	cand = Session.getInstance().player.config.easterMissionRewards.size()-1;
				    	candyData.setDismissAction(0);
				    }
				    reward.itemId=((EasterMissionReward)Session.getInstance().player.config.easterMissionRewards.get(cand)).itemId;
				}
			} 
			// The dialog closes after a click on get-it whether or not trading was allowed.
			dismiss();
			break;
		}
		}
		
	}
	
}
