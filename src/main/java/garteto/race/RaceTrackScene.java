/*
 * Builds and runs a side-scrolling race. buildBackground creates the parallax layers, two
 * leapfrogging ground groups, one row of barriers per lane, the place label and a red or green
 * marker. act moves everything each frame by the player pony's speed times delta, lets the AI
 * ponies decide their moves and tracks the player's place. Once the player passes the finish line
 * it slows down, and a fade to black starts when enough racers are listed as finished. finishRace
 * rolls and grants a reward by place, or exits. buildBackground must run before buildUnderLayer,
 * which inserts behind the start line.
 */
package garteto.race;

import android.os.Bundle;
import android.util.SparseArray;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.calnoria.android.game.ponygame.BirdGame;

import java.util.ArrayList;
import java.util.Iterator;

import garteto.actors.Pony;
import garteto.manager.SoundManager;
import garteto.manager.Session;
import garteto.manager.RaceManager;
import garteto.manager.RewardTracker;
import garteto.stage.RaceStage;
import garteto.stage.GameStage;
import aurelienribon.tweenengine.Tween;
import garteto.util.CountdownTimer;
import garteto.util.CacheKeys;
import garteto.util.GameUtils;
import garteto.util.ActorLayout;

public class RaceTrackScene extends Group {
    /**
     * Always one of greenMarker or redMarker. updatePositionMarker swaps it each frame.
     */
    Image marker;
    private String playerName;
    private Label positionLabel;
    private ScrollLayer backdrop;
    private ScrollLayer backdrop2;
    private ScrollLayer sky;
    private ScrollLayer layerFarA;
    private ScrollLayer layerFarB;
    private ScrollLayer layerMidA;
    private ScrollLayer layerMidB;
    private ScrollLayer layerNearA;
    private ScrollLayer layerNearB;
    /**
     * Set once the black fade begins, so the fade is started only once.
     */
    private boolean raceStarted;
    /**
     * Each ground group holds a backdrop and a near layer. wrapGroups keeps moving whichever is
     * off screen to the right of the other.
     */
    private Group groupA = null;
    private Group groupB = null;
    /**
     * Number of barrier columns per lane.
     */
    public final int columnCount = 15;
    private TextureAtlas atlas;
    /**
     * Keys are lanes 0 to maxRacers. Each list holds that lane's barriers in column order, so
     * get(lane).get(column) is a single barrier.
     */
    private SparseArray<ArrayList<Barrier>> barriersByLane = new SparseArray<ArrayList<Barrier>>();
    /**
     * Pony list. A pony's index also picks its barrier lane in updatePositionMarker and sets its
     * offset in updateRacers, so the order matters.
     */
    ArrayList racers = new ArrayList();
    ArrayList finishedRacers = new ArrayList();
    Barrier finishLine = null;
    private Barrier startLine = null;
    /**
     * The ground distance moved this frame: player speed times delta.
     */
    float scrollSpeed = 0.0f;
    private float layerScroll = 0.0f;
    /**
     * The player's finishing place. It starts at 1 and goes up by one for each AI pony that
     * crosses the finish before the player.
     */
    private int racingPoint = 1;
    /**
     * Places up to this number earn a reward. The fade starts when this many racers are listed as
     * finished.
     */
    private int finishingCount = 3;
    Bundle resultData = new Bundle();
    Image blackFade = null;
    private Image greenMarker = null;
    private Image redMarker = null;
    /**
     * Sets the green marker window. The player must be between 110 and 50 units short of the
     * barrier ahead.
     */
    private float closeThreshold = 80.0f;
    public final float maxSpeed = 30.0f;
    Image standImage = null;
    private Image finishBgImage = null;
    Image underLayerImage = null;
    ParticleEffect particles = null;
    private int frameCount = 0;
    /**
     * A random touch sound plays after 100, 200 or 300 frames. The count is rerolled after each
     * sound.
     */
    private int nextEventFrames = (MathUtils.random(1, 3) * 100);
    boolean paused = false;
    /**
     * A one-second countdown with a listener that does nothing. finishRace disposes it.
     */
    private CountdownTimer timer = new CountdownTimer(1.0f, new NoOpTimerListener(this));
    boolean stopped = false;

    public TextureAtlas getAtlas() {
        return this.atlas;
    }

