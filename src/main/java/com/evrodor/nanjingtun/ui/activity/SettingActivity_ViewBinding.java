/*
 * Finds the settings screen's views under a root view, stores them in SettingActivity's fields,
 * and routes taps on the back button and six rows (policy, agreement, cache, version, logout,
 * cancel) to onViewClicked(View). The cache and version text views, the title views and the
 * right-hand container are only stored for the activity to fill. unbind nulls every stored field,
 * then detaches the seven listeners, and leaves this binding unusable.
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

/**
 * Binds SettingActivity's views and its click handlers. The activity is generic, so the
 * binding uses the raw type; ButterKnife finds this constructor by the erased class.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which uses it as its once-only guard.
   */
  private SettingActivity target;

  /**
   * Each clickable view is kept so its listener can be removed in unbind; the activity's own
   * fields are cleared first, so these are the only handles left.
   */
  private View btnBackClickable;
  private View llPolicyClickable;
  private View llAgreementClickable;
  private View llCacheClickable;
  private View llVersionClickable;
  private View llLogoutClickable;
  private View llCancelClickable;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // For an activity, all views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source may be any root that contains these ids. Every lookup throws IllegalStateException
   * naming the field if an id is absent or has another type, so the layout and this class must
   * change together.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackClickable = view;
    // All seven listeners pass the tapped view on, so onViewClicked distinguishes the back button
    // from each row by its id. A rapid second tap on any debouncing listener is ignored until a
    // pending re-enable has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    // cache and version are display-only here; the tappable parts are the enclosing llCache and
    // llVersion rows bound below.
    target.cache = Utils.findRequiredViewAsType(source, R.id.cache, "field 'cache'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_policy, "field 'llPolicy' and method 'onViewClicked'");
    target.llPolicy = Utils.castView(view, R.id.ll_policy, "field 'llPolicy'", LinearLayout.class);
    llPolicyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agreement, "field 'llAgreement' and method 'onViewClicked'");
    target.llAgreement = Utils.castView(view, R.id.ll_agreement, "field 'llAgreement'", LinearLayout.class);
    llAgreementClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cache, "field 'llCache' and method 'onViewClicked'");
    target.llCache = Utils.castView(view, R.id.ll_cache, "field 'llCache'", LinearLayout.class);
    llCacheClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version, "field 'llVersion' and method 'onViewClicked'");
    target.llVersion = Utils.castView(view, R.id.ll_version, "field 'llVersion'", LinearLayout.class);
    llVersionClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "field 'llLogout' and method 'onViewClicked'");
    target.llLogout = Utils.castView(view, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
    llLogoutClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
    target.llCancel = Utils.castView(view, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
    llCancelClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call hits the guard above.
    this.target = null;

    // Nulls the activity's view fields so it no longer holds the layout's views; using them after
    // unbinding gives a NullPointerException.
    target.btnBack = null;
    target.tvTitle = null;
    target.tvTitleRight = null;
    target.ivTitleRight = null;
    target.right = null;
    target.cache = null;
    target.version = null;
    target.llPolicy = null;
    target.llAgreement = null;
    target.llCache = null;
    target.llVersion = null;
    target.llLogout = null;
    target.llCancel = null;

    // The listeners reference target, so removing them keeps the views from holding the activity.
    btnBackClickable.setOnClickListener(null);
    btnBackClickable = null;
    llPolicyClickable.setOnClickListener(null);
    llPolicyClickable = null;
    llAgreementClickable.setOnClickListener(null);
    llAgreementClickable = null;
    llCacheClickable.setOnClickListener(null);
    llCacheClickable = null;
    llVersionClickable.setOnClickListener(null);
    llVersionClickable = null;
    llLogoutClickable.setOnClickListener(null);
    llLogoutClickable = null;
    llCancelClickable.setOnClickListener(null);
    llCancelClickable = null;
  }
}
