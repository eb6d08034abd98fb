/*
 * Builds and starts a pony race against opponents fetched from the server. loadParrotList() begins
 * the chain: ParrotListCallback fills parrots and loads their resources, ParrotImageCallback
 * counts the loads in loadedParrots, and StartRaceRunnable calls startRace() on the game loop.
 * startRace() needs setPlayerPony() to have been called and RaceStage.world to exist; it sets
 * levels, sorts, places and labels the racers, then shows the countdown. The announcer's
 * RaceStartListener then sets raceStarted and starts every racer running.
 */
package garteto.manager;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.calnoria.android.game.ponygame.BirdGame;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import garteto.actors.Pony;
import garteto.j.TextAnnouncer;
import garteto.api.ApiClient;
import garteto.model.Bird;
import garteto.stage.RaceStage;
import garteto.stage.GameStage;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;

import java.util.ArrayList;
import java.util.Collections;

public class RaceManager {
    private static RaceManager instance;
    public static int maxRacers = 4;
    /**
     * Racers are stacked vertically, one racerHeight plus racerSpacing (48) apart.
     */
    public final float racerHeight = 40.0F;
    public final float racerSpacing = 8.0F;
    private final float racerWidth = 70.0F;
    ArrayList parrots;
    private TextAnnouncer announcer;
    boolean raceStarted = false;
    private int[] slotIndices = new int[] {1, 3, 5, 6, 7};
    /**
     * Holds a random permutation of indices into the player's racers list. startRace() uses its
     * i-th entry to pick the profile name for the racer in row i.
     */
    private ArrayList shuffledOrder;
    private Pony playerPony;
    int loadedParrots = 0;

    public RaceManager() {
        this.parrots = new ArrayList();
        this.shuffledOrder = new ArrayList();
    }

    public static RaceManager getInstance() {
        if (instance == null) {
            instance = new RaceManager();
        }
        return instance;
    }

    public void setPlayerPony(Pony pony) {
        this.playerPony = pony;
        this.playerPony.selected = true;
    }

    public Pony getPlayerPony() {
        return this.playerPony;
    }

