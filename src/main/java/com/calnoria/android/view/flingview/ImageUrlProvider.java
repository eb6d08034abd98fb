/*
 * Supplies an image URL string through its single getUrl method.
 */
package com.calnoria.android.view.flingview;

public interface ImageUrlProvider {
    public String getUrl();
}
