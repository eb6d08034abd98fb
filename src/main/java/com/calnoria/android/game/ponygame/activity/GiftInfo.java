package com.calnoria.android.game.ponygame.activity;

import garteto.model.Gift;

/**
 * What dialog 24 shows: the gift, and the address of its picture (null for none).
 */
public class GiftInfo {
	public final Gift data;
	public final String imageUrl;

	public GiftInfo(Gift data, String imageUrl) {
		this.data = data;
		this.imageUrl = imageUrl;
	}
}
