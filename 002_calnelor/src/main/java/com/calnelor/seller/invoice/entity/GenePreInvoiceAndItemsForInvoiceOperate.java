/*
 * Groups a generated pre-invoice with its items, original sales details, sales details and
 * extension record, together with a separate old pre-invoice id. The fields are public and also
 * have getters and setters, so callers may use either form. The three lists start null rather than
 * empty, so readers must check for null before they iterate.
 */
package com.calnelor.seller.invoice.entity;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;

import java.util.List;

/*
用于生成preinvoice及其items信息
    * */
public class GenePreInvoiceAndItemsForInvoiceOperate {
    /**
     * The class itself does not link this id to genePreInvoice, and it holds whatever the caller
     * sets.
     */
    public Long oldPreId;
    public InvSellerPreInvoiceEntity genePreInvoice;
    /**
     * Null until set, so a getter called before the setter returns null, not an empty list.
     */
    public List<InvSellerPreInvoiceItemEntity> genePreInvoiceItems = null;
    public List<InvSellerPreOriginalSalesDetailEntity> genePreOriginalSalesDetails = null;
    public List<InvSellerPreSalesDetailEntity> genePreSalesDetails = null;

    /**
     * Has no initializer, so like the lists it is null until set.
     */
    public InvSellerPreInvoiceExtEntity genePreInvoiceExtInfo;

    public Long getOldPreId() {
        return oldPreId;
    }

    public void setOldPreId(Long oldPreId) {
        this.oldPreId = oldPreId;
    }

    public InvSellerPreInvoiceEntity getGenePreInvoice() {
        return genePreInvoice;
    }

    public void setGenePreInvoice(InvSellerPreInvoiceEntity genePreInvoice) {
        this.genePreInvoice = genePreInvoice;
    }

    public List<InvSellerPreInvoiceItemEntity> getGenePreInvoiceItems() {
        return genePreInvoiceItems;
    }

    /**
     * Stores the reference as passed, so later changes the caller makes to that list show through
     * the getter.
     */
    public void setGenePreInvoiceItems(List<InvSellerPreInvoiceItemEntity> genePreInvoiceItems) {
        this.genePreInvoiceItems = genePreInvoiceItems;
    }

    public List<InvSellerPreOriginalSalesDetailEntity> getGenePreOriginalSalesDetails() {
        return genePreOriginalSalesDetails;
    }

    public void setGenePreOriginalSalesDetails(List<InvSellerPreOriginalSalesDetailEntity> genePreOriginalSalesDetails) {
        this.genePreOriginalSalesDetails = genePreOriginalSalesDetails;
    }

    public List<InvSellerPreSalesDetailEntity> getGenePreSalesDetails() {
        return genePreSalesDetails;
    }

    public void setGenePreSalesDetails(List<InvSellerPreSalesDetailEntity> genePreSalesDetails) {
        this.genePreSalesDetails = genePreSalesDetails;
    }

    public InvSellerPreInvoiceExtEntity getGenePreInvoiceExtInfo() {
        return genePreInvoiceExtInfo;
    }

    public void setGenePreInvoiceExtInfo(InvSellerPreInvoiceExtEntity genePreInvoiceExtInfo) {
        this.genePreInvoiceExtInfo = genePreInvoiceExtInfo;
    }
}
