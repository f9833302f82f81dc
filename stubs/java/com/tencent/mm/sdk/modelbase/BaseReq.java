/*
 * Stand-in for the WeChat open SDK (no registry serves it): the base type of a request that the
 * app hands to WeChat. Here only PayReq extends it.
 */
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat through IWXAPI.sendReq. */
public abstract class BaseReq {
}
