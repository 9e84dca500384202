/*
 * Declares an action, execute, and a readiness check, isReady, for implementers to supply.
 */
package app.feature;

public interface Callback {
    void execute();
    boolean isReady();

}
