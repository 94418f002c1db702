/*
 * Converts objects to zlib-compressed JSON bytes and back. compress serializes through JsonUtils,
 * encodes the JSON as UTF-8 and deflates it. uncompress inflates the bytes and decodes them as
 * UTF-8, and the typed overload then parses that JSON into the given class. Both directions wrap
 * failures in RuntimeException and release the native zlib stream in finally.
 */
package com.calnelor.seller.invoice.utils;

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
        return JsonUtils.writeFastJsonToObject(json,clazz);
    }
    public static String uncompress(byte[] input) {
        Inflater decompress = new Inflater();
        decompress.setInput(input);
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length);) {
            byte[] buff = new byte[1024];
            while (!decompress.finished()) {
                int count = decompress.inflate(buff);
                // Stops the loop when nothing was produced and the inflater is waiting for more
                // input or a dictionary; without this check a truncated stream would spin forever.
                if (count == 0 && !decompress.finished() && (decompress.needsInput() || decompress.needsDictionary())) {
                    throw new DataFormatException("Incomplete compressed input");
                }
                baos.write(buff, 0, count);
            }
            return new String(baos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            logger.error("解压缩异常");
            throw new RuntimeException(e.getMessage());
        } finally {
            // end frees the native zlib memory on every path, including when an exception is
            // thrown.
            decompress.end();
        }
    }

    public static byte[] compress(Object object) {
        byte[] data = JsonUtils.writeObjectToFastJson(object).getBytes(Charset.forName("utf-8"));
        Deflater compress = new Deflater();
        compress.reset();
        compress.setInput(data);
        // finish marks the input as complete, so deflate eventually reports finished and the loop
        // ends.
        compress.finish();
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);) {
            byte[] buf = new byte[1024];
            while (!compress.finished()) {
                int i = compress.deflate(buf);
                bos.write(buf, 0, i);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            compress.end();
        }
    }
}
