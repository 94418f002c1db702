package com.calnelor.seller.app;

import com.ctrip.framework.apollo.spring.annotation.EnableApolloConfig;
import com.calnelor.phoenix.bill.web.config.BillFoxConfiguration;
import com.calnelor.phoenix.config.web.config.ConfigFoxConfiguration;
import com.calnelor.phoenix.taxcode.web.config.TaxcodeFoxConfiguration;
import com.calnelor.seller.invoice.app.config.SpringFoxConfiguration;
import com.calnelor.xplatframework.spring.annotations.EnablePassUserInfoToMicroService;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.hystrix.EnableHystrix;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.FilterType;

/**
 * Without the DataSource auto-configuration the app starts with no JDBC settings. The scan covers
 * every com.calnelor package, which would pick up the bill, invoice, taxcode and config modules'
 * Fox configurations; those four are filtered out, so their Swagger setups are not registered and
 * only SellerFoxConfiguration defines dockets.
 */
@EnableAutoConfiguration(exclude = DataSourceAutoConfiguration.class)
@SpringBootApplication
@ComponentScan(value = "com.calnelor",excludeFilters = {
        @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE,value = BillFoxConfiguration.class),
        @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE,value = SpringFoxConfiguration.class),
        @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE,value = TaxcodeFoxConfiguration.class),
        @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE,value = ConfigFoxConfiguration.class)
})
@EnableFeignClients("com.calnelor")
@EnableApolloConfig
@EnableConfigurationProperties
@EnableHystrix
@EnablePassUserInfoToMicroService
@EnableDiscoveryClient
public class SellerAppService {

	public static void main(String[] args) {
		SpringApplication.run(SellerAppService.class, args);
	}
}
