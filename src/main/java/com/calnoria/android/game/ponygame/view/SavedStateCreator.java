/*
 * Supplies the parcel-creation callbacks for ViewPager.SavedState. createFromParcel rebuilds one
 * state from a Parcel using the given ClassLoader, and newArray allocates a typed array of the
 * requested size. Each delegates to a public helper that does the actual work.
 */
package com.calnoria.android.game.ponygame.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks<ViewPager.SavedState> {
    @Override
    public ViewPager.SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return createSavedState(parcel,classLoader);
    }

    @Override
    public ViewPager.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public ViewPager.SavedState createSavedState(Parcel in,ClassLoader loader){
        return new ViewPager.SavedState(in,loader);
    }

    public ViewPager.SavedState[] newSavedStateArray(int size){
        return new ViewPager.SavedState[size];
    }

}
