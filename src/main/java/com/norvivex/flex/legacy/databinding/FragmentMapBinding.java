package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norvivex.flex.ctech.R;
import com.norvivex.flex.features.map.common.view.mapbox.CompassView;
import com.norvivex.flex.features.map.common.view.mapbox.LevelSwitchView;

/**
 * Binding for fragment_map: the map screen with its engine container, controls, compass, level
 * switch and the guard-tour and waypoint panels.
 */
public final class FragmentMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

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
  public final CompassView compassView;

  @NonNull
  public final FrameLayout frameWaypointDialog;

  @NonNull
  public final FrameLayout frameWelsaFenDialog;

  @NonNull
  public final View levelSwitchToggle;

  @NonNull
  public final LevelSwitchView levelSwitchView;

  @NonNull
  public final LinearLayout linearLayoutTacticalMap;

  @NonNull
  public final FrameLayout mapViewContainer;

  @NonNull
  public final TextView osmAttribution;

  @NonNull
  public final FrameLayout welsaFenDetailsPanel;

  @NonNull
  public final FrameLayout welsaFenPanel;

  private FragmentMapBinding(@NonNull FrameLayout rootView, FloatingActionButton buttonCompass, Button buttonGoTo, Button buttonGrid, FloatingActionButton buttonNavigation, FloatingActionButton buttonNightMode, CompassView compassView, FrameLayout frameWaypointDialog, FrameLayout frameWelsaFenDialog, View levelSwitchToggle, LevelSwitchView levelSwitchView, LinearLayout linearLayoutTacticalMap, FrameLayout mapViewContainer, TextView osmAttribution, FrameLayout welsaFenDetailsPanel, FrameLayout welsaFenPanel) {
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
    this.mapViewContainer = mapViewContainer;
    this.osmAttribution = osmAttribution;
    this.welsaFenDetailsPanel = welsaFenDetailsPanel;
    this.welsaFenPanel = welsaFenPanel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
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
      CompassView compassView = ViewBindings.findChildViewById(rootView, id);
      if (compassView == null) {
        break missingId;
      }

      id = R.id.frameWaypointDialog;
      FrameLayout frameWaypointDialog = ViewBindings.findChildViewById(rootView, id);
      if (frameWaypointDialog == null) {
        break missingId;
      }

      id = R.id.frameWelsaFenDialog;
      FrameLayout frameWelsaFenDialog = ViewBindings.findChildViewById(rootView, id);
      if (frameWelsaFenDialog == null) {
        break missingId;
      }

      id = R.id.levelSwitchToggle;
      View levelSwitchToggle = ViewBindings.findChildViewById(rootView, id);
      if (levelSwitchToggle == null) {
        break missingId;
      }

      id = R.id.levelSwitchView;
      LevelSwitchView levelSwitchView = ViewBindings.findChildViewById(rootView, id);
      if (levelSwitchView == null) {
        break missingId;
      }

      id = R.id.linearLayoutTacticalMap;
      LinearLayout linearLayoutTacticalMap = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTacticalMap == null) {
        break missingId;
      }

      id = R.id.mapViewContainer;
      FrameLayout mapViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapViewContainer == null) {
        break missingId;
      }

      id = R.id.osmAttribution;
      TextView osmAttribution = ViewBindings.findChildViewById(rootView, id);
      if (osmAttribution == null) {
        break missingId;
      }

      id = R.id.welsaFenDetailsPanel;
      FrameLayout welsaFenDetailsPanel = ViewBindings.findChildViewById(rootView, id);
      if (welsaFenDetailsPanel == null) {
        break missingId;
      }

      id = R.id.welsaFenPanel;
      FrameLayout welsaFenPanel = ViewBindings.findChildViewById(rootView, id);
      if (welsaFenPanel == null) {
        break missingId;
      }

      return new FragmentMapBinding((FrameLayout) rootView, buttonCompass, buttonGoTo, buttonGrid, buttonNavigation, buttonNightMode, compassView, frameWaypointDialog, frameWelsaFenDialog, levelSwitchToggle, levelSwitchView, linearLayoutTacticalMap, mapViewContainer, osmAttribution, welsaFenDetailsPanel, welsaFenPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
