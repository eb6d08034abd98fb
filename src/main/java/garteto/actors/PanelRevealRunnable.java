/*
 * Animates a holder image toward its place in the panel while panel interaction is disabled, then
 * hands completion to PanelRevealListener with the same image.
 */
package garteto.actors;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.manager.CollectibleDisplay;
import garteto.stage.GameStage;

class PanelRevealRunnable implements Runnable
{
	final SlidingPanel panel;
	private final ScaledImage source;
	ScaledImage holder;

	PanelRevealRunnable(SlidingPanel panel2, ScaledImage holder)
	{
		this.panel = panel2;
		this.source = holder;
		this.holder = holder;
	}

	@Override
	public void run() 
	{
		// Rows of 1 or more map onto the five holder regions in a cycle, e.g. row 7 uses cHolder2
		// via (7 - 1) % 5 + 1.
		TextureAtlas.AtlasRegion holderRegion = GameStage.instance.uiAtlas.findRegion("cHolder" + ((holder.row - 1) % 5 + 1));
		float originX = holderRegion.offsetX;
		float originY = SlidingPanel.closedY;
		
		panel.interactable = false;
		holder.clearActions();
		holder.setOriginX(0.0f);
		// Origin at the bottom-left corner; the linear filter set next smooths the image while it
		// is drawn at changing sizes.
		holder.setOriginY(0.0f);
		((TextureRegionDrawable) holder.getDrawable()).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// Both tweens run together over 0.5 s; the second passes through a waypoint 50 units right
		// of and below its target.
		Timeline.createParallel()
		.push(Tween.to(holder, 8, 0.5f).target(CollectibleDisplay.itemScale, CollectibleDisplay.itemScale))
		.push(Tween.to(holder, 1, 0.5f)
			.target(originX, originY)
			.waypoint(originX + 50, originY - 50)
		)
		.setCallback(new PanelRevealListener(this, source))
		.start(BirdGame.getInstance().stage);
	}
}
