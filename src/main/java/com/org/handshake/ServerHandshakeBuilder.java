package com.org.handshake;

/**
 * The Interface ServerHandshakeBuilder.
 *
 * Used to build a handshake which answers the client handshake.
 */
public interface ServerHandshakeBuilder extends HandshakeBuilder, ServerHandshake {

    /**
     * Sets the values that ServerHandshake's status getters return.
     */
    public abstract void setHttpStatusMessage( String statusMessage );
    public abstract void setHttpStatus( short status );
}
