/*
 * Looks up the profile screen's views under a root view, stores them in the activity's fields, and
 * attaches click handling to four of them. The back button and the head, mobile and password rows
 * each get a debouncing listener that passes the tapped view to target.onViewClicked(View), so
 * that method must tell the rows apart by the view it receives. The title views, avatar image,
 * nickname and mobile text are only stored. The binding holds the activity until unbind clears it,
 * and unbind may run only once.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrodor.nanjingtun.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

/**
 * Butter Knife binding for the profile screen. The back button and the three rows go to
 * onViewClicked.
 */
public class MyProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the binding as already released.
   */
  private MyProfileActivity target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners after the
   * activity's own fields are nulled.
   */
  private View btnBackView;

  private View llHeadView;

  private View llMobileView;

  private View llPasswordView;

  public MyProfileActivity_ViewBinding(MyProfileActivity target) {
    // An activity's views are searched from its window's decor view, which covers the whole
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  public MyProfileActivity_ViewBinding(final MyProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description if the layout has no
    // view with this id; castView likewise throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // A DebouncingOnClickListener ignores any further tap, on this or any other such listener,
    // until a re-enable it posts to the main thread has run, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onViewClicked'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RadiusImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mobile, "field 'llMobile' and method 'onViewClicked'");
    target.llMobile = Utils.castView(view, R.id.ll_mobile, "field 'llMobile'", LinearLayout.class);
    llMobileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_password, "field 'llPassword' and method 'onViewClicked'");
    target.llPassword = Utils.castView(view, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    llPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyProfileActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.llHead = null;
    target.head = null;
    target.nickname = null;
    target.llMobile = null;
    target.mobile = null;
    target.llPassword = null;

    // Each listener captures target, so leaving it set would keep the activity reachable through
    // the view.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    llMobileView.setOnClickListener(null);
    llMobileView = null;
    llPasswordView.setOnClickListener(null);
    llPasswordView = null;
  }
}
