/*
 * Row view that only stores and returns a PackageData record for its owner.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import garteto.model.PackageData;

public class PackageItem extends RelativeLayout {
    private PackageData packageItemData;
    private Context context;


    public PackageItem(Context context){
        super(context);
        this.context = context;
    }

    public PackageItem(Context context, AttributeSet attrs, int defStyle) {
        // The context field stays null under both attribute constructors; only the one-argument
        // constructor sets it.
        super(context, attrs, defStyle);
    }

    public PackageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPackageItemData(PackageData packData){
        packageItemData = packData;
    }

    public PackageData getPackageItemData(){
        return packageItemData;
    }

}
