/*
 * Binds the view_custom_toolbar layout. The channelName text view and the lwpImageState image must
 * both be present before the RelativeLayout root is wrapped, and the root is the only view kept.
 * Both inflate overloads build the tree and pass it to bind.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class ViewCustomToolbarBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public static ViewCustomToolbarBinding bind(@NonNull View rootView) {
        // channelName is checked first, then lwpImageState. The first null breaks out with id set
        // to that view's id, and that id is used for the exception message.
        int id;
        missingId: {
            id = R.id.channelName;
            TextView channelName = ViewBindings.findChildViewById(rootView, id);
            if (channelName == null) {
                break missingId;
            }
            id = R.id.lwpImageState;
            ImageView lwpImageState = ViewBindings.findChildViewById(rootView, id);
            if (lwpImageState == null) {
                break missingId;
            }

            // The cast runs after both lookups pass, so a root that is not a RelativeLayout throws
            // ClassCastException only when both children exist.
            return new ViewCustomToolbarBinding((RelativeLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewCustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewCustomToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view takes layout params from parent but is not attached here. attachToParent true
        // adds it, and a null parent then throws at addView.
        View root = inflater.inflate(R.layout.view_custom_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ViewCustomToolbarBinding.bind(root);
    }

    public ViewCustomToolbarBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
