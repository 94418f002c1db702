/*
 * Maps seller invoice data to and from the split models. One method turns a client bill item into
 * a split BillItem and sends its sixteen deduction, discount and prepay amounts through a named
 * BigDecimal helper with a zero default. The other builds a new pre-invoice entity from a split
 * result and a rule id, in a pending, unlocked, non-red starting state.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.model.PreInvoiceMain;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.invoice.constant.enums.BillSystemOrigin;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PurchaserTypeEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;

import java.util.Date;
import java.util.Optional;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * The qualifiers below pick the amount conversion from BigDecimalMapper. The imports list lets the
 * java(...) expressions name these enums, Date and Optional without package prefixes.
 */
@Mapper(
    config = GlobalConfig.class,
    uses = {BigDecimalMapper.class},
    imports = {
        Date.class,
        PreInvoiceStatusEnum.class,
        PreInvoiceLockFlag.class,
        InvoiceHCFlag.class,
        BillSystemOrigin.class,
        Optional.class,
        TaxInvoiceSource.class,
        PurchaserTypeEnum.class
    }
)
public interface SplitConverter {

    // Unlisted fields map by matching name. Only these sixteen amounts go through the helper
    // chosen by the qualifier pair BigDecimalHelper and String_convertToZeroOrBigDecimal.
    @Mappings({
        // When a source amount is null, the defaultValue "0" is used instead, so each listed
        // amount comes out as zero rather than null.
        @Mapping(target = "deductions", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "discountTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "discountWithoutTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "discountWithTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "innerDiscountTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "innerDiscountWithoutTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "innerDiscountWithTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "innerPrepayAmountTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "innerPrepayAmountWithoutTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "innerPrepayAmountWithTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "outterDiscountTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "outterDiscountWithoutTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "outterDiscountWithTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "outterPrepayAmountTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "outterPrepayAmountWithoutTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0"),
        @Mapping(target = "outterPrepayAmountWithTax", qualifiedByName = {"BigDecimalHelper", "String_convertToZeroOrBigDecimal"}, defaultValue = "0")
    })
    BillItem convert(com.calnelor.seller.invoice.client.model.BillItem item);


    // The two parameters are separate sources: preInvoiceMain fields map by name, ruleId comes
    // from the second argument, and outBatchNo takes preInvoiceMain.batchNo. systemOrigType is 1
    // only when the IMPORT origin value equals the main's systemOrig, and 0 otherwise. A null tax
    // invoice source falls back to TAX_CONTROL and a null purchaser type to ENTERPRISE.
    @Mappings({
        // The invoice code and number start as empty strings, not null. The split invoice type
        // fills invoiceKind and invoiceType is left unset. createTime and updateTime each call new
        // Date() on their own, so they can differ slightly.
        @Mapping(target = "invoiceCode", constant = ""),
        @Mapping(target = "invoiceNo", constant = ""),
        @Mapping(target = "invoiceType", ignore = true),
        @Mapping(target = "invoiceKind", source = "preInvoiceMain.invoiceType"),
        @Mapping(target = "status", expression = "java(PreInvoiceStatusEnum.PENDING_INVOICE.getValue())"),
        @Mapping(target = "lockFlag", expression = "java(PreInvoiceLockFlag.NONE.value())"),
        @Mapping(target = "redFlag", expression = "java(InvoiceHCFlag.NORMAL.value())"),
        @Mapping(target = "createTime", expression = "java(new Date())"),
        @Mapping(target = "updateTime", expression = "java(new Date())"),
        @Mapping(target = "ruleId", source = "ruleId"),
        @Mapping(target = "outBatchNo", source = "preInvoiceMain.batchNo"),
        @Mapping(target = "systemOrigType", expression = "java(BillSystemOrigin.IMPORT.value().equals(preInvoiceMain.getSystemOrig()) ? 1 : 0)"),
        @Mapping(target = "taxInvoiceSource", expression = "java(Optional.ofNullable(preInvoiceMain.getTaxInvoiceSource()).orElse(TaxInvoiceSource.TAX_CONTROL.getValue()))"),
        @Mapping(target = "purchaserType", expression = "java(Optional.ofNullable(preInvoiceMain.getPurchaserType()).orElse(PurchaserTypeEnum.ENTERPRISE.getValue()))")
    })
    InvSellerPreInvoiceEntity convertSplitPreInvoice(PreInvoiceMain preInvoiceMain, String ruleId);
}
