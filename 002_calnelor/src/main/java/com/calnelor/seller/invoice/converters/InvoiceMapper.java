/*
 * Converts invoice data between persistence entities, client models, verification-service results
 * and backfill-relation records, and makes copies of several model types. MapStruct generates the
 * Spring bean that implements these signatures; the default methods supply the named converters
 * and the after-mapping hooks that the generated code calls. A single date formatter held on the
 * interface is shared by every caller. When building records from a verification result, map the
 * invoice with convertVerificationInvoiceMain first, then pass that entity to
 * convertVerificationInvoiceDetailList, because each line item copies its id, group, number, code
 * and draw date from it.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.config.client.constant.BusinessSalesBillTypeEnum;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.invoice.client.model.BackFillRelationData;
import com.calnelor.seller.invoice.client.model.BackFillVerifyInvoiceData;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseReply;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.RecognizeDiscernResult;
import com.calnelor.seller.invoice.client.model.RedLetterData;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceItem;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.update.BillingSellerInvoiceInfo;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.listener.model.InvSellerInvoiceVo;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceBillRelation;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.models.InvoiceItemInfo;
import com.calnelor.seller.invoice.models.SalesBillInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceItemVo;
import com.calnelor.seller.invoice.models.TargetBillRelation;
import com.calnelor.seller.invoice.models.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceDetailVo;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceMainVo;
import com.calnelor.seller.invoice.utils.DateUtil;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.BeanMapping;
import org.mapstruct.Context;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

/**
 * The generated implementation is a Spring bean. The imports let mapping expressions use DateUtil,
 * StringUtils and Date without package names. The qualifier names starting with
 * "BigDecimalHelper", which are not defined here, must be resolved from BigDecimalMapper.
 */
@Mapper(componentModel = "spring", imports = {DateUtil.class, StringUtils.class, Date.class}, uses = {BigDecimalMapper.class})
public interface InvoiceMapper {

    // Interface fields are implicitly public static final, so this one formatter is shared by
    // every thread that uses the mapper. SimpleDateFormat is not thread-safe, which is why
    // paperDrawDateFormat parses inside a synchronized block.
    @SuppressWarnings("all")
    DateFormat paperDrewDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    // Mapping methods without @Mapping entries copy properties whose names and compatible types
    // match.
    InvSellerInvoiceEntity invoiceMainVoToEntity(InvSellerInvoiceVo invSellerInvoiceVo);

    SellerInvoiceInfo invoiceDocumentToInfo(InvSellerInvoiceDocument sellerInvoiceDocument);

    // Properties that exist on both sources must be named explicitly, otherwise the mapping is
    // ambiguous. Here the document wins for id, group, timestamps and draw date, and the remaining
    // properties come from whichever source declares them.
    @Mappings({
      @Mapping(target = "id", source = "invoiceDocument.id"),
      @Mapping(target = "sellerGroupId", source = "invoiceDocument.sellerGroupId"),
      @Mapping(target = "createTime", source = "invoiceDocument.createTime"),
      @Mapping(target = "updateTime", source = "invoiceDocument.updateTime"),
      @Mapping(target = "paperDrawDate", source = "invoiceDocument.paperDrawDate")
    })
    SellerInvoiceInfo invoiceDocumentToInfo(InvSellerInvoiceDocument invoiceDocument, InvSellerInvoiceExtEntity sellerInvoiceExt);

    SellerInvoiceInfo invoiceEntityToInfo(InvSellerInvoiceEntity invoiceEntity);
    // The list form applies the single-entity invoiceEntityToInfo to each element.
    List<SellerInvoiceInfo> invoiceEntityToInfoList(List<InvSellerInvoiceEntity> invoiceEntity);

    // Same disambiguation as the document variant, with the main entity taking priority over the
    // extension entity.
    @Mappings({
      @Mapping(target = "id", source = "invoiceEntity.id"),
      @Mapping(target = "sellerGroupId", source = "invoiceEntity.sellerGroupId"),
      @Mapping(target = "createTime", source = "invoiceEntity.createTime"),
      @Mapping(target = "updateTime", source = "invoiceEntity.updateTime"),
      @Mapping(target = "paperDrawDate", source = "invoiceEntity.paperDrawDate")
    })
    SellerInvoiceInfo invoiceEntityToInfo(InvSellerInvoiceEntity invoiceEntity, InvSellerInvoiceExtEntity sellerInvoiceExt);

