/*
 * Wraps the channel_zone_item layout, a ConstraintLayout root holding an ImageView and a TextView.
 * bind takes rootFrame straight from the root, then looks up the two children. It returns a holder
 * with all three fields set, or throws a NullPointerException naming the first missing ID.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding class for {@code R.layout.channel_zone_item}
 */
public final class ChannelZoneItemBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The following fields are views used in the item layout
     */

    /**
     * The root {@link ConstraintLayout} of the layout.
     */
    @NonNull
    public final ConstraintLayout rootFrame;

    /**
     * The {@link ImageView} bound to {@code R.id.iv_mark}
     */
    @NonNull
    public final ImageView ivMark;

    /**
     * The {@link TextView} bound to {@code R.id.tv_zone_name}
     */
    @NonNull
    public final TextView tvZoneName;

    /**
     * bind passes the same ConstraintLayout as both rootView and rootFrame, so both fields refer
     * to one object.
     */
    public ChannelZoneItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout rootFrame, @NonNull ImageView ivMark,
            @NonNull TextView tvZoneName) {
        this.rootView = rootView;
        this.rootFrame = rootFrame;
        this.ivMark = ivMark;
        this.tvZoneName = tvZoneName;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelZoneItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done by addView and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.channel_zone_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelZoneItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException at once. It cannot break, so id is always assigned before the
            // throw path is reached.
            ConstraintLayout rootFrame = (ConstraintLayout) rootView;

            ImageView ivMark;
            id = R.id.iv_mark;
            ivMark = ViewBindings.findChildViewById(rootView, id);
            if (ivMark == null) {
                break missingId;
            }

            TextView tvZoneName;
            id = R.id.tv_zone_name;
            // Example: if iv_mark exists but tv_zone_name does not, the break leaves id =
            // R.id.tv_zone_name, and the exception names that resource.
            tvZoneName = ViewBindings.findChildViewById(rootView, id);
            if (tvZoneName == null) {
                break missingId;
            }

            return new ChannelZoneItemBinding((ConstraintLayout) rootView, rootFrame, ivMark,
                    tvZoneName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
