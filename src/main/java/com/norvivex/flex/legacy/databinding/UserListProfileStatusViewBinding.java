/*
 * Binds the user_list_profile_status_view layout, a ConstraintLayout root that must contain
 * ivProfileIcon, a ProfileStatusIconView, and the tvProfileRoleAndStatus text view. bind checks
 * both ids and keeps only the root, storing it in both rootView and contentLayout.
 * UserViewBinding.bind also calls it on a nested view, so failures here surface through that
 * binding too.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.user_profile.view.ProfileStatusIconView;

public final class UserListProfileStatusViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same object as rootView, because bind passes the cast root for both parameters.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public static UserListProfileStatusViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ivProfileIcon;
            ProfileStatusIconView ivProfileIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivProfileIcon == null) {
                break missingId;
            }
            // The cast sits between the two lookups. A missing icon is reported by id before a
            // wrong root type can raise ClassCastException, while a missing text view is reported
            // only after the cast has passed.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.tvProfileRoleAndStatus;
            TextView tvProfileRoleAndStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileRoleAndStatus == null) {
                break missingId;
            }

            return new UserListProfileStatusViewBinding(contentLayout, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static UserListProfileStatusViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserListProfileStatusViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Layout params come from parent but attachment is manual. attachToParent true with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.user_list_profile_status_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return UserListProfileStatusViewBinding.bind(root);
    }

    public UserListProfileStatusViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
