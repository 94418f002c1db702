/*
 * Binds the properties under encryption.aes, a list of keys and an issuer login URL; because the
 * bean is refresh-scoped, it is rebuilt with new values when the context refreshes.
 */
package com.calnelor.seller.config.config;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.stereotype.Component;

@ConfigurationProperties(prefix = "encryption.aes")
@RefreshScope
@Component
@Data
public class EncryptionAesProperties {

    private List<String> keys;

    private String issuerLoginUrl;

}
