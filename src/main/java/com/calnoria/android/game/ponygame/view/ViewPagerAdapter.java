package com.calnoria.android.game.ponygame.view;

import android.os.Parcelable;
import android.view.View;

/**
 * Base class providing the adapter to populate pages inside of
 * a ViewPager.
 */
public abstract class ViewPagerAdapter {
	/**
	 * The single observer notified by notifyDataSetChanged. Setting a new one replaces the old
	 * one, and null means nobody is notified.
	 */
	private DataObserver mObserver;

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * {@link #finishUpdate(View)}.
     * 
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
	public abstract Object instantiateItem(View container, int position);

    /**
     * Remove a page for the given position.  The adapter is responsible
     * for removing the view from its container, although it only must ensure
     * this is done by the time it returns from {@link #finishUpdate(View)}.
     * 
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(View, int)}.
     */
    public abstract void destroyItem(View container, int position, Object object);

    /**
     * Called when the a change in the shown pages has been completed.  At this
     * point you must ensure that all of the pages have actually been added or
     * removed from the container as appropriate.
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public abstract void finishUpdate(View container);

    /**
     * Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(View, int)}.
     * 
     * @param view Page View to check for association with <code>object</code>
     * @param object Object to check for association with <code>view</code>
     * @return true if <code>view</code> is associated with the key object <code>object</code>
     */
	public abstract boolean isViewFromObject(View view, Object object);

	/**
     * Save any instance state associated with this adapter and its pages that should be
     * restored if the current UI state needs to be reconstructed.
     * 
     * @return Saved state for this adapter
     */
    public abstract Parcelable saveState();
    
    /**
     * Restore any instance state associated with this adapter and its pages
     * that was previously saved.
     * 
     * @param state State previously saved by a call to {@link #saveState()}
     * @param loader A ClassLoader that should be used to instantiate any restored objects
     */
    public abstract void restoreState(Parcelable state, ClassLoader loader);
	
    /**
     * Called when the a change in the shown pages is going to start being made.
     * @param container The containing View which is displaying this adapter's
     * page views.
     */
    public abstract void startUpdate(View container);
	
    /**
     * Indicate that the contents of the adapter have changed by notifying
     * the registered observer, if any.
     */
    public void notifyDataSetChanged() {
        // With no observer attached this does nothing, so it may be called before the adapter is
        // given to a pager.
        if (mObserver != null) {
        	mObserver.onChanged();
        }
    }

    /**
     * Package-private, so only classes in this package can attach or detach the observer. Passing
     * null stops notifications.
     */
    void setObserver(DataObserver observer) {
    	mObserver = observer;
    }
	
	/**
     * Called when a change in the shown pages is going to be made.
     * @param container The containing View that is displaying this adapter's
     * page views.
     * @param position The new page which of the pager.
     * @param object The new page object which as added to this view since
     * the last call to {@link #startUpdate(View)},
     */
	public void setPrimaryItem (View container, int position, Object object){}
	
	/**
     * This method is called when the the pager is determining the position
     * of a page view previously provided by {@link #instantiateItem(View, int)}.
     * 
     * <p>The default implementation always returns -1.
     * 
     * @param object Object previously returned by instantiateItem
     * @return The new position of the item in data set
     */
    public int getItemPosition(Object object) {
        // A negative value matches no page index, so no object gets a new position unless a
        // subclass overrides this.
        return -1;
    }
    
    /**
     * Interface definition for a callback to be invoked when a change has been
     * made to the data of an object.
     */
    interface DataObserver {
    
        /**
         * This method is called when a change in the dataset of an object occurs.
         */
        void onChanged();
    }
}
