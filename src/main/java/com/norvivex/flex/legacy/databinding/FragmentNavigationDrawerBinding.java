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
 * Binding for fragment_navigation_drawer, with the views its screen looks up: btnAccounts, ivLogo, ivProfileIcon, profileStatusLayout, rvMenu, tvProfileRole, tvProfileStatus, tvTitle.
 */
public final class FragmentNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccounts;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final com.norvivex.flex.features.user_profile.view.ProfileStatusIconView ivProfileIcon;

  @NonNull
  public final LinearLayout profileStatusLayout;

  @NonNull
  public final RecyclerView rvMenu;

  @NonNull
  public final TextView tvProfileRole;

  @NonNull
  public final TextView tvProfileStatus;

  @NonNull
  public final TextView tvTitle;

  private FragmentNavigationDrawerBinding(LinearLayout rootView, Button btnAccounts, ImageView ivLogo, com.norvivex.flex.features.user_profile.view.ProfileStatusIconView ivProfileIcon, LinearLayout profileStatusLayout, RecyclerView rvMenu, TextView tvProfileRole, TextView tvProfileStatus, TextView tvTitle) {
    this.rootView = rootView;
    this.btnAccounts = btnAccounts;
    this.ivLogo = ivLogo;
    this.ivProfileIcon = ivProfileIcon;
    this.profileStatusLayout = profileStatusLayout;
    this.rvMenu = rvMenu;
    this.tvProfileRole = tvProfileRole;
    this.tvProfileStatus = tvProfileStatus;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigation_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnAccounts;
      Button btnAccounts = ViewBindings.findChildViewById(rootView, id);
      if (btnAccounts == null) {
        break missingId;
      }
      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }
      id = R.id.ivProfileIcon;
      com.norvivex.flex.features.user_profile.view.ProfileStatusIconView ivProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileIcon == null) {
        break missingId;
      }
      id = R.id.profileStatusLayout;
      LinearLayout profileStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (profileStatusLayout == null) {
        break missingId;
      }
      id = R.id.rvMenu;
      RecyclerView rvMenu = ViewBindings.findChildViewById(rootView, id);
      if (rvMenu == null) {
        break missingId;
      }
      id = R.id.tvProfileRole;
      TextView tvProfileRole = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileRole == null) {
        break missingId;
      }
      id = R.id.tvProfileStatus;
      TextView tvProfileStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileStatus == null) {
        break missingId;
      }
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      return new FragmentNavigationDrawerBinding((LinearLayout) rootView, btnAccounts, ivLogo, ivProfileIcon, profileStatusLayout, rvMenu, tvProfileRole, tvProfileStatus, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
