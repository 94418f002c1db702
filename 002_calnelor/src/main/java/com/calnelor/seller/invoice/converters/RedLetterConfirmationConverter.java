/*
 * A MapStruct mapper that converts red-letter confirmation records to and from the seller invoice
 * module's objects. It maps confirmations and their details to notification VOs and delivery
 * models, and builds pre-invoices and pre-invoice items from a confirmation plus its blue invoice.
 * In the other direction it turns a pre-invoice and its blue invoice into an add request, and
 * pre-invoice items into add-request details. MapStruct generates the implementation from the
 * annotations. The default methods marked @AfterMapping run after the generated body of any
 * mapping whose source and target types match their parameters; they set status codes and fill
 * numeric fields that the annotations leave ignored. The mapper holds no state, and each call
 * depends only on its arguments.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.phoenix.redletter.enums.RedConfirmationIdentity;
import com.calnelor.phoenix.redletter.enums.RedLetterFrom;
import com.calnelor.phoenix.redletter.enums.RedLetterOrigin;
import com.calnelor.phoenix.redletter.models.RedConfirmationAddRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationDetailAddData;
import com.calnelor.phoenix.redletter.models.RedConfirmationDetailData;
import com.calnelor.seller.invoice.client.model.RedNotificationDetailVO;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.models.RedConfirmationDataDeliveryModel;
import com.calnelor.seller.invoice.models.RedConfirmationDetailDataDeliveryModel;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.DateUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.BeanMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * 红字申请单实体与红冲确认单实体相互转换
 */
@Mapper(config = GlobalConfig.class, imports = {Optional.class, StringUtils.class, DateUtil.class, List.class, Date.class,
        DateTools.class, NumberUtils.class, BigDecimal.class, Objects.class, RedLetterOrigin.class, RedLetterFrom.class})
public interface RedLetterConfirmationConverter {

    @Mappings({
            // createTime is rebuilt from the epoch-millisecond value of the source. Each numeric
            // string is converted only when NumberUtils.isCreatable accepts it, and anything else
            // becomes zero: "3.5" becomes 3.5, while "" or "abc" becomes BigDecimal.ZERO.
            @Mapping(target = "createTime", expression = "java(new Date(detail.getCreateTime()))"),
            @Mapping(target = "applyId", source = "parentId"),
            @Mapping(target = "cargoName",source = "itemName"),
            @Mapping(target = "cargoCode",source = "itemCode"),
            @Mapping(target = "itemSpec", source = "specifications"),
            @Mapping(target = "quantityUnit", source = "unit"),
            @Mapping(target = "quantity", expression = "java( NumberUtils.isCreatable(detail.getQuantity()) ? new BigDecimal( detail.getQuantity() ) : BigDecimal.ZERO )"),
            @Mapping(target = "unitPrice", expression = "java( NumberUtils.isCreatable(detail.getUnitPrice()) ? new BigDecimal( detail.getUnitPrice() ) : BigDecimal.ZERO )"),
            @Mapping(target = "unitPriceWithTax", expression = "java( NumberUtils.isCreatable(detail.getUnitPriceWithTax()) ? new BigDecimal( detail.getUnitPriceWithTax() ) : BigDecimal.ZERO )"),
    })
    RedNotificationDetailVO convertRedConfirmationDetail(RedConfirmationDetailData detail);

    // MapStruct generates a loop that sends each element through convertRedConfirmationDetail.
    // convertRedConfirmationData calls this method explicitly to fill redNotificationDetailVOS.
    List<RedNotificationDetailVO> convertRedConfirmationDetailData(List<RedConfirmationDetailData> details);

