/*
 * Lombok holder of a primitive boolean file flag (accessor isFile), a source URL and a relative
 * path.
 */
package com.calnelor.seller.invoice.models.entity;

import lombok.Data;

@Data
public class ZipContentInfo {

    private boolean file;

    private String sourceUrl;

    private String relativePath;
}
