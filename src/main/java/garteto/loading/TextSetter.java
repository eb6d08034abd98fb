package garteto.loading;

/**
 * Runnable that writes a fixed text into the owning screen's loading label.
 */
class TextSetter implements Runnable {
    private final String text;
    final LoadStatusListener owner;

    TextSetter(LoadStatusListener loadingHolder2, String text2) {
        this.owner = loadingHolder2;
        this.text = text2;
    }

    public void run() {
        this.owner.owner.loadingLabel.setText(this.text);
    }
}
