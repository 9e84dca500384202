/*
 * A dialog fragment that shows one step of the sensor check and then its outcome. showStep fills
 * in the icon, the numbered title and the hint. showResult first resets the status area through
 * resetProgress, and once the result is no longer in progress it shows success or failure with a
 * hint through showStatus. On pause the presenter, when set, receives this view. On each resume a
 * TestScreenHandler is subscribed through the hosting activity's featureSubscriber. Most UI
 * updates catch and print exceptions, so a failure leaves the screen partly updated instead of
 * crashing.
 */
package sensorcheck2;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import checkview.SensorCheckView;
import callbacks.ClickDispatcher;
import app.jaltevik.sync.TestScreenHandler;
import app.log.CrashLog;
import app.profilestate.SensorCheckPresenter;
import app.connection2.AppProvider;

import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.sensor_check.view.SensorCheckActivity;
import com.norvivex.flex.valviro.mvp.tests.beans.SensorCheckStep;
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult;

public class SensorCheckFragment extends AppCompatDialogFragment implements SensorCheckView {

    /**
     * All these views are bound in onCreateView, so the show methods need the view to have been
     * created first.
     */
    public TextView mainText, statusText, hintText, failReasonText;
    public ImageView iconView, statusIcon;
    public com.norvivex.flex.features.lone_worker.custom_view.ProgressWheel spinner;
    public Button nextButton;
    public TextView alarmText;
    /**
     * May be null; onPause skips the handoff in that case.
     */
    public SensorCheckPresenter presenter;

    @Override
    @Nullable
    public final View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View fragmentView = inflater.inflate (R.layout.sensor_test_fragment, container, false);
        iconView = (ImageView) fragmentView.findViewById (R.id.icon);

        spinner = (com.norvivex.flex.features.lone_worker.custom_view.ProgressWheel)fragmentView.findViewById (R.id.sc_alarm_spinner);
        alarmText = (TextView) fragmentView.findViewById (R.id.pw_alarm_text);
        mainText = (TextView) fragmentView.findViewById (R.id.main_text);
        statusText = (TextView) fragmentView.findViewById (R.id.status_text);
        hintText = (TextView) fragmentView.findViewById (R.id.hint_text);
        failReasonText = (TextView) fragmentView.findViewById(R.id.fail_reason_text);
        statusIcon = (ImageView) fragmentView.findViewById (R.id.status_icon);

        nextButton = (Button)fragmentView.findViewById (R.id.button_next);
        nextButton.setOnClickListener(new ClickDispatcher(this,1));

