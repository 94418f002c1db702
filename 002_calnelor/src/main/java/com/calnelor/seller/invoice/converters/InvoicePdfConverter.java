/*
 * Turns a stored seller invoice and its line items into the nested AutoPdf* objects used to render
 * a PDF invoice, with MapStruct generating the implementation at build time. convertPdfInvoice
 * reuses one InvoiceInfo as the source for its amount, operator, purchaser, seller and control
 * sub-objects, and the sibling methods here build those sub-objects. convertPdfDetailInfo does the
 * same for one item, splitting it into production, amount and tax parts. templateVersion travels
 * as @Context, so it reaches convertPdfControlInfo without being treated as a mapping source.
 * convert produces the InvoiceInfo that convertPdfInvoice consumes.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.pdf.AutoPdfControlInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoice;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoiceAmountInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoiceDetailAmountInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoiceDetailInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfOperatorInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfProductionInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfPurchaserInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfSellerInfo;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfTaxInfo;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import java.util.Optional;

import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;

/**
 * BigDecimalMapper supplies the qualified BigDecimal_convertToString method, and the imports let
 * the expression strings below refer to Optional, String and InvoiceType without full names.
 */
@Mapper(
    config = GlobalConfig.class,
    uses = { BigDecimalMapper.class }
    , imports = {Optional.class, String.class, InvoiceType.class}
)
public interface InvoicePdfConverter {


    @Mappings({
            // The qualifiedByName pair must match the names declared on BigDecimalMapper, or
            // MapStruct fails while generating code; the three amounts are formatted as strings by
            // that helper.
            @Mapping(target = "amountWithTax",  qualifiedByName = { "BigDecimalHelper", "BigDecimal_convertToString"}),
            @Mapping(target = "amountWithoutTax",  qualifiedByName = { "BigDecimalHelper", "BigDecimal_convertToString"}),
            @Mapping(target = "taxAmount",  qualifiedByName = { "BigDecimalHelper", "BigDecimal_convertToString"}),
    })
    AutoPdfInvoiceAmountInfo convertPdfInvoiceAmountInfo(InvoiceInfo invoiceInfo);

    // Only invoiceName needs an explicit source, taken from invoicerName; other target properties
    // are matched by name.
    @Mapping(target = "invoiceName", source = "invoicerName")
    AutoPdfOperatorInfo convertPdfOperatorInfo(InvoiceInfo invoiceInfo);

    @Mappings({
            @Mapping(target = "purchaserBank", source = "purchaserBankName"),
            @Mapping(target = "purchaserTaxCode", source = "purchaserTaxNo"),
            @Mapping(target = "purchaserTelNo", source = "purchaserTel")
    })
    AutoPdfPurchaserInfo convertPdfPurchaserInfo(InvoiceInfo invoiceInfo);


    @Mappings({
            @Mapping(target = "sellerBank", source = "sellerBankName"),
            @Mapping(target = "sellerTaxCode", source = "sellerTaxNo"),
            @Mapping(target = "sellerTelNo", source = "sellerTel")
    })
    AutoPdfSellerInfo convertPdfSellerInfo(InvoiceInfo invoiceInfo);

    @Mappings({
            // templateVersion is copied from the context argument; productOil becomes "true" only
            // when specialInvoiceFlag is "2", and null or any other value gives "false";
            // invalidFlag is true when status is 0.
            @Mapping(target = "templateVersion",   expression = "java(templateVersion)"),
            @Mapping(target = "productOil", expression = "java(Optional.ofNullable(invoiceInfo.getSpecialInvoiceFlag()).filter(r -> \"2\".equals(r)).map(r -> \"true\").orElse(\"false\"))"),
            @Mapping(target = "invalidFlag", expression = "java(0 == invoiceInfo.getStatus())")
    })
    AutoPdfControlInfo convertPdfControlInfo(InvoiceInfo invoiceInfo, @Context String templateVersion);


    @Mappings({
            // Passing the whole invoiceInfo as source for a nested target makes MapStruct pick the
            // method above whose return type matches. checkCode is left null when invoiceType
            // equals InvoiceType.SPECIAL.value(), otherwise copied. invoiceDate comes from the
            // separate String parameter.
            @Mapping(target = "invoiceAmount",     source = "invoiceInfo"),
            @Mapping(target = "operator",          source = "invoiceInfo"),
            @Mapping(target = "purchaser",         source = "invoiceInfo"),
            @Mapping(target = "seller",            source = "invoiceInfo"),
            @Mapping(target = "control",           source = "invoiceInfo"),
            @Mapping(target = "checkCode",   expression = "java(InvoiceType.SPECIAL.value().equals(invoiceInfo.getInvoiceType()) ? null : invoiceInfo.getCheckCode())"),
            @Mapping(target = "invoiceDate",       source = "invoiceDate")
    })
    AutoPdfInvoice convertPdfInvoice(InvoiceInfo invoiceInfo, String invoiceDate, @Context String templateVersion);


    @Mappings({
            // The same item feeds all three parts, each built by the matching method below.
            @Mapping(target = "production",      source = "item"),
            @Mapping(target = "amount",          source = "item"),
            @Mapping(target = "tax",             source = "item")
    })
    AutoPdfInvoiceDetailInfo convertPdfDetailInfo(InvSellerInvoiceItemEntity item);

    @Mappings({
            // These three properties are renamed; everything else in the production part maps by
            // name.
            @Mapping(target = "productionName", source = "cargoName"),
            @Mapping(target = "specification",  source = "itemSpec"),
            @Mapping(target = "unitName",       source = "quantityUnit")
    })
    AutoPdfProductionInfo convertPdfProductionInfo(InvSellerInvoiceItemEntity item);


    @Mappings({
            // quantity and unitPrice go through the same string formatting as the money amounts.
            @Mapping(target = "amountWithoutTax", qualifiedByName = { "BigDecimalHelper", "BigDecimal_convertToString"}),
            @Mapping(target = "taxAmount",        qualifiedByName = { "BigDecimalHelper", "BigDecimal_convertToString"}),
            @Mapping(target = "quantity",         qualifiedByName = { "BigDecimalHelper", "BigDecimal_convertToString"}),
            @Mapping(target = "unitPrice",        qualifiedByName = { "BigDecimalHelper", "BigDecimal_convertToString"}),
    })
    AutoPdfInvoiceDetailAmountInfo convertPdfDetailAmountInfo(InvSellerInvoiceItemEntity item);


    @Mappings({
            // preferentialTax is "true" only when taxPre is "1"; null or any other value yields
            // "false".
            @Mapping(target = "preferentialTax",        expression = "java(String.valueOf(\"1\".equals(item.getTaxPre())))"),
            @Mapping(target = "taxPolicy",        source = "taxPreCon")
    })
    AutoPdfTaxInfo convertPdfTaxInfo(InvSellerInvoiceItemEntity item);


    // There are no explicit mappings, so entity fields reach InvoiceInfo only where the names
    // match under GlobalConfig.
    InvoiceInfo convert(InvSellerInvoiceEntity invoiceEntity);

}
