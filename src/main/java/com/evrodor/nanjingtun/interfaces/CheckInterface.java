package com.evrodor.nanjingtun.interfaces;

/**
 * 选中回调 kept by GoodsAdapter; nothing calls it yet.
 */
public interface CheckInterface {
}