    @Mappings({
            // customerSerialNo comes back here as requestBillNo. That is the same field
            // convertPreInvoiceRequest fills with the pre-invoice id, so the two link the round
            // trip. Numeric ids are turned into text with String.valueOf, and both
            // purchaserGroupId and purchaserTenantId come from buyerGroupId. applyDate is
            // formatted as yyyyMMdd only when the source date is present; otherwise it is left
            // null. invoiceCode is always empty, and invoiceType and originInvoiceType both take
            // originalInvoiceType. afterConvertRedConfirmationData then adjusts the status fields.
            @Mapping(target = "requestBillNo", source = "customerSerialNo"),
            @Mapping(target = "updateTime", expression = "java(new Date(redConfirmationData.getUpdateTime()))"),
            @Mapping(target = "sellerTenantId", expression = "java(String.valueOf(redConfirmationData.getSellerGroupId()))"),
            @Mapping(target = "sysOrgId", source = "sellerOrgId"),
            @Mapping(target = "purchaserNo", source = "buyerNo"),
            @Mapping(target = "purchaserName", source = "buyerName"),
            @Mapping(target = "purchaserTaxNo", source = "buyerTaxNo"),
            @Mapping(target = "purchaserId", expression = "java(String.valueOf(redConfirmationData.getBuyerId()))"),
            @Mapping(target = "purchaserGroupId", expression = "java(String.valueOf(redConfirmationData.getBuyerGroupId()))"),
            @Mapping(target = "purchaserTenantId", expression = "java(String.valueOf(redConfirmationData.getBuyerGroupId()))"),
            @Mapping(target = "applyDate", expression = "java(Objects.isNull(redConfirmationData.getApplyDate()) ? null : DateTools.getDateTime(\"yyyyMMdd\",new Date(redConfirmationData.getApplyDate())))"),
            @Mapping(target = "reason", source = "applyReason"),
            @Mapping(target = "proposerName", source = "applyUser"),
            @Mapping(target = "invoiceType", source = "originalInvoiceType"),
            @Mapping(target = "originInvoiceType", source = "originalInvoiceType"),
            @Mapping(target = "invoiceNo", source = "originalInvoiceNo"),
            @Mapping(target = "invoiceCode", expression = "java(StringUtils.EMPTY)"),
            @Mapping(target = "amountWithTax", source = "amountWithTax"),
            @Mapping(target = "amountWithoutTax", source = "amountWithoutTax"),
            @Mapping(target = "taxAmount", source = "taxAmount"),
            @Mapping(target = "userRole", source = "identity"),
            @Mapping(target = "applyTaxNo", source = "redLetterNumber"),
            @Mapping(target = "redNotificationDetailVOS", expression = "java(convertRedConfirmationDetailData(redConfirmationData.getDetails()))")
    })
    RedNotificationMainVO convertRedConfirmationData(RedConfirmationData redConfirmationData);

    // Runs after convertRedConfirmationData. The null checks come before the == 1 comparisons so
    // that a missing status is skipped instead of being unboxed. A processStatus of 1 sets
    // applyingStatus to 2 and wins over the not-applied check. Otherwise, an applyStatus equal to
    // NOT_APPLY sets applyingStatus to 1, and in any other case applyingStatus keeps the value
    // from the generated mapping. The issueStatus check is independent of that branch: an
    // issueStatus of 1 always overwrites applyStatus with 3, whatever the earlier mapping
    // produced.
    @AfterMapping
    default void afterConvertRedConfirmationData(@MappingTarget RedNotificationMainVO targetMainVo,
                                                 RedConfirmationData confirmationData){
        //申请处理中
        if (null != confirmationData.getProcessStatus() && confirmationData.getProcessStatus() == 1) {
            targetMainVo.setApplyingStatus(2);
        } else if (StringUtils.equals(confirmationData.getApplyStatus(), RedConfirmationApplyStatus.NOT_APPLY.getValue())) {
            targetMainVo.setApplyingStatus(1);
        }
        //已开出
        if (null != confirmationData.getIssueStatus() && confirmationData.getIssueStatus() == 1) {
            targetMainVo.setApplyStatus(3);
        }
    }

