/*
 * Finds the after-sales list screen's views under a root view and stores them in
 * TalkListActivity's fields: the title bar, the RecyclerView and the SmartRefreshLayout. The back
 * button's debouncing listener calls the no-argument onViewClicked(), so that method needs no view
 * to tell which one was tapped. unbind clears the fields and the listener and may run only once.
 */
package com.evrodor.nanjingtun.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.evrodor.nanjingtun.R;

/**
 * Butter Knife binding for the after-sales list. Only the back button gets a click listener.
 */
public class TalkListActivity_ViewBinding implements Unbinder {
  private TalkListActivity target;

  /**
   * Kept only so unbind can detach the back button's listener.
   */
  private View btnBackView;

  public TalkListActivity_ViewBinding(TalkListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TalkListActivity_ViewBinding(final TalkListActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if the layout lacks btn_back or it is not
    // a Button; every lookup below behaves the same way.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TalkListActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // The listener captures target, so it is removed to stop the button from referring to the
    // activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
