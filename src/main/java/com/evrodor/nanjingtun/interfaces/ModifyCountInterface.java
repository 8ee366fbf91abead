package com.evrodor.nanjingtun.interfaces;

/**
 * 数量修改回调 kept by GoodsAdapter; nothing calls it yet.
 */
public interface ModifyCountInterface {
}
