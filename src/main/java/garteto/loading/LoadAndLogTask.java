package garteto.loading;

class LoadAndLogTask implements Runnable {
    final AudioHolder owner;

    LoadAndLogTask(AudioHolder audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        try {
            // Any exception is printed and swallowed so the posting thread keeps running.
            this.owner.loadAndLog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
