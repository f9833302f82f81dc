/*
 * Read-only view of a frame: its fin flag, masking flag, opcode and payload, plus append to merge
 * a following frame into this one.
 */
package com.org.framing;

import org.java_websocket.exceptions.InvalidFrameException;

import java.nio.ByteBuffer;

/**
 * Actual interface to get Frames 
 */
public interface Framedata {

    public enum Opcode {
        CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING
    }

    public abstract boolean isFin();

    public abstract boolean getTransfereMasked();

    public abstract Opcode getOpcode();

    public abstract ByteBuffer getPayloadData();

    /**
     * Can throw InvalidFrameException when the next frame cannot be joined.
     */
    public abstract void append(Framedata nextframe) throws InvalidFrameException;

}