    /**
     * 红字通知单数据转换成预制发票
     *
     * @param redConfirmationData
     * @param blueInvoice
     * @return
     */
    @BeanMapping(ignoreByDefault = true)
    @Mappings({
            // With ignoreByDefault, only the targets listed here are written and every other field
            // of the new pre-invoice keeps its default. Amounts, tax rate, the red-letter number
            // and the flags come from the confirmation. Party details, invoice type, kind and
            // source come from the blue invoice, whose number becomes originInvoiceNo and whose
            // billType becomes salesbillType. Invoice number, code and remark are always empty
            // strings, and businessBillType is always the constant "AR".
            @Mapping(target = "invoiceNo", constant = ""),
            @Mapping(target = "invoiceCode", constant = ""),
            @Mapping(target = "businessBillType", constant = "AR"),
            @Mapping(target = "taxAmount", source = "redConfirmationData.taxAmount"),
            @Mapping(target = "amountWithoutTax", source = "redConfirmationData.amountWithoutTax"),
            @Mapping(target = "amountWithTax", source = "redConfirmationData.amountWithTax"),
            @Mapping(target = "taxRate", source = "redConfirmationData.taxRate"),
            @Mapping(target = "redNotificationNo", source = "redConfirmationData.redLetterNumber"),
            @Mapping(target = "specialInvoiceFlag", source = "redConfirmationData.specialInvoiceFlag"),
            @Mapping(target = "saleListFileFlag", source = "redConfirmationData.saleListFileFlag"),

            @Mapping(target = "sellerGroupId", source = "blueInvoice.sellerGroupId"),
            @Mapping(target = "sellerId", source = "blueInvoice.sellerId"),
            @Mapping(target = "sellerNo", source = "blueInvoice.sellerNo"),
            @Mapping(target = "sellerTaxNo", source = "blueInvoice.sellerTaxNo"),
            @Mapping(target = "sellerName", source = "blueInvoice.sellerName"),
            @Mapping(target = "sysOrgId", source = "blueInvoice.sysOrgId"),
            @Mapping(target = "purchaserGroupId", source = "blueInvoice.purchaserGroupId"),
            @Mapping(target = "purchaserId", source = "blueInvoice.purchaserId"),
            @Mapping(target = "purchaserNo", source = "blueInvoice.purchaserNo"),
            @Mapping(target = "purchaserName", source = "blueInvoice.purchaserName"),
            @Mapping(target = "purchaserTaxNo", source = "blueInvoice.purchaserTaxNo"),
            @Mapping(target = "purchaserTel", source = "blueInvoice.purchaserTel"),
            @Mapping(target = "purchaserAddress", source = "blueInvoice.purchaserAddress"),
            @Mapping(target = "purchaserBankName", source = "blueInvoice.purchaserBankName"),
            @Mapping(target = "purchaserBankAccount", source = "blueInvoice.purchaserBankAccount"),
            @Mapping(target = "sellerTel", source = "blueInvoice.sellerTel"),
            @Mapping(target = "sellerAddress", source = "blueInvoice.sellerAddress"),
            @Mapping(target = "sellerBankName", source = "blueInvoice.sellerBankName"),
            @Mapping(target = "sellerBankAccount", source = "blueInvoice.sellerBankAccount"),

            @Mapping(target = "invoiceType", source = "blueInvoice.invoiceType"),

            @Mapping(target = "originInvoiceNo", source = "blueInvoice.invoiceNo"),
            @Mapping(target = "originInvoiceType", source = "blueInvoice.invoiceType"),
            @Mapping(target = "invoiceKind", source = "blueInvoice.invoiceKind"),
            @Mapping(target = "taxInvoiceSource", source = "blueInvoice.taxInvoiceSource"),
            @Mapping(target = "remark", constant = ""),
            @Mapping(target = "salesbillType", source = "blueInvoice.billType")
    })
    InvSellerPreInvoiceEntity convertConfirmationToPreInvoice(RedConfirmationData redConfirmationData, InvSellerInvoiceEntity blueInvoice);

