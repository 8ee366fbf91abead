/*
 * Wires the views of BindPhoneActivity to its annotated fields and routes clicks on the four
 * buttons to its onViewClicked handler. Construction looks up every view, casts it to its field's
 * type, and attaches a DebouncingOnClickListener to each clickable one. It keeps each clickable
 * view in a field of its own, so unbind can detach exactly those listeners later. unbind clears
 * all of this once.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evrodor.nanjingtun.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View clickSendCode;

  private View clickLogin;

  private View clickBack;

  private View clickSendCodeNew;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // With only an activity given, views are searched under its window's decor view, so the
    // content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    View view;
    // The view is found once and kept in the shared local, so the same reference is cast into the
    // field and given the click listener.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    clickSendCode = view;
    // ButterKnife's debouncing listener drops a click that arrives too soon after another. This
    // limits repeated taps from sending several requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    clickLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    clickBack = view;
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
    target.edtOldPhone = Utils.findRequiredViewAsType(source, R.id.edt_old_phone, "field 'edtOldPhone'", EditText.class);
    target.edtCodeNew = Utils.findRequiredViewAsType(source, R.id.edt_code_new, "field 'edtCodeNew'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_code_new, "field 'sendCodeNew' and method 'onViewClicked'");
    target.sendCodeNew = Utils.castView(view, R.id.send_code_new, "field 'sendCodeNew'", TextView.class);
    clickSendCodeNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Throwing on a cleared target makes a second unbind fail loudly instead of clearing fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are, so any later unbind call hits the check above.
    this.target = null;

    target.edtPhone = null;
    target.edtCode = null;
    target.sendCode = null;
    target.btnLogin = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.edtOldPhone = null;
    target.edtCodeNew = null;
    target.sendCodeNew = null;

    // The listeners are detached through the kept references, because the target's own fields were
    // cleared just above and can no longer reach these views.
    clickSendCode.setOnClickListener(null);
    clickSendCode = null;
    clickLogin.setOnClickListener(null);
    clickLogin = null;
    clickBack.setOnClickListener(null);
    clickBack = null;
    clickSendCodeNew.setOnClickListener(null);
    clickSendCodeNew = null;
  }
}
