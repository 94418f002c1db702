/*
 * Object key prefix that places MinIO objects under the collaborative/ folder.
 */
package com.calnelor.seller.invoice.constant;

public interface MinioConstant {
    public static final String MINO_PREFIX = "collaborative/";
}
