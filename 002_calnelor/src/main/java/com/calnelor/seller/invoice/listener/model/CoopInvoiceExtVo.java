/*
 * Bundles one invoice's header, line items, relation records, sales bills and reconciliation
 * relations into one serializable body. Lombok @Data generates the accessors, equals and hashCode,
 * while the hand-written toString lists all five fields.
 */
package com.calnelor.seller.invoice.listener.model;

import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CoopInvoiceExtVo  implements Serializable {

    private InvSellerInvoiceVo invoiceMain;

    private List<RelationList> relationList;

    private List<InvSellerInvoiceItemEntity> invoiceDetails;

    private List<SalesBillVo> salesBills;

    private List<ReconRelation> reconRelationList;

    @Override
    public String toString() {
        return "CoopInvoiceExtVo(invoiceMain=" + this.invoiceMain + ", relationList=" + this.relationList + ", invoiceDetails=" + this.invoiceDetails + ", salesBills=" + this.salesBills + ", reconRelationList=" + this.reconRelationList + ")";
    }
}
