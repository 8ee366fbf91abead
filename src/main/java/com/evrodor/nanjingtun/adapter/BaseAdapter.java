/*
 * Generic RecyclerView adapter that holds a list of items and one row layout, inflates every row
 * through BaseHolder.getHolder and leaves the binding of each item to subclasses through the two
 * onBind methods. The adapter is itself the click and long-click listener of every row view.
 * onBindViewHolder stores the row position as the view tag, and the click handlers read that tag
 * back to fetch the item and pass view, position and item to the registered RecyclerViewListener.
 */
package com.evrodor.nanjingtun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseHolder>
        implements View.OnClickListener, View.OnLongClickListener {

    Context context;
    List<T> data;
    int layoutId;
    /**
     * Passed unchanged to the four-argument onBind; the three-argument constructor leaves it null.
     */
    String type;

    public BaseAdapter(Context context, List<T> data, int layoutId,String type) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.type = type;
    }
    public BaseAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        return data == null ? 0 : data.size();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses layoutId, so viewType plays no part; listeners are attached once per
        // created view, not on each bind.
        BaseHolder holder = BaseHolder.getHolder(context, parent, layoutId);
        View view = holder.itemView;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return holder;

    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Both overloads run for every row, the three-argument one first, so a subclass can bind
        // in either and leave the other empty.
        onBind(holder, data.get(position), position);
        onBind(holder, data.get(position), position,type);
        // onClick and onLongClick cast this tag back to Integer and use it as the list index, so
        // it must match the current list.
        holder.itemView.setTag(position);
    }

    /**
     * 绑定数据
     * @param holder
     * @param data
     * @param position
     */
    public abstract void onBind(BaseHolder holder, T data, int position);
    public abstract void onBind(BaseHolder holder, T data, int position,String type);

    @Override
    public void onClick(View view) {
        // The tag is read from whichever view was clicked, so a child view tagged with a position
        // and given this adapter as listener reports through the same callback.
        if (mOnItemClickListener != null)
            mOnItemClickListener.onItemClick(view, (Integer) view.getTag(), data.get((Integer) view.getTag()));
    }

    private RecyclerViewListener mOnItemClickListener = null;
    private RecyclerViewListener mOnItemLongClickListener = null;



    @Override
    public boolean onLongClick(View view) {
        if (mOnItemLongClickListener != null) {
            mOnItemLongClickListener.onItemLongClick(view, (Integer) view.getTag(), data.get((Integer) view.getTag()));
        }
        // A long press that a listener takes is consumed, so no click follows it; without a
        // listener the view still delivers its normal click afterwards.
        return mOnItemLongClickListener != null;
    }


    public interface RecyclerViewListener<T> {
        public void onItemClick(View view, int position, T data);

        public void onItemLongClick(View view, int position, T data);
    }

    public void setOnItemClickListener(RecyclerViewListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(RecyclerViewListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

}
