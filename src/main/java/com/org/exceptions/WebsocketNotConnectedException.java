package com.org.exceptions;

/**
 * Thrown when you try to send something over an websocket connection while it isn't open.
 */
public class WebsocketNotConnectedException extends RuntimeException {

}
