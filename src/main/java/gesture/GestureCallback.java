package gesture;

/**
 * The owner of a set of gesture handlers: it says whether an action (a gesture's id) may run now,
 * for instance not while another gesture that excludes it is in progress.
 */
public interface GestureCallback {
	boolean isActionEnabled(int action);
}
