package garteto.loading;

class LoadAndLogTask2 implements Runnable {
    final AudioHolder owner;

    LoadAndLogTask2(AudioHolder audioHolder) {
        this.owner = audioHolder;
    }

    public void run() {
        try {
            // Any exception is printed and swallowed so the posting thread keeps running.
            this.owner.loadAndLog2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
