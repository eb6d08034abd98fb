/*
 * Shows a fixed cross-breeding info screen in a translucent window, with the regular font on its
 * two text views. Its close button, the only view it listens to, dismisses it.
 */
package garteto.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calnoria.ponygame.R;

import garteto.util.FontLoader;

public class CrossBreedInfoDialog extends BaseDialog implements android.view.View.OnClickListener
{
    private Context context;
    private Button closeButton;
    
    /**
     * The content view is set before any findViewById, since the lookups search that layout.
     */
    public CrossBreedInfoDialog(final Context context) {
        super(context, R.style.Theme_Transparent);
        this.setContentView(R.layout.cross_breed_info);
        this.context = context;
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(1996488704));
        (this.closeButton = (Button)this.findViewById(R.id.cross_breed_info_close_btn)).setOnClickListener(this);
        ((TextView)this.findViewById(R.id.combine_genes)).setTypeface(FontLoader.regular(context));
        ((TextView)this.findViewById(R.id.crossTypeBreedInfo)).setTypeface(FontLoader.regular(context));
    }
    
    @Override
    public void onClick(final View view) {
        // Clicks are matched by view id, so any view registered later needs its own case here.
        switch (view.getId()) {
            case R.id.cross_breed_info_close_btn: {
                this.dismiss();
                break;
            }
        }
    }
}
