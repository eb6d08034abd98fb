package garteto.dialog;

import garteto.manager.RouletteGoods;
import garteto.model.CombineRecipe;

/**
 * UI thread: a combination was made from the inventory; its goods are saved and the claim is
 * sent to the server, whose answer brings the new pony or item into the cage.
 */
class CraftCallback implements Runnable {

	final RouletteDialog dialog;
	private final CombineRecipe recipe;

	CraftCallback(RouletteDialog dialog, CombineRecipe recipe) {
		this.dialog = dialog;
		this.recipe = recipe;
	}

	public void run() {
		RouletteGoods.getInstance().claimCombination(recipe);
	}
}
