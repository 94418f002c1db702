/*
 * Stand-in for the maker's configuration behind @EnableOss: the OSSSettings (phoenix.oss.*), OssUtil and
 * MinioUtil beans over the local store, and the controller serving its download links.
 */
package com.calnelor.phoenix.oss;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.core.env.Environment;

@Import(OssFileController.class)
public class OssConfiguration {

    @Bean
    @ConfigurationProperties(prefix = "phoenix.oss")
    public OSSSettings ossSettings() {
        return new OSSSettings();
    }

    @Bean
    public OssUtil ossUtil(OSSSettings ossSettings, Environment environment) {
        String baseUrl = ossSettings.getBaseUrl() != null ? ossSettings.getBaseUrl()
                : "http://localhost:" + environment.getProperty("server.port", "8080");
        LocalOssStore.configure(ossSettings.getLocalPath(), baseUrl);
        return new OssUtil();
    }

    @Bean
    public MinioUtil minioUtil(OssUtil ossUtil) {
        return new MinioUtil();
    }
}
