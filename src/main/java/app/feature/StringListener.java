/*
 * A single-method callback that receives a String.
 */
package app.feature;

public interface StringListener {
    void accept(String text);
}
