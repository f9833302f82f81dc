/*
 * Builds the device's photo-folder list from the external media store. getThumbnails maps each
 * image id to a thumbnail path. buildImagesBucketList then walks every image, newest-modified
 * first, and groups the images by folder id. getImagesBucketList serves that cached result unless
 * asked to refresh. init must run before the first list call, because the ContentResolver is set
 * only there. The helper is a lazily created singleton, so the cached folders are shared by every
 * caller.
 */
package com.norvarex.consumer.model.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;

import com.norvarex.consumer.model.bean.ImageBucket;
import com.norvarex.consumer.model.bean.ImageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统媒体库中的照片，按所在文件夹分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;

	/** 文件夹id -> 文件夹，保持查询顺序 */
	private Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();

	/**
	 * Makes the first list call build the folders even when refresh is false; it stays true
	 * afterwards.
	 */
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/** 照片id -> 缩略图路径 */
	private Map<String, String> getThumbnails() {
		Map<String, String> thumbnails = new HashMap<String, String>();
		Cursor cur = cr.query(Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { Thumbnails.IMAGE_ID, Thumbnails.DATA }, null, null, null);
		if (cur == null) {
			return thumbnails;
		}
		while (cur.moveToNext()) {
			// If the store returns more than one thumbnail row for the same image id, the later
			// row overwrites the earlier one.
			thumbnails.put(cur.getString(0), cur.getString(1));
		}
		cur.close();
		return thumbnails;
	}

	private void buildImagesBucketList() {
		// Cleared first so that a refresh rebuilds the folders instead of appending duplicate
		// images to them.
		bucketList.clear();
		Map<String, String> thumbnails = getThumbnails();
		Cursor cur = cr.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID, Media.DATA,
				Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME }, null, null, Media.DATE_MODIFIED + " DESC");
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(0);
				String bucketId = cur.getString(2);
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cur.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					bucketList.put(bucketId, bucket);
				}
				// The thumbnail path is null for an image that has no thumbnail row.
				bucket.imageList.add(new ImageItem(id, thumbnails.get(id), cur.getString(1), false));
				bucket.count = bucket.imageList.size();
			}
			cur.close();
		}
		hasBuildImagesBucketList = true;
	}

	/**
	 * 照片文件夹列表，refresh为true时重新查询媒体库
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Each call returns a new list, but the ImageBucket objects in it are shared, so changes
		// made to a bucket are seen by later calls until the next rebuild.
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
