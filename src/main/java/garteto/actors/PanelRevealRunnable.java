package garteto.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.calnoria.android.game.ponygame.BirdGame;
import garteto.manager.GameStore;
import garteto.stage.GameStage;

class PanelRevealRunnable implements Runnable
{
	final SlidingPanel panel;
	private final ScaledImage source;
	ScaledImage holder;

	PanelRevealRunnable(SlidingPanel panel2, ScaledImage holder)
	{
		this.panel = panel2;
		// source and holder refer to the same image.
		this.source = holder;
		this.holder = holder;
	}

	@Override
	public void run() 
	{
		// Maps rows onto holders 1 to 5 in a cycle: row 6 uses cHolder1. Row 0 gives -1 % 5 + 1 =
		// 0.
		TextureAtlas.AtlasRegion holderRegion = GameStage.instance.uiAtlas.findRegion("cHolder" + ((holder.row - 1) % 5 + 1));
		float originX = holderRegion.offsetX;
		float originY = SlidingPanel.closedY;
		
		// Input stays blocked during the reveal animation.
		panel.interactable = false;
		holder.clearActions();
		holder.setOriginX(0.0f);
		holder.setOriginY(0.0f);
		((TextureRegionDrawable) holder.getDrawable()).getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		garteto.a.c.p()
		.a(garteto.a.f.a(holder, 8, 0.5f).a(GameStore.itemScale, GameStore.itemScale))
		.a(garteto.a.f.a(holder, 1, 0.5f)
			.a(originX, originY)
			.c(originX + 50, originY - 50)
		)
		.a(new PanelRevealListener(this, source))
		.a(BirdGame.getInstance().stage);
	}
}
