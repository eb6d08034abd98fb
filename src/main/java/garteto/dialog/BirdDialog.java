/*
 * Shows a pop-up over a tapped bird on the game stage. Eggs get a panel with the hatch time and a
 * speed-up button; other birds get a panel with hunger and happiness bars, a picture, a name, a
 * grow counter and action buttons. One lazily built instance holds both scene2d groups and the
 * chosen bird. show picks a panel, fills it, places it beside the bird and animates it in, then
 * refreshButtons adds or removes buttons by screen mode and growth stage. Two countdown timers in
 * the game loop keep the time labels current, and each button press hides the panel and posts a
 * Runnable that passes the bird's id on.
 */
package garteto.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.view.flingview.DressUpItem;
import com.calnoria.ponygame.R;

import garteto.actors.EggActor;
import garteto.actors.BabyBirdActor;
import garteto.actors.Button2;
import garteto.actors.PonyActor;
import aurelienribon.tweenengine.equations.Back;
import garteto.events.GameEvents;
import garteto.manager.SoundManager;
import garteto.model.Bird;
import garteto.stage.GameStage;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import garteto.util.ActorLayout;
import garteto.util.CacheKeys;
import garteto.util.CountdownTimer;
import garteto.util.ScreenInfo;

/**
 * The dialog is its own ButtonListener: every Button2 in both panels reports to onClick, which
 * tells the buttons apart by identity.
 */
public class BirdDialog implements Button2.ButtonListener
{
    /**
     * The one shared dialog; getInstance builds it and dispose clears it.
     */
    private static BirdDialog instance;
    /**
     * The bird of the open or last opened panel. show sets it and nothing clears it, so both
     * timers and the dress-up action still use it after the panel hides.
     */
    PonyActor selectedBird;
    /**
     * Either eggPanel or birdPanel, and null until the first show; hitTest reads it without a null
     * check.
     */
    public Group activeGroup;
    /**
     * Id of the selected bird. show clears it when the same bird is tapped twice, hide keeps it,
     * and SwitchCageTask and the later switch steps read it when they run.
     */
    String birdId;
    private boolean hidden = false;
    /**
     * True from show until hide; show uses it to remove the previous panel before opening a new
     * one.
     */
    public boolean dialogShown = false;
    private int displayDelay = 30;
    /**
     * Both timers are added to the game loop by the constructor and removed only by dispose, so
     * they keep ticking while the panel is hidden.
     */
    private CountdownTimer hatchTimer = new CountdownTimer(1.0f, true, true, new HatchTimerTick(this));
    CountdownTimer growTimer = new CountdownTimer(1.0f, true, true, new GrowTimerTick(this));
    /**
     * Screen mode the bird panel was last laid out for; show runs layoutDialog again when
     * ScreenInfo.mode differs from it.
     */
    int lastMode = 1;
    private int growCounter = 0;
    private int hatchCounter = 0;
    private Group eggPanel = new Group();
    private Group birdPanel = new Group();
    private TextureAtlas atlas;
    private Image dialogBack;
    private TextureRegion boyRegion;
    private TextureRegion girlRegion;
    private Image happyText;
    private Image hungerBar;
    private Image happyBar;
    private Button2 sellButton;
    private Button2 growButton;
    private Button2 speedupButton;
    private Button2 switchButton;
    private Button2 renameButton;
    private Button2 dressUpButton;
    private Label nameLabel;
    private Label counterLabel;
    private Image birdImage;
    private Image nameHintImage;
    private Image leftArrow;
    private Image rightArrow;
    private Image eggDialogue;
    private Label hatchLabel;
    
