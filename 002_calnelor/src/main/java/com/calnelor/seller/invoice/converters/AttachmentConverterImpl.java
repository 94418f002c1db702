/*
 * Hand-written implementation of the attachment mapper, registered as a Spring bean. Each
 * direction copies the base URL, directory, origin name and upload name. It also carries the file
 * size, which is a number on MsFileInfo but text on the entity. A null source always yields null.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.MsFileInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceAttachmentEntity;

import org.springframework.stereotype.Component;

@Component
public class AttachmentConverterImpl implements AttachmentConverter {
    @Override
    public InvSellerInvoiceAttachmentEntity convert(MsFileInfo info) {
        if (info == null) {
            return null;
        }
        InvSellerInvoiceAttachmentEntity invSellerInvoiceAttachmentEntity = new InvSellerInvoiceAttachmentEntity();
        invSellerInvoiceAttachmentEntity.setFileBaseUrl(info.getFileBaseUrl());
        invSellerInvoiceAttachmentEntity.setFileDirectory(info.getFileDirectory());
        invSellerInvoiceAttachmentEntity.setOriginFileName(info.getOriginFileName());
        invSellerInvoiceAttachmentEntity.setUploadFileName(info.getUploadFileName());
        // The numeric size becomes decimal text, for example 2048 is stored as "2048". A null size
        // stays null.
        invSellerInvoiceAttachmentEntity.setFileSize((info.getFileSize() != null ? String.valueOf(info.getFileSize()) : null));
        return invSellerInvoiceAttachmentEntity;
    }

    @Override
    public MsFileInfo convert(InvSellerInvoiceAttachmentEntity entity) {
        if (entity == null) {
            return null;
        }
        MsFileInfo msFileInfo = new MsFileInfo();
        msFileInfo.setFileBaseUrl(entity.getFileBaseUrl());
        msFileInfo.setFileDirectory(entity.getFileDirectory());
        msFileInfo.setOriginFileName(entity.getOriginFileName());
        msFileInfo.setUploadFileName(entity.getUploadFileName());
        // Long.valueOf throws NumberFormatException when the stored text is not a whole number,
        // for example "2 KB" or a blank string.
        msFileInfo.setFileSize((entity.getFileSize() != null ? Long.valueOf(entity.getFileSize()) : null));
        return msFileInfo;
    }
}
