/*
 * Holds a second-hand seller's name, tax number, address and telephone as strings. With no
 * @JsonProperty, Jackson uses the Lombok accessor names as JSON keys.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class SecondHandSellerDto {

  @Getter @Setter
  private String secondHandSellerName;
  @Getter @Setter
  private String secondHandSellerTaxNo;
  @Getter @Setter
  private String secondHandSellerAddress;
  @Getter @Setter
  private String secondHandSellerTel;

}
