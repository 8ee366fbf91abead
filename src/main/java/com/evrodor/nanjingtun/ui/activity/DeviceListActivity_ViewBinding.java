/*
 * Looks up the device list screen's views under a source view and writes them into the activity's
 * fields, and routes clicks from the two clickable views through debouncing listeners. The binding
 * keeps the activity and those two views until unbind runs. unbind nulls every field it set on the
 * activity and detaches both listeners, and it may run only once.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evrodor.nanjingtun.R;

/**
 * Butter Knife binding for the device list. The back button and the title bar's right button go to
 * onViewClicked.
 */
public class DeviceListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null here means the bindings were already
   * cleared.
   */
  private DeviceListActivity target;

  /**
   * Kept only so unbind can detach the listener this binding installed on the back button.
   */
  private View btnBackView;

  /**
   * Kept only so unbind can detach the listener installed on the right-hand title bar container.
   */
  private View rightView;

  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    // An activity's views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, so a missing id fails while
    // binding rather than on first use.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // The debouncing listener ignores further taps until the current one has been handled, so a
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    // The title bar's right side is bound as a LinearLayout container, and the tap lands on the
    // whole container.
    target.right = Utils.castView(view, R.id.right, "field 'right'", LinearLayout.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceListActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // The listeners capture the activity, so removing them keeps these views from holding it after
    // unbind.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
