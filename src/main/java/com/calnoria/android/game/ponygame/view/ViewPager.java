package com.calnoria.android.game.ponygame.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The pager's types that its adapter helpers use: a page's place in the adapter (ItemInfo, kept
 * in order by ItemPositionComparator) and the state it saves (SavedState, rebuilt by
 * SavedStateCreator).
 */
public class ViewPager {

	static class ItemInfo {
		Object object;
		int position;
	}

	/** The current page and the adapter's own saved state. */
	public static class SavedState extends View.BaseSavedState {
		int position;
		Parcelable adapterState;
		ClassLoader loader;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in, ClassLoader loader) {
			super(in);
			if (loader == null) {
				loader = getClass().getClassLoader();
			}
			position = in.readInt();
			adapterState = in.readParcelable(loader);
			this.loader = loader;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(position);
			out.writeParcelable(adapterState, flags);
		}
	}
}
