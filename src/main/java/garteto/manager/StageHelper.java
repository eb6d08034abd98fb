package garteto.manager;

import garteto.stage.GameStage;

/** Kept by the stage it is made for; it has no work of its own yet. */
public class StageHelper {
	final GameStage stage;

	public StageHelper(GameStage stage) {
		this.stage = stage;
	}
}
