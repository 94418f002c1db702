package com.calnelor.bizorder.settings.config.rabbit;

import com.calnelor.bizorder.utils.RabbitConstant;

import org.springframework.amqp.core.Declarables;
import org.springframework.amqp.core.FanoutExchange;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The fanout exchanges that the settings services publish their change notices to through
 * SettingsRabbitmqService.sendByFanoutExchange. The broker refuses a message to an exchange nobody
 * declared, so they are declared here; the services that follow the changes bind their queues.
 */
@Configuration
public class SettingsRabbitmqConfig {

	@Bean
	public Declarables settingsChangeExchanges() {
		return new Declarables(
				new FanoutExchange(RabbitConstant.DIVISION_EXCHANGE),
				new FanoutExchange(RabbitConstant.COMPANY_EXCHANGE),
				new FanoutExchange(RabbitConstant.RULE_EXCHANGE),
				new FanoutExchange(RabbitConstant.BIZORDER_SCHEMA_EXCHANGE),
				new FanoutExchange(RabbitConstant.QUERY_INDEX_EXCHANGE));
	}
}
