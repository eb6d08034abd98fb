/*
 * A scene2d ClickListener both fires onClick and reports the pressed state that draw reads each
 * frame through isDown, which subclasses such as EditButton override to hold the pressed look.
 */
package garteto.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * An image button sized from its region: it draws the pressed region while held down and tells
 * onClick when a touch is let go over it.
 */
public class Button2 extends Actor {

	public interface ButtonListener {
		void onClick(Button2 b);
	}

	public TextureRegion region;
	protected TextureRegion pressedRegion;
	public ButtonListener onClick;
	private final ClickListener clickListener;

	public Button2(TextureRegion up) {
		// The same region serves both states, so pressing shows no change.
		this(up, up);
	}

	public Button2(TextureRegion up, TextureRegion down) {
		region = up;
		pressedRegion = down;
		// The size comes from the up region only; a down region of another size is stretched to
		// it.
		setSize(up.getRegionWidth(), up.getRegionHeight());
		clickListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// onClick is a public field set after construction; while it is null, clicks are
				// ignored.
				if (onClick != null) {
					onClick.onClick(Button2.this);
				}
			}
		};
		addListener(clickListener);
	}

	protected boolean isDown() {
		return clickListener.isVisualPressed();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		// Alpha is multiplied by parentAlpha so the button fades with its group.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(isDown() ? pressedRegion : region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