    /**
     * Needs GameStage.instance and BirdGame's instance to exist, because every image comes from
     * the stage's uiAtlas and every font from the game's skin.
     */
    private BirdDialog() {
        atlas = GameStage.instance.uiAtlas;
        dialogBack = new Image(atlas.findRegion("dialogueback"));
        boyRegion = atlas.findRegion("boy");
        girlRegion = atlas.findRegion("girl");
        happyText = new Image(atlas.findRegion("happyHungerText"));
        hungerBar = new Image(atlas.findRegion("hungerBarDialog"));
        // With the origin on the left edge, scaling the bar keeps its left end fixed.
        hungerBar.setOriginX(0);
        happyBar = new Image(atlas.findRegion("happyBarDialog"));
        happyBar.setOriginX(0);
        this.sellButton = new Button2(this.atlas.findRegion("sellBtn"), this.atlas.findRegion("sellBtnPressed"));
        this.sellButton.onClick = this;
        this.growButton = new Button2(this.atlas.findRegion("instantGrow"), this.atlas.findRegion("instantGrowPressed"));
        this.growButton.onClick = this;
        // The grow and speed-up buttons start untouchable; refreshButtons enables them only for a
        // growing bird or an egg in mode 1.
        this.growButton.setTouchable(Touchable.disabled);
        this.speedupButton = new Button2(this.atlas.findRegion("eggDialogueSpeedupBtn"), this.atlas.findRegion("eggDialogueSpeedupBtnPressed"));
        this.speedupButton.onClick = this;
        this.speedupButton.setVisible(true);
        this.speedupButton.setTouchable(Touchable.disabled);
        this.switchButton = new Button2(this.atlas.findRegion("switchBtn"), this.atlas.findRegion("switchBtnPressed"));
        this.switchButton.onClick = this;
        this.renameButton = new Button2(this.atlas.findRegion("renameBtn"), this.atlas.findRegion("renameBtnPressed"));
        this.renameButton.onClick = this;
        this.dressUpButton = new Button2(this.atlas.findRegion("dressUpBtn"), this.atlas.findRegion("dressUpBtnPressed"));
        this.dressUpButton.onClick = this;
        this.nameLabel = CacheKeys.createLabel("boogaloo-32");
        this.counterLabel = CacheKeys.createLabel("boogaloo-22");
        // The text is set and packed here so that layoutDialog can center the label by its
        // preferred size.
        this.counterLabel.setText("3h 33m till\nadulthood");
        this.counterLabel.pack();
        this.counterLabel.setTouchable(Touchable.disabled);
        this.birdImage = new Image(this.atlas.findRegion("girl"));
        this.nameHintImage = new Image(this.atlas.findRegion("nameHint"));
        this.leftArrow = new Image(this.atlas.findRegion("leftArrow"));
        this.rightArrow = new Image(this.atlas.findRegion("rightArrow"));
        // Children draw in the order they are added, so the background goes first; buttons that
        // refreshButtons removes and adds again land on top.
        this.birdPanel.addActor(this.dialogBack);
        this.birdPanel.addActor(this.hungerBar);
        this.birdPanel.addActor(this.happyBar);
        this.birdPanel.addActor(this.birdImage);
        this.birdPanel.addActor(this.renameButton);
        this.birdPanel.addActor(this.dressUpButton);
        this.birdPanel.addActor(this.nameLabel);
        this.birdPanel.addActor(this.sellButton);
        this.birdPanel.addActor(this.switchButton);
        this.birdPanel.addActor(this.counterLabel);
        this.birdPanel.addActor(this.leftArrow);
        this.birdPanel.addActor(this.rightArrow);
        this.birdPanel.addActor(this.growButton);
        this.birdPanel.addActor(this.happyText);
        this.eggDialogue = new Image(this.atlas.findRegion("eggDialogue"));
        this.hatchLabel = new Label("hatchtime", new Label.LabelStyle(BirdGame.getInstance().skin.getFont("boogaloo-22"), Color.WHITE));
        this.hatchLabel.setTouchable(Touchable.disabled);
        // The label sits at the text-hint region. Alignment 1 is libGDX's Align.center, so the
        // text is centered in the size refreshButtons gives the label.
        ActorLayout.place(this.hatchLabel, this.atlas.findRegion("eggDialogueTextHint"), 0.0f);
        this.hatchLabel.setAlignment(1);
        this.eggPanel.addActor(this.eggDialogue);
        this.eggPanel.addActor(this.hatchLabel);
        this.eggPanel.addActor(this.speedupButton);
        // A group scales around its origin, and its origin Y stays 0. The egg panel therefore
        // scales around the middle of its bubble's bottom edge, while birdPanel scales around its
        // lower-left corner.
        this.eggPanel.setOriginX(this.eggDialogue.getWidth() * 0.5f);
        this.eggDialogue.setOriginY(this.eggDialogue.getHeight() * 0.5f);
        // Lays the panel out for the current mode. lastMode starts at 1, so a dialog built in
        // another mode is laid out again on its first show.
        this.layoutDialog(false);
        BirdGame.getInstance().addUpdateable(this.hatchTimer);
        BirdGame.getInstance().addUpdateable(this.growTimer);
    }
    
