/*
 * Converts the client's make-out invoice request, whose amounts arrive as strings, into the v2
 * issue request. It also converts vehicle and item data between entities and DTOs, and turns
 * red-letter confirmation data plus the posted pre-invoice into an invoice result message.
 * MapStruct generates the implementation. convertMakeOutInvoiceRequest is the top entry: for
 * nested properties the generated code can reuse the per-type methods declared here, selected by
 * source and target types. The @AfterMapping hook then post-processes the finished request. Every
 * amount string goes through the same rule: it is parsed with NumberUtils.isCreatable and becomes
 * BigDecimal.ZERO when it cannot be parsed. The red-issue result is built from two sources, and
 * its seller, buyer, amount and red-letter parts are delegated to the smaller methods at the end
 * of the interface.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.invoice.client.model.SellerPreInvoiceVehicleInfo;
import com.calnelor.seller.invoice.constant.enums.InvoiceItemType;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.models.GuoXinExtraInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.service.proxy.model.RestMakeOutInvoiceRequest;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestDiscountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceControlInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceDetailAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceDetailInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPreInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestProductionInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPurchaserInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestSellerInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestTaxInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestVehicleInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.DiscountAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceControlDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceDetailAmountDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.InvoiceDetailDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.PreInvoiceDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.ProductionDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.PurchaserDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RedInfoDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RestIssueInvoiceRequest;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.SellerDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.TaxDto;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.VehicleDto;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.taxware.contract.allelectric.message.InvoiceResultMessage;
import com.calnelor.taxware.contract.allelectric.message.V2BatchPostInvoiceMessage;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.VehicleInfo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * The imports list lets the java(...) expression strings below refer to these classes by simple
 * name in the generated code; shared mapping policy comes from GlobalConfig.
 */
@Mapper(
    config = GlobalConfig.class, imports = {Optional.class, StringUtils.class, NumberUtils.class, RoundingMode.class,
    DateUtil.class, Boolean.class, CollectionUtils.class,
    InvoiceType.class, Date.class, InvoiceItemType.class}
)
public interface IssueRequestConverter {

    // Only the three renamed properties are listed; all other ProductionDto properties are copied
    // from same-named properties of RestProductionInfo.
    @Mappings({
        @Mapping(target = "productionName",
            source = "cargoName"),
        @Mapping(target = "specification",
            source = "itemSpec"),
        @Mapping(target = "unitName",
            source = "quantityUnit")
    })
    ProductionDto convertRestProductionInfo(RestProductionInfo productionInfo);

    // Each amount is parsed only when NumberUtils.isCreatable accepts the string, so "12.50"
    // becomes 12.50 while null, "" or "abc" become BigDecimal.ZERO instead of throwing. The source
    // getter getTaxDedunction feeds taxDeduction. Because empty input turns into zero here, the
    // after-mapping step treats a blank quantity exactly like a literal zero.
    @Mappings({
        @Mapping(target = "unitPrice", expression = "java( NumberUtils.isCreatable(detailAmount.getUnitPrice()) ? new BigDecimal( detailAmount.getUnitPrice() ) : BigDecimal.ZERO )"),
        @Mapping(target = "quantity", expression = "java( NumberUtils.isCreatable(detailAmount.getQuantity()) ? new BigDecimal( detailAmount.getQuantity() ) : BigDecimal.ZERO )"),
        @Mapping(target = "amountWithoutTax", expression = "java( NumberUtils.isCreatable(detailAmount.getAmountWithoutTax()) ? new BigDecimal( detailAmount.getAmountWithoutTax() ) : BigDecimal.ZERO )"),
        @Mapping(target = "amountWithTax", expression = "java( NumberUtils.isCreatable(detailAmount.getAmountWithTax()) ? new BigDecimal( detailAmount.getAmountWithTax() ) : BigDecimal.ZERO )"),
        @Mapping(target = "taxDeduction", expression = "java( NumberUtils.isCreatable(detailAmount.getTaxDedunction()) ? new BigDecimal( detailAmount.getTaxDedunction() ) : BigDecimal.ZERO )"),
        @Mapping(target = "taxAmount", expression = "java( NumberUtils.isCreatable(detailAmount.getTaxAmount()) ? new BigDecimal( detailAmount.getTaxAmount() ) : BigDecimal.ZERO )")
    })
    InvoiceDetailAmountDto convertRestInvoiceDetailAmountInfo(RestInvoiceDetailAmountInfo detailAmount);

