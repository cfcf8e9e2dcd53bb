/*
 * Reads a byte stream fully into memory and decodes it once at the end, and encodes a string as
 * UTF-8 into a file. Both methods close the stream they use, also when an exception is thrown.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a stream whole into a string and writes a string to a file (UTF-8).
 */
public class FileUtils {

    /**
     * Reads the stream to its end with the given charset and closes it.
     */
    public static String readToString(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Bytes are collected in 8 KB reads and decoded only after the end, so a multi-byte
            // character split between two reads still decodes correctly.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } finally {
            in.close();
        }
    }

    public static void writeToFile(File file, String text) throws IOException {
        // FileOutputStream without an append flag truncates an existing file, so the text replaces
        // any earlier content.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }
}
