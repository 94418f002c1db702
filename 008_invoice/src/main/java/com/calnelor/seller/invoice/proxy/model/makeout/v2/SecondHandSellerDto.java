/*
 * Lombok data holder for the seller of a second-hand vehicle: name, tax number, address and
 * telephone.
 */
package com.calnelor.seller.invoice.proxy.model.makeout.v2;

import lombok.Data;

@Data
public class SecondHandSellerDto {
  private String secondHandSellerName;
  private String secondHandSellerTaxNo;
  private String secondHandSellerAddress;
  private String secondHandSellerTel;
}
