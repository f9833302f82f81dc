package com.org.handshake;

/**
 * The Interface ServerHandshake.
 *
 * Interface for the Server side of a handshake. Gives additional http status version and http status description.
 */
public interface ServerHandshake extends Handshakedata {

    /**
     * The status is a short, so codes such as 101 fit its range.
     */
    public abstract short getHttpStatus();

    public abstract String getHttpStatusMessage();
}
