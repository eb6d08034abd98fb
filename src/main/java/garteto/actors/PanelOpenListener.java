/*
 * Finishes an opening slide: sets the panel to OPENED and lifts the interaction block that open()
 * put in place.
 */
package garteto.actors;

class PanelOpenListener implements aurelienribon.tweenengine.TweenCallback
{
	final SlidingPanel panel;
	
	PanelOpenListener(SlidingPanel panel2)
	{
		this.panel = panel2;
	}

	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) 
	{
		panel.state = SlidingPanel.State.OPENED;
		panel.interactable = true;
	}
}
