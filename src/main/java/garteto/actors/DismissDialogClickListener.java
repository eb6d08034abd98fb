package garteto.actors;

import android.view.View;

/**
 * Closes the task's dialog without submitting a name.
 */
class DismissDialogClickListener implements View.OnClickListener {
    final NameDialogTask task;

    DismissDialogClickListener(NameDialogTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        this.task.dialog.dismiss();
    }
}
