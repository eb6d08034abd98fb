/*
 * Hides the shared special offer dialog when its close button is clicked, going through the static
 * dismissInstance so whichever single instance exists is hidden.
 */
package garteto.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CloseOfferClickListener extends ClickListener
{
    final SpecialOfferDialog dialog;
    CloseOfferClickListener(SpecialOfferDialog specialOfferDialog){
        this.dialog = specialOfferDialog;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        dialog.dismissInstance();
    }
}