    public RaceTrackScene(TextureAtlas atlas) {
        this.atlas = atlas;
        this.playerName = Session.getInstance().player.name;
    }

    public void buildBackground() {
        // Actors draw in the order they are added: sky, then the two ground groups, then the far
        // and middle layers on top of them.
        this.sky = new ScrollLayer(this.atlas.findRegion("bg0"));
        addActor(this.sky);
        this.backdrop = new ScrollLayer(this.atlas.findRegion("bg4"));
        this.groupA = new Group();
        this.groupA.addActor(this.backdrop);
        this.layerNearA = new ScrollLayer(this.atlas.findRegion("bg3"));
        this.groupA.addActor(this.layerNearA);
        this.groupA.setWidth(this.backdrop.getWidth());
        addActor(this.groupA);
        this.backdrop2 = new ScrollLayer(this.atlas.findRegion("bg4"));
        this.groupB = new Group();
        this.groupB.addActor(this.backdrop2);
        this.groupB.setWidth(this.backdrop2.getWidth());
        this.layerNearB = new ScrollLayer(this.atlas.findRegion("bg3"));
        this.groupB.addActor(this.layerNearB);
        // groupB starts where groupA's backdrop ends, so the two tiles form one continuous strip.
        this.groupB.setX(this.backdrop.getX() + this.backdrop.getWidth());
        addActor(this.groupB);
        this.layerFarA = new ScrollLayer(this.atlas.findRegion("bg1"));
        addActor(this.layerFarA);
        this.layerFarB = new ScrollLayer(this.atlas.findRegion("bg1"));
        // Each parallax pair is laid end to end in the same way, so wrapLayers can leapfrog them.
        this.layerFarB.setX(this.layerFarA.getWidth());
        addActor(this.layerFarB);
        this.layerMidA = new ScrollLayer(this.atlas.findRegion("bg2"));
        addActor(this.layerMidA);
        this.layerMidB = new ScrollLayer(this.atlas.findRegion("bg2"));
        this.layerMidB.setX(this.layerMidA.getWidth());
        addActor(this.layerMidB);
        // The black fade starts fully transparent and covers the whole race stage. It is not added
        // here; act adds it to RaceStage when the fade begins.
        this.blackFade = new Image(GameStage.instance.uiAtlas.findRegion("blackPixel"));
        this.blackFade.setColor(Color.BLACK);
        this.blackFade.getColor().a = 0.0f;
        this.blackFade.setSize(RaceStage.stage.getWidth(), RaceStage.stage.getHeight());
        this.blackFade.setPosition(0.0f, 0.0f);
        buildBarriers(this.groupB);
        this.positionLabel = CacheKeys.createLabel("mouse-40");
        // The label starts at place 1, and act overwrites it each frame while the player races.
        this.positionLabel.setText("" + this.racingPoint);
        this.positionLabel.setSize(this.atlas.findRegion("positionTextHint").packedWidth, this.atlas.findRegion("positionTextHint").packedHeight);
        this.positionLabel.setAlignment(1);
        ActorLayout.place(this.positionLabel, this.atlas.findRegion("positionTextHint"), 0.0f);
        // The label is nudged left by 1/24 of its width and up by 1/8 of its height. A 240-wide
        // label moves 10 units left.
        this.positionLabel.moveBy(-this.positionLabel.getWidth() / 24.0f, this.positionLabel.getHeight() / 8.0f);
        addActor(this.positionLabel);
        this.greenMarker = new Image(this.atlas.findRegion("green"));
        ActorLayout.place(this.greenMarker, this.atlas.findRegion("green"));
        this.redMarker = new Image(this.atlas.findRegion("red"));
        ActorLayout.place(this.redMarker, this.atlas.findRegion("red"));
        this.marker = this.redMarker;
        addActor(this.marker);
        this.standImage = new Image(this.atlas.findRegion("stand"));
        ActorLayout.place(this.standImage, this.atlas.findRegion("stand"));
        this.finishBgImage = new Image(this.atlas.findRegion("finishBg"));
        ActorLayout.place(this.finishBgImage, this.atlas.findRegion("finishBg"));
        // finishBgImage goes in just before the label, so the label draws on top of it.
        addActorBefore(this.positionLabel, this.finishBgImage);
    }

