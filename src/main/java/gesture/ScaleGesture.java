/*
 * Detects pinch scaling with two or more pointers, and a one-finger zoom made by a double tap
 * followed by a vertical drag. onTouchEvent first updates the double-tap state, then feeds the
 * base class and the double-tap detector. onMove turns the pointers' spread around a focus into a
 * span and derives scaleFactor from consecutive spans. It offers a begin once the span has moved
 * spanSlop from its first value.
 */
package gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.view.GestureDetectorCompat;

import java.util.HashSet;
import java.util.Set;

@UiThread
public final class ScaleGesture extends BaseGesture<ScaleGesture.ScaleListener> {
	public static final HashSet<Integer> SCALE_ACTIONS = new HashSet<>();

	static {
		SCALE_ACTIONS.add(1);
		SCALE_ACTIONS.add(15);
	}

	/**
	 * Its listener sets the double-tap zoom flag and records the point on the second tap's
	 * ACTION_DOWN, and it consumes every double-tap event.
	 */
	public final GestureDetectorCompat doubleTapDetector;

	public float initialSpan;
	public float spanSlop;
	public float spanDelta;
	public float currentSpan;
	public float previousSpan;
	public float scaleFactor;
	public boolean isShrinking;
	public float totalDx;
	public float totalDy;

	public boolean inDoubleTapZoom;
	public PointF doubleTapPoint;

	public ScaleGesture(Context context, GestureCallback callback) {
		super(context, callback);

		final GestureDetector.SimpleOnGestureListener doubleTapListener
			= new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
					inDoubleTapZoom = true;
					doubleTapPoint = new PointF(e.getX(), e.getY());
				}
				return true;
			}
		};

		doubleTapDetector = new GestureDetectorCompat(context, doubleTapListener);
	}

	@Override
	@NonNull
	public Set<Integer> getActions() {
		return SCALE_ACTIONS;
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent e) {
		if (inDoubleTapZoom) {
			int action = e.getActionMasked();
			// A second finger or a cancel ends one-finger zoom: a running gesture is cancelled,
			// otherwise the flag is simply dropped; lifting the finger before the zoom starts
			// drops it too.
			if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_CANCEL) {
				if (inProgress) {
					cancel();
				} else {
					inDoubleTapZoom = false;
				}
			} else if (!inProgress && action == MotionEvent.ACTION_UP) {
				inDoubleTapZoom = false;
			}
		}

		boolean handled = super.onTouchEvent(e);
		// The base class sees the event before the detector, so a flag set by this event's down
		// affects only later events; both results are combined.
		return doubleTapDetector.onTouchEvent(e) | handled;
	}

	@Override
	public boolean onMove() {
		if (inProgress && inDoubleTapZoom && getPointerCount() > 1) {
			end();
			return false;
		}

		PointF focus = inDoubleTapZoom ? doubleTapPoint : defaultFocus;

		totalDx = 0;
		totalDy = 0;

		for (int i = 0; i < getPointerCount(); i++) {
			totalDx += Math.abs(currentEvent.getX(i) - focus.x);
			totalDy += Math.abs(currentEvent.getY(i) - focus.y);
		}
		// For example, pointers at x 100 and 300 around focus x 200, with equal y, give distances
		// 100 + 100 = 200, doubled to a span of 400.
		totalDx = totalDx * 2;
		totalDy = totalDy * 2;

		currentSpan = inDoubleTapZoom ? totalDy : (float) Math.hypot(totalDx, totalDy);

		// A zero value marks a fresh gesture after reset, so the first span becomes the baseline
		// for spanDelta.
		if (initialSpan == 0) {
			initialSpan = currentSpan;
		}
		spanDelta = Math.abs(initialSpan - currentSpan);

		if (inDoubleTapZoom) {
			boolean up = (
				currentEvent.getY() < doubleTapPoint.y && currentSpan < previousSpan
			) || (
				currentEvent.getY() > doubleTapPoint.y && currentSpan > previousSpan
			);
			// This is computed before the guard below and goes unused when previousSpan is 0. For
			// example, a span going from 100 to 120 with the finger below the tap point counts as
			// up: 1 + 0.5 × 0.2 = 1.1.
			float dScaleFactor = 0.5f * Math.abs(1 - (currentSpan / previousSpan));
			if (previousSpan <= 0) {
				scaleFactor = 1;
			} else if (up) {
				scaleFactor = 1 + dScaleFactor;
			} else {
				scaleFactor = 1 - dScaleFactor;
			}
		} else {
			// For example, a span going from 100 to 120 gives 1.2; with no previous span the
			// factor is 1.
			scaleFactor = previousSpan > 0 ? (currentSpan / previousSpan) : 1;
		}
		isShrinking = scaleFactor < 1;

		boolean handled;
		if (inProgress && currentSpan > 0) {
			listener.onScaleEnd(this);
			handled = true;
		} else {
			handled = false;
			if (isActionEnabled(inDoubleTapZoom ? 15 : 1)
				&& spanDelta >= spanSlop) {
				handled = listener.onScaleBegin(this);
				if (handled) {
					finish();
				}
			}
		}

		// Updated last, so the next move compares against this span.
		previousSpan = currentSpan;
		return handled;
	}

	@Override
	public int getPointerMode() {
		return inProgress && !inDoubleTapZoom
			? 2
			: 1;
	}

	@Override
	public void reset() {
		initialSpan = 0;
		spanDelta = 0;
		currentSpan = 0;
		previousSpan = 0;
		scaleFactor = 1;
	}

	@Override
	public void end() {
		super.end();
		listener.onScaleMove(this, lastDx, lastDy);
		inDoubleTapZoom = false;
	}

	@Override
	public boolean shouldCancel() {
		// One-finger zoom is exempt from the two-pointer minimum.
		return super.shouldCancel() || (!inDoubleTapZoom && getPointerCount() < 2);
	}

	public interface ScaleListener {
		void onScaleMove(@NonNull ScaleGesture detector, float focusX, float focusY);

		boolean onScaleBegin(@NonNull ScaleGesture detector);

		void onScaleEnd(@NonNull ScaleGesture detector);
	}

	public static class NoOpScaleListener implements ScaleListener {
		@Override
		public void onScaleMove(@NonNull ScaleGesture detector, float focusX, float focusY) {
		}

		@Override
		public boolean onScaleBegin(@NonNull ScaleGesture scaleGestureDetector) {
			return false;
		}

		@Override
		public void onScaleEnd(@NonNull ScaleGesture scaleGestureDetector) {
		}
	}
}
