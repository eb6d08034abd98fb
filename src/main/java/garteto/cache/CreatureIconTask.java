/*
 * Downloads one creature's adult icon from a fixed URL pattern into the .creature_icons/adult
 * cache folder, skipping the fetch when the file already exists; failures are printed and
 * otherwise ignored.
 */
package garteto.cache;

class CreatureIconTask
implements Runnable {
    private final String creatureName;

    CreatureIconTask(String creatureName) {
        this.creatureName = creatureName;
    }

    @Override
    public void run() {
        String url = "http://static.assets.example/ponygame/resources/creatures/adult/" + this.creatureName + ".png";
        String path = "/Android/data/com.calnoria.ponygame/.cache/.creature_icons/adult/" + this.creatureName + ".png";
        try {
            CageResources.getOrDownloadFile(url, path, null);
            return;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }
}