    /**
     * Needs startLine from buildBarriers and a positioned player pony, so it must run after
     * buildBackground.
     */
    public void buildUnderLayer() {
        this.underLayerImage = new Image(this.atlas.findRegion("underLayer"));
        // The image sits a quarter of its width left of the pony and 1/2.5 of its height below it.
        this.underLayerImage.setPosition(RaceManager.getInstance().getPlayerPony().getX() - (this.underLayerImage.getWidth() / 4.0f), RaceManager.getInstance().getPlayerPony().getY() - (this.underLayerImage.getHeight() / 2.5f));
        // Inserted before the start line so it draws behind the line and everything added later.
        addActorBefore(this.startLine, this.underLayerImage);
    }

    public SparseArray<ArrayList<Barrier>> getBarriers() {
        return this.barriersByLane;
    }

    public ArrayList getRacers() {
        return this.racers;
    }

    public ArrayList getFinishedRacers() {
        return this.finishedRacers;
    }

    public void buildBarriers(Group group) {
        this.startLine = new Barrier("start");
        // The start line sits at the horizontal middle of the race stage, and every barrier is
        // placed relative to it.
        this.startLine.setX(RaceStage.stage.getWidth() / 2.0f);
        addActor(this.startLine);
        int[] types = new int[]{1, 3, 5, 6, 7};
        Barrier barrier = null;
        float xGap = 700.0f;
        // One lane per possible racer plus one, keyed 0 to maxRacers.
        for (int i = 0; i < RaceManager.maxRacers + 1; i++) {
            this.barriersByLane.put(i, new ArrayList());
        }
        for (int column = 0; column < this.columnCount; column++) {
            float y = (RaceStage.stage.getHeight() / 2.0f) - 70.0f;
            // All lanes in a column share the same gap and skin choice.
            xGap = MathUtils.random(700, 850);
            int rand = MathUtils.random(0, types.length - 1);
            // MathUtils.random(100) gives 0 to 100 inclusive. num above 20 covers 80 of 101
            // values, so about four in five columns use the player's name as the skin.
            int num = MathUtils.random(100);
            String typeName = Session.getInstance().player.barrierSkins.get(types[rand]);
            float yGap = y - 8.0f;
            // one barrier per lane, each lane placed lower than the previous one
            for (int j = 0; j < RaceManager.maxRacers + 1; j++) {
                barrier = new Barrier("barrier");
                if (num > 20) {
                    barrier.setSkin(this.playerName);
                } else {
                    barrier.setSkin(typeName);
                }
                addActor(barrier);
                if (column == 0) {
                    // In the first column each lane is shifted 5 units further right than the one
                    // before. Later columns add the gap to their own lane's previous barrier, so
                    // the shift carries through the whole lane.
                    barrier.setX((j * 5.0f) + xGap + this.startLine.getX());
                } else {
                    barrier.setX(this.barriersByLane.get(j).get(column - 1).getX() + xGap);
                }
                // The first lane sits at half the stage height minus 78. On a 720-high stage with
                // 60-high barriers, the lanes are at 282, 179, 76 and so on.
                barrier.setY(yGap);
                this.barriersByLane.get(j).add(barrier);
                yGap -= (40.0f + barrier.getHeight()) + 3.0f;
            }
        }
        this.finishLine = new Barrier("finish");
        // barrier is the last lane's barrier in the last column, so the finish line sits one more
        // gap past the end of that lane.
        this.finishLine.setX(barrier.getX() + xGap);
        addActor(this.finishLine);
    }

    public Barrier getFinishLine() {
        return this.finishLine;
    }

    public void wrapGroups() {
        // A group counts as gone only when its right edge is past x 0. It then moves to the other
        // group's right edge. At most one group moves per call.
        if (this.groupA.getX() + this.groupA.getWidth() < 0.0f) {
            this.groupA.setX(this.groupB.getX() + this.groupB.getWidth());
        } else if (this.groupB.getX() + this.groupB.getWidth() < 0.0f) {
            this.groupB.setX(this.groupA.getX() + this.groupA.getWidth());
        }
    }

