package gesture;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * A gesture that follows its pointers from move to move: onMove() decides when it begins (finish())
 * and what it reports while in progress; it ends when too few pointers are left, when shouldCancel()
 * says so or when the last pointer lifts, and end() leaves the fling speed in lastDx/lastDy.
 */
public abstract class BaseGesture<L> extends BaseTouchHandler<L> {
	protected final List<Integer> pointerIds = new ArrayList<>();
	protected final HashMap<PointerPair, PointerVector> pointerVectors = new HashMap<>();
	protected final PointF defaultFocus = new PointF();
	protected MotionEvent previousEvent;
	protected MotionEvent currentEvent;
	protected boolean inProgress;
	protected float lastDx;
	protected float lastDy;
	private VelocityTracker velocityTracker;

	public BaseGesture(Context context, GestureCallback callback) {
		super(context, callback);
	}

	/** The action ids this gesture stands for. */
	@NonNull
	public abstract Set<Integer> getActions();

	/** Called for each move with enough pointers that shouldCancel() lets through. */
	public abstract boolean onMove();

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			pointerIds.clear();
			reset();
		}
		if (previousEvent != null) {
			previousEvent.recycle();
		}
		previousEvent = currentEvent;
		currentEvent = MotionEvent.obtain(event);
		if (inProgress && velocityTracker != null) {
			velocityTracker.addMovement(event);
		}

		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				pointerIds.add(event.getPointerId(event.getActionIndex()));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				pointerIds.remove(Integer.valueOf(event.getPointerId(event.getActionIndex())));
				break;
			case MotionEvent.ACTION_CANCEL:
				pointerIds.clear();
				break;
			default:
				break;
		}
		measure();

		if (inProgress && (pointerIds.size() < getPointerMode() || action == MotionEvent.ACTION_CANCEL)) {
			end();
			return true;
		}
		if (action != MotionEvent.ACTION_MOVE || previousEvent == null) {
			return false;
		}
		if (shouldCancel()) {
			if (inProgress) {
				end();
				return true;
			}
			return false;
		}
		return onMove();
	}

	/** The pointer vectors of every ordered pair and the pointers' midpoint, from the current event. */
	private void measure() {
		pointerVectors.clear();
		float x = 0;
		float y = 0;
		int found = 0;
		for (int i = 0; i < pointerIds.size(); i++) {
			int a = currentEvent.findPointerIndex(pointerIds.get(i));
			if (a < 0) {
				continue;
			}
			x += currentEvent.getX(a);
			y += currentEvent.getY(a);
			found++;
			for (int j = i + 1; j < pointerIds.size(); j++) {
				int b = currentEvent.findPointerIndex(pointerIds.get(j));
				if (b >= 0) {
					pointerVectors.put(new PointerPair(pointerIds.get(i), pointerIds.get(j)), new PointerVector(
						currentEvent.getX(b) - currentEvent.getX(a), currentEvent.getY(b) - currentEvent.getY(a)));
				}
			}
		}
		if (found > 0) {
			defaultFocus.set(x / found, y / found);
		}
	}

	/** The pointers down now. */
	public int getPointerCount() {
		return pointerIds.size();
	}

	/** How many pointers the gesture needs. */
	public int getPointerMode() {
		return 2;
	}

	/** True while too few pointers are down, or one of them is missing from either of the last two events. */
	public boolean shouldCancel() {
		if (pointerIds.size() < getPointerMode() || previousEvent == null) {
			return true;
		}
		for (int id : pointerIds) {
			if (currentEvent.findPointerIndex(id) < 0 || previousEvent.findPointerIndex(id) < 0) {
				return true;
			}
		}
		return false;
	}

	/** The gesture has begun: it is in progress and its speed is tracked from here. */
	public void finish() {
		inProgress = true;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}

	/** The gesture stops: lastDx/lastDy hold its speed in pixels a second, and its state is reset. */
	public void end() {
		inProgress = false;
		if (velocityTracker != null) {
			velocityTracker.computeCurrentVelocity(1000);
			lastDx = velocityTracker.getXVelocity();
			lastDy = velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
		} else {
			lastDx = 0;
			lastDy = 0;
		}
		reset();
	}

	/** Stops a running gesture at once. */
	public void cancel() {
		if (inProgress) {
			end();
		}
	}

	/** Clears what the gesture measured since it began. */
	public void reset() {
	}
}
