/*
 * Binds the user_view layout: a ConstraintLayout root with a selection checkbox, a phone image, a
 * status container, description, id and name texts, and a nested profile status view. bind checks
 * nine ids in order and then hands the nested view to UserListProfileStatusViewBinding.bind. It
 * stores that child binding as a field, so callers reach the nested views through this one object.
 * The inflate overloads build the tree and go through bind.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class UserViewBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final ImageView phoneImage;

    /**
     * Holds the same ConstraintLayout as rootView, because bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout statusContainer;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView userIdText;

    @NonNull
    public final TextView userNameText;

    /**
     * Child binding for the view with id userListProfileStatusView, created by its own bind. Its
     * rootView and contentLayout are therefore that nested view, not this root.
     */
    @NonNull
    public final UserListProfileStatusViewBinding profileStatusView;

    @NonNull
    public static UserViewBinding bind(@NonNull View rootView) {
        int id;
        // The lookups run in this order and each sets id first, so the exception names the first
        // absent view. For example, a layout without tvUserId passes six checks and then reports
        // tvUserId.
        missingId: {
            id = R.id.belowUserName;
            Barrier belowUserName = ViewBindings.findChildViewById(rootView, id);
            if (belowUserName == null) {
                break missingId;
            }
            id = R.id.checkUser;
            CheckBox checkUser = ViewBindings.findChildViewById(rootView, id);
            if (checkUser == null) {
                break missingId;
            }
            id = R.id.imgPhone;
            ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
            if (imgPhone == null) {
                break missingId;
            }
            // The root is cast after three lookups. A root that is not a ConstraintLayout but has
            // those three views fails here with ClassCastException before the remaining ids are
            // checked.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            id = R.id.llProfileStatusContainer;
            LinearLayout llProfileStatusContainer = ViewBindings.findChildViewById(rootView, id);
            if (llProfileStatusContainer == null) {
                break missingId;
            }
            id = R.id.llStatusContainer;
            LinearLayout statusContainer = ViewBindings.findChildViewById(rootView, id);
            if (statusContainer == null) {
                break missingId;
            }
            id = R.id.tvDescription;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }
            id = R.id.tvUserId;
            TextView userIdText = ViewBindings.findChildViewById(rootView, id);
            if (userIdText == null) {
                break missingId;
            }
            id = R.id.tvUserName;
            TextView userNameText = ViewBindings.findChildViewById(rootView, id);
            if (userNameText == null) {
                break missingId;
            }
            id = R.id.userListProfileStatusView;
            View userListProfileStatusView = ViewBindings.findChildViewById(rootView, id);
            if (userListProfileStatusView == null) {
                break missingId;
            }
            // The nested binding runs last. If a view inside the nested layout is missing, its own
            // bind throws, and the message names that inner id rather than
            // userListProfileStatusView.
            UserListProfileStatusViewBinding profileStatusViewBinding = UserListProfileStatusViewBinding.bind(userListProfileStatusView);

            // checkUser and imgPhone become the checkBox and phoneImage fields, and the cast root
            // fills both rootView and contentLayout.
            return new UserViewBinding(contentLayout, checkUser, imgPhone, contentLayout, statusContainer, descriptionText, userIdText, userNameText, profileStatusViewBinding);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static UserViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view takes layout params from parent and is attached only when attachToParent is
        // true. That case needs a non-null parent.
        View root = inflater.inflate(R.layout.user_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return UserViewBinding.bind(root);
    }

    /**
     * No checks here. A caller that skips bind must pass non-null views, and a child binding whose
     * views belong to this tree.
     */
    public UserViewBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox, @NonNull ImageView phoneImage, @NonNull ConstraintLayout contentLayout, @NonNull LinearLayout statusContainer, @NonNull TextView descriptionText, @NonNull TextView userIdText, @NonNull TextView userNameText, @NonNull UserListProfileStatusViewBinding profileStatusView) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.phoneImage = phoneImage;
        this.contentLayout = contentLayout;
        this.statusContainer = statusContainer;
        this.descriptionText = descriptionText;
        this.userIdText = userIdText;
        this.userNameText = userNameText;
        this.profileStatusView = profileStatusView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
