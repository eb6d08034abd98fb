package garteto.actors;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import garteto.d.Animation;
import garteto.d.AnimationState;
import garteto.d.AnimationStateData;
import garteto.d.AtlasAttachmentLoader;
import garteto.d.Skeleton;
import garteto.d.SkeletonData;
import garteto.d.SkeletonRenderer;
import garteto.d.Slot;
import garteto.e.RegionAttachment;
import garteto.loading.AudioHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Skeleton-animated actor that only advances and draws while playing. Only the four-argument
 * constructor sets up the skeleton, state and renderer.
 */
public class AnimatedActor extends Actor {

    public static int PLAY_ONCE = -1;
    public static int PLAY_LOOP = 1;
    
    protected String name = "";
    protected boolean playing = false;
    protected Integer playMode = PLAY_LOOP;
    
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
    private int randomCount;
    private float duration = 0;

    private Map slotTints = new HashMap();

    public AnimatedActor () {

    }

    public AnimatedActor (String name, TextureAtlas atlas, boolean flipY, String loadName) {

        this.atlas = new AtlasAttachmentLoader(atlas);
        skeletonData = AudioHolder.instance.loadSkeleton(name, flipY, this.atlas, loadName);

        AnimationStateData stateData = new AnimationStateData(skeletonData);
        renderer = new SkeletonRenderer();

        Array<Animation> animations = skeletonData.a();

        // Enable smooth mix for all animations
        for (int i = 0; i < animations.size - 1; i++){
            Animation from = animations.get(i);
            for (int ii = i + 1; ii < animations.size; ii++){
                Animation to = animations.get(ii);
                stateData.setMix(from.b(), to.b(), .4f);
                stateData.setMix(to.b(), from.b(), .4f);
            }
        }

        animationState = new AnimationState(stateData);
        // Expects the skeleton data to contain a "stand" animation, which starts looping.
        animationState.setAnimation(0, "stand", true);

        animationName = "stand";

        skeleton = new Skeleton(skeletonData);

        skeleton.c();
        skeleton.b();

    }

    public void setAnimation(String name){
        skeleton.c(name);
        skeleton.e();
    }

    public void setTimeScale(float timeScale) {
        this.timeScale = timeScale;
    }

    public Animation findAnimation(String name){
        return skeletonData.f(name);
    }

    public boolean hasRandomAnimation(int i){
        return findAnimation("move-random" + i) != null;
    }

    /**
     * Counts animations whose names start with "stand-random" or "move-random". Zero means not
     * counted yet, so a skeleton with none is scanned on every call.
     */
    public int getRandomCount(){
        // Count the items if it hasnt yet been
        if(randomCount == 0){
            Array<Animation> iter = skeletonData.a();
            String animationName;

            for(int i=0; i<iter.size; i++){
                animationName = iter.get(i).b();

                if(animationName.startsWith("stand-random") || animationName.startsWith("move-random")){
                    randomCount++;
                }
            }
        }
        return randomCount;
    }

    /**
     * Plays once on track 0, and resetting time lets the completion check start over.
     */
    public void playAnimation(String name){
        skeleton.c();
        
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
        // Time advances by delta times timeScale. With no current animation, duration stays 0 and
        // the listener never fires. Otherwise it fires every frame from time >= duration until
        // playAnimation resets time.
        if (playing) {
            time += delta * timeScale;
            totalTime += delta * timeScale;

            duration = 0;
            if(animationState.getCurrent(0) != null && animationState.getCurrent(0).a() != null)
                duration = animationState.getCurrent(0).a().a();
            
            animationState.a(delta * timeScale);
    
            if (duration != 0 && completionListener != null && time >= duration) completionListener.onComplete();
    
        }
    }

    @Override
    public void draw (Batch batch, float parentAlpha) {
        if (playing) {
            if( playMode == PLAY_LOOP ) skeleton.a( false );
            else if( playMode == PLAY_ONCE) skeleton.a( true );
            animationState.apply(skeleton);
    
            // Alpha is the actor's alpha times the parent alpha.
            skeleton.h().a = getColor().a * parentAlpha;

            // Stored slot attachments are set again each frame after the animation state is
            // applied.
            Iterator iter = slotTints.keySet().iterator();
            while(iter.hasNext()){
                String slot = (String) iter.next();
                RegionAttachment r = (RegionAttachment) slotTints.get(slot);
                skeleton.b(slot).setAttachment(r);
            }
            
            skeleton.b();
            // The batch must be a PolygonSpriteBatch, or the cast throws ClassCastException.
            renderer.draw( (PolygonSpriteBatch)batch, skeleton );
        }
    }
    
    /**
     * The attachment is sized from the packed region and stored in slotTints, so draw sets it
     * again each frame. An unknown slot is ignored.
     */
    public void attachRegion( String name, String toSlot, TextureAtlas.AtlasRegion region ){
        Slot currentAttachment = skeleton.b(toSlot);
        
        if(currentAttachment != null){
            RegionAttachment attachment = new RegionAttachment(name);
                       
            attachment.f(region.packedWidth);
            attachment.g(region.packedHeight);
            attachment.setRegion(region);
            attachment.b();
            
            slotTints.put(toSlot, attachment);
            
            currentAttachment.setAttachment(attachment);
        }
    }
    
    /**
     * Removes the stored attachment and empties the slot. An unknown slot is ignored.
     */
    public void clearAttachment(String attachedRegion){        
        Slot currentAttachment = skeleton.b(attachedRegion);
        
        if(currentAttachment != null){
            slotTints.remove(attachedRegion);
            currentAttachment.setAttachment(null);
        }
    }

    /**
     * Called from act on every frame where time has reached the duration.
     */
    static public interface CompletionListener {
        public void onComplete();
    }

}
