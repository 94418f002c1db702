/*
 * Creates the pub-sub MCFactory from the pubsub-ops connection properties, but only when
 * pubsub-ops.open is true.
 */
package com.calnelor.seller.invoice.config;

import com.calnelor.janus.pubsub.sdk.MCFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * pub-sub 配置
 */
@Configuration
public class PubSubConfig {

    private static final Logger logger = LoggerFactory.getLogger(PubSubConfig.class);

    /**
     * The address, port and credentials have no defaults, so they must resolve at startup even
     * when pub-sub is switched off.
     */
    @Value("${pubsub-ops.opsAddress}")
    private String opsAddress;
    @Value("${pubsub-ops.port}")
    private int port;
    @Value("${pubsub-ops.userName}")
    private String userName;
    @Value("${pubsub-ops.password}")
    private String password;
    /**
     * Defaults to false, so without the property no factory is created.
     */
    @Value("${pubsub-ops.open:false}")
    private boolean pubSubOpen;


    @Bean
    public MCFactory mcFactory() {
        // When the switch is off the method returns null, so Spring holds no usable MCFactory and
        // any code that injects it must treat it as optional.
        MCFactory mcFactory = null;
        if (pubSubOpen) {
            logger.info("PubSub登录");
            mcFactory = MCFactory.getInstance(userName, password, opsAddress, port);
        }
        return mcFactory;
    }

}
