/*
 * Binds MinIO object-storage settings from the phoenix.oss properties into a Spring component with
 * getters and setters: protocol, access key, secret key, bucket name and endpoint. None of the
 * placeholders has a default, so startup fails if any property is missing. toString renders the
 * settings for logging.
 */
package com.calnelor.seller.invoice.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EmailMinoSettings {

    @Value("${phoenix.oss.minio-protocol}")
    private String protocol;

    /**
     * Receives minio-access-key; the matching secret key goes into accesskey below.
     */
    @Value("${phoenix.oss.minio-access-key}")
    private String accessid;

    @Value("${phoenix.oss.minio-secret-key}")
    private String accesskey;

    @Value("${phoenix.oss.minio-bucket-name}")
    private String bucketname;

    @Value("${phoenix.oss.minio-endpoint}")
    private String ossendpoint;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getAccessid() {
        return accessid;
    }

    public void setAccessid(String accessid) {
        this.accessid = accessid;
    }

    public String getAccesskey() {
        return accesskey;
    }

    public void setAccesskey(String accesskey) {
        this.accesskey = accesskey;
    }

    public String getBucketname() {
        return bucketname;
    }

    public void setBucketname(String bucketname) {
        this.bucketname = bucketname;
    }

    public String getOssendpoint() {
        return ossendpoint;
    }

    public void setOssendpoint(String ossendpoint) {
        this.ossendpoint = ossendpoint;
    }

    /**
     * The output masks accesskey.
     */
    @Override
    public String toString() {
        // The label in the output reads EmailOssSettings rather than the class name, so searches
        // in logs need that text.
        final StringBuffer sb = new StringBuffer("EmailOssSettings{");
        sb.append("protocol='").append(protocol).append('\'');
        // The access key id is printed in full; only the secret value is replaced.
        sb.append(", accessid='").append(accessid).append('\'');
        sb.append(", accesskey='").append("******").append('\'');
        sb.append(", bucketname='").append(bucketname).append('\'');
        sb.append(", ossendpoint='").append(ossendpoint).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
