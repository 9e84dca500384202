/*
 * Binds the channel_list layout, a CoordinatorLayout root holding two ImageViews, a RecyclerView,
 * an AppCompat SearchView and a TextView. The inflate overloads create the tree and hand it to
 * bind. bind requires all five IDs in order and returns a holder with one field for each, or
 * throws a NullPointerException naming the first ID it could not find.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding class for {@code R.layout.channel_list}
 */
public final class ChannelListBinding implements ViewBinding {
    /**
     * The root view of the layout.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    /**
     * The following fields are views used in the layout
     */

    /**
     * The {@link ImageView} bound to {@code R.id.iv_search_decor_icon}
     */
    @NonNull
    public final ImageView ivSearchDecorIcon;

    /**
     * The {@link ImageView} bound to {@code R.id.iv_sort_button}
     */
    @NonNull
    public final ImageView ivSortButton;

    /**
     * The {@link RecyclerView} bound to {@code R.id.rv_channel_list}
     */
    @NonNull
    public final RecyclerView rvChannelList;

    /**
     * The {@link SearchView} bound to {@code R.id.sw_search_field}
     */
    @NonNull
    public final SearchView swSearchField;

    /**
     * The {@link TextView} bound to {@code R.id.tv_search_decor_text}
     */
    @NonNull
    public final TextView tvSearchDecorText;

    /**
     * Stores the references as given, without checks. bind is the path that ensures they are
     * non-null and all come from the same root.
     */
    public ChannelListBinding(@NonNull CoordinatorLayout rootView,
            @NonNull ImageView ivSearchDecorIcon, @NonNull ImageView ivSortButton,
            @NonNull RecyclerView rvChannelList, @NonNull SearchView swSearchField,
            @NonNull TextView tvSearchDecorText) {
        this.rootView = rootView;
        this.ivSearchDecorIcon = ivSearchDecorIcon;
        this.ivSortButton = ivSortButton;
        this.rvChannelList = rvChannelList;
        this.swSearchField = swSearchField;
        this.tvSearchDecorText = tvSearchDecorText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChannelListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to build layout params, and addView attaches. attachToParent
        // true with a null parent throws.
        View root = inflater.inflate(R.layout.channel_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the CoordinatorLayout root of channel_list, or the final cast throws
     * ClassCastException after all five lookups pass.
     */
    @NonNull
    public static ChannelListBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            ImageView ivSearchDecorIcon;
            // The resource IDs use snake_case while the fields use camelCase. Lookup goes by the
            // R.id constant, so the field names play no part in matching.
            id = R.id.iv_search_decor_icon;
            ivSearchDecorIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchDecorIcon == null) {
                break missingId;
            }

            ImageView ivSortButton;
            id = R.id.iv_sort_button;
            ivSortButton = ViewBindings.findChildViewById(rootView, id);
            if (ivSortButton == null) {
                break missingId;
            }

            RecyclerView rvChannelList;
            id = R.id.rv_channel_list;
            rvChannelList = ViewBindings.findChildViewById(rootView, id);
            if (rvChannelList == null) {
                break missingId;
            }

            SearchView swSearchField;
            id = R.id.sw_search_field;
            // The assignment casts to the AppCompat SearchView. A framework SearchView with this
            // ID would be found, but then throw ClassCastException here.
            swSearchField = ViewBindings.findChildViewById(rootView, id);
            if (swSearchField == null) {
                break missingId;
            }

            TextView tvSearchDecorText;
            id = R.id.tv_search_decor_text;
            tvSearchDecorText = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchDecorText == null) {
                break missingId;
            }

            // The argument order must match the constructor. The two ImageViews share a type, so
            // swapping them would compile but bind each to the other's field.
            return new ChannelListBinding((CoordinatorLayout) rootView, ivSearchDecorIcon,
                    ivSortButton, rvChannelList, swSearchField, tvSearchDecorText);
        }
        // Example: if the layout lacks tv_search_decor_text, the first four lookups pass, id ends
        // as R.id.tv_search_decor_text, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
