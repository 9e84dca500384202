/*
 * Binds the view_emergency_badged layout into a parent supplied by the caller. inflate adds the
 * layout's views directly to parent, and bind then treats parent itself as the root. bind checks
 * six ids and hands the main item view to ItemIncomingEmergencyEventBinding.bind. It keeps the
 * events container card, that nested item binding, the events RecyclerView and the badge text.
 * Unlike most bindings here, there is no overload without a parent and no attachToParent flag.
 */
package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

public final class ViewEmergencyBadgedBinding implements ViewBinding {
    /**
     * Declared as a plain View because bind stores the root it is given without a cast. Through
     * inflate, that root is the caller's parent ViewGroup.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final CardView eventsContainer;

    @NonNull
    public final ItemIncomingEmergencyEventBinding incomingEventBinding;

    @NonNull
    public final RecyclerView eventsList;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public static ViewEmergencyBadgedBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cvIncomingEmergencyEventsContainer;
            CardView eventsContainer = ViewBindings.findChildViewById(rootView, id);
            if (eventsContainer == null) {
                break missingId;
            }
            id = R.id.cvIncomingEmergencyMainItemContainer;
            CardView cvIncomingEmergencyMainItemContainer = ViewBindings.findChildViewById(rootView, id);
            if (cvIncomingEmergencyMainItemContainer == null) {
                break missingId;
            }
            id = R.id.llIncomingEmergencyBadgeHolder;
            LinearLayout llIncomingEmergencyBadgeHolder = ViewBindings.findChildViewById(rootView, id);
            if (llIncomingEmergencyBadgeHolder == null) {
                break missingId;
            }
            id = R.id.llIncomingEmergencyMainItem;
            View llIncomingEmergencyMainItem = ViewBindings.findChildViewById(rootView, id);
            if (llIncomingEmergencyMainItem == null) {
                break missingId;
            }
            // The main item is bound before the events list and the badge are looked up. Any
            // failure from that bind surfaces ahead of a missing rvIncomingEmergencyEvents or
            // tvIncomingEmergencyBadge.
            ItemIncomingEmergencyEventBinding incomingEventBinding = ItemIncomingEmergencyEventBinding.bind(llIncomingEmergencyMainItem);
            id = R.id.rvIncomingEmergencyEvents;
            RecyclerView eventsList = ViewBindings.findChildViewById(rootView, id);
            if (eventsList == null) {
                break missingId;
            }
            id = R.id.tvIncomingEmergencyBadge;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            return new ViewEmergencyBadgedBinding(rootView, eventsContainer, incomingEventBinding, eventsList, badgeText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ViewEmergencyBadgedBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The parent is required because it receives the inflated views and becomes the bound
        // root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the inflated content to parent, and its return value
        // is not used; parent is bound instead. Each call adds another set of the layout's views
        // to parent.
        inflater.inflate(R.layout.view_emergency_badged, parent);
        return ViewEmergencyBadgedBinding.bind(parent);
    }

    public ViewEmergencyBadgedBinding(@NonNull View rootView, @NonNull CardView eventsContainer, @NonNull ItemIncomingEmergencyEventBinding incomingEventBinding, @NonNull RecyclerView eventsList, @NonNull TextView badgeText) {
        this.rootView = rootView;
        this.eventsContainer = eventsContainer;
        this.incomingEventBinding = incomingEventBinding;
        this.eventsList = eventsList;
        this.badgeText = badgeText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
