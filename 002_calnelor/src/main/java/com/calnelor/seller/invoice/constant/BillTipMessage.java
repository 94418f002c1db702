/*
 * String.format templates for bill tips; each %s is filled in order, invoice number before code.
 */
package com.calnelor.seller.invoice.constant;

public class BillTipMessage {
    /**
     * 删除发票号码，删除发票
     */
    public static final String deleteSellerInvoiceMessage = "对销项发票号码[%s], 代码[%s]进行了删除操作。";

    /**
     * 状态之后需要加 处理中
     */
    public static final String OPT_PROCESSING = "%s处理中。";

}
