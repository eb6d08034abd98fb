/*
 * Picks and creates a cache directory, preferring a fixed path on mounted external storage and
 * falling back to the app's internal cache dir, and copies one stream into another. Neither method
 * closes the streams or checks the directory afterwards.
 */
package garteto.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageUtils {
  /** true when the whole stream was copied; false when a read or write failed partway */
  public static boolean copyStream(final InputStream in,final OutputStream out) {
    try {
      final byte[] buffer = new byte[1024];
      // Writes exactly the count each read returns, so a 2500-byte stream is written as 1024,
      // 1024, then 452 bytes.
      for(int temp=0;(temp=in.read(buffer,0,1024))!=-1;out.write(buffer,0,temp));
      return true;
    } catch (final Exception ex) {
      // Bytes written before the failure stay in the output stream.
      return false;
    }
  }
  
  public static File getDiskCacheDir(final Context mContext, final String uniqueName) {
    // Only the fully mounted state counts, so read-only media fall back to internal storage.
    final boolean isExternal=Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    final File cacheDir;
    if(isExternal) {
      cacheDir=new File(Environment.getExternalStorageDirectory().getPath()+"/Android/data/com.calnoria.ponygame/.cache/"+uniqueName);
      Log.i("Utils","Cache dir initialized at SD card "+cacheDir.getAbsolutePath());
    } else {
      cacheDir=new File(mContext.getCacheDir(),uniqueName);
      Log.i("Utils","Cache dir initialized at phone storage "+cacheDir.getAbsolutePath());
    }
    if(!cacheDir.exists()) {
      Log.i("Utils","Cache dir not existed, creating");
      // Also creates any missing parent directories.
      cacheDir.mkdirs();
    }
    return cacheDir;
  }
}
