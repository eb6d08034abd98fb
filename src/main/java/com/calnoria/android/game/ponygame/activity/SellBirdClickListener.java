package com.calnoria.android.game.ponygame.activity;

import android.view.View;
import android.widget.Toast;

import com.calnoria.ponygame.R;
import garteto.actors.BabyBirdActor;
import garteto.api.ApiClient;
import garteto.stage.GameStage;
import garteto.util.CacheKeys;

/**
 * Sell button of dialog 2. The bird id sent to the server comes from dialogArgs, not from the bird
 * actor.
 */
class SellBirdClickListener implements View.OnClickListener {

    final MainActivity activity;
    private final BabyBirdActor bird;

    SellBirdClickListener(MainActivity mainActivity, BabyBirdActor babyBirdActor) {
        this.activity = mainActivity;
        this.bird = babyBirdActor;
    }

    @Override
    public void onClick(View view) {
        String birdId = this.activity.dialogArgs.getString("user.bird.id");
        this.activity.dismissDialog(2);
        // With one baby bird or fewer, selling is refused with a toast and nothing is sent.
        if (GameStage.instance.countBabyBirds() <= 1) {
            CacheKeys.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.bird_count), Toast.LENGTH_SHORT);
            return;
        }
        this.activity.showProgress("");
        // The reward is paid once the server has sold the bird (SellBirdUpdateTask).
        ApiClient.sellBird(birdId, new SellBirdResponseListener(this, birdId));
    }
}
