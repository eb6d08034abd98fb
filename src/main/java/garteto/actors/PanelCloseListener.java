package garteto.actors;

class PanelCloseListener implements garteto.a.j
{
	final SlidingPanel panel;
	Runnable onClosed;
	
	PanelCloseListener(SlidingPanel panel2, Runnable onClosed)
	{
		this.panel = panel2;
		this.onClosed = onClosed;
	}
	
	@Override
	public void a(int type, garteto.a.a source) 
	{
		// onClosed runs before the content is cleared, so it still sees the old actors.
		panel.state = SlidingPanel.State.CLOSED;
		if (onClosed != null) onClosed.run();
		panel.content.clear();
	}
}
