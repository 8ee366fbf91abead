/*
 * Connects DiscoverFragment's annotated view fields to views found by id under a root view, and
 * attaches click handling for the alarm and notice rows. The constructor looks up each required
 * view, casts it to the field's type, and keeps the two clickable views so unbind can detach their
 * listeners. unbind reverses this work by nulling every field and listener, and it may run only
 * once per binding.
 */
package com.evrodor.nanjingtun.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evrodor.nanjingtun.R;

public class DiscoverFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private DiscoverFragment target;

  /**
   * Kept only so that unbind can remove the click listener attached in the constructor.
   */
  private View llWarnView;
  private View llNoticeView;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type fails with the quoted field
    // description in the error, rather than leaving the field null.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.pic1 = Utils.findRequiredViewAsType(source, R.id.pic1, "field 'pic1'", ImageView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tvTitle1'", TextView.class);
    target.number1 = Utils.findRequiredViewAsType(source, R.id.number1, "field 'number1'", TextView.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.tv_status1, "field 'tvStatus1'", TextView.class);
    target.tvTime1 = Utils.findRequiredViewAsType(source, R.id.tv_time1, "field 'tvTime1'", TextView.class);
    // The row view is looked up once and serves both the field and the listener, so the error
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.ll_warn, "field 'llWarn' and method 'onViewClicked'");
    target.llWarn = Utils.castView(view, R.id.ll_warn, "field 'llWarn'", RelativeLayout.class);
    llWarnView = view;
    // DebouncingOnClickListener filters rapid repeated taps, then forwards to onViewClicked, which
    // chooses the screen by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice' and method 'onViewClicked'");
    target.llNotice = Utils.castView(view, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    llNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.scrollView = null;
    target.refreshLayout = null;
    target.pic = null;
    target.number = null;
    target.tvStatus = null;
    target.tvTime = null;
    target.pic1 = null;
    target.tvTitle1 = null;
    target.number1 = null;
    target.tvStatus1 = null;
    target.tvTime1 = null;
    target.llWarn = null;
    target.llNotice = null;

    // Listeners are removed so the row views no longer refer back to the fragment after unbinding.
    llWarnView.setOnClickListener(null);
    llWarnView = null;
    llNoticeView.setOnClickListener(null);
    llNoticeView = null;
  }
}
