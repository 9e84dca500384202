package com.norvivex.flex.legacy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.mapboxsdk.maps.MapView;

import com.norvivex.flex.ctech.R;

/**
 * Binding for fragment_beacon_placement, with the views its screen looks up: clBeaconPlacementBottomSheetHeader, clBeaconPlacementBottomSheetRoot, etBeaconPlacementLat, etBeaconPlacementLon, etBeaconPlacementName, flBeaconPlacementMapContainer, ivBeaconPlacementEdit, mvBeaconPlacementMap, rvBeaconPlacementActions, spBeaconPlacementLevel, tilBeaconPlacementLat, tilBeaconPlacementLon.
 */
public final class FragmentBeaconPlacementBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout clBeaconPlacementBottomSheetHeader;

  @NonNull
  public final ConstraintLayout clBeaconPlacementBottomSheetRoot;

  @NonNull
  public final EditText etBeaconPlacementLat;

  @NonNull
  public final EditText etBeaconPlacementLon;

  @NonNull
  public final EditText etBeaconPlacementName;

  @NonNull
  public final FrameLayout flBeaconPlacementMapContainer;

  @NonNull
  public final ImageView ivBeaconPlacementEdit;

  @NonNull
  public final MapView mvBeaconPlacementMap;

  @NonNull
  public final RecyclerView rvBeaconPlacementActions;

  @NonNull
  public final Spinner spBeaconPlacementLevel;

  @NonNull
  public final TextInputLayout tilBeaconPlacementLat;

  @NonNull
  public final TextInputLayout tilBeaconPlacementLon;

  private FragmentBeaconPlacementBinding(CoordinatorLayout rootView, ConstraintLayout clBeaconPlacementBottomSheetHeader, ConstraintLayout clBeaconPlacementBottomSheetRoot, EditText etBeaconPlacementLat, EditText etBeaconPlacementLon, EditText etBeaconPlacementName, FrameLayout flBeaconPlacementMapContainer, ImageView ivBeaconPlacementEdit, MapView mvBeaconPlacementMap, RecyclerView rvBeaconPlacementActions, Spinner spBeaconPlacementLevel, TextInputLayout tilBeaconPlacementLat, TextInputLayout tilBeaconPlacementLon) {
    this.rootView = rootView;
    this.clBeaconPlacementBottomSheetHeader = clBeaconPlacementBottomSheetHeader;
    this.clBeaconPlacementBottomSheetRoot = clBeaconPlacementBottomSheetRoot;
    this.etBeaconPlacementLat = etBeaconPlacementLat;
    this.etBeaconPlacementLon = etBeaconPlacementLon;
    this.etBeaconPlacementName = etBeaconPlacementName;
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
  public CoordinatorLayout getRoot() {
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
      id = R.id.clBeaconPlacementBottomSheetHeader;
      ConstraintLayout clBeaconPlacementBottomSheetHeader = ViewBindings.findChildViewById(rootView, id);
      if (clBeaconPlacementBottomSheetHeader == null) {
        break missingId;
      }
      id = R.id.clBeaconPlacementBottomSheetRoot;
      ConstraintLayout clBeaconPlacementBottomSheetRoot = ViewBindings.findChildViewById(rootView, id);
      if (clBeaconPlacementBottomSheetRoot == null) {
        break missingId;
      }
      id = R.id.etBeaconPlacementLat;
      EditText etBeaconPlacementLat = ViewBindings.findChildViewById(rootView, id);
      if (etBeaconPlacementLat == null) {
        break missingId;
      }
      id = R.id.etBeaconPlacementLon;
      EditText etBeaconPlacementLon = ViewBindings.findChildViewById(rootView, id);
      if (etBeaconPlacementLon == null) {
        break missingId;
      }
      id = R.id.etBeaconPlacementName;
      EditText etBeaconPlacementName = ViewBindings.findChildViewById(rootView, id);
      if (etBeaconPlacementName == null) {
        break missingId;
      }
      id = R.id.flBeaconPlacementMapContainer;
      FrameLayout flBeaconPlacementMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBeaconPlacementMapContainer == null) {
        break missingId;
      }
      id = R.id.ivBeaconPlacementEdit;
      ImageView ivBeaconPlacementEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivBeaconPlacementEdit == null) {
        break missingId;
      }
      id = R.id.mvBeaconPlacementMap;
      MapView mvBeaconPlacementMap = ViewBindings.findChildViewById(rootView, id);
      if (mvBeaconPlacementMap == null) {
        break missingId;
      }
      id = R.id.rvBeaconPlacementActions;
      RecyclerView rvBeaconPlacementActions = ViewBindings.findChildViewById(rootView, id);
      if (rvBeaconPlacementActions == null) {
        break missingId;
      }
      id = R.id.spBeaconPlacementLevel;
      Spinner spBeaconPlacementLevel = ViewBindings.findChildViewById(rootView, id);
      if (spBeaconPlacementLevel == null) {
        break missingId;
      }
      id = R.id.tilBeaconPlacementLat;
      TextInputLayout tilBeaconPlacementLat = ViewBindings.findChildViewById(rootView, id);
      if (tilBeaconPlacementLat == null) {
        break missingId;
      }
      id = R.id.tilBeaconPlacementLon;
      TextInputLayout tilBeaconPlacementLon = ViewBindings.findChildViewById(rootView, id);
      if (tilBeaconPlacementLon == null) {
        break missingId;
      }
      return new FragmentBeaconPlacementBinding((CoordinatorLayout) rootView, clBeaconPlacementBottomSheetHeader, clBeaconPlacementBottomSheetRoot, etBeaconPlacementLat, etBeaconPlacementLon, etBeaconPlacementName, flBeaconPlacementMapContainer, ivBeaconPlacementEdit, mvBeaconPlacementMap, rvBeaconPlacementActions, spBeaconPlacementLevel, tilBeaconPlacementLat, tilBeaconPlacementLon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
