package garteto.actors;

class PanelOpenListener implements garteto.a.j
{
	final SlidingPanel panel;
	
	PanelOpenListener(SlidingPanel panel2)
	{
		this.panel = panel2;
	}

	/**
	 * Marks the panel OPENED and accepts input again after opening.
	 */
	@Override
	public void a(int arg0, garteto.a.a arg1) 
	{
		panel.state = SlidingPanel.State.OPENED;
		panel.interactable = true;
	}
}
