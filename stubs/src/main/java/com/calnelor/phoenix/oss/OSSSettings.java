/*
 * Stand-in for the maker's file storage settings com.calnelor.phoenix.oss.OSSSettings (properties
 * phoenix.oss.*): the cloud account fields the callers read, plus where the local store keeps files
 * (local-path) and the address its download links start with (base-url).
 */
package com.calnelor.phoenix.oss;

import lombok.Data;

@Data
public class OSSSettings {
    private String accessId = "";
    private String accessKey = "";
    private String ossEndpoint = "localhost";
    private String protocol = "http";
    private String bucketName = "seller";
    private Boolean enable = false;
    private String localPath = System.getProperty("java.io.tmpdir") + "/phoenix-oss";
    private String baseUrl;
}
