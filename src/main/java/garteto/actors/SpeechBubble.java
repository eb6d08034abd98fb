/*
 * Speech bubble group that follows a PonyActor's mouth. say sizes the background to the text,
 * pauses the owner and tweens the bubble in. hide unpauses the owner and fades the bubble out
 * before HideBubbleOnEnd removes it. The background sits in flipGroup so it can be mirrored while
 * the label is not, and act repositions the bubble each frame and flips it when its right side
 * passes a screen bound. The bubble adds itself to GameStage's overlay group when built and starts
 * invisible.
 */
package garteto.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.calnoria.android.game.ponygame.BirdGame;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;
import garteto.manager.SoundManager;
import garteto.stage.GameStage;
import garteto.util.CacheKeys;
import garteto.util.ScreenInfo;

public class SpeechBubble extends Group {

    public PonyActor owner;
    public Image background;
    public Label label;
    public Group flipGroup;

    // How much the bubble stretches to fit the text
    private float maxBubbleWidth = 280f;
    private float bubbleHeight = 80f; // unused
    private float padding = 30f; // how much spacing in between text and edge of text bubble
    private float bubbleScale = 0.9f;
    private float textOffsetY = 9f;
    private float minBubbleHeight = 62f;
    private float minBubbleWidth = 80f;

    /**
     * Shared by every bubble; the fade-in also uses half of this value for its second tween.
     */
    public static float fadeInTime = 0.25f;
    public static float fadeOutTime = 0.25f;

    /**
     * The label is added after flipGroup so it draws over the background; say tweens from the
     * starting alpha of 0 and scale of (0.3, 0).
     */
    public SpeechBubble(PonyActor ponyActor) {
        owner = ponyActor;
        background = new Image(GameStage.instance.uiSkin.newDrawable("bubble"));
        label = CacheKeys.createLabel("boogaloo-22", Color.DARK_GRAY);
        flipGroup = new Group();
        flipGroup.addActor(background);
        addActor(flipGroup);
        addActor(label);
        label.setAlignment(Align.center);
        GameStage.instance.overlayGroup.addActor(this);
        getColor().a = 0;
        setScale(0.3f, 0f);
    }

    /**
     * Width rule with padding 30: text wider than 250 wraps at 250 in a 280 bubble; text wider
     * than 50 gets its width + 30 (for example, 120 gives 150); otherwise the width is 80. Height
     * is text height + 39 when the text is taller than 32, otherwise 62.
     */
    public void setText(String text){
        label.setText(text);

        // if the text is too long
        if(label.getMinWidth() > maxBubbleWidth - padding){
            label.setWidth(maxBubbleWidth - padding);
            label.setWrap(true);
            background.setWidth(maxBubbleWidth);
        }else if(label.getMinWidth() > minBubbleWidth - padding){
            background.setWidth(label.getMinWidth() + padding);
        }else{
            background.setWidth(minBubbleWidth);
        }

        if(label.getMinHeight() > minBubbleHeight - padding){
            background.setHeight(label.getMinHeight() + padding + textOffsetY);
        }   

        else{
            background.setHeight(minBubbleHeight);
        }

        // The group size follows the background, so act's edge test uses the bubble's real width.
        setSize(background.getWidth(), background.getHeight());

        // Centres the label on the background, raised by textOffsetY (9).
        label.setPosition(background.getX() + background.getWidth() / 2 - label.getWidth() / 2, textOffsetY + 
                background.getY()   + background.getHeight() / 2 - label.getHeight() / 2);

    }

    /**
     * Has no effect when owner is null; otherwise it plays the current sound unless the text is
     * exactly "...", and it leaves owner.paused set until hide clears it.
     */
    public void say(String text){
        if(owner != null){
            if(!text.equals("...")){
                SoundManager.getInstance().playSound(SoundManager.getInstance().getCurrent(), false);
            }
            
            owner.paused = true;
            
            setText(text);

            // Overrides setText's height with label height + 30 only; for example, a 40-high label
            // gives 70 instead of 79, while the group size set by setText is kept.
            background.setHeight(label.getMinHeight() + padding);

            // Both tweens start together; the second lasts half of fadeInTime, 0.125 s by default.
            Timeline.createParallel().
                push(Tween.to(this, 8, fadeInTime).target(bubbleScale, bubbleScale).ease(Back.OUT)).
                push(Tween.to(this, 4, fadeInTime / 2).target(1f).ease(Quad.INOUT)).
                start(BirdGame.getInstance().stage);          
        }

    }

    /**
     * Needs a non-null owner; the fade-out tween's callback removes the bubble when the tween
     * ends.
     */
    public void hide(){
        owner.paused = false;
        Tween.to(this, 4, fadeOutTime).
            target(0).
            setCallback(new HideBubbleOnEnd(this)).start(BirdGame.getInstance().stage);
    }     

    /**
     * Removes the background from flipGroup and the label from this group, then removes this group
     * from its parent.
     */
    final void removeSelf(){
        if(background != null)
            background.remove();

        if(label != null)
            label.remove();

        remove();
    }

    @Override
    public void act(float delta){
        // Anchors the bubble to the owner's mouth point, scaled by the owner's scale, and 40 units
        // higher.
        setPosition(
                owner.getX() + owner.mouthX * owner.getScaleX(),
                owner.getY() + owner.mouthY * owner.getScaleY() + 40
        );

        // Flip the bubble when it would run past the right edge
        if(getX() + getWidth() * bubbleScale > ScreenInfo.screenSize[1] + padding){
            // Mirroring flipGroup on X makes the background extend left of the group origin, so
            // the label shifts left by the group width to stay over it. The test uses the scaled
            // width; for example, x 700 with width 150 reaches 835.
            flipGroup.setScaleX(-1);
            label.setPosition(background.getX() + background.getWidth() / 2 - label.getWidth() / 2 - getWidth(),  
                    textOffsetY + background.getY() + background.getHeight() / 2 - label.getHeight() / 2);
        }
        else{
            flipGroup.setScaleX(1);
            label.setPosition(background.getX() + background.getWidth() / 2 - label.getWidth() / 2, textOffsetY + 
                    background.getY() + background.getHeight() / 2 - label.getHeight() / 2);
        }

        // Removes the bubble when stage.containsTarget(this) is false while alpha is strictly
        // between 0 and 1 (for example, 0.5); bubbles at alpha 0 or 1 stay in place.
        if(!BirdGame.getInstance().stage.containsTarget(this) 
            && getColor().a > 0 
            && getColor().a != 1){
            removeSelf();
        }
        super.act(delta);
    }
}