    /**
     * Same leapfrog as wrapGroups, for one pair of parallax layers.
     */
    public void wrapLayers(ScrollLayer layerA, ScrollLayer layerB) {
        if (layerA.getX() + layerA.getWidth() < 0.0f) {
            layerA.setX(layerB.getX() + layerB.getWidth());
        } else if (layerB.getX() + layerB.getWidth() < 0.0f) {
            layerB.setX(layerA.getX() + layerA.getWidth());
        }
    }

    public float getScrollSpeed() {
        return this.scrollSpeed;
    }

    public void updateRacers() {
        for (int i = 0; i < this.racers.size(); i++) {
            if (!((Pony) this.racers.get(i)).equals(RaceManager.getInstance().getPlayerPony())) {
                ((Pony) this.racers.get(i)).decideMove(5.0f * (this.racers.size() - (i + 1)), i);
                if (this.finishLine != null && this.finishLine.getX() < ((Pony) this.racers.get(i)).getX() && !((Pony) this.racers.get(i)).isExiting()) {
                    ((Pony) this.racers.get(i)).setExiting(true);
                    // Only AI ponies that finish before the player push the player's place down.
                    // Once the player is exiting, its place is fixed.
                    if (!RaceManager.getInstance().getPlayerPony().isExiting()) {
                        this.racingPoint++;
                    }
                }
            }
        }
        // The player's own crossing is checked after the AI ponies, so a pony crossing in the same
        // frame still counts ahead of the player.
        if (this.finishLine != null && this.finishLine.getX() < RaceManager.getInstance().getPlayerPony().getX()) {
            RaceManager.getInstance().getPlayerPony().setExiting(true);
        }
    }

    // 1 = coins, 2 = feathers, 3 = extra currency
    private int rollRewardTier() {
        int result = 1;
        // pickIndex index 0, 1 or 2 maps to tier 1, 2 or 3. Any other index falls back to tier 1.
        int chance = GameUtils.pickIndex(Session.getInstance().player.config.racingRewardProbabilities);
        if (chance == 0) {
            return 1;
        }
        if (chance == 1) {
            return 2;
        }
        if (chance == 2) {
            return 3;
        }
        return result;
    }

    final void finishRace() {
        int tier = rollRewardTier();
        // The timer is disposed whatever the outcome.
        if (this.timer != null) {
            this.timer.dispose();
        }
        // resultData already holds the place before the reward keys are added, so the result
        // dialog can read both.
        this.resultData.putInt("racing_point", this.racingPoint);
        // Places 1 to 3 get a reward and the result dialog on the UI thread. Any worse place
        // leaves the race at once through ExitRaceTask on the game loop.
        if (this.racingPoint <= getRacerCount()) {
            grantReward(tier);
            BirdGame.getInstance().runOnUiThread(new SendRaceResultTask(this));
            return;
        }
        BirdGame.getInstance().postToGameLoop(new ExitRaceTask(this));
    }

    // falls back to another reward type when this place offers none of the rolled one
    private void grantReward(int tier) {
        int chance;
        switch (tier) {
            case 1:
                // The rewards table is indexed by place minus one. An empty coin list falls
                // through to extra currency, an empty extra currency list to feathers, and an
                // empty feather list back to coins.
                if (Session.getInstance().player.config.racingRewards.get(this.racingPoint - 1).coinRewards.size() == 0) {
                    grantReward(3);
                    return;
                }
                // The picked index reads the place's coin list, so this probability array must not
                // have more entries than that list.
                chance = GameUtils.pickIndex(Session.getInstance().player.config.racingCoinProbabilities);
                this.resultData.putInt("coin_reward", Session.getInstance().player.config.racingRewards.get(this.racingPoint - 1).coinRewards.get(chance).intValue());
                this.resultData.putString("reward_type", "coin_reward");
                RewardTracker.getInstance().applyReward(22, Session.getInstance().player.config.racingRewards.get(this.racingPoint - 1).coinRewards.get(chance), false);
                return;
            case 2:
                if (Session.getInstance().player.config.racingRewards.get(this.racingPoint - 1).featherRewards.size() == 0) {
                    grantReward(1);
                    return;
                }
                chance = GameUtils.pickIndex(Session.getInstance().player.config.racingFeatherProbabilities);
                this.resultData.putInt("feather_reward", Session.getInstance().player.config.racingRewards.get(this.racingPoint - 1).featherRewards.get(chance).intValue());
                this.resultData.putString("reward_type", "feather_reward");
                RewardTracker.getInstance().applyReward(23, Session.getInstance().player.config.racingRewards.get(this.racingPoint - 1).featherRewards.get(chance), false);
                return;
            case 3:
                if (Session.getInstance().player.config.racingRewards.get(this.racingPoint - 1).extraCurrencyRewards.size() == 0) {
                    grantReward(2);
                    return;
                }
                chance = GameUtils.pickIndex(Session.getInstance().player.config.racingExtraCurrencyProbabilities);
                this.resultData.putInt("extra_currency", Session.getInstance().player.config.racingRewards.get(this.racingPoint - 1).extraCurrencyRewards.get(chance).intValue());
                this.resultData.putString("reward_type", "extra_currency");
                RewardTracker.getInstance().applyReward(24, Session.getInstance().player.config.racingRewards.get(this.racingPoint - 1).extraCurrencyRewards.get(chance), false);
                return;
            default:
                return;
        }
    }

