/*
 * Declares the invoice-to-config-request mapping for MapStruct, renaming billType to salesbillType
 * and letting same-named properties map directly.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;

@Mapper(componentModel = "spring")
public interface SystemConfigMapper {

  @Mapping(source = "billType", target = "salesbillType")
  ConfigRequestModel invoiceToConfigRequest(InvSellerInvoiceEntity entity);
}
