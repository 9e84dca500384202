package app.ptt5;

/**
 * Provides a static str, no updates necessary.
 */
public final class StaticTextItem implements TextSource {
	public final String text;

	public StaticTextItem(final String st) { text = st; }

	@Override public String getText() { return text; }

	/**
	 * The text never changes, so the listener is never called and is not kept.
	 */
	@Override public void setTextListener(TextListener listener) {}
}
