package garteto.dialog;

import garteto.actors.Button2;
import garteto.model.CombineRecipe;

/** A combine row's claim button: makes the row's combination. */
class ClaimClickListener implements Button2.ButtonListener {

	final RouletteDialog.CombineRow row;
	private final CombineRecipe recipe;

	ClaimClickListener(RouletteDialog.CombineRow row, CombineRecipe recipe) {
		this.row = row;
		this.recipe = recipe;
	}

	public void onClick(Button2 button) {
		// rows sit in the dialog's reward group
		((RouletteDialog) row.getParent().getParent()).craft(recipe);
	}
}
