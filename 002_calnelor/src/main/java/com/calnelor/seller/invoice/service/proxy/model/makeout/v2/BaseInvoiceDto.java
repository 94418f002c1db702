/*
 * Mutable data holder for one invoice request, grouping nested DTOs for operator, purchaser,
 * seller, amounts, control flags, vehicle data and detail lines; Lombok @Data generates its
 * accessors.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import java.util.List;
import lombok.Data;

@Data
public class BaseInvoiceDto {
  private String pid;
  private String invoiceType;
  private OperatorDto operator;
  private PurchaserDto purchaser;
  private SellerDto seller;
  private InvoiceAmountDto invoiceAmount;
  private RedInfoDto redInfo;
  private String remark;
  private String saleListItemName;
  private InvoiceControlDto control;
  private VehicleDto vehicle;
  private SecondHandVehicleDto secondHandVehicle;
  /**
   * No size or null rule is enforced on this list here.
   */
  private List<InvoiceDetailDto> details;
  private String specialInvoiceKind;

}
