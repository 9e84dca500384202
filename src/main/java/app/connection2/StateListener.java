package app.connection2;

/**
 * Receives state changes and errors as plain integer codes.
 */
public interface StateListener {
    void onError(int errorCode);

    void onStateChanged(int state);
}
