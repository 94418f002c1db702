/*
 * Groups one bill header with its extended item list and the invoices tied to it, so the three can
 * travel together as one unit. The invoice list starts as an empty ArrayList, while the header and
 * item list start as null until set. Equality and hashing cover all three fields with null-safe
 * checks, and since List.equals and List.hashCode depend on element order, the same invoices in a
 * different order make two instances unequal.
 */
package com.calnelor.seller.invoice.listener.model;

import java.util.ArrayList;
import java.util.List;

public class RelationBillInvoiceInfo {

    private RelationBillMain billMain;

    /**
     * No default value, so callers must handle null here even though the invoice list is never
     * null unless set so.
     */
    private List<RelationBillItemExt> billItemList;

    /**
     * Starts empty so callers can add invoices straight away; a null passed to the setter replaces
     * it, and equals and hashCode still handle that case.
     */
    private List<InvoiceInfoBean> invoiceList = new ArrayList<>();

    public RelationBillMain getBillMain() {
        return billMain;
    }

    public List<RelationBillItemExt> getBillItemList() {
        return billItemList;
    }

    /**
     * Returns the live list, so additions through this reference change this object's equality and
     * hash.
     */
    public List<InvoiceInfoBean> getInvoiceList() {
        return invoiceList;
    }

    public void setBillMain(final RelationBillMain billMain) {
        this.billMain = billMain;
    }

    public void setBillItemList(final List<RelationBillItemExt> billItemList) {
        this.billItemList = billItemList;
    }

    public void setInvoiceList(final List<InvoiceInfoBean> invoiceList) {
        this.invoiceList = invoiceList;
    }

    /**
     * Falls through the three fields in order, billMain first, and stops at the first pair that is
     * not both null or equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RelationBillInvoiceInfo)) {
            return false;
        }
        final RelationBillInvoiceInfo other = (RelationBillInvoiceInfo) o;
        // The other object's canEqual must accept this one, which keeps the check symmetric if a
        // subclass narrows it.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object this$billMain = this.getBillMain();
        final Object other$billMain = other.getBillMain();
        Label_0065:
        {
            if (this$billMain == null) {
                if (other$billMain == null) {
                    break Label_0065;
                }
            } else if (this$billMain.equals(other$billMain)) {
                break Label_0065;
            }
            return false;
        }
        // The item lists are compared element by element, using each RelationBillItemExt's equals,
        // which also pulls in the parent item's comparison.
        final Object this$billItemList = this.getBillItemList();
        final Object other$billItemList = other.getBillItemList();
        Label_0102:
        {
            if (this$billItemList == null) {
                if (other$billItemList == null) {
                    break Label_0102;
                }
            } else if (this$billItemList.equals(other$billItemList)) {
                break Label_0102;
            }
            return false;
        }
        final Object this$invoiceList = this.getInvoiceList();
        final Object other$invoiceList = other.getInvoiceList();
        if (this$invoiceList == null) {
            if (other$invoiceList == null) {
                return true;
            }
        } else if (this$invoiceList.equals(other$invoiceList)) {
            return true;
        }
        return false;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RelationBillInvoiceInfo;
    }

    @Override
    public int hashCode() {
        // PRIME goes unused; each field folds in as result * 59 plus its hash or 43 for null, so
        // with all three null the result is 1 → 102 → 6061 → 357642.
        final int PRIME = 59;
        int result = 1;
        final Object $billMain = this.getBillMain();
        result = result * 59 + (($billMain == null) ? 43 : $billMain.hashCode());
        final Object $billItemList = this.getBillItemList();
        result = result * 59 + (($billItemList == null) ? 43 : $billItemList.hashCode());
        final Object $invoiceList = this.getInvoiceList();
        result = result * 59 + (($invoiceList == null) ? 43 : $invoiceList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, so each bill item shows only its
        // invoice item list.
        return "RelationBillInvoiceInfo(billMain=" + this.getBillMain() + ", billItemList=" + this.getBillItemList() + ", invoiceList=" + this.getInvoiceList() + ")";
    }
}
