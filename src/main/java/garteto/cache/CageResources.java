/*
 * Fetches a cage's assets from a server into a cache on external storage and records where they
 * live. loadCageResourcesAsync picks an image quality from the screen width and requests a
 * resource list. CageJsonCallback feeds the reply into loadCageResources, which downloads bird
 * images, item images, bird XML files and the background, and sets shared roots in ScreenInfo.
 * Each download goes through getOrDownloadFile, and cachePath rejects server paths that resolve
 * outside the cache.
 */
package garteto.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.calnoria.android.game.ponygame.BirdGame;
import com.calnoria.ponygame.R;
import com.socialin.android.DebugLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import garteto.util.CacheKeys;
import garteto.util.GameConfig;
import garteto.util.ScreenInfo;
import garteto.errors.DownloadException;
import garteto.model.Bird;
import garteto.model.Cage;
import garteto.model.Player;
import garteto.api.ApiClient;
import garteto.storage.FileStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CageResources
implements GameConfig {
    /** loads the resources of the player's current cage */
    public static void loadPlayerResources(Player player, ApiClient.LoadCallback loadCallback, StatusListener statusListener) {
        // Takes the cage at currentCageIndex; an index outside the list throws from get.
        loadCageResourcesAsync(player.cages.get(player.currentCageIndex), loadCallback, statusListener);
    }

    public static void loadCageResourcesAsync(Cage cage, ApiClient.LoadCallback loadCallback, StatusListener statusListener) {
        // Width 320 gives "low", 480 gives "medium", and any other width also falls back to "low"
        // after the error below is logged.
        String quality = ScreenInfo.screenSize[0] == 320 ? "low" : (ScreenInfo.screenSize[0] == 480 ? "medium" : "low");
        if (ScreenInfo.screenSize[0] != 320 && ScreenInfo.screenSize[0] != 480) {
            ApiClient.logError("Size is not detected. size[0]: " + ScreenInfo.screenSize[0] + " size[1]: " + ScreenInfo.screenSize[1], com.calnoria.android.game.ponygame.BirdGame.getInstance().mainActivity);
        }
        DebugLog.log("loadCageResourcesAsync new thread");
        // Only starts the request; the cage is loaded later in CageJsonCallback.onSuccess, which
        // also fires loadCallback.
        ApiClient.loadResourceList(quality, cage.name, ScreenInfo.resourceRoot, new CageJsonCallback(cage, statusListener, loadCallback));
    }

    /**
     * Throws on the first missing key or failed download, leaving cage.loaded false while
     * ScreenInfo values and files already fetched stay in place.
     */
    public static void loadCageResources(JSONObject json, Cage cage, StatusListener statusListener) throws IOException, DownloadException, JSONException {
        DebugLog.log("loadCageResources, Global.SIZE[0]: " + ScreenInfo.screenSize[0]);
        if (statusListener != null) {
            statusListener.onStatus("" + String.format(com.calnoria.android.game.ponygame.BirdGame.getInstance().mainActivity.getResources().getString(R.string.loading_room_info), new Object[0]));
        }
        String baseUrl = json.getString("url");
        // Stored globally because downloadRelativeFile builds its URLs from it, so that method
        // only works after a cage has been loaded.
        ScreenInfo.baseUrl = baseUrl;
        if (statusListener != null) {
            statusListener.onStatus("" + String.format(com.calnoria.android.game.ponygame.BirdGame.getInstance().mainActivity.getResources().getString(R.string.loading_creatures), new Object[0]));
        }
        JSONArray birds = json.getJSONArray("birds");
        if (birds.length() > 0) {
            JSONArray firstImages = ((JSONObject)birds.get(0)).getJSONArray("images");
            if (firstImages.length() > 0) {
                String imageDir = firstImages.getString(0).substring(0, firstImages.getString(0).lastIndexOf(47));
                // imagesRoot becomes the parent of the first bird's image folder; an empty birds
                // list or empty first images array keeps the previous value.
                ScreenInfo.imagesRoot = imageDir.substring(0, imageDir.lastIndexOf(47));
            }
        }
        for (int i = 0; i < birds.length(); i++) {
            String imagePath;
            String birdDir;
            ArrayList birdList;
            JSONArray images = ((JSONObject)birds.get(i)).getJSONArray("images");
            for (int j = 0; j < images.length(); j++) {
                imagePath = images.getString(j);
                birdDir = imagePath.substring(0, imagePath.lastIndexOf("/"));
                // Keeps only the folder holding the image, e.g. "res/birds/robin/1.png" gives
                // "res/birds/robin" and then "robin", which names the bird to match in the cage.
                birdDir = birdDir.substring(birdDir.lastIndexOf("/") + 1, birdDir.length());
                birdList = cage.findBirds(birdDir);
                // Images of birds not in this cage, or whose first matching Bird is already marked
                // downloaded, are skipped; others are fetched only if the file is not cached yet.
                if (birdList.size() == 0 || ((Bird)birdList.get(0)).downloaded) continue;
                getOrDownloadFile(new StringBuilder(String.valueOf(baseUrl)).append(images.get(j)).toString(), cachePath(imagePath), null);
            }
        }
        if (statusListener != null) {
            statusListener.onStatus("" + String.format(com.calnoria.android.game.ponygame.BirdGame.getInstance().mainActivity.getResources().getString(R.string.loading_items), new Object[0]));
        }
        JSONArray items = json.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Cage.ItemEntry itemEntry = new Cage.ItemEntry();
            itemEntry.embedded = item.optInt("embed", 0) == 1;
            itemEntry.name = item.getString("name");
            JSONArray itemImages = item.getJSONArray("images");
            // The item's folder comes from its first image, so an empty images array throws
            // JSONException here.
            itemEntry.imageDir = itemImages.getString(0).substring(0, itemImages.getString(0).lastIndexOf("/"));
            cage.itemEntries.put(itemEntry.name, itemEntry);
            // Embedded items are registered in itemEntries but their images are not downloaded.
            if (itemEntry.embedded) continue;
            for (int j = 0; j < itemImages.length(); j++) {
                getOrDownloadFile(new StringBuilder(String.valueOf(baseUrl)).append(itemImages.get(j)).toString(), cachePath(itemImages.get(j)), null);
            }
        }
        JSONArray birdXmls = json.getJSONArray("birds_xmls");
        if (birdXmls.length() > 0) {
            String firstXml = birdXmls.getString(0);
            // birdsXmlRoot is the directory of the first XML path; with no XML files it keeps its
            // previous value.
            ScreenInfo.birdsXmlRoot = firstXml.substring(0, firstXml.lastIndexOf(47));
        }
        for (int i = 0; i < birdXmls.length(); i++) {
            String xmlPath = birdXmls.getString(i);
            getOrDownloadFile(new StringBuilder(String.valueOf(baseUrl)).append(xmlPath).toString(), cachePath(xmlPath), null);
        }
        if (statusListener != null) {
            statusListener.onStatus("" + String.format(com.calnoria.android.game.ponygame.BirdGame.getInstance().mainActivity.getResources().getString(R.string.loading_theme), new Object[0]));
        }
        if (!cage.backDownloaded) {
            getOrDownloadFile(new StringBuilder(String.valueOf(baseUrl)).append(json.getString("back")).toString(), cachePath(json.getString("back")), null);
        }
        // backImage is set even when the download was skipped; loaded is set last, so it is true
        // only when every step above succeeded.
        cage.backImage = json.getString("back");
        cage.loaded = true;
    }

    /**
     * Downloads the images listed under the "bird" object, relative to "url", skipping files
     * already cached; the first failure throws and stops the loop.
     */
    public static void downloadBirdImages(JSONObject json) throws IOException, DownloadException, JSONException {
        String baseUrl = json.getString("url");
        JSONArray images = json.getJSONObject("bird").getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            getOrDownloadFile(new StringBuilder(String.valueOf(baseUrl)).append(images.get(i)).toString(), cachePath(images.get(i)), null);
            String imageDir = images.getString(i).substring(0, images.getString(i).lastIndexOf("/"));
            imageDir = imageDir.substring(imageDir.lastIndexOf("/") + 1, imageDir.length());
        }
    }

    public static void downloadCreatureIcon(String creatureName) {
        // Does no work itself; the icon fetch is queued through BirdGame's postToGameLoop.
        BirdGame.getInstance().postToGameLoop(new CreatureIconTask(creatureName));
    }

    public static void loadInBackground(JSONObject json, Bird bird, ResultCallback resultCallback) {
        // A null JSON starts no thread and never calls resultCallback.
        if (json != null) {
            new Thread(new BirdLoadTask(json, bird, resultCallback)).start();
        }
    }

    public static void downloadItemImages(JSONObject json) throws IOException, DownloadException, JSONException {
        String baseUrl = json.getString("url");
        JSONArray images = json.getJSONObject("item").getJSONArray("images");
        for (int i = 0; i < images.length(); i++) {
            getOrDownloadFile(new StringBuilder(String.valueOf(baseUrl)).append(images.get(i)).toString(), cachePath(images.get(i)), null);
        }
    }

    /**
     * Resolves relativePath against the base URL saved by the last loadCageResources call.
     */
    public static void downloadRelativeFile(String relativePath) throws IOException, DownloadException {
        getOrDownloadFile(new StringBuilder(String.valueOf(ScreenInfo.baseUrl)).append(relativePath).toString(), cachePath(relativePath), null);
    }

    /**
     * A file already at the path is returned with no network access. relativePath is appended
     * directly to the external storage root, so it must begin with a separator, as cachePath
     * results do.
     */
    public static File getOrDownloadFile(String url, String relativePath, StatusListener statusListener) throws IOException, DownloadException {
        File file = new File(Environment.getExternalStorageDirectory().toString() + relativePath);
        if (!file.exists()) {
            String fileName = relativePath.substring(relativePath.lastIndexOf("/") + 1, relativePath.length());
            if (statusListener != null) {
                // The message is the localized downloading text, a space, the file name and "
                // file...".
                statusListener.onStatus(new StringBuilder(String.valueOf(String.format(com.calnoria.android.game.ponygame.BirdGame.getInstance().mainActivity.getResources().getString(R.string.downloading_text_without_point), new Object[0]))).append(" ").append(fileName).append(" file...").toString());
            }
            file = downloadFile(url, relativePath);
        }
        return file;
    }

    public static File downloadFile(String url, String relativePath) throws IOException, DownloadException {
        // The random "?t=" suffix appears only in this log line; the request below uses the plain
        // URL.
        DebugLog.log("NetUtils.downloadImage()-", new Object[]{new StringBuilder(String.valueOf(url)).append("?t=").append(Math.random()).toString(), " dirRelativeToRoot:", relativePath});
        long startTime = System.currentTimeMillis();
        InputStream inputStream = CageResources.openStream(url);
        String fileName = relativePath.substring(relativePath.lastIndexOf("/") + 1, relativePath.length());
        File file = FileStorage.save(relativePath.substring(0, relativePath.lastIndexOf("/")), fileName, inputStream);
        DebugLog.log("~NetUtils.downloadImage()-", new Object[]{url, " downloadTime:", System.currentTimeMillis() - startTime});
        return file;
    }

    public static InputStream openStream(String url) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(url).openConnection();
        CageResources.configureConnection(httpURLConnection);
        // getInputStream performs the request; connection failures and HTTP error statuses surface
        // as IOException here.
        BufferedInputStream bufferedInputStream = new BufferedInputStream(httpURLConnection.getInputStream());
        return bufferedInputStream;
    }

    public static void configureConnection(HttpURLConnection httpURLConnection) throws ProtocolException {
        // Turns off local caching and sends no-cache headers so each request asks for a fresh copy
        // rather than one held by an intermediate cache.
        httpURLConnection.setDefaultUseCaches(false);
        httpURLConnection.setAllowUserInteraction(true);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setRequestProperty("Pragma", "no-cache");
        httpURLConnection.setRequestProperty("Cache-Control", "no-cache");
        httpURLConnection.setRequestProperty("Expires", "-1");
    }

    public static boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory; the
        // result reflects only the outermost delete.
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                CageResources.deleteRecursively(new File(file, children[i]));
            }
        }
        return file.delete();
    }

    public static boolean deleteCache(String path) {
        // Returns true only when FileStorage.delete completes without throwing; any exception is
        // printed and yields false.
        boolean deleted = false;
        try {
            FileStorage.delete(path, false);
            deleted = true;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return deleted;
    }

    public static Bitmap loadBitmap(String url, String cacheDir) {
        Bitmap bitmap = null;
        try {
            // The cache file is cacheDir followed by CacheKeys.keyFor(url), taken relative to the
            // external storage root.
            File file = CageResources.getOrDownloadFile(url, new StringBuilder(String.valueOf(cacheDir)).append(CacheKeys.keyFor(url)).toString(), null);
            InputStream in = new FileInputStream(file);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // Null on any failure, including a download error or an undecodable file, since
        // decodeStream returns null then.
        return bitmap;
    }

    /**
     * Prefixes the app's .cache directory to the server path, e.g. "birds/robin/1.png" becomes
     * that directory plus "/birds/robin/1.png", returned relative to external storage.
     */
    private static String cachePath(Object relativePath) throws IOException {
        String path = "/Android/data/com.calnoria.ponygame/.cache/" + relativePath;
        String root = Environment.getExternalStorageDirectory().toString();
        File base = new File(root + "/Android/data/com.calnoria.ponygame/.cache").getCanonicalFile();
        File target = new File(root + path).getCanonicalFile();
        // Both sides are canonical, so ".." segments and symlinks are resolved first; a path
        // landing outside the cache, or on the cache directory itself, throws IOException.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid resource path: " + relativePath);
        }
        return path;
    }

    /**
     * Receives the load outcome; BirdLoadTask passes its Bird as result.
     */
    public static interface ResultCallback {
        public void onResult(boolean success, Object result);
    }

    public static interface StatusListener {
        public void onStatus(String message);
    }

}
