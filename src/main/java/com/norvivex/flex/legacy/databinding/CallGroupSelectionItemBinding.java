/*
 * Wraps the call_group_selection_item layout, whose root is itself a CheckBox, so both fields of
 * the holder refer to that same CheckBox. inflate builds the view and bind casts it, with no child
 * lookups needed.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvivex.flex.ctech.R;

/**
 * Binding class for {@code R.layout.call_group_selection_item}
 */
public final class CallGroupSelectionItemBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    @NonNull
    public final CheckBox rootView;

    /**
     * The following fields are views used in the item layout
     */

    /**
     * The root {@link CheckBox} of the layout.
     */
    @NonNull
    public final CheckBox checkBox;

    public CallGroupSelectionItemBinding(@NonNull CheckBox rootView, @NonNull CheckBox checkBox) {
        this.rootView = rootView;
        this.checkBox = checkBox;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static CallGroupSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallGroupSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, and attaching happens through addView, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.call_group_selection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CallGroupSelectionItemBinding bind(@NonNull View rootView) {
        // Fails with a named message before the cast. The cast below would otherwise throw
        // ClassCastException for any root that is not a CheckBox.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        CheckBox viewCheckBox = (CheckBox) rootView;

        // rootView and checkBox receive the same object, so a change made through either field is
        // visible through the other.
        return new CallGroupSelectionItemBinding((CheckBox) rootView, viewCheckBox);
    }
}
