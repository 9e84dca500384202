package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvivex.flex.ctech.R;

/**
 * Binding for activity_main_drawer, with the views its screen looks up: drawerLayout, frmBotNavPanel, frmContent, idToolbar, isInitialized, mainContent, searchView, splitter, warningFrame, warningText, warningView.
 */
public final class ActivityMainDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout frmBotNavPanel;

  @NonNull
  public final View frmContent;

  @NonNull
  public final Toolbar idToolbar;

  @NonNull
  public final View isInitialized;

  @NonNull
  public final View mainContent;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final View splitter;

  @NonNull
  public final View warningFrame;

  @NonNull
  public final View warningText;

  @NonNull
  public final View warningView;

  private ActivityMainDrawerBinding(LinearLayout rootView, DrawerLayout drawerLayout, LinearLayout frmBotNavPanel, View frmContent, Toolbar idToolbar, View isInitialized, View mainContent, SearchView searchView, View splitter, View warningFrame, View warningText, View warningView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.frmBotNavPanel = frmBotNavPanel;
    this.frmContent = frmContent;
    this.idToolbar = idToolbar;
    this.isInitialized = isInitialized;
    this.mainContent = mainContent;
    this.searchView = searchView;
    this.splitter = splitter;
    this.warningFrame = warningFrame;
    this.warningText = warningText;
    this.warningView = warningView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }
      id = R.id.frmBotNavPanel;
      LinearLayout frmBotNavPanel = ViewBindings.findChildViewById(rootView, id);
      if (frmBotNavPanel == null) {
        break missingId;
      }
      id = R.id.frmContent;
      View frmContent = ViewBindings.findChildViewById(rootView, id);
      if (frmContent == null) {
        break missingId;
      }
      id = R.id.idToolbar;
      Toolbar idToolbar = ViewBindings.findChildViewById(rootView, id);
      if (idToolbar == null) {
        break missingId;
      }
      id = R.id.isInitialized;
      View isInitialized = ViewBindings.findChildViewById(rootView, id);
      if (isInitialized == null) {
        break missingId;
      }
      id = R.id.mainContent;
      View mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }
      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }
      id = R.id.splitter;
      View splitter = ViewBindings.findChildViewById(rootView, id);
      if (splitter == null) {
        break missingId;
      }
      id = R.id.warningFrame;
      View warningFrame = ViewBindings.findChildViewById(rootView, id);
      if (warningFrame == null) {
        break missingId;
      }
      id = R.id.warningText;
      View warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }
      id = R.id.warningView;
      View warningView = ViewBindings.findChildViewById(rootView, id);
      if (warningView == null) {
        break missingId;
      }
      return new ActivityMainDrawerBinding((LinearLayout) rootView, drawerLayout, frmBotNavPanel, frmContent, idToolbar, isInitialized, mainContent, searchView, splitter, warningFrame, warningText, warningView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
