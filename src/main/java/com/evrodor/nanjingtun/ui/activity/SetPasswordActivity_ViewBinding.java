/*
 * Binds SetPasswordActivity's annotated fields and click handler to views. The constructor finds
 * each required view by id under a source view and assigns it to the activity's field. The six
 * clickable views also get a debouncing listener that forwards to onViewClicked. Those six views
 * are kept in fields so unbind can later null every field and detach each listener.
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

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * Kept only so that unbind can remove the listeners. The activity's own fields are nulled first
   * and could not be used for this.
   */
  private View backClickView;
  private View loginClickView;
  private View see1ClickView;
  private View clearText1ClickView;
  private View see2ClickView;
  private View clearText2ClickView;

  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // Searching the decor view covers the whole window, so this must run after setContentView has
    // inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description names both the field and the
    // method so the error points at them.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    // castView checks that the found view is a Button before assigning it.
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    backClickView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap on the login button
    // does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views are bound without click listeners, so nothing needs to be detached for them in
    // unbind.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", EditText.class);
    target.edtPassword2 = Utils.findRequiredViewAsType(source, R.id.edt_password2, "field 'edtPassword2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.see1, "field 'see1' and method 'onViewClicked'");
    target.see1 = Utils.castView(view, R.id.see1, "field 'see1'", ImageView.class);
    see1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_text1, "field 'clearText1' and method 'onViewClicked'");
    target.clearText1 = Utils.castView(view, R.id.clear_text1, "field 'clearText1'", ImageView.class);
    clearText1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.see2, "field 'see2' and method 'onViewClicked'");
    target.see2 = Utils.castView(view, R.id.see2, "field 'see2'", ImageView.class);
    see2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_text2, "field 'clearText2' and method 'onViewClicked'");
    target.clearText2 = Utils.castView(view, R.id.clear_text2, "field 'clearText2'", ImageView.class);
    clearText2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second unbind throws instead of failing on the already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as used before the remaining fields are released.
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.edtPassword = null;
    target.edtPassword2 = null;
    target.btnLogin = null;
    target.see1 = null;
    target.clearText1 = null;
    target.see2 = null;
    target.clearText2 = null;

    // Each anonymous listener captures target, so detaching it lets the activity be released even
    // if a view outlives it.
    backClickView.setOnClickListener(null);
    backClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    see1ClickView.setOnClickListener(null);
    see1ClickView = null;
    clearText1ClickView.setOnClickListener(null);
    clearText1ClickView = null;
    see2ClickView.setOnClickListener(null);
    see2ClickView = null;
    clearText2ClickView.setOnClickListener(null);
    clearText2ClickView = null;
  }
}
