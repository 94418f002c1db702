/*
 * Binds alert and timing settings from properties into public fields, with Lombok generating
 * accessors. Only dingding.url has no default, so startup fails if it is missing; every other
 * field falls back to the default shown.
 */
package com.calnelor.bizorder.settings.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration("settings-dingDingConfig")
@Data
public class DingDingConfig {
	@Value("${dingding.url}")
	public String salesBillDingUrl;

	@Value("${dingding.tag:seller-config-settings服务}")
	public String tag;

	@Value("${spring.profiles.active:dev}")
	public String env;

	@Value("${userContext.enable:false}")
	public Boolean userContextEnable;

	@Value("${interface.warningMaxTime:1000}")
	public Long warningMaxTime;

	@Value("${interface.warningMaxTime.enable:true}")
	public Boolean warningMaxTimeEnable;
}
