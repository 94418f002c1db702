/*
 * Pairs a pre-invoice id with a red notification flag, and is Serializable for Java serialization.
 */
package com.calnelor.seller.invoice.models.redNotificationModel;

import java.io.Serializable;

import lombok.Data;

@Data
public class RedNotificationStatus implements Serializable {
  private Long preInvoiceId;
  private Integer redNotificationFlag;
}
