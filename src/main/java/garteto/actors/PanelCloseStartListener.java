/*
 * Marks the panel CLOSING when the close slide's tween begins; type 1 is the tween engine's BEGIN
 * event.
 */
package garteto.actors;

class PanelCloseStartListener implements aurelienribon.tweenengine.TweenCallback 
{
	final SlidingPanel panel;
	
	PanelCloseStartListener(SlidingPanel panel2)
	{
		this.panel = panel2;
	}
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) 
	{
		if (type == 1)
		{
			panel.state = SlidingPanel.State.CLOSING;
		}
	}
}