    // The discount amounts follow the same parse-or-zero rule as the detail amounts, so a missing
    // discount tax yields 0 rather than null.
    @Mappings({
        @Mapping(target = "discountTax", expression = "java( NumberUtils.isCreatable(discountAmount.getDiscountTax()) ? new BigDecimal( discountAmount.getDiscountTax() ) : BigDecimal.ZERO )"),
        @Mapping(target = "discountWithoutTax", expression = "java( NumberUtils.isCreatable(discountAmount.getDiscountWithoutTax()) ? new BigDecimal( discountAmount.getDiscountWithoutTax() ) : BigDecimal.ZERO )"),
        @Mapping(target = "discountWithTax", expression = "java( NumberUtils.isCreatable(discountAmount.getDiscountWithTax()) ? new BigDecimal( discountAmount.getDiscountWithTax() ) : BigDecimal.ZERO )"),
    })
    DiscountAmountDto convertDiscountAmountDto(RestDiscountInfo discountAmount);

    // This overload shares its name with the discount converter; MapStruct tells the two apart by
    // the RestTaxInfo parameter and TaxDto result type when it maps the detail's tax property.
    @Mappings({
        @Mapping(target = "taxCodeVersion",
            source = "goodsNoVer"),
        @Mapping(target = "taxCode",
            source = "goodsTaxNo"),
        @Mapping(target = "preferentialTax",
            source = "taxPre"),
        @Mapping(target = "taxPolicy",
            source = "taxPreCon")
    })
    TaxDto convertDiscountAmountDto(RestTaxInfo taxInfo);

    // Each renamed nested property is converted by the sibling method whose parameter and result
    // types match: productInfo by convertRestProductionInfo, amountInfo by
    // convertRestInvoiceDetailAmountInfo, discountInfo by the RestDiscountInfo overload, and
    // taxInfo by the RestTaxInfo overload.
    @Mappings({
        @Mapping(target = "production",
            source = "productInfo"),
        @Mapping(target = "detailAmount",
            source = "amountInfo"),
        @Mapping(target = "discountAmount",
            source = "discountInfo"),
        @Mapping(target = "tax",
            source = "taxInfo"),
    })
    InvoiceDetailDto convertRestPreInvoiceInfo(RestInvoiceDetailInfo invoiceDetailInfo);

    // Invoice-level totals use the same parse-or-zero rule, so an unparsable total becomes 0 on
    // the request rather than failing the conversion.
    @Mappings({
        @Mapping(target = "amountWithTax",
            expression = "java( NumberUtils.isCreatable(restInvoiceAmountInfo.getAmountWithTax()) ? new BigDecimal( restInvoiceAmountInfo.getAmountWithTax() ) : BigDecimal.ZERO )"),
        @Mapping(target = "amountWithoutTax",
            expression = "java( NumberUtils.isCreatable(restInvoiceAmountInfo.getAmountWithoutTax()) ? new BigDecimal( restInvoiceAmountInfo.getAmountWithoutTax() ) : BigDecimal.ZERO )"),
        @Mapping(target = "taxAmount",
            expression = "java( NumberUtils.isCreatable(restInvoiceAmountInfo.getTaxAmount()) ? new BigDecimal( restInvoiceAmountInfo.getTaxAmount() ) : BigDecimal.ZERO )")
    })
    InvoiceAmountDto convertRestInvoiceAmountInfo(RestInvoiceAmountInfo restInvoiceAmountInfo);

