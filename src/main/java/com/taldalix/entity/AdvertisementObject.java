/*
 * Serializable message record holding a title and body text as public fields.
 */
package com.taldalix.entity;

import java.io.Serializable;

public class AdvertisementObject implements Serializable{
    /** 消息标题 */
    public String title;
    /** 消息内容 */
    public String info;
}
