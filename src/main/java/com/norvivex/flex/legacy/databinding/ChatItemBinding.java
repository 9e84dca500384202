/*
 * Wraps the chat_item layout, whose root is a FrameLayout. bind checks five child IDs in order,
 * one of them a Material ChipGroup, and throws a NullPointerException naming the first one
 * missing. On success the holder keeps only the root, so the children must be reached through it.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.norvivex.flex.ctech.R;

/**
 * Binding class for {@code R.layout.chat_item}
 */
public final class ChatItemBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Takes only the root. bind checks that the child views exist, but none is passed here.
     */
    public ChatItemBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater for layout params only. attachToParent true with a
        // null parent throws at addView.
        View root = inflater.inflate(R.layout.chat_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            FrameLayout flChatView;
            id = R.id.flChatView;
            flChatView = ViewBindings.findChildViewById(rootView, id);
            if (flChatView == null) {
                break missingId;
            }

            // The generic lookup casts to the Material ChipGroup type. A view with this ID of
            // another type fails with ClassCastException instead of returning null.
            ChipGroup llStatusChipContainer;
            id = R.id.llStatusChipContainer;
            llStatusChipContainer = ViewBindings.findChildViewById(rootView, id);
            if (llStatusChipContainer == null) {
                break missingId;
            }

            TextView textViewDate;
            id = R.id.textView_date;
            textViewDate = ViewBindings.findChildViewById(rootView, id);
            if (textViewDate == null) {
                break missingId;
            }

            TextView tvMessage;
            id = R.id.tvMessage;
            tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            TextView tvSender;
            id = R.id.tvSender;
            tvSender = ViewBindings.findChildViewById(rootView, id);
            if (tvSender == null) {
                break missingId;
            }

            // Reaching here means all five views exist. The cast throws ClassCastException if the
            // root is not a FrameLayout.
            return new ChatItemBinding((FrameLayout) rootView);
        }
        // Example: if textView_date is missing, the break leaves id = R.id.textView_date, and the
        // message ends with its package:id/textView_date name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
