/*
 * Lets the player pick an elixir from a grid and equip it on an ElixirPanel if they hold enough
 * feathers. populate builds an ElixirItem for each elixir in the session config, stores the list
 * on the panel and hands it to the inner adapter. Tapping an item records it in selectedElixir and
 * highlights it, and the confirm button later reads that field. The panel's elixirItems list is
 * shared: every highlight reset walks it, and confirm writes the chosen item and elixir back to
 * the panel.
 */
package garteto.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.android.view.flingview.ElixirItem;
import com.calnoria.ponygame.R;

import garteto.model.Elixir;
import garteto.manager.Session;
import garteto.util.FontLoader;

import java.util.ArrayList;
import java.util.List;

public class ElixirDialog extends Dialog implements android.view.View.OnClickListener {

    private GridView gridView;
    private ElixirPanel elixirHolder;
    private Context context;
    private ElixirItem lastItem;
    private List elixirs;
    private Button confirmButton;
    private Button closeButton;
    private TextView hintView;
    /**
     * Set true on close and false on confirm; the only read is the log line in populate.
     */
    private boolean closed;

    public void setClosed(boolean value) {
        closed = value;
    }

    public ElixirDialog(Context context, ElixirPanel elixirPanel) {
        super(context, R.style.Theme_Transparent);
        setContentView(R.layout.elixir_dialog);
        this.context = context;
        elixirHolder = elixirPanel;
        getWindow().setFlags(1024, 1024);
        gridView = (GridView)findViewById(R.id.elixirGridview);
        titleView = (TextView)findViewById(R.id.elixirTitle);
        titleView.setTypeface(FontLoader.bold(context));
        closeButton = (Button)findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        confirmButton = (Button)findViewById(R.id.elixirConfirm);
        confirmButton.setTypeface(FontLoader.bold(context));
        confirmButton.setOnClickListener(this);
        hintView = (TextView)findViewById(R.id.elixirHint);
        hintView.setTypeface(FontLoader.regular(context));
        populate();
    }

    /**
     * Replaces the panel's item list instead of appending to it, so each call rebuilds the views
     * from the current session config.
     */
    public void populate() {
        lastItem = null;
        elixirHolder.elixirItems = new ArrayList();
        elixirs = Session.getInstance().player.config.elixirs;
        for (int i = 0; i < elixirs.size(); i++) {
            lastItem = (ElixirItem)((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.elixir_item, null);
            lastItem.setElixirData((Elixir)elixirs.get(i));
            elixirHolder.elixirItems.add(lastItem);
        }

        adapter = new ElixirAdapter(context, R.layout.elixir_item, elixirHolder.elixirItems);
        gridView.setAdapter(adapter);
        // lastItem is non-null only when at least one elixir was inflated, so an empty config
        // skips restoring the selection. Otherwise the highlight goes to the new item whose id
        // matches the panel's earlier selection.
        if (hintView != null && lastItem != null && elixirHolder.getSelectedItem() != null) {
            for (int j = 0; j < elixirHolder.elixirItems.size(); j++)
            {
                // The loop has no break, so if two items share an id, both are highlighted and the
                // hint shows the last one's description.
                if (((ElixirItem)elixirHolder.elixirItems.get(j)).getElixirData().id != elixirHolder.getSelectedItem().getElixirData().id) {
                    continue;
                }
                ((ElixirItem)elixirHolder.elixirItems.get(j)).findViewById(R.id.bg).setBackgroundResource(R.drawable.elix_item_selected);
                // Unlike the adapter's click handler, this hint is prefixed with the hint string
                // resource.
                hintView.setText(BirdGame.getInstance().mainActivity.getResources().getString(R.string.hint)
                        + ((ElixirItem)elixirHolder.elixirItems.get(j)).getElixirData().description);
            }

        }
        Log.d("asata", "isClosed -  " + closed);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            setClosed(true);
            for (int i = 0; i < elixirHolder.elixirItems.size(); i++)
            {
                ((ElixirItem)elixirHolder.elixirItems.get(i)).findViewById(R.id.bg).setBackgroundResource(R.drawable.elix_item);
            }

            closeSafely();
            return;
        }
        if (v.getId() == R.id.elixirConfirm) {
            setClosed(false);
            // Nothing happens until an item has been tapped in the grid.
            if (selectedElixir == null) {
                return;
            }
            // A price equal to the balance passes. With 50 feathers, a price of 50 equips the
            // elixir, while 51 opens the feathers dialog and leaves this dialog open.
            if (selectedElixir.getElixirData().price <= Session.getInstance().player.feathers) {
                elixirHolder.setElixir(selectedElixir.getElixirData());
                elixirHolder.setSelectedItem(selectedElixir);
                if (elixirHolder.getSelectedItem() != null) {
                    // The chosen item's highlight is reset to the plain background before the
                    // panel's image is set from its bitmap.
                    elixirHolder.getSelectedItem().findViewById(R.id.bg).setBackgroundResource(R.drawable.elix_item);
                }
                elixirHolder.findViewById(R.id.elix_img).setBackgroundDrawable(new BitmapDrawable(elixirHolder.getSelectedItem().getImgBmp()));
                closeSafely();
            } else {
                new FeathersDialog(BirdGame.getInstance().mainActivity, R.style.Theme_Transparent).show();
                return;
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * closed is set before dismiss, and any exception thrown by dismiss is ignored, so the click
     * handler returns normally.
     */
    private void closeSafely() {
        try {
            setClosed(true);
            dismiss();
        } catch (Exception exception) { }
    }

    private TextView titleView;
    private ElixirItem selectedElixir;
    private ElixirAdapter adapter;

    /**
     * Backs the grid with the prebuilt ElixirItem views. getView never inflates a view or reuses
     * the recycled one; it returns the item held at that position.
     */
    public class ElixirAdapter extends ArrayAdapter implements View.OnClickListener {

        private ElixirItem currentItem;
        private List items;
        private Context adapterContext;

        public ElixirAdapter(Context context, int resource, List values) {
            super(context, resource, values);
            adapterContext = context;
            items = values;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Each call re-registers the click listener, rewrites the price and starts another
            // image thread, so a cell that is redrawn several times loads its image several times.
            currentItem = (ElixirItem)getItem(position);
            currentItem.setOnClickListener(this);
            currentItem.setElixirData(((ElixirItem)items.get(position)).getElixirData());
            TextView priceView = (TextView)currentItem.findViewById(R.id.elixirPrice);
            priceView.setText(String.valueOf(currentItem.getElixirData().price));
            priceView.setTypeface(FontLoader.regular(context));
            // The image download blocks, so it runs on a worker thread; the item applies the
            // picture on the UI thread itself.
            new Thread(new ElixirImageLoader(currentItem)).start();
            return currentItem;
        }

        @Override
        public void onClick(View v) {
            // Only taps on whole items count. Every item's highlight is cleared before the tapped
            // one is marked, so the tapped item is left as the only highlighted one.
            if (v instanceof ElixirItem) {
                ElixirItem i = (ElixirItem)v;
                for (int j = 0; j < elixirHolder.elixirItems.size(); j++) {
                    ((ElixirItem)elixirHolder.elixirItems.get(j)).findViewById(R.id.bg).setBackgroundResource(R.drawable.elix_item);
                }

                selectedElixir = i;
                selectedElixir.findViewById(R.id.bg).setBackgroundResource(R.drawable.elix_item_selected);
                hintView.setText(String.valueOf(selectedElixir.getElixirData().description));
                Log.d("asata", (new StringBuilder()).append(selectedElixir.getElixirData().id).toString());
                return;
            }
        }
    }
}
