package com.norvarex.consumer.network.server;

/**
 * 应用持有的接收者引用（XmnConsumerApplication.receiver）；应用里没有地方创建或调用它。
 */
public class Receiver {
}
