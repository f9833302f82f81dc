/*
 * Declares an empty type that implements BaseType and carries no data.
 */
package com.norvarex.consumer.view.activity.xmk.viewmodel;

import com.norvarex.consumer.xmk.base.adapter.BaseType;

public class RanksViewModel implements BaseType {

}
