/*
 * One row of the paged device list, which PageLoader parses into this class with JSON.parseArray.
 * It carries DeviceHome's fields plus ys_time, each named after the server's key.
 */
package com.evrodor.nanjingtun.model;

/**
 * 设备列表 row (product_list); ys_time is the acceptance time in seconds, 0 before acceptance.
 */
public class DeviceList {
    /**
     * Kept as a String. DeviceListActivity passes String.valueOf(getId()) as the id extra, so a
     * missing id travels as the text "null".
     */
    private String id;
    private String category_name;
    private String category_img;
    private String pro_sn;
    private int status;
    private String status_name;
    private String address;
    /**
     * An int that stays 0 when the key is absent, which reads as not yet accepted.
     */
    private int ys_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_img() {
        return category_img;
    }

    public void setCategory_img(String category_img) {
        this.category_img = category_img;
    }

    public String getPro_sn() {
        return pro_sn;
    }

    public void setPro_sn(String pro_sn) {
        this.pro_sn = pro_sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getYs_time() {
        return ys_time;
    }

    public void setYs_time(int ys_time) {
        this.ys_time = ys_time;
    }
}
