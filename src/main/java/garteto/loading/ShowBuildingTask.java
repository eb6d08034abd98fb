package garteto.loading;

import garteto.manager.FeatureFlags;
import garteto.model.Cage;

class ShowBuildingTask implements Runnable {
    final AudioHolder owner;
    private final Cage building;

    ShowBuildingTask(AudioHolder audioHolder, Cage cage) {
        this.owner = audioHolder;
        this.building = cage;
    }

    public void run() {
        // Hands the captured cage to FeatureFlags as the current building.
        FeatureFlags.getInstance().setBuilding(this.building);
    }
}
