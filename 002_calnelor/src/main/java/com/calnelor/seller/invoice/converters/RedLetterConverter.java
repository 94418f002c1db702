/*
 * Declares MapStruct mappings that turn an incoming red-letter application into the REST request
 * model and turn stored red-notification records into MsSysRedNoByBillDto. The request path starts
 * at the head-level convert, which fills the request's main part from the head and its details
 * from head.details, with the caller's UserRole passed along as mapping context. An after-mapping
 * hook adjusts the petroleum reason and special invoice flag once the head fields are copied. The
 * ApplyRedLetterHead2 and ApplyRedLetterDetail2 methods rename fields into the nested head,
 * amount, item and tax models.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.MsSysRedNoByBillDto;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterDetail2;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterDetailAmount;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterHead;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterHead2;
import com.calnelor.seller.invoice.client.model.open.InvoiceAmount;
import com.calnelor.seller.invoice.client.model.open.RedLetterDetail;
import com.calnelor.seller.invoice.client.model.open.RedLetterDetailItem;
import com.calnelor.seller.invoice.client.model.open.RedLetterDetailTax;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.models.RestAddRedLetterRequest;
import com.calnelor.seller.invoice.models.RestRedLetterDetail;
import com.calnelor.seller.invoice.models.RestRedLetterHead;
import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationBillEntity;
import com.calnelor.seller.invoice.utils.DateUtil;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * The imports list lets the expression strings below name Optional, StringUtils and DateUtil
 * without package prefixes.
 */
@Mapper(config = GlobalConfig.class, imports = {Optional.class, StringUtils.class,DateUtil.class})
public interface RedLetterConverter {


    // The @Context userRole is handed on to nested mapping methods that declare the same context
    // parameter, such as convertHead.
    @Mappings({
            @Mapping(target = "main", source = "head"),
            @Mapping(target = "details", source = "head.details")
    })
    RestAddRedLetterRequest convert(ApplyRedLetterHead head, @Context UserRole userRole);


    // Fields are renamed from buyer and origin names, and the three amounts are read from the
    // nested amount object. invoiceColor, invoiceOrigin and cooperateFlag are fixed constants.
    // businessBillType depends on the role: PURCHASER gives "AP", and any other role gives "AR".
    @Mappings({
            @Mapping(target = "sellerNumber", source = "applySerialNo"),
            @Mapping(target = "petroleumReason", source = "oilMemo"),
            @Mapping(target = "purchaserTaxNo", source = "buyerTaxNo"),
            @Mapping(target = "purchaserName", source = "buyerName"),
            @Mapping(target = "invoiceType", source = "originInvoiceType"),
            @Mapping(target = "invoiceCode", source = "originInvoiceCode"),
            @Mapping(target = "invoiceNo", source = "originInvoiceNo"),
            @Mapping(target = "paperDrawDate", source = "originDateIssued"),
            @Mapping(target = "amountWithoutTax", source = "amount.amountWithoutTax"),
            @Mapping(target = "amountWithTax", source = "amount.amountWithTax"),
            @Mapping(target = "taxAmount", source = "amount.taxAmount"),
            @Mapping(target = "userRole", expression = "java(userRole.value())"),
            @Mapping(target = "applyType",source = "applicationReason"),
            @Mapping(target = "invoiceColor", constant = "2"),
            @Mapping(target = "businessBillType", expression = "java(userRole == UserRole.PURCHASER ? \"AP\" : \"AR\")"),
            @Mapping(target = "invoiceOrigin", constant = "0"),
            @Mapping(target = "cooperateFlag", constant = "0"),
    })
    RestRedLetterHead convertHead(ApplyRedLetterHead head, @Context UserRole userRole);

    // MapStruct runs this at the end of mappings that return RestRedLetterHead, after the
    // petroleumReason copied from oilMemo is already set, so the values written here replace it.
    @AfterMapping
    default void afterConvertHead(@MappingTarget RestRedLetterHead restHead, ApplyRedLetterHead head) {
        // 优先使用 specialTypeApplyReason
        if (org.apache.commons.lang3.StringUtils.isNotBlank(head.getSpecialTypeApplyReason())) {
            // The flag is only set when specialType parses as a number: "1" sets 1, while a
            // non-numeric value such as "x" leaves the flag as mapped.
            if (NumberUtils.isParsable(head.getSpecialType())) {
                restHead.setSpecialInvoiceFlag(Integer.parseInt(head.getSpecialType()));
            }
            // In this branch the special-type reason replaces the oilMemo value, even when oilMemo
            // is present.
            restHead.setPetroleumReason(head.getSpecialTypeApplyReason());
        } else if (Objects.nonNull(head.getOilMemo())) {
            // The reason is rewritten as the text form of oilMemo, and a null oilMemo leaves the
            // mapped value untouched.
            restHead.setPetroleumReason(String.valueOf(head.getOilMemo()));
        }
    }

