package com.http;

import com.norvarex.consumer.network.dataresolve.NetworkInfoUtil;

/**
 * 网络是否可用：netIsEnable(Context) 查询 ConnectivityManager 的当前网络，沿用 NetworkInfoUtil。
 */
public class LNetworkUtil extends NetworkInfoUtil {
}
