/*
 * Fills HomeFragment's annotated view fields from the given view tree and sends clicks on the
 * title bar's right container to onViewClicked. Each lookup searches source and throws at once
 * when an id is missing or has the wrong type. unbind nulls the fields and removes the listener,
 * and it can run only once per binding.
 */
package com.evrodor.nanjingtun.ui.fragment;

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
 * Butter Knife binding for the home page. Only the title bar's right button gets a click listener.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View rightView;

  /**
   * There is no one-argument constructor here, so the caller must pass the view to search.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'tvTitleRight'", TextView.class);
    // The found view is kept in view because the same view gets both the right field and the click
    // listener, and it is stored in rightView for unbind.
    view = Utils.findRequiredView(source, R.id.right, "field 'right' and method 'onViewClicked'");
    target.right = Utils.castView(view, R.id.right, "field 'right'", LinearLayout.class);
    rightView = view;
    // The debounced listener ignores a second click that arrives before the main loop runs again,
    // so a double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws here because this.target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.ivTitleRight = null;
    target.tvTitleRight = null;
    target.right = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // The listener captured the fragment, so removing it drops that reference from the right view.
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
