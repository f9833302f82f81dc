package com.org;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;

import javax.net.ssl.SSLException;

/**Should be implemented if you want the ability to modify your data before writing this on the socket**/
public interface WrappedByteChannel extends ByteChannel {
	/**
	 * Extends ByteChannel, so plain read and write stay available alongside these extra steps.
	 */
	boolean isNeedWrite(); // Determine if we need to write something (because the handshake is not finished)
	void writeMore() throws IOException;// Will write everything that is ready to be written
	
	boolean isNeedRead(); // Determine if the channel is ready for reading
	int readMore(ByteBuffer dst) throws SSLException; // will read all the bytes needed
	
	boolean isBlocking(); // returns if wrapped channel is blocking
}
