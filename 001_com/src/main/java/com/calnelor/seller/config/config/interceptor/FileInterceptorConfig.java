/*
 * Registers the user info interceptor only for paths under /api/v1/config, so other paths get no
 * token check and no trace id header.
 */
package com.calnelor.seller.config.config.interceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class FileInterceptorConfig implements WebMvcConfigurer {

	@Autowired
	private AppUserInfoInterceptor appUserInfoInterceptor;

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
    registry.addInterceptor(appUserInfoInterceptor)
            .addPathPatterns("/api/v1/config/**");
	}
}
