/*
 * Binds the view_alarm_clock layout, a ConstraintLayout root that must hold four Guidelines and
 * the tvAlarmClockText text view. bind verifies each id and then keeps only the root, which
 * getRoot returns. The inflate overloads build the layout and pass it through bind, so a layout
 * missing any of the five views fails at inflate time.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class ViewAlarmClockBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public static ViewAlarmClockBinding bind(@NonNull View rootView) {
        // Unlike most bindings in this package, the cast comes before any lookup. A root of
        // another type fails with ClassCastException even when every child id is present.
        ConstraintLayout view = (ConstraintLayout) rootView;
        int id;
        // The Guidelines are checked bottom, end, start, top, and then the text. A missing
        // glTextStart, for example, leaves id at glTextStart after two checks pass.
        missingId: {
            id = R.id.glTextBottom;
            Guideline glTextBottom = ViewBindings.findChildViewById(rootView, id);
            if (glTextBottom == null) {
                break missingId;
            }
            id = R.id.glTextEnd;
            Guideline glTextEnd = ViewBindings.findChildViewById(rootView, id);
            if (glTextEnd == null) {
                break missingId;
            }
            id = R.id.glTextStart;
            Guideline glTextStart = ViewBindings.findChildViewById(rootView, id);
            if (glTextStart == null) {
                break missingId;
            }
            id = R.id.glTextTop;
            Guideline glTextTop = ViewBindings.findChildViewById(rootView, id);
            if (glTextTop == null) {
                break missingId;
            }
            id = R.id.tvAlarmClockText;
            AppCompatTextView tvAlarmClockText = ViewBindings.findChildViewById(rootView, id);
            if (tvAlarmClockText == null) {
                break missingId;
            }

            return new ViewAlarmClockBinding(view);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewAlarmClockBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewAlarmClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view takes layout params from parent without attaching. It is added manually only
        // when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_alarm_clock, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ViewAlarmClockBinding.bind(root);
    }

    public ViewAlarmClockBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
