/*
 * Adapts the platform gesture detector to the touch-handler base class. Each touch event goes
 * through detector, whose callbacks land in gestureListener. gestureListener forwards a callback
 * to the inherited listener only when that callback's action id is enabled. A disabled action
 * returns false, or drops a void callback, so the detector sees the gesture as unconsumed.
 * NoOpGestureListener supplies an all-false default.
 */
package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.view.GestureDetectorCompat;

@UiThread
public final class GestureHandler extends BaseTouchHandler<GestureHandler.GestureEventListener> {
	public final GestureDetectorCompat detector;
	/**
	 * Field initializers run right after super() returns, so this wrapper exists before the
	 * constructor body hands it to the detector; listener is read at each callback, not captured.
	 */
	public final GestureEventListener gestureListener = new GestureEventListener() {
		@Override
		public void onLongPress(MotionEvent e) {
			if (isActionEnabled(6)) {
				listener.onLongPress(e);
			}
		}

		@Override
		public void onShowPress(MotionEvent e) {
			if (isActionEnabled(8)) {
				listener.onShowPress(e);
			}
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// The && short-circuits, so a disabled double tap never reaches listener and yields
			// false.
			return isActionEnabled(10) && listener.onDoubleTap(e);
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			return isActionEnabled(11) && listener.onDoubleTapEvent(e);
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// With this action disabled, the detector reports false for ACTION_DOWN.
			return isActionEnabled(9) && listener.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return isActionEnabled(7)
				&& listener.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return isActionEnabled(0)
				&& listener.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return isActionEnabled(12) && listener.onSingleTapConfirmed(e);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return isActionEnabled(5) && listener.onSingleTapUp(e);
		}
	};

	public GestureHandler(Context context, GestureCallback callback) {
		super(context, callback);

		detector = new GestureDetectorCompat(context, gestureListener);
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		// The result is the detector's own, built from the gated callbacks' return values.
		return detector.onTouchEvent(event);
	}

	public interface GestureEventListener
		extends GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {
	}

	/**
	 * Listener that consumes nothing: every boolean callback returns false and the void ones do
	 * nothing, so a subclass can override only the callbacks it needs.
	 */
	public static class NoOpGestureListener implements GestureEventListener {
		@Override
		public boolean onDown(@NonNull MotionEvent e) {
			return false;
		}

		@Override
		public void onShowPress(@NonNull MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(@NonNull MotionEvent e) {
			return false;
		}

		@Override
		public void onLongPress(@NonNull MotionEvent e) {
		}

		@Override
		public boolean onFling(
			@NonNull MotionEvent e1,
			@NonNull MotionEvent e2,
			float velocityX,
			float velocityY
		) {
			return false;
		}

		@Override
		public boolean onScroll(
			@NonNull MotionEvent e1,
			@NonNull MotionEvent e2,
			float distanceX,
			float distanceY
		) {
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTap(@NonNull MotionEvent e) {
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
			return false;
		}
	}
}
