/*
 * Empty marker class that only carries the AutoType type.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;

public class MyPingbiBean implements AutoType {
}
