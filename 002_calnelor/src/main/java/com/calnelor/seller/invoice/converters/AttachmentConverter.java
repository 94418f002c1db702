/*
 * MapStruct mapper that converts in both directions between client file info and the invoice
 * attachment entity, using the shared GlobalConfig.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.MsFileInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentEntity;

import org.mapstruct.Mapper;

@Mapper(config = GlobalConfig.class)
public interface AttachmentConverter {

    InvSellerInvoiceAttachmentEntity convert(MsFileInfo msFileInfo);

    MsFileInfo convert(InvSellerInvoiceAttachmentEntity invSellerInvoiceAttachmentEntity);

}
