/*
 * Race runner built on BabyBirdActor. Each unpaused act call advances its barrier index, knocks
 * and penalises a barrier passed outside a jump, raises speed, and moves runners other than the
 * player's along the lane. Once exiting, it records finishing order and brings non-player runners
 * to a stop. judgeTap and decideMove grade the distance to the current barrier, change speed
 * through addSpeed and start playJumpTween. The busy flag is set when a jump starts and cleared by
 * PonyBusyReset on landing, and it blocks further jumps and the pass penalty. Barrier lists are
 * found by this pony's index in the race's racers.
 */
package garteto.actors;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.calnoria.android.game.ponygame.BirdGame;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import garteto.manager.RaceManager;
import garteto.model.Bird;
import garteto.race.Barrier;
import garteto.screens.GameWorld;
import garteto.util.CacheKeys;

import java.util.ArrayList;

public class Pony extends BabyBirdActor {
    private int level;
    /**
     * Forward speed in units per second; addSpeed keeps it within 200 to 700 unless exiting. It is
     * package-visible so PonyBusyReset can read it.
     */
    float speed;
    /**
     * Base unit for jump speed changes; for example, decideMove's 2.5 steps give 37.5.
     */
    private float step;
    /**
     * Speed added per act call while below 350, or three times that below 175; after scaling in
     * the constructor it is 0.09 to 0.105.
     */
    private float accelStep;
    private boolean exiting;
    /**
     * Set once this pony is in the race's finished list, so it is added only once.
     */
    private boolean queued;
    /**
     * Index of the next barrier in this pony's list; act stops increasing it at 15, which marks
     * every barrier as passed.
     */
    private int slotIndex;
    /**
     * Random factor from 3 to 3.5 that the constructor multiplies into speed and accelStep.
     */
    private float scale;
    public boolean selected;
    /**
     * Scratch values: the current barrier and its x distance from this pony, which is positive
     * while the barrier is still ahead.
     */
    private float distance;
    private Barrier barrier;
    boolean busy; // true while the jump tween plays
    private boolean done; // Has this pony finished the race flag
    private Image shadow;
    private final int startIndex;
    private final int endIndex;
    private Label nameLabel;
    private ParticleEffect dustEffect;
    private DustActor dustActor;    
    private boolean dustStarted;
    /**
     * Distance past the finish line, 150 to 400, at which a non-player runner stops.
     */
    private float threshold;


    public Pony(Bird skeleton) {
        super(skeleton);
        level = 3;
        speed = 100;
        accelStep = .03f;
        exiting = false;
        slotIndex = 0;
        shadow = null;
        scale = 1;
        selected = false;
        distance = 0;
        busy = false;
        done = false;
        startIndex = 0;
        endIndex = 1;
        step = 15f;
        nameLabel = null;
        dustEffect = null;
        dustActor = null;
        dustStarted = false;
        
        
        // Speed starts at 100 times scale; for example, scale 3.2 gives speed 320 and accelStep
        // 0.096.
        scale = MathUtils.random(3f, 3.5f);
        speed *= scale;
        accelStep *= scale;
        
        // An integer from 150 to 400 inclusive, stored as a float, so each runner stops at a
        // different distance past the line.
        threshold = MathUtils.random(150, 400);
        

    }
    
    /**
     * Creates a label sized to the nameBg region, places it 10 units right of the pony, and adds
     * it right after the track in the race group so it draws above the track; act moves it along
     * with non-player runners.
     */
    public void createNameLabel(){
        nameLabel = CacheKeys.createLabel("boogaloo-14");
        nameLabel.setSize(GameWorld.instance.getRace().getAtlas().findRegion("nameBg").packedWidth, GameWorld.instance.getRace().getAtlas().findRegion("nameBg").packedHeight);
        nameLabel.setScale(0.8f);
        nameLabel.setAlignment(Align.left, Align.center);
        nameLabel.setText("");
        nameLabel.setPosition(getX()+ getWidth() + 10, getY() + 5);
        GameWorld.instance.getRace().addActorAfter(GameWorld.instance.getRace().getTrack(), nameLabel);
    }
    
    public Label getNameLabel(){
        return nameLabel;
    }

