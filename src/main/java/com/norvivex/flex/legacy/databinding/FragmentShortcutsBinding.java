package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_shortcuts, with the views its screen looks up: btnBack, btnDragFinish, clEmptyListPane, rvShortcuts, tvDragHint.
 */
public final class FragmentShortcutsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnDragFinish;

  @NonNull
  public final View clEmptyListPane;

  @NonNull
  public final RecyclerView rvShortcuts;

  @NonNull
  public final TextView tvDragHint;

  private FragmentShortcutsBinding(LinearLayout rootView, Button btnBack, Button btnDragFinish, View clEmptyListPane, RecyclerView rvShortcuts, TextView tvDragHint) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnDragFinish = btnDragFinish;
    this.clEmptyListPane = clEmptyListPane;
    this.rvShortcuts = rvShortcuts;
    this.tvDragHint = tvDragHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShortcutsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shortcuts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShortcutsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }
      id = R.id.btnDragFinish;
      Button btnDragFinish = ViewBindings.findChildViewById(rootView, id);
      if (btnDragFinish == null) {
        break missingId;
      }
      id = R.id.clEmptyListPane;
      View clEmptyListPane = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyListPane == null) {
        break missingId;
      }
      id = R.id.rvShortcuts;
      RecyclerView rvShortcuts = ViewBindings.findChildViewById(rootView, id);
      if (rvShortcuts == null) {
        break missingId;
      }
      id = R.id.tvDragHint;
      TextView tvDragHint = ViewBindings.findChildViewById(rootView, id);
      if (tvDragHint == null) {
        break missingId;
      }
      return new FragmentShortcutsBinding((LinearLayout) rootView, btnBack, btnDragFinish, clEmptyListPane, rvShortcuts, tvDragHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
