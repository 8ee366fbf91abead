/*
 * Binds DeviceAddActivity's views from a source view into the activity's fields. Four views
 * (submit, goods, back, category chooser) get debouncing click listeners that forward to
 * onViewClicked; the rest are looked up and cast only. unbind clears the target first, nulls all
 * thirteen fields and detaches the four listeners. Called twice, it throws IllegalStateException.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrodor.nanjingtun.R;

public class DeviceAddActivity_ViewBinding implements Unbinder {
  private DeviceAddActivity target;

  /**
   * Clickable views are held apart from the activity fields so their listeners can be removed in
   * unbind.
   */
  private View submitClickable;
  private View goodsClickable;
  private View btnBackClickable;
  private View llChooseDeviceClickable;

  public DeviceAddActivity_ViewBinding(DeviceAddActivity target) {
    // The decor view is the root, so every ID is searched in the full window layout.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceAddActivity_ViewBinding(final DeviceAddActivity target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes the lookup throw, and the description string names the
    // field in that error.
    target.deviceNo = Utils.findRequiredViewAsType(source, R.id.device_no, "field 'deviceNo'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", EditText.class);
    // Clickable views are found once and then cast, so the same View instance becomes the field
    // and receives the listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onViewClicked'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitClickable = view;
    // Repeated fast taps are debounced before onViewClicked runs; add_device also disables the
    // button on its own.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods, "field 'goods' and method 'onViewClicked'");
    target.goods = Utils.castView(view, R.id.goods, "field 'goods'", TextView.class);
    goodsClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackClickable = view;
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
    target.ivPicture = Utils.findRequiredViewAsType(source, R.id.ivPicture, "field 'ivPicture'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_choose_device, "field 'llChooseDevice' and method 'onViewClicked'");
    target.llChooseDevice = Utils.castView(view, R.id.ll_choose_device, "field 'llChooseDevice'", RelativeLayout.class);
    llChooseDeviceClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceAddActivity target = this.target;
    // Clearing target first makes a second unbind fail fast instead of running on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceNo = null;
    target.mobile = null;
    target.detail = null;
    target.submit = null;
    target.goods = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.ivPicture = null;
    target.llChooseDevice = null;
    target.deviceName = null;

    // The listeners capture target, so detaching them keeps the views from holding the activity
    // after unbind.
    submitClickable.setOnClickListener(null);
    submitClickable = null;
    goodsClickable.setOnClickListener(null);
    goodsClickable = null;
    btnBackClickable.setOnClickListener(null);
    btnBackClickable = null;
    llChooseDeviceClickable.setOnClickListener(null);
    llChooseDeviceClickable = null;
  }
}
