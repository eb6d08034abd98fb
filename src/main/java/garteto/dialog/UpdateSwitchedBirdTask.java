/*
 * Runs on the game loop after a successful cage switch. It finds the switched bird's actor by the
 * dialog's current birdId, moves the bird's data into the target cage, removes the actor and its
 * data from the current stage, and reports slot counts to analytics. If no actor has that id,
 * nothing happens.
 */
package garteto.dialog;

import garteto.actors.PonyActor;
import garteto.manager.Session;
import garteto.manager.GameAnalytics;
import garteto.model.Bird;
import garteto.model.Cage;
import garteto.stage.GameStage;

class UpdateSwitchedBirdTask implements Runnable
{
    final SwitchResponseHandler handler;
    private final String targetCageId;
    
    UpdateSwitchedBirdTask(final SwitchResponseHandler handler, final String targetCageId) {
        this.handler = handler;
        this.targetCageId = targetCageId;
    }
    
    @Override
    public void run() {
        final PonyActor ponyActor = GameStage.instance.findBirdById(this.handler.listener.task.dialog.birdId);
        if (ponyActor != null) {
            final Bird pony = ponyActor.pony;
            // Both fields are strings parsed to ints before the bird leaves the stage; a
            // non-numeric value throws NumberFormatException.
            final int parsedCageNumber = Integer.parseInt(pony.cageNumber);
            final int parsedCageId = Integer.parseInt(pony.cageId);
            // The target cage is used without a null check, so targetCageId must name one of the
            // player's cages.
            final Cage cage = Session.getInstance().player.getCage(this.targetCageId);
            // The bird joins the target cage first; then the actor and its data are removed from
            // the current stage under the same id.
            cage.addBird(ponyActor.pony);
            GameStage.instance.removeBird(ponyActor);
            GameStage.instance.removeBirdDataById(this.handler.listener.task.dialog.birdId);
            // Report the new counts for both the target cage and the current level
            final int targetSlots = cage.countInGroup(parsedCageNumber);
            final int currentSlots = GameStage.instance.currentLevel.countInGroup(parsedCageNumber);
            // Event 10 sends counts grouped by cageNumber, and event 1 below sends counts by
            // cageId. The current level is counted after the removal and the target cage after the
            // add, and both levels are sent one-based as index + 1.
            GameAnalytics.getInstance().trackEvent(10, currentSlots, parsedCageNumber, GameStage.instance.currentLevel.index + 1, null);
            GameAnalytics.getInstance().trackEvent(10, targetSlots, parsedCageNumber, cage.index + 1, null);
            final int targetSlotsById = cage.getSlotCountById(pony.cageId);
            final int currentSlotsById = GameStage.instance.currentLevel.getSlotCountById(pony.cageId);
            GameAnalytics.getInstance().trackEvent(1, currentSlotsById, parsedCageId, GameStage.instance.currentLevel.index + 1, null);
            GameAnalytics.getInstance().trackEvent(1, targetSlotsById, parsedCageId, cage.index + 1, null);
        }
    }
}
