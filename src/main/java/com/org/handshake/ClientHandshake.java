package com.org.handshake;

/**
 * The Interface ClientHandshake.
 *
 * Interface for the Client side of a handshake. Gives additional resource descriptor (e.g. GET), which is important for the server to pick the correct resource.
 */
public interface ClientHandshake extends Handshakedata {

     /**
      * Server handshakes carry an HTTP status instead; see ServerHandshake.
      */
     public abstract String getResourceDescriptor(); // only available on client handshakes

}
