/*
 * Ignores the parts passed to its constructor; toString returns the same fixed string for every
 * instance.
 */
package com.syralio.free.crypto;

/**
 * Stand-in. The adapters hide their key in these longs; under the project's rule on hidden
 * strings nothing is decoded here, and toString gives an empty key.
 */
public class EncodedKey {

    public EncodedKey(long[] parts) {
    }

    @Override
    public String toString() {
        return "";
    }
}
