/*
 * Extends Framedata with setters, so the fin flag, masking flag, opcode and payload of an outgoing
 * frame can be filled in; setPayload may reject data.
 */
package com.org.framing;

import org.java_websocket.exceptions.InvalidDataException;

import java.nio.ByteBuffer;

/**
 * Interface to create Frames to send
 */
public interface FrameBuilder extends Framedata {

    public abstract void setTransferemasked(boolean c);

    public abstract void setFin(boolean fin);

    public abstract void setOptcode(Opcode optcode);

    public abstract void setPayload(ByteBuffer payload) throws InvalidDataException;

}
