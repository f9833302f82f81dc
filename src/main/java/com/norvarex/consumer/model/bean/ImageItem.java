/*
 * One photo from the album, with its id, thumbnail path, full path and selection state in public
 * fields that callers read and change directly.
 */
package com.norvarex.consumer.model.bean;

import java.io.Serializable;

/**
 * 相册中的一张图片; passed between the photo screens in Serializable lists.
 */
public class ImageItem implements Serializable {
	/**
	 * A fixed id lets lists of items passed between screens deserialize as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	public boolean isSelected;

	public ImageItem(String imageId, String thumbnailPath, String imagePath, boolean isSelected) {
		this.imageId = imageId;
		this.thumbnailPath = thumbnailPath;
		this.imagePath = imagePath;
		this.isSelected = isSelected;
	}
}
