/*
 * An ArrayList that only accepts BaseType elements and adds no behavior.
 */
package com.norvarex.consumer.xmk.base.adapter;

import java.util.ArrayList;

/**
 * 代表一个类别的数据
 */
public class Group<T extends BaseType> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;
}