    // RestRedInfo and RestVehicleInfo map to their DTOs purely by matching property names.
    RedInfoDto convertRedInfoDto(RestRedInfo redInfo);

    VehicleDto convertRestVehicleInfo(RestVehicleInfo vehicleInfo);

    // saleList is true only when saleListFileFlag is exactly "1"; null, "0" or any other text
    // gives false. hidingPriceQuantity is the negation of displayPriceQuantity, so displaying
    // prices means not hiding them.
    @Mappings({
        @Mapping(target = "saleList",
            expression = "java(StringUtils.equals(control.getSaleListFileFlag(), \"1\"))"),
        @Mapping(target = "hidingPriceQuantity",
            expression = "java(!control.isDisplayPriceQuantity())")
    })
    InvoiceControlDto convertRestInvoiceControlInfo(RestInvoiceControlInfo control);

    // Purchaser fields are renamed from the REST names to the DTO names; properties not listed are
    // copied by name.
    @Mappings({
        @Mapping(target = "purchaserTaxCode",
            source = "purchaserTaxNo"),
        @Mapping(target = "purchaserTelNo",
            source = "purchaserTel"),
        @Mapping(target = "purchaserBank",
            source = "purchaserBankName")
    })
    PurchaserDto convertRestPurchaserInfo(RestPurchaserInfo purchaserInfo);


    // Seller renames mirror the purchaser ones: tel, tax number and bank name move to the DTO's
    // sellerTelNo, sellerTaxCode and sellerBank.
    @Mappings({
        @Mapping(target = "sellerTelNo",
            source = "sellerTel"),
        @Mapping(target = "sellerTaxCode",
            source = "sellerTaxNo"),
        @Mapping(target = "sellerBank",
            source = "sellerBankName")
    })
    SellerDto convertRestSellerInfo(RestSellerInfo sellerInfo);

    // specialInvoiceKind is read from the nested control.specialInvoiceFlag and translated by the
    // named method below rather than copied. amountInfo and vehicleInfo reach their DTOs through
    // convertRestInvoiceAmountInfo and convertRestVehicleInfo.
    @Mappings({
        @Mapping(target = "invoiceAmount",
            source = "amountInfo"),
        @Mapping(target = "saleListItemName",
            source = "listGoodsName"),
        @Mapping(target = "specialInvoiceKind",
            source = "restPreInvoiceInfo.control.specialInvoiceFlag",
            qualifiedByName = "SpecialInvoiceFlag_to_InvoiceItemTypeCode"),
        @Mapping(target = "vehicle",
            source = "vehicleInfo")
    })
    PreInvoiceDto convertRestPreInvoiceInfo(RestPreInvoiceInfo restPreInvoiceInfo);


    // Compares the flag as text against each SpecialInvoiceFlagEnum value: OIL maps to the NORMAL
    // item type, TOLL to TRANSPORT, VEHICLE to VEHICLE_SEPCIAL and MINERALS to MINERALS_SEPCIAL. A
    // flag matching none of them, including a null flag (String.valueOf turns it into "null"),
    // yields an empty string.
    @Named("SpecialInvoiceFlag_to_InvoiceItemTypeCode")
    default String specialInvoiceFlagToInvoiceItemTypeCode(Integer specialInvoiceFlag) {
        String specialInvoiceFlagStr = String.valueOf(specialInvoiceFlag);
        if (StringUtils.equals(SpecialInvoiceFlagEnum.OIL.getValue(), specialInvoiceFlagStr)) {
            return InvoiceItemType.NORMAL.value();
        }
        if (StringUtils.equals(SpecialInvoiceFlagEnum.TOLL.getValue(), specialInvoiceFlagStr)) {
            return InvoiceItemType.TRANSPORT.value();
        }
        if (StringUtils.equals(SpecialInvoiceFlagEnum.VEHICLE.getValue(), specialInvoiceFlagStr)) {
            return InvoiceItemType.VEHICLE_SEPCIAL.value();
        }
        if (StringUtils.equals(SpecialInvoiceFlagEnum.MINERALS.getValue(), specialInvoiceFlagStr)) {
            return InvoiceItemType.MINERALS_SEPCIAL.value();
        }
        return StringUtils.EMPTY;
    }

