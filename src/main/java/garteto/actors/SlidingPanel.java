/*
 * Manages a horizontally sliding Group that shows item images, count badges and a title over a
 * black background, all placed from regions in the stage's UI atlas. open(), close() and hide()
 * start Universal Tween Engine tweens on the game stage, and their callbacks move state through
 * OPENING, OPENED, CLOSING and CLOSED. interactable is false while opening, so close() is ignored
 * until the open finishes; closing, set by hide(), blocks close() from then on. populate()
 * rebuilds the content from scratch and parks it in the off position. The static regions read
 * GameStage.instance at class load, so the stage must exist before this class is first used.
 */
package garteto.actors;

import android.util.SparseArray;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Quad;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.ArrayList;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.model.CollectedItem;
import garteto.manager.CollectibleDisplay;
import garteto.stage.GameStage;
import garteto.util.ActorLayout;
import garteto.util.CacheKeys;

/**
 * #ENG# A panel that slides in to show item images in its holder
 * slots and slides out again when closed.
 *
 */
public class SlidingPanel 
{

	public enum State { OPENING, CLOSING, OPENED, CLOSED }
	
	public boolean enabled = true;
	public boolean interactable = true;
	public State state = State.CLOSED;
	public int selectedIndex = 0;
	
	/**
	 * #ENG# Container holding the sliding panel's content
	 * #END#
	 */
	Group content = new Group();
	
	/**
	 * #ENG#
	 * The background of the sliding panel, which is also its width
	 * determiner
	 */
	public Image background = new Image(GameStage.instance.uiAtlas.findRegion("blackPixel"));
	
	public ArrayList entries = new ArrayList();
	
	public ArrayList items = new ArrayList();
	
	/**
	 * #ENG#
	 * Item images, keyed by the holder slot they are displayed in
	 */
	public SparseArray holderImages = new SparseArray();
	
	public SparseArray holderLabels = new SparseArray();
	
	static TextureAtlas.AtlasRegion blackPixelRegion = GameStage.instance.uiAtlas.findRegion("blackPixel");
	
	static TextureAtlas.AtlasRegion holderRegion = GameStage.instance.uiAtlas.findRegion("cHolder1");
	
	public static final float blackPixelOffsetX = GameStage.instance.uiAtlas.findRegion("blackPixel").offsetX;
	
	/**
	 * The same bottom-up formula as closedY, originalHeight - offsetY - packedHeight: e.g. 720,
	 * 600 and 100 give 20.
	 */
	public static final float panelY = blackPixelRegion.originalHeight - blackPixelRegion.offsetY - blackPixelRegion.packedHeight;
	
	public static final float valueY = blackPixelRegion.packedHeight + blackPixelRegion.offsetY - holderRegion.offsetY;
	
	public static final float closedY = holderRegion.originalHeight - holderRegion.offsetY - holderRegion.packedHeight;
	
	/**
	 * #ENG# Position of the title label
	 * #END#
	 */
	public static TextureAtlas.AtlasRegion pixelRegion = GameStage.instance.uiAtlas.findRegion("blackPixel");
	/**
	 * pixelRegion is the same blackPixel region, so labelX comes out as 0 and labelY as the
	 * background's packedHeight.
	 */
	public static final float labelX = pixelRegion.offsetX - blackPixelOffsetX;
	public static final float labelY = blackPixelRegion.packedHeight + blackPixelRegion.offsetY - pixelRegion.offsetY; 
	
	String text = "";
	
	public static SparseArray holderOffsets = new SparseArray();
	
	boolean closing = false;
	
	/**
	 * #ENG# The label that accompanies the sliding panel, displaying a title on top of it
	 * #END#
	 */
	public Label titleLabel;
	
	public int count = 0;
	
	/** the count badge's texture, loaded once and shared by every badge of this panel */
	Texture badgeTexture;
	
	public SlidingPanel()
	{
		titleLabel = CacheKeys.createLabel("boogaloo-22");
		
		content.addActor(background);
		background.setX(0);
		background.setY(0);
		// Starts 100 units past the off position that populate() and the close tweens use.
		content.setX(blackPixelOffsetX + background.getWidth() + 100);
		content.setY(panelY);
		content.addActor(titleLabel);
		ActorLayout.place(titleLabel, GameStage.instance.uiAtlas.findRegion("blackPixel"), 0.0f);
		
		// Offsets of cHolder1 to cHolder5 measured from the background's left edge; the map is
		// static and every new panel refills it.
		for (int i=1;i<=5;i++)
			holderOffsets.put(i, GameStage.instance.uiAtlas.findRegion("cHolder" + i).offsetX - blackPixelOffsetX);
	}
	
	/**
	 * Only enabled is checked, not the current state. onFinish runs at once, before the 0.3 s
	 * slide starts, so its animation plays alongside the slide.
	 */
	public void open(Runnable onFinish)
	{
		if (enabled)
		{
			state = State.OPENING;
			interactable = false;
			if (onFinish != null) onFinish.run();
			
			Tween.to(content, 1, 0.3f).target(blackPixelOffsetX, panelY).ease(Quad.INOUT).setCallback(new PanelOpenListener(this)).start(BirdGame.getInstance().stage);
		}
	}
	
