/*
 * Holds typed references into the channel_item layout, whose root is a FrameLayout. The inflate
 * overloads create the tree and pass it to bind. bind checks eleven IDs in a fixed order and
 * builds the holder only when all of them are found; otherwise it reports the first missing ID by
 * name in a NullPointerException. Four checked views, the two barriers, the group ConstraintLayout
 * and the background FrameLayout, must exist but get no field. rootFrame is not looked up: it is
 * the root itself.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

/**
 * Binding class for {@code R.layout.channel_item}
 */
public final class ChannelItemBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * The following fields are views used in the item layout
     */

    /**
     * The {@link ImageView} bound to {@code R.id.btnSetting}
     */
    @NonNull
    public final ImageView btnSetting;

    /**
     * The {@link ImageView} bound to {@code R.id.imageViewBridge}
     */
    @NonNull
    public final ImageView imageViewBridge;

    /**
     * The root {@link FrameLayout} of the layout.
     */
    @NonNull
    public final FrameLayout rootFrame;

    /**
     * The {@link LinearLayout} bound to {@code R.id.llStatusContainer}
     */
    @NonNull
    public final LinearLayout llStatusContainer;

    /**
     * The {@link TextView} bound to {@code R.id.textViewCrossServerIcon}
     */
    @NonNull
    public final TextView textViewCrossServerIcon;

    /**
     * The {@link TextView} bound to {@code R.id.tvChannel}
     */
    @NonNull
    public final TextView tvChannel;

    /**
     * The {@link TextView} bound to {@code R.id.tvChannelId}
     */
    @NonNull
    public final TextView tvChannelId;

    /**
     * The {@link TextView} bound to {@code R.id.tvUsersCount}
     */
    @NonNull
    public final TextView tvUsersCount;

    /**
     * rootView and rootFrame are separate parameters, but bind passes the same FrameLayout for
     * both. All arguments are stored unchecked.
     */
    public ChannelItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnSetting,
            @NonNull ImageView imageViewBridge, @NonNull FrameLayout rootFrame,
            @NonNull LinearLayout llStatusContainer, @NonNull TextView textViewCrossServerIcon,
            @NonNull TextView tvChannel, @NonNull TextView tvChannelId, @NonNull TextView tvUsersCount) {
        this.rootView = rootView;
        this.btnSetting = btnSetting;
        this.imageViewBridge = imageViewBridge;
        this.rootFrame = rootFrame;
        this.llStatusContainer = llStatusContainer;
        this.textViewCrossServerIcon = textViewCrossServerIcon;
        this.tvChannel = tvChannel;
        this.tvChannelId = tvChannelId;
        this.tvUsersCount = tvUsersCount;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true requires a non-null parent. The inflater is given the parent only
        // for layout params, and addView does the attaching.
        View root = inflater.inflate(R.layout.channel_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout. The cast for rootFrame throws ClassCastException once the
     * first six lookups have passed.
     */
    @NonNull
    public static ChannelItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            Barrier barrierStatuses;
            id = R.id.barrierStatuses;
            // A null result means no view under rootView has this ID. The break leaves id set to
            // it for the error message.
            barrierStatuses = ViewBindings.findChildViewById(rootView, id);
            if (barrierStatuses == null) {
                break missingId;
            }

            Barrier barrierStatusesVertical;
            id = R.id.barrierStatusesVertical;
            barrierStatusesVertical = ViewBindings.findChildViewById(rootView, id);
            if (barrierStatusesVertical == null) {
                break missingId;
            }

            ImageView btnSetting;
            id = R.id.btnSetting;
            btnSetting = ViewBindings.findChildViewById(rootView, id);
            if (btnSetting == null) {
                break missingId;
            }

            ConstraintLayout constraintLayoutGroupView;
            id = R.id.constraintLayoutGroupView;
            // The constraint layout and the background frame layout below are required for bind to
            // succeed but are not passed to the constructor.
            constraintLayoutGroupView = ViewBindings.findChildViewById(rootView, id);
            if (constraintLayoutGroupView == null) {
                break missingId;
            }

            FrameLayout frameLayoutListeningBackground;
            id = R.id.frameLayoutListeningBackground;
            frameLayoutListeningBackground = ViewBindings.findChildViewById(rootView, id);
            if (frameLayoutListeningBackground == null) {
                break missingId;
            }

            ImageView imageViewBridge;
            id = R.id.imageViewBridge;
            imageViewBridge = ViewBindings.findChildViewById(rootView, id);
            if (imageViewBridge == null) {
                break missingId;
            }

            // Taken from the root rather than looked up, so it cannot be missing and never changes
            // id. A later failure still reports the ID of the view being looked up.
            FrameLayout rootFrame = (FrameLayout) rootView;

            LinearLayout llStatusContainer;
            id = R.id.llStatusContainer;
            llStatusContainer = ViewBindings.findChildViewById(rootView, id);
            if (llStatusContainer == null) {
                break missingId;
            }

            TextView textViewCrossServerIcon;
            id = R.id.textViewCrossServerIcon;
            textViewCrossServerIcon = ViewBindings.findChildViewById(rootView, id);
            if (textViewCrossServerIcon == null) {
                break missingId;
            }

            TextView tvChannel;
            id = R.id.tvChannel;
            // The generic lookup casts to TextView. A view with this ID of an unrelated type
            // throws ClassCastException rather than returning null.
            tvChannel = ViewBindings.findChildViewById(rootView, id);
            if (tvChannel == null) {
                break missingId;
            }

            TextView tvChannelId;
            id = R.id.tvChannelId;
            tvChannelId = ViewBindings.findChildViewById(rootView, id);
            if (tvChannelId == null) {
                break missingId;
            }

            TextView tvUsersCount;
            id = R.id.tvUsersCount;
            tvUsersCount = ViewBindings.findChildViewById(rootView, id);
            if (tvUsersCount == null) {
                break missingId;
            }

            // The argument order must follow the constructor. Several arguments share a type, such
            // as the four TextViews, so a swap would compile and silently bind the wrong views.
            return new ChannelItemBinding((FrameLayout) rootView, btnSetting, imageViewBridge, rootFrame, llStatusContainer, textViewCrossServerIcon, tvChannel, tvChannelId, tvUsersCount);
        }
        // Example: if tvChannel is present but tvChannelId is not, the break leaves id =
        // R.id.tvChannelId, and the message ends with its resource name, such as
        // package:id/tvChannelId.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