    // The expressions call getDetailItem() and getDetailTax() directly, so both must be non-null.
    // Missing codes default to an empty string, and a missing taxPre defaults to "0". The
    // specification feeds both itemSpec and detailSpec, and goodsNoVer feeds both taxConvertCode
    // and goodsNoVer.
    @Mappings({
            @Mapping(target = "amountWithoutTax", source = "detailAmount.amountWithoutTax"),
            @Mapping(target = "quantity", source = "detailAmount.quantity"),
            @Mapping(target = "taxAmount", source = "detailAmount.taxAmount"),
            @Mapping(target = "deduction", source = "detailAmount.deduction"),
            @Mapping(target = "unitPrice", source = "detailAmount.unitPrice"),
            @Mapping(target = "cargoCode",  expression = "java(Optional.ofNullable(detail.getDetailItem().getItemCode()).orElse(StringUtils.EMPTY))"),
            @Mapping(target = "cargoName", source = "detailItem.itemName"),
            @Mapping(target = "itemSpec",source = "detailItem.specification"),
            @Mapping(target = "detailSpec", source = "detailItem.specification"),
            @Mapping(target = "quantityUnit", source = "detailItem.unit"),
            @Mapping(target = "taxPre", expression = "java(Optional.ofNullable(detail.getDetailTax().getTaxPre()).orElse(\"0\"))"),
            @Mapping(target = "taxPreCon", expression = "java(Optional.ofNullable(detail.getDetailTax().getTaxPreCon()).orElse(StringUtils.EMPTY))"),
            @Mapping(target = "taxRate", source = "detailAmount.taxRate"),
            @Mapping(target = "zeroTax", expression = "java(Optional.ofNullable(detail.getDetailTax().getZeroTax()).orElse(StringUtils.EMPTY))"),
            @Mapping(target = "taxConvertCode", source = "detailTax.goodsNoVer"),
            @Mapping(target = "goodsNoVer",source = "detailTax.goodsNoVer"),
            @Mapping(target = "goodsTaxNo", source = "detailTax.goodsTaxNo"),
            @Mapping(target = "priceMethod", constant = "0"),
    })
    RestRedLetterDetail convert(RedLetterDetail<ApplyRedLetterDetailAmount> detail);

    // Fields are copied by name, except that applyId comes from id and detailsCount is fixed at 1.
    @Mappings({
            @Mapping(target = "applyId",source = "id"),
            @Mapping(target = "detailsCount", constant = "1")
    })
    MsSysRedNoByBillDto convert(RedNotificationMainVO vo);

    // Most fields come from the entity by name, but the amounts, invoice type and applyId are
    // taken from the context vo. applyId is the id's text form, and createTime is formatted by
    // DateUtil.dateToString19.
    @Mappings({
            @Mapping(target = "createTime",expression = "java(DateUtil.dateToString19(entity.getCreateTime()))"),
            @Mapping(target = "amountWithoutTax",expression = "java(vo.getAmountWithoutTax())"),
            @Mapping(target = "amountWithTax",expression = "java(vo.getAmountWithTax())"),
            @Mapping(target = "taxAmount",expression = "java(vo.getTaxAmount())"),
            @Mapping(target = "invoiceType",expression = "java(vo.getInvoiceType())"),
            @Mapping(target = "applyId",expression = "java(String.valueOf(vo.getId()))"),
            @Mapping(target = "detailsCount", constant = "1")
    })
    MsSysRedNoByBillDto convert(InvSellerRedNotificationBillEntity entity, @Context RedNotificationMainVO vo);

    // This renames original* fields to origin* and applyReason to applicationReason. details and
    // amount are forced to null, because their source shapes differ and toInvoiceAmount and the
    // detail methods below build them.
    @Mappings({
            @Mapping(target = "applicationReason",source = "applyReason"),
            @Mapping(target = "details",expression = "java(null)"),
            @Mapping(target = "amount",expression = "java(null)"),
            @Mapping(target = "originInvoiceCode",source = "originalInvoiceCode"),
            @Mapping(target = "originInvoiceNo",source = "originalInvoiceNo"),
            @Mapping(target = "originInvoiceType",source = "originalInvoiceType"),
            @Mapping(target = "originDateIssued",source = "originalDateIssued"),
    })
    ApplyRedLetterHead toApplyRedLetterHead(ApplyRedLetterHead2 source);

    // Only properties with matching names are copied from the head into the amount.
    InvoiceAmount toInvoiceAmount(ApplyRedLetterHead2 source);

    // Only properties with matching names are copied into the detail amount.
    ApplyRedLetterDetailAmount toRedLetterDetailAmount(ApplyRedLetterDetail2 source);

    // specifications maps to specification, and the other item fields match by name.
    @Mapping(target = "specification",source = "specifications")
    RedLetterDetailItem toRedLetterDetailItem(ApplyRedLetterDetail2 source);

    // goodsTaxNoVersion maps to goodsNoVer, and the other tax fields match by name.
    @Mapping(target = "goodsNoVer", source = "goodsTaxNoVersion")
    RedLetterDetailTax toRedLetterDetailTax(ApplyRedLetterDetail2 source);

}