    // The groupId argument becomes sellerGroupId. updateTime is stamped with the current time at
    // mapping, so any updateTime on the input is never carried over.
    @Mappings({
      @Mapping(target = "sellerGroupId", source = "groupId"),
      @Mapping(target = "updateTime", expression = "java(new Date())")
    })
    InvSellerInvoiceEntity sellerInfoToEntity(SellerInvoiceInfo invoiceInfo,Long groupId);

    @Mappings({
      @Mapping(target = "sellerGroupId", source = "groupId"),
      @Mapping(target = "updateTime", expression = "java(new Date())")
    })
    InvSellerInvoiceExtEntity sellerInfoToExtEntity(SellerInvoiceInfo invoiceInfo,Long groupId);

    // These five targets are read from strings and parsed with the shared "yyyy-MM-dd HH:mm:ss"
    // formatter. A value that is missing or fails to parse becomes null instead of failing the
    // whole mapping.
    @Mappings({
      @Mapping(target = "paperDrawDate",qualifiedByName = "paperDrawDateFormat"),
      @Mapping(target = "redTime",qualifiedByName = "paperDrawDateFormat"),
      @Mapping(target = "createTime",qualifiedByName = "paperDrawDateFormat"),
      @Mapping(target = "updateTime",qualifiedByName = "paperDrawDateFormat"),
      @Mapping(target = "deposeTime",qualifiedByName = "paperDrawDateFormat")
    })
    InvSellerInvoiceEntity invoiceInfoToEntity(BillingSellerInvoiceInfo invoiceInfo);

    // MapStruct maps each list element with the single-item convert below.
    List<InvoiceItem> convert(List<InvSellerInvoiceItemEntity> items);
    InvSellerInvoiceItemEntity convert(InvoiceItem item);

    InvSellerPreInvoiceItemEntity convert(PreInvoiceDetail item);
    List<PreInvoiceDetail> convertPreInvoiceDetail(List<InvSellerPreInvoiceItemEntity> items);

    // The source invoice's number, code and type are written into the origin fields of the
    // red-letter data. The draw date is turned into a string by DateUtil.toDateStr8.
    @Mappings({
      @Mapping(target = "originInvoiceNo", source = "invoiceNo"),
      @Mapping(target = "originInvoiceCode", source = "invoiceCode"),
      @Mapping(target = "originInvoiceType", source = "invoiceType"),
      @Mapping(target = "originPaperDrawDate", expression = "java(com.calnelor.seller.invoice.utils.DateUtil.toDateStr8(entity.getPaperDrawDate()))"),
      @Mapping(target = "redNotificationNo", source = "redNotificationNo")
    })
    RedLetterData convertToRedData(InvSellerInvoiceEntity entity);

    // Returns null for null input. Any parse exception is swallowed and also gives null, so a
    // string without the time part yields null.
    @Named("paperDrawDateFormat")
    default Date paperDrawDateFormat(String paperDrawDate) {
        try {
            if (Objects.nonNull(paperDrawDate)) {
                // Parsing holds the shared formatter's lock, so concurrent mappings cannot corrupt
                // its internal calendar.
                synchronized (paperDrewDateFormat) {
                    return paperDrewDateFormat.parse(paperDrawDate);
                }
            }
        } catch (Exception e) {
            // unparsable dates map to null
        }
        return null;
    }

    // Builds a new request object from the one passed in, copying the matching properties.
    SellerInvoiceQueryByConditionRequest copy(SellerInvoiceQueryByConditionRequest req);

    // The draw date and the cipher text are skipped in generated code and filled by
    // afterConvertDelivery. redFlag is renamed to redStatus.
    @Mappings({
      @Mapping(target = "paperDrewDate", ignore = true),
      @Mapping(target = "cipherTextTwoCode", ignore = true),
      @Mapping(target = "redStatus", source = "redFlag")
    })
    InvoiceInfo convertDelivery(InvSellerInvoiceEntity entity);

