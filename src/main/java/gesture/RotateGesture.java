/*
 * Sums the horizontal movement of the midpoint between two tracked pointers. The gesture begins
 * once that sum reaches rotationThreshold and the listener accepts, and each later nonzero shift
 * is reported via onRotate. shouldCancel drops the gesture when the line between the pointers
 * leans too far from vertical.
 */
package gesture;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import java.util.HashSet;
import java.util.Set;

@UiThread
public final class RotateGesture extends BaseGesture<RotateGesture.RotateListener> {
	public static final HashSet<Integer> ROTATE_ACTIONS = new HashSet<>();

	static {
		ROTATE_ACTIONS.add(14);
	}

	public float angleThreshold;
	public float rotationThreshold;
	public float accumulatedRotation;

	public RotateGesture(Context context, GestureCallback callback) {
		super(context, callback);
	}

	@Override
	@NonNull
	public Set<Integer> getActions() {
		return ROTATE_ACTIONS;
	}

	@Override
	public boolean isActionEnabled(int action) {
		// The argument is ignored and action 14 is always checked; with the default threshold of
		// 0, any accumulated value passes.
		return Math.abs(accumulatedRotation) >= rotationThreshold
			&& super.isActionEnabled(14);
	}

	@Override
	public boolean onMove() {
		// Takes the midpoint x of the first two tracked pointers, so at least two are required;
		// for example, previous x 100 and 200 average 150, and current 110 and 210 average 160,
		// which adds 10.
		float previousXAvg = (
			previousEvent.getX(previousEvent.findPointerIndex(pointerIds.get(0)))
				+ previousEvent.getX(previousEvent.findPointerIndex(pointerIds.get(1)))
		) / 2;
		float deltaX = (
			(
				currentEvent.getX(currentEvent.findPointerIndex(pointerIds.get(0)))
					+ currentEvent.getX(currentEvent.findPointerIndex(pointerIds.get(1)))
			) / 2
		) - previousXAvg;

		accumulatedRotation += deltaX;

		if (inProgress && deltaX != 0) {
			return listener.onRotate();
		} else if (isActionEnabled(14) && listener.onRotateBegin()) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	public boolean shouldCancel() {
		if (super.shouldCancel()) {
			return true;
		}

		PointerVector vector = pointerVectors.get(new PointerPair(
			pointerIds.get(0), pointerIds.get(1)
		));
		// Gives the angle from vertical in degrees: dx 0 gives 0 and dx equal to dy gives 45, so
		// with an angleThreshold of 20 the second one cancels.
		double angle = Math.abs(Math.toDegrees(Math.abs(Math.atan2(vector.dy, vector.dx))) - 90);
		return !(angle <= angleThreshold);
	}

	@Override
	public void end() {
		super.end();
		listener.onRotateEnd();
	}

	@Override
	public void reset() {
		accumulatedRotation = 0;
	}

	public interface RotateListener {
		boolean onRotateBegin();

		void onRotateEnd();

		boolean onRotate();
	}
}
