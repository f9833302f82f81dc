/*
 * Holds one image folder: its name, its pictures and a count.
 */
package com.norvarex.consumer.model.bean;

import java.util.List;

/**
 * 文件夹bean
 */
public class ImageBucket {
	public int count = 0; 
	//文件夹名称
	public String bucketName; 
	//当前文件夹下全部图片
	public List<ImageItem> imageList; 
}
