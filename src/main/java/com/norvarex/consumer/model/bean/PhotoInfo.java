package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

/**
 * 我的相册列表中的一张照片
 */
public class PhotoInfo implements AutoType {
}
