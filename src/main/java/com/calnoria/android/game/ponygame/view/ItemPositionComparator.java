/*
 * Orders ViewPager.ItemInfo entries by ascending position, taken as lhs minus rhs; compare
 * delegates to comparePositions, so both always return the same value.
 */
package com.calnoria.android.game.ponygame.view;

import java.util.Comparator;

class ItemPositionComparator implements Comparator<ViewPager.ItemInfo> {
    @Override
    public int compare(ViewPager.ItemInfo lhs, ViewPager.ItemInfo rhs) {
        return comparePositions(lhs,rhs);
    }

    public int comparePositions(ViewPager.ItemInfo lhs,ViewPager.ItemInfo rhs){
        return lhs.position - rhs.position;
    }

}
