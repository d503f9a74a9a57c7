/*
 * Wraps the inflated fragment_tab_base_user_info layout, a LinearLayout root holding 51
 * CustomLableEditText views, and gives callers typed references to them in place of repeated
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind looks up
 * every child by id in a fixed order and only then calls the private constructor, so an instance
 * exists only when all 51 views were found. A layout that lacks any of the ids makes bind throw
 * NullPointerException naming the first missing id, rather than return a binding with a null
 * field. The fields are final, so a binding keeps pointing at the same views for its whole
 * lifetime.
 */
package com.welnonor.cisalarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.viewbinding.ViewBinding;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CustomLableEditText;

public final class FragmentTabBaseUserInfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is private, so callers reach it only through getRoot, which
   * returns it typed as LinearLayout rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field from here down is one CustomLableEditText child of the root, named after its
   * layout id with the underscore dropped and the next letter capitalised, so clet_fadddate
   * becomes cletFadddate; none is null, because bind refuses to construct a binding when a lookup
   * fails.
   */
  @NonNull
  public final CustomLableEditText cletAddress;

  @NonNull
  public final CustomLableEditText cletClientid;

  @NonNull
  public final CustomLableEditText cletController;

  @NonNull
  public final CustomLableEditText cletFadddate;

  @NonNull
  public final CustomLableEditText cletFarea;

  @NonNull
  public final CustomLableEditText cletFboxcode;

  @NonNull
  public final CustomLableEditText cletFboxid;

  @NonNull
  public final CustomLableEditText cletFboxpos;

  @NonNull
  public final CustomLableEditText cletFboxprp;

  @NonNull
  public final CustomLableEditText cletFboxtel;

  @NonNull
  public final CustomLableEditText cletFcheckman;

  @NonNull
  public final CustomLableEditText cletFcjdj;

  @NonNull
  public final CustomLableEditText cletFcjzs;

  @NonNull
  public final CustomLableEditText cletFcrossway;

  @NonNull
  public final CustomLableEditText cletFdutyhtel;

  @NonNull
  public final CustomLableEditText cletFexpiretime;

  @NonNull
  public final CustomLableEditText cletFglzh;

  @NonNull
  public final CustomLableEditText cletFgrp;

  @NonNull
  public final CustomLableEditText cletFgrttime;

  @NonNull
  public final CustomLableEditText cletFhornpos;

  @NonNull
  public final CustomLableEditText cletFinstaller;

  @NonNull
  public final CustomLableEditText cletFinstdate;

  @NonNull
  public final CustomLableEditText cletFkbpos;

  @NonNull
  public final CustomLableEditText cletFmid;

  @NonNull
  public final CustomLableEditText cletFmtype;

  @NonNull
  public final CustomLableEditText cletFocsmsnote;

  @NonNull
  public final CustomLableEditText cletFpwpos;

  @NonNull
  public final CustomLableEditText cletFrwlx;

  @NonNull
  public final CustomLableEditText cletFsgdw;

  @NonNull
  public final CustomLableEditText cletFsmsno;

  @NonNull
  public final CustomLableEditText cletFsszx;

  /**
   * cletFtel1 to cletFtel4 are four separate fields for the ids clet_ftel1 to clet_ftel4, not an
   * array, so code that handles all of them has to name each one.
   */
  @NonNull
  public final CustomLableEditText cletFtel1;

  @NonNull
  public final CustomLableEditText cletFtel2;

  @NonNull
  public final CustomLableEditText cletFtel3;

  @NonNull
  public final CustomLableEditText cletFtel4;

  @NonNull
  public final CustomLableEditText cletFtlpos;

  @NonNull
  public final CustomLableEditText cletFtype2;

  @NonNull
  public final CustomLableEditText cletFtype3;

  @NonNull
  public final CustomLableEditText cletFtzbz;

  @NonNull
  public final CustomLableEditText cletFtzsj2;

  @NonNull
  public final CustomLableEditText cletFwxqk;

  @NonNull
  public final CustomLableEditText cletFxgnh;

  @NonNull
  public final CustomLableEditText cletFyhhy;

  @NonNull
  public final CustomLableEditText cletFzjghsj;

  @NonNull
  public final CustomLableEditText cletFzjzlbz;

  @NonNull
  public final CustomLableEditText cletGprsinst;

  @NonNull
  public final CustomLableEditText cletName;

  @NonNull
  public final CustomLableEditText cletOnduty;

  @NonNull
  public final CustomLableEditText cletOndutytel;

  @NonNull
  public final CustomLableEditText cletTel;

  @NonNull
  public final CustomLableEditText cletType;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null; the parameter order must match the argument order at the end of bind, and
   * because all 51 share one type, swapping two of them still compiles and binds those fields to
   * the wrong views.
   */
  private FragmentTabBaseUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CustomLableEditText cletAddress, @NonNull CustomLableEditText cletClientid,
      @NonNull CustomLableEditText cletController, @NonNull CustomLableEditText cletFadddate,
      @NonNull CustomLableEditText cletFarea, @NonNull CustomLableEditText cletFboxcode,
      @NonNull CustomLableEditText cletFboxid, @NonNull CustomLableEditText cletFboxpos,
      @NonNull CustomLableEditText cletFboxprp, @NonNull CustomLableEditText cletFboxtel,
      @NonNull CustomLableEditText cletFcheckman, @NonNull CustomLableEditText cletFcjdj,
      @NonNull CustomLableEditText cletFcjzs, @NonNull CustomLableEditText cletFcrossway,
      @NonNull CustomLableEditText cletFdutyhtel, @NonNull CustomLableEditText cletFexpiretime,
      @NonNull CustomLableEditText cletFglzh, @NonNull CustomLableEditText cletFgrp,
      @NonNull CustomLableEditText cletFgrttime, @NonNull CustomLableEditText cletFhornpos,
      @NonNull CustomLableEditText cletFinstaller, @NonNull CustomLableEditText cletFinstdate,
      @NonNull CustomLableEditText cletFkbpos, @NonNull CustomLableEditText cletFmid,
      @NonNull CustomLableEditText cletFmtype, @NonNull CustomLableEditText cletFocsmsnote,
      @NonNull CustomLableEditText cletFpwpos, @NonNull CustomLableEditText cletFrwlx,
      @NonNull CustomLableEditText cletFsgdw, @NonNull CustomLableEditText cletFsmsno,
      @NonNull CustomLableEditText cletFsszx, @NonNull CustomLableEditText cletFtel1,
      @NonNull CustomLableEditText cletFtel2, @NonNull CustomLableEditText cletFtel3,
      @NonNull CustomLableEditText cletFtel4, @NonNull CustomLableEditText cletFtlpos,
      @NonNull CustomLableEditText cletFtype2, @NonNull CustomLableEditText cletFtype3,
      @NonNull CustomLableEditText cletFtzbz, @NonNull CustomLableEditText cletFtzsj2,
      @NonNull CustomLableEditText cletFwxqk, @NonNull CustomLableEditText cletFxgnh,
      @NonNull CustomLableEditText cletFyhhy, @NonNull CustomLableEditText cletFzjghsj,
      @NonNull CustomLableEditText cletFzjzlbz, @NonNull CustomLableEditText cletGprsinst,
      @NonNull CustomLableEditText cletName, @NonNull CustomLableEditText cletOnduty,
      @NonNull CustomLableEditText cletOndutytel, @NonNull CustomLableEditText cletTel,
      @NonNull CustomLableEditText cletType) {
    // Plain assignments with no checks; the @NonNull marks are annotations for tooling and do not
    // reject null at run time, which is why bind does the null checks itself.
    this.rootView = rootView;
    this.cletAddress = cletAddress;
    this.cletClientid = cletClientid;
    this.cletController = cletController;
    this.cletFadddate = cletFadddate;
    this.cletFarea = cletFarea;
    this.cletFboxcode = cletFboxcode;
    this.cletFboxid = cletFboxid;
    this.cletFboxpos = cletFboxpos;
    this.cletFboxprp = cletFboxprp;
    this.cletFboxtel = cletFboxtel;
    this.cletFcheckman = cletFcheckman;
    this.cletFcjdj = cletFcjdj;
    this.cletFcjzs = cletFcjzs;
    this.cletFcrossway = cletFcrossway;
    this.cletFdutyhtel = cletFdutyhtel;
    this.cletFexpiretime = cletFexpiretime;
    this.cletFglzh = cletFglzh;
    this.cletFgrp = cletFgrp;
    this.cletFgrttime = cletFgrttime;
    this.cletFhornpos = cletFhornpos;
    this.cletFinstaller = cletFinstaller;
    this.cletFinstdate = cletFinstdate;
    this.cletFkbpos = cletFkbpos;
    this.cletFmid = cletFmid;
    this.cletFmtype = cletFmtype;
    this.cletFocsmsnote = cletFocsmsnote;
    this.cletFpwpos = cletFpwpos;
    this.cletFrwlx = cletFrwlx;
    this.cletFsgdw = cletFsgdw;
    this.cletFsmsno = cletFsmsno;
    this.cletFsszx = cletFsszx;
    this.cletFtel1 = cletFtel1;
    this.cletFtel2 = cletFtel2;
    this.cletFtel3 = cletFtel3;
    this.cletFtel4 = cletFtel4;
    this.cletFtlpos = cletFtlpos;
    this.cletFtype2 = cletFtype2;
    this.cletFtype3 = cletFtype3;
    this.cletFtzbz = cletFtzbz;
    this.cletFtzsj2 = cletFtzsj2;
    this.cletFwxqk = cletFwxqk;
    this.cletFxgnh = cletFxgnh;
    this.cletFyhhy = cletFyhhy;
    this.cletFzjghsj = cletFzjghsj;
    this.cletFzjzlbz = cletFzjzlbz;
    this.cletGprsinst = cletGprsinst;
    this.cletName = cletName;
    this.cletOnduty = cletOnduty;
    this.cletOndutytel = cletOndutytel;
    this.cletTel = cletTel;
    this.cletType = cletType;
  }

  /**
   * Satisfies ViewBinding by returning the same LinearLayout that was passed to bind, the tree in
   * which every field's view lives, for callers that need the whole layout rather than one field.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach; with no parent the inflater builds no
   * layout params for the root, so the root's layout_ attributes are dropped and the container's
   * defaults apply once it is added somewhere.
   */
  @NonNull
  public static FragmentTabBaseUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since a true flag makes the method call
   * addView on parent directly.
   */
  @NonNull
  public static FragmentTabBaseUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; passing parent
    // still lets it turn the root's layout_ attributes into params of the parent's type, and
    // attaching by hand lets the method bind the inflated root itself, whereas inflate returns the
    // parent when it attaches.
    View root = inflater.inflate(R.layout.fragment_tab_base_user_info, parent, false);
    // addView appends root as the last child of parent with the params built during inflation;
    // this happens before bind, so if bind then throws, the incomplete tree stays attached to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root, so the views it finds are this inflation's own
    // children and never views elsewhere under parent.
    return bind(root);
  }

  /**
   * Works on any already inflated view, as long as rootView is a LinearLayout; the cast happens
   * only in the constructor call, so a root of another class that does contain all 51 ids still
   * fails, with ClassCastException.
   */
  @NonNull
  public static FragmentTabBaseUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with its id kept for the error message.
    int id;
    missingId: {
      // Each step stores the id in id before looking it up, so whichever lookup fails, id names
      // that view; without the assignment the message would report the id of the previous step.
      id = R.id.clet_address;
      // findViewById searches rootView and all of its descendants, rootView included, and returns
      // the first match, so if the layout reuses an id the binding gets the first such view; the
      // result is assigned to CustomLableEditText unchecked, so a view of another class under this
      // id fails with ClassCastException rather than with the missing view message.
      CustomLableEditText cletAddress = rootView.findViewById(id);
      if (cletAddress == null) {
        break missingId;
      }

      id = R.id.clet_clientid;
      CustomLableEditText cletClientid = rootView.findViewById(id);
      if (cletClientid == null) {
        break missingId;
      }

      id = R.id.clet_controller;
      CustomLableEditText cletController = rootView.findViewById(id);
      if (cletController == null) {
        break missingId;
      }

      id = R.id.clet_fadddate;
      CustomLableEditText cletFadddate = rootView.findViewById(id);
      if (cletFadddate == null) {
        break missingId;
      }

      id = R.id.clet_farea;
      CustomLableEditText cletFarea = rootView.findViewById(id);
      if (cletFarea == null) {
        break missingId;
      }

      id = R.id.clet_fboxcode;
      CustomLableEditText cletFboxcode = rootView.findViewById(id);
      if (cletFboxcode == null) {
        break missingId;
      }

      id = R.id.clet_fboxid;
      CustomLableEditText cletFboxid = rootView.findViewById(id);
      if (cletFboxid == null) {
        break missingId;
      }

      id = R.id.clet_fboxpos;
      CustomLableEditText cletFboxpos = rootView.findViewById(id);
      if (cletFboxpos == null) {
        break missingId;
      }

      id = R.id.clet_fboxprp;
      CustomLableEditText cletFboxprp = rootView.findViewById(id);
      if (cletFboxprp == null) {
        break missingId;
      }

      id = R.id.clet_fboxtel;
      CustomLableEditText cletFboxtel = rootView.findViewById(id);
      if (cletFboxtel == null) {
        break missingId;
      }

      id = R.id.clet_fcheckman;
      CustomLableEditText cletFcheckman = rootView.findViewById(id);
      if (cletFcheckman == null) {
        break missingId;
      }

      id = R.id.clet_fcjdj;
      CustomLableEditText cletFcjdj = rootView.findViewById(id);
      if (cletFcjdj == null) {
        break missingId;
      }

      id = R.id.clet_fcjzs;
      CustomLableEditText cletFcjzs = rootView.findViewById(id);
      if (cletFcjzs == null) {
        break missingId;
      }

      id = R.id.clet_fcrossway;
      CustomLableEditText cletFcrossway = rootView.findViewById(id);
      if (cletFcrossway == null) {
        break missingId;
      }

      id = R.id.clet_fdutyhtel;
      CustomLableEditText cletFdutyhtel = rootView.findViewById(id);
      if (cletFdutyhtel == null) {
        break missingId;
      }

      id = R.id.clet_fexpiretime;
      CustomLableEditText cletFexpiretime = rootView.findViewById(id);
      if (cletFexpiretime == null) {
        break missingId;
      }

      id = R.id.clet_fglzh;
      CustomLableEditText cletFglzh = rootView.findViewById(id);
      if (cletFglzh == null) {
        break missingId;
      }

      id = R.id.clet_fgrp;
      CustomLableEditText cletFgrp = rootView.findViewById(id);
      if (cletFgrp == null) {
        break missingId;
      }

      id = R.id.clet_fgrttime;
      CustomLableEditText cletFgrttime = rootView.findViewById(id);
      if (cletFgrttime == null) {
        break missingId;
      }

      id = R.id.clet_fhornpos;
      CustomLableEditText cletFhornpos = rootView.findViewById(id);
      if (cletFhornpos == null) {
        break missingId;
      }

      id = R.id.clet_finstaller;
      CustomLableEditText cletFinstaller = rootView.findViewById(id);
      if (cletFinstaller == null) {
        break missingId;
      }

      id = R.id.clet_finstdate;
      CustomLableEditText cletFinstdate = rootView.findViewById(id);
      if (cletFinstdate == null) {
        break missingId;
      }

      id = R.id.clet_fkbpos;
      CustomLableEditText cletFkbpos = rootView.findViewById(id);
      if (cletFkbpos == null) {
        break missingId;
      }

      id = R.id.clet_fmid;
      CustomLableEditText cletFmid = rootView.findViewById(id);
      if (cletFmid == null) {
        break missingId;
      }

      id = R.id.clet_fmtype;
      CustomLableEditText cletFmtype = rootView.findViewById(id);
      if (cletFmtype == null) {
        break missingId;
      }

      id = R.id.clet_focsmsnote;
      CustomLableEditText cletFocsmsnote = rootView.findViewById(id);
      if (cletFocsmsnote == null) {
        break missingId;
      }

      id = R.id.clet_fpwpos;
      CustomLableEditText cletFpwpos = rootView.findViewById(id);
      if (cletFpwpos == null) {
        break missingId;
      }

      id = R.id.clet_frwlx;
      CustomLableEditText cletFrwlx = rootView.findViewById(id);
      if (cletFrwlx == null) {
        break missingId;
      }

      id = R.id.clet_fsgdw;
      CustomLableEditText cletFsgdw = rootView.findViewById(id);
      if (cletFsgdw == null) {
        break missingId;
      }

      id = R.id.clet_fsmsno;
      CustomLableEditText cletFsmsno = rootView.findViewById(id);
      if (cletFsmsno == null) {
        break missingId;
      }

      id = R.id.clet_fsszx;
      CustomLableEditText cletFsszx = rootView.findViewById(id);
      if (cletFsszx == null) {
        break missingId;
      }

      id = R.id.clet_ftel1;
      CustomLableEditText cletFtel1 = rootView.findViewById(id);
      if (cletFtel1 == null) {
        break missingId;
      }

      id = R.id.clet_ftel2;
      CustomLableEditText cletFtel2 = rootView.findViewById(id);
      if (cletFtel2 == null) {
        break missingId;
      }

      id = R.id.clet_ftel3;
      CustomLableEditText cletFtel3 = rootView.findViewById(id);
      if (cletFtel3 == null) {
        break missingId;
      }

      id = R.id.clet_ftel4;
      CustomLableEditText cletFtel4 = rootView.findViewById(id);
      if (cletFtel4 == null) {
        break missingId;
      }

      id = R.id.clet_ftlpos;
      CustomLableEditText cletFtlpos = rootView.findViewById(id);
      if (cletFtlpos == null) {
        break missingId;
      }

      id = R.id.clet_ftype2;
      CustomLableEditText cletFtype2 = rootView.findViewById(id);
      if (cletFtype2 == null) {
        break missingId;
      }

      id = R.id.clet_ftype3;
      CustomLableEditText cletFtype3 = rootView.findViewById(id);
      if (cletFtype3 == null) {
        break missingId;
      }

      id = R.id.clet_ftzbz;
      CustomLableEditText cletFtzbz = rootView.findViewById(id);
      if (cletFtzbz == null) {
        break missingId;
      }

      id = R.id.clet_ftzsj2;
      CustomLableEditText cletFtzsj2 = rootView.findViewById(id);
      if (cletFtzsj2 == null) {
        break missingId;
      }

      id = R.id.clet_fwxqk;
      CustomLableEditText cletFwxqk = rootView.findViewById(id);
      if (cletFwxqk == null) {
        break missingId;
      }

      id = R.id.clet_fxgnh;
      CustomLableEditText cletFxgnh = rootView.findViewById(id);
      if (cletFxgnh == null) {
        break missingId;
      }

      id = R.id.clet_fyhhy;
      CustomLableEditText cletFyhhy = rootView.findViewById(id);
      if (cletFyhhy == null) {
        break missingId;
      }

      id = R.id.clet_fzjghsj;
      CustomLableEditText cletFzjghsj = rootView.findViewById(id);
      if (cletFzjghsj == null) {
        break missingId;
      }

      id = R.id.clet_fzjzlbz;
      CustomLableEditText cletFzjzlbz = rootView.findViewById(id);
      if (cletFzjzlbz == null) {
        break missingId;
      }

      id = R.id.clet_gprsinst;
      CustomLableEditText cletGprsinst = rootView.findViewById(id);
      if (cletGprsinst == null) {
        break missingId;
      }

      // The lookups follow the ids in alphabetical order, so clet_name is checked after all the
      // clet_f ids; when several views are missing, only the one that comes first in this order is
      // reported, and adding it back may uncover the next one on the following run.
      id = R.id.clet_name;
      CustomLableEditText cletName = rootView.findViewById(id);
      if (cletName == null) {
        break missingId;
      }

      id = R.id.clet_onduty;
      CustomLableEditText cletOnduty = rootView.findViewById(id);
      if (cletOnduty == null) {
        break missingId;
      }

      id = R.id.clet_ondutytel;
      CustomLableEditText cletOndutytel = rootView.findViewById(id);
      if (cletOndutytel == null) {
        break missingId;
      }

      id = R.id.clet_tel;
      CustomLableEditText cletTel = rootView.findViewById(id);
      if (cletTel == null) {
        break missingId;
      }

      // Last lookup; getting past it means all 51 views were found, so the constructor receives no
      // null argument.
      id = R.id.clet_type;
      CustomLableEditText cletType = rootView.findViewById(id);
      if (cletType == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which is alphabetical by id like the
      // lookups above; a view added to the layout needs a field, a parameter, an assignment, a
      // lookup and an argument here, each in the matching position.
      return new FragmentTabBaseUserInfoBinding((LinearLayout) rootView, cletAddress, cletClientid,
          cletController, cletFadddate, cletFarea, cletFboxcode, cletFboxid, cletFboxpos,
          cletFboxprp, cletFboxtel, cletFcheckman, cletFcjdj, cletFcjzs, cletFcrossway,
          cletFdutyhtel, cletFexpiretime, cletFglzh, cletFgrp, cletFgrttime, cletFhornpos,
          cletFinstaller, cletFinstdate, cletFkbpos, cletFmid, cletFmtype, cletFocsmsnote,
          cletFpwpos, cletFrwlx, cletFsgdw, cletFsmsno, cletFsszx, cletFtel1, cletFtel2, cletFtel3,
          cletFtel4, cletFtlpos, cletFtype2, cletFtype3, cletFtzbz, cletFtzsj2, cletFwxqk, cletFxgnh,
          cletFyhhy, cletFzjghsj, cletFzjzlbz, cletGprsinst, cletName, cletOnduty, cletOndutytel,
          cletTel, cletType);
    }
    // Reached only through break, so id still holds the id whose lookup failed. getResourceName
    // yields the "package:type/entry" form, for example "com.welnonor.cisalarm:id/clet_fmid".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced, so code that wants to
    // catch a layout mismatch has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
