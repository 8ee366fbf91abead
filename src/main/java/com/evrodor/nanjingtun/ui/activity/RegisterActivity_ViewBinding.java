/*
 * Wires RegisterActivity to its layout. The constructor finds each field's view by id under a
 * source view, checks its type and stores it in the activity; for the ten clickable ids it also
 * attaches a listener that forwards the click to onViewClicked. Each clickable view is kept in a
 * private field here so that unbind can detach its listener later. unbind reverses this work once
 * by nulling the activity's fields and listeners; a second call throws.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrodor.nanjingtun.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private RegisterActivity target;

  /**
   * These ten view fields exist only so that unbind can remove the listeners; the activity's own
   * fields are nulled separately.
   */
  private View btnBackView;

  private View clearTextView;

  private View sendCodeView;

  private View seeView;

  private View clearText1View;

  private View btnLoginView;

  private View userAgreementView;

  private View privacyPolicyView;

  private View accountView;

  private View registerView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set, or the required lookups fail.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, and the quoted description names
    // the field and method in that error. castView then throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so each tap reaches onViewClicked once;
    // the same forwarding is repeated for every clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Display-only views go through findRequiredViewAsType, which does the lookup and type check
    // in one step and attaches no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_text, "field 'clearText' and method 'onViewClicked'");
    target.clearText = Utils.castView(view, R.id.clear_text, "field 'clearText'", ImageView.class);
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.see1, "field 'see1' and method 'onViewClicked'");
    target.see1 = Utils.castView(view, R.id.see1, "field 'see1'", ImageView.class);
    // The see1 view is stored as seeView; despite the different name, unbind detaches it like the
    // others.
    seeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_text1, "field 'clearText1' and method 'onViewClicked'");
    target.clearText1 = Utils.castView(view, R.id.clear_text1, "field 'clearText1'", ImageView.class);
    clearText1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // radial, radio2 and agree get no listener; the activity reads their checked state directly.
    target.radial = Utils.findRequiredViewAsType(source, R.id.radial, "field 'radial'", RadioButton.class);
    target.radio2 = Utils.findRequiredViewAsType(source, R.id.radio2, "field 'radio2'", RadioButton.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onViewClicked'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.account, "field 'account' and method 'onViewClicked'");
    target.account = Utils.castView(view, R.id.account, "field 'account'", TextView.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'register' and method 'onViewClicked'");
    target.register = Utils.castView(view, R.id.register, "field 'register'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local before clearing the field lets the rest of the method use the
    // activity, while a second unbind fails fast with IllegalStateException.
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to the view tree; code that touches
    // them afterwards gets a NullPointerException.
    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.logo = null;
    target.edtPhone = null;
    target.clearText = null;
    target.edtCode = null;
    target.sendCode = null;
    target.edtPassword = null;
    target.see1 = null;
    target.clearText1 = null;
    target.btnLogin = null;
    target.radial = null;
    target.radio2 = null;
    target.agree = null;
    target.userAgreement = null;
    target.privacyPolicy = null;
    target.account = null;
    target.register = null;

    // Listeners are removed before the stored views are dropped, so the views no longer hold the
    // anonymous listeners, each of which captures target.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    clearTextView.setOnClickListener(null);
    clearTextView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    seeView.setOnClickListener(null);
    seeView = null;
    clearText1View.setOnClickListener(null);
    clearText1View = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    registerView.setOnClickListener(null);
    registerView = null;
  }
}
