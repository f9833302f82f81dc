/*
 * Declares two ways to build a WebSocket from an adapter and a socket: one takes a single Draft,
 * the other a list of Drafts.
 */
package com.org;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketAdapter;
import org.java_websocket.drafts.Draft;

import java.net.Socket;
import java.util.List;

/**
 * Interface to create a WebSocket
 */
public interface WebSocketFactory {

    public abstract WebSocket createWebSocket(WebSocketAdapter a, Draft d, Socket s);

    public abstract WebSocket createWebSocket(WebSocketAdapter a, List<Draft> d, Socket s);
}
