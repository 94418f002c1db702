package com.calnelor.seller.config.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Reply of the certificate service to a certificate request: code TXWR000000 on success, with the certificate.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class GenerateCertificateResponse extends CommonResponse {
    private CertificateResult result;
}
