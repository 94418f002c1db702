/*
 * MapStruct mapper contract, registered as a Spring bean, that turns a list of invoice quota
 * entities into client-facing models.
 */
package com.calnelor.seller.config.converters;

import com.calnelor.seller.config.client.model.TaxInvoiceQuotaInfoModel;
import com.calnelor.seller.config.repository.model.TaxInvoiceQuotaInfoEntity;

import java.util.List;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface TaxInvoiceQuotaInfoConverter {

    List<TaxInvoiceQuotaInfoModel> convert(List<TaxInvoiceQuotaInfoEntity> invoiceQuotaInfoEntity);
}
