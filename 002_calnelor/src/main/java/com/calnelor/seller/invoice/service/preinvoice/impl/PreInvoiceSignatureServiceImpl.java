/*
 * Recomputes the invoice signature for a batch of pre-invoices and saves all of them with one DAO
 * call, sending only id, signature and seller group id for each row.
 */
package com.calnelor.seller.invoice.service.preinvoice.impl;

import com.google.common.collect.Lists;
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceSignatureService;
import com.calnelor.seller.invoice.utils.InvoiceSignatureUtil;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * 功能描述: 预制发票签名实现类
 */
@Service
public class PreInvoiceSignatureServiceImpl implements PreInvoiceSignatureService {
    @Autowired
    private InvSellerPreInvoiceDaoExt preInvoiceDaoExt;

    @Override
    public void updatePreInvoiceSignature(List<InvSellerPreInvoiceEntity> entityList) {
        // A null or empty list returns without calling the DAO.
        if (CollectionUtils.isEmpty(entityList)) {
            return;
        }
        List<InvSellerPreInvoiceEntity> list = Lists.newArrayList();
        entityList.forEach(entity -> {
            // The signature is computed from the full source entity, but the update entity carries
            // only id, the new signature and seller group id, so no other column of the source is
            // passed on.
            InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
            updateEntity.setId(entity.getId());
            updateEntity.setInvoiceSignature(InvoiceSignatureUtil.signature(entity));
            updateEntity.setSellerGroupId(entity.getSellerGroupId());
            list.add(updateEntity);
        });
        // Every row goes to the DAO in a single call.
        preInvoiceDaoExt.updatePreInvoiceSignature(list);
    }
}
