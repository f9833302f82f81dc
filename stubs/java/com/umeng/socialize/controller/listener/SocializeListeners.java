/*
 * Stand-in for the Umeng social share SDK (no registry serves it): the listener types that share
 * calls report to.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/** Holder of the share listener interfaces. */
public class SocializeListeners {

    /** Told when a share starts and how it ended; stCode 200 means shared. */
    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
