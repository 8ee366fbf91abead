/*
 * Resolves DeviceDetailActivity's views under a source view and stores them in 22 activity fields.
 * Nine of those views get debounced click listeners that all call the same onViewClicked, which
 * has to tell them apart by view id. BaseActivity sets the content view before binding, so the ids
 * are present when this runs. unbind undoes the work: it nulls the fields first, then detaches the
 * listeners through the views it kept.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds DeviceDetailActivity's views and its click handlers. Every lookup is required, so a
 * layout missing one of these ids fails while binding rather than on first use.
 */
public class DeviceDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding is already gone.
   */
  private DeviceDetailActivity target;

  /**
   * Each of these holds the same view as its target field. It is kept so the listener can still be
   * removed after unbind has nulled the field.
   */
  private View btnBackClickable;
  private View suppressClickable;
  private View careClickable;
  private View waterMinusClickable;
  private View waterAddClickable;
  private View timeMinusClickable;
  private View timeAddClickable;
  private View unbindClickable;
  private View onOffClickable;

  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // For an activity, all views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run top to bottom, and the first id that is missing throws. Fields assigned before
   * that point stay set and keep their listeners.
   */
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are looked up and cast in two steps, so one View reference serves both the
    // field and the listener. castView throws if btn_back is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackClickable = view;
    // The listener passes the clicked view on and onViewClicked receives nothing else, so the
    // view's id is the only way to tell the nine sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    // right is bound as a field only; this binding gives it no click listener.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.suppress, "field 'suppress' and method 'onViewClicked'");
    target.suppress = Utils.castView(view, R.id.suppress, "field 'suppress'", TextView.class);
    suppressClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.care, "field 'care' and method 'onViewClicked'");
    target.care = Utils.castView(view, R.id.care, "field 'care'", TextView.class);
    careClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // The binding only wires these clicks; it sets no text on tvWaterVolume or tvTime.
    view = Utils.findRequiredView(source, R.id.water_minus, "field 'waterMinus' and method 'onViewClicked'");
    target.waterMinus = Utils.castView(view, R.id.water_minus, "field 'waterMinus'", ImageView.class);
    waterMinusClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWaterVolume = Utils.findRequiredViewAsType(source, R.id.tv_water_volume, "field 'tvWaterVolume'", TextView.class);
    view = Utils.findRequiredView(source, R.id.water_add, "field 'waterAdd' and method 'onViewClicked'");
    target.waterAdd = Utils.castView(view, R.id.water_add, "field 'waterAdd'", ImageView.class);
    waterAddClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_minus, "field 'timeMinus' and method 'onViewClicked'");
    target.timeMinus = Utils.castView(view, R.id.time_minus, "field 'timeMinus'", ImageView.class);
    timeMinusClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_add, "field 'timeAdd' and method 'onViewClicked'");
    target.timeAdd = Utils.castView(view, R.id.time_add, "field 'timeAdd'", ImageView.class);
    timeAddClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unbind, "field 'unbind' and method 'onViewClicked'");
    // This activity field is a TextView named unbind; it has no link to this class's unbind()
    // method.
    target.unbind = Utils.castView(view, R.id.unbind, "field 'unbind'", TextView.class);
    unbindClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pressure, valveStatus and deviceStatus are display fields with no listener.
    target.pressure = Utils.findRequiredViewAsType(source, R.id.pressure, "field 'pressure'", TextView.class);
    target.valveStatus = Utils.findRequiredViewAsType(source, R.id.valve_status, "field 'valveStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.on_off, "field 'onOff' and method 'onViewClicked'");
    target.onOff = Utils.castView(view, R.id.on_off, "field 'onOff'", TextView.class);
    onOffClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.deviceStatus = Utils.findRequiredViewAsType(source, R.id.device_status, "field 'deviceStatus'", TextView.class);
    // The refresh layout is bound as a field only; no refresh listener is set here.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // A local copy is taken so the activity's fields can still be cleared after this.target is set
    // to null.
    DeviceDetailActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity sees null in every bound field, so code that runs after unbind
    // must not touch them.
    target.btnBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.right = null;
    target.suppress = null;
    target.care = null;
    target.ivPic = null;
    target.tvDeviceName = null;
    target.tvStatus = null;
    target.waterMinus = null;
    target.tvWaterVolume = null;
    target.waterAdd = null;
    target.timeMinus = null;
    target.tvTime = null;
    target.timeAdd = null;
    target.unbind = null;
    target.pressure = null;
    target.valveStatus = null;
    target.onOff = null;
    target.deviceStatus = null;
    target.refreshLayout = null;

    // The listeners reference target, so removing them keeps the views from holding the activity.
    btnBackClickable.setOnClickListener(null);
    btnBackClickable = null;
    suppressClickable.setOnClickListener(null);
    suppressClickable = null;
    careClickable.setOnClickListener(null);
    careClickable = null;
    waterMinusClickable.setOnClickListener(null);
    waterMinusClickable = null;
    waterAddClickable.setOnClickListener(null);
    waterAddClickable = null;
    timeMinusClickable.setOnClickListener(null);
    timeMinusClickable = null;
    timeAddClickable.setOnClickListener(null);
    timeAddClickable = null;
    unbindClickable.setOnClickListener(null);
    unbindClickable = null;
    onOffClickable.setOnClickListener(null);
    // With the last kept view cleared, this binding object holds no view and no activity.
    onOffClickable = null;
  }
}
