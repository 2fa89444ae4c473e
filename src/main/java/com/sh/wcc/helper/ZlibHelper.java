/*
 * Compresses and inflates whole byte arrays in one pass with java.util.zip's Deflater and
 * Inflater, each made per call and released with end() to free its native memory. compress hands
 * over all the input and then drains output 4 KB at a time. decompress loops until the stream's
 * end marker.
 */
package com.sh.wcc.helper;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib (RFC 1950) compression of whole byte arrays, as the config payload and the uploaded event
 * data use it.
 */
public class ZlibHelper {

    public static byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        // The output starts at half the input size, at least 64 bytes, and grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length / 2));
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }

    /** Throws DataFormatException when data is not a complete zlib stream. */
    public static byte[] decompress(byte[] data) throws DataFormatException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // Starts at four times the input size.
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, data.length * 4));
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // When the data stops before the end marker, inflate returns 0 and asks for more
                // input, so without this check the loop would never end.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new DataFormatException("Incomplete zlib data");
                }
                out.write(buffer, 0, count);
            }
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }
}
