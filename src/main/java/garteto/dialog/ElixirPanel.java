package garteto.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calnoria.android.view.flingview.ElixirItem;

import garteto.model.Elixir;

import java.util.ArrayList;

/**
 * Holds the elixir chosen for breeding (layout elixir_panel, whose elix_img shows it).
 * ElixirDialog fills elixirItems with the grid's items and applies the confirmed choice here.
 */
public class ElixirPanel extends FrameLayout {

	public ArrayList elixirItems = new ArrayList();
	private ElixirItem selectedItem;
	private Elixir elixir;

	public ElixirPanel(Context context) {
		super(context);
	}

	public ElixirPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ElixirItem getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(ElixirItem item) {
		selectedItem = item;
	}

	public void setElixir(Elixir elixir) {
		this.elixir = elixir;
	}

	public Elixir getElixir() {
		return elixir;
	}
}
