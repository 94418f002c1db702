/*
 * Adds a list of simple invoice items to a bill item, linking one bill line to the invoice lines
 * drawn from it. The list starts empty, and equality and hashing first apply the parent's rules
 * and then compare this list. The string form prints only the list, not the inherited fields.
 */
package com.calnelor.seller.invoice.listener.model;

import java.util.ArrayList;
import java.util.List;

public class RelationBillItemExt extends RelationBillItem {

    /**
     * Begins as an empty ArrayList; the setter may replace it with null, which equals and hashCode
     * allow.
     */
    private List<RelationSimpleInvoiceItem> invoiceItemList = new ArrayList<>();

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RelationBillItemExt)) {
            return false;
        }
        final RelationBillItemExt other = (RelationBillItemExt) o;
        // Run before super.equals so a plain RelationBillItem on the other side is rejected even
        // if the parent's own check would accept it.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // Passing the original argument lets the parent compare its inherited fields under its own
        // rules.
        if (!super.equals(o)) {
            return false;
        }
        final Object this$invoiceItemList = this.getInvoiceItemList();
        final Object other$invoiceItemList = other.getInvoiceItemList();
        if (this$invoiceItemList == null) {
            if (other$invoiceItemList == null) {
                return true;
            }
        } else if (this$invoiceItemList.equals(other$invoiceItemList)) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof RelationBillItemExt;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeds the hash with the parent's value so inherited fields count, then folds in the list
        // as result * 59 plus its hash, or 43 when null.
        int result = super.hashCode();
        final Object $invoiceItemList = this.getInvoiceItemList();
        result = result * 59 + (($invoiceItemList == null) ? 43 : $invoiceItemList.hashCode());
        return result;
    }

    public List<RelationSimpleInvoiceItem> getInvoiceItemList() {
        return invoiceItemList;
    }

    public void setInvoiceItemList(final List<RelationSimpleInvoiceItem> invoiceItemList) {
        this.invoiceItemList = invoiceItemList;
    }

    @Override
    public String toString() {
        // Only the invoice item list appears here, so two items that differ in inherited fields
        // can print the same.
        return "RelationBillItemExt(invoiceItemList=" + this.getInvoiceItemList() + ")";
    }
}
