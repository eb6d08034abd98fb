/*
 * Earn-button handler for BuyExtraCurrencyDialog, whose own onClick skips that button; it calls
 * FeatherManager.showEarnFeathers.
 */
package garteto.dialog;

import android.view.View;

import garteto.manager.FeatherManager;

class EarnFeathersClickListener implements View.OnClickListener {

    final BuyExtraCurrencyDialog owner;

    EarnFeathersClickListener(BuyExtraCurrencyDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        FeatherManager.getInstance().showEarnFeathers();
    }
}
