package com.norvarex.consumer.model.bean;

/**
 * 区域选择列表中的一个区域：与城市相同的 area_id、title、firstLetter
 */
public class AreaSelectionBean extends Citys {
}
