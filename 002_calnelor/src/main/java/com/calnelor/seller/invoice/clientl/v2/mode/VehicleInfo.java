/*
 * VehicleDto's vehicle data plus a TaxInfo. Through callSuper, equality, hash code and toString
 * include the inherited fields.
 */
package com.calnelor.seller.invoice.clientl.v2.mode;

import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.VehicleDto;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 机动车信息, 税收分类信息为 taxInfo
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class VehicleInfo extends VehicleDto {

    private TaxInfo taxInfo;
}
