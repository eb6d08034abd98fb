package com.calnoria.android.game.ponygame.activity;

import android.content.ContextWrapper;
import android.os.Environment;

import com.badlogic.gdx.backends.android.DefaultAndroidFiles;

/**
 * libGDX's files with Gdx.files.external rooted at the external storage root, where the game
 * downloads (CageResources, FileStorage) and then reads its "/Android/data/..." cache paths.
 */
class StorageRootFiles extends DefaultAndroidFiles {

	StorageRootFiles(ContextWrapper context) {
		super(context.getAssets(), context, true);
	}

	@Override
	protected String initExternalFilesPath(ContextWrapper context) {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}
}
