/*
 * Connects a MyFragment to its inflated layout: the constructor looks up each view by id, assigns
 * it to the fragment's field, and gives six views debounced click listeners that all call
 * onViewClicked. unbind reverses this. It nulls the fragment's fields, removes the listeners and
 * drops the stored views. The constructor must run before the fragment touches any bound field,
 * and unbind may run only once.
 */
package com.evrodor.nanjingtun.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evrodor.nanjingtun.R;
import com.xuexiang.xui.widget.imageview.RadiusImageView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MyFragment target;

  /**
   * The clickable views are held here so unbind can remove their listeners after the fragment's
   * own fields have been cleared.
   */
  private View viewLlTop;

  private View viewLlShop;

  private View viewLlAddress;

  private View viewLlStore;

  private View viewLlService;

  private View viewLlVersion;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong class makes the lookup fail at once, so a layout change
    // shows up when the view is bound and not later at first use.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", RadiusImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_top, "field 'llTop' and method 'onViewClicked'");
    target.llTop = Utils.castView(view, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
    viewLlTop = view;
    // A debouncing listener drops a click that arrives before the previous debounced click has
    // been released. A quick double tap therefore starts the target activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_shop, "field 'llShop' and method 'onViewClicked'");
    target.llShop = Utils.castView(view, R.id.ll_shop, "field 'llShop'", TextView.class);
    viewLlShop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_address, "field 'llAddress' and method 'onViewClicked'");
    target.llAddress = Utils.castView(view, R.id.ll_address, "field 'llAddress'", TextView.class);
    viewLlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_store, "field 'llStore' and method 'onViewClicked'");
    target.llStore = Utils.castView(view, R.id.ll_store, "field 'llStore'", TextView.class);
    viewLlStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_service, "field 'llService' and method 'onViewClicked'");
    target.llService = Utils.castView(view, R.id.ll_service, "field 'llService'", TextView.class);
    viewLlService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Only the listener is attached here, because the fragment declares no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_version, "method 'onViewClicked'");
    viewLlVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Calling unbind a second time fails here instead of running into the nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views after its view hierarchy is gone.
    target.head = null;
    target.username = null;
    target.mobile = null;
    target.llTop = null;
    target.refreshLayout = null;
    target.login = null;
    target.llShop = null;
    target.llAddress = null;
    target.llStore = null;
    target.logo = null;
    target.llService = null;

    // The listeners hold the fragment, so they are removed for the views to stop keeping it
    // reachable.
    viewLlTop.setOnClickListener(null);
    viewLlTop = null;
    viewLlShop.setOnClickListener(null);
    viewLlShop = null;
    viewLlAddress.setOnClickListener(null);
    viewLlAddress = null;
    viewLlStore.setOnClickListener(null);
    viewLlStore = null;
    viewLlService.setOnClickListener(null);
    viewLlService = null;
    viewLlVersion.setOnClickListener(null);
    viewLlVersion = null;
  }
}
