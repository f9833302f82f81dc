/*
 * Stand-in for the Umeng social share SDK (no registry serves it): the platforms a share can go
 * to. The stand-in shares to none of them (see UMSocialService.postShare).
 */
package com.umeng.socialize.bean;

/** Share platforms. */
public enum SHARE_MEDIA {
    SINA
}
