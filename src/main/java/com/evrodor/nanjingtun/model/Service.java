/*
 * A title-and-text row used for two server lists. The field name miaoshu must stay as it is,
 * because JSON binding matches it to the reply key.
 */
package com.evrodor.nanjingtun.model;

/**
 * 常见问题 / 售后单 row (getproblemlist, shop_repair_list).
 */
public class Service {
    private String id;
    private String title;
    private String miaoshu;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }
}
