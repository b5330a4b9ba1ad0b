/*
 * Accumulates every byte fed to it in a growable buffer and computes the hash only when hash() is
 * called, over all bytes written so far. The buffer is not reset by hash(), so a later call covers
 * earlier input plus anything added since.
 */
package unnamed;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hasher;

import java.nio.ByteBuffer;

public final class BufferedHasher extends HasherBase {
    public final GrowableByteStream buffer;
    public final BufferingHashFunction function;

    public BufferedHasher(BufferingHashFunction function, int chunkSize) {
        this.function = function;
        this.buffer = new GrowableByteStream(chunkSize);
    }

    @Override // com.google.common.hash.Hasher
    public final HashCode hash() {
        GrowableByteStream buffer = this.buffer;
        // The backing array can be longer than the data, so only the first count bytes are hashed.
        byte[] array = buffer.byteArray();
        int count = buffer.count();
        return this.function.hashBytes(array, 0, count);
    }

    @Override // com.google.common.hash.Hasher
    public final Hasher putByte(byte b) {
        try {
            this.buffer.write(b);
            return this;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override // com.google.common.hash.Hasher
    public final Hasher putBytes(byte[] bytes, int off, int len) {
        try {
            this.buffer.write(bytes, off, len);
            return this;
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    @Override // com.google.common.hash.Hasher
    public final Hasher putBytes(ByteBuffer buffer) {
        this.buffer.writeBuffer(buffer);
        return this;
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Erasure makes this cast a no-op at run time, so the original throwable is thrown as is;
        // the return type only lets callers write throw.
        throw (T) thrown;
    }
}