    // Runs at the end of convertDelivery. That is the only method here that produces an
    // InvoiceInfo from an InvSellerInvoiceEntity.
    @AfterMapping
    default void afterConvertDelivery(@MappingTarget InvoiceInfo invoiceInfo, InvSellerInvoiceEntity entity) {
        // The constant is the receiver of equals, so a null taxInvoiceSource takes the else branch
        // instead of throwing. All-electric invoices get an empty cipher text.
        if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(entity.getTaxInvoiceSource())) {
            invoiceInfo.setCipherTextTwoCode("");
        } else {
            invoiceInfo.setCipherTextTwoCode(entity.getCipherTextTwoCode());
        }
        // The entity's Date becomes the string form produced by DateUtil.toDateStr8.
        invoiceInfo.setPaperDrewDate(DateUtil.toDateStr8(entity.getPaperDrawDate()));
    }

    MsQueryInvoiceResponse convert(InvSellerInvoiceEntity entity);

    // These decimal quantities and amounts become strings through the BigDecimalMapper converter.
    // Other properties map by name.
    @Mappings({
      @Mapping(target = "quantity", qualifiedByName = {"BigDecimalHelper", "BigDecimal_convertToString"}),
      @Mapping(target = "unitPrice", qualifiedByName = {"BigDecimalHelper", "BigDecimal_convertToString"}),
      @Mapping(target = "amountWithoutTax", qualifiedByName = {"BigDecimalHelper", "BigDecimal_convertToString"}),
      @Mapping(target = "discountWithoutTax", qualifiedByName = {"BigDecimalHelper", "BigDecimal_convertToString"}),
      @Mapping(target = "discountWithTax", qualifiedByName = {"BigDecimalHelper", "BigDecimal_convertToString"}),
      @Mapping(target = "discountRate", qualifiedByName = {"BigDecimalHelper", "BigDecimal_convertToString"}),
    })
    SellerInvoiceItem convertItem(InvSellerInvoiceItemEntity entities);

    // Timestamps are formatted with DateUtil.toDateStr16, and the unit price is rendered as a
    // string.
    @Mappings({
      @Mapping(target = "unitPrice", qualifiedByName = {"BigDecimalHelper", "BigDecimal_convertToString"}),
      @Mapping(target = "createTime", expression = "java(DateUtil.toDateStr16(item.getCreateTime()))"),
      @Mapping(target = "updateTime", expression = "java(DateUtil.toDateStr16(item.getUpdateTime()))"),
    })
    SellerInvoiceItemVo convertItemVo(InvSellerInvoiceItemEntity item);

    // invoiceId comes from the invoice's id, and the status argument fills any target property
    // named status. The red-letter number, red-letter status and taskId are left unset.
    @Mappings({
      @Mapping(target = "redLetterNumber", ignore = true),
      @Mapping(target = "redLetterStatus", ignore = true),
      @Mapping(target = "taskId", ignore = true),
      @Mapping(target = "invoiceId", source = "invoice.id")
    })
    BatchAbandonReverseReply convertBatchAbandonReverseApply(InvSellerInvoiceEntity invoice, Integer status);

    // The verification result's fields are renamed onto the entity. invoiceOrigin is always
    // MANUAL. id, taxRate and sellerGroupId come from the extra arguments, and the draw date is
    // parsed as yyyyMMdd. The @Context relation entity is not mapped; it is only handed to
    // fillInvSellerInvoiceEntity.
    @Mappings({
      @Mapping(target = "sellerBankInfo",source = "verificationInvoiceMain.sellerBankInfo"),
      @Mapping(target = "purchaserBankInfo",source = "verificationInvoiceMain.purchaserBankInfo"),
      @Mapping(target = "purchaserAddrTel",source = "verificationInvoiceMain.purchaserAddrTel"),
      @Mapping(target = "sellerAddrTel",source = "verificationInvoiceMain.sellerAddrTel"),
      @Mapping(target = "specialInvoiceFlag",source = "verificationInvoiceMain.cpyStatus",qualifiedByName = "ConvertCpyStatus"),
      @Mapping(target = "saleListFileFlag",source = "verificationInvoiceMain.goodsListFlag"),
      @Mapping(target = "ofdPath",source = "verificationInvoiceMain.ofdDownloadUrl"),
      @Mapping(target = "pdfPath",source = "verificationInvoiceMain.pdfDownloadUrl"),
      @Mapping(target = "xmlUrl",source = "verificationInvoiceMain.xmlDownloadUrl"),
      @Mapping(target = "invoiceUrl",source = "verificationInvoiceMain.ofdImageUrl"),
      @Mapping(target = "invoiceOrigin",expression = "java(com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum.MANUAL.getValue())"),
      @Mapping(target = "id",source = "invoiceId"),
      @Mapping(target = "sellerGroupId",source = "groupId"),
      @Mapping(target = "taxRate",source = "taxRateStr"),
      @Mapping(target = "paperDrawDate",source = "verificationInvoiceMain.paperDrewDate",qualifiedByName = "ConvertPaperDrawDate"),
    })
    InvSellerInvoiceEntity convertVerificationInvoiceMain(VerificationInvoiceMainVo verificationInvoiceMain,
                                                          Long invoiceId,
                                                          String taxRateStr,
                                                          Long groupId,
                                                          @Context InvSellerInvoiceBackFillRelationEntity backFillRelationEntity);

    // A blank status gives DEFAULT and "1" gives OIL. Any other number also gives DEFAULT. A
    // non-blank, non-numeric value makes Integer.parseInt throw NumberFormatException, which ends
    // the mapping.
    @Named("ConvertCpyStatus")
    default Integer ConvertCpyStatus(String cpyStatus) {
        if (!StringUtils.isBlank(cpyStatus) &&1== Integer.parseInt(cpyStatus)){
            return Integer.parseInt(SpecialInvoiceFlagEnum.OIL.getValue());
        }
        return Integer.parseInt(SpecialInvoiceFlagEnum.DEFAULT.getValue());
    }

    // Runs after convertVerificationInvoiceMain. It is the only method here that returns this
    // entity type and also supplies the relation @Context.
    @AfterMapping
    default void fillInvSellerInvoiceEntity(@MappingTarget @NonNull InvSellerInvoiceEntity sellerInvoiceEntity,
            @Context InvSellerInvoiceBackFillRelationEntity backFillRelationEntity
    ) {
        // The relation's file paths are used only when the verification result had none. The
        // context must be non-null whenever the entity path is blank.
        if (StringUtils.isBlank(sellerInvoiceEntity.getPdfPath())) {
            sellerInvoiceEntity.setPdfPath(backFillRelationEntity.getPdfPath());
        }
        if (StringUtils.isBlank(sellerInvoiceEntity.getOfdPath())) {
            sellerInvoiceEntity.setOfdPath(backFillRelationEntity.getOfdPath());
        }

        // Invoice kind and tax-invoice source are derived from the invoice type, overwriting
        // anything that was mapped into them.
        InvoiceType invoiceTypeEnum = InvoiceType.fromValue(sellerInvoiceEntity.getInvoiceType());
        sellerInvoiceEntity.setInvoiceKind(invoiceTypeEnum.getInvoiceKind().getValue());
        sellerInvoiceEntity.setTaxInvoiceSource(invoiceTypeEnum.getTaxInvoiceSource().getValue());

        // For all-electric invoices the invoice number doubles as the all-electric number.
        if (StringUtils.equals(sellerInvoiceEntity.getTaxInvoiceSource(), TaxInvoiceSource.ALL_ELECTRIC.getValue())) {
            sellerInvoiceEntity.setAllElectricInvoiceNo(sellerInvoiceEntity.getInvoiceNo());
        }
        sellerInvoiceEntity.setInvoiceFrom(InvoiceFrom.PLAT_PHONIEX_FROM.value());
        // amountWithTax must be non-null here. A positive total such as 100.00 gives BLUE, while
        // zero or a negative total such as -100.00 gives RED.
        if (sellerInvoiceEntity.getAmountWithTax().signum() > 0) {
            sellerInvoiceEntity.setInvoiceColor(InvoiceColor.BLUE.value());
        } else {
            sellerInvoiceEntity.setInvoiceColor(InvoiceColor.RED.value());
        }
        sellerInvoiceEntity.setBusinessBillType(BusinessSalesBillTypeEnum.AR.getBusinessSalesBillType());
        sellerInvoiceEntity.setVeriStatus(3);
    }

    InvSellerInvoiceItemEntity convertVerificationInvoiceDetail(VerificationInvoiceDetailVo detail);

    // Both @Context arguments bypass element mapping and reach fillInvSellerInvoiceItemEntityList
    // once the whole list is built.
    List<InvSellerInvoiceItemEntity> convertVerificationInvoiceDetailList(List<VerificationInvoiceDetailVo> detailList, @Context InvSellerInvoiceEntity sellerInvoiceEntity,
            @Context List<Long> itemIdList);

    // Fills in the header fields on each item from the parent invoice, so the parent must already
    // carry its id and number.
    @AfterMapping
    default void fillInvSellerInvoiceItemEntityList(@MappingTarget @NonNull List<InvSellerInvoiceItemEntity> invoiceItemEntityList,
            @Context InvSellerInvoiceEntity sellerInvoiceEntity, @Context List<Long> itemIdList
    ) {
        // itemIdList is aligned by index with the details. With three details and ids [11, 12,
        // 13], item 0 gets 11 and item 2 gets 13. A shorter id list throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < invoiceItemEntityList.size(); i ++) {
            InvSellerInvoiceItemEntity entity = invoiceItemEntityList.get(i);
            entity.setInvoiceId(sellerInvoiceEntity.getId());
            entity.setSellerGroupId(sellerInvoiceEntity.getSellerGroupId());
            entity.setInvoiceNo(sellerInvoiceEntity.getInvoiceNo());
            entity.setInvoiceCode(sellerInvoiceEntity.getInvoiceCode());
            entity.setPaperDrawDate(sellerInvoiceEntity.getPaperDrawDate());
            entity.setId(itemIdList.get(i));
        }
    }

    // The three amounts pass through the BigDecimalMapper formatting converter. Other properties
    // map by name.
    @Mappings({
      @Mapping(target = "amountWithTax",qualifiedByName = {"BigDecimalHelper","BigDecimal_FormatAmount"}),
      @Mapping(target = "amountWithoutTax",qualifiedByName = {"BigDecimalHelper","BigDecimal_FormatAmount"}),
      @Mapping(target = "taxAmount",qualifiedByName = {"BigDecimalHelper","BigDecimal_FormatAmount"})
    })
    BackFillRelationData convertBackFillRelation(InvSellerInvoiceBackFillRelationEntity backFillRelationEntity);

    // invoiceId is always the constant 0 and id stays unset. The draw date is parsed from
    // yyyyMMdd, and the rest maps by name from data.
    @Mappings({
      @Mapping(target = "invoiceId", constant = "0L"),
      @Mapping(target = "paperDrawDate", source = "data.paperDrawDate", qualifiedByName = "ConvertPaperDrawDate"),
      @Mapping(target = "id", ignore = true)
    })
    InvSellerInvoiceBackFillRelationEntity convertToBackFillRelationEntity(BackFillVerifyInvoiceData data, Long invoiceId);

    // ignoreByDefault limits the copy to the eleven listed properties, taken by name from the
    // invoice. id, invoiceId and every other field stay null.
    @BeanMapping(ignoreByDefault = true)
    @Mappings({
      @Mapping(target = "invoiceNo"),
      @Mapping(target = "invoiceCode"),
      @Mapping(target = "allElectricInvoiceNo"),
      @Mapping(target = "paperDrawDate"),
      @Mapping(target = "amountWithoutTax"),
      @Mapping(target = "amountWithTax"),
      @Mapping(target = "taxAmount"),
      @Mapping(target = "invoiceType"),
      @Mapping(target = "checkCode"),
      @Mapping(target = "pdfPath"),
      @Mapping(target = "ofdPath"),
    })
    InvSellerInvoiceBackFillRelationEntity convertToBackFillRelationEntity(InvSellerInvoiceEntity entity);

    @Named("ConvertPaperDrawDate")
    default Date convertPaperDrawDate(String str) {
        // A blank or null string gives null. Otherwise parsing is delegated to DateUtil.toDate
        // with pattern yyyyMMdd.
        if (StringUtils.isBlank(str)) {
            return null;
        } else {
            return DateUtil.toDate(str, "yyyyMMdd");
        }
    }

    // Only these seven targets are written. Missing codes become "" and missing amounts become
    // zero, so the resulting record holds defaults instead of nulls for them.
    @BeanMapping(ignoreByDefault = true)
    @Mappings({
      @Mapping(target = "id"),
      @Mapping(target = "invoiceNo"),
      @Mapping(target = "invoiceCode", qualifiedByName = "String_NullToEmpty"),
      @Mapping(target = "amountWithTax", qualifiedByName = "BigDecimal_NullToZero"),
      @Mapping(target = "amountWithoutTax", qualifiedByName = "BigDecimal_NullToZero"),
      @Mapping(target = "checkCode", qualifiedByName = "String_NullToEmpty"),
      @Mapping(target = "paperDrawDate", source = "data.paperDrawDate", qualifiedByName = "ConvertPaperDrawDate")
    })
    InvSellerInvoiceBackFillRelationEntity convertToUpdateBackFillRelationEntity(BackFillVerifyInvoiceData data);

    @Named("String_NullToEmpty")
    default String nullToEmpty(String str) {
        // Whitespace-only text counts as blank, so "  " becomes "" while "A1" is returned
        // unchanged.
        return StringUtils.isBlank(str) ? "" : str;
    }

    @Named("BigDecimal_NullToZero")
    default BigDecimal nullToZero(BigDecimal num) {
        return Objects.isNull(num) ? BigDecimal.ZERO : num;
    }

    // Updates an existing relation entity in place and leaves properties not listed untouched.
    // totalAmount feeds the net amount, totalAmountTaxNum feeds the gross amount, and invoiceTime
    // is parsed as yyyyMMdd.
    @BeanMapping(ignoreByDefault = true)
    @Mappings({
      @Mapping(target = "invoiceNo"),
      @Mapping(target = "invoiceCode"),
      @Mapping(target = "paperDrawDate", source = "invoiceTime", qualifiedByName = "ConvertPaperDrawDate"),
      @Mapping(target = "amountWithoutTax", source = "totalAmount"),
      @Mapping(target = "amountWithTax", source = "totalAmountTaxNum"),
      @Mapping(target = "checkCode", expression = "java(StringUtils.isNotBlank(result.getCheckCode()) && result.getCheckCode().length() > 6 ? "
              + "result.getCheckCode().substring(result.getCheckCode().length() - 6) : result.getCheckCode())")
    })
    void updateToBackFillRelationEntity(@MappingTarget InvSellerInvoiceBackFillRelationEntity entity, RecognizeDiscernResult result);

  // The copy methods build a new object of the same type with matching properties copied.
  CooperationInfo copy(CooperationInfo cooperationInfo);

  InvoiceInfo copy(InvoiceInfo invoiceInfo);

  // The list copies delegate each element to the single-object copy of the same type.
  List<InvoiceItemInfo> copyItemInfoList(List<InvoiceItemInfo> itemInfoList);

  InvoiceItemInfo copy(InvoiceItemInfo itemInfo);

  TargetBillRelation copy(TargetBillRelation targetBillRelation);

  List<SalesBillInfo> copySalesBillInfoList(List<SalesBillInfo> salesBillInfoList);

  SalesBillInfo copy(SalesBillInfo salesBillInfo);

  List<InvoiceBillRelation> copyInvoiceBillRelationList(List<InvoiceBillRelation> invoiceBillRelationList);

  InvoiceBillRelation copy(InvoiceBillRelation invoiceBillRelation);

}
