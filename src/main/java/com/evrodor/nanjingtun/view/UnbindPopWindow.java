package com.evrodor.nanjingtun.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.callback.OnPopuClickListener;

import razerdp.basepopup.BasePopupWindow;

/**
 * 确认弹窗: a title, an optional image (imageRes 0 = none) and the buttons cancel, sure, back and
 * talk; a button given empty text is hidden. A click reports the button, the title and the
 * button's text to the listener.
 */
public class UnbindPopWindow extends BasePopupWindow implements View.OnClickListener {
    private String title;
    private OnPopuClickListener listener;

    public UnbindPopWindow(Context context, String title, String cancelText, String sureText,
                           String backText, String talkText, int imageRes, OnPopuClickListener listener) {
        super(context);
        this.title = title;
        this.listener = listener;
        setContentView(R.layout.popup_unbind);
        TextView tvTitle = findViewById(R.id.pop_title);
        tvTitle.setText(title);
        ImageView image = findViewById(R.id.pop_image);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
            image.setVisibility(View.VISIBLE);
        }
        initButton(R.id.cancel, cancelText);
        initButton(R.id.sure, sureText);
        initButton(R.id.back, backText);
        initButton(R.id.talk, talkText);
    }

    private void initButton(int id, String text) {
        TextView button = findViewById(id);
        if (text == null || text.isEmpty()) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(text);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onPopuWindowClick(view, 0, title, ((TextView) view).getText().toString());
        }
    }
}
