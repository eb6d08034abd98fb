package garteto.events;

/** The sounds of game events, by SoundManager sound id (assets/snd/<id>.ogg). */
public class GameEvents {
	public static GameEvents events = new GameEvents();

	/** a tap on a button of the pony popup */
	public String birdDialogClick = "click";
}