    /**
     * Inserts the shadow before pivot in draw order so it renders under the body, with its origin
     * at its horizontal centre and its x shifted left by width/2.5.
     */
    public void addShadow(){
        shadow = new Image(GameWorld.instance.getRace().getAtlas().findRegion("shadow"));
        shadow.setOriginX(shadow.getWidth() / 2);
        shadow.setX(-shadow.getWidth() / 2.5f);

        addActorBefore(pivot, shadow);
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setExiting(boolean exit) {
        this.exiting = exit;
    }

    public boolean isExiting() {
        return exiting;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getSlotIndex() {
        return slotIndex;
    }


    /**
     * Random jump choice. It does nothing during a jump, past the last barrier, or when the
     * barrier ahead is outside its reactMin..reactMax window. Otherwise a random -1, 0 or 1 picks
     * -7.5 speed with a knock, +37.5 speed, or +18.75 speed with a wiggle, then jumps. Barriers
     * are indexed by playerIndex here but by getRacers().indexOf(this) in applyMoveMode, so the
     * two must match.
     */
    public void decideMove(float deltaTime, int playerIndex) {
        // 15: no barriers left
        if(!busy && slotIndex != 15) {
            int direction = MathUtils.random(-1, 1);

            // Only react while inside the barrier's reaction range
            barrier = GameWorld.instance.getRace().getBarriers().get(playerIndex).get(slotIndex);
            distance = GameWorld.instance.getRace().getBarriers().get(playerIndex).get(slotIndex).getX() - getX();

            if (distance > barrier.getReactMax() || distance < barrier.getReactMin())
                return; // do nothing

            if (direction == 0) {
                addSpeed(2.5f * step);
            } else if (direction == 1) {
                addSpeed(1.25f * step);
                applyMoveMode(1);
            } else if (direction == -1) {
                addSpeed(-step * 0.5f);
                applyMoveMode(0);
            }

            playJumpTween();
        }
    }

    /**
     * The barrier is found through this pony's index in getRacers(), so the barrier lists must
     * follow the same order. Mode 0 knocks the barrier at once. Mode 1 wiggles it after 100/speed
     * seconds, for example 0.25 s at speed 400.
     */
    private void applyMoveMode(int mode){
        float delay;

        // Get barrier
        barrier = GameWorld.instance.getRace().getBarriers().get(GameWorld.instance.getRace().getRacers().indexOf(this)).get(slotIndex);

        delay = (100f / speed);

        switch(mode){
            case 0:
                barrier.setState(Barrier.KNOCKED);
                break;

            case 1:
                // Each of the nine steps takes 0.06 s, so the wiggle lasts 0.54 s after the pause.
                // The relative offsets sum to zero (3.4 - 5.4 + 3.4 - 2.3 + 1.9 - 1.5 + 1 - 0.8 +
                // 0.3), so the image ends where it started.
                float smallFlipTime = 0.2f * 0.3f;
                // Barrier wiggle
                Timeline.createSequence().pushPause(delay).
                        push(Tween.to(barrier.getImage(), 1, smallFlipTime).targetRelative(3.4f * 7f, 0f)).
                        push(Tween.to(barrier.getImage(), 1, smallFlipTime).targetRelative(-5.4f * 7f, 0f)).
                        push(Tween.to(barrier.getImage(), 1, smallFlipTime).targetRelative(3.4f * 7f, 0f)).
                        push(Tween.to(barrier.getImage(), 1, smallFlipTime).targetRelative(-2.3f * 7f, 0f)).
                        push(Tween.to(barrier.getImage(), 1, smallFlipTime).targetRelative(1.9f * 7f, 0f)).
                        push(Tween.to(barrier.getImage(), 1, smallFlipTime).targetRelative(-1.5f * 7f, 0f)).
                        push(Tween.to(barrier.getImage(), 1, smallFlipTime).targetRelative(7f, 0f)).
                        push(Tween.to(barrier.getImage(), 1, smallFlipTime).targetRelative(-0.8f * 7f, 0f)).
                        push(Tween.to(barrier.getImage(), 1, smallFlipTime).targetRelative(7f * 0.3f, 0f)).
                        start(BirdGame.getInstance().stage);
                break;

            default:break;
        }
    }

    /**
     * No limits apply while exiting, which lets the finish slowdown take speed toward 0;
     * otherwise, for example, 180 becomes 200 and 760 becomes 700.
     */
    public void clampSpeed() {
        if (exiting == false) {
            if (speed < 200)
                speed = 200;
            
            if (speed > 700)
                speed = 700;
        }
    }

    /**
     * The tap is graded by the distance to the current barrier. Under 10 or over 150 costs 15.
     * From 10 to 49 or from 111 to 150 is good: +7.5 and a wiggle. From 50 to 110 is perfect: +30.
     * Past the last barrier the pony only jumps. A tap during a jump does nothing.
     */
    public void judgeTap() {

        if (busy) return;

        // Player has tapped - if they are perfect apply a huge advantage
        if (slotIndex == 15) {
            playJumpTween();
            return;
        }
        // Get barrier
        barrier = GameWorld.instance.getRace().getBarriers().get(GameWorld.instance.getRace().getRacers().indexOf(this)).get(slotIndex);

        // Is player still in the barrier area?
        distance = GameWorld.instance.getRace().getBarriers().get(GameWorld.instance.getRace().getRacers().indexOf(this)).get(slotIndex).getX() - getX();
        float middleThreshold = 80;
        float middleLow = middleThreshold - 30;
        float middleHigh = middleThreshold + 30;

        // player is too early or too late
        if (distance < 10 || distance > 150) {
            addSpeed(-step);
        }

        // player is either good or perfect
        else {
            // Distances are floats: 49.5 and 110.5 count as good, while 50.0 and 110.0 count as
            // perfect.
            if (distance < middleLow || distance > middleHigh) { //good
                addSpeed(step / 2f);
                applyMoveMode(1);
                RaceManager.getInstance().getAnnouncer().show("Good", "boogaloo-32", 0.5f);
            } else { // perfect
                addSpeed(step * 2f);
                RaceManager.getInstance().getAnnouncer().show("Perfect", "boogaloo-32", 0.5f);
            }
        }

        // Every graded tap jumps, including a mistimed one, so busy blocks further taps until
        // landing.
        playJumpTween();
    }

    /**
     * Starts a parallel timeline of three sequences on pivot and the shadow. The first is a
     * three-step rotateAmount swing of +10, -20, +10. The second rises by y and falls back,
     * landing after 2 × duration, then a short two-step squash follows. The third is a shadow
     * change and its reverse over the same 2 × duration. Every sequence's relative steps cancel
     * out. PonyBusyReset clears busy when the fall ends, before the squash finishes, so a new jump
     * may start during the squash.
     */
    private void playJumpTween() {

        // Play jump animation
        float duration = (100f / speed);
        if(duration > 0.4f)
            duration = 0.4f;

        // Divided by this actor's Y scale so the rise is 70 units once the group's scale applies
        // to pivot; for example, at scale 3.5 this is 20 local units.
        float y = 70 / getScaleY();

        float rotateAmount = 20f;

        // Returns with no state changed while a jump plays or once pony.finished is set, since
        // nothing above this line writes any field.
        if (busy || pony.finished) return;

        busy = true;

        // The skeleton runs at speed/250 while airborne; for example, speed 500 gives 2.0, against
        // 3.33 from the speed/150 used on the ground.
        skeleton.setTimeScale(speed / 250f);

        Timeline.createParallel().
                beginSequence().

                push(Tween.to(pivot, 2, duration * .5f).
                        targetRelative(rotateAmount * 0.5f).
                        ease(Quad.OUT)).

                push(Tween.to(pivot, 2, duration).
                        targetRelative(-rotateAmount).
                        ease(Quad.INOUT)).

                push(Tween.to(pivot, 2, duration * .5f).
                        targetRelative(rotateAmount * 0.5f).
                        ease(Quad.IN)).

                end().
                beginSequence().

                push(Tween.to(pivot, 1, duration).
                        targetRelative(0, y).
                        ease(Quad.OUT)).

                push(Tween.to(pivot, 1, duration).
                        targetRelative(0, -y).
                        ease(Quad.IN).
                        setCallback(new PonyBusyReset(this))).
                push(Tween.to(pivot, 8, duration * .3f).
                        targetRelative(0.1f, -0.1f)
                        .ease(Quad.OUT))
                .push(Tween.to(pivot, 8, duration * .3f)
                        .targetRelative(-0.1f, 0.1f)
                        .ease(Quad.IN))

                .end()
                .beginSequence().

                push(Tween.to(shadow, 8, duration)
                        .targetRelative(-.5f, -.5f)
                        .ease(Quad.OUT))

                .push(Tween.to(shadow, 8, duration)
                        .targetRelative(.5f, .5f)
                        .ease(Quad.IN))
                .end()
                .start(BirdGame.getInstance().stage);

    }
    
    /**
     * Speed changes are ignored until RaceManager reports that the race has started, so earlier
     * taps and barrier passes leave speed unchanged; each accepted change is then clamped.
     */
    private void addSpeed(float speedUp){
        if(RaceManager.getInstance().isRaceStarted()){
            speed += speedUp;
            clampSpeed();
        }
    }

    public DustActor getDustActor() {
        return dustActor;
    }

    /**
     * Loads the dust particle effect from internal files, starts it, and wraps it in a DustActor
     * placed behind pivot at x = getX()/3. act tweens it once exiting begins and removes it when a
     * non-player runner finishes.
     */
    public void initDust(){    
        dustEffect = new ParticleEffect();
        dustEffect.load(Gdx.files.getFileHandle("gfx/breed_anim/dust", Files.FileType.Internal), Gdx.files.getFileHandle("gfx/breed_anim", Files.FileType.Internal));
        dustEffect.start();
        dustActor = new DustActor(dustEffect);
        dustActor.setPosition(getX() / 3f, 0);
        addActorBefore(pivot, dustActor);
    }
    
    @Override
    public void act(float delta){
        // Sets the origin to bottom centre on every frame.
        setOrigin(getWidth() / 2, 0);

        // barrier adjustments / pony moving
        if (!GameWorld.instance.getRace().isPaused()) {

            GameWorld.instance.getRace().getScrollSpeed();

            if (!exiting) {

                // Passed the current barrier
                if (slotIndex < 15 &&
                	GameWorld.instance.getRace().getBarriers().get(GameWorld.instance.getRace().getRacers().indexOf(this)).get(slotIndex).getX() <= getX()){
                	
                    // Reaching a barrier outside a jump costs 75 speed and knocks the barrier;
                    // during a jump the barrier is passed with no penalty.
                    if(!busy){
                    	addSpeed(-75f);

    	                barrier = GameWorld.instance.getRace().getBarriers().get(GameWorld.instance.getRace().getRacers().indexOf(this)).get(slotIndex);

    	                applyMoveMode(0);
                    }

                    // Advances at most one barrier per frame, and never past 15.
                    slotIndex++;

                }

                // Other ponies accelerate and move on their own
                if(!pony.equals(RaceManager.getInstance().getPlayerPony().pony)){
                    // Runners other than the player's gain 3 × accelStep per frame below 175 and
                    // accelStep below 350, then stop gaining; they move only after the race
                    // starts.
                    if(RaceManager.getInstance().isRaceStarted()){
                        if (speed < 175){
                            addSpeed(accelStep * 3);
                        }
                        else if (speed < 350){
                            addSpeed(accelStep);
                        }
            
                        // Play run anim with updating time scale
                        if(skeleton != null)
                            if(!busy)
                                skeleton.setTimeScale(speed / 150f);
                        
                        // The move is speed × delta minus the absolute scroll speed, so a runner
                        // at scroll pace stays put on screen; for example, speed 300, delta 1/60
                        // and scroll 4 move it +1.
                        moveBy(speed * delta - Math.abs(GameWorld.instance.getRace().getScrollSpeed()), 0);
                        
                        // The name label moves by the same amount so it stays beside the runner.
                        if (nameLabel != null) {
                            nameLabel.moveBy(speed * delta - Math.abs(GameWorld.instance.getRace().getScrollSpeed()), 0);
                        }
                    }  
                }
                else {
                	// For the player's pony act only raises speed; this method calls no moveBy for
                	// it.
                	if (speed < 175){
                		addSpeed(accelStep * 3);
                	}
                	else if (speed < 350){
                		addSpeed(accelStep);
                	} 
                }           
            }

            else {
                
                // Far enough past the finish line?
                boolean slowdown = (getX() - GameWorld.instance.getRace().getFinishLine().getX()) >= threshold;

                // Shrink the dust away once
                if(!dustStarted){
                    Tween.to(dustActor, 8, .5f).target(0, 0).start(BirdGame.getInstance().stage);
                    dustStarted = true;
                }            

                // Shared list of finishers in order; this pony joins it on the first exiting frame
                // while the list holds fewer than getRacerCount() entries.
                ArrayList<Pony> finalists = GameWorld.instance.getRace().getFinishedRacers();

                if(finalists.size() < GameWorld.instance.getRace().getRacerCount() && !queued){
                    finalists.add(this);
                    queued = true;
                    // A copy: the scene's racers stay as they are for the lanes and the AI.
                    ArrayList<Pony> all = new ArrayList<Pony>(GameWorld.instance.getRace().getRacers());

                    // When the player's pony finishes with places left, the two unqueued runners
                    // furthest along in x are queued right after it and set exiting, so they take
                    // the next places.
                    if(pony.equals(RaceManager.getInstance().getPlayerPony().pony) && 
                        finalists.size() < GameWorld.instance.getRace().getRacerCount()){

                        // Find the best two unqueued runners 
                        float currentLargest = -Float.MAX_VALUE;
                        float secondLargest = -Float.MAX_VALUE;
                        int currentLargestIndex = -1;
                        int secondLargestIndex = -1;

                        //Remove queued sprites
                        for(int i=all.size() - 1; i>=0; i--){
                            if(all.get(i).queued){
                                all.remove(i);
                            }
                        }
                        
                        // Find biggest and 2nd biggest
                        for(int i=0; i<all.size(); i++){
                            if(!all.get(i).queued){
                                // For example, with x values 500, 620 and 580, 500 becomes
                                // largest, 620 pushes it to second, then 580 beats 500 for second,
                                // so indices 1 and 2 are chosen.
                                if(all.get(i).getX() > currentLargest){
                                    secondLargest = currentLargest;
                                    currentLargest = all.get(i).getX();
                                    secondLargestIndex = currentLargestIndex;
                                    currentLargestIndex = i;
                                } else if(all.get(i).getX() > secondLargest){
                                    secondLargest = all.get(i).getX();
                                    secondLargestIndex = i;
                                }
                            }
                        }
                        
                        // The indices point into the filtered copy, but the marks land on the
                        // shared Pony objects; each add first re-checks that the list still has
                        // room.
                        if(currentLargestIndex >= 0 && finalists.size() < GameWorld.instance.getRace().getRacerCount()){                    
                            all.get(currentLargestIndex).queued = true;
                            finalists.add(all.get(currentLargestIndex));
                            all.get(currentLargestIndex).setExiting(true);
                        }
                        
                        if(secondLargestIndex >= 0 && finalists.size() < GameWorld.instance.getRace().getRacerCount()){
                            finalists.add(all.get(secondLargestIndex));
                            all.get(secondLargestIndex).queued = true;
                            all.get(secondLargestIndex).setExiting(true);
                        }
                    }
                }

                // Only non-player runners slow and stop here; the player's pony is not moved in
                // this branch.
                if(!pony.equals(RaceManager.getInstance().getPlayerPony().pony)) {
                    if (speed > 0 && slowdown == false) {
                        // Speed falls by speed × delta each frame, about 1/60 of itself at 60 fps;
                        // for example, 600 becomes 590. This continues only until slowdown.
                        speed -= speed * delta;
                        skeleton.setTimeScale(speed / 150f);
                    }

                    if(speed <= 0){
                        speed = 0;
                    }
                
                    // Stops the runner once it is threshold past the line or its speed has decayed
                    // to 20 or less; the done flag makes this run only once.
                    if(!done && (slowdown || speed <= 20)){
                        done = true;
                                            
                        skeleton.setTimeScale(1f);
                        
                        stopRunning();
                        dustActor.remove();
                        pony.finished = true;    
                        speed = 0;
                    }

                    // After stopping, speed is 0, so the runner drifts back by the scroll speed
                    // each frame.
                    moveBy(speed * delta - Math.abs(GameWorld.instance.getRace().getScrollSpeed()), 0);               
                }
            }
        }

        // Runs even while the race is paused, unlike the movement above.
        update(delta);

    }

    @Override
    public void onDispose() {
        super.onDispose();
    }

    public boolean isBusy() {
        return busy;
    }

}
