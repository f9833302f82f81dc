/*
 * Holds an image id and its URL as public fields; no parse override or accessors are declared, so
 * callers set them directly.
 */
package com.norvarex.consumer.model.bean;

import com.norvarex.consumer.model.AutoType;
import com.norvarex.consumer.network.dataresolve.BaseJsonParseable;

public class ImagesBean extends BaseJsonParseable implements AutoType {
    private static final long serialVersionUID = 1416453156776987405L;
    public String id;
    public String imageUrl;
}
