/*
 * Plays a scene2d actor as a flipbook of texture-atlas regions. act() advances one frame per fixed
 * interval, and draw() renders the current trimmed region at its packed offset. Per-frame
 * listeners are stored by frame index. When draw() shows a frame that has a listener, it flags a
 * pending event, and the next frame step in act() calls that listener instead of advancing
 * blindly. A listener may jump to another frame or stop playback, and the step then leaves the
 * index as the listener set it. hit() tests the current frame's trimmed rectangle, widened for
 * small frames.
 */
package garteto.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public class AnimatedSprite extends Actor {

	/**
	 * frameElapsed accumulates act() deltas; frameDuration is the step interval, 0.04 s at the
	 * default 25 frames per second.
	 */
	protected float frameElapsed,frameDuration = 1.0f / 25.0f;
	protected boolean playing = false;
	protected int frameIndex = 0;
	/**
	 * Raw map from frame index (a boxed int) to FrameEvent; it holds one event per index, and a
	 * later event with the same id replaces the earlier one.
	 */
	protected HashMap frameListeners = new HashMap (5);
	
	protected Array<TextureAtlas.AtlasRegion> frames = new Array<TextureAtlas.AtlasRegion>();
	public TextureAtlas.AtlasRegion firstFrame;
	protected TextureAtlas.AtlasRegion currentFrame;
	public float frameOffsetX, frameOffsetY;
	protected float tweenH = FrameEvent.DEFAULT_DELAY;
	protected float tweenI = FrameEvent.DEFAULT_DELAY;
	protected float tweenJ = FrameEvent.DEFAULT_DELAY;
	protected float tweenK = FrameEvent.DEFAULT_DELAY;
	protected float tweenL = FrameEvent.DEFAULT_DELAY;
	protected float tweenM = FrameEvent.DEFAULT_DELAY;
	protected float tweenN = FrameEvent.DEFAULT_DELAY;
	protected float tweenO = FrameEvent.DEFAULT_DELAY;
	protected float tweenP = FrameEvent.DEFAULT_DELAY;
	protected float tweenQ = FrameEvent.DEFAULT_DELAY;
	protected float tweenR = FrameEvent.DEFAULT_DELAY;
	protected float tweenS = FrameEvent.DEFAULT_DELAY;
	protected float tweenT = FrameEvent.DEFAULT_DELAY;
	protected float tweenU = FrameEvent.DEFAULT_DELAY;
	protected float tweenV = FrameEvent.DEFAULT_DELAY;
	protected float tweenW = FrameEvent.DEFAULT_DELAY;
	protected float tweenZ = FrameEvent.DEFAULT_DELAY;
	protected float tweenA = FrameEvent.DEFAULT_DELAY;
	protected float tweenB = FrameEvent.DEFAULT_DELAY;
	protected float tweenC = FrameEvent.DEFAULT_DELAY;
	protected float tweenD = FrameEvent.DEFAULT_DELAY;
	protected float tweenE = FrameEvent.DEFAULT_DELAY;
	protected float tweenF = FrameEvent.DEFAULT_DELAY;
	protected float tweenG = FrameEvent.DEFAULT_DELAY;
	protected float tweenHh = FrameEvent.DEFAULT_DELAY;
	public boolean disabled = false;
	private float pauseTimer;
	public int renderMode = AnimatedActor.PLAY_LOOP;
	private boolean frameEventPending = false;
	
	/**
	 * The array must hold at least one region, since element 0 sets the actor's size and origin;
	 * an empty array makes get(0) throw.
	 */
	public AnimatedSprite(Array<TextureAtlas.AtlasRegion> frames) {
		this.frames = frames;
		
		firstFrame = this.frames.get(0);
		
		// This actor is created from an atlas
		// We must store its first frame's offsets
		super.setOriginX(firstFrame.packedWidth / 2.0f);
		super.setOriginY(firstFrame.packedHeight / 2.0f);
		super.setWidth(firstFrame.packedWidth);
		super.setHeight(firstFrame.packedHeight);
		
		frameOffsetX = firstFrame.offsetX;
		// Bottom-up offset of the first frame, e.g. originalHeight 100, packedHeight 60 and
		// offsetY 10 give 30.
		frameOffsetY = firstFrame.originalHeight - firstFrame.packedHeight - firstFrame.offsetY;
		
		// The current frame (changes while updating)
		currentFrame = this.frames.get(frameIndex);
	}
	
	/**
	 * Each call flips every frame horizontally in place, so two calls restore the original
	 * orientation; the mode value itself is only stored.
	 */
	public void setRenderMode (int mode) {
		this.renderMode = mode;
		
		for (TextureRegion t : frames) {
			t.flip(true, false);
		}
	}
	
	public void addFrameListener(FrameEvent event) {
		frameListeners.put(event.id, event);
	}
	
	/**
	 * id must be a valid frame index; unlike the step in act(), no wrap is applied here.
	 */
	public void showFrameAndStop(int id) {
		this.frameIndex = id;
		currentFrame = frames.get(frameIndex);
		playing = false;
	}	
	
	public void showFrameAndPlay(int id) {
		this.frameIndex = id;
		currentFrame = frames.get(frameIndex);
		playing = true;		
	}
	
	public void play () {
		playing = true;
	}
	public void stop () {
		playing = false;
	}
	
	/**
	 * Once frameElapsed passes frameDuration it resets to zero and leftover time is dropped: with
	 * 0.016 s deltas and 0.04 s frames, the step comes on the third tick at 0.048 s. Indices wrap
	 * with modulo, so with 8 frames index 7 steps to 0.
	 */
	@Override
	public void act(float delta) {
		if (playing) {
			// Frames only advance once the pause timer has run out
			if (pauseTimer > 0) pauseTimer -= delta;
			
			if (pauseTimer <= 0.0f) {
			pauseTimer = 0.0f;
			frameElapsed += delta;
			if (frameElapsed > frameDuration) {
				frameElapsed = 0;
				// Check if this frame has registered event listeners
				if (frameEventPending) {
					
					// Kept to detect whether the listener moved the animation itself, e.g. by
					// calling showFrameAndStop.
					int oldIndex = frameIndex;
					
					if (frameListeners.containsKey(frameIndex)) {
						if (((FrameEvent)frameListeners.get(frameIndex)).listener != null) {
							((FrameEvent)frameListeners.get(frameIndex)).listener.onFrame(this, ((FrameEvent)frameListeners.get(frameIndex)));
						}
					}
					
					// When the listener sets a new frameIndex,
					// we should not interfere
					if (frameIndex == oldIndex) {
						// No advance if the listener stopped playback or a pause is running.
						if (playing && pauseTimer == 0.0f) {
							frameIndex = (frameIndex + 1) % frames.size;
							currentFrame = frames.get(frameIndex);
						}
					}
					// UNSET event pending
					frameEventPending = false;
				}
				else
				{
					frameIndex = (frameIndex + 1) % frames.size;
					currentFrame = frames.get(frameIndex);
				}
			} 
			}
		}
		// Runs the actor's own scene2d actions after the frame step.
		super.act(delta);
	}

	/**
	 * The y position turns the atlas offsets into a bottom-left placement with the same sum as
	 * frameOffsetY; with scale or rotation set, the offsets are multiplied by the scale and the
	 * region turns about the origin, which the constructor set to the first frame's centre.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (frames != null) {
			batch.setColor(getColor().r,getColor().g, getColor().b, getColor().a * parentAlpha);
			if (getScaleX()==1 && getScaleY() == 1 && getRotation()==0) {
				batch.draw(currentFrame, getX() + currentFrame.offsetX, getY() + (currentFrame.originalHeight - currentFrame.offsetY - currentFrame.packedHeight),
			  				  currentFrame.packedWidth, currentFrame.packedHeight);
			} else {
				batch.draw(currentFrame, getX() + currentFrame.offsetX * getScaleX(), getY() + (currentFrame.originalHeight - currentFrame.offsetY - currentFrame.packedHeight) * getScaleY(),
		  			    getOriginX(), getOriginY(),
		  			    currentFrame.packedWidth, currentFrame.packedHeight, getScaleX(), getScaleY(),
		  			    getRotation());
			}
			
			// This flag must be set here before the next act() for the frame's listener to fire; a
			// frame that is never drawn never triggers its event.
			if (frameListeners.containsKey(frameIndex)) {
				if (((FrameEvent)frameListeners.get(frameIndex)).listener != null) {
					frameEventPending = true;
				}
			}
		}
    }
	
	/**
	 * Tests against the trimmed frame's bounds; the comparisons are strict, so points exactly on
	 * an edge miss.
	 * A sprite that does not take touches is never hit when touchability counts.
	 */
	@Override
	public Actor hit (float x, float y, boolean touchable) {
		if (touchable && getTouchable() != Touchable.enabled) return null;
		AnimatedSprite s = this;
		
		int currentWidth = currentFrame.packedWidth;
		int currentHeight = currentFrame.packedHeight;
		float currentOffsetX = currentFrame.offsetX;
		
		// The horizontal span runs from offsetX to offsetX plus packedWidth, and the vertical span
		// is the frame's trimmed box in bottom-up units.
		float left = currentFrame.offsetX + currentWidth;
		float bottom = currentFrame.originalHeight - currentFrame.offsetY - currentHeight;
		float top = currentFrame.originalHeight - currentFrame.offsetY;
		
		// Frames under 25 px in a dimension get 15 px of slack on both sides: width 20 at offsetX
		// 10 accepts x from -5 to 45 instead of 10 to 30.
		if (currentWidth < 25) {
			currentOffsetX -= 15.0f;
			left += 15.0f;
		}
		if (currentHeight < 25) {
			bottom -= 15.0f;
			top += 15.0f;
		}
			  
		if (x > currentOffsetX && x < left && y > bottom && y < top) {
			return s;
		}
		return null;
	} 

	/**
	 * Binds a listener to frame index id. delay starts at the static DEFAULT_DELAY, which is not
	 * final, so changing it affects only events built afterwards.
	 */
	static public class FrameEvent {
		public static float DEFAULT_DELAY = 0.083f;
		public int id;
		public String name;
		public FrameListener listener;
		public float delay;
		
		public FrameEvent(int id, String name, FrameListener listener) {
			this.id = id;
			this.name = name;
			this.listener = listener;
			this.delay = DEFAULT_DELAY; 
		}
	}
	
	static public interface FrameListener {
		public void onFrame(AnimatedSprite self, FrameEvent event);
	}
	
	/**
	 * Sets the filters on the texture behind each frame; frames that share one texture set it once
	 * per frame.
	 */
	public void setFilter(Texture.TextureFilter minFilter, Texture.TextureFilter magFilter) {
		for (int i=0;i<frames.size;i++) {
			TextureRegion region = frames.get(i);
			region.getTexture().bind();
			region.getTexture().setFilter(minFilter, magFilter);
		}		
	}
	
	public int getFrameCount () {
		return frames.size;
	}
	
}
