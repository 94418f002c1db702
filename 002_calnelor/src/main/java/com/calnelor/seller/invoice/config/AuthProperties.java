/*
 * Exposes the authorization group ids from configuration as one string property with Lombok
 * accessors.
 */
package com.calnelor.seller.invoice.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class AuthProperties {

  @Value("${authorization.group.ids}")
  private String authorizationGroupIds;

}