    // Top-level entry; once every property has been mapped, the generated implementation calls the
    // @AfterMapping convert method on the new request.
    RestIssueInvoiceRequest convertMakeOutInvoiceRequest(RestMakeOutInvoiceRequest makeOutInvoiceRequest);

    // Runs on the fully mapped request. It dereferences preInvoiceList, each entry's details and
    // control, and each detail's detailAmount without null checks, so all of these must be
    // present.
    @AfterMapping
    default void convert(@MappingTarget RestIssueInvoiceRequest request) {
        request.getPreInvoiceList().forEach(r -> {
            // Only vehicle-type invoices get the fixed layout version string on their control
            // block; other invoice types are left unchanged.
            if (StringUtils.equals(InvoiceType.VEHICLE.value(), r.getInvoiceType())) {
                r.getControl().setVehicleLayoutVersion("2021");
            }
            // quantity and unit price are only kept when both are present and non-zero
            r.getDetails().forEach(item -> {
                // Quantity and unit price are cleared together even if only one of them fails the
                // check. For example, quantity "3" with unit price "" is first parsed to 3 and 0,
                // and both then become null. The line amounts are left as they were.
                if (null == item.getDetailAmount().getQuantity() || item.getDetailAmount().getQuantity().compareTo(BigDecimal.ZERO) == 0
                    || null == item.getDetailAmount().getUnitPrice() || item.getDetailAmount().getUnitPrice().compareTo(BigDecimal.ZERO) == 0) {
                    item.getDetailAmount().setQuantity(null);
                    item.getDetailAmount().setUnitPrice(null);
                }
            });
        });
    }

    // Renames entity vehicle fields to the REST names; this is the reverse of the renames in
    // convertVehicleDto.
    @Mappings({
        @Mapping(target = "purchaserId",
            source = "identificationId"),
        @Mapping(target = "importCertificationNo",
            source = "importCertificateNo"),
        @Mapping(target = "taxPaidProofNo",
            source = "taxPaidProof")
    })
    RestVehicleInfo convertVehicleEntity(InvSellerPreInvoiceVehicleInfoEntity vehicleInfoEntity);

    // Combines the DTO's vehicle properties with the ids and paper draw date passed in.
    // purchaseTaxInfo is always set to an empty string, whatever the DTO holds.
    @Mappings({
        @Mapping(target = "identificationId",
            source = "vehicleDto.purchaserId"),
        @Mapping(target = "importCertificateNo",
            source = "vehicleDto.importCertificationNo"),
        @Mapping(target = "taxPaidProof",
            source = "vehicleDto.taxPaidProofNo"),
        @Mapping(target = "invoiceId",
            source = "invoiceId"),
        @Mapping(target = "sellerGroupId",
            source = "sellerGroupId"),
        @Mapping(target = "purchaseTaxInfo",
            expression = "java(StringUtils.EMPTY)"),
        @Mapping(target = "paperDrawDate",
            source = "paperDrawDate")
    })
    InvSellerInvoiceVehicleInfoEntity convertVehicleDto(VehicleDto vehicleDto, Long invoiceId, Long sellerGroupId, Date paperDrawDate);

    // Maps the outgoing-invoice VehicleInfo to the vehicle entity by property name, with invoiceId
    // and sellerGroupId supplied as extra sources.
    InvSellerInvoiceVehicleInfoEntity convertVehicleInfo(VehicleInfo vehicleInfo, Long invoiceId, Long sellerGroupId);