	/**
	 * Does nothing while closing is set or while the panel is not interactable, such as during
	 * opening; if the panel is already CLOSED or CLOSING, onClosed runs at once.
	 */
	public void close(Runnable onClosed)
	{
		if (!closing && interactable)
		{
			if (state == State.CLOSED  || state == State.CLOSING)
			{
				if (onClosed != null) onClosed.run();
				return;
			}
			
			// The panel stays OPENED through a 3 s pause. A 0.03 s nudge toward x equal to minus a
			// tenth of the background width marks CLOSING as it begins. A 0.3 s Back.OUT slide
			// then parks the content at the off position before PanelCloseListener runs.
			Timeline.createSequence().pushPause(3.0f)
			.push(Tween.to(content, 1, 0.030000001f).target(-background.getWidth() / 10.0f, 0.0f).ease(Quad.OUT).setCallbackTriggers(TweenCallback.BEGIN).setCallback(new PanelCloseStartListener(this)))
			.push(Tween.to(content, 1, 0.3f).target(blackPixelOffsetX + background.getWidth(), panelY).ease(Back.OUT))
			.setCallback(new PanelCloseListener(this, onClosed))
			.start(BirdGame.getInstance().stage);
		}
	}
	
	public void showFor(ScaledImage holder)
	{
		PanelRevealRunnable onFinishCallback = new PanelRevealRunnable(this, holder);
		// While the panel is open or opening, it is hidden first, and PanelReopenRunnable receives
		// the reveal and the holder.
		if (state != State.OPENED && state != State.OPENING) open(onFinishCallback);
		else hide(new PanelReopenRunnable(this, onFinishCallback, holder));
	}
	
	/**
	 * Each result's item must have an image after loadItemImage, and its slot must name a cHolder
	 * region.
	 */
	public void populate(SparseArray results)
	{
		content.clear();
		content.addActor(background);
		background.setX(0);
		background.setY(0);
		content.setX(blackPixelOffsetX + background.getWidth());
		content.setY(panelY);
		content.addActor(titleLabel);
		titleLabel.setText(text);
		titleLabel.setAlignment(1);
		titleLabel.setX(labelX);
		titleLabel.setY(labelY);
		
		for (int i=0;i<results.size();i++)
		{
			CollectedItem item = (CollectedItem) results.valueAt(i);
			
			Image image = (Image) CollectibleDisplay.getInstance().itemImages.get(item.itemId);
			if (image == null)
			{
				CollectibleDisplay.getInstance().loadItemImage(item.itemId);
				image = (Image) CollectibleDisplay.getInstance().itemImages.get(item.itemId);
			}
			
			TextureAtlas.AtlasRegion holderRegion = GameStage.instance.uiAtlas.findRegion("cHolder" + item.slot);
			
			image.setOriginX(0);
			image.setOriginY(0);
			image.setX((holderRegion.offsetX - blackPixelOffsetX));
			image.setY(valueY);
			image.setRotation(0);
			Label label = CacheKeys.createLabel("boogaloo-22", String.valueOf(item.count));
			// Centred on the holder: x is the slot's left edge plus half the item size.
			label.setX(holderRegion.offsetX - blackPixelOffsetX + CollectibleDisplay.itemSize / 2.0f);
			label.setY(image.getY() - label.getHeight() / 1.5f);
			label.setAlignment(1);
			label.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			
			// Created on the first badge and reused for every later one.
			if (badgeTexture == null) badgeTexture = new Texture(Gdx.files.internal("gfx/counterBg.png"));
			Image badge = new Image(new TextureRegion(badgeTexture));
			// Scale grows with item size, e.g. itemSize 40 gives 40 * 1.3 / 50 = 1.04.
			badge.setScaleX(CollectibleDisplay.itemSize * 1.3f / 50);
			badge.setScaleY(CollectibleDisplay.itemSize * 1.3f / 50);
			badge.setX(holderRegion.offsetX - blackPixelOffsetX + CollectibleDisplay.itemSize / 2.0f - badge.getWidth() / 2.0f);
			badge.setY(image.getY() - badge.getHeight() / 1.5f); 
			
			content.addActor(image);
			
			// The badge and count appear only for counts above 1; a count of 0 is dimmed to 0.2
			// alpha below.
			if (item.count > 1)
			{
				content.addActor(badge);
				content.addActor(label);
			}
			// Keyed by slot, so a later item with the same slot replaces the entry.
			holderImages.put(item.slot, image);
			if (item.count == 0)
			{
				image.setColor(0.2f, 0.2f, 0.2f, 0.2f);
			}
			else
			{
				image.setColor(1.0f, 1.0f, 1.0f, 1.0f);
			}
		}
	}

	/**
	 * Stored only; the title shows it after the next populate().
	 */
	public void setText(String label)
	{
		text = label;
	}

	/**
	 * Kills content's running tweens and slides it back to the off position in 0.3 s, setting
	 * closing so close() is ignored afterwards. When CLOSED or CLOSING, onFinish runs at once;
	 * while OPENING nothing happens and onFinish is not run.
	 */
	public void hide(Runnable onFinish)
	{
		if (state != State.CLOSED && state != State.CLOSING)
		{
			if (state != State.OPENING)
			{
				state = State.CLOSING;
				BirdGame.getInstance().stage.killTarget(content);
				closing = true;
				Tween.to(content, 1, 0.3f).target(blackPixelOffsetX + background.getWidth(), panelY)
				.ease(Quad.INOUT).setCallback(new PanelHideListener(this, onFinish))
				.start(BirdGame.getInstance().stage);
			}
		}
		else
		if (onFinish != null)
		{
			onFinish.run();
		}
	}

	/**
	 * Also removes the background and title; populate() adds them back.
	 */
	public void clearContent() 
	{
		content.clear();
	}
		
	
}
