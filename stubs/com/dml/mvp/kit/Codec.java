// Stands in for the MVP and network base library's Codec (com.dml.mvp), which no registry serves.
package com.dml.mvp.kit;

import android.util.Base64;

/**
 * Encodings used by the app's config download and event upload.
 */
public class Codec {

    public static class BASE64 {
        /** Decodes Base64 text; line breaks in the text are allowed. */
        public static byte[] decode(String text) {
            return Base64.decode(text, Base64.DEFAULT);
        }

        /** Encodes to Base64 text on one line. */
        public static String encodeToString(byte[] data) {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
