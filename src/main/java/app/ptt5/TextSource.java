/*
 * Contract for a text provider that reports later text changes through a registered TextListener.
 */
package app.ptt5;

public interface TextSource {
	void setTextListener(TextListener listener);
	String getText();
	interface TextListener {
		void onTextChanged(String text);
	}
}
