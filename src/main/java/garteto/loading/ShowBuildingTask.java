package garteto.loading;

import garteto.manager.GameAnalytics;
import garteto.model.Cage;

class ShowBuildingTask implements Runnable {
    final GameplayScreen owner;
    private final Cage building;

    ShowBuildingTask(GameplayScreen audioHolder, Cage cage) {
        this.owner = audioHolder;
        this.building = cage;
    }

    public void run() {
        // Hands the captured cage to GameAnalytics as the current building.
        GameAnalytics.getInstance().setBuilding(this.building);
    }
}
