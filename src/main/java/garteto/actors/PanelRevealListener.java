package garteto.actors;

/**
 * Ends a reveal: the panel takes input again and the image pivots on its middle again, as
 * ScaledImage sets it.
 */
class PanelRevealListener implements aurelienribon.tweenengine.TweenCallback
{
	final PanelRevealRunnable reveal;
	private final ScaledImage source;
	
	PanelRevealListener(PanelRevealRunnable reveal, ScaledImage source)
	{
		this.reveal = reveal;
		this.source = source;
	}
	
	@Override
	public void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) 
	{
		reveal.panel.interactable = true;
		this.source.setOrigin(this.source.getWidth() / 2.0f, this.source.getHeight() / 2.0f);
	}
}
