/*
 * Describes a second-hand vehicle with plate, registration, type, number and brand strings, plus a
 * nested seller and tax object. Every field starts null, and equals and hashCode take the nested
 * objects into account.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode
@ToString
public class SecondHandVehicleDto {

    /**
     * Null until set, so a vehicle may carry no seller details.
     */
    @Getter
    @Setter
    private SecondHandSellerDto secondHandSeller;

    @Getter
    @Setter
    private String licencePlateNo;

    @Getter
    @Setter
    private String registrationNo;

    @Getter
    @Setter
    private String secondHandVehicleType;

    @Getter
    @Setter
    private String secondHandVehicleNo;

    @Getter
    @Setter
    private String secondHandVehicleBrand;

    @Getter
    @Setter
    private String transferInDMW;

    @Getter
    @Setter
    private String sellerType;

    @Getter
    @Setter
    private TaxDto tax;

}
