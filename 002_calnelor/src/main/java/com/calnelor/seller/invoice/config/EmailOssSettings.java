/*
 * Holds the protocol, access id, access key, bucket name and endpoint used to reach an
 * object-storage service, as a Spring bean whose fields are filled from email.oss.* properties.
 * Each @Value falls back to the text after its colon when the property is absent, so the bean
 * still starts with no email.oss configuration. The setters let callers replace any value after
 * injection.
 */
package com.calnelor.seller.invoice.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class EmailOssSettings {

    /**
     * protocol is kept apart from ossendpoint, whose default is a bare host name with no scheme.
     */
    @Value("${email.oss.protocol:http}")
    private String protocol;

    @Value("${email.oss.accessid:YOUR_ACCESS_ID}")
    private String accessid;

    @Value("${email.oss.accesskey:YOUR_ACCESS_KEY}")
    private String accesskey;

    @Value("${email.oss.bucketname:message-files}")
    private String bucketname;

    @Value("${email.oss.ossendpoint:oss-cn-hangzhou.aliyuncs.com}")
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

    @Override
    public String toString() {
        // Produces text like EmailOssSettings{protocol='http', accessid='…', accesskey='******',
        // …}. A null field prints as null, because StringBuffer.append writes the text null.
        final StringBuffer sb = new StringBuffer("EmailOssSettings{");
        sb.append("protocol='").append(protocol).append('\'');
        sb.append(", accessid='").append(accessid).append('\'');
        // the access key is masked so it never ends up in logs
        sb.append(", accesskey='").append("******").append('\'');
        sb.append(", bucketname='").append(bucketname).append('\'');
        sb.append(", ossendpoint='").append(ossendpoint).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
