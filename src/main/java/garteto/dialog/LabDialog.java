package garteto.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.badlogic.gdx.math.Vector2;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.view.flingview.BreedLogItem;
import com.calnoria.android.view.flingview.PetLabItem;
import com.calnoria.ponygame.R;

import garteto.actors.PonyActor;
import garteto.api.ApiClient;
import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.manager.BreedEffect;
import garteto.manager.RewardTracker;
import garteto.model.Bird;
import garteto.model.BreedLogData;
import garteto.model.Elixir;
import garteto.model.Player;
import garteto.stage.GameStage;
import garteto.util.FontLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lab: the current cage's adults that can breed, of which the player picks two (the second drawn
 * facing the first), the elixir for the breeding (the ElixirPanel; a tap opens ElixirDialog), breed, and
 * the player's breed log. A breeding the feathers don't cover opens FeathersDialog; the server's answer
 * closes the lab, plays the breeding in the cage and puts the egg there.
 */
public class LabDialog extends BaseDialog implements View.OnClickListener {

	private final ElixirPanel elixirPanel;
	private final ArrayList<BreedLogData> log = new ArrayList<BreedLogData>();
	private PetLabItem first;
	private PetLabItem second;

	public LabDialog(Context context) {
		super(context, R.style.Theme_Transparent);
		setContentView(R.layout.lab_dialog);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x77000000));
		((TextView) findViewById(R.id.txt_title)).setTypeface(FontLoader.bold(context));
		findViewById(R.id.btn_close).setOnClickListener(this);
		findViewById(R.id.lab_breed).setOnClickListener(this);
		(elixirPanel = (ElixirPanel) findViewById(R.id.lab_elixir)).setOnClickListener(this);
		for (Object each : GameStage.instance.getBirds()) {
			Bird bird = ((PonyActor) each).pony;
			if (bird.growthStage == 3 && bird.canBreed) {
				PetLabItem item = petItem(bird, R.id.lab_pets);
				item.setOnClickListener(this);
				item.loadImage();
			}
		}
		ApiClient.loadBreedLog(new ApiClient.JsonTask() {
			public void onSuccess(JSONObject json) throws JSONException {
				final ArrayList<BreedLogData> entries = new ArrayList<BreedLogData>();
				for (int i = 0; i < json.getJSONArray("log").length(); i++) {
					entries.add(new BreedLogData(json.getJSONArray("log").getJSONObject(i)));
				}
				BirdGame.getInstance().runOnUiThread(new Runnable() {
					public void run() {
						findViewById(R.id.lab_breed).setEnabled(true);
						for (BreedLogData entry : entries) {
							addLogItem(entry);
						}
					}
				});
			}
		});
	}

	/** a row of the bird, added to the list of that id */
	private PetLabItem petItem(Bird bird, int listId) {
		PetLabItem item = (PetLabItem) LayoutInflater.from(getContext()).inflate(R.layout.pet_lab_item, null);
		item.setBirdData(bird);
		((ViewGroup) findViewById(listId)).addView(item);
		return item;
	}

	/** the entry's row: the child's picture, the basket until it has come */
	private void addLogItem(BreedLogData entry) {
		log.add(entry);
		BreedLogItem item = (BreedLogItem) LayoutInflater.from(getContext()).inflate(R.layout.breed_log_item, null);
		item.setBreedLogData(entry);
		item.setChildData(entry.child);
		((ViewGroup) findViewById(R.id.lab_log)).addView(item);
		item.downloadChildImage(entry.child.imageName, R.id.childPetImg, "http://static.cdn.example/ponygame/birds/");
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_close) {
			dismiss();
		} else if (view == elixirPanel) {
			new ElixirDialog(getContext(), elixirPanel).show();
		} else if (view.getId() == R.id.lab_breed && second != null) {
			breed(first.getBirdData(), second.getBirdData());
		} else if (view instanceof PetLabItem && !((PetLabItem) view).getBlockedFlag() && second == null) {
			// the first picked faces right, the second left, towards it
			((PetLabItem) view).setBlockedFlag(true);
			if (first == null) {
				(first = petItem(((PetLabItem) view).getBirdData(), R.id.lab_first)).loadImage();
			} else {
				(second = petItem(((PetLabItem) view).getBirdData(), R.id.lab_second)).loadFlippedImage();
			}
		}
	}

	/**
	 * Two kinds that differ cost crossBreedingPrice feathers once the player has had freeCrossBreedingCount
	 * of them; the chosen elixir costs its price. The server charges them and answers the egg.
	 */
	private void breed(final Bird father, final Bird mother) {
		Player player = Session.getInstance().player;
		Elixir elixir = elixirPanel.getElixir();
		int crosses = 0;
		for (BreedLogData entry : log) {
			crosses += entry.cross ? 1 : 0;
		}
		boolean cross = !father.birdId.equals(mother.birdId);
		int price = (elixir == null ? 0 : elixir.price) + (cross && crosses >= player.config.freeCrossBreedingCount ? player.config.crossBreedingPrice : 0);
		if (price > player.feathers) {
			new FeathersDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
			return;
		}
		findViewById(R.id.lab_breed).setEnabled(false);
		ApiClient.breed(father.id, mother.id, elixir == null ? null : elixir.id, new ApiClient.JsonTask() {
			public void onSuccess(final JSONObject json) {
				Session.getInstance().firstParent = father;
				Session.getInstance().secondParent = mother;
				dismiss();
				GameplayScreen.instance.handleItem(json);
				BirdGame.getInstance().postToGameLoop(new Runnable() {
					public void run() {
						playBreeding(father, mother, json);
					}
				});
			}
		});
	}

	/**
	 * On the game loop: the parents can't breed for the answer's cooldown, the feathers change by the
	 * answer and the experience by the breeding's kind, and the cage darkens while the cloud and hearts rise between the parents;
	 * then dialog 9 names them.
	 */
	static void playBreeding(Bird father, Bird mother, JSONObject answer) {
		Vector2 at = new Vector2();
		for (Bird parent : new Bird[] { father, mother }) {
			parent.canBreed = false;
			parent.breedCooldown = answer.optLong("breed_cooldown");
			at.add(GameStage.instance.findBirdById(parent.id).localToStageCoordinates(new Vector2()).scl(0.5F));
		}
		RewardTracker.getInstance().applyReward(25, answer, true);
		GameStage.instance.initBackground();
		new BreedEffect(at.x, at.y);
	}
}
