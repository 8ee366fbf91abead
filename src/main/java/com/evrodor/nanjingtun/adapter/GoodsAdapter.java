/*
 * Binds goods rows: each GoodsIndex item shows its name and an image loaded through Glide with a
 * shared placeholder, and items of any other class are left unbound. The adapter also stores a
 * CheckInterface and a ModifyCountInterface that callers set through the two setters.
 */
package com.evrodor.nanjingtun.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.R;
import com.evrodor.nanjingtun.interfaces.CheckInterface;
import com.evrodor.nanjingtun.interfaces.ModifyCountInterface;
import com.evrodor.nanjingtun.model.GoodsIndex;

import java.util.List;

public class GoodsAdapter<T> extends BaseAdapter<T> implements View.OnClickListener {
    List<T> data;

    String type = "";
    /**
     * One image serves as placeholder and error, so a null path and a failed load look the same.
     */
    RequestOptions OPTIONS = new RequestOptions()
            .placeholder(R.mipmap.pictures_no)
            .error(R.mipmap.pictures_no)
            .dontAnimate();
    CheckInterface anInterface;
    ModifyCountInterface modifyCountInterface;
    public GoodsAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.data = data;
    }

    public GoodsAdapter(Context context, List data, int layoutId,String type) {
        super(context, data, layoutId);
        this.data = data;
        // Only this field gets type; the base adapter's type stays null, so the four-argument
        // onBind receives null.
        this.type = type;
    }

    @Override
    public void onBind(BaseHolder holder, T data, int position) {
        if (data instanceof GoodsIndex) {//商品首页

            goodsindex(holder, data, position);
        }
    }

    @Override
    public void onBind(BaseHolder holder, T data, int position, String type) {

    }

    private void goodsindex(BaseHolder holder, T data, int position){//商品首页
        GoodsIndex goodsIndex = ((GoodsIndex) data);
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        TextView tv_title = holder.getView(R.id.tv_title);
        // Name is set without a blank check, unlike the device rows, so a null name is passed to
        // setText as is.
        tv_title.setText(goodsIndex.getName());

        if (goodsIndex.getImg() != null) {
            // Relative image paths get Constant.BASE_URL prepended. A null path shows the
            // placeholder, so a recycled row drops the image it had.
            if (goodsIndex.getImg().startsWith("http")) {
                Glide.with(context).load(goodsIndex.getImg()).apply(OPTIONS).into(iv_pic);

            } else {
                Glide.with(context).load(Constant.BASE_URL + goodsIndex.getImg()).apply(OPTIONS).into(iv_pic);
            }
        } else {
            Glide.with(context).load((String) null).apply(OPTIONS).into(iv_pic);
        }
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public void setAnInterface(CheckInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * Replaces any earlier count callback; passing null clears it.
     */
    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }
}
