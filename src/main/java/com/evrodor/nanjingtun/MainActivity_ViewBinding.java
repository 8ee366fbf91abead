/*
 * Looks up MainActivity's pager and its three tab views under a source view, stores them in its
 * fields and sends each tab click to onViewClicked; unbind undoes both.
 */
package com.evrodor.nanjingtun;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Butter Knife binding for the main screen: the pager and the three tabs, each tab click going to
 * onViewClicked.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The three tab views are kept here because unbind nulls the activity's fields before it removes
   * their click listeners.
   */
  private View tabHomeView;

  private View tabMessageView;

  private View tabMyView;

  public MainActivity_ViewBinding(MainActivity target) {
    // An activity's views are searched under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout or the view is not a ViewPager, so a broken
    // layout fails at bind time.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tab_home, "field 'tabHome' and method 'onViewClicked'");
    target.tabHome = Utils.castView(view, R.id.tab_home, "field 'tabHome'", TextView.class);
    tabHomeView = view;
    // Butter Knife's debouncing listener ignores a repeat click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_message, "field 'tabMessage' and method 'onViewClicked'");
    target.tabMessage = Utils.castView(view, R.id.tab_message, "field 'tabMessage'", TextView.class);
    tabMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_my, "field 'tabMy' and method 'onViewClicked'");
    target.tabMy = Utils.castView(view, R.id.tab_my, "field 'tabMy'", TextView.class);
    tabMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabHome = null;
    target.tabMessage = null;
    target.tabMy = null;

    // Each listener holds target, so removing it stops the views from keeping the activity
    // reachable.
    tabHomeView.setOnClickListener(null);
    tabHomeView = null;
    tabMessageView.setOnClickListener(null);
    tabMessageView = null;
    tabMyView.setOnClickListener(null);
    tabMyView = null;
  }
}