    @Override
    public void act(float delta) {
        boolean pastFinish = false;
        // Until the race starts, and after it is stopped, only child actions run and nothing
        // scrolls.
        if (this.stopped || !RaceManager.getInstance().isRaceStarted()) {
            super.act(delta);
            return;
        }
        updateRacers();
        // Wrapping runs before this frame's move, so a group that left the screen last frame is
        // moved back in first.
        wrapGroups();
        if (!RaceManager.getInstance().getPlayerPony().isExiting()) {
            this.frameCount++;
            if (this.frameCount == this.nextEventFrames) {
                SoundManager.getInstance().playSound(SoundManager.getInstance().getRandomTouchSound(), false);
                this.nextEventFrames = MathUtils.random(1, 3) * 100;
                this.frameCount = 0;
            }
            // Speed is scaled by delta, so the scroll distance per second does not depend on frame
            // rate.
            this.scrollSpeed = RaceManager.getInstance().getPlayerPony().getSpeed() * delta;
            if (!(RaceManager.getInstance().getPlayerPony().skeleton == null || RaceManager.getInstance().getPlayerPony().isBusy())) {
                // The run animation plays at speed over 150: a speed of 300 plays it twice as
                // fast. It is left alone while the pony is busy.
                RaceManager.getInstance().getPlayerPony().skeleton.setTimeScale(RaceManager.getInstance().getPlayerPony().getSpeed() / 150.0f);
            }
            this.groupA.moveBy(-this.scrollSpeed, 0.0f);
            this.groupB.moveBy(-this.scrollSpeed, 0.0f);
            this.positionLabel.setText(String.valueOf(getRacePosition()));
            updatePositionMarker();
        } else {
            RaceManager.getInstance().getPlayerPony().setExiting(true);
            // pastFinish means the player has run at least its threshold distance beyond the
            // finish line.
            if (RaceManager.getInstance().getPlayerPony().getX() - this.finishLine.getX() >= RaceManager.getInstance().getPlayerPony().getThreshold()) {
                pastFinish = true;
            }
            // slow down after crossing the finish line
            if (RaceManager.getInstance().getPlayerPony().getSpeed() > 0.0f && !pastFinish) {
                // Speed loses speed times delta each frame, which is an exponential slowdown. At
                // 200 with delta 0.016 it drops to 196.8.
                RaceManager.getInstance().getPlayerPony().setSpeed(RaceManager.getInstance().getPlayerPony().getSpeed() - (RaceManager.getInstance().getPlayerPony().getSpeed() * delta));
                RaceManager.getInstance().getPlayerPony().skeleton.setTimeScale(RaceManager.getInstance().getPlayerPony().getSpeed() / 150.0f);
            }
            if (RaceManager.getInstance().getPlayerPony().getSpeed() < 0.0f) {
                RaceManager.getInstance().getPlayerPony().setSpeed(0.0f);
            }
            // The pony is stopped only once, either after the threshold distance or when it has
            // slowed to 20 or below.
            if (!RaceManager.getInstance().getPlayerPony().isDone() && (pastFinish || RaceManager.getInstance().getPlayerPony().getSpeed() <= 20.0f)) {
                RaceManager.getInstance().getPlayerPony().setDone(true);
                RaceManager.getInstance().getPlayerPony().skeleton.setTimeScale(1.0f);
                RaceManager.getInstance().getPlayerPony().stopRunning();
                RaceManager.getInstance().getPlayerPony().setSpeed(0.0f);
            }
            this.scrollSpeed = RaceManager.getInstance().getPlayerPony().getSpeed() * delta;
            this.groupA.moveBy(-this.scrollSpeed, 0.0f);
            this.groupB.moveBy(-this.scrollSpeed, 0.0f);
            // The fade starts once, when the finished list holds exactly finishingCount racers.
            // The tween drives blackFade to full over one second and then calls FadeOutListener.
            if (!this.raceStarted && this.finishedRacers.size() == this.finishingCount) {
                RaceStage.stage.addActor(this.blackFade);
                this.raceStarted = true;
                RaceManager.getInstance().clearAnnouncer();
                Tween.to(this.blackFade, 4, 1.0f).target(1.0f).start(BirdGame.getInstance().stage).setCallback(new FadeOutListener(this));
            }
        }
        // parallax: far layers scroll at a sixth, middle layers at a third of the ground speed
        this.layerScroll = this.scrollSpeed / 6.0f;
        this.layerFarA.moveBy(-this.layerScroll, 0.0f);
        this.layerFarB.moveBy(-this.layerScroll, 0.0f);
        wrapLayers(this.layerFarA, this.layerFarB);
        this.layerScroll = this.scrollSpeed / 3.0f;
        this.layerMidA.moveBy(-this.layerScroll, 0.0f);
        this.layerMidB.moveBy(-this.layerScroll, 0.0f);
        wrapLayers(this.layerMidA, this.layerMidB);
        super.act(delta);
    }

