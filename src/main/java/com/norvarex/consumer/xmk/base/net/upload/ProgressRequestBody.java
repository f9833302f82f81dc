package com.norvarex.consumer.xmk.base.net.upload;

import com.norvarex.consumer.xmk.base.net.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports to a ProgressListener how many of its bytes have been written.
 * A null listener turns the reporting off.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody mRequestBody;
    private final ProgressListener mProgressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.mRequestBody = requestBody;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink countingSink = Okio.buffer(new CountingSink(sink));
        mRequestBody.writeTo(countingSink);
        // Pushes the last buffered bytes through, so the final report says done.
        countingSink.flush();
    }

    /**
     * Counts every byte on its way to the real sink.
     */
    private final class CountingSink extends ForwardingSink {
        private long mBytesWritten = 0L;
        private long mContentLength = -1L;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            if (mContentLength < 0) {
                mContentLength = contentLength();
            }
            mBytesWritten += byteCount;
            if (mProgressListener != null) {
                mProgressListener.onProgress(mBytesWritten, mContentLength, mBytesWritten == mContentLength);
            }
        }
    }
}