        return fragmentView;
    }

    /**
     * Hands this view to the presenter, which ends what it bound to it. Nothing more happens when no presenter is set.
     */
    @Override
    public final void onPause() {
        super.onPause();
        SensorCheckPresenter v = this.presenter;
        if (null != v) {
            v.emitView(this);
        }
    }

    @Override
    public final void onResume() {
        // After the base resume, the host is cast to SensorCheckActivity, which throws
        // ClassCastException under any other activity, and a new handler is subscribed on every
        // resume.
        super.onResume();
        ((SensorCheckActivity) c1()).featureSubscriber.subscribeFeature(new TestScreenHandler(this));
    }

    /**
     * The title resource is used as a format pattern that takes stepIndex. buttonAction is
     * attached only to the spinner, and only for the circle icon.
     */
    public final void showStep(SensorCheckStep step, int stepIndex, Runnable buttonAction) {

        int iconId = step.getIcon();
        int textId = step.getTitle();
        int hintId = step.getHint();

        try {
            Resources r2 = AppProvider.getResources2();

            // Hide the icon on low-density (120 dpi) screens
            if (r2.getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_LOW) {
                // Nothing sets the icon back to visible for other densities, so a hidden icon
                // stays hidden unless the circle-icon branch below shows it again.
                iconView.setVisibility(View.GONE);
            }

            iconView.setImageResource(iconId);

            // The circle icon marks the step that shows the spinner and alarm text; tapping the
            // spinner runs buttonAction through safe.
            if (iconId == R.drawable.ic_vect_circle) {
                iconView.setVisibility (View.VISIBLE);
                spinner.setVisibility (View.VISIBLE);
                alarmText.setVisibility (View.VISIBLE);
                spinner.setOnClickListener(new SafeClickListener(this, buttonAction));
            } else {
                spinner.setVisibility (View.GONE);
                alarmText.setVisibility (View.GONE);
            }

            // With a pattern such as "Step %d" and a stepIndex of 2, the title reads "Step 2".
            mainText.setText (String.format(r2.getString(textId), stepIndex));
            hintText.setText (hintId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The exception does not propagate; only the class name and the exception message are
     * reported.
     */
    final void safe(Runnable r) {
        try {
            r.run();
        } catch (Exception e) {
            CrashLog.debugSentry(getClass().getName(), e.getMessage());
        }
    }

    public final void showResult(TestResult result) {
        String hint = "";

        try {
            Resources res = AppProvider.getResources2();
            result.getHint();

            // This always runs first, so an in-progress result shows only its spinner progress
            // with the status hidden, and the early return keeps that state.
            resetProgress (result);
            if (result.getInProgress()) {
                return;
            }
            // -1 means success, and the hint on the result is passed on unchanged.
            if (result.getErrorCode() == -1) {
                int successColorId = res.getColor(R.color.green_2);
                showStatus(R.string.maptool_sensor_check_success, R.drawable.ic_sensor_check_ok, result.getHint());
            } else {
                // An empty hint on failure is replaced by a message chosen by error code, while a
                // non-empty hint is shown as it is. For example, code 2 gives the radio-off text.
                // Codes 1 and 3 share the network-error text, and 800 shares the unknown-error
                // text with every unlisted code. Case -1 cannot occur here because -1 took the
                // success branch.
                if (result.getHint().equals("")) {

                    switch (result.getErrorCode()) {
                        case -1:
                        {
                            break;
                        }
                        case 1:
                        {
                            hint = res.getString(R.string.sensor_check_panic_call_error_network_error);
                            break;
                        }
                        case 2:
                        {
                            hint = res.getString(R.string.sensor_check_panic_call_error_radio_off);
                            break;
                        }
                        case 3:
                        {
                            hint = res.getString(R.string.sensor_check_panic_call_error_network_error);
                            break;
                        }
                        case 4:
                        {
                            hint = res.getString(R.string.sensor_check_panic_call_error_no_service);
                            break;
                        }
                        case 100:
                        {
                            hint = res.getString(R.string.sensor_check_panic_call_error_wrong_phone_number);
                            break;
                        }
                        case 400:
                        {
                            hint = res.getString(R.string.sensor_check_panic_call_error_call_canceled);
                            break;
                        }
                        case 800:
                        {
                            hint = res.getString(R.string.sensor_check_panic_call_error_unknown_error);
                            break;
                        }
                        case 1600:
                        {
                            hint = res.getString(R.string.sensor_check_sensor_not_presented);
                            break;
                        }
                        case 3200:
                        {
                            hint = res.getString(R.string.sensor_check_emergency_not_clicked);
                            break;
                        }
                        default:
                        {
                            hint = res.getString(R.string.sensor_check_panic_call_error_unknown_error);
                        }
                    }
                } else {
                    hint = result.getHint();
                }

                int failColorId = res.getColor(R.color.red_2);

                showStatus(R.string.maptool_sensor_check_fail, R.drawable.ic_sensor_check_fail, hint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the status area into its in-progress look: status text and icon hidden, hint visible,
     * button at background level 0 labelled Skip, and the fail reason hidden. Spinner progress is
     * updated only when the spinner exists, and errors are printed.
     */
    public final void resetProgress (TestResult result) {
        try {
            statusText.setVisibility (View.GONE);
            statusIcon.setVisibility (View.GONE);
            if (spinner != null)
                spinner.setProgress(result.getProgress());
            hintText.setVisibility (View.VISIBLE);
            nextButton.getBackground().setLevel(0);
                nextButton.setText (R.string.skip);
                if (failReasonText != null) {
                    failReasonText.setVisibility (View.GONE);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse of resetProgress, with the button at level 1 labelled Next. This method has no
     * try/catch of its own, so it relies on the catch in showResult.
     */
    public final void showStatus (int stringId, int imageId, String hint) {

        hintText.setVisibility (View.GONE);
        statusText.setVisibility (View.VISIBLE);

        statusText.setText (stringId);
        statusIcon.setVisibility (View.VISIBLE);
        statusIcon.setImageResource(imageId);

        nextButton.getBackground().setLevel(1);
        nextButton.setText(R.string.next);

        // The hint goes to failReasonText when the layout has one; otherwise a non-blank hint
        // becomes a short toast, and a null or blank hint is dropped.
        if (failReasonText != null) {
            failReasonText.setText (hint);
            failReasonText.setVisibility (View.VISIBLE);
        } else if (hint != null && hint.trim().length() > 0) {
            Toast.makeText(c1(), hint, Toast.LENGTH_SHORT).show();
        }
    }

    public static final int DEFAULT_FLAG = 0;

    /** The hosting activity (the sensor check screen), as this screen and its handlers call it. */
    public final androidx.fragment.app.FragmentActivity c1() {
        // requireActivity throws IllegalStateException when the fragment is not attached, so
        // onResume and the toast in showStatus need an attached fragment.
        return requireActivity();
    }
}
