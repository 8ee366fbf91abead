/*
 * Looks up the login screen's views under a source view, writes them into the activity's fields,
 * and routes taps on eight of them to the activity's single onViewClicked. Those eight views are
 * kept on the binding so unbind can detach their listeners. The remaining views, such as the title
 * text, logo, phone and code inputs and the agreement checkbox, are bound as fields only. unbind
 * first nulls the activity reference, which makes a second call fail, then clears each field and
 * listener.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrodor.nanjingtun.R;

/**
 * Binds LoginActivity's views and its click handlers. Every lookup is required, so a layout
 * missing one of these ids fails while binding rather than on first use.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings are already cleared.
   */
  private LoginActivity target;

  /**
   * Each of these holds a view this binding made clickable, kept only so unbind can remove its
   * listener.
   */
  private View btnBackClickable;
  private View sendCodeClickable;
  private View userAgreementClickable;
  private View privacyPolicyClickable;
  private View btnLoginClickable;
  private View accountClickable;
  private View registerClickable;
  private View clearClickable;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // For an activity, all views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The target is stored first so unbind can later reach the same activity.
    this.target = target;

    View view;
    // Each clickable view is found once as a plain View, cast into the activity's field,
    // remembered for unbind, then given a listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackClickable = view;
    // The debouncing listener ignores further taps until the current one is handled, so a double
    // tap on any of these reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same handler with the tapped view, which tells them apart
        // by its id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    // The right container is bound as a field only and gets no click listener here.
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    // sendCode is both a field the activity can update and a click target.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    // The agreement checkbox is bound without a listener, so its state is left for the activity to
    // read.
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onViewClicked'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    userAgreementClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The user agreement and privacy policy texts are both separate click targets passed to the
    // same handler.
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    privacyPolicyClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login button's tap goes through the same handler as every other clickable view.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The account and register texts are also routed to onViewClicked, distinguished there only by
    // id.
    view = Utils.findRequiredView(source, R.id.account, "field 'account' and method 'onViewClicked'");
    target.account = Utils.castView(view, R.id.account, "field 'account'", TextView.class);
    accountClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    registerClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    // clear is cast to an ImageView, so the layout must provide that type under this id or the
    // cast throws while binding.
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", ImageView.class);
    clearClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is nulled before the fields are cleared, so a second unbind throws at the
    // check even if clearing is interrupted.
    this.target = null;

    // Only fields this binding set are cleared; other state on the activity is left untouched.
    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.logo = null;
    target.edtPhone = null;
    target.sendCode = null;
    target.edtCode = null;
    target.agree = null;
    target.userAgreement = null;
    target.privacyPolicy = null;
    target.btnLogin = null;
    target.account = null;
    target.register = null;
    target.clear = null;

    // The listeners reference target, so removing them keeps the views from holding the activity.
    btnBackClickable.setOnClickListener(null);
    // Each view reference is dropped after its listener is removed, so the binding holds no views
    // once unbind returns.
    btnBackClickable = null;
    sendCodeClickable.setOnClickListener(null);
    sendCodeClickable = null;
    userAgreementClickable.setOnClickListener(null);
    userAgreementClickable = null;
    privacyPolicyClickable.setOnClickListener(null);
    privacyPolicyClickable = null;
    btnLoginClickable.setOnClickListener(null);
    btnLoginClickable = null;
    accountClickable.setOnClickListener(null);
    accountClickable = null;
    registerClickable.setOnClickListener(null);
    registerClickable = null;
    clearClickable.setOnClickListener(null);
    clearClickable = null;
  }
}