    /**
     * Lets callers check for the dialog without getInstance building one, which would need the
     * stage's atlas.
     */
    public static boolean isCreated() {
        return instance != null;
    }
    
    /**
     * Builds the dialog on the first call and returns that same object until dispose clears the
     * field.
     */
    public static BirdDialog getInstance() {
        if (BirdDialog.instance == null) {
            BirdDialog.instance = new BirdDialog();
        }
        return BirdDialog.instance;
    }
    
    /**
     * Example: offsetX 30, xOffset 0, originalHeight 600, offsetY 100 and packedHeight 50 put the
     * label's corner at x 30, y 450.
     */
    public void positionLabel(final Label label, final TextureAtlas.AtlasRegion region, final float xOffset) {
        label.setX(region.offsetX + xOffset);
        label.setY(region.originalHeight - region.offsetY - region.packedHeight);
    }
    
    /**
     * hideLeftArrow true shows only the right arrow; false shows only the left one. Example: a
     * friend background 400 high and a normal one 320 high give yoffset 80. The bars, bird image,
     * name label, hint image, arrows, text and background move by that amount, while the buttons
     * and the counter label keep their atlas positions.
     */
    public void layoutDialog(final boolean hideLeftArrow) {
        // The friend background is taller, so elements are shifted up by the height difference
        float yoffset = 0.0f;
        if (ScreenInfo.mode == 2) {
            yoffset = this.atlas.findRegion("dialoguebackFriend").packedHeight - this.atlas.findRegion("dialogueback").packedHeight;
        }
        ActorLayout.place(this.hungerBar, this.atlas.findRegion("hungerBarDialog"), 0.0f, yoffset);
        ActorLayout.place(this.happyBar, this.atlas.findRegion("happyBarDialog"), 0.0f, yoffset);
        ActorLayout.place(this.renameButton, this.atlas.findRegion("renameBtn"), 0.0f);
        ActorLayout.place(this.dressUpButton, this.atlas.findRegion("dressUpBtn"), 0.0f);
        ActorLayout.place(this.sellButton, this.atlas.findRegion("sellBtn"), 0.0f);
        ActorLayout.place(this.growButton, this.atlas.findRegion("instantGrow"), 0.0f);
        ActorLayout.place(this.birdImage, this.atlas.findRegion("girl"), 0.0f, yoffset);
        ActorLayout.place(this.switchButton, this.atlas.findRegion("switchBtn"), 0.0f);
        ActorLayout.place(this.nameLabel, this.atlas.findRegion("nameHint"), 0.0f, yoffset);
        ActorLayout.place(this.nameHintImage, this.atlas.findRegion("counterTextHint"), 0.0f, yoffset);
        ActorLayout.place(this.speedupButton, this.atlas.findRegion("eggDialogueSpeedupBtn"), 0.0f);
        this.positionLabel(this.counterLabel, this.atlas.findRegion("counterTextHint"), 0.0f);
        // Moves the label left and down by half its preferred size so that it is centered on the
        // hint point; a 120x60 label moves by -60, -30.
        this.counterLabel.moveBy(-this.counterLabel.getPrefWidth() / 2.0f, -this.counterLabel.getPrefHeight() / 2.0f);
        // Mode 1 uses the normal background with no offset. Any other mode uses the friend
        // background with yoffset, which is 0 unless the mode is 2.
        if (ScreenInfo.mode == 1) {
            ActorLayout.place(this.dialogBack, this.atlas.findRegion("dialogueback"), 0.0f);
        }
        else {
            ActorLayout.place(this.dialogBack, this.atlas.findRegion("dialoguebackFriend"), 0.0f, yoffset);
        }
        ActorLayout.place(this.leftArrow, this.atlas.findRegion("leftArrow"), 0.0f, yoffset);
        ActorLayout.place(this.rightArrow, this.atlas.findRegion("rightArrow"), 0.0f, yoffset);
        ActorLayout.place(this.happyText, this.atlas.findRegion("happyHungerText"), 0.0f, yoffset);
        if (hideLeftArrow) {
            this.leftArrow.getColor().a = 0.0f;
            this.rightArrow.getColor().a = 1.0f;
        }
        else {
            this.leftArrow.getColor().a = 1.0f;
            this.rightArrow.getColor().a = 0.0f;
        }
    }
    
