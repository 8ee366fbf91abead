/*
 * Small stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no package
 * registry serves at that version: only the members this app calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
