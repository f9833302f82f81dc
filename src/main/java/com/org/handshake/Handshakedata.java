package com.org.handshake;

import java.util.Iterator;

/**
 * The Interface Handshakedata.
 *
 * Common data of a handshake: the http header fields and the body content.
 */
public interface Handshakedata {

    /**
     * Iterator of the transmitted names of the http headers.
     *
     * @return a entry iterator
     */
    public abstract Iterator<String> iterateHttpFields();

    /**
     * Gives back the field for the specified name.
     * @param name The exact name of the specific http header
     * @return the field
     */
    public abstract String getFieldValue( String name );

    /**
     * Gives back the body content of the handshake
     * @return a byte array containing the content
     */
    public abstract byte[] getContent();

    /**
     * Tests whether a header exists without relying on what getFieldValue returns for an absent
     * name.
     */
    public abstract boolean hasFieldValue( String name );
}
