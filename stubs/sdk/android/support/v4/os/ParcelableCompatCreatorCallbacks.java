package android.support.v4.os;

import android.os.Parcel;

/**
 * Stand-in for the support library's ParcelableCompatCreatorCallbacks (support-compat is served
 * only as an AAR, which no class path takes): the callbacks of a Parcelable creator that is given
 * a class loader.
 */
public interface ParcelableCompatCreatorCallbacks<T> {
	T createFromParcel(Parcel in, ClassLoader loader);

	T[] newArray(int size);
}
