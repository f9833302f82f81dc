/*
 * Broadcast action strings sent by LPushClient and filtered by LApplication; the constants also
 * serve as intent extra keys for the close reason and the parsed message.
 */
package com.valvovia;

/**
 * 通道广播事件
 * 
 */
public class LPushAction {
	public static String SOCKET_IS_OPEN = "SOCKET_IS_OPEN_YH".intern();// 已经打开Socket通道
	public static String SOCKET_IS_CLOSE = "SOCKET_IS_CLOSE_YH".intern();// 关闭Socket通道
	public static String SOCKET_ON_ERROR = "SOCKET_IS_CLOSE_YH".intern();// 关闭Socket通道
	public static String SOCKET_ON_MESSAGE = "SOCKET_ON_MESSAGE_YH".intern();// 已经收到Socket通道的消息
	public static String USER_IS_LOGIN_SUCCESS = "USER_IS_LOGIN_SUCCESS_YH".intern();
}
