/*
 * Small stand-in for the XUI library (com.xuexiang.xui), which no package registry serves:
 * only the members this app calls.
 */
package com.xuexiang.xui.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WidgetUtils {

    /**
     * A vertical list with a light grey divider of dividerHeight pixels under each row.
     */
    public static void initRecyclerView(RecyclerView recyclerView, int dividerHeight) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new Divider(dividerHeight));
    }

    private static class Divider extends RecyclerView.ItemDecoration {
        private final int height;
        private final Paint paint = new Paint();

        Divider(int height) {
            this.height = height;
            paint.setColor(0xFFEEEEEE);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, height);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                float top = child.getBottom() + child.getTranslationY();
                canvas.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
            }
        }
    }
}
