/*
 * Wraps the channel_zone_dialog layout, a CardView root with a cancel TextView, a RecyclerView, a
 * cancel ImageView and a title TextView. bind checks all four IDs in order and throws a
 * NullPointerException naming the first one missing. It exposes the first three as fields; the
 * title must exist but gets no field.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding class for {@code R.layout.channel_zone_dialog}
 */
public final class ChannelZoneDialogBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    @NonNull
    public final CardView rootView;

    /**
     * The following fields are views used in the dialog layout
     */

    /**
     * The {@link TextView} bound to {@code R.id.buttonCancel}
     */
    @NonNull
    public final TextView buttonCancel;

    /**
     * The {@link RecyclerView} bound to {@code R.id.contentLayout}
     */
    @NonNull
    public final RecyclerView contentLayout;

    /**
     * The {@link ImageView} bound to {@code R.id.imageCancel}
     */
    @NonNull
    public final ImageView imageCancel;

    /**
     * Stores the three child views and the root unchecked. bind supplies them only after every
     * lookup has succeeded.
     */
    public ChannelZoneDialogBinding(@NonNull CardView rootView, @NonNull TextView buttonCancel,
            @NonNull RecyclerView contentLayout, @NonNull ImageView imageCancel) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.contentLayout = contentLayout;
        this.imageCancel = imageCancel;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelZoneDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelZoneDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent. The parent is passed to the inflater only
        // so it can build layout params.
        View root = inflater.inflate(R.layout.channel_zone_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelZoneDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            TextView buttonCancel;
            // buttonCancel is typed as TextView, so any TextView subclass with this ID passes the
            // check, including a Button.
            id = R.id.buttonCancel;
            buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            RecyclerView contentLayout;
            id = R.id.contentLayout;
            contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            ImageView imageCancel;
            id = R.id.imageCancel;
            imageCancel = ViewBindings.findChildViewById(rootView, id);
            if (imageCancel == null) {
                break missingId;
            }

            // The title is looked up only to require its presence. A layout without it fails here
            // even though no field would hold it.
            TextView zoneTitle;
            id = R.id.zoneTitle;
            zoneTitle = ViewBindings.findChildViewById(rootView, id);
            if (zoneTitle == null) {
                break missingId;
            }

            return new ChannelZoneDialogBinding((CardView) rootView, buttonCancel, contentLayout,
                    imageCancel);
        }
        // Example: with zoneTitle absent, the three earlier lookups pass, id ends as
        // R.id.zoneTitle, and getResourceName turns it into the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
