/*
 * Lets a scrolling view pull title and body text from each item.
 */
package com.taldalix.view.base;

public interface AutoScrollData<T> {

    /**
     * 消息标题
     * @return
     */
    String getTextTitle(T data);

    /**
     * 消息内容
     * @return
     */
    String getTextInfo(T data);

}
