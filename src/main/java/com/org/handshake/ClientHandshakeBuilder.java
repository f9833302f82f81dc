package com.org.handshake;

/**
 * The Interface ClientHandshakeBuilder.
 *
 * Builds a client handshake, including its resource descriptor.
 */
public interface ClientHandshakeBuilder extends HandshakeBuilder , ClientHandshake {

    /**
     * Sets the value that getResourceDescriptor returns.
     */
    public abstract void setResourceDescriptor( String resourceDescriptor );
}
