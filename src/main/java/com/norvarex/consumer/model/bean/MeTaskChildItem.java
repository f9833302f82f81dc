/*
 * Plain holder of three public strings for one task row.
 */
package com.norvarex.consumer.model.bean;

public class MeTaskChildItem {
	public String taskName;
	public String taskNumber;
	public String status;
}
