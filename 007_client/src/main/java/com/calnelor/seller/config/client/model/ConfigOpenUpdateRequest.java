/*
 * Serializable request that holds a config id, name and mail rule; Lombok @Data generates its
 * accessors.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class ConfigOpenUpdateRequest implements Serializable {

  private Long configId;

  private String configName;

  private InvoiceSendMailRule invoiceSendMailRule; //推送邮箱配置

}
