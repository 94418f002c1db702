/*
 * Two string fields; Lombok @Data generates accessors, equals, hashCode and toString.
 */
package com.calnelor.seller.config.models;

import lombok.Data;

@Data
public class CertificateResult {
    /**
     * 签名url
     */
    private String signatureUrl;
    /**
     * 有效期
     */
    private String certValidity;
}
