/*
 * Pools wrappers around input streams. obtain takes a wrapper from a shared queue, or makes a new
 * one, and points it at a stream. Reads and skips swallow IOExceptions into a stored field, and
 * release clears the wrapper and returns it to the queue. Callers must check getException after
 * reading, since -1 can mean failure as well as end of stream. They must not touch a wrapper after
 * release, because its stream is then null.
 */
package app.core;

import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * Pooled wrapper that records IOExceptions from the wrapped stream instead of throwing them.
 */
public class RecyclableInputStream extends InputStream {
    /**
     * Shared across all callers; obtain and release lock on it around poll and offer.
     */
    private static final Queue<RecyclableInputStream> POOL = Util.createQueue(0);
    private InputStream stream;
    private IOException exception;

    RecyclableInputStream() {
    }

    public static RecyclableInputStream obtain(InputStream toWrap) {
        RecyclableInputStream result;
        synchronized (POOL) {
            result = POOL.poll();
        }
        // When the pool is empty, a new wrapper is allocated instead.
        if (result == null) {
            result = new RecyclableInputStream();
        }
        result.setStream(toWrap);
        return result;
    }

    static void clearPool() {
        while (!POOL.isEmpty()) {
            POOL.remove();
        }
    }

    void setStream(InputStream toWrap) {
        this.stream = toWrap;
    }

    public int available() throws IOException {
        return this.stream.available();
    }

    /**
     * Unlike the reads and skip, close, mark, reset and available let exceptions through.
     */
    public void close() throws IOException {
        this.stream.close();
    }

    public void mark(int readLimit) {
        this.stream.mark(readLimit);
    }

    public boolean markSupported() {
        return this.stream.markSupported();
    }

    public int read(byte[] buffer) throws IOException {
        try {
            return this.stream.read(buffer);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return this.stream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    public synchronized void reset() throws IOException {
        this.stream.reset();
    }

    public long skip(long byteCount) throws IOException {
        try {
            return this.stream.skip(byteCount);
        } catch (IOException e) {
            this.exception = e;
            // A failed skip reports 0 bytes skipped and records the exception.
            return 0;
        }
    }

    public int read() throws IOException {
        try {
            return this.stream.read();
        } catch (IOException e) {
            this.exception = e;
            return -1;
        }
    }

    /**
     * Holds the last IOException caught since the wrapper was obtained, or null if none was.
     */
    public IOException getException() {
        return this.exception;
    }

    /**
     * Does not close the wrapped stream and only drops the reference, so close the stream first if
     * needed.
     */
    public void release() {
        this.exception = null;
        this.stream = null;
        synchronized (POOL) {
            POOL.offer(this);
        }
    }
}
