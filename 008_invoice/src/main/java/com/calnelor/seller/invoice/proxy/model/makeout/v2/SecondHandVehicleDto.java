/*
 * Lombok data holder for second-hand vehicle invoice details, with no @JsonProperty names.
 */
package com.calnelor.seller.invoice.proxy.model.makeout.v2;

import lombok.Data;

@Data
public class SecondHandVehicleDto {
  /**
   * Nested object that holds the vehicle's seller details.
   */
  private SecondHandSellerDto secondHandSeller;
  private String licencePlateNo;
  private String registrationNo;
  private String secondHandVehicleType;
  private String secondHandVehicleNo;
  private String secondHandVehicleBrand;
  private String transferInDMW;
  private String sellerType;
  private TaxDto tax;
}
