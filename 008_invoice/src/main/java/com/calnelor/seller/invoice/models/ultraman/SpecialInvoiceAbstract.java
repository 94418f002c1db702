/*
 * Base bean carrying sourceItemId and sourceId. Both subclasses shown override the sourceId
 * accessors with their own field, so sourceItemId is what they actually share from here.
 */
package com.calnelor.seller.invoice.models.ultraman;

public class SpecialInvoiceAbstract {
    private String sourceItemId;
    private String sourceId;

    public String getSourceItemId() {
        return sourceItemId;
    }

    public void setSourceItemId(String sourceItemId) {
        this.sourceItemId = sourceItemId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

}
