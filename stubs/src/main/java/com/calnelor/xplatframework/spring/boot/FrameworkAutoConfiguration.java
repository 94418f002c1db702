/*
 * Stand-in for the auto-configuration of the maker's framework libraries (listed in
 * META-INF/spring.factories): the UserInfoHolder, SqsService, MonitorFacade and TransactionService, the
 * start of the global message listeners, the @XlogMethod aspect, the environment of ApplicationUtil
 * (FrameworkRabbitAutoConfiguration adds the RabbitMQ pieces), and the plain RestTemplate "restTemplate"
 * that services without their own inject.
 */
package com.calnelor.xplatframework.spring.boot;

import com.calnelor.apollo.janus.standalone.sdk.GlobalMessageListenerStarter;
import com.calnelor.monitor.sdk.MonitorFacade;
import com.calnelor.xlog.core.utils.ApplicationUtil;
import com.calnelor.xlog.springboot.xlogmethod.XlogMethodAspect;
import com.calnelor.xplat.aws.sqs.SqsService;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.transaction.TransactionService;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.core.env.Environment;
import org.springframework.web.client.RestTemplate;

public class FrameworkAutoConfiguration {

    @Bean
    public XlogMethodAspect xlogMethodAspect(Environment environment) {
        ApplicationUtil.setEnvironment(environment);
        return new XlogMethodAspect();
    }

    @Bean
    public GlobalMessageListenerStarter globalMessageListenerStarter() {
        return new GlobalMessageListenerStarter();
    }

    @Bean
    @ConditionalOnMissingBean
    public UserInfoHolder<UserInfo> userInfoHolder() {
        return new UserInfoHolder<>();
    }

    @Bean
    @ConditionalOnMissingBean
    public MonitorFacade monitorFacade() {
        return new MonitorFacade();
    }

    @Bean
    @ConditionalOnMissingBean
    public TransactionService transactionService() {
        return new TransactionService();
    }

    @Bean
    @ConditionalOnMissingBean
    public SqsService sqsService() {
        return new SqsService();
    }

    @Bean
    @ConditionalOnMissingBean(name = "restTemplate")
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
