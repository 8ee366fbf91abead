/*
 * Small stand-in for SmartRefreshLayout 1.0 (com.scwang.smartrefresh.layout), which no package
 * registry serves at that version: only the members this app calls.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
