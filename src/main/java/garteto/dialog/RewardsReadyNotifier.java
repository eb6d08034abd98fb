/*
 * UI-thread step that marks reward images loaded and rebinds the collections list so rows show
 * them.
 */
package garteto.dialog;

class RewardsReadyNotifier implements Runnable
{
    final CollectionsDialog dialog;
    
    RewardsReadyNotifier(final CollectionsDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void run() {
        this.dialog.rewardsLoaded = true;
        this.dialog.adapter.notifyDataSetChanged();
    }
}
