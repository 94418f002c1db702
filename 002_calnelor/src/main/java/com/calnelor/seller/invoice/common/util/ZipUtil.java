/*
 * Turns objects into zlib-deflated JSON bytes and back. compress serialises the object with
 * JsonUtils, encodes the JSON as UTF-8 and deflates it. uncompress inflates the bytes and decodes
 * them as UTF-8, and the typed overload then parses the JSON into the given class. Each method
 * creates its own Inflater or Deflater and ends it in finally, so native resources are released
 * even when it fails. Errors surface as RuntimeException.
 */
package com.calnelor.seller.invoice.common.util;

import com.calnelor.xplatframework.utils.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipUtil {
    private static final Logger logger = LoggerFactory.getLogger(ZipUtil.class);

    public static <T> T uncompress(byte[] input, Class<T> clazz) {
        String json = uncompress(input);

        return JsonUtils.writeFastJsonToObject(json, clazz);
    }

    public static String uncompress(byte[] input) {
        Inflater inflater = new Inflater();
        inflater.setInput(input);
        try {
            // The input length is only an initial capacity, and the stream grows as the inflated
            // data exceeds it.
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream(input.length)){
                byte[] buff = new byte[1024];
                while (!inflater.finished()) {
                    int count = inflater.inflate(buff);
                    // A zero-byte step that is unfinished and waiting for more input or a
                    // dictionary means nothing more can be produced, and without this check the
                    // loop would spin forever.
                    if (count == 0 && !inflater.finished() && (inflater.needsInput() || inflater.needsDictionary())) {
                        throw new DataFormatException("Incomplete compressed input");
                    }
                    bos.write(buff, 0, count);
                }
                return new String(bos.toByteArray(), "UTF-8");
            }
        } catch (Exception e) {
            logger.error("解压缩异常");
            // Rethrows with only the cause's message, so the cause itself is not attached.
            throw new RuntimeException(e.getMessage());
        } finally {
            inflater.end();
        }
    }

    public static byte[] compress(Object object) {
        byte[] data = JsonUtils.writeObjectToFastJson(object).getBytes(Charset.forName("utf-8"));
        Deflater compress = new Deflater();
        compress.reset();
        compress.setInput(data);
        // finish marks the input as complete so that deflate writes the trailer and finished()
        // eventually turns true, which the loop below relies on to end.
        compress.finish();
        try {
            try (ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length)){
                byte[] buf = new byte[1024];
                while (!compress.finished()) {
                    int i = compress.deflate(buf);
                    bos.write(buf, 0, i);
                }
                return bos.toByteArray();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            compress.end();
        }
    }
}