    // Builds the single item row for a vehicle invoice: rowNum and quantity are fixed at 1 and
    // unitPrice equals the invoice's amount without tax, so a net amount of 100000 gives one row
    // of 1 × 100000. Tax code, rate and version come from the vehicle's tax block. Both timestamps
    // are set to the current time. preInvoiceId is parsed from the string pid with Long.parseLong,
    // which throws when pid is null or not an integer.
    @Mappings({
        @Mapping(target = "invoiceNo",
            source = "restInvoiceInfo.invoiceNo"),
        @Mapping(target = "invoiceCode",
            source = "restInvoiceInfo.invoiceCode"),
        @Mapping(target = "goodsTaxNo",
            source = "restInvoiceInfo.vehicle.tax.taxCode"),
        @Mapping(target = "quantity",
            constant = "1"),
        @Mapping(target = "taxRate",
            source = "restInvoiceInfo.vehicle.tax.taxRate"),
        @Mapping(target = "unitPrice",
            source = "restInvoiceInfo.amountInfo.amountWithoutTax"),
        @Mapping(target = "amountWithoutTax",
            source = "restInvoiceInfo.amountInfo.amountWithoutTax"),
        @Mapping(target = "amountWithTax",
            source = "restInvoiceInfo.amountInfo.amountWithTax"),
        @Mapping(target = "taxAmount",
            source = "restInvoiceInfo.amountInfo.taxAmount"),
        @Mapping(target = "goodsNoVer",
            source = "restInvoiceInfo.vehicle.tax.taxCodeVersion"),
        @Mapping(target = "createTime",
            expression = "java(new Date())"),
        @Mapping(target = "updateTime",
            expression = "java(new Date())"),
        @Mapping(target = "preInvoiceId",
            expression = "java( Long.parseLong(restInvoiceInfo.getPid()) )"),
        @Mapping(target = "sellerGroupId",
            source = "sellerGroupId"),
        @Mapping(target = "preInvoiceItemId",
            source = "preInvoiceItemId"),
        @Mapping(target = "rowNum",
            constant = "1"),
        @Mapping(target = "paperDrawDate",
            source = "paperDrawDate")
    })
    InvSellerInvoiceItemEntity convertInvoiceInfo(RestInvoiceInfo restInvoiceInfo, Long invoiceId,
                                                  Long sellerGroupId, Long invoiceItemId, Long preInvoiceItemId, Date paperDrawDate);

    // Entity-to-client vehicle info conversion, copied purely by property name.
    SellerPreInvoiceVehicleInfo convertFromVehicleEntity(InvSellerPreInvoiceVehicleInfoEntity vehicleInfoEntity);

    // preferentialTax is true only when taxPre is numeric and parses to the integer 1. For example
    // "1" gives true, while "0", "" and null give false.
    @Mappings({
        @Mapping(target = "taxCodeVersion",
            source = "goodsNoVer"),
        @Mapping(target = "taxCode",
            source = "goodsTaxNo"),
        @Mapping(target = "preferentialTax",
            expression = "java(NumberUtils.isCreatable(invoiceItemEntity.getTaxPre()) ? (Integer.parseInt(invoiceItemEntity.getTaxPre()) == 1 ? true : false) : false)"),
        @Mapping(target = "taxPolicy",
            source = "taxPreCon")
    })
    TaxDto convertPreInvoiceItemEntity(InvSellerPreInvoiceItemEntity invoiceItemEntity);

    // Copies the pre-invoice entity into GuoXinExtraInfo by matching property names only.
    GuoXinExtraInfo convertGuoXinExtraInfo(InvSellerPreInvoiceEntity preInvoice);