    /**
     * Tapping the bird whose id is already stored only clears birdId and leaves the panel as it
     * is, so the next tap on that bird opens it again. Any other bird hides the open panel, fills
     * and places a new one, animates it in and refreshes its buttons.
     */
    public void show(final PonyActor ponyActor) {
        if (ponyActor.pony.id.equals(this.birdId)) {
            // Same bird tapped again: forget the selection
            this.birdId = null;
        }
        else {
            if (this.dialogShown) {
                this.hide(true);
            }
            this.selectedBird = ponyActor;
            // An egg gets the egg panel, centered over a point a quarter of the way into the actor
            // and raised to half its height; layoutDialog is not run for it.
            if (ponyActor instanceof EggActor) {
                this.updateHatchTime(this.selectedBird);
                this.activeGroup = this.eggPanel;
                this.activeGroup.setX(ponyActor.getX() + GameStage.instance.getStageContentX() + ponyActor.getWidth() / 4.0f - this.eggDialogue.getWidth() * 0.5f);
                this.activeGroup.setY(ponyActor.getY() + ponyActor.getHeight() / 2.0f);
            }
            else {
                this.updateGrowCounter(this.selectedBird);
                this.activeGroup = this.birdPanel;
                // The casts mean that any actor which is not an EggActor must be a BabyBirdActor.
                this.updateBirdImage((BabyBirdActor)ponyActor);
                this.updateCounterAlpha((BabyBirdActor)ponyActor);
                // Stats above maxStat are capped in the bird model itself, not just in what is
                // shown, before the bars are animated.
                if (ponyActor.pony.happiness > ponyActor.pony.maxStat) {
                    ponyActor.pony.happiness = ponyActor.pony.maxStat;
                }
                this.animateHappyBar(ponyActor.pony.happiness / ponyActor.pony.maxStat);
                if (ponyActor.pony.hunger > ponyActor.pony.maxStat) {
                    ponyActor.pony.hunger = ponyActor.pony.maxStat;
                }
                this.animateHungerBar(ponyActor.pony.hunger / ponyActor.pony.maxStat);
                // The background changes first, so dialogBack already has this mode's size when
                // the placement below reads its width and height.
                this.updateBackground();
                if (this.lastMode != ScreenInfo.mode) {
                    this.layoutDialog(false);
                    this.lastMode = ScreenInfo.mode;
                }
                this.nameLabel.setText(ponyActor.pony.name);
                // Open the dialog on the side of the bird that has more room
                if (ponyActor.getX() + GameStage.instance.getStageContentX() < ScreenInfo.screenSize[1] / 2) {
                    // Example: with screenSize[1] at 1280 and the bird at screen x 300, 300 is
                    // less than 640, so the panel starts at 350. A bird at 900 puts the panel to
                    // its left, by the background width plus the arrow width.
                    this.activeGroup.setX(ponyActor.getX() + GameStage.instance.getStageContentX() + 50.0f);
                    this.leftArrow.getColor().a = 1.0f;
                    this.rightArrow.getColor().a = 0.0f;
                }
                else {
                    this.leftArrow.getColor().a = 0.0f;
                    this.rightArrow.getColor().a = 1.0f;
                    this.activeGroup.setX(ponyActor.getX() + GameStage.instance.getStageContentX() - this.dialogBack.getWidth() - this.leftArrow.getWidth());
                }
                this.activeGroup.setY(ponyActor.getY());
                // Keeps the top inside the stage. With stage height 720, panel height 300 and bird
                // y 500, the top would reach 800, so y becomes 420.
                if (this.activeGroup.getY() + this.dialogBack.getHeight() > GameStage.instance.getHeight()) {
                    this.activeGroup.setY(GameStage.instance.getHeight() - this.dialogBack.getHeight());
                }
            }
            // Each panel starts at 30% scale and fully transparent. The timeline then runs a 0.3 s
            // tween with Back.OUT easing followed by a 0.1 s tween, started on BirdGame's stage.
            this.activeGroup.setScaleX(0.3f);
            this.activeGroup.setScaleY(0.3f);
            this.activeGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            Timeline.createSequence().push(Tween.to(this.activeGroup, 8, 0.3f).target(1.0f, 1.0f).ease(Back.OUT)).push(Tween.to(this.activeGroup, 4, 0.1f).target(1.0f)).start(BirdGame.getInstance().stage);
            // The panel is added only when it is not attached, because hide detaches it; adding it
            // last draws it above the stage's other actors.
            if (this.activeGroup.getParent() == null) {
                GameStage.instance.addActor(this.activeGroup);
            }
            // The id is stored at the end, so the toggle check at the top compares against this
            // bird on the next tap.
            this.birdId = ponyActor.pony.id;
            this.dialogShown = true;
            this.refreshButtons(ScreenInfo.mode, ponyActor.pony);
        }
    }
    
