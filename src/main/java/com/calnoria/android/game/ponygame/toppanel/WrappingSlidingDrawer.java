/*
 * A SlidingDrawer that sizes itself to its handle and content instead of filling the space
 * offered. The constructors read orientation and topOffset from the layout attributes. onMeasure
 * measures the handle, gives the content the remaining space along the sliding axis, and reports
 * handle plus offset plus content along that axis and the larger of the two across it.
 */
package com.calnoria.android.game.ponygame.toppanel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class WrappingSlidingDrawer extends SlidingDrawer {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * True for vertical orientation; it decides which axis onMeasure stacks the handle, offset and
     * content on.
     */
    private boolean vertical;
    private int topOffset;

    public WrappingSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are looked up under the android namespace; when absent, the drawer is
        // vertical with a zero offset.
        int orientation = attrs.getAttributeIntValue(ANDROID_NS, "orientation",
                SlidingDrawer.ORIENTATION_VERTICAL);
        // topOffset is a dimension, which the int lookup never reads.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
        topOffset = a.getDimensionPixelSize(0, 0);
        a.recycle();

        vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
    }

    /**
     * Reads the same attributes as the three-argument constructor.
     */
    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);

        int orientation = attrs.getAttributeIntValue(ANDROID_NS, "orientation",
                SlidingDrawer.ORIENTATION_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
        topOffset = a.getDimensionPixelSize(0, 0);
        a.recycle();

        vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both specs need a size, because the content's share is found by subtracting from them.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = getHandle();
        final View content = getContent();
        // The handle is measured first so that its size can be taken off the content's space.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);

        int height = 0;
        int width = 0;
        if (vertical) {
            // Example: an 800px height spec with a 60px handle and 20px offset gives the content a
            // 720px spec in the same mode. With AT_MOST, content measuring 300px makes the drawer
            // 380px tall.
            int contentHeightSpec = MeasureSpec.makeMeasureSpec(heightSpecSize - handle.getMeasuredHeight() - topOffset, heightSpecMode);
            content.measure(widthMeasureSpec, contentHeightSpec);
            height = handle.getMeasuredHeight() + topOffset + content.getMeasuredHeight();
            // The width is the larger of the content and handle widths.
            width = content.getMeasuredWidth();
            if (handle.getMeasuredWidth() > width) {
                width = handle.getMeasuredWidth();
            }
        } else {
            // In the horizontal case topOffset is taken from the width, and the content's width
            // share mirrors the vertical case.
            int contentWidthSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - handle.getMeasuredWidth() - topOffset, widthSpecMode);
            getContent().measure(contentWidthSpec, heightMeasureSpec);
            width = handle.getMeasuredWidth() + topOffset + content.getMeasuredWidth();
            height = content.getMeasuredHeight();
            if (handle.getMeasuredHeight() > height) {
                height = handle.getMeasuredHeight();
            }
        }

        // Reports the wrapped size rather than the full spec size, so the drawer takes only the
        // room it needs.
        setMeasuredDimension(width, height);
    }
}
