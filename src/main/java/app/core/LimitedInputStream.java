/*
 * Wraps a stream so that after mark(n), at most n bytes can be read or skipped before reset. Each
 * read and skip first caps its request with clampToLimit, then subtracts what was actually used
 * with consumeLimit.
 */
package app.core;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Restricts reads after mark() to the mark's read limit.
 */
public class LimitedInputStream extends FilterInputStream {
    /**
     * Integer.MIN_VALUE can never be a remaining byte count, so it serves as the no-mark sentinel.
     */
    private static final int NO_LIMIT = Integer.MIN_VALUE;
    private static final int UNSET = -1;
    /**
     * NO_LIMIT means no mark is active, and reads are not limited.
     */
    private int limit = NO_LIMIT;

    public LimitedInputStream(InputStream in) {
        super(in);
    }

    /**
     * The read limit doubles as the remaining byte budget; e.g. mark(3) allows three read() calls,
     * and a fourth returns -1 without touching the wrapped stream.
     */
    public void mark(int readlimit) {
        super.mark(readlimit);
        this.limit = readlimit;
    }

    public int read() throws IOException {
        int result;
        if (clampToLimit(1) == -1) {
            result = -1;
        } else {
            result = super.read();
            consumeLimit(result == -1 ? -1 : 1);
        }
        return result;
    }

    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int read = -1;
        // Example: after mark(10), a request for 16 bytes asks for 10; if 6 arrive, 4 remain for
        // the next call.
        int toRead = (int) clampToLimit(byteCount);
        if (toRead != -1) {
            read = super.read(buffer, byteOffset, toRead);
            consumeLimit(read);
        }
        return read;
    }

    public void reset() throws IOException {
        super.reset();
        // Clearing the budget makes reads unlimited again until the next mark.
        this.limit = NO_LIMIT;
    }

    public long skip(long byteCount) throws IOException {
        long skipped = -1;
        // When the budget is used up, skip returns -1 instead of a count of skipped bytes.
        long toSkip = clampToLimit(byteCount);
        if (toSkip != -1) {
            skipped = super.skip(toSkip);
            consumeLimit(skipped);
        }
        return skipped;
    }

    public int available() throws IOException {
        // While a mark is active, never reports more bytes than the remaining budget allows.
        return this.limit == NO_LIMIT ? super.available() : Math.min(this.limit, super.available());
    }

    // Returns -1 once the limit is used up, otherwise the size capped at the remaining limit.
    private long clampToLimit(long size) {
        if (this.limit == 0) {
            size = -1;
        } else if (!(this.limit == NO_LIMIT || size <= this.limit)) {
            size = this.limit;
        }
        return size;
    }

    private void consumeLimit(long size) {
        // End of stream (-1) and the no-mark state leave the budget unchanged.
        if (this.limit != NO_LIMIT && size != -1) {
            this.limit = (int) (this.limit - size);
        }
    }
}
