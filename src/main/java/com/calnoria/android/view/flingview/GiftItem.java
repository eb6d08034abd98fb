/*
 * Row view that only carries a Gift record for its owner to read back; it loads no images, and its
 * stored context is not read here.
 */
package com.calnoria.android.view.flingview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import garteto.model.Gift;

public class GiftItem extends RelativeLayout {
    private Gift giftData;
    private Context context;

    public GiftItem(Context context){
        super(context);
        this.context = context;
    }

    public GiftItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Gift getGiftData() {
        return giftData;
    }
    public void setGiftData(Gift data) {
        giftData = data;
    }
}
