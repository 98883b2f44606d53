/*
 * Unpacks a whole gzip payload held in memory into a string.
 */
package lib.util.gzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class GzipUtil {

    /** The gzip-compressed bytes unpacked to UTF-8 text; throws IOException when they are not gzip. */
    public static String unCompress2String(byte[] bytes) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4 KB chunks until read signals the end of the stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decodes only after every byte is in, so a multi-byte character split across two
            // chunks stays whole.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
