/*
 * Binds the user_list layout. Its CoordinatorLayout root holds a search field with a decoration
 * icon and text, a sort button, a select-all checkbox, the user RecyclerView and start-call views.
 * bind looks up ten child ids in a fixed order and throws on the first one that is absent. It then
 * passes the cast root and nine of those views to the constructor. The inflate overloads create
 * the tree and route it through bind, so their results have passed every lookup.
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
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class UserListBinding implements ViewBinding {
    /**
     * Root of the inflated user_list tree, returned by getRoot. The other fields are views that
     * bind found beneath it.
     */
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final CardView cardViewStartCallButton;

    @NonNull
    public final CheckBox cbSelectAll;

    @NonNull
    public final ImageView startCallIcon;

    @NonNull
    public final ImageView ivSearchDecorIcon;

    @NonNull
    public final ImageView ivSortButton;

    /**
     * Field names follow the layout ids, with one exception: startCallIcon holds the view with id
     * imageViewStartCallIcon.
     */
    @NonNull
    public final LinearLayout linearLayoutStartCallContainer;

    @NonNull
    public final RecyclerView rvUserList;

    @NonNull
    public final SearchView swSearchField;

    @NonNull
    public final TextView tvSearchDecorText;

    @NonNull
    public static UserListBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives a single failure path. Each step sets id, searches below
        // rootView and breaks on null, so the exception names the first missing id in this order.
        // For example, with the sort button absent, the card, the checkbox and both icons pass,
        // and id is left at iv_sort_button.
        missingId: {
            id = R.id.cardViewStartCallButton;
            CardView startCallCard = ViewBindings.findChildViewById(rootView, id);
            if (startCallCard == null) {
                break missingId;
            }
            id = R.id.cb_select_all;
            CheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (selectAllCheckBox == null) {
                break missingId;
            }
            id = R.id.imageViewStartCallIcon;
            ImageView startCallIcon = ViewBindings.findChildViewById(rootView, id);
            if (startCallIcon == null) {
                break missingId;
            }
            id = R.id.iv_search_decor_icon;
            ImageView searchDecorIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchDecorIcon == null) {
                break missingId;
            }
            id = R.id.iv_sort_button;
            ImageView sortButton = ViewBindings.findChildViewById(rootView, id);
            if (sortButton == null) {
                break missingId;
            }
            id = R.id.linearLayoutStartCallContainer;
            LinearLayout startCallContainer = ViewBindings.findChildViewById(rootView, id);
            if (startCallContainer == null) {
                break missingId;
            }
            id = R.id.rv_user_list;
            RecyclerView userRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (userRecyclerView == null) {
                break missingId;
            }
            id = R.id.sw_search_field;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }
            id = R.id.textViewStartCallLabel;
            TextView textViewStartCallLabel = ViewBindings.findChildViewById(rootView, id);
            if (textViewStartCallLabel == null) {
                break missingId;
            }
            id = R.id.tv_search_decor_text;
            TextView searchDecorText = ViewBindings.findChildViewById(rootView, id);
            if (searchDecorText == null) {
                break missingId;
            }

            // The root is cast only after every lookup succeeds. A root that is not a
            // CoordinatorLayout therefore fails with ClassCastException only when all ten ids are
            // present; otherwise the missing-id exception comes first.
            return new UserListBinding((CoordinatorLayout) rootView, startCallCard, selectAllCheckBox, startCallIcon,
                    searchDecorIcon, sortButton, startCallContainer, userRecyclerView, searchView, searchDecorText);
        }
        // id still holds the lookup that failed, and getResourceName turns it into a readable
        // resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static UserListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view takes layout params from parent without being attached. It is added manually
        // only when attachToParent is true, so true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.user_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return UserListBinding.bind(root);
    }

    /**
     * Stores the references as given, with no checks. A caller who bypasses bind must supply
     * non-null views that really belong to this tree.
     */
    public UserListBinding(@NonNull CoordinatorLayout rootView, @NonNull CardView startCallCard, @NonNull CheckBox selectAllCheckBox, @NonNull ImageView startCallIcon, @NonNull ImageView searchDecorIcon, @NonNull ImageView sortButton, @NonNull LinearLayout startCallContainer, @NonNull RecyclerView userRecyclerView, @NonNull SearchView searchView, @NonNull TextView searchDecorText) {
        this.rootView = rootView;
        this.cardViewStartCallButton = startCallCard;
        this.cbSelectAll = selectAllCheckBox;
        this.startCallIcon = startCallIcon;
        this.ivSearchDecorIcon = searchDecorIcon;
        this.ivSortButton = sortButton;
        this.linearLayoutStartCallContainer = startCallContainer;
        this.rvUserList = userRecyclerView;
        this.swSearchField = searchView;
        this.tvSearchDecorText = searchDecorText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
