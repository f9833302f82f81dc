/*
 * Pairs a parsed ResponseBean with the entity of type T decoded from it, in public fields.
 */
package com.norvarex.consumer.xmk.base.net;

public class ResponseParseBean<T> {
    public ResponseBean responseBean;
    public T entity;

    public ResponseParseBean(ResponseBean responseBean, T entity) {
        this.responseBean = responseBean;
        this.entity = entity;
    }
}
