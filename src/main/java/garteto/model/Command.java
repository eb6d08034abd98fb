package garteto.model;

import com.badlogic.gdx.math.Vector2;

import garteto.actors.ItemActor;

/**
 * One step of a pony's behaviour on the stage, queued and run by PonyActor.
 */
public class Command {

	public int type;
	public int facing;
	public int repeatCount;
	public Vector2 target;
	public ItemActor item;
	public boolean interruptible = true;
	public boolean notifyStage;
	public boolean startsDialog;
}
