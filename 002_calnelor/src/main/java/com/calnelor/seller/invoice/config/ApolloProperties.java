/*
 * Exposes the logistics tracking query URL from configuration as a bean property with
 * Lombok-generated accessors.
 */
package com.calnelor.seller.invoice.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Data
public class ApolloProperties {

  @Value("${phoenix.logistics.track.queryUrl}")
  private String trackQueryUrl;

}
