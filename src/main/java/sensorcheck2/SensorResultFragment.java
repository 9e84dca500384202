/*
 * Shows a grid with one cell per step result and a Next button. ResultAdapter builds each cell
 * from a TestResult, with the step title numbered by position and an ok or fail icon chosen by
 * error code. onCreateView binds the grid and the button. On resume the fragment posts a delayed
 * focus on Next and subscribes a SensorResultsBinder through the activity's featureSubscriber. On
 * pause it hands this view to the activity's sensorListener presenter when one is set.
 */
package sensorcheck2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.profilestate.SensorCheckPresenter;
import app.startup2.BaseSessionFragment;
import app.startup2.ClickHandler;

import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.sensor_check.view.SensorCheckActivity;
import com.norvivex.flex.valviro.mvp.tests.beans.TestResult;

import java.util.List;

public class SensorResultFragment extends BaseSessionFragment {

    public Button nextButton;
    public GridView resultsGrid;

    /**
     * getView and getItem read from results, the list given to the constructor, by position.
     */
    public final class ResultAdapter extends ArrayAdapter {
        public final List<TestResult> results;

        public ResultAdapter (@NonNull Context context, @NonNull List objects) {
            super(context, R.layout.sensor_result_item, objects);

            this.results = objects;
        }

        @Override
        @NonNull
        public final View getView(int position, @Nullable View view, @NonNull ViewGroup parent) {
            // A recycled view is reused, and a new cell is inflated only when none is supplied.
            if (view == null)
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_result_item, parent, false);
            TestResult result = results.get(position);
            // position + 1 numbers the cells from 1, so the first cell formats its title with 1;
            // requireContext throws when the fragment is detached.
            String stepName = String.format(requireContext().getString(result.getStep().getTitle()), position + 1);
            TextView label = (TextView) view.findViewById(R.id.text);
            label.setText(stepName);
            // Matches SensorCheckFragment: -1 is success, and any other code shows the fail icon.
            int resultIcon = result.getErrorCode() == -1 ? R.drawable.ic_sensor_check_ok : R.drawable.ic_sensor_check_fail;
            ImageView icon = view.findViewById(R.id.image);
            icon.setImageResource(resultIcon);
            return view;
        }

        @Override
        @Nullable
        public final Object getItem (int position) {
            return results.get(position);
        }
    }

    @Override
    @Nullable
    public final View onCreateView ( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sensor_result_fragment, container, false);
        resultsGrid = view.findViewById(R.id.results);
        nextButton = view.findViewById (R.id.button_next);
        nextButton.setOnClickListener(new ClickHandler(this, 1));
        // Level 1 is the same background level SensorCheckFragment.showStatus uses for its Next
        // button.
        nextButton.getBackground().setLevel(1);
        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The presenter comes from the activity's sensorListener, which FragmentTransitionListener
        // can set to null; a null value skips the handoff.
        SensorCheckPresenter v = ((SensorCheckActivity)requireActivity()).sensorListener;
        if (v != null)
            v.emitView(this);
    }


    @Override
    public final void onResume() {
        super.onResume();
        // The focus request runs 100 ms after resume, and FocusNextRunnable does nothing if the
        // view is gone by then.
        nextButton.postDelayed(new FocusNextRunnable(this), 100);
        ((SensorCheckActivity)requireActivity()).featureSubscriber.subscribeFeature(new androidx.core.view.inputmethod.SensorResultsBinder(this));
    }


    public static final int DEFAULT_FLAG = 0;
}
