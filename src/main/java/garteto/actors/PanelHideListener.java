package garteto.actors;

/**
 * Ends a hide: the panel is CLOSED, close() works again, and onFinish runs.
 */
class PanelHideListener implements aurelienribon.tweenengine.TweenCallback
{
	final SlidingPanel panel;
	private final Runnable onFinish;
	
	PanelHideListener(SlidingPanel panel2, Runnable onFinish)
	{
		this.panel = panel2;
		this.onFinish = onFinish;
	}
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) 
	{
		panel.state = SlidingPanel.State.CLOSED;
		panel.closing = false;
		if (onFinish != null) onFinish.run();
	}
}
