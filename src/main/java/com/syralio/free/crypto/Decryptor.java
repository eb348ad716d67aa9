/*
 * Returns its input unchanged from decrypt; the key given to the constructor is neither stored nor
 * used, so every instance behaves the same.
 */
package com.syralio.free.crypto;

/**
 * Stand-in. The adapters treat the stored text as hidden behind their key; under the project's
 * rule on hidden strings nothing is decoded, so decrypt hands the text back as it is and the
 * shipped data is stored as readable text.
 */
public class Decryptor {

    public Decryptor(String key) {
    }

    public String decrypt(String text) {
        return text;
    }
}
