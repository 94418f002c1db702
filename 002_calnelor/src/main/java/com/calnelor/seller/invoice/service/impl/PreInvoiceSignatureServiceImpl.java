/*
 * Recomputes the signature of each given pre-invoice and writes all of them back in one batch
 * update. For each entity a new entity is built that holds only the id and the new signature, so
 * the batch carries no other fields. Null or empty input returns without touching the database.
 */
package com.calnelor.seller.invoice.service.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.common.util.InvoiceSignatureUtil;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.PreInvoiceSignatureService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class PreInvoiceSignatureServiceImpl implements PreInvoiceSignatureService {

    @Autowired
    private InvSellerPreInvoiceDaoExt preInvoiceDaoExt;

    @Override
    public void updatePreInvoiceSignature(List<InvSellerPreInvoiceEntity> entityList) {
        if (CollectionUtils.isEmpty(entityList)) {
            return;
        }
        List<InvSellerPreInvoiceEntity> list = Lists.newArrayList();
        entityList.forEach(entity -> {
            InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
            updateEntity.setId(entity.getId());
            // The signature is computed from the full incoming entity, so its fields must already
            // hold the values that are to be signed.
            updateEntity.setInvoiceSignature(InvoiceSignatureUtil.signature(entity));
            list.add(updateEntity);
        });
        preInvoiceDaoExt.updatePreInvoiceSignature(list);
    }
}
