/*
 * Shows one bird as a scene2d Group holding a Spine-animated skeleton, and drives its behaviour
 * through a queue of numbered Command objects. scheduleCommand turns a behaviour code into
 * commands in a fresh queue. advanceQueue polls them and hands each type to performCommand, which
 * starts an animation or a Tween Engine move, and the start method installs a completion listener
 * on the skeleton or a callback on the move tween. When the queue is empty, decideNextCommand
 * picks a new behaviour from hunger and happiness, so the loop restarts. The methods share
 * currentCommand, commands, target, moveAction and the idle, blocked and canAdvance flags; clothes
 * are drawn as skeleton attachments.
 */
package garteto.actors;

import android.util.FloatMath;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.calnoria.android.game.ponygame.BirdGame;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;
import aurelienribon.tweenengine.equations.Quad;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Slot;
import garteto.model.AvatarItem;
import garteto.model.Bird;
import garteto.model.Booster;
import garteto.model.Command;
import garteto.cache.CageResources;
import garteto.manager.SoundManager;
import garteto.manager.DialogManager;
import garteto.manager.RewardTracker;
import garteto.manager.ShopCatalog;
import garteto.stage.GameStage;
import garteto.loading.GameplayScreen;
import garteto.util.CacheKeys;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class PonyActor extends Group {

    /**
     * The bubble created by each speak call; reset and runAndDismissSpeech hide it when it is set.
     */
    public SpeechBubble speech;
    public Bird pony;
    public ItemActor seat;
    /**
     * Holds Command objects in poll order. It is null until the first scheduleCommand, which
     * advanceQueue checks. scheduleCommand, clearQueue, queueFinger and resetToWalk replace it
     * with a new list, which drops whatever was still pending.
     */
    public Queue commands;
    /**
     * The command now running. The perform methods read its target, item, facing and repeatCount.
     * Null means none, which queueFinger treats as interruptible and isDraggable treats as not
     * draggable.
     */
    public Command currentCommand;
    /**
     * Behaviour codes for scheduleCommand that a happy bird picks from: 1 run, 2 walk, 3 stand, 5
     * random move.
     */
    private int[] randomActions = { 1, 2, 3, 5 };

    public boolean busy = false;
    public Group holder = null;
    /**
     * When set, advanceQueue passes it to SoundManager.playSound once no repeat is pending, then
     * clears it, so it plays at most once.
     */
    protected String pendingSkin = null;
    public float baseScale = 1.0F;
    public AnimatedActor skeleton = null;
    public boolean paused = false;
    public boolean happy = false;
    /**
     * Set by queueSitDown and cleared by the next decideNextCommand, which then forces a stand.
     */
    private boolean walkingToSeat = false;
    public boolean fullGrown = false;
    /**
     * Speeds in units per second before the x scale, passed to timeToReach. 350 is used by
     * walkToNearSpot; 600 by the run and walk moves, and as the base step length in
     * pickRandomWalk.
     */
    private int longWalkDistance = 350;
    private int walkDistance = 600;
    /**
     * A percentage of maxStat; refreshMood compares happiness against it.
     */
    private int happyThreshold = 30;
    /**
     * Destination for scheduleCommand codes 1, 2 and 8, clearQueue and resetToWalk. setTarget
     * stores the caller's vector by reference, and pickRandomTarget writes into the same object,
     * so a later random pick also changes the caller's vector.
     */
    protected Vector2 target = new Vector2();
    /**
     * Set by advanceQueue when a polled command has notifyStage or startsDialog; while true,
     * isDraggable returns false.
     */
    protected boolean blocked = false;
    /**
     * While false, advanceQueue marks the actor idle and returns without running anything.
     */
    protected boolean canAdvance = true;
    protected boolean idle = true;
    /**
     * The position tween now running. setMoving(false), clearQueue and stopActions kill it and
     * null it so it cannot be killed twice.
     */
    protected Tween moveAction;
    public int speechCount = 0;
    /**
     * The drop-in timeline from playJumpEffect, kept so stopActions can kill it.
     */
    protected Timeline sequenceAction;
    protected boolean pinned = false;
    /**
     * Inclusive min and max for pickRandomValue. smallRange always yields 2, mediumRange 8 to 12,
     * largeRange 3 to 6.
     */
    private int[] smallRange = { 2, 2 };
    private int[] mediumRange = { 8, 12 };
    private int[] largeRange = { 3, 6 };

    private final int initialStage;
    /**
     * Unscaled size in local units; width and height are this times the bird scale and the screen
     * factor.
     */
    private final int baseWidth;
    private final int baseHeight;
    /**
     * Extra scale for growth stages 1 and 2 in the Bird constructor.
     */
    private final float sizeFactor;
    private final float secondarySizeFactor;
    protected long timestamp;

    /**
     * World position of the skeleton's mouth bone, read once in the Bird constructor; both stay 0
     * when the bone is absent.
     */
    public float mouthX;
    public float mouthY;
    /**
     * The value speak halves to choose when the speak animation plays.
     */
    public int speechTotal;

    /**
     * Wraps the skeleton so it sits one level below this actor.
     */
    public Group pivot;

    private String skeletonPath;
    
    
    /**
     * Builds a bird from an avatar item. It always loads the skeleton from the external cache
     * folder and always uses full size with the adult-happy skin. Unlike the Bird constructor, it
     * skips refreshMood, clothes, the invisible box, the mouth lookup and the shadow alpha.
     */
    public PonyActor(AvatarItem bird)
    {
        this.initialStage = 4;
        this.baseWidth = 300;
        this.baseHeight = 300;
        this.sizeFactor = 0.7F;
        this.secondarySizeFactor = 0.7F;
        this.timestamp = 0L;
        this.mouthX = 0F;
        this.mouthY = 0F;
        this.speechTotal = 0;
        this.pivot = null;
        
    	pony = new Bird(bird);
        setOrigin(0.0F, 0.0F);
    	float scaleX = 1.0F;
        TextureAtlas atlas = GameplayScreen.instance.getAtlas(pony);
        skeletonPath = "/Android/data/com.calnoria.ponygame/.cache/" + ScreenInfo.resolutionFolder + "/" + pony.typeId + "/skeleton.json";
        skeleton = new AnimatedActor(skeletonPath, atlas, pony.bundled, pony.variant);
        skeleton.setSkin("adult-happy");
        addActor(skeleton);
        pivot = new Group();
        // scene2d's addActor takes an actor out of its current parent first, so after this line
        // the skeleton is a child of pivot only.
        pivot.addActor(skeleton);
        this.addActor(pivot);
        // On a screen whose first size entry equals the first configured size, everything is
        // scaled by 0.6.
        if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0])
        {
            scaleX = (float)0.6F;
        }
        fullGrown = true;
        // Scale and box use the same factor. Bird scale 1.2 on the reduced screen gives scale 0.72
        // and a 216 by 216 box, which hitTest uses.
        setScale(pony.scale * scaleX);
        setWidth(baseWidth * pony.scale * scaleX);
        setHeight(baseHeight * pony.scale * scaleX);

    }
    
    /**
     * Builds a bird from its model. It loads the skeleton from the assets path for bundled birds
     * and from the cache folder otherwise, sizes the actor by growth stage, and sets skin and
     * clothes through refreshMood. It also adds an invisible hit area and reads the mouth bone and
     * shadow slot from the skeleton.
     */
    public PonyActor(Bird bird)
    {
        initialStage = 4;
        baseWidth = 300;
        baseHeight = 300;
        sizeFactor = 0.7F;
        secondarySizeFactor = 0.7F;
        timestamp = 0L;
        mouthX = 0.0F;
        mouthY = 0.0F;
        speechTotal = 0;
        pivot = null;
        pony = bird;
        setOrigin(0.0F, 0.0F);
        float scaleX = 1.0F;
        TextureAtlas atlas = GameplayScreen.instance.getAtlas(bird);
        skeletonPath = null;
        if(pony.bundled)
            skeletonPath = (new StringBuilder()).append(ScreenInfo.assetsPath).append(ScreenInfo.resolutionFolder).append("/").append(bird.typeId).append("/").append("skeleton.json").toString();
        else
        	
        	skeletonPath = "/Android/data/com.calnoria.ponygame/.cache/" + ScreenInfo.resolutionFolder + "/" + bird.typeId + "/skeleton.json";
        
        skeleton = new AnimatedActor(skeletonPath, atlas, bird.bundled, bird.variant);
        addActor(skeleton);
        pivot = new Group();
        pivot.addActor(skeleton);
        addActor(pivot);
        
        if(ScreenInfo.screenSize[0] == GameConfig.screenSizes[0][0])
            scaleX = 0.6F;
        
        // Stage 3 gets full size. Stages 1 and 2 are also multiplied by 0.7: bird scale 1 at stage
        // 2 on a normal screen gives a 210 by 210 box at scale 0.7. Any other stage leaves the
        // Group's default size and scale.
        if(bird.growthStage == 3)
        {
            fullGrown = true;
            setScale(bird.scale * scaleX);
            setWidth(bird.scale * (float)baseWidth * scaleX);
            setHeight(bird.scale * (float)baseHeight * scaleX);
        } else
        if(bird.growthStage == 2)
        {
            setWidth(bird.scale * (float)baseWidth * sizeFactor * scaleX);
            setHeight(bird.scale * (float)baseHeight * sizeFactor * scaleX);
            setScale(bird.scale * sizeFactor * scaleX);
        } else
        if(bird.growthStage == 1)
        {
            setWidth(bird.scale * (float)baseWidth * sizeFactor * scaleX);
            setHeight(bird.scale * (float)baseHeight * sizeFactor * scaleX);
            setScale(bird.scale * sizeFactor * scaleX);
        }
        refreshMood();
        // A fully transparent 300 by 300 image shifted left by 150, so in local units it spans the
        // bird's bottom-centre origin; the group scale applies to it.
        Image image = new Image(GameStage.instance.uiAtlas.findRegion("blackPixel"));
        image.setWidth(300F);
        image.setHeight(300F);
        image.setColor(1.0F, 1.0F, 1.0F, 0.0F);
        image.moveBy(-150F, 0.0F);
        addActor(image);
        // World coordinates are read once here, at construction, and are not updated as the
        // skeleton animates.
        if(skeleton.skeleton.findBone("mouth") != null)
        {
            mouthX = skeleton.skeleton.findBone("mouth").getWorldX();
            mouthY = skeleton.skeleton.findBone("mouth").getWorldY();
        }
        Skeleton spineSkeleton = skeleton.skeleton;
        Slot attachment = spineSkeleton.findSlot("shadow");
        if(attachment != null)
        {
            // Changes the slot's setup-pose colour. setSlotsToSetupPose then copies the setup data
            // into the live slots so the 0.3 alpha is drawn.
            attachment.getData().getColor().a = 0.3F;
            spineSkeleton.setSlotsToSetupPose();
        }
    }
    
    /**
     * For each clothing id on the bird, scans every booster in the shop catalog and applies each
     * one whose id matches, so cost grows with both list sizes. It does nothing when either list
     * is null, and an id listed twice is applied twice.
     */
    public void applyClothes()
    {
    	int i=0;
        if(pony.clothes == null) return;
        ArrayList allClothes = ShopCatalog.getInstance().boosters;
        if(allClothes == null) return;
        
        for(i=0; i<pony.clothes.size(); i++) {
        	for(int j=0; j<allClothes.size(); j++) {
        		Booster booster = (Booster) allClothes.get(j);
        		
        		if( ((String)pony.clothes.get(i)).equals(booster.getId()))
        			applyCloth(booster.getId(), booster.getBodyPart());
        	}
        }


    }
    
    public void setTarget(Vector2 target)
    {
        this.target = target;
    }
    
    public boolean isBlocked()
    {
        return blocked;
    }
    
    public void setBlocked(boolean blocked)
    {
        this.blocked = blocked;
    }
    
    public boolean isPinned()
    {
        return pinned;
    }
    
    public void setPinned(boolean pinned)
    {
        this.pinned = pinned;
    }
    
    public void setCanAdvance(boolean canAdvance)
    {
        this.canAdvance = canAdvance;
    }
    
    public void setIdle(boolean idle)
    {
        this.idle = idle;
    }
    
    public boolean isIdle()
    {
        return idle;
    }
    
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }
    
    public void setHolder(Group holder)
    {
        this.holder = holder;
    }
    
    public Group getHolder()
    {
        return holder;
    }
    
    public void leave()
    {
        // A MultiHolderActor holder loses this bird from its members; a PonyActor holder ends the
        // running conversation. reset then clears holder, so both checks must come first.
        if(holder != null && (holder instanceof MultiHolderActor))
            ((MultiHolderActor)holder).members.remove(this);
        if(holder != null && (holder instanceof PonyActor))
            DialogManager.getInstance().endConversation();
        reset();
    }
    
    public void onFinish()
    {
    }
    
    /**
     * Runs once the bird is in the stage's birdLayer; the stage then knows its ability.
     */
    public void onAdded()
    {
        GameStage.instance.addBirdListener(this);
    }
    
    /**
     * Stops everything the bird runs and gives up its seat, when it leaves the stage.
     */
    public void release()
    {
        reset();
        if(seat != null)
            seat.release(this);
        // Drops the listener set by the last command start, so no animation end reaches this actor
        // after release.
        skeleton.completionListener = null;
        GameStage.instance.removeBirdListener(this);
    }
    
    /**
     * A stroke can pet a bird that is busy with a command and not held by the stage or a talk.
     */
    public boolean isDraggable()
    {
        return currentCommand != null && !blocked;
    }
    
    /**
     * Petting: the finger command, run at once when the current command may be interrupted.
     */
    public void onDraggedOver()
    {
        scheduleCommand(6);
    }
    
    /**
     * With false the running move stops where the bird is.
     */
    public void setMoving(boolean moving)
    {
        if(!moving && moveAction != null)
        {
            moveAction.kill();
            moveAction = null;
        }
    }
    
    /**
     * Drops the bird in from 200 units above, invisible at first. All seven tweens between
     * beginParallel and end start together. The last tween runs only after the longest of them,
     * 0.7 s, is done. The delay is 4 s plus 0, 0.7 or 1.4 s, because MathUtils.random(2) returns
     * 0, 1 or 2.
     */
    public void playJumpEffect()
    {
        float originalScaleX = getScaleX();
        float originalScaleY = getScaleY();
        scaleBy(-0.05F, 0.05F);
        // Moves the origin to the bottom centre so the squash tweens scale around the feet.
        setOriginX(getWidth() / 2.0F);
        setOriginY(0.0F);
        getColor().a = 0;
        moveBy(0.0F, 200F);
        Timeline tweenSeq = Timeline.createSequence();
        tweenSeq.beginParallel();
        tweenSeq.push(Tween.to(this, 1, 0.7F).targetRelative(0.0F, -200F).ease(Quad.IN));
        tweenSeq.push(Tween.to(this, 8, 0.7F / 4F).targetRelative(0.2F, -0.2F).ease(Quad.OUT));
        tweenSeq.push(Tween.to(this, 8, 0.7F / 5F).target(originalScaleX, originalScaleY).ease(Quad.OUT));
        tweenSeq.push(Tween.to(this, 1, 0.7F / 2.0F).targetRelative(0.0F, 200F / 5F).ease(Quad.OUT));
        tweenSeq.push(Tween.to(this, 1, 0.7F / 2.0F).targetRelative(0.0F, -200F / 5F).ease(Quad.IN));
        tweenSeq.push(Tween.to(this, 8, 0.7F / 3F).targetRelative(0.05F, -0.05F).ease(Quad.OUT));
        tweenSeq.push(Tween.to(this, 8, 0.7F / 4F).target(originalScaleX, originalScaleY).ease(Quad.OUT));
        tweenSeq.end();
        tweenSeq.push(Tween.to(this, 4, 0.7F / 5F).target(1.0F));
        tweenSeq.setCallback(new NoOpTweenCallback(this));
        tweenSeq.delay(4F + (float)MathUtils.random(2) * 0.7F);
        sequenceAction = tweenSeq.start(BirdGame.getInstance().stage);
    }
    
    /**
     * happy is true when mood is above 30% of maxStat. With maxStat 100, mood 31 sets it and 30
     * clears it. Clothes are reapplied after every skin choice.
     */
    public void refreshMood()
    {
        // Integer math: happyThreshold times maxStat is divided by 100 before the comparison.
        if(pony.happiness > (happyThreshold * pony.maxStat) / 100)
            happy = true;
        else
            happy = false;
        // Growth stages other than 1, 2 and 3 keep the current skin. If setSkin throws, the
        // adult-happy skin is used.
        try
        {
            if(pony.growthStage == 3 || pony.growthStage == 2)
            {
                skeleton.setSkin("adult-happy");
            } else
            if(pony.growthStage == 1)
                skeleton.setSkin("egg");
        }
        catch(Exception ex)
        {
            skeleton.setSkin("adult-happy");
        }
        applyClothes();
        
    }
    
    // the actor's origin is at its bottom center
    public Actor hitTest(float x, float y)
    {
        
        // Both sides are strict, so a point exactly on an edge misses. The box is centred on getX,
        // with width getWidth, and rises from getY by getHeight.
        if(x > (this.getX() - this.getWidth()/2)  && x < (this.getX() + this.getWidth()/2) && y > this.getY() && y < (this.getY() +this.getHeight()))
            return this;
        else
            return null;
    }
    
    /**
     * Maps a command type to its start method. These types are numbered apart from
     * scheduleCommand's behaviour codes: type 3 is a random move here, while code 3 there queues a
     * stand. Type 0 or any unlisted type starts nothing and installs no listener.
     */
    protected void performCommand(int id)
    {
        if(id != 0)
            switch(id)
            {
            case 1: // '\001'
                runToTarget();
                break;

            case 2: // '\002'
                walkToNearSpot();
                break;

            case 3: // '\003'
                moveRandomly();
                break;

            case 4: // '\004'
                startStand();
                break;

            case 5: // '\005'
                startFinger();
                break;

            case 6: // '\006'
                eat();
                break;

            case 7: // '\007'
                continueWithFacing();
                break;

            case 8: // '\b'
                walkToTarget();
                break;

            case 9: // '\t'
                runAndDismissSpeech();
                break;

            case 10: // '\n'
                startCook();
                break;

            case 11: // '\013'
                onAnimationEnd();
                break;

            case 12: // '\f'
                startBreakIn();
                break;

            case 13: // '\r'
                startBreakStand();
                break;

            case 14: // '\016'
                startBreakOut();
                break;

            case 15: // '\017'
                onUpdate();
                break;

            case 16: // '\020'
                startWaiting();
                break;

            case 17: // '\021'
                startPointing();
                break;
                
            case 18:
            	startDance();
            	break;
            	
            case 19:
            	walkToSpot();
            	break;
            default:
                break;
            }
    }
    
    
    public void startDance()
    {
    	setAnimation("dance");
    	skeleton.completionListener = new AdvanceQueueCallback(this);
    }
    public void startBreakOut()
    {
        setAnimation("break-out");
        skeleton.completionListener = new AdvanceQueueCallback(this);
    }
    
    public void startBreakStand()
    {
        setAnimation("break-stand");
        skeleton.completionListener = new BreakStandCompleteListener(this);
    }
    
    public void startBreakIn()
    {
        setAnimation("break-in");
        skeleton.completionListener = new AdvanceQueueCallback(this);
    }
    
    public void startStand()
    {
        setAnimation("stand");
        skeleton.completionListener = new AdvanceQueueCallback(this);
    }
    
    public void continueWithFacing()
    {
        // No animation plays: the command's facing is copied into playMode and the next command
        // starts within this call. In this class PLAY_LOOP goes with moving to larger x and
        // PLAY_ONCE with smaller x.
        skeleton.playMode = currentCommand.facing;
        advanceQueue();
    }
    
    public void moveRandomly()
    {
        // Picks an index from 1 to getRandomCount inclusive. With a matching move-random
        // animation, the bird also travels; otherwise the stand-random animation with the same
        // index plays in place.
        int i = MathUtils.random(1, skeleton.getRandomCount());
        
        if(skeleton.hasRandomAnimation(i))
        {
            final String animation = (new StringBuilder()).append("move-random").append(i).toString();
            pickRandomWalk();
            setAnimation(animation);
            skeleton.completionListener = new RandomMoveCompleteListener(this, animation);
        } else
		{
		 setAnimation((new StringBuilder()).append("stand-random").append(i).toString());
		 skeleton.completionListener = new AdvanceQueueCallback(this);
		}
    
    }
    
    public void onUpdate()
    {
    }
    
    private void pickRandomWalk()
    {
        float rightWallX;
        // The right bound is the full stage width in an extended world and the screen width
        // otherwise.
        if(GameStage.instance.currentLevel != null && GameStage.instance.currentLevel.extendedWorld)
        	 rightWallX = (float)CacheKeys.getStageWidth();
        else
        	 rightWallX = ScreenInfo.screenSize[1];
        // factor is both the step-length multiplier and the tween time in seconds, so the
        // straight-line speed stays close to 600 units per second at any factor.
        float factor = MathUtils.random(0.1F, 2.0F);
        float f1 = (float)walkDistance * factor;
        float wallY = MathUtils.random(-50, 100);
        // The step is split so its diagonal is about f1 long. factor 0.5 gives f1 300; with wallY
        // 60 that is 90000 minus 3600, or 86400, and delta is about 293.9. The abs keeps the
        // square root defined when |wallY| exceeds f1.
        float x = f1 * f1 - wallY * wallY;
        float delta = FloatMath.sqrt(Math.abs(x));
        float newX;
        // An even draw from 0 to 50, 26 of the 51 values, moves right.
        if(MathUtils.random(0, 50) % 2 == 0)
        {
            newX = getX() + delta;
            skeleton.playMode = AnimatedActor.PLAY_LOOP;
        } else
        {
        	newX = getX() - delta;
            skeleton.playMode = AnimatedActor.PLAY_ONCE;
        }
        float newY = getY() + wallY;
        // mirror the step back inside the play area
        if(newX > rightWallX)
        {
            newX -= 2.0F * delta;
            skeleton.playMode = AnimatedActor.PLAY_ONCE;
        } else
        if(newX < 0.0F)
        {
            newX += 2.0F * delta;
            skeleton.playMode = AnimatedActor.PLAY_LOOP;
        }
        // Both bounds subtract 2 times wallY. A step of +80 that crosses innerTopMid.y ends 80
        // below the start; a step of −40 below innerTopLeft.y ends 40 above it.
        if(newY > GameStage.instance.innerTopMid.y)
            newY -= 2.0F * wallY;
        else
        if(newY < GameStage.instance.innerTopLeft.y)
            newY -= 2.0F * wallY;
        // Any running position tween is replaced, not killed, when this is reassigned.
        moveAction = Tween.to(this, 1, factor).target(newX, newY).ease(Linear.INOUT);
        moveAction = moveAction.start(BirdGame.getInstance().stage);
        moveAction = moveAction.setCallback(new MoveEndTweenCallback(this));
    }
    
    public void eat()
    {
        // Checks run in order. An empty item, a full bird or more than four occupants each release
        // the item and pick a new behaviour. Otherwise the bird eats, hunger rises by 15 and the
        // item is consumed. With maxStat 100 and hunger 90, eating gives 105; the next eat then
        // clamps it to 100 and leaves.
        if(currentCommand.item.data.value == 0.0F)
        {
            currentCommand.item.release(this);
            requestNextCommand();
        } else
        if(pony.hunger >= pony.maxStat)
        {
        	currentCommand.item.release(this);
        	pony.hunger = pony.maxStat;
            requestNextCommand();
        } else
        if(currentCommand.item.getOccupants().size() > 4)
        {
            currentCommand.item.release(this);
            requestNextCommand();
        } else
        {
            setAnimation("eat");
            SoundManager.getInstance().playSound("eating", false);
            skeleton.completionListener = new EatCallback(this);
            pony.hunger += 15F;
            currentCommand.item.consume();
        }
    }
    
    public void startWalk()
    {
        setAnimation("walk");
        skeleton.completionListener = new WalkCallback(this);
    }
    
    /**
     * Reward and mood refill happen only below 90% of maxStat, so after a refill another finger
     * pays nothing until mood drops again. refreshMood then recomputes happy and reapplies skin
     * and clothes.
     */
    public void startFinger()
    {
        // The reward branch is checked against happiness as it was before this call.
        setAnimation("finger");
        EffectSpawner.spawn(getX(), getY(), getWidth(), getHeight(), 10);
        if(pony.happiness < (float)pony.maxStat * 0.9F)
        {
            RewardTracker.getInstance().applyReward(3, pony, getX() + getWidth() * 0.5F, getY() + getHeight() * 0.5F);
            pony.happiness = pony.maxStat;
            refreshMood();
        }
        skeleton.completionListener = new AdvanceQueueCallback(this);
    }
    
    public void startRun()
    {
        setAnimation("run");
        skeleton.completionListener = new RunCallback(this);
    }
    
    public void startWaiting()
    {
        setAnimation("stand");
        // Plays the stand animation but ends through PointCallback, not the queue-advancing
        // callback that startStand uses.
        skeleton.completionListener = new PointCallback(this);
    }
    
    public void startPointing()
    {
        setAnimation("finger");
        skeleton.completionListener = new AdvanceQueueCallback(this);
    }
    
    protected void setAnimation(String name)
    {
        // Without a skeleton the call does nothing, and the caller's listener is still installed.
        if(skeleton != null)
            skeleton.playAnimation(name);
    }
    
    public void startCook()
    {
        setAnimation("cook");
        skeleton.completionListener = new AdvanceQueueCallback(this);
    }
    
    public void onAnimationEnd()
    {
    }
    
    /**
     * The end callback is scheduled fadeOutTime before duration. The speak animation plays once, when
     * speechCount reaches speechTotal / 2 in integer division: 5 gives 2. With speechTotal 0 or 1
     * the half is 0, which speechCount passes on its first increment, so the animation does not
     * play unless speechCount is reset.
     */
    public void speak(float duration)
    {
        speech = new SpeechBubble(this);
        speech.say(DialogManager.getInstance().nextLine());
        Tween tweenaction = Tween.call(new SpeechEndTweenCallback(this));
        // The end callback fires fadeOutTime before duration, so the fade-out finishes at about
        // duration.
        tweenaction = tweenaction.delay(duration - SpeechBubble.fadeOutTime);
        tweenaction.start(BirdGame.getInstance().stage);
        speechCount = speechCount + 1;
        if(speechCount == speechTotal / 2)
        {
            setAnimation("speak");
            // This replaces whatever completion listener the running command installed.
            skeleton.completionListener = new StandCallback(this);
        }
    }
    
    public void advanceQueue()
    {
        // idle becomes true even when canAdvance is false and nothing runs.
        idle = true;
        if(!canAdvance) return;
       
        // repeat the current command until its count runs out
        if(currentCommand != null && currentCommand.repeatCount != 0)
        {
            // The command is replayed before the count is decremented. A stand queued with
            // repeatCount 2 plays once when polled and twice more on later calls here, three times
            // in all.
            performCommand(currentCommand.type);
            currentCommand.repeatCount--;
        } else
        {
            if(pendingSkin != null)
            {
                // The sound is played only at this point, between two commands, never during a
                // repeat.
                SoundManager.getInstance().playSound(pendingSkin);
                pendingSkin = null;
            }
	        if(commands != null)
	        {
	            Command command = (Command)commands.poll();
	            if(command != null)
	            {
	                currentCommand = command;
	                performCommand(command.type);
	                // These flags are read from currentCommand after performCommand. For a type 7
	                // command, performCommand has already advanced to the next command in a nested
	                // call, so these checks read that command's flags.
	                if(currentCommand.notifyStage)
	                {
	                    blocked = true;
	                    GameStage.instance.stageListener.onBlocked();
	                }
	                if(currentCommand.startsDialog)
	                {
	                    blocked = true;
	                    DialogManager.getInstance().startConversation();
	                }
	                return;
	            }
	        }
	        // Reached when the queue is null or empty; currentCommand is cleared before the next
	        // behaviour is chosen.
	        currentCommand = null;
	        requestNextCommand();
        }
        
    }
    
    public void requestNextCommand()
    {
        
        decideNextCommand(false);
    }

    public void scheduleCommand(int i)
    {
        boolean flag = false;
        // The queue is always emptied first, but currentCommand is kept. A true flag starts the
        // queue at once. False means the helper has already advanced, or deferred the start, or
        // that nothing was queued. Codes 9 and 10 queue nothing yet return true, so advanceQueue
        // either replays a repeating command or picks a new behaviour. Unknown codes leave an
        // empty queue and run nothing.
        commands = new LinkedList();
        switch(i)
        {
        default:
            break;

        case 1: // '\001'
            pickRandomTarget();
            flag= queueRunTo(target, false);
            break;

        case 2: // '\002'
            pickRandomTarget();
            flag = queueWalkTo(target, false);
            break;

        case 3: // '\003'
            flag = queueStand();
            break;

        case 4: // '\004'
            flag = queueSitDown();
            break;

        case 5: // '\005'
            flag = queueRandomMove();
            break;

        case 6: // '\006'
            flag = queueFinger();
            break;

        case 7: // '\007'
            flag = clearQueue();
            break;

        case 8: // '\b'
            flag = queueRunAndDismiss(target);
            break;

        case 9: // '\t'
            flag = canRunNow();
            break;

        case 10: // '\n'
            flag = canWaitNow();
            break;

        case 11: // '\013'
            flag = queueBreakSequence();
            break;

        case 12: // '\f'
            flag = queueBreakOut();
            break;
        case 13:
            flag = queueDance();
            break;
            
        case 14:
            flag = queueDanceAlt();
            break;
            
        case 15:
            flag = queueWaiting();
            break;

        case 16:
            flag = resetToWalk();
            break;
        }
        if(flag)
            advanceQueue();
    }

    public int pickRandomAction()
    {
        // Each of the four entries has equal chance.
        int i = MathUtils.random(0, randomActions.length - 1);
        return randomActions[i];
    }
    
    /**
     * The default is 3, a stand. The decision right after a seat walk is always a stand, and it
     * clears walkingToSeat. Below 60% food, with skipFoodCheck false, it goes to sit and eat.
     * skipFoodCheck true skips the food check, which queueSitDown relies on when no seat is usable.
     */
    protected void decideNextCommand(boolean skipFoodCheck)
    {
        int code = 3;
        if(walkingToSeat)
        {
            walkingToSeat = false;
        } else
        {
	        if(pony.hunger < (float)pony.maxStat * 0.6F && !skipFoodCheck)
	        {
	            code = 4;
	        } else
	        {
		        if(happy)
		        {
		            code = pickRandomAction();
		            // Re-rolls while the pick equals the running command's type. This compares a
		            // behaviour code with a command type; on the path through advanceQueue,
		            // currentCommand is already null here, so the re-roll can happen only when
		            // this is called with a command still set.
		            if(currentCommand != null && currentCommand.type == code)
		            {
		                decideNextCommand(skipFoodCheck);
		                return;
		            }
		        }
	        }
       }
       // Codes 3 and 5 always queue a command and start it. Code 4 may fall back inside
       // queueSitDown. Codes 1 and 2 may hit a blocked target and choose again.
       scheduleCommand(code);
    }
    
    public boolean queueRandomMove()
    {
        Command command = new Command();
        command.type = 3;
        commands.add(command);
        return true;
    }
    public void runToTarget()
    {
        // Runs at speed 600, so the duration follows distance and x scale, as in timeToReach.
        float x = currentCommand.target.x;
        float y = currentCommand.target.y;
        float time = timeToReach(currentCommand.target, walkDistance);
        startRun();
        moveAction = Tween.to(this, 1, time).target(x, y).ease(Linear.INOUT);
        moveAction = moveAction.start(BirdGame.getInstance().stage);
        moveAction = moveAction.setCallback(new MoveEndTweenCallback(this));
    }
    
    public boolean queueStand()
    {
        Command command = new Command();
        command.type = 4;
        // Always 2, from smallRange.
        command.repeatCount = pickRandomValue(1);
        commands.add(command);
        return true;
    }
    
    public boolean queueWaiting()
    {
        Command command = new Command();
        command.type = 16;
        // Not interruptible, so queueFinger will not cut it short.
        command.interruptible = false;
        commands.add(command);
        return true;
    }
    
    public void queueTurnToward(Vector2 vector2)
    {
        Command command = null;
        float prevX = vector2.x;
        // A positive diff means the target is to the left. Actor at x 500 and target at 300 give
        // diff 200; a PLAY_LOOP bird then gets a type 7 command to PLAY_ONCE. An equal x, or a
        // bird already facing the right way, queues nothing.
        float diff = getX() - prevX;
        if(diff > 0.0F)
        {
            if(skeleton.playMode.intValue() == AnimatedActor.PLAY_LOOP)
            {
                command = new Command();
                command.facing = AnimatedActor.PLAY_ONCE;
                command.type = 7;
            }
        } else
        if(diff < 0.0F && skeleton.playMode.intValue() == AnimatedActor.PLAY_ONCE)
        {
            command = new Command();
            command.facing = AnimatedActor.PLAY_LOOP;
            command.type = 7;
        }
        if(command != null)
            commands.add(command);
    }
    public void walkToTarget()
    {
        float x = currentCommand.target.x;
        float y = currentCommand.target.y;
        float time = timeToReach(currentCommand.target, walkDistance);
        startWalk();
        moveAction = Tween.to(this, 1, time).target(x, y).ease(Linear.INOUT);
        moveAction = moveAction.start(BirdGame.getInstance().stage);
        moveAction = moveAction.setCallback(new MoveEndTweenCallback(this));
    }
    
    public void walkToSpot()
    {
        float x = currentCommand.target.x;
        float y = currentCommand.target.y;
        float time = timeToReach(currentCommand.target, walkDistance);
        startWalk();
        moveAction = Tween.to(this, 1, time).target(x, y).ease(Linear.INOUT);
        moveAction = moveAction.start(BirdGame.getInstance().stage);
        moveAction = moveAction.setCallback(new MoveEndTweenCallback(this));
    }
    
    public void walkToNearSpot()
    {
        float mX = currentCommand.target.x;
        float mY = currentCommand.target.y;
        // Uses the slower 350 speed: the same distance takes about 1.71 times as long as with 600.
        float time = timeToReach(currentCommand.target, longWalkDistance);
        startWalk();
        moveAction = Tween.to(this, 1, time).target(mX, mY).ease(Linear.INOUT);
        moveAction = moveAction.start(BirdGame.getInstance().stage);
        moveAction = moveAction.setCallback(new MoveEndTweenCallback(this));
    }
    
    public boolean queueWalkTo(Vector2 vector2, boolean flag)
    {
        // With flag false, a target inside any blocking item's box is refused. The box is widened
        // by the actor's width to the left and its height below. An item at x 400 and 120 wide,
        // with an actor 100 wide, refuses x from 300 up to just under 520. On refusal a new
        // behaviour is chosen and false keeps the caller from advancing again.
        if(!flag)
        {
            ArrayList arraylist = GameStage.instance.getItems();
            int checked = 0;
            do
            {
                if(checked >= arraylist.size())
                    break;
                ItemActor item = (ItemActor)arraylist.get(checked);
                if(item.isBlocking() && vector2.x >= item.getItemX() - getWidth() && vector2.x < item.getItemX() + item.getWidth() && vector2.y > item.getItemY() - getHeight() && vector2.y < item.getItemY() + item.getHeight())
                {
                    requestNextCommand();
                    return false;
                }
                checked++;
            } while(true);
        }
        // The turn goes in ahead of the move, so the bird faces the target before it walks.
        queueTurnToward(vector2);
        Command command = new Command();
        command.type = 2;
        command.target = vector2;
        command.interruptible = false;
        commands.add(command);
        return true;
    }
    
    public boolean queueRunTo(Vector2 vector2, boolean flag)
    {
        // Same blocking check as queueWalkTo, ending in a type 1 run.
        if(!flag)
        {
            ArrayList arraylist = GameStage.instance.getItems();
            int checked = 0;
            do
            {
                if(checked >= arraylist.size())
                    break;
                ItemActor item = (ItemActor)arraylist.get(checked);
                if(item.isBlocking() && vector2.x >= item.getItemX() - getWidth() && vector2.x < item.getItemX() + item.getWidth() && vector2.y > item.getItemY() - getHeight() && vector2.y < item.getItemY() + item.getHeight())
                {
                    requestNextCommand();
                    return false;
                }
                checked++;
            } while(true);
        }
        queueTurnToward(vector2);
        Command command = new Command();
        command.type = 1;
        command.target = vector2;
        command.interruptible = false;
        commands.add(command);
        return true;
    }
    
    public boolean queueWalk(Vector2 vector2)
    {
        queueTurnToward(vector2);
        Command command = new Command();
        command.type = 8;
        command.target = vector2;
        commands.add(command);
        // Returns false, so the walk waits in the queue until the next advanceQueue.
        return false;
    }
    
    public boolean clearQueue()
    {
        currentCommand = null;
        commands = new LinkedList();
        // The walk is queued before the old move is killed; currentCommand is already null, so no
        // repeat runs first.
        queueWalk(target);
        if(moveAction != null)
        {
            moveAction.kill();
            moveAction = null;
        }
        return false;
    }
    
    /**
     * Reserves the item before walking. The target is 20 left of the seat point when approaching
     * from the left, and 20 right otherwise. Example: base x 400, seat offset 10, actor width
     * 100 and the actor at 350 give 440, then 340 after the shift. That is left of the actor, so
     * after walking left a type 7 turns it to PLAY_LOOP.
     */
    public boolean queueSitDown()
    {
        boolean flag = true;
        ItemActor item = GameStage.instance.findRandomBottomItem();
        // Sits only below 95% hunger, while decideNextCommand asks for it only below 60%, so this
        // check matters for other callers.
        if(item != null && pony.hunger < (float)pony.maxStat * 0.95F)
        {
            walkingToSeat = true;
            item.reserve(this);
            Vector2 vector2 = new Vector2();
            if(getX() < item.getItemX())
                vector2.x = (item.getItemX() + item.seatOffset.x + getWidth() / 2.0F) - 20F;
            else
                vector2.x = item.getItemX() + item.seatOffset.x + getWidth() / 2.0F + 20F;
            vector2.y = item.getItemY() + item.seatOffset.y + 7F;
            boolean flag1 = false;
            if(vector2.x > getX())
            {
                vector2.x -= getWidth();
                if(vector2.x < getX())
                    flag1 = true;
            }
            // true skips the blocking-item check for the seat target.
            queueWalkTo(vector2, true);
            if(flag1)
            {
                Command command = new Command();
                command.facing = AnimatedActor.PLAY_LOOP;
                command.type = 7;
                commands.add(command);
            }
            Command command1 = new Command();
            command1.type = 6;
            command1.item = item;
            command1.interruptible = false;
            commands.add(command1);
        } else
        {
            // The fallback schedules and starts its own behaviour. Returning false keeps the outer
            // scheduleCommand from advancing a second time.
            decideNextCommand(true);
            flag = false;
        }
        return flag;
    }
    
    public boolean canRunNow()
    {
        return true;
    }
    
    public boolean canWaitNow()
    {
        return true;
    }
    
    public void runAndDismissSpeech()
    {
        // The bubble is hidden before the run starts, so the bird leaves without it.
        if(speech != null)
            speech.hide();
        float x = currentCommand.target.x;
        float y = currentCommand.target.y;
        float time = timeToReach(currentCommand.target, walkDistance);
        startRun();
        moveAction = Tween.to(this, 1, time).target(x, y).ease(Linear.INOUT);
        moveAction = moveAction.start(BirdGame.getInstance().stage);
        moveAction = moveAction.setCallback(new MoveEndTweenCallback(this));
    }
    
    public boolean queueRunAndDismiss(Vector2 vector2)
    {
        queueTurnToward(vector2);
        Command command = new Command();
        command.type = 9;
        command.target = vector2;
        command.interruptible = false;
        commands.add(command);
        return true;
    }
    
    public boolean queueFinger()
    {
        // Only an idle bird whose running command is null or interruptible is petted. The queue is
        // replaced by one finger command that starts at once, and false stops scheduleCommand from
        // advancing again. Otherwise true makes scheduleCommand advance on its new empty queue, so
        // a repeating command replays or a new behaviour is chosen.
        if(idle && (currentCommand == null || currentCommand.interruptible))
        {
            currentCommand = null;
            commands = new LinkedList();
            Command command = new Command();
            command.type = 5;
            commands.add(command);
            advanceQueue();
            return false;
        } else
        {
            return true;
        }
    }
    
    public boolean cancelFinger()
    {
        boolean flag = true;
        setIdle(true);
        // Only a running finger command is cut off; then the empty queue leads advanceQueue to a
        // new behaviour.
        if(currentCommand != null && currentCommand.type == 5)
        {
            currentCommand = null;
            commands = new LinkedList();
            advanceQueue();
            flag = false;
        }
        return flag;
    }
    
    public boolean queueBreakSequence()
    {
        Command command = new Command();
        // break-in runs first, then break-stand, in poll order.
        command.type = 12;
        command.interruptible = false;
        commands.add(command);
        Command command1 = new Command();
        command1.type = 13;
        command1.interruptible = false;
        commands.add(command1);
        return true;
    }
    
    public boolean queueBreakOut()
    {
        Command command = new Command();
        command.type = 14;
        command.interruptible = false;
        commands.add(command);
        return true;
    }
    
    public boolean queueDance()
    {
        Command command = new Command();
        command.type = 18;
        command.interruptible = false;
        commands.add(command);
        return true;
    }
    
    public boolean queueDanceAlt()
    {
        Command command = new Command();
        // Queues the same type 18 dance as queueDance.
        command.type = 18;
        command.interruptible = false;
        commands.add(command);
        return true;
    }
    
    public boolean queueWalkEnd(Vector2 vector2)
    {
        queueTurnToward(vector2);
        Command command = new Command();
        command.type = 19;
        command.target = vector2;
        command.interruptible = false;
        commands.add(command);
        // Returns false, so the walk waits for the next advanceQueue, as in queueWalk.
        return false;
    }
    
    public boolean resetToWalk()
    {
        currentCommand = null;
        commands = new LinkedList();
        // Uses the current shared target, which setTarget or pickRandomTarget may have changed.
        queueWalkEnd(target);
        return false;
    }
    
    public int pickRandomValue(int i)
    {
        int j = 1;
        // Selector 1 gives 2, 2 gives 8 to 12, 3 gives 3 to 6, and any other value gives 1; both
        // ends are inclusive.
        switch(i)
        {
        case 1: // '\001'
            j = MathUtils.random(smallRange[0], smallRange[1]);
            break;

        case 2: // '\002'
            j = MathUtils.random(mediumRange[0], mediumRange[1]);
            break;

        case 3: // '\003'
            j = MathUtils.random(largeRange[0], largeRange[1]);
            break;
        }
        return j;
    }
    
    protected void pickRandomTarget()
    {
        // Writes into the existing target vector, so a vector passed to setTarget changes too.
        target.y = MathUtils.random(GameStage.instance.innerTopLeft.y, GameStage.instance.innerTopMid.y);
        target.x = MathUtils.random(GameStage.instance.innerTopLeft.x, GameStage.instance.innerTopRight.x);
    }
    /**
     * Returns seconds for a straight move at speed units per second, scaled by the x scale. A distance
     * of 300 at scale 0.5 and speed 600 gives 300 / 300 = 1 s. The same move at longWalkDistance
     * 350 takes about 1.71 s. A target at the current position gives 0.
     */
    private float timeToReach(Vector2 point, int speed)
    {
        float x = point.x;
        float y = point.y;
        float dx = getX() - x;
        float dy = getY() - y;
        float distance = FloatMath.sqrt(dx * dx + dy * dy);
        // A scale X of 0 makes this float division return infinity, or NaN when the distance is
        // also 0.
        return distance / (getScaleX() * speed);
    }
    
    private void downloadCloth(String clothId)
    {
        // Builds the remote file name and the local cache path from the cloth id.
        String url = "http://static.cdn.example/ponygame/resources/clothes/" + clothId + ".png";
        String cacheDir = "/Android/data/com.calnoria.ponygame/.cache/dress_up_items/" + clothId + ".png";
        try
        {
            CageResources.getOrDownloadFile(url, cacheDir, null);
        }
        catch(Exception exception)
        {
            // A failed fetch is only printed, so applyCloth goes on to look up the region.
            exception.printStackTrace();
        }
        
    }
    public void applyCloth(String clothId, String bodyPart)
    {
        downloadCloth(clothId);
        TextureAtlas.AtlasRegion region = GameplayScreen.instance.getClothRegion(clothId);
        // Feet use four numbered slot and attachment pairs, cloth-foot1 through cloth-foot4. Any
        // other part uses one pair, for example cloth-hat with cloth-hat-attachment.
        if(bodyPart.equals("foot"))
        {
            for(int i = 1; i <= 4; i++)
                skeleton.attachRegion("cloth-" + bodyPart + "-attachment" + i, "cloth-" + bodyPart + i, region);
        } else
        {
            skeleton.attachRegion("cloth-" + bodyPart + "-attachment", "cloth-" + bodyPart, region);
        }
    }
    
    public void removeCloth(String bodyPart)
    {
        // Clears the same slot names that applyCloth fills for the part.
        if(bodyPart.equals("foot"))
        {
            for(int i = 1; i <= 4; i++)
                skeleton.clearAttachment("cloth-" + bodyPart + i);
            
        } else
        {
            skeleton.clearAttachment("cloth-" + bodyPart);
        }
    }
    
    public void stopActions()
    {
        if(moveAction != null)
        {
            moveAction.kill();
            moveAction = null;
        }
        if(sequenceAction != null)
        {
            sequenceAction.kill();
            sequenceAction = null;
        }
    }
    
    /**
     * Stops movement and the jump timeline, hides speech and clears the current command, busy and
     * holder. The pending queue is left in place.
     */
    public void reset()
    {
        stopActions();
        if(speech != null)
            speech.hide();
        currentCommand = null;
        busy = false;
        holder = null;
    }
    
    public void onStart()
    {
    }
    
    public void onPause()
    {
    }
    
    public void onResume()
    {
    }
    
    public void onDispose()
    {
    }
    
    public void onStop()
    {
    }
    
    public Bird getPony()
    {
        return pony;
    }
    
  
}