    /**
     * Formats growTimer and drops leading zero units: 3725 gives "1h 2m 5s", 125 gives "2m 5s", 7
     * gives "7s", 0 gives "". 3600 keeps inner zeros as "1h 0m 0s". Null is ignored, since the
     * timer ticks before any bird is picked.
     */
    final void updateHatchTime(final PonyActor ponyActor) {
        if (ponyActor != null) {
            final int seconds = ponyActor.pony.growTimer;
            final int hours = seconds / 3600;
            final int minutes = (seconds - hours * 3600) / 60;
            final int secondsLeft = seconds - hours * 3600 - minutes * 60;
            String hatchTime = String.valueOf(hours) + "h" + " " + minutes + "m" + " " + secondsLeft + "s";
            if (hours == 0) {
                hatchTime = String.valueOf(minutes) + "m" + " " + secondsLeft + "s";
                if (minutes == 0) {
                    hatchTime = String.valueOf(secondsLeft) + "s";
                    if (secondsLeft == 0) {
                        hatchTime = "";
                    }
                }
            }
            this.hatchLabel.setText(hatchTime);
        }
    }
    
    /**
     * setDrawable does not resize an Image, so the width and height come from the new region. A
     * mode other than 1 or 2 keeps the previous drawable.
     */
    private void updateBackground() {
        if (ScreenInfo.mode == 1) {
            this.dialogBack.setDrawable(new TextureRegionDrawable(this.atlas.findRegion("dialogueback")));
        }
        else if (ScreenInfo.mode == 2) {
            this.dialogBack.setDrawable(new TextureRegionDrawable(this.atlas.findRegion("dialoguebackFriend")));
        }
        this.dialogBack.setWidth(((TextureRegionDrawable)this.dialogBack.getDrawable()).getRegion().getRegionWidth());
        this.dialogBack.setHeight(((TextureRegionDrawable)this.dialogBack.getDrawable()).getRegion().getRegionHeight());
    }
    
    /**
     * Growth stage 3, or mode 2, hides the counter; stage 2 shows and refreshes it; any other
     * stage leaves the alpha as it was.
     */
    private void updateCounterAlpha(final BabyBirdActor babyBirdActor) {
        if (babyBirdActor.pony.growthStage == 3 || ScreenInfo.mode == 2) {
            this.counterLabel.getColor().a = 0.0f;
        }
        else if (babyBirdActor.pony.growthStage == 2) {
            this.counterLabel.getColor().a = 1.0f;
            this.updateGrowCounter(this.selectedBird);
        }
    }
    
    /**
     * Splits the time as updateHatchTime does, but writes to counterLabel under a heading: 125
     * gives "Grows In: " with "2m 5s" on the next line, and 0 leaves only the heading.
     */
    public void updateGrowCounter(final PonyActor ponyActor) {
        if (ponyActor != null) {
            final int seconds = ponyActor.pony.growTimer;
            final int hours = seconds / 3600;
            final int minutes = (seconds - hours * 3600) / 60;
            final int secondsLeft = seconds - hours * 3600 - minutes * 60;
            String growTime = String.valueOf(hours) + "h" + " " + minutes + "m" + " " + secondsLeft + "s";
            if (hours == 0) {
                growTime = String.valueOf(minutes) + "m" + " " + secondsLeft + "s";
                if (minutes == 0) {
                    growTime = String.valueOf(secondsLeft) + "s";
                    if (secondsLeft == 0) {
                        growTime = "";
                    }
                }
            }
            // pack resizes the label to fit the new text but does not move it from where
            // layoutDialog placed it.
            this.counterLabel.setText("Grows In: " + "\n" + growTime);
            this.counterLabel.pack();
        }
    }
    
