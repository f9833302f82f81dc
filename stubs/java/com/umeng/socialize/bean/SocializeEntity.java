/*
 * Stand-in for the Umeng social share SDK (no registry serves it): the share session of one
 * UMSocialService, handed to SnsPostListener.onComplete.
 */
package com.umeng.socialize.bean;

/** One share service's session, named by its descriptor. */
public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
