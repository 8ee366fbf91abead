/*
 * Binds CheckActivity's views by looking each ID up under a source view and writing it into the
 * activity's fields. The four clickable views get debouncing listeners, and each listener forwards
 * to onViewClicked. unbind undoes this exactly once: it clears the target, nulls every field and
 * detaches the listeners. A second call throws IllegalStateException.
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

public class CheckActivity_ViewBinding implements Unbinder {
  private CheckActivity target;

  /**
   * Clickable views are kept here so unbind can still detach their listeners after the activity's
   * fields have been nulled.
   */
  private View btnBackClickable;
  private View clearTextClickable;
  private View sendCodeClickable;
  private View btnLoginClickable;

  public CheckActivity_ViewBinding(CheckActivity target) {
    // Uses the window's decor view as the root, so IDs are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public CheckActivity_ViewBinding(final CheckActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the ID is absent, and the description string goes into that
    // error. Looking the view up once lets the same View be both cast into the field and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackClickable = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks, so a double tap does not
    // start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are found and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_text, "field 'clearText' and method 'onViewClicked'");
    target.clearText = Utils.castView(view, R.id.clear_text, "field 'clearText'", ImageView.class);
    clearTextClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_code, "field 'sendCode' and method 'onViewClicked'");
    target.sendCode = Utils.castView(view, R.id.send_code, "field 'sendCode'", TextView.class);
    sendCodeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CheckActivity target = this.target;
    // target is cleared before anything else, so a repeated unbind fails at once instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.edtPhone = null;
    target.clearText = null;
    target.edtCode = null;
    target.sendCode = null;
    target.btnLogin = null;

    // Each listener captures target. Removing them drops the views' references to the activity.
    btnBackClickable.setOnClickListener(null);
    btnBackClickable = null;
    clearTextClickable.setOnClickListener(null);
    clearTextClickable = null;
    sendCodeClickable.setOnClickListener(null);
    sendCodeClickable = null;
    btnLoginClickable.setOnClickListener(null);
    btnLoginClickable = null;
  }
}
