package garteto.actors;

/**
 * The reward an InventoryDialog is opened for; dismissAction says what closing the dialog does
 * next (0 = nothing more).
 */
public class RewardInfo {

	public int dismissAction;

	public void setDismissAction(int action) {
		dismissAction = action;
	}
}
