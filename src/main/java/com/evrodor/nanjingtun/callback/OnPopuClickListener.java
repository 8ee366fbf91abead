package com.evrodor.nanjingtun.callback;

import android.view.View;

/**
 * Click on a popup button: the button view, its position, the popup title and the button text.
 */
public interface OnPopuClickListener {
    void onPopuWindowClick(View view, int position, String title, String content);
}