    /**
     * Detaches the panel and clears dialogShown. birdId and selectedBird are kept, and the tasks
     * posted by onClick still read them.
     */
    public void hide(final boolean reselectBird) {
        if (this.activeGroup != null) {
            if (this.activeGroup.getParent() != null) {
                this.activeGroup.remove();
            }
            this.dialogShown = false;
            if (reselectBird) {
                final PonyActor bird = GameStage.instance.findBirdById(this.birdId);
                if (bird != null && bird instanceof BabyBirdActor) {}
            }
        }
    }
    
    /**
     * Tests the point against the background's size at the panel's position and returns the panel
     * or null. show must have set activeGroup first.
     */
    public Actor hitTest(final float x, final float y) {
        if (x >= this.activeGroup.getX() && x <= this.activeGroup.getX() + this.dialogBack.getWidth() && y >= this.activeGroup.getY() && y <= this.activeGroup.getY() + this.dialogBack.getHeight()) {
            return this.activeGroup;
        }
        return null;
    }
    
    /**
     * Gender 1 gets the boy picture and every other value the girl picture. Each call wraps a new
     * TextureRegion copy of the stored region and sizes the Image to match it.
     */
    public void updateBirdImage(final BabyBirdActor babyBirdActor) {
        if (babyBirdActor.pony.gender == 1) {
            this.birdImage.setDrawable(new TextureRegionDrawable(new TextureRegion(this.boyRegion)));
            this.birdImage.setWidth(this.boyRegion.getRegionWidth());
            this.birdImage.setHeight(this.boyRegion.getRegionHeight());
        }
        else {
            this.birdImage.setDrawable(new TextureRegionDrawable(new TextureRegion(this.girlRegion)));
            this.birdImage.setWidth(this.girlRegion.getRegionWidth());
            this.birdImage.setHeight(this.girlRegion.getRegionHeight());
        }
    }
    
    /**
     * Clamps the value to 0..1, so 1.4 becomes 1 and -0.2 becomes 0, then tweens the bar over 0.2
     * s; animateHungerBar works the same way.
     */
    public void animateHappyBar(float happiness) {
        if (happiness > 1.0f) {
            happiness = 1.0f;
        }
        if (happiness < 0.0f) {
            happiness = 0.0f;
        }
        Tween.to(this.happyBar, 8, 0.2f).target(happiness, 1.0f).start(BirdGame.getInstance().stage);
    }
    
    public void animateHungerBar(float hunger) {
        if (hunger > 1.0f) {
            hunger = 1.0f;
        }
        if (hunger < 0.0f) {
            hunger = 0.0f;
        }
        Tween.to(this.hungerBar, 8, 0.2f).target(hunger, 1.0f).start(BirdGame.getInstance().stage);
    }
    
    /**
     * The click sound plays for every button, and each branch hides the panel before its work
     * runs. The Bundle tasks carry birdId under "user.bird.id" and post through the activity's
     * runOnUiThread; switch and dress-up go through BirdGame.runOnUiThread.
     */
    @Override
    public void onClick(Button2 button) {
        SoundManager.getInstance().playSound(GameEvents.events.birdDialogClick);
        if (button == this.switchButton) {
            // SwitchCageTask reads birdId from the dialog when it runs rather than from a Bundle,
            // so it gets whatever id is stored at that moment.
            BirdGame.getInstance().runOnUiThread(new SwitchCageTask(this));
            this.hide(true);
        }
        else if (button == this.sellButton) {
            this.hide(false);
            Bundle data = new Bundle();
            data.putString("user.bird.id", this.birdId);
            BirdGame.getInstance().mainActivity.runOnUiThread(new SellBirdTask(this, data));
        }
        else if (button == this.renameButton) {
            this.hide(false);
            Bundle data = new Bundle();
            data.putString("user.bird.id", this.birdId);
            BirdGame.getInstance().mainActivity.runOnUiThread(new RenameBirdTask(this, data));
        }
        else if (button == this.dressUpButton) {
            this.hide(false);
            // The dress-up view is inflated here (its layout holds the pony picture) and handed to
            // the activity as the shop's current pony before the task that opens the shop is posted.
            DressUpItem dressUpItem = (DressUpItem) LayoutInflater.from(BirdGame.getInstance().mainActivity).inflate(R.layout.dress_up_item, null);
            dressUpItem.setPonyData(this.selectedBird.pony);
            BirdGame.getInstance().mainActivity.currentPony = dressUpItem;
            DressUpTask dressUpTask = new DressUpTask(this);
            BirdGame.getInstance().runOnUiThread(dressUpTask);
        }
        else if (button == this.growButton) {
            this.hide(true);
            Bundle data = new Bundle();
            data.putString("user.bird.id", this.birdId);
            BirdGame.getInstance().mainActivity.runOnUiThread(new InstantGrowTask(this, data));
        }
        else if (button == this.speedupButton) {
            this.hide(true);
            Bundle data = new Bundle();
            data.putString("user.bird.id", this.birdId);
            BirdGame.getInstance().mainActivity.runOnUiThread(new SpeedupTask(this, data));
        }
    }
    
