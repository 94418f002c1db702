/*
 * Spring configuration that supplies the IDGenerator bean named idGenerator. That bean is either a
 * LocalGeneratorImpl or an XidGeneratorImpl wrapping the Snowflake long-ID generator from
 * IdGeneratorService, and the method that builds it logs which one was created.
 */
package com.calnelor.seller.config.config.xid;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.generator.impl.LocalGeneratorImpl;
import com.calnelor.phoenix.generator.impl.XidGeneratorImpl;
import com.xfrcpls.xcomponent.xid.domain.model.IdGeneratorType;
import com.xfrcpls.xcomponent.xid.domain.service.IdGeneratorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

@Configuration
public class XidConfiguration {

    private static final Logger log = LoggerFactory.getLogger(XidConfiguration.class);
    
    /** 如果注册xid服务失败，则回退使用默认生成ID逻辑 */
    @Bean("idGenerator")
    @ConditionalOnMissingBean(IdGeneratorService.class)
    public IDGenerator localGeneratorImpl() {
    	IDGenerator result = new LocalGeneratorImpl();
    	log.info("##### ID生成器使用本地实例: {}", result);
    	return result;
    }
    
    @Bean("idGenerator")
    @Primary
    @ConditionalOnProperty(name = "xid.enabled", havingValue = "true")
    public IDGenerator xidGenerator(IdGeneratorService idGeneratorService) {
    	IDGenerator result = new XidGeneratorImpl(idGeneratorService.getLongIdGenerator(IdGeneratorType.Snowflake));
    	log.info("##### ID生成器使用xid实例: {}", result);
    	return result;
    }
    
}
