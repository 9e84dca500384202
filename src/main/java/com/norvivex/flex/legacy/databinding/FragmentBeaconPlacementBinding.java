package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Binding for fragment_beacon_placement, with the views its screen looks up: clBeaconPlacementBottomSheetRoot, flBeaconPlacementMapContainer, ivBeaconPlacementEdit, mvBeaconPlacementMap, rvBeaconPlacementActions, spBeaconPlacementLevel, tilBeaconPlacementLat, tilBeaconPlacementLon.
 */
public final class FragmentBeaconPlacementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clBeaconPlacementBottomSheetRoot;

  @NonNull
  public final LinearLayout flBeaconPlacementMapContainer;

  @NonNull
  public final ImageView ivBeaconPlacementEdit;

  @NonNull
  public final View mvBeaconPlacementMap;

  @NonNull
  public final RecyclerView rvBeaconPlacementActions;

  @NonNull
  public final RecyclerView spBeaconPlacementLevel;

  @NonNull
  public final TextView tilBeaconPlacementLat;

  @NonNull
  public final TextView tilBeaconPlacementLon;

  private FragmentBeaconPlacementBinding(LinearLayout rootView, LinearLayout clBeaconPlacementBottomSheetRoot, LinearLayout flBeaconPlacementMapContainer, ImageView ivBeaconPlacementEdit, View mvBeaconPlacementMap, RecyclerView rvBeaconPlacementActions, RecyclerView spBeaconPlacementLevel, TextView tilBeaconPlacementLat, TextView tilBeaconPlacementLon) {
    this.rootView = rootView;
    this.clBeaconPlacementBottomSheetRoot = clBeaconPlacementBottomSheetRoot;
    this.flBeaconPlacementMapContainer = flBeaconPlacementMapContainer;
    this.ivBeaconPlacementEdit = ivBeaconPlacementEdit;
    this.mvBeaconPlacementMap = mvBeaconPlacementMap;
    this.rvBeaconPlacementActions = rvBeaconPlacementActions;
    this.spBeaconPlacementLevel = spBeaconPlacementLevel;
    this.tilBeaconPlacementLat = tilBeaconPlacementLat;
    this.tilBeaconPlacementLon = tilBeaconPlacementLon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBeaconPlacementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBeaconPlacementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_beacon_placement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBeaconPlacementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.clBeaconPlacementBottomSheetRoot;
      LinearLayout clBeaconPlacementBottomSheetRoot = ViewBindings.findChildViewById(rootView, id);
      if (clBeaconPlacementBottomSheetRoot == null) {
        break missingId;
      }
      id = R.id.flBeaconPlacementMapContainer;
      LinearLayout flBeaconPlacementMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBeaconPlacementMapContainer == null) {
        break missingId;
      }
      id = R.id.ivBeaconPlacementEdit;
      ImageView ivBeaconPlacementEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivBeaconPlacementEdit == null) {
        break missingId;
      }
      id = R.id.mvBeaconPlacementMap;
      View mvBeaconPlacementMap = ViewBindings.findChildViewById(rootView, id);
      if (mvBeaconPlacementMap == null) {
        break missingId;
      }
      id = R.id.rvBeaconPlacementActions;
      RecyclerView rvBeaconPlacementActions = ViewBindings.findChildViewById(rootView, id);
      if (rvBeaconPlacementActions == null) {
        break missingId;
      }
      id = R.id.spBeaconPlacementLevel;
      RecyclerView spBeaconPlacementLevel = ViewBindings.findChildViewById(rootView, id);
      if (spBeaconPlacementLevel == null) {
        break missingId;
      }
      id = R.id.tilBeaconPlacementLat;
      TextView tilBeaconPlacementLat = ViewBindings.findChildViewById(rootView, id);
      if (tilBeaconPlacementLat == null) {
        break missingId;
      }
      id = R.id.tilBeaconPlacementLon;
      TextView tilBeaconPlacementLon = ViewBindings.findChildViewById(rootView, id);
      if (tilBeaconPlacementLon == null) {
        break missingId;
      }
      return new FragmentBeaconPlacementBinding((LinearLayout) rootView, clBeaconPlacementBottomSheetRoot, flBeaconPlacementMapContainer, ivBeaconPlacementEdit, mvBeaconPlacementMap, rvBeaconPlacementActions, spBeaconPlacementLevel, tilBeaconPlacementLat, tilBeaconPlacementLon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