    // Builds the red-invoice result from the red confirmation. Invoice numbers, dates, type,
    // credit limit, QR code and remark come from its redInvoice; pid, style type and pricing
    // method come from the posted pre-invoice; taskId comes from the caller. ciperText is always
    // empty. invoiceAmount and redLetter are built from the whole confirmation through the two
    // single-argument methods below. Details and extra are left unmapped for the caller to fill.
    @Mappings({
        @Mapping(target = "taskId",
            source = "taskId"),
        @Mapping(target = "pid",
            source = "preInvoice.pid"),
        @Mapping(target = "invoiceNo",
            source = "redConfirmationData.redInvoice.invoiceNo"),
        @Mapping(target = "dateIssued",
            source = "redConfirmationData.redInvoice.dateIssued"),
        @Mapping(target = "paperInvoiceCode",
            source = "redConfirmationData.redInvoice.paperInvoiceCode"),
        @Mapping(target = "paperInvoiceNo",
            source = "redConfirmationData.redInvoice.paperInvoiceNo"),
        @Mapping(target = "ciperText",
            constant = ""),
        @Mapping(target = "invoiceType",
            source = "redConfirmationData.redInvoice.invoiceType"),
        @Mapping(target = "creditLimit",
            source = "redConfirmationData.redInvoice.creditLimit"),
        @Mapping(target = "invoiceStyleType",
            source = "preInvoice.invoiceStyleType"),
        @Mapping(target = "qrCodeUrl",
            source = "redConfirmationData.redInvoice.qrCodeUrl"),
        @Mapping(target = "seller",
            expression = "java(convertQdRedIssueResultSellerInfo(redConfirmationData, preInvoice.getSeller()))"),
        @Mapping(target = "buyer",
            expression = "java(convertQdRedIssueResultBuyerInfo(redConfirmationData, preInvoice.getBuyer()))"),
        @Mapping(target = "operator.issuer",
            source = "redConfirmationData.applyUser"),
        @Mapping(target = "invoiceAmount",
            source = "redConfirmationData"),
        @Mapping(target = "details",
            ignore = true),
        @Mapping(target = "redLetter",
            source = "redConfirmationData"),
        @Mapping(target = "remark",
            source = "redConfirmationData.redInvoice.remark"),
        @Mapping(target = "extra",
            ignore = true),
        @Mapping(target = "pricingMethod",
            source = "preInvoice.pricingMethod")
    })
    InvoiceResultMessage.Result convertQdRedIssueResult(RedConfirmationData redConfirmationData, V2BatchPostInvoiceMessage.Request.PreInvoice preInvoice, String taskId);

    // Seller name and tax number always come from the red confirmation, even when the pre-invoice
    // seller carries its own values; other SellerInfo properties are filled by name from the two
    // sources.
    @Named("ConvertQdResIssueResultSellerInfo")
    @Mappings({
        @Mapping(target = "sellerName",
            source = "redConfirmationData.sellerName"),
        @Mapping(target = "sellerTaxNo",
            source = "redConfirmationData.sellerTaxNo")
    })
    InvoiceResultMessage.Result.SellerInfo convertQdRedIssueResultSellerInfo(RedConfirmationData redConfirmationData, V2BatchPostInvoiceMessage.Request.PreInvoice.SellerInfo seller);

    // Buyer name and tax number likewise come from the red confirmation rather than from the
    // pre-invoice buyer.
    @Named("ConvertQdResIssueResultBuyerInfo")
    @Mappings({
        @Mapping(target = "buyerName",
            source = "redConfirmationData.buyerName"),
        @Mapping(target = "buyerTaxNo",
            source = "redConfirmationData.buyerTaxNo")
    })
    InvoiceResultMessage.Result.BuyerInfo convertQdRedIssueResultBuyerInfo(RedConfirmationData redConfirmationData, V2BatchPostInvoiceMessage.Request.PreInvoice.BuyerInfo buyer);

    // The amount block and the red-letter block are each mapped by property name from the whole
    // confirmation object.
    InvoiceResultMessage.Result.InvoiceAmountInfo convertQdRedIssueResultAmountInfo(RedConfirmationData redConfirmationData);

    InvoiceResultMessage.Result.RedLetterInfo convertQdRedIssueResultRedLetterInfo(RedConfirmationData redConfirmationData);

    // Each detail row is copied by name, with discountType fixed to "0"; this is separate from
    // convertQdRedIssueResult, which leaves details unmapped.
    @Mapping(target = "discountType",
        constant = "0")
    InvoiceResultMessage.Result.Details convertQdRedIssueDetailResult(V2BatchPostInvoiceMessage.Request.PreInvoice.Details details);
}
