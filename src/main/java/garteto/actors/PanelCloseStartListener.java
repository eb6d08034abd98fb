package garteto.actors;

class PanelCloseStartListener implements garteto.a.j 
{
	final SlidingPanel panel;
	
	PanelCloseStartListener(SlidingPanel panel2)
	{
		this.panel = panel2;
	}
	
	@Override
	public void a(int type, garteto.a.a source) 
	{
		// Only type 1 moves the panel to CLOSING; other types are ignored.
		if (type == 1)
		{
			panel.state = SlidingPanel.State.CLOSING;
		}
	}
}
