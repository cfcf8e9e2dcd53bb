/*
 * Base codec that caches the subclass's computed bytes behind a weak reference, so memory pressure
 * can drop them without losing access.
 */
package unnamed;

import java.lang.ref.WeakReference;

abstract class WeakBlob extends ByteCodec {

    /**
     * Shared reference that starts out null, so the first getBytes call on each instance computes
     * the bytes.
     */
    private static final WeakReference<byte[]> EMPTY_REF = new WeakReference<>(null);

    private WeakReference<byte[]> cachedBytes = EMPTY_REF;

    WeakBlob(byte[] encoded) {
        super(encoded);
    }

    // Recomputes the bytes when the weakly held copy has been collected.
    @Override
    byte[] getBytes() {
        // Locking keeps the check and store together, so concurrent callers don't compute twice.
        synchronized (this) {
            byte[] bytes = cachedBytes.get();
            if (bytes == null) {
                bytes = computeBytes();
                cachedBytes = new WeakReference<>(bytes);
            }
            return bytes;
        }
    }

    protected abstract byte[] computeBytes();

}
