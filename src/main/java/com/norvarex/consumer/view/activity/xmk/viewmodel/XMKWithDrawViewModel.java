package com.norvarex.consumer.view.activity.xmk.viewmodel;

/**
 * 提现数据
 */
public class XMKWithDrawViewModel {
}
