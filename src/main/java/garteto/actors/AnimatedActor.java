/*
 * Spine-driven scene2d actor. The constructor loads skeleton data through GameplayScreen, sets a
 * 0.4 s crossfade between every pair of animations and starts "stand" looping on track 0. Each act
 * call advances the AnimationState by the scaled delta and calls completionListener once the
 * elapsed time reaches the current animation's duration. Draw then applies that state to the
 * skeleton, restores the regions stored by attachRegion and renders. Nothing advances or draws
 * until play, playAnimation or resetPose sets playing, and playAnimation is the call that swaps
 * animations and resets the elapsed time.
 */
package garteto.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import garteto.loading.GameplayScreen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AnimatedActor extends Actor {

    /**
     * These are not final; draw compares playMode with these two values to choose the skeleton's
     * horizontal flip.
     */
    public static int PLAY_ONCE = -1;
    public static int PLAY_LOOP = 1;
    
    protected String name = "";
    protected boolean playing = false;
    protected Integer playMode = PLAY_LOOP;
    
    /**
     * Seconds since the last playAnimation, scaled by timeScale, and compared with the animation's
     * duration to fire completionListener; totalTime keeps growing and is never reset here.
     */
    protected float time;
    protected float totalTime;
    public CompletionListener completionListener;
    private AtlasAttachmentLoader atlas;
    private SkeletonData skeletonData;
    private SkeletonRenderer renderer;
    private AnimationState animationState;
    protected float timeScale = 1f;
    protected String animationName;
    public Skeleton skeleton;
    /**
     * Cached count of stand-random and move-random animations, where 0 means not counted yet.
     */
    private int randomCount;
    private float duration = 0;

    /**
     * Maps a slot name to the RegionAttachment that attachRegion set for it, and draw re-applies
     * these on every frame.
     */
    private Map slotTints = new HashMap();

    public AnimatedActor () {

    }

    public AnimatedActor (String name, TextureAtlas atlas, boolean flipY, String loadName) {

        this.atlas = new AtlasAttachmentLoader(atlas);
        skeletonData = GameplayScreen.instance.loadSkeleton(name, flipY, this.atlas, loadName);

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        renderer = new SkeletonRenderer();

        Array<Animation> animations = skeletonData.getAnimations();

        // Enable smooth mix for all animations
        for (int i = 0; i < animations.size - 1; i++){
            Animation from = animations.get(i);
            for (int ii = i + 1; ii < animations.size; ii++){
                Animation to = animations.get(ii);
                // Both directions are set, so n animations get n*(n-1) mixes; for example, 4
                // animations give 12.
                stateData.setMix(from.getName(), to.getName(), .4f);
                stateData.setMix(to.getName(), from.getName(), .4f);
            }
        }

        animationState = new AnimationState(stateData);
        // Setting an animation by name needs an animation called "stand" in the skeleton data.
        animationState.setAnimation(0, "stand", true);

        animationName = "stand";

        skeleton = new Skeleton(skeletonData);

        // The setup pose and world transform are computed once here, so the bones are valid before
        // the first draw.
        skeleton.setToSetupPose();
        skeleton.updateWorldTransform();

    }

    public void setSkin(String name){
        skeleton.setSkin(name);
        // Resetting slots to the setup pose re-reads each slot's setup attachment, which is now
        // looked up in the newly set skin.
        skeleton.setSlotsToSetupPose();
    }

    /**
     * Back to the setup pose, and playing, so a preview that gets no commands still draws.
     */
    public void resetPose(){
        skeleton.setToSetupPose();
        skeleton.updateWorldTransform();
        playing = true;
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public Animation findAnimation(String name){
        return skeletonData.findAnimation(name);
    }

    /**
     * This checks only move-random names; for example, i = 2 looks for "move-random2", and
     * stand-random animations are not tested here.
     */
    public boolean hasRandomAnimation(int i){
        return findAnimation("move-random" + i) != null;
    }

    /**
     * Counts the animations whose names start with stand-random or move-random and caches the
     * total; if there are none the count stays 0, so the scan runs again on every call.
     */
    public int getRandomCount(){
        // Count the items if it hasnt yet been
        if(randomCount == 0){
            Array<Animation> iter = skeletonData.getAnimations();
            String animationName;

            for(int i=0; i<iter.size; i++){
                animationName = iter.get(i).getName();

                if(animationName.startsWith("stand-random") || animationName.startsWith("move-random")){
                    randomCount++;
                }
            }
        }
        return randomCount;
    }

    /**
     * Plays name once, without looping, on track 0 from the setup pose, and zeroes time so the
     * completion check in act measures from this start; the constructor's mix blends from the
     * previous animation.
     */
    public void playAnimation(String name){
        skeleton.setToSetupPose();
        
        animationState.setAnimation(0, name, false);
        animationName = name;
        playing = true;
        time = 0;
    }

    public void play(){
        playing = true;
    }    
    
    @Override
    public void act (float delta) {
        if (playing) {
            time += delta * timeScale;
            totalTime += delta * timeScale;

            // The duration is re-read every frame so it follows whatever animation track 0 holds;
            // it stays 0 with no current entry, which disables the completion call.
            duration = 0;
            if(animationState.getCurrent(0) != null && animationState.getCurrent(0).getAnimation() != null)
                duration = animationState.getCurrent(0).getAnimation().getDuration();
            
            animationState.update(delta * timeScale);
    
            // This fires on every act call while time is at or past duration; for example, a 1.2 s
            // animation at timeScale 1 fires from the frame time reaches 1.2 until playAnimation
            // zeroes time.
            if (duration != 0 && completionListener != null && time >= duration) completionListener.onComplete();
    
        }
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        if (playing) {
            // playMode also sets the facing: PLAY_LOOP draws unflipped, PLAY_ONCE flips on X, and
            // any other value keeps the previous flip.
            if( playMode == PLAY_LOOP ) skeleton.setFlipX( false );
            else if( playMode == PLAY_ONCE) skeleton.setFlipX( true );
            animationState.apply(skeleton);
    
            // Alpha combines the actor's own alpha with the parent's; for example, 0.5 and 0.8
            // give 0.4.
            skeleton.getColor().a = getColor().a * parentAlpha;

            // Applying the animation can change slot attachments, so the stored regions are set
            // again after apply and before the world transform.
            Iterator iter = slotTints.keySet().iterator();
            while(iter.hasNext()){
                String slot = (String) iter.next();
                RegionAttachment r = (RegionAttachment) slotTints.get(slot);
                skeleton.findSlot(slot).setAttachment(r);
            }
            
            skeleton.updateWorldTransform();
            // Draws with the batch the stage has: the polygon path when it is a PolygonSpriteBatch.
            renderer.draw( batch, skeleton );
        }
    }
    
    public void attachRegion( String name, String toSlot, TextureAtlas.AtlasRegion region ){
        Slot currentAttachment = skeleton.findSlot(toSlot);
        
        if(currentAttachment != null){
            // The attachment is sized to the region's packed size, and its offset is recomputed
            // from that size; a slot name not in the skeleton is ignored.
            RegionAttachment attachment = new RegionAttachment(name);
                       
            attachment.setWidth(region.packedWidth);
            attachment.setHeight(region.packedHeight);
            attachment.setRegion(region);
            attachment.updateOffset();
            
            // Entries are keyed by slot name, so a second region on the same slot replaces the
            // first.
            slotTints.put(toSlot, attachment);
            
            currentAttachment.setAttachment(attachment);
        }
    }
    
    public void clearAttachment(String attachedRegion){        
        Slot currentAttachment = skeleton.findSlot(attachedRegion);
        
        if(currentAttachment != null){
            // Removing the map entry stops draw from restoring the region, and the slot is left
            // empty.
            slotTints.remove(attachedRegion);
            currentAttachment.setAttachment(null);
        }
    }

    static public interface CompletionListener {
        public void onComplete();
    }

}
