/*
 * A serializable value object that carries everything needed to print one invoice on paper: header
 * fields, seller, purchaser, operator, amount totals, extra rows and item lines, grouped into
 * nested static classes. Lombok generates the getters, setters, equals, hashCode, toString and
 * both constructors for the outer and every nested class. Every field starts null, so any part a
 * caller does not set stays null.
 */
package com.calnelor.seller.invoice.models;

import com.calnelor.taxware.contract.allelectric.message.V2BatchPostInvoiceMessage;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AllElectricPaperPrintForClientVo implements Serializable {

    private String serialNo = null;
    private Boolean saleListFlag = null;
    private String invoiceType = null;
    private String remark = null;
    private String invoiceStyleType = null;
    private String redNotificationNo = null;
    private String qInvoiceNo = null;
    private String qCheckPlatform = null;
    /**
     * Lombok still generates getInvoiceNo and setInvoiceNo for this capitalised name, the same
     * accessors a lowercase field would get.
     */
    private String InvoiceNo = null;
    private String InvoiceCode = null;
    private String InvoiceDate = null;
    private String resultQueueName = null;

    private Seller seller = null;
    private Purchaser purchaser = null;
    private Operator operator = null;
    private InvoiceAmount invoiceAmount = null;
    /**
     * Reuses the Extra type from the V2BatchPostInvoiceMessage request, held as a list of inner
     * lists.
     */
    private List<List<V2BatchPostInvoiceMessage.Request.PreInvoice.Extra>> extra = null;

    private List<Detail> detailList = null;


    /**
     * Each nested class implements Serializable too, since Java serialization of the outer object
     * would otherwise fail when it reaches a non-null nested value.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Detail implements Serializable {
        private Integer detailType = null;
        private BigDecimal detailAmount = null;
        private BigDecimal quantity = null;
        private BigDecimal unitPrice = null;
        private BigDecimal taxAmount = null;
        private String productionName = null;
        private String specification = null;
        private String unitName = null;
        private BigDecimal taxRate = null;
        private String taxClassCode = null;
        private String taxIncentivesType = null;
    }

    /**
     * The three totals are plain stored values; nothing here computes them or checks them against
     * the detail lines.
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class InvoiceAmount implements Serializable {
        private BigDecimal amountWithoutTax = null;
        private BigDecimal amountWithTax = null;
        private BigDecimal taxAmount = null;

    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Operator implements Serializable {
        private String drawerName = null;
        private String cashierName = null;
        private String checkerName = null;

    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Purchaser implements Serializable {
        private String purchaserName = null;
        private String purchaserTaxCode = null;
        private String purchaserAddress = null;
        private String purchaserTelNo = null;
        private String purchaserBank = null;
        private String purchaserBankAccount = null;
    }

    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class Seller implements Serializable {
        private String sellerName = null;
        private String sellerTaxCode = null;
        private String sellerAddress = null;
        private String sellerTelNo = null;
        private String sellerBank = null;
        private String sellerBankAccount = null;
    }
}
