/*
 * Binds the views of the badged video streams layout into final fields so callers can reach them
 * without repeated lookups. bind looks up each required child by ID in a fixed order. It wraps the
 * main item view in its own ItemVideoStreamsEventBinding, and throws NullPointerException naming
 * the first ID it cannot find. The main item container card and the badge holder are only checked
 * for presence and are not kept. inflate adds the layout directly into a required parent and then
 * binds against that parent, so root is the parent itself.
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

import java.util.Objects;

/**
 * View binding for the badged video streams layout.
 */

public final class ViewVideoStreamsBadgedBinding
implements ViewBinding
{
  @NonNull
  public final View root;

  /**
   * The events container.
   */
  @NonNull
  public final CardView eventsContainer;

  /**
   * The video streams event item binding.
   */
  @NonNull
  public final ItemVideoStreamsEventBinding mainItem;

  /**
   * The events list.
   */
  @NonNull
  public final RecyclerView events;

  @NonNull
  public final TextView badge;

  public ViewVideoStreamsBadgedBinding(@NonNull View root, @NonNull CardView eventsContainer,
      @NonNull ItemVideoStreamsEventBinding mainItem, @NonNull RecyclerView events,
      @NonNull TextView badge)
  {
    this.root = root;
    this.eventsContainer = eventsContainer;
    this.mainItem = mainItem;
    this.events = events;
    this.badge = badge;
  }

  @Override
  @NonNull
  public final View getRoot()
  {
    return root;
  }

  @NonNull
  public static ViewVideoStreamsBadgedBinding bind(@NonNull View rootView)
  {
    // id is set before each lookup, so when a lookup fails and the labeled block is exited, the
    // error names exactly that ID.
    int id;
    missingId: {
      id = R.id.cvVideoStreamsEventsContainer;
      CardView eventsContainer = ViewBindings.findChildViewById(rootView, R.id.cvVideoStreamsEventsContainer);
      if (eventsContainer == null) {
        break missingId;
      }

      id = R.id.cvVideoStreamsMainItemContainer;
      // This card and the LinearLayout below must exist for binding to succeed, but no field keeps
      // them.
      CardView cardView = ViewBindings.findChildViewById(rootView, R.id.cvVideoStreamsMainItemContainer);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.llVideoStreamsBadgeHolder;
      LinearLayout linearlayout = ViewBindings.findChildViewById(rootView, R.id.llVideoStreamsBadgeHolder);
      if (linearlayout == null) {
        break missingId;
      }

      id = R.id.llVideoStreamsMainItem;
      View llVideoStreamsMainItem = ViewBindings.findChildViewById(rootView, R.id.llVideoStreamsMainItem);
      if (llVideoStreamsMainItem == null) {
        break missingId;
      }
      // The found view is handed to the nested binding's own bind to form mainItem.
      ItemVideoStreamsEventBinding mainItem = ItemVideoStreamsEventBinding.bind(llVideoStreamsMainItem);

      id = R.id.rvVideoStreamsEvents;
      RecyclerView events = ViewBindings.findChildViewById(rootView, R.id.rvVideoStreamsEvents);
      if (events == null) {
        break missingId;
      }

      id = R.id.tvVideoStreamsBadge;
      TextView badge = ViewBindings.findChildViewById(rootView, R.id.tvVideoStreamsBadge);
      if (badge == null) {
        break missingId;
      }

      return new ViewVideoStreamsBadgedBinding(rootView, eventsContainer, mainItem, events, badge);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewVideoStreamsBadgedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent)
  {
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated layout to
    // parent, so bind searches within parent and parent becomes root.
    inflater.inflate(R.layout.view_video_streams_badged, parent);
    return ViewVideoStreamsBadgedBinding.bind(parent);
  }
}
