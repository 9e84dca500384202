package com.norvivex.flex.features.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.norvivex.flex.ctech.R;

/**
 * Exposes only the root of fragment_chat_list. The list, search, tab and placeholder views must
 * still be present for bind to succeed, but this binding keeps no field for them.
 */
public final class FragmentChatListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public FragmentChatListBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent. Otherwise parent only supplies layout params.
   */
  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // id always holds the last ID tried, so after a break it names the missing view.
    missingId: {
      // Here the cast comes before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException even if children are also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.imageViewSearchDecorationBackIcon;
      ImageView imageViewSearchDecorationBackIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSearchDecorationBackIcon == null) {
        break missingId;
      }

      id = R.id.imageViewSearchDecorationSearchIcon;
      ImageView imageViewSearchDecorationSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSearchDecorationSearchIcon == null) {
        break missingId;
      }

      id = R.id.linearLayoutSearchDecoration;
      LinearLayout linearLayoutSearchDecoration = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSearchDecoration == null) {
        break missingId;
      }

      id = R.id.recyclerViewChatList;
      RecyclerView recyclerViewChatList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewChatList == null) {
        break missingId;
      }

      id = R.id.searchViewChatList;
      SearchView searchViewChatList = ViewBindings.findChildViewById(rootView, id);
      if (searchViewChatList == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayoutChatList;
      SwipeRefreshLayout swipeRefreshLayoutChatList = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayoutChatList == null) {
        break missingId;
      }

      id = R.id.tabLayoutChatList;
      TabLayout tabLayoutChatList = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutChatList == null) {
        break missingId;
      }

      id = R.id.textViewNoChatsPlaceholder;
      TextView textViewNoChatsPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoChatsPlaceholder == null) {
        break missingId;
      }

      id = R.id.textViewSearchDecorationLabel;
      TextView textViewSearchDecorationLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewSearchDecorationLabel == null) {
        break missingId;
      }

      return new FragmentChatListBinding(root);
    }
    // The resource name, such as package:id/searchViewChatList, makes the failing layout entry
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
