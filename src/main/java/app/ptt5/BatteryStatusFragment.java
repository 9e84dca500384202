/*
 * Keeps the host activity's window awake and shown over the lock screen while the device reports
 * charging or full. onStart registers a BatteryReceiver for battery-changed broadcasts on the
 * activity. Each broadcast maps its status to a charging flag, and setWakeLock sets or clears the
 * window flags to match. onStop unregisters and drops the receiver, so updates arrive only between
 * those two callbacks.
 */
package app.ptt5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import app.log.CrashLog;
import app.log.SilentCrashHandler;
import app.startup2.BaseSessionFragment;
import app.util.ContextUtilsKt;

public class BatteryStatusFragment extends BaseSessionFragment {

	public static final String TAG = BatteryStatusFragment.class.getSimpleName();
	public BatteryReceiver receiver;

	@Override public final void onStart() {
		CrashLog.verbose(TAG, "onStart");
		super.onStart();
		// A fresh receiver is made on each start; it stays assigned even when no activity is
		// attached and nothing gets registered.
		receiver = new BatteryReceiver();
		if (getActivity() != null) {
			ContextUtilsKt.registerReceiverCompat(
				getActivity(),
				receiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED)
			);
		}
	}

	@Override public final void onStop() {
		CrashLog.verbose(TAG, "onStop");
		super.onStop();
		if (receiver != null) {
			try {
				// unregisterReceiver throws IllegalArgumentException for a receiver that was never
				// registered, for example when getActivity() was null in onStart; the finally
				// block still clears the field, so a repeated onStop does nothing.
				getActivity().unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				new SilentCrashHandler(e);
			} finally {
				receiver = null;
			}
		}
	}

	public final class BatteryReceiver extends BroadcastReceiver {

		@Override public void onReceive(final Context context, final Intent intent) {
			final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			CrashLog.verbose(TAG, "onReceive status=" + status);
			// The default of -1 for a missing status counts as not charging, as does every status
			// other than these two.
			final boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_FULL;
			setWakeLock(charging);
		}

		protected void setWakeLock(final boolean bool) {
			final FragmentActivity activity = BatteryStatusFragment.this.getActivity();
			if (activity == null) {
				CrashLog.debug(TAG, "setWakeLock activity == null");
				return;
			}
			if (bool) {
				// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire. The lock is released right
				// away because FLAG_KEEP_SCREEN_ON then keeps the screen on while the window is
				// visible.
				final int level = PowerManager.FULL_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP;
				CrashLog.verbose(TAG, "setWakeLock wakeup");
				PowerManager manager = (PowerManager) activity.getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock wl = manager.newWakeLock(level, "acme:power_wake_lock");
				wl.acquire();
				Window w = activity.getWindow();
				w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				w.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				wl.release();
			} else {
				Window w = activity.getWindow();
				w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				w.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				w.clearFlags(
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				);
			}
		}
	}
}
