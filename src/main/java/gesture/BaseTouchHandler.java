package gesture;

import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * A touch handler that passes what it recognises on to its listener, for the actions its owner
 * allows.
 */
public abstract class BaseTouchHandler<L> {
	protected final Context context;
	protected final GestureCallback callback;
	protected L listener;

	public BaseTouchHandler(Context context, GestureCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void setListener(L listener) {
		this.listener = listener;
	}

	/** An action runs only with a listener to hear it and with the owner's consent. */
	public boolean isActionEnabled(int action) {
		return listener != null && callback.isActionEnabled(action);
	}

	public abstract boolean onTouchEvent(@NonNull MotionEvent event);
}