    /**
     * 红字通知单明细数据转换成预制发票明细
     *
     * @param detailData
     * @param priceMethod
     * @return
     */
    @Mappings({
            // priceMethod is a @Context parameter, so MapStruct does not treat it as a mapping
            // source; it reaches the target only through the explicit expression. id and both
            // timestamps are left unset. quantity and unitPrice are ignored here because the
            // source holds them as strings, and updateInvSellerPreInvoiceItemEntity fills them
            // after the mapping.
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "cargoName", source = "detailData.itemName"),
            @Mapping(target = "cargoCode", source = "detailData.itemCode"),
            @Mapping(target = "itemSpec", source = "detailData.specifications"),
            @Mapping(target = "quantityUnit", source = "detailData.unit"),
            @Mapping(target = "priceMethod", expression = "java(priceMethod)"),
            @Mapping(target = "createTime", ignore = true),
            @Mapping(target = "updateTime", ignore = true),
            @Mapping(target = "unitPrice", ignore = true),
            @Mapping(target = "quantity", ignore = true)
    })
    InvSellerPreInvoiceItemEntity convertConfirmationDetailToPreInvoiceDetail(RedConfirmationDetailData detailData, @Context String priceMethod);

    // Runs after any mapping from RedConfirmationDetailData to InvSellerPreInvoiceItemEntity. A
    // blank or null string leaves the target field untouched, while a value such as "10.00"
    // becomes BigDecimal 10.00. Unlike the isCreatable guard in convertRedConfirmationDetail, a
    // non-blank string that is not a number makes the BigDecimal constructor throw
    // NumberFormatException, which aborts the whole mapping.
    @AfterMapping
    default void updateInvSellerPreInvoiceItemEntity(RedConfirmationDetailData detailData, @MappingTarget InvSellerPreInvoiceItemEntity itemEntity) {
        if (StringUtils.isNotBlank(detailData.getQuantity())) {
            itemEntity.setQuantity(new BigDecimal(detailData.getQuantity()));
        }
        if (StringUtils.isNotBlank(detailData.getUnitPrice())) {
            itemEntity.setUnitPrice(new BigDecimal(detailData.getUnitPrice()));
        }
    }


    @Mappings({
            // Each amount is rounded to two decimals with HALF_UP, so 12.345 becomes 12.35 and
            // 12.344 becomes 12.34. setScale is called directly on each getter, so all three
            // detail amounts must be non-null. The creating and updating users are copied into the
            // differently named user-id fields.
            @Mapping(target = "taxAmount", expression = "java(redConfirmationDetailData.getTaxAmount().setScale(2, BigDecimal.ROUND_HALF_UP))"),
            @Mapping(target = "amountWithoutTax", expression = "java(redConfirmationDetailData.getAmountWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP))"),
            @Mapping(target = "amountWithTax", expression = "java(redConfirmationDetailData.getAmountWithTax().setScale(2, BigDecimal.ROUND_HALF_UP))"),
            @Mapping(target = "createUserId", expression = "java(redConfirmationDetailData.getCreateUser())"),
            @Mapping(target = "updateUserId", expression = "java(redConfirmationDetailData.getUpdateUser())")
    })
    RedConfirmationDetailDataDeliveryModel convertConfirmationDetailData(RedConfirmationDetailData redConfirmationDetailData);

    @Mappings({
            // Header counterpart of convertConfirmationDetailData. Both the original-invoice
            // amounts and the red amounts are rounded to two decimals with HALF_UP, and setScale
            // on each getter requires all six to be non-null. priceMethod is renamed to
            // pricingMethod. accountType is derived from identity through the named method below,
            // which the qualifiedByName value selects.
            @Mapping(target = "pricingMethod", source = "priceMethod"),
            @Mapping(target = "originalTaxAmount", expression = "java(redConfirmationData.getOriginalTaxAmount().setScale(2, BigDecimal.ROUND_HALF_UP))"),
            @Mapping(target = "originalAmountWithoutTax", expression = "java(redConfirmationData.getOriginalAmountWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP))"),
            @Mapping(target = "originalAmountWithTax", expression = "java(redConfirmationData.getOriginalAmountWithTax().setScale(2, BigDecimal.ROUND_HALF_UP))"),
            @Mapping(target = "taxAmount", expression = "java(redConfirmationData.getTaxAmount().setScale(2, BigDecimal.ROUND_HALF_UP))"),
            @Mapping(target = "amountWithoutTax", expression = "java(redConfirmationData.getAmountWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP))"),
            @Mapping(target = "amountWithTax", expression = "java(redConfirmationData.getAmountWithTax().setScale(2, BigDecimal.ROUND_HALF_UP))"),
            @Mapping(target = "createUserId", expression = "java(redConfirmationData.getCreateUser())"),
            @Mapping(target = "updateUserId", expression = "java(redConfirmationData.getUpdateUser())"),
            @Mapping(target = "accountType", source = "identity", qualifiedByName = "RedConfirmationIdentityToAccountType")
    })
    RedConfirmationDataDeliveryModel convertRedConfirmationDataToDeliveryModel(RedConfirmationData redConfirmationData);

    // Selected by the name given in qualifiedByName. It returns AR only when identity equals the
    // SELLER value. Any other identity, including null, gives AP, because the comparison calls
    // equals on the enum value and never on the argument.
    @Named(value = "RedConfirmationIdentityToAccountType")
    default String redConfirmationIdentityToAccountType(Integer identity){
        return RedConfirmationIdentity.SELLER.getValue().equals(identity) ? BusinessBillType.AR.value() : BusinessBillType.AP.value();
    }

    /**
     * 发票 转 申请单
     *
     * @return
     */
    @Mappings({
            // Builds an add request from a pre-invoice and its blue invoice. The original-invoice
            // fields come from the blue invoice, using the all-electric invoice number and the
            // paper draw date formatted by dateToString14. Reason, parties and red amounts come
            // from the pre-invoice, and its id becomes customerSerialNo. Origin and source are
            // always the PRE_INVOICE and PLATFORM_4 values. No explicit mapping is given for
            // identity, applyStatus or applyUser, so they are left to MapStruct's matching of
            // parameter names against target property names.
            @Mapping(target = "originalInvoiceNo", source = "invoice.allElectricInvoiceNo"),
            @Mapping(target = "originalDateIssued", expression = "java(DateTools.dateToString14(invoice.getPaperDrawDate()))"),
            @Mapping(target = "originalInvoiceType", source = "invoice.invoiceType"),
            @Mapping(target = "originalTaxAmount", source = "invoice.taxAmount"),
            @Mapping(target = "originalAmountWithoutTax", source = "invoice.amountWithoutTax"),
            @Mapping(target = "originalAmountWithTax", source = "invoice.amountWithTax"),

            @Mapping(target = "applyReason", source = "preInvoice.makingReason"),
            @Mapping(target = "sellerGroupId", source = "preInvoice.sellerGroupId"),
            @Mapping(target = "sellerId", source = "preInvoice.sellerId"),
            @Mapping(target = "sellerOrgId", source = "preInvoice.sysOrgId"),
            @Mapping(target = "sellerNo", source = "preInvoice.sellerNo"),
            @Mapping(target = "sellerName", source = "preInvoice.sellerName"),
            @Mapping(target = "sellerTaxNo", source = "preInvoice.sellerTaxNo"),
            @Mapping(target = "buyerGroupId", source = "preInvoice.purchaserGroupId"),
            @Mapping(target = "buyerId", source = "preInvoice.purchaserId"),
            @Mapping(target = "buyerNo", source = "preInvoice.purchaserNo"),
            @Mapping(target = "buyerName", source = "preInvoice.purchaserName"),
            @Mapping(target = "buyerTaxNo", source = "preInvoice.purchaserTaxNo"),

            @Mapping(target = "taxAmount", source = "preInvoice.taxAmount"),
            @Mapping(target = "amountWithoutTax", source = "preInvoice.amountWithoutTax"),
            @Mapping(target = "amountWithTax", source = "preInvoice.amountWithTax"),
            @Mapping(target = "customerSerialNo", source = "preInvoice.id"),

            @Mapping(target = "redLetterOrigin", expression = "java(RedLetterOrigin.PRE_INVOICE.getValue())"),
            @Mapping(target = "redLetterFrom", expression = "java(RedLetterFrom.PLATFORM_4.getValue())"),
            @Mapping(target = "specialInvoiceFlag", source = "preInvoice.specialInvoiceFlag")
    })
    RedConfirmationAddRequest convertPreInvoiceRequest(InvSellerPreInvoiceEntity preInvoice,
                                                       InvSellerInvoiceEntity invoice,
                                                       Integer identity,
                                                       Integer applyStatus,
                                                       String applyUser);

    /**
     * 预制发票明细转换成红字通知单明细
     *
     * @param itemEntity
     * @return
     */
    @Mappings({
            // The item id becomes customerSerialNo for each detail line, and the cargo fields are
            // renamed to item fields. quantity and unitPrice are ignored here because the target
            // holds them as strings that depend on the price method; afterConvertPreInvoiceDetail
            // fills them.
            @Mapping(target = "customerSerialNo", source = "id"),
            @Mapping(target = "itemCode", source = "cargoCode"),
            @Mapping(target = "itemName", source = "cargoName"),
            @Mapping(target = "specifications", source = "itemSpec"),
            @Mapping(target = "unit", source = "quantityUnit"),
            @Mapping(target = "quantity", ignore = true),
            @Mapping(target = "unitPrice", ignore = true)
    })
    RedConfirmationDetailAddData convertPreInvoiceDetail(InvSellerPreInvoiceItemEntity itemEntity);

    /**
     * 预制发票明细转换成红字通知单明细
     *
     * @param resultData
     * @param itemEntity
     */
    @AfterMapping
    default void afterConvertPreInvoiceDetail(@MappingTarget RedConfirmationDetailAddData resultData, InvSellerPreInvoiceItemEntity itemEntity) {
        // A null or zero quantity leaves the quantity field untouched. Otherwise toPlainString
        // gives a form without an exponent, so 1E+3 is sent as "1000".
        BigDecimal quantity = itemEntity.getQuantity();
        // 数量不为空且不为0
        if (Objects.nonNull(quantity) && quantity.compareTo(BigDecimal.ZERO) != 0) {
            resultData.setQuantity(quantity.toPlainString());
        }
        BigDecimal unitPrice = itemEntity.getUnitPrice();
        // 单价不为空且不为0
        if (Objects.nonNull(unitPrice) && unitPrice.compareTo(BigDecimal.ZERO) != 0) {
            // 不含税价：直接取明细单价
            if (PriceMethodEnum.EXCLUDING_TAX.value().equals(itemEntity.getPriceMethod())) {
                // Only the EXCLUDING_TAX price method copies the stored unit price as is, for
                // example 8.50 becomes "8.50".
                resultData.setUnitPrice(unitPrice.toPlainString());
            }
            // 含税价：按含税金额与数量计算含税单价
            else {
                // Every other price method, including a null one, fills unitPriceWithTax instead
                // of unitPrice. The value is computed by CommonTools.dealAllElectricUnitPrice from
                // the item's tax-inclusive amount and its quantity, not from the stored unit
                // price.
                resultData.setUnitPriceWithTax(CommonTools.dealAllElectricUnitPrice(itemEntity.getAmountWithTax(),
                        itemEntity.getQuantity()).toPlainString());
            }
        }
    }
}
