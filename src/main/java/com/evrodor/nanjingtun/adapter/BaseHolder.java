/*
 * Row holder that inflates one layout and caches child views by id, so rebinding a recycled row
 * skips repeated findViewById searches.
 */
package com.evrodor.nanjingtun.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder  extends RecyclerView.ViewHolder {

    View itemView;

    SparseArray<View> views;

    public BaseHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
        views = new SparseArray<>();
    }

    public static <T extends BaseHolder> T getHolder(Context context, ViewGroup parent, int layoutId) {
        // Inflated without attaching to parent because RecyclerView adds the view itself; the
        // result is always a plain BaseHolder cast to T.
        return (T) new BaseHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    public <T extends View> T getView(int layoutId) {
        View view = views.get(layoutId);
        // A missing id stores null, so it is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(layoutId);
            views.put(layoutId, view);
        }
        return (T) view;
    }

    public BaseHolder setOnClickListener(int layoutId, View.OnClickListener onClickListener) {
        getView(layoutId).setOnClickListener(onClickListener);
        // Returns this so calls can be chained.
        return this;
    }
}
