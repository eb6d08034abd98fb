/*
 * Runnable that sets the loading label, reached through the listener's owner, to the captured
 * text.
 */
package garteto.loading;

class TextSetter implements Runnable {
    private final String text;
    final LoadStatusListener owner;

    TextSetter(LoadStatusListener listener, String text) {
        this.owner = listener;
        this.text = text;
    }

    public void run() {
        this.owner.owner.loadingLabel.setText(this.text);
    }
}
