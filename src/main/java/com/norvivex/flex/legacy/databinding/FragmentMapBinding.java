package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_map, with the views its screen looks up: buttonCompass, buttonGoTo, buttonGrid, buttonNavigation, buttonNightMode, compassView, frameWaypointDialog, frameWelsaFenDialog, levelSwitchToggle, levelSwitchView, linearLayoutTacticalMap, osmAttribution.
 */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton buttonCompass;

  @NonNull
  public final Button buttonGoTo;

  @NonNull
  public final Button buttonGrid;

  @NonNull
  public final FloatingActionButton buttonNavigation;

  @NonNull
  public final FloatingActionButton buttonNightMode;

  @NonNull
  public final View compassView;

  @NonNull
  public final View frameWaypointDialog;

  @NonNull
  public final View frameWelsaFenDialog;

  @NonNull
  public final View levelSwitchToggle;

  @NonNull
  public final FloatingActionButton levelSwitchView;

  @NonNull
  public final FloatingActionButton linearLayoutTacticalMap;

  @NonNull
  public final TextView osmAttribution;

  private FragmentMapBinding(LinearLayout rootView, FloatingActionButton buttonCompass, Button buttonGoTo, Button buttonGrid, FloatingActionButton buttonNavigation, FloatingActionButton buttonNightMode, View compassView, View frameWaypointDialog, View frameWelsaFenDialog, View levelSwitchToggle, FloatingActionButton levelSwitchView, FloatingActionButton linearLayoutTacticalMap, TextView osmAttribution) {
    this.rootView = rootView;
    this.buttonCompass = buttonCompass;
    this.buttonGoTo = buttonGoTo;
    this.buttonGrid = buttonGrid;
    this.buttonNavigation = buttonNavigation;
    this.buttonNightMode = buttonNightMode;
    this.compassView = compassView;
    this.frameWaypointDialog = frameWaypointDialog;
    this.frameWelsaFenDialog = frameWelsaFenDialog;
    this.levelSwitchToggle = levelSwitchToggle;
    this.levelSwitchView = levelSwitchView;
    this.linearLayoutTacticalMap = linearLayoutTacticalMap;
    this.osmAttribution = osmAttribution;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonCompass;
      FloatingActionButton buttonCompass = ViewBindings.findChildViewById(rootView, id);
      if (buttonCompass == null) {
        break missingId;
      }
      id = R.id.buttonGoTo;
      Button buttonGoTo = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoTo == null) {
        break missingId;
      }
      id = R.id.buttonGrid;
      Button buttonGrid = ViewBindings.findChildViewById(rootView, id);
      if (buttonGrid == null) {
        break missingId;
      }
      id = R.id.buttonNavigation;
      FloatingActionButton buttonNavigation = ViewBindings.findChildViewById(rootView, id);
      if (buttonNavigation == null) {
        break missingId;
      }
      id = R.id.buttonNightMode;
      FloatingActionButton buttonNightMode = ViewBindings.findChildViewById(rootView, id);
      if (buttonNightMode == null) {
        break missingId;
      }
      id = R.id.compassView;
      View compassView = ViewBindings.findChildViewById(rootView, id);
      if (compassView == null) {
        break missingId;
      }
      id = R.id.frameWaypointDialog;
      View frameWaypointDialog = ViewBindings.findChildViewById(rootView, id);
      if (frameWaypointDialog == null) {
        break missingId;
      }
      id = R.id.frameWelsaFenDialog;
      View frameWelsaFenDialog = ViewBindings.findChildViewById(rootView, id);
      if (frameWelsaFenDialog == null) {
        break missingId;
      }
      id = R.id.levelSwitchToggle;
      View levelSwitchToggle = ViewBindings.findChildViewById(rootView, id);
      if (levelSwitchToggle == null) {
        break missingId;
      }
      id = R.id.levelSwitchView;
      FloatingActionButton levelSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (levelSwitchView == null) {
        break missingId;
      }
      id = R.id.linearLayoutTacticalMap;
      FloatingActionButton linearLayoutTacticalMap = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTacticalMap == null) {
        break missingId;
      }
      id = R.id.osmAttribution;
      TextView osmAttribution = ViewBindings.findChildViewById(rootView, id);
      if (osmAttribution == null) {
        break missingId;
      }
      return new FragmentMapBinding((LinearLayout) rootView, buttonCompass, buttonGoTo, buttonGrid, buttonNavigation, buttonNightMode, compassView, frameWaypointDialog, frameWelsaFenDialog, levelSwitchToggle, levelSwitchView, linearLayoutTacticalMap, osmAttribution);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
