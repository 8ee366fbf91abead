/*
 * Binds rows for four item kinds, home devices, warnings, service notices and device list entries,
 * by testing the runtime class of each item and calling the matching private method. Each method
 * fetches the row views through the holder cache and rewrites every field on each bind: it clears
 * text, resets colours and resets visibility, so a recycled row keeps nothing from another item.
 * Device images load through Glide with one shared placeholder. The check button in device list
 * rows feeds back into the base adapter's click path, so the item click listener also receives its
 * clicks.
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
import com.evrodor.nanjingtun.model.DeviceHome;
import com.evrodor.nanjingtun.model.DeviceList;
import com.evrodor.nanjingtun.model.Service;
import com.evrodor.nanjingtun.model.Warn;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.PreUtil;

import java.util.List;

public class DeviceAdapter<T> extends BaseAdapter<T> implements View.OnClickListener {
    List<T> data;
    String type = "";
    /**
     * Placeholder and error image are the same, so a null path and a failed load look alike;
     * dontAnimate skips the fade when rows are rebound.
     */
    RequestOptions OPTIONS = new RequestOptions()
            .placeholder(R.mipmap.pictures_no)
            .error(R.mipmap.pictures_no)
            .dontAnimate();

    public DeviceAdapter(Context context, List data, int layoutId) {
        super(context, data, layoutId);
        this.data = data;
    }

    public DeviceAdapter(Context context, List data, int layoutId,String type) {
        // The type goes only to this field; the base class is built with three arguments, so its
        // own type stays null and the four-argument onBind receives null.
        super(context, data, layoutId);
        this.data = data;
        this.type = type;
    }

    @Override
    public void onBind(BaseHolder holder, T data, int position) {
        // Items of any other class leave the row as the layout or an earlier bind left it.
        if (data instanceof DeviceHome) {//首页的设备
            deviceHome(holder, data, position);

        }else if (data instanceof Warn){//报警
            warn(holder, data, position);
        }else if (data instanceof Service){//通知
            service(holder, data, position);
        }else if (data instanceof DeviceList){//设备列表
            deviceList(holder, data, position);
        }
    }


    @Override
    public void onBind(BaseHolder holder, T data, int position, String type) {

    }
    private void deviceHome(BaseHolder holder, T data, int position){//首页设备
        DeviceHome deviceHome = ((DeviceHome) data);
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_status = holder.getView(R.id.tv_status);
        TextView tv_number = holder.getView(R.id.tv_number);
        TextView tv_add = holder.getView(R.id.tv_add);
        // When ActivityUtil.isSpace returns true the text is set to empty, so a recycled row
        // doesn't show the previous device's value.
        if (ActivityUtil.isSpace(deviceHome.getCategory_name())) {
            tv_title.setText("");
        } else {
            tv_title.setText(deviceHome.getCategory_name());
        }
        if (ActivityUtil.isSpace(deviceHome.getPro_sn())) {
            tv_number.setText("");
        } else {
            tv_number.setText(deviceHome.getPro_sn());
        }
        if (ActivityUtil.isSpace(deviceHome.getStatus_name())) {
            tv_status.setText("");
        } else {
            tv_status.setText(deviceHome.getStatus_name());
        }
        if (ActivityUtil.isSpace(deviceHome.getAddress())) {
            tv_add.setText("");
        } else {
            tv_add.setText(deviceHome.getAddress());
        }

        if (deviceHome.getCategory_img() != null) {
            // Relative paths get Constant.BASE_URL prepended, e.g. "img/a.png" becomes BASE_URL +
            // "img/a.png". A null path shows the placeholder instead.
            if (deviceHome.getCategory_img().startsWith("http")) {
                Glide.with(context).load(deviceHome.getCategory_img()).apply(OPTIONS).into(iv_pic);

            } else {
                Glide.with(context).load(Constant.BASE_URL + deviceHome.getCategory_img()).apply(OPTIONS).into(iv_pic);
            }
        } else {
            Glide.with(context).load((String) null).apply(OPTIONS).into(iv_pic);
        }
        // Status 3 gets red, 1 green and any other value gray; each branch sets both colour and
        // background because holders are reused across statuses.
        if (deviceHome.getStatus() == 3){
            tv_status.setTextColor(context.getResources().getColor(R.color.red));
            tv_status.setBackground(context.getResources().getDrawable(R.drawable.red_bg_radio10));
        }else if (deviceHome.getStatus() == 1){
            tv_status.setTextColor(context.getResources().getColor(R.color.green));
            tv_status.setBackground(context.getResources().getDrawable(R.drawable.green_bg_radio10));
        }else {
            tv_status.setTextColor(context.getResources().getColor(R.color.gray_aaa));
            tv_status.setBackground(context.getResources().getDrawable(R.drawable.f2_bg_radio10));
        }
    }
    private void warn(BaseHolder holder, T data, int position){//报警通知
        Warn warn = ((Warn) data);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_status = holder.getView(R.id.tv_status);
        TextView tv_time = holder.getView(R.id.tv_time);
        tv_title.setText(warn.getMessage());
        tv_time.setText(warn.getCreate_time());
        // getDtype() must be non-null here or equals throws. A value of "1" gives a gray title and
        // white marker; any other value, for example "2", gives a black title and red marker.
        if (warn.getDtype().equals("1")){
            tv_title.setTextColor(context.getResources().getColor(R.color.gray_555));
            tv_status.setBackground(context.getDrawable(R.drawable.white_bg_radio50));
        }else {
            tv_title.setTextColor(context.getResources().getColor(R.color.black));
            tv_status.setBackground(context.getDrawable(R.drawable.red_bg_radio50));
        }
    }
    private void service(BaseHolder holder, T data, int position){//服务通知
        Service service = ((Service) data);
        TextView name = holder.getView(R.id.name);
        // Only the title is bound for service rows.
        name.setText(service.getTitle());

    }
    private void deviceList(BaseHolder holder, T data, int position){//设备列表
        DeviceList deviceList = ((DeviceList) data);
        ImageView iv_pic = holder.getView(R.id.iv_pic);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_number = holder.getView(R.id.tv_number);
        TextView tv_status = holder.getView(R.id.tv_status);
        TextView tv_add = holder.getView(R.id.tv_add);
        TextView tv_check = holder.getView(R.id.tv_check);
        TextView tv_check1 = holder.getView(R.id.tv_check1);
        // Both buttons are hidden first because a recycled row may have had either one visible.
        tv_check.setVisibility(View.GONE);
        tv_check1.setVisibility(View.GONE);
        // A ys_time of 0 selects tv_check and any other value selects tv_check1. Either one shows
        // only when the stored USER_LEVEL_ID is not "0"; a missing preference reads as empty text,
        // which also counts as not "0".
        if (deviceList.getYs_time() == 0){
            if (!PreUtil.getString(context,Constant.USER_LEVEL_ID,"").equals("0")){
                tv_check.setVisibility(View.VISIBLE);
            }
        }else {
            if (!PreUtil.getString(context,Constant.USER_LEVEL_ID,"").equals("0")){
                tv_check1.setVisibility(View.VISIBLE);
            }
        }
        // Only tv_check gets a tag and listener. Its click reaches BaseAdapter.onClick, which
        // reads this position and passes tv_check as the view, so a listener can tell it from a
        // whole-row click by the view id.
        tv_check.setTag(position);
        tv_check.setOnClickListener(this);
        if (ActivityUtil.isSpace(deviceList.getCategory_name())) {
            tv_title.setText("");
        } else {
            tv_title.setText(deviceList.getCategory_name());
        }
        if (ActivityUtil.isSpace(deviceList.getPro_sn())) {
            // The product-number label stays even without a number; pro_sn "A12" shows the label
            // followed by A12.
            tv_number.setText("产品编号：");
        } else {
            tv_number.setText("产品编号：" +deviceList.getPro_sn());
        }
        if (ActivityUtil.isSpace(deviceList.getStatus_name())) {
            tv_status.setText("");
        } else {
            tv_status.setText(deviceList.getStatus_name());
        }
        if (ActivityUtil.isSpace(deviceList.getAddress())) {
            tv_add.setText("");
        } else {
            tv_add.setText(deviceList.getAddress());
        }

        // Same colour rule as deviceHome: 3 red, 1 green, anything else gray.
        if (deviceList.getStatus() == 3){
            tv_status.setTextColor(context.getResources().getColor(R.color.red));
            tv_status.setBackground(context.getResources().getDrawable(R.drawable.red_bg_radio10));
        }else if (deviceList.getStatus() == 1){
            tv_status.setTextColor(context.getResources().getColor(R.color.green));
            tv_status.setBackground(context.getResources().getDrawable(R.drawable.green_bg_radio10));
        }else {
            tv_status.setTextColor(context.getResources().getColor(R.color.gray_aaa));
            tv_status.setBackground(context.getResources().getDrawable(R.drawable.f2_bg_radio10));
        }
        // Same image handling as deviceHome: http URLs load as given, other paths are joined to
        // Constant.BASE_URL, null shows the placeholder.
        if (deviceList.getCategory_img() != null) {
            if (deviceList.getCategory_img().startsWith("http")) {
                Glide.with(context).load(deviceList.getCategory_img()).apply(OPTIONS).into(iv_pic);

            } else {
                Glide.with(context).load(Constant.BASE_URL + deviceList.getCategory_img()).apply(OPTIONS).into(iv_pic);
            }
        } else {
            Glide.with(context).load((String) null).apply(OPTIONS).into(iv_pic);
        }
    }
}
