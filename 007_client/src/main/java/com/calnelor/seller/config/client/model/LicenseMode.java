package com.calnelor.seller.config.client.model;

import lombok.Data;

/**
 * 激活码授权模式: one element of the device gateway's licence-key reply (ActiveModel.licenseKeyList)
 */
@Data
public class LicenseMode {

    // the members are guessed from the query (license-key/query?terminalUns=): a terminal and its key
    private String terminalUn;

    private String licenseKey;
}
