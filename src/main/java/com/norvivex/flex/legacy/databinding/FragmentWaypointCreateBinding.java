package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_waypoint_create, with the views its screen looks up: LayoutInflater, View, ViewGroup, WindowManager, buttonCancel, buttonRemove, buttonReset, buttonSave, colorPicker, colorPickerHint, container, createWaypointHint, description, ivWaypointFragmentExpand, name, title.
 */
public final class FragmentWaypointCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View LayoutInflater;

  @NonNull
  public final View View;

  @NonNull
  public final View ViewGroup;

  @NonNull
  public final View WindowManager;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonRemove;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final com.norvivex.flex.features.map.waypoints.views.ColorPicker colorPicker;

  @NonNull
  public final View colorPickerHint;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View createWaypointHint;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView ivWaypointFragmentExpand;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView title;

  private FragmentWaypointCreateBinding(LinearLayout rootView, View LayoutInflater, View View, View ViewGroup, View WindowManager, Button buttonCancel, Button buttonRemove, Button buttonReset, Button buttonSave, com.norvivex.flex.features.map.waypoints.views.ColorPicker colorPicker, View colorPickerHint, LinearLayout container, View createWaypointHint, TextView description, ImageView ivWaypointFragmentExpand, TextView name, TextView title) {
    this.rootView = rootView;
    this.LayoutInflater = LayoutInflater;
    this.View = View;
    this.ViewGroup = ViewGroup;
    this.WindowManager = WindowManager;
    this.buttonCancel = buttonCancel;
    this.buttonRemove = buttonRemove;
    this.buttonReset = buttonReset;
    this.buttonSave = buttonSave;
    this.colorPicker = colorPicker;
    this.colorPickerHint = colorPickerHint;
    this.container = container;
    this.createWaypointHint = createWaypointHint;
    this.description = description;
    this.ivWaypointFragmentExpand = ivWaypointFragmentExpand;
    this.name = name;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWaypointCreateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWaypointCreateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_waypoint_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWaypointCreateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.LayoutInflater;
      View LayoutInflater = ViewBindings.findChildViewById(rootView, id);
      if (LayoutInflater == null) {
        break missingId;
      }
      id = R.id.View;
      View View = ViewBindings.findChildViewById(rootView, id);
      if (View == null) {
        break missingId;
      }
      id = R.id.ViewGroup;
      View ViewGroup = ViewBindings.findChildViewById(rootView, id);
      if (ViewGroup == null) {
        break missingId;
      }
      id = R.id.WindowManager;
      View WindowManager = ViewBindings.findChildViewById(rootView, id);
      if (WindowManager == null) {
        break missingId;
      }
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }
      id = R.id.buttonRemove;
      Button buttonRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRemove == null) {
        break missingId;
      }
      id = R.id.buttonReset;
      Button buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }
      id = R.id.buttonSave;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }
      id = R.id.colorPicker;
      com.norvivex.flex.features.map.waypoints.views.ColorPicker colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }
      id = R.id.colorPickerHint;
      View colorPickerHint = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerHint == null) {
        break missingId;
      }
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.createWaypointHint;
      View createWaypointHint = ViewBindings.findChildViewById(rootView, id);
      if (createWaypointHint == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }
      id = R.id.ivWaypointFragmentExpand;
      ImageView ivWaypointFragmentExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivWaypointFragmentExpand == null) {
        break missingId;
      }
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      return new FragmentWaypointCreateBinding((LinearLayout) rootView, LayoutInflater, View, ViewGroup, WindowManager, buttonCancel, buttonRemove, buttonReset, buttonSave, colorPicker, colorPickerHint, container, createWaypointHint, description, ivWaypointFragmentExpand, name, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
