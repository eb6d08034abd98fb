package garteto.network;

import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;

import com.calnoria.android.game.ponygame.BirdGame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import garteto.model.GiftRecord;
import garteto.model.InventoryItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The local store: the roulette goods by id and the Easter gift records by user, kept in a JSON
 * file on external storage. save() changes memory; flush() writes the file on a background writer,
 * which isRunning() reports and stop(int) waits for. isOnline() is the device's connectivity.
 */
public class LocalStore {

	private static LocalStore instance;

	private final File file = new File(Environment.getExternalStorageDirectory(), "Android/data/com.calnoria.ponygame/store.json");
	/** "goods": {id: InventoryItem}, "gifts": {userId: seconds} */
	private JSONObject store;
	private Thread writer;

	private LocalStore() {
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] bytes = new byte[(int) file.length()];
			for (int n = 0; n < bytes.length;) {
				n += in.read(bytes, n, bytes.length - n);
			}
			in.close();
			store = new JSONObject(new String(bytes, "UTF-8"));
		} catch (Exception e) {
			store = new JSONObject();
		}
	}

	public static synchronized LocalStore getInstance() {
		if (instance == null) {
			instance = new LocalStore();
		}
		return instance;
	}

	/** the stored goods by id, or null when there are none */
	public synchronized SparseArray<InventoryItem> loadGoods() throws JSONException {
		JSONObject goods = section("goods");
		if (goods.length() == 0) {
			return null;
		}
		SparseArray<InventoryItem> items = new SparseArray<InventoryItem>(goods.length());
		for (Iterator<String> keys = goods.keys(); keys.hasNext();) {
			InventoryItem item = new InventoryItem(goods.getJSONObject(keys.next()));
			items.put(item.id, item);
		}
		return items;
	}

	public synchronized void save(InventoryItem item) throws JSONException {
		section("goods").put(String.valueOf(item.id), item.toJSON());
	}

	/** the last Easter gift given to the user, or null */
	public synchronized GiftRecord getGiftRecord(String userId) {
		long timestamp = section("gifts").optLong(userId, -1);
		return timestamp < 0 ? null : new GiftRecord(userId, timestamp);
	}

	public synchronized void save(GiftRecord record) throws JSONException {
		section("gifts").put(record.userId, record.timestamp);
	}

	/** writes the store to its file on the background writer */
	public synchronized void flush() {
		final String text = store.toString();
		final Thread previous = writer;
		writer = new Thread(new Runnable() {
			public void run() {
				try {
					if (previous != null) {
						previous.join();
					}
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(text.getBytes("UTF-8"));
					out.close();
				} catch (IOException e) {
					Log.w("LocalStore", "store not written", e);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}, "store-writer");
		writer.start();
	}

	public synchronized boolean isRunning() {
		return writer != null && writer.isAlive();
	}

	/** waits up to the given seconds for the writer to finish */
	public void stop(int seconds) {
		Thread w;
		synchronized (this) {
			w = writer;
		}
		if (w == null) {
			return;
		}
		try {
			w.join(seconds * 1000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public boolean isOnline() {
		return BirdGame.getInstance().isConnected();
	}

	private JSONObject section(String name) {
		JSONObject s = store.optJSONObject(name);
		if (s == null) {
			s = new JSONObject();
			try {
				store.put(name, s);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return s;
	}
}
