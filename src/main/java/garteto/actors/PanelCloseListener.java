/*
 * Ends a close timeline: marks the panel CLOSED, runs the caller's onClosed, then removes every
 * actor from the content, including the background and title.
 */
package garteto.actors;

class PanelCloseListener implements aurelienribon.tweenengine.TweenCallback
{
	final SlidingPanel panel;
	Runnable onClosed;
	
	PanelCloseListener(SlidingPanel panel2, Runnable onClosed)
	{
		this.panel = panel2;
		this.onClosed = onClosed;
	}
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) 
	{
		panel.state = SlidingPanel.State.CLOSED;
		if (onClosed != null) onClosed.run();
		panel.content.clear();
	}
}
