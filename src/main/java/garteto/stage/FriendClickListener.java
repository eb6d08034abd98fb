/*
 * Lets the player visit a fellow player's cage. A tap takes a copy of the session's racers, the UI
 * thread lists their first names in a plain alert dialog, and the picked row's profile goes back
 * to the game loop to load that cage. The copy is kept in a field that all three callbacks share,
 * so the row index the dialog returns points into the list its names came from.
 */
package garteto.stage;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.calnoria.android.game.ponygame.BirdGame;

import java.util.ArrayList;

import garteto.actors.Button2;
import garteto.loading.GameplayScreen;
import garteto.manager.Session;
import garteto.model.UserProfile;

/**
 * The friends button: a list of the player's fellow players (on the UI thread); the one picked is
 * visited, their cage loaded on the game loop.
 */
class FriendClickListener implements Button2.ButtonListener, Runnable, DialogInterface.OnClickListener {
    final GameStage stage;
    private ArrayList<UserProfile> friends;

    FriendClickListener(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public void onClick(Button2 button) {
        // Copied, so later changes to the session's list cannot shift the rows the dialog shows.
        this.friends = new ArrayList<UserProfile>(Session.getInstance().player.racers);
        BirdGame.getInstance().runOnUiThread(this);
    }

    @Override
    public void run() {
        String[] names = new String[this.friends.size()];
        for (int i = 0; i < names.length; ++i) {
            names[i] = this.friends.get(i).firstName;
        }
        new AlertDialog.Builder(BirdGame.getInstance().mainActivity).setItems(names, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final UserProfile friend = this.friends.get(which);
        BirdGame.getInstance().postToGameLoop(new Runnable() {
            public void run() {
                GameplayScreen.instance.loadFriendCage(friend);
            }
        });
    }
}
