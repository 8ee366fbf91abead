/*
 * Shows three tab pages in a ViewPager and keeps the bottom tab colours in step with the page that
 * is current. BaseActivity binds the views before initView runs, so the tab fields are ready when
 * the tabs array is built there, and setListener adds the page-change listener afterwards. Tab
 * clicks only move the pager, and the colour change then comes from that listener, so swipes and
 * clicks share one path.
 */
package com.evrodor.nanjingtun;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.evrodor.nanjingtun.base.BaseActivity;
import com.evrodor.nanjingtun.ui.fragment.DiscoverFragment;
import com.evrodor.nanjingtun.ui.fragment.HomeFragment;
import com.evrodor.nanjingtun.ui.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: three pages (home, messages, mine) in a ViewPager with a bottom tab bar. Pages get
 * setUserVisibleHint calls, which DiscoverFragment uses to reload when it is shown.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tab_home)
    TextView tabHome;
    @BindView(R.id.tab_message)
    TextView tabMessage;
    @BindView(R.id.tab_my)
    TextView tabMy;

    /**
     * The order here is the pager position: indexes 0, 1 and 2 must line up with the tabs array
     * and with the ids in onViewClicked.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    private TextView[] tabs;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void getIntentValue() {

    }

    @Override
    protected void initView() {
        fragments.add(new HomeFragment());
        fragments.add(new DiscoverFragment());
        fragments.add(new MyFragment());
        tabs = new TextView[]{tabHome, tabMessage, tabMy};
        // All three pages stay alive, so each keeps its EventBus subscription.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // The pager starts on page 0 and no page-change listener exists yet, so the first tab is
        // coloured by hand.
        selectTab(0);
    }

    @Override
    protected void setListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Colours the tab at position as selected and every other tab gray. For position 2, tabMy
     * turns selected while tabHome and tabMessage go gray.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.selected : R.color.gray_999));
        }
    }

    @OnClick({R.id.tab_home, R.id.tab_message, R.id.tab_my})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_home:
                // Jumps without a scroll animation. onPageSelected still fires when the page
                // changes, and that recolours the tabs.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_message:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_my:
                viewPager.setCurrentItem(2, false);
                break;
        }
    }
}
