/*
 * Wraps the root FrameLayout of the task_manager_main_fragment layout as a ViewBinding; the layout
 * exposes no child views. The inflate overloads create the view tree and pass it to bind, which
 * checks and casts the root, and getRoot returns that root.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvivex.flex.ctech.R;

public final class TaskManagerMainFragmentBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public static TaskManagerMainFragmentBinding bind(@NonNull View rootView) {
        // Annotations are not enforced at runtime. Without this check a null would pass the cast
        // below and be stored as rootView, so getRoot would return null despite @NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new TaskManagerMainFragmentBinding((FrameLayout) rootView);
    }

    @NonNull
    public static TaskManagerMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TaskManagerMainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with parent so that its layout params come from parent, but it is
        // not attached. It is added only when attachToParent is true, and in that case a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.task_manager_main_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return TaskManagerMainFragmentBinding.bind(root);
    }

    public TaskManagerMainFragmentBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
