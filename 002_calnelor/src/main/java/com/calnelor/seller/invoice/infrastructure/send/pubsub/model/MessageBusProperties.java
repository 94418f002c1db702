/*
 * Carries five identifying values for a message-bus message, built through Lombok's builder or
 * constructors, and turns them into a string map.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import com.google.common.collect.Maps;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class MessageBusProperties {
  private String businessNo;
  private String transNo;
  private String tenantId;
  private String sellerTaxNo;
  private String type;

  /**
   * Builds a new HashMap on each call, keyed by field name; unset fields go in as null values.
   */
  public Map<String, String> getProperties() {
    Map<String, String> properties = Maps.newHashMap();
    properties.put("businessNo", businessNo);
    properties.put("transNo", transNo);
    properties.put("tenantId", tenantId);
    properties.put("type", type);
    properties.put("sellerTaxNo", sellerTaxNo);
    return properties;
  }
}
