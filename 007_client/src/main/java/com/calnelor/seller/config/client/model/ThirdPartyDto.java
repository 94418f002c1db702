/*
 * Holds one third party's settings: app credentials, callback URLs and the encoding type for H5
 * links, with accessors from Lombok.
 */
package com.calnelor.seller.config.client.model;

import lombok.Data;

@Data
public class ThirdPartyDto {
    private Long id;
    private String thirdPartyCode;
    private Integer domain;
    private String appId;
    private String appSecret;
    private String h5Secret;
    private String invoiceCallbackUrl;
    private String operationCallbackUrl;
    private String h5LinkEncodingType;
}