    /**
     * Only mode 1 keeps action buttons. Example: in mode 1, an adult bird panel gets sell, switch,
     * rename and dress-up; an egg gets a touchable speed-up button; in mode 2 everything is
     * removed or hidden.
     */
    public void refreshButtons(final int mode, final Bird bird) {
        if (mode == 1 && this.activeGroup == this.birdPanel) {
            // Growth stage 3 gets sell and dress-up and loses instant grow; a younger bird gets
            // the reverse. addActor appends, so a button added again draws above the others.
            if (bird.growthStage == 3) {
                if (this.selectedBird.pony.type.equals("ordinary")) {}
                if (!this.activeGroup.getChildren().contains(this.sellButton, false)) {
                    this.activeGroup.addActor(this.sellButton);
                }
                if (this.activeGroup.getChildren().contains(this.growButton, false)) {
                    this.growButton.remove();
                }
                this.dressUpButton.setTouchable(Touchable.enabled);
                this.dressUpButton.setVisible(true);
            }
            else {
                this.growButton.setTouchable(Touchable.enabled);
                this.sellButton.remove();
                this.dressUpButton.setTouchable(Touchable.disabled);
                this.dressUpButton.setVisible(false);
                this.sellButton.remove();
                if (!this.activeGroup.getChildren().contains(this.growButton, false)) {
                    this.activeGroup.addActor(this.growButton);
                }
            }
            if (!this.activeGroup.getChildren().contains(this.switchButton, false)) {
                this.activeGroup.addActor(this.switchButton);
            }
            if (!this.activeGroup.getChildren().contains(this.renameButton, false)) {
                this.activeGroup.addActor(this.renameButton);
            }
        }
        else if (mode == 1 && this.activeGroup == this.eggPanel) {
            // The hatch label takes the hint region's size, so the centered text sits inside the
            // bubble's text area.
            this.hatchLabel.setSize(this.atlas.findRegion("eggDialogueTextHint").packedWidth, this.atlas.findRegion("eggDialogueTextHint").packedHeight);
            this.speedupButton.setVisible(true);
            this.speedupButton.setTouchable(Touchable.enabled);
        }
        else {
            // Reached in any mode other than 1, or in mode 1 before a panel is chosen. The action
            // buttons leave their parent, and the mode-1 bird branch adds them back on a later
            // show.
            this.hatchLabel.setSize(this.atlas.findRegion("eggDialogue").packedWidth, 0.0f);
            this.renameButton.remove();
            this.sellButton.remove();
            this.switchButton.remove();
            this.growButton.remove();
            this.dressUpButton.setTouchable(Touchable.disabled);
            this.dressUpButton.setVisible(false);
            this.speedupButton.setVisible(false);
            this.speedupButton.setTouchable(Touchable.disabled);
        }
    }
    
    /**
     * Updates only the counter's visibility, and only for the bird whose id is stored; the cast
     * requires a BabyBirdActor.
     */
    public void refreshIfSelected(final PonyActor ponyActor) {
        if (ponyActor.pony.id.equals(this.birdId)) {
            this.updateCounterAlpha((BabyBirdActor)ponyActor);
        }
    }
    
    /**
     * The atlas is the stage's shared uiAtlas, so disposing it affects every user of that atlas.
     * Its timers leave the game loop, and clearing instance lets getInstance build a new dialog.
     */
    public void dispose() {
        BirdGame.getInstance().removeUpdateable(this.hatchTimer);
        BirdGame.getInstance().removeUpdateable(this.growTimer);
        this.atlas.dispose();
        BirdDialog.instance = null;
    }
    
    public boolean isShowing() {
        return this.dialogShown;
    }
}