    final void startRace() {
        if (RaceStage.world != null) {
            // The top row sits just below the vertical middle. For a world height of 480, startY =
            // 240 - 40 - 8 = 192, and row i is at 192 - 48 * i, giving 192, 144, 96 and so on.
            float startY = (RaceStage.world.getHeight() / 2.0F) - getRacerHeight() - this.racerSpacing;
            ArrayList listRacers = RaceStage.world.getRace().getRacers();
            int i;
            Pony pony;
            int pushLevel;
            boolean pushTop = false;

            // With one racer or none, no permutation is built. The naming test below then never
            // reads shuffledOrder, because nameIndex starts at 1 and the first condition is
            // already true.
            if (Session.getInstance().player.racers.size() > 1) {
                shuffleOrder(Session.getInstance().player.racers.size());
            }

            // opponents take levels 1, 2, ...; once one already has its level, the rest move one level up
            for (i = 0; i < this.parrots.size(); i++) {
                pony = new Pony((Bird) this.parrots.get(i));
                // Example: opponents at levels 5, 2 and 7 become 1 (pushLevel 1 differs from 5), 3
                // (pushLevel 2 matches, so pushTop turns on and it moves up one) and 4.
                pushLevel = i + 1;
                if (!pushTop) {
                    if (pushLevel != pony.getLevel()) {
                        pony.setLevel(pushLevel);
                    } else {
                        pushTop = true;
                    }
                }
                // pushTop never resets, so every opponent after the first match is shifted by one
                // level.
                if (pushTop) {
                    pony.setLevel(pushLevel + 1);
                }
                listRacers.add(pony);
            }
            // The player's pony joins last and is then ordered with the opponents by level.
            listRacers.add(this.playerPony);
            // RankComparator puts higher levels first, so the highest level takes row 0 at the
            // top. Collections.sort is stable, so the player's pony stays after any opponents with
            // the same level.
            Collections.sort(listRacers, new RankComparator(this));

            int nameIndex = 1;
            for (i = 0; i < listRacers.size(); i++) {
            	((Pony) listRacers.get(i)).setWidth(this.racerWidth);
            	((Pony) listRacers.get(i)).setHeight(this.racerHeight);
            	((Pony) listRacers.get(i)).setX(RaceStage.world.getWidth() / 2.0F);
            	((Pony) listRacers.get(i)).setY(startY - (getRacerHeight() + this.racerSpacing) * i);
                RaceStage.world.getRace().addActor((Actor) listRacers.get(i));
                // hideShadow() empties the skeleton's shadow slot before addShadow() is called on
                // the same pony.
                hideShadow((Pony) listRacers.get(i));
                ((Pony) listRacers.get(i)).addShadow();
                ((Pony) listRacers.get(i)).setScale(0.25F);
                ((Pony) listRacers.get(i)).resetPosition();

                // Name labels are created only for this one screen width, which is why the code
                // below checks for a null label.
                if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
                	((Pony) listRacers.get(i)).createNameLabel();
                    // An opponent is labelled "Pony" once nameIndex reaches the racer count (at once
                    // when there are none) or the profile name equals the player's own. nameIndex
                    // advances only when a profile name is used.
                    if (nameIndex >= Session.getInstance().player.racers.size() || Session.getInstance().player.racers.get((Integer) this.shuffledOrder.get(i))
                            .firstName
                            .equalsIgnoreCase(Session.getInstance().player.name)) {
                    	((Pony) listRacers.get(i)).getNameLabel().setText("Pony");
                    } else {
                        ((Pony) listRacers.get(i)).getNameLabel().setText(Session.getInstance().player.racers.get((Integer) this.shuffledOrder.get(i))
                                .firstName);
                        nameIndex++;
                    }
                }
            }

            if (ScreenInfo.screenSize[0] == GameConfig.screenSizes[1][0]) {
                // The loop above also gave the player's pony a label text; this replaces it.
                this.playerPony.getNameLabel().setText("You");
            }

            // The background and under layer are built after the racers were added, which is why
            // the loop below brings the racers and their labels back to the front.
            BirdGame.getInstance().mainActivity.clearScreen();
            RaceStage.world.getRace().buildBackground();
            RaceStage.world.getRace().buildUnderLayer();
            // The background was added after the racers; they and their labels go back on top.
            for (i = 0; i < listRacers.size(); i++) {
                ((Pony) listRacers.get(i)).toFront();
                if (((Pony) listRacers.get(i)).getNameLabel() != null) {
                    ((Pony) listRacers.get(i)).getNameLabel().toFront();
                }
            }

            this.announcer = new TextAnnouncer(RaceStage.world);
            // RaceStartListener becomes the announcer's listener and starts the runs when the
            // announcer calls it.
            this.announcer.listener = new RaceStartListener(this);
            this.announcer.show("Prepare to Race", "lucky", "simple", "center", 0.25F);
            this.announcer.show("3", "lucky", "countdown", "center");
            GameStage.instance.playMusicTrack("Pony Race Music", true);
        }
    }

    /**
     * Draws without replacement: each step picks a random remaining index (MathUtils.random(n)
     * includes n) and removes it, so count 3 gives a permutation such as 2, 0, 1. Results are
     * appended to shuffledOrder, which this method does not clear.
     */
    private void shuffleOrder(int count) {
        ArrayList indices = new ArrayList();
        int i;
        for (i = 0; i < count; i++) {
            indices.add(Integer.valueOf(i));
        }
        for (i = 0; i < count; i++) {
            int rnd = MathUtils.random(indices.size() - 1);
            this.shuffledOrder.add((Integer) indices.get(rnd));
            indices.remove(rnd);
        }
    }

    public void loadParrotList() {
        ApiClient.fetchParrotList(AppPreferences.getInstance().getRacingPlayed(), ScreenInfo.serverUrl, new ParrotListCallback(this));
    }

    /**
     * Clears the shadow in both the slot data (the setup pose) and the live slot, then resets all
     * slots to the setup pose. Later setSlotsToSetupPose() calls, such as the one in
     * RaceStartListener, therefore keep the shadow hidden.
     */
    private void hideShadow(Pony pony) {
        Skeleton skeleton = pony.skeleton.skeleton;
        Slot shadow = skeleton.findSlot("shadow");
        if (shadow != null) {
            shadow.getData().getColor().a = 0.0F;
            shadow.getData().setAttachmentName(null);
            shadow.getColor().a = 0.0F;
            shadow.setAttachment(null);
            skeleton.setSlotsToSetupPose();
        }
    }

    public boolean isRaceStarted() {
        return this.raceStarted;
    }

    /**
     * Replaces the shared instance that getInstance() returns.
     */
    public void setInstance(RaceManager manager) {
        instance = manager;
    }

    public float getRacerHeight() {
        return this.racerHeight;
    }

    /**
     * Detaching the listener before dispose() means this announcer can no longer reach
     * RaceStartListener. The reference is kept, so getAnnouncer() still returns the disposed
     * announcer.
     */
    public void clearAnnouncer() {
        if (this.announcer != null) {
            this.announcer.listener = null;
            this.announcer.dispose();
        }
    }

    public TextAnnouncer getAnnouncer() {
        return this.announcer;
    }
}
