package com.org.handshake;

/**
 * The Interface HandshakeBuilder.
 *
 * Used for building Handshakedata objects
 */
public interface HandshakeBuilder extends Handshakedata {

    /**
     * Adds a header field by name, to be read back through getFieldValue.
     */
    public abstract void put( String name, String value );

    public abstract void setContent( byte[] content );

}
