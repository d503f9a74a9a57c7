/*
 * Binds fragment_menu, a LinearLayout holding eighteen LinearLayout entries and one TextView, to
 * public final fields. Callers can inflate through either inflate overload or pass an existing
 * tree to bind. Every route ends in bind, which fetches the nineteen views in a fixed order and
 * constructs the binding only when none of them is missing. Each menu entry is typed as
 * LinearLayout, so giving one of them another container class in the layout would make its lookup
 * fail with ClassCastException rather than with the missing-view error.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;

public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same View that bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout menuContact;

  @NonNull
  public final LinearLayout menuDevice;

  @NonNull
  public final LinearLayout menuFix;

  @NonNull
  public final LinearLayout menuInspect;

  @NonNull
  public final LinearLayout menuInspectNew;

  @NonNull
  public final LinearLayout menuInstall;

  @NonNull
  public final LinearLayout menuLogin;

  @NonNull
  public final LinearLayout menuMain;

  @NonNull
  public final LinearLayout menuPolice;

  @NonNull
  public final LinearLayout menuQuery;

  @NonNull
  public final LinearLayout menuRepaire;

  @NonNull
  public final LinearLayout menuReport;

  @NonNull
  public final LinearLayout menuSet;

  @NonNull
  public final LinearLayout menuStartMachine;

  @NonNull
  public final LinearLayout menuStopMachine;

  @NonNull
  public final LinearLayout menuToolbox;

  @NonNull
  public final LinearLayout menuUninstall;

  @NonNull
  public final LinearLayout menuWeb;

  @NonNull
  public final TextView tvAdTitle;

  /**
   * Takes the nineteen child views in the same order that bind looks them up, and trusts that none
   * of them is null.
   */
  private FragmentMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout menuContact, @NonNull LinearLayout menuDevice,
      @NonNull LinearLayout menuFix, @NonNull LinearLayout menuInspect,
      @NonNull LinearLayout menuInspectNew, @NonNull LinearLayout menuInstall,
      @NonNull LinearLayout menuLogin, @NonNull LinearLayout menuMain,
      @NonNull LinearLayout menuPolice, @NonNull LinearLayout menuQuery,
      @NonNull LinearLayout menuRepaire, @NonNull LinearLayout menuReport,
      @NonNull LinearLayout menuSet, @NonNull LinearLayout menuStartMachine,
      @NonNull LinearLayout menuStopMachine, @NonNull LinearLayout menuToolbox,
      @NonNull LinearLayout menuUninstall, @NonNull LinearLayout menuWeb,
      @NonNull TextView tvAdTitle) {
    this.rootView = rootView;
    this.menuContact = menuContact;
    this.menuDevice = menuDevice;
    this.menuFix = menuFix;
    this.menuInspect = menuInspect;
    this.menuInspectNew = menuInspectNew;
    this.menuInstall = menuInstall;
    this.menuLogin = menuLogin;
    this.menuMain = menuMain;
    this.menuPolice = menuPolice;
    this.menuQuery = menuQuery;
    this.menuRepaire = menuRepaire;
    this.menuReport = menuReport;
    this.menuSet = menuSet;
    this.menuStartMachine = menuStartMachine;
    this.menuStopMachine = menuStopMachine;
    this.menuToolbox = menuToolbox;
    this.menuUninstall = menuUninstall;
    this.menuWeb = menuWeb;
    this.tvAdTitle = tvAdTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the inflater returns the menu root itself, which bind
    // needs; a parent, when given, only shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    // When attachToParent is true the parent must not be null, because addView is invoked on it
    // unconditionally inside this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each failed lookup jumps to the end of this block, so the constructor call is reached only
    // after all nineteen lookups have returned views.
    missingId: {
      // id is updated before each lookup so that, on failure, it already names the view that was
      // not found.
      id = R.id.menu_contact;
      LinearLayout menuContact = rootView.findViewById(id);
      if (menuContact == null) {
        break missingId;
      }

      id = R.id.menu_device;
      LinearLayout menuDevice = rootView.findViewById(id);
      if (menuDevice == null) {
        break missingId;
      }

      id = R.id.menu_fix;
      LinearLayout menuFix = rootView.findViewById(id);
      if (menuFix == null) {
        break missingId;
      }

      id = R.id.menu_inspect;
      LinearLayout menuInspect = rootView.findViewById(id);
      if (menuInspect == null) {
        break missingId;
      }

      id = R.id.menu_inspect_new;
      LinearLayout menuInspectNew = rootView.findViewById(id);
      if (menuInspectNew == null) {
        break missingId;
      }

      id = R.id.menu_install;
      LinearLayout menuInstall = rootView.findViewById(id);
      if (menuInstall == null) {
        break missingId;
      }

      id = R.id.menu_login;
      LinearLayout menuLogin = rootView.findViewById(id);
      if (menuLogin == null) {
        break missingId;
      }

      id = R.id.menu_main;
      LinearLayout menuMain = rootView.findViewById(id);
      if (menuMain == null) {
        break missingId;
      }

      id = R.id.menu_police;
      LinearLayout menuPolice = rootView.findViewById(id);
      if (menuPolice == null) {
        break missingId;
      }

      id = R.id.menu_query;
      LinearLayout menuQuery = rootView.findViewById(id);
      if (menuQuery == null) {
        break missingId;
      }

      id = R.id.menu_repaire;
      LinearLayout menuRepaire = rootView.findViewById(id);
      if (menuRepaire == null) {
        break missingId;
      }

      id = R.id.menu_report;
      LinearLayout menuReport = rootView.findViewById(id);
      if (menuReport == null) {
        break missingId;
      }

      id = R.id.menu_set;
      LinearLayout menuSet = rootView.findViewById(id);
      if (menuSet == null) {
        break missingId;
      }

      id = R.id.menu_start_machine;
      LinearLayout menuStartMachine = rootView.findViewById(id);
      if (menuStartMachine == null) {
        break missingId;
      }

      id = R.id.menu_stop_machine;
      LinearLayout menuStopMachine = rootView.findViewById(id);
      if (menuStopMachine == null) {
        break missingId;
      }

      id = R.id.menu_toolbox;
      LinearLayout menuToolbox = rootView.findViewById(id);
      if (menuToolbox == null) {
        break missingId;
      }

      id = R.id.menu_uninstall;
      LinearLayout menuUninstall = rootView.findViewById(id);
      if (menuUninstall == null) {
        break missingId;
      }

      id = R.id.menu_web;
      LinearLayout menuWeb = rootView.findViewById(id);
      if (menuWeb == null) {
        break missingId;
      }

      // tvAdTitle is the last lookup and the only one that is not a LinearLayout; a tree lacking
      // it still fails here, even after all eighteen entries were found.
      id = R.id.tv_ad_title;
      TextView tvAdTitle = rootView.findViewById(id);
      if (tvAdTitle == null) {
        break missingId;
      }

      // The unchecked cast ties this binding to layouts whose root is a LinearLayout; any other
      // root class throws ClassCastException at this point.
      return new FragmentMenuBinding((LinearLayout) rootView, menuContact, menuDevice, menuFix,
          menuInspect, menuInspectNew, menuInstall, menuLogin, menuMain, menuPolice, menuQuery,
          menuRepaire, menuReport, menuSet, menuStartMachine, menuStopMachine, menuToolbox,
          menuUninstall, menuWeb, tvAdTitle);
    }
    // Example: a tree that has menu_contact through menu_inspect but no menu_inspect_new breaks
    // out on the fifth lookup, and getResourceName turns that ID into its
    // package:id/menu_inspect_new name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
