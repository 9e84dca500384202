/*
 * Binds the tasklist_customfield_layout tree. The customFieldTitle and customFieldValue text views
 * must both be present before the LinearLayout root is wrapped, and only the root is kept. Both
 * inflate overloads go through bind, so each instance they return has passed the same presence
 * checks.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class TasklistCustomfieldLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public static TasklistCustomfieldLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before it searches. A break out of this labeled block therefore
        // leaves id holding the first missing view, and the title is checked before the value.
        missingId: {
            id = R.id.customFieldTitle;
            TextView customFieldTitle = ViewBindings.findChildViewById(rootView, id);
            if (customFieldTitle == null) {
                break missingId;
            }
            id = R.id.customFieldValue;
            TextView customFieldValue = ViewBindings.findChildViewById(rootView, id);
            if (customFieldValue == null) {
                break missingId;
            }

            return new TasklistCustomfieldLayoutBinding((LinearLayout) rootView);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name for the message; with only the value view missing, the message names the
        // customFieldValue entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TasklistCustomfieldLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TasklistCustomfieldLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view takes layout params from parent but is not attached here. It is added to parent
        // only when attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.tasklist_customfield_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TasklistCustomfieldLayoutBinding.bind(root);
    }

    public TasklistCustomfieldLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
