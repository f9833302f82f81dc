package com.norvarex.consumer.xmk.base.adapter;

/**
 * 多重布局Adapter 用的类型保存对象接口
 */
public interface BaseType {
}
