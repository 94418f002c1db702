/*
 * Builds a compact random identifier. The 128 bits of a random UUID go into 16 bytes as two
 * big-endian longs, then into URL-safe Base64 without padding, giving 22 characters.
 */
package com.calnelor.seller.invoice.common.util;

import java.nio.ByteBuffer;
import java.util.Base64;
import java.util.UUID;

/**
 * 短UUID: a random UUID's 16 bytes in URL-safe Base64 without padding (22 characters).
 */
public final class UUIDUtils {

    private UUIDUtils() {
    }

    public static String shortUUID() {
        UUID uuid = UUID.randomUUID();
        ByteBuffer buffer = ByteBuffer.allocate(16);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        return Base64.getUrlEncoder().withoutPadding().encodeToString(buffer.array());
    }
}
