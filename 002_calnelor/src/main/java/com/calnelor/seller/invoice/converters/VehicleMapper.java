/*
 * Declares a Spring-registered MapStruct mapping from Vehicle to the vehicle-info entity.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.models.entity.Vehicle;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

@Mapper(componentModel = "spring")
public interface VehicleMapper {

  /**
   * Only these two properties change names; the rest map by matching name.
   */
  @Mappings({
      @Mapping(source = "sellerNo", target = "storeNo"),
      @Mapping(source = "purchaserId", target = "identificationId")
  })
  InvSellerInvoiceVehicleInfoEntity toEntity(Vehicle vehicle);

}
