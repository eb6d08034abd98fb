package garteto.storage;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files under the external storage root; paths are relative to it. */
public class FileStorage {

	/** writes the stream to relDir/fileName, creating the folders; a failed write leaves no file */
	public static File save(String relDir, String fileName, InputStream in) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory() + relDir);
		dir.mkdirs();
		File file = new File(dir, fileName);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
		} catch (IOException e) {
			out.close();
			file.delete();
			throw e;
		} finally {
			in.close();
		}
		return file;
	}

	/** deletes the file, or with recursive a folder and all in it */
	public static void delete(String path, boolean recursive) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory() + path);
		String[] children = recursive ? file.list() : null;
		for (int i = 0; children != null && i < children.length; i++) {
			delete(path + "/" + children[i], true);
		}
		if (!file.delete()) {
			throw new IOException("Could not delete " + file);
		}
	}
}
