package garteto.actors;

/**
 * Runs once a panel is hidden and opens it again with the reveal of holder.
 */
class PanelReopenRunnable implements Runnable
{
	final SlidingPanel panel;
	private final Runnable next;
	private final ScaledImage holder;
	
	PanelReopenRunnable(SlidingPanel panel2, Runnable next, ScaledImage holder)
	{
		this.panel = panel2;
		this.next = next;
		this.holder = holder;
	}
	
	@Override
	public void run() 
	{
		panel.open(next);
	}
}
