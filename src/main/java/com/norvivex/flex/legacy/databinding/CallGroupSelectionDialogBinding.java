/*
 * Wraps the call_group_selection_dialog layout, whose root is a CardView, in a holder that exposes
 * eleven child views as final fields. Either inflate overload builds the tree and hands it to
 * bind. bind looks up fifteen IDs in a fixed order and constructs the holder only when every
 * lookup succeeds. If any lookup returns null, bind stops at that ID and throws with its resource
 * name, so a partly filled holder never escapes.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding class for {@code R.layout.call_group_selection_dialog}
 */
public final class CallGroupSelectionDialogBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    @NonNull
    public final CardView rootView;

    /**
     * The following fields are views used in the dialog layout
     */

    /**
     * The {@link View} bound to {@code R.id.bottomDivider}
     */
    @NonNull
    public final View bottomDivider;

    /**
     * The {@link Button} bound to {@code R.id.btnCancel}
     */
    @NonNull
    public final Button btnCancel;

    /**
     * The {@link Button} bound to {@code R.id.btnOk}
     */
    @NonNull
    public final Button btnOk;

    /**
     * The {@link CheckBox} bound to {@code R.id.cbDialogTitle}
     */
    @NonNull
    public final CheckBox cbDialogTitle;

    /**
     * The {@link Group} bound to {@code R.id.groupUserRoles}
     */
    @NonNull
    public final Group groupUserRoles;

    /**
     * The {@link Group} bound to {@code R.id.groupWorkgroups}
     */
    @NonNull
    public final Group groupWorkgroups;

    /**
     * The {@link ProgressBar} bound to {@code R.id.progressBarWorkgroups}
     */
    @NonNull
    public final ProgressBar progressBarWorkgroups;

    /**
     * The {@link RecyclerView} bound to {@code R.id.rvGroupSelection}
     */
    @NonNull
    public final RecyclerView rvGroupSelection;

    /**
     * The {@link RecyclerView} bound to {@code R.id.rvUserRolesSelection}
     */
    @NonNull
    public final RecyclerView rvUserRolesSelection;

    /**
     * The {@link RecyclerView} bound to {@code R.id.rvWorkgroupsSelection}
     */
    @NonNull
    public final RecyclerView rvWorkgroupsSelection;

    /**
     * The {@link View} bound to {@code R.id.topDivider}
     */
    @NonNull
    public final View topDivider;

    /**
     * Stores the references as given, without checks. Going through bind is what guarantees each
     * one is non-null and was found under the same root.
     */
    public CallGroupSelectionDialogBinding(@NonNull CardView rootView, @NonNull View bottomDivider,
            @NonNull Button btnCancel, @NonNull Button btnOk, @NonNull CheckBox cbDialogTitle,
            @NonNull Group groupUserRoles, @NonNull Group groupWorkgroups,
            @NonNull ProgressBar progressBarWorkgroups, @NonNull RecyclerView rvGroupSelection,
            @NonNull RecyclerView rvUserRolesSelection, @NonNull RecyclerView rvWorkgroupsSelection,
            @NonNull View topDivider) {
        this.rootView = rootView;
        this.bottomDivider = bottomDivider;
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.cbDialogTitle = cbDialogTitle;
        this.groupUserRoles = groupUserRoles;
        this.groupWorkgroups = groupWorkgroups;
        this.progressBarWorkgroups = progressBarWorkgroups;
        this.rvGroupSelection = rvGroupSelection;
        this.rvUserRolesSelection = rvUserRolesSelection;
        this.rvWorkgroupsSelection = rvWorkgroupsSelection;
        this.topDivider = topDivider;
    }

    /**
     * Returns the CardView root, the single view to hand to a dialog or container. When built by
     * bind, every other field is a descendant of it.
     */
    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container to generate layout params from, and the tree
     * is returned detached.
     */
    @NonNull
    public static CallGroupSelectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallGroupSelectionDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only to build matching layout params, and attaching is done
        // separately by addView. attachToParent true requires a non-null parent, or addView
        // throws.
        View root = inflater.inflate(R.layout.call_group_selection_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of an inflated call_group_selection_dialog tree. The cast at
     * construction throws ClassCastException if that root is not a CardView.
     */
    @NonNull
    public static CallGroupSelectionDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The barrier, nsvContent and the two title TextViews must be present for bind to
            // succeed, but the constructor takes no argument for them, so the holder has no field
            // for them.
            Barrier barrierWorkgroups;
            id = R.id.barrierWorkgroups;
            // findChildViewById returns null when no view under rootView carries this ID. The null
            // check turns that into a break, with id still set to this ID.
            barrierWorkgroups = ViewBindings.findChildViewById(rootView, id);
            if (barrierWorkgroups == null) {
                break missingId;
            }

            View bottomDivider;
            id = R.id.bottomDivider;
            bottomDivider = ViewBindings.findChildViewById(rootView, id);
            if (bottomDivider == null) {
                break missingId;
            }

            Button btnCancel;
            id = R.id.btnCancel;
            // Lookups run in this order, so when several views are missing only the first one
            // checked is reported. For example, with both btnCancel and topDivider absent, the
            // message names btnCancel.
            btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            Button btnOk;
            id = R.id.btnOk;
            // Example: if btnOk is absent, the break leaves id = R.id.btnOk, and the exception
            // reads "Missing required view with ID: " followed by its package:id/btnOk resource
            // name.
            btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            CheckBox cbDialogTitle;
            id = R.id.cbDialogTitle;
            cbDialogTitle = ViewBindings.findChildViewById(rootView, id);
            if (cbDialogTitle == null) {
                break missingId;
            }

            Group groupUserRoles;
            id = R.id.groupUserRoles;
            groupUserRoles = ViewBindings.findChildViewById(rootView, id);
            if (groupUserRoles == null) {
                break missingId;
            }

            Group groupWorkgroups;
            id = R.id.groupWorkgroups;
            groupWorkgroups = ViewBindings.findChildViewById(rootView, id);
            if (groupWorkgroups == null) {
                break missingId;
            }

            NestedScrollView nsvContent;
            id = R.id.nsvContent;
            // The generic lookup casts to the declared variable type. A view with this ID that is
            // not a NestedScrollView throws ClassCastException here instead of producing null.
            nsvContent = ViewBindings.findChildViewById(rootView, id);
            if (nsvContent == null) {
                break missingId;
            }

            ProgressBar progressBarWorkgroups;
            id = R.id.progressBarWorkgroups;
            progressBarWorkgroups = ViewBindings.findChildViewById(rootView, id);
            if (progressBarWorkgroups == null) {
                break missingId;
            }

            RecyclerView rvGroupSelection;
            id = R.id.rvGroupSelection;
            rvGroupSelection = ViewBindings.findChildViewById(rootView, id);
            if (rvGroupSelection == null) {
                break missingId;
            }

            RecyclerView rvUserRolesSelection;
            id = R.id.rvUserRolesSelection;
            rvUserRolesSelection = ViewBindings.findChildViewById(rootView, id);
            if (rvUserRolesSelection == null) {
                break missingId;
            }

            RecyclerView rvWorkgroupsSelection;
            id = R.id.rvWorkgroupsSelection;
            rvWorkgroupsSelection = ViewBindings.findChildViewById(rootView, id);
            if (rvWorkgroupsSelection == null) {
                break missingId;
            }

            TextView textViewUserRolesTitle;
            id = R.id.textViewUserRolesTitle;
            textViewUserRolesTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewUserRolesTitle == null) {
                break missingId;
            }

            TextView textViewWorkgroupsTitle;
            id = R.id.textViewWorkgroupsTitle;
            textViewWorkgroupsTitle = ViewBindings.findChildViewById(rootView, id);
            if (textViewWorkgroupsTitle == null) {
                break missingId;
            }

            View topDivider;
            id = R.id.topDivider;
            topDivider = ViewBindings.findChildViewById(rootView, id);
            if (topDivider == null) {
                break missingId;
            }

            // Every lookup succeeded if control reaches here. The argument order must match the
            // constructor's parameters: swapping two same-typed arguments, such as the three
            // RecyclerViews, would still compile but bind the wrong views to the fields.
            return new CallGroupSelectionDialogBinding((CardView) rootView, bottomDivider, btnCancel,
                    btnOk, cbDialogTitle, groupUserRoles, groupWorkgroups, progressBarWorkgroups,
                    rvGroupSelection, rvUserRolesSelection, rvWorkgroupsSelection, topDivider);
        }
        // Reached only through a break. id then holds the ID whose lookup failed, and
        // getResourceName turns it into the readable package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the @NonNull contract of bind and of both
        // inflate overloads.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
