package garteto.util;

/** Updated by BirdGame once a frame, after the screen renders. */
public interface Updateable {
	void update(float delta);
}
