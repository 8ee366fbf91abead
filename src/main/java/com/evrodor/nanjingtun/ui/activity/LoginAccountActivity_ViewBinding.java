/*
 * Connects LoginAccountActivity's fields to its layout. The constructor looks up each id in the
 * source view, casts the view into the matching target field, and gives the ten clickable views a
 * DebouncingOnClickListener that forwards to onViewClicked. Those ten views are also kept here so
 * unbind can remove their listeners before it clears every field. A second unbind throws.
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

public class LoginAccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to detect a repeated call.
   */
  private LoginAccountActivity target;

  /**
   * This field and the nine after it hold only the clickable views. unbind needs them to detach
   * listeners after the target's fields are cleared.
   */
  private View btnBackView;

  private View userAgreementView;

  private View privacyPolicyView;

  private View btnLoginView;

  private View tvForgetPasswordView;

  private View tvRegisterView;

  private View clearView;

  private View seeView;

  private View clearTextView;

  private View tvRegister1View;

  public LoginAccountActivity_ViewBinding(LoginAccountActivity target) {
    // Uses the window's decor view as the source, so the activity's content view must be set first
    // or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public LoginAccountActivity_ViewBinding(final LoginAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent. The description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    // castView throws if the view is not a Button, so the layout type and the field type must
    // agree.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before it re-enables on the
    // main thread. This keeps a quick double tap on login from posting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler use the combined find-and-cast call, and no reference is kept
    // for unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.user_agreement, "field 'userAgreement' and method 'onViewClicked'");
    target.userAgreement = Utils.castView(view, R.id.user_agreement, "field 'userAgreement'", TextView.class);
    userAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "field 'privacyPolicy' and method 'onViewClicked'");
    target.privacyPolicy = Utils.castView(view, R.id.privacy_policy, "field 'privacyPolicy'", TextView.class);
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // edtPassword is bound before the forget-password link. The order makes no difference, because
    // each lookup depends only on its own id.
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    tvForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "field 'tvRegister' and method 'onViewClicked'");
    target.tvRegister = Utils.castView(view, R.id.tv_register, "field 'tvRegister'", TextView.class);
    tvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", ImageView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The bound ImageView is also the one whose tag onViewClicked reads for the password toggle.
    view = Utils.findRequiredView(source, R.id.see, "field 'see' and method 'onViewClicked'");
    target.see = Utils.castView(view, R.id.see, "field 'see'", ImageView.class);
    seeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_text, "field 'clearText' and method 'onViewClicked'");
    target.clearText = Utils.castView(view, R.id.clear_text, "field 'clearText'", ImageView.class);
    clearTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register1, "field 'tvRegister1' and method 'onViewClicked'");
    target.tvRegister1 = Utils.castView(view, R.id.tv_register1, "field 'tvRegister1'", TextView.class);
    tvRegister1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy is kept so the field can be nulled first and a second unbind fails fast.
    LoginAccountActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The target's fields are nulled so the activity no longer refers to the views after
    // unbinding.
    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.logo = null;
    target.edtPhone = null;
    target.agree = null;
    target.userAgreement = null;
    target.privacyPolicy = null;
    target.btnLogin = null;
    target.edtPassword = null;
    target.tvForgetPassword = null;
    target.tvRegister = null;
    target.clear = null;
    target.see = null;
    target.clearText = null;
    target.tvRegister1 = null;

    // Each kept view loses its listener before being dropped, so a late tap can no longer reach
    // onViewClicked on an unbound activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    tvForgetPasswordView.setOnClickListener(null);
    tvForgetPasswordView = null;
    tvRegisterView.setOnClickListener(null);
    tvRegisterView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    seeView.setOnClickListener(null);
    seeView = null;
    clearTextView.setOnClickListener(null);
    clearTextView = null;
    tvRegister1View.setOnClickListener(null);
    tvRegister1View = null;
  }
}
