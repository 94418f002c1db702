/*
 * Stand-in for the xxl-job part of the maker's framework auto-configuration (listed in
 * META-INF/spring.factories): the xxl-job executor on xxl-job-core (FrameworkXxlJobExecutor), which
 * registers every @XxlJob method of the program and runs it when asked. Settings: xxl.job.admin.addresses,
 * xxl.job.executor.appname (default: spring.application.name), xxl.job.executor.port (0 or less: the
 * first free port from 9999), xxl.job.accessToken, xxl.job.executor.logpath.
 */
package com.calnelor.xplatframework.spring.boot;

import com.xxl.job.core.executor.XxlJobExecutor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;

@ConditionalOnClass(XxlJobExecutor.class)
@ConditionalOnProperty(name = "xxl.job.executor.enabled", havingValue = "true", matchIfMissing = true)
public class FrameworkXxlJobAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(XxlJobExecutor.class)
    public FrameworkXxlJobExecutor xxlJobExecutor(
            @Value("${xxl.job.admin.addresses:}") String adminAddresses,
            @Value("${xxl.job.executor.appname:${spring.application.name:xxl-job-executor}}") String appname,
            @Value("${xxl.job.executor.port:0}") int port,
            @Value("${xxl.job.accessToken:}") String accessToken,
            @Value("${xxl.job.executor.logpath:${java.io.tmpdir}/xxl-job/jobhandler}") String logPath,
            @Value("${xxl.job.executor.logretentiondays:30}") int logRetentionDays) {
        FrameworkXxlJobExecutor executor = new FrameworkXxlJobExecutor();
        executor.setAdminAddresses(adminAddresses);
        executor.setAppname(appname);
        executor.setPort(port);
        executor.setAccessToken(accessToken);
        executor.setLogPath(logPath);
        executor.setLogRetentionDays(logRetentionDays);
        return executor;
    }
}