    private void updatePositionMarker() {
        try {
            removeActor(this.marker);
            // Green only when the barrier ahead in the player's lane, at the player's slot index,
            // is 50 to 110 units ahead. With the barrier at x 1000, that means a player x from 890
            // to 950.
            if (this.barriersByLane.get(this.racers.indexOf(RaceManager.getInstance().getPlayerPony())).get(RaceManager.getInstance().getPlayerPony().getSlotIndex()).getX() - (this.closeThreshold + 30.0f) <= RaceManager.getInstance().getPlayerPony().getX() && this.barriersByLane.get(this.racers.indexOf(RaceManager.getInstance().getPlayerPony())).get(RaceManager.getInstance().getPlayerPony().getSlotIndex()).getX() - (this.closeThreshold - 30.0f) >= RaceManager.getInstance().getPlayerPony().getX()) {
                this.marker = this.greenMarker;
            } else {
                this.marker = this.redMarker;
            }
            addActor(this.marker);
        } catch (Exception e) {
        }
    }

    private int getRacePosition() {
        int count = 1;
        Iterator it = this.racers.iterator();
        while (it.hasNext()) {
            // Counts each racer strictly ahead of the player. The player never counts itself, so
            // the leader gets 1 and two ponies ahead give 3.
            if (RaceManager.getInstance().getPlayerPony().getX() < ((Pony) it.next()).getX()) {
                count++;
            }
        }
        return count;
    }

    public int getRacerCount() {
        // Returns finishingCount, which finishRace uses as the last rewarded place.
        return this.finishingCount;
    }

    /**
     * The ground (the later of the two ground groups): racers' name labels are drawn just above it.
     */
    public Group getTrack() {
        return this.groupB;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public ParticleEffect getParticles() {
        return this.particles;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    public void releaseActors() {
        for (int i = 0; i < this.racers.size(); i++) {
            ((Pony) this.racers.get(i)).release();
        }
        // get(lane) by position works only because the lane keys run from 0 to maxRacers with no
        // gaps.
        for (int lane = 0; lane < this.barriersByLane.size(); lane++) {
            for (int j = 0; j < this.barriersByLane.get(lane).size(); j++) {
                this.barriersByLane.get(lane).get(j).release();
            }
        }
        this.sky.releaseTexture();
        this.backdrop.releaseTexture();
        this.backdrop2.releaseTexture();
        this.layerFarA.releaseTexture();
        this.layerFarB.releaseTexture();
        this.layerMidA.releaseTexture();
        this.layerMidB.releaseTexture();
        this.layerNearA.releaseTexture();
        this.layerNearB.releaseTexture();
    }

    public Barrier getStartLine() {
        return this.startLine;
    }
}
