/*
 * Declares the contract for three configuration updates, each keyed to its own request type
 * (operator, ConfigTtitleRequest and company name) and each returning a raw framework Response
 * with no declared result type.
 */
package com.calnelor.seller.config.services;

import com.calnelor.seller.config.client.model.ConfigCompanyNameRequest;
import com.calnelor.seller.config.client.model.ConfigOperatorRequest;
import com.calnelor.seller.config.client.model.ConfigTtitleRequest;
import com.calnelor.xplatframework.model.Response;

public interface ConfigService {

    Response updateConfigOperator(ConfigOperatorRequest configOperatorRequest);

    Response updateConfigTtitle(ConfigTtitleRequest configOperatorRequest);

    Response updateConfigCompanyName(ConfigCompanyNameRequest configCompanyNameRequest);
}
