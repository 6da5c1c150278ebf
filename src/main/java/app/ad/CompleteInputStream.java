/*
 * Wraps a stream so both bulk read forms loop over the underlying stream's partial reads until the
 * requested bytes arrive or input ends, and skip loops until the full count is passed.
 */
package app.ad;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps reading or skipping until the requested amount is reached or the stream ends.
 */
public final class CompleteInputStream extends FilterInputStream {
    public CompleteInputStream(InputStream inputStream) {
        super(inputStream);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        int total = 0;
        while (total < length) {
            int read = super.read(buffer, offset + total, length - total);
            if (read == -1) {
                // At end of input, the bytes gathered so far are returned, and -1 only when none
                // were; e.g. asking for 10 with 6 left returns 6, then -1 on the next call.
                return total != 0 ? total : -1;
            }
            total += read;
        }
        return total;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        int total = 0;
        while (total < buffer.length) {
            int read = super.read(buffer, total, buffer.length - total);
            if (read == -1) {
                return total != 0 ? total : -1;
            }
            total += read;
        }
        return total;
    }

    @Override
    public final long skip(long count) throws IOException {
        long skipped = 0;
        while (skipped < count) {
            long skip = super.skip(count - skipped);
            // A zero skip is not taken as end of input; reading one byte tells a real end, which
            // returns a short count, from a stalled skip.
            if (skip == 0) {
                if (read() < 0) {
                    return skipped;
                }
                skip = 1;
            }
            skipped += skip;
        }
        return skipped;
    }
}
