/*
 * Declares MapStruct mapping contracts that move pre-invoice data between persistence entities,
 * client request and response models, domain objects, bill-split models and business-log rows;
 * MapStruct generates the implementation as a Spring bean. Most methods copy same-named properties
 * and rename the rest through @Mapping, and each list method maps elements one by one with the
 * single-object method of matching types. Several nested DTO groups are built from one flat entity
 * by passing the whole entity as the source of each group. Two @AfterMapping hooks finish objects
 * after the generated copying: one settles the tax invoice source, the other recomputes item
 * discounts and net amounts.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.split.model.BillInfo;
import com.calnelor.phoenix.split.model.BillItem;
import com.calnelor.phoenix.split.model.PreInvoiceItem;
import com.calnelor.phoenix.split.model.PreInvoiceMain;
import com.calnelor.seller.invoice.client.model.IssuePreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.ModifyRedInfoRequest;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.SellerPreInvoice;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceByIdRequest;
import com.calnelor.seller.invoice.client.model.open.OperatorInfo;
import com.calnelor.seller.invoice.client.model.open.PreInvoiceBusinessAttrs;
import com.calnelor.seller.invoice.client.model.open.QueryBuyer;
import com.calnelor.seller.invoice.client.model.open.QuerySeller;
import com.calnelor.seller.invoice.client.model.open.RedLetter;
import com.calnelor.seller.invoice.client.model.open.SellerPreInvoiceDto;
import com.calnelor.seller.invoice.client.model.open.SellerPreInvoiceItemDto;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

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
 * The imports list lets the java(...) expressions below use these classes by simple name inside
 * the generated code. Without it, those expressions would not compile.
 */
@Mapper(componentModel = "spring",imports = {LogBusinessType.class, BusinessOperationType.class,
                org.apache.commons.lang3.StringUtils.class, Date.class, BigDecimalUtil.class,TaxInvoiceSource.class
})
public interface PreInvoiceConverter {

    // Only the sales-bill identifiers change names here; every other property is copied where
    // source and target names match.
    @Mappings({
            @Mapping(source = "salesbillId", target = "billId"),
            @Mapping(source = "salesbillItemId", target = "billItemId")
    })
    PreInvoiceDetail invoiceItemEntityToInfo(InvSellerPreInvoiceItemEntity itemEntity);

    // With two source parameters, the item list fills preInvoiceDetails element by element through
    // invoiceItemEntityToInfo. The count expression calls size() on the list directly, so the list
    // must not be null; an empty list gives a count of 0.
    @Mappings({
            @Mapping(source = "preInvoiceItemEntityList", target = "preInvoiceDetails"),
            @Mapping(target = "preInvoiceDetailCount", expression = "java(preInvoiceItemEntityList.size())")
    })
    PreInvoiceMainInfo invoiceEntityToInfo(InvSellerPreInvoiceEntity preInvoiceEntity, List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntityList);

    // Each document is mapped by the single-document convert below, and the output list keeps the
    // input order.
    List<InvSellerPreInvoiceEntity> convert(List<PreInvoiceDocument> sellerInvoices);

    InvSellerPreInvoiceEntity convert(PreInvoiceDocument sellerInvoices);

    InvSellerPreInvoiceEntity convert(UpdatePreInvoiceByIdRequest request);

    PreInvoiceRequest convert(IssuePreInvoiceRequest request);

    // Each group whose source is the whole entity is filled by a method taking this entity and
    // returning that group's type. This is how the seller, buyer, operator, red-letter and
    // business-attribute methods below assemble one nested DTO from one flat row. The id and paper
    // draw date are renamed on the way.
    @Mappings({
            @Mapping(target = "seller", source = "entity"),
            @Mapping(target = "buyer", source = "entity"),
            @Mapping(target = "amount", source = "entity"),
            @Mapping(target = "operator", source = "entity"),
            @Mapping(target = "redLetter", source = "entity"),
            @Mapping(target = "extendedAttrs", source = "entity"),
            @Mapping(target = "businessAttrs", source = "entity"),
            @Mapping(target = "preInvoiceId", source = "id"),
            @Mapping(target = "dateIssued", source = "paperDrawDate")
    })
    SellerPreInvoiceDto convert(InvSellerPreInvoiceEntity entity);

    // Each element goes through convert(InvSellerPreInvoiceEntity), so every nested group is built
    // per entity.
    List<SellerPreInvoiceDto> convertList(List<InvSellerPreInvoiceEntity> entityList);

    // Renames the sales-bill fields of the entity to business-order terms. For example,
    // salesbillNo becomes bizOrderNo and salesbillType becomes customerBizOrderCategory.
    @Mappings({
            @Mapping(target = "bizOrderNo", source = "salesbillNo"),
            @Mapping(target = "bizOrderId", source = "salesbillId"),
            @Mapping(target = "receiverEmail", source = "receiveUserEmail"),
            @Mapping(target = "customerBizOrderCategory", source = "salesbillType")
    })
    PreInvoiceBusinessAttrs convertToPreInvoiceBusinessAttrs(InvSellerPreInvoiceEntity entity);


    // The checker, cashier and invoicer names become the reviewer, payee and issuer of the
    // operator group.
    @Mappings({
            @Mapping(target = "reviewer", source = "checkerName"),
            @Mapping(target = "payee", source = "cashierName"),
            @Mapping(target = "issuer", source = "invoicerName")
    })
    OperatorInfo convertSellerInvoiceOperatorInfo(InvSellerPreInvoiceEntity sellerInvoiceEntity);


    // Every target name matches its source name, so these entries only restate what name matching
    // would already copy.
    @Mappings({
            @Mapping(target = "sellerNo", source = "sellerNo"),
            @Mapping(target = "sellerName", source = "sellerName"),
            @Mapping(target = "sellerTaxNo", source = "sellerTaxNo"),
            @Mapping(target = "sellerTel", source = "sellerTel"),
            @Mapping(target = "sellerAddress", source = "sellerAddress"),
            @Mapping(target = "sellerBankName", source = "sellerBankName"),
            @Mapping(target = "sellerBankAccount", source = "sellerBankAccount"),
            @Mapping(target = "sellerGroupId", source = "sellerGroupId"),
            @Mapping(target = "sellerId", source = "sellerId")
    })
    QuerySeller convertSellerInvoiceSellerInfo(InvSellerPreInvoiceEntity sellerInvoiceEntity);

    // Maps each purchaser column of the entity to the buyer field of the same meaning.
    @Mappings({
            @Mapping(target = "buyerNo", source = "purchaserNo"),
            @Mapping(target = "buyerName", source = "purchaserName"),
            @Mapping(target = "buyerTaxNo", source = "purchaserTaxNo"),
            @Mapping(target = "buyerTel", source = "purchaserTel"),
            @Mapping(target = "buyerAddress", source = "purchaserAddress"),
            @Mapping(target = "buyerBankName", source = "purchaserBankName"),
            @Mapping(target = "buyerBankAccount", source = "purchaserBankAccount"),
            @Mapping(target = "buyerGroupId", source = "purchaserGroupId"),
            @Mapping(target = "buyerId", source = "purchaserId"),
    })
    QueryBuyer convertSellerInvoiceBuyInfo(InvSellerPreInvoiceEntity sellerInvoiceEntity);

    // Gathers the original-invoice details and the red notification number into the red-letter
    // group. Only originPaperDrawDate and redNotificationNo change names.
    @Mappings({
            @Mapping(target = "originInvoiceNo", source = "originInvoiceNo"),
            @Mapping(target = "originInvoiceCode", source = "originInvoiceCode"),
            @Mapping(target = "originDateIssued", source = "originPaperDrawDate"),
            @Mapping(target = "originInvoiceType", source = "originInvoiceType"),
            @Mapping(target = "redLetterNumber", source = "redNotificationNo"),
    })
    RedLetter convertSellerInvoiceRedInvoiceInfo(InvSellerPreInvoiceEntity sellerInvoiceEntity);


    // The tax, discount, amount and extended-attribute groups each take the whole item as their
    // source and are built from its flat fields by type. The other entries rename cargo and
    // sales-bill fields.
    @Mappings({
            @Mapping(target = "bizOrderDetailNo", source = "salesbillItemNo"),
            @Mapping(target = "bizOrderDetailId", source = "salesbillItemId"),
            @Mapping(target = "itemCode", source = "cargoCode"),
            @Mapping(target = "itemName", source = "cargoName"),
            @Mapping(target = "specifications", source = "itemSpec"),
            @Mapping(target = "unit", source = "quantityUnit"),
            @Mapping(target = "detailTax", source = "item"),
            @Mapping(target = "detailDiscount", source = "item"),
            @Mapping(target = "detailAmount", source = "item"),
            @Mapping(target = "detailExtendedAttrs", source = "item")
    })
    SellerPreInvoiceItemDto convert(InvSellerPreInvoiceItemEntity item);

    // Maps each item in turn with convert(InvSellerPreInvoiceItemEntity).
    List<SellerPreInvoiceItemDto> convertDetail(List<InvSellerPreInvoiceItemEntity> items);


    // Produces one log row per id, in input order. The @Context tuple is not mapped itself; it is
    // handed unchanged to each per-id convert call.
    List<InvSellerBusinessLogEntity> convert(List<Long> invoiceIdList, @Context Tuple2<UserInfo,String> userRemarkTuple);


    // The id is ignored so the stored row receives its own key. The user in the tuple's first slot
    // must be non-null, because several expressions call its getters directly. The remark is cut
    // to its first 300 characters: a 500-character remark keeps characters 0 to 299, and
    // StringUtils.substring returns null for a null remark. operationTime and createTime come from
    // separate new Date() calls, so they can differ by a few milliseconds.
    @Mappings({
            @Mapping(target = "id",ignore = true),
            @Mapping(target = "businessId", source = "preInvoiceId"),
            @Mapping(target = "businessType", expression = "java(LogBusinessType.PRE_INVOICE.getValue())"),
            @Mapping(target = "operationType", expression = "java(BusinessOperationType.DELETE_PRE_INVOICE.getType())"),
            @Mapping(target = "operationDesc", expression = "java(BusinessOperationType.DELETE_PRE_INVOICE.getMsg())"),
            @Mapping(target = "operationContent", expression = "java(String.format(BusinessOperationType.DELETE_PRE_INVOICE.getMsg(), userRemarkTuple._1.getUserName()) + \",预制发票发票Id:\"+ preInvoiceId)"),
            @Mapping(target = "operationTime", expression = "java(new Date())"),
            @Mapping(target = "operationUserId", expression = "java(userRemarkTuple._1.getUserId())"),
            @Mapping(target = "operationUserName", expression = "java(userRemarkTuple._1.getUserName())"),
            @Mapping(target = "operationRemark", expression = "java(StringUtils.substring(userRemarkTuple._2,0,300))"),
            @Mapping(target = "createTime", expression = "java(new Date())")
    })
    InvSellerBusinessLogEntity convert(Long preInvoiceId, @Context Tuple2<UserInfo,String> userRemarkTuple);



    // Properties of the document are copied to SellerPreInvoice by matching names.
    SellerPreInvoice convertToSellerPreInvoice(PreInvoiceDocument preInvoice);

    // Each document is mapped by the single-document method above, keeping the input order.
    List<SellerPreInvoice> convertToSellerPreInvoice(List<PreInvoiceDocument> preInvoice);


    // This overload is chosen by its parameter type and fills the same target from a persistence
    // entity instead of a document.
    SellerPreInvoice convertToSellerPreInvoice(InvSellerPreInvoiceEntity entity);

    List<SellerPreInvoice> convertEntityToSellerPreInvoice(List<InvSellerPreInvoiceEntity> entityList);

    // The @Named qualifier lets another mapping select this method by name through
    // qualifiedByName.
    @Named("convertPreInvoiceItemInsert")
    InvSellerPreInvoiceItemExt convertToInsert(InvSellerPreInvoiceItemEntity entity);

    List<InvSellerPreInvoiceItemExt> convertToInsert(List<InvSellerPreInvoiceItemEntity> entityList);


    // Returns a separate entity instance, so setting fields on the result leaves the fields of the
    // argument unchanged.
    InvSellerPreInvoiceEntity copy(InvSellerPreInvoiceEntity preInvoice);


    MakeOutPreInvoiceDomain copy(MakeOutPreInvoiceDomain makeOutPreInvoiceDomain);

    // Copies the invoice under the new pre-invoice id. All three invoice-number fields are reset
    // to empty strings, so the copy carries none of the numbers of the invoice it came from.
    @Mappings({
            @Mapping(target = "invoiceId", source = "newPreInvoiceId"),
            @Mapping(target = "allElectricInvoiceNo", constant = ""),
            @Mapping(target = "invoiceNo", constant = ""),
            @Mapping(target = "invoiceCode", constant = "")
    })
    Invoice copyForNewPreInvoice(Invoice invoice, Long newPreInvoiceId);


    // The invoiceId comes from the entity's own id through String.valueOf, so a null id becomes
    // the text "null". The source and deleteFlag constants are converted by MapStruct to their
    // target types, and the three invoice numbers are blanked as in the overload above.
    @Mappings({
            @Mapping(target = "invoiceId", expression = "java(String.valueOf(preInvoice.getId()))"),
            @Mapping(target = "allElectricInvoiceNo", constant = ""),
            @Mapping(target = "invoiceNo", constant = ""),
            @Mapping(target = "invoiceCode", constant = ""),
            @Mapping(target = "source", constant = "4"),
            @Mapping(target = "deleteFlag", constant = "false")
    })
    Invoice copyForNewPreInvoice(InvSellerPreInvoiceEntity preInvoice, String newPreInvoiceId);

    // The bill properties map by name. The extra string parameters fill the taxRate field, which
    // is renamed, and the invoiceNo and invoiceCode fields, which match by name.
    @Mapping(target = "taxRate", source = "taxRateStr")
    PreInvoiceMain convertToPreInvoiceMain(BillInfo billInfo, String taxRateStr, String invoiceNo, String invoiceCode);

    // Runs after the generated body for any mapping in this interface whose target is
    // PreInvoiceMain. It replaces whatever source value was copied with a value known to
    // TaxInvoiceSource.
    @AfterMapping
    default void afterconvertToPreInvoiceMain(@MappingTarget PreInvoiceMain preInvoiceMain) {
        // The lookup yields an empty Optional when no constant of the enum carries the copied
        // value.
        Optional<TaxInvoiceSource> taxInvoiceSourceOptional = ValueEnum.getEnumByValue(TaxInvoiceSource.class, preInvoiceMain.getTaxInvoiceSource());
        if (!taxInvoiceSourceOptional.isPresent()) {
            // An unmatched value falls back to TAX_CONTROL, so downstream code always sees a
            // recognised source.
            preInvoiceMain.setTaxInvoiceSource(TaxInvoiceSource.TAX_CONTROL.getValue());
        } else {
            // A recognised value is written back through its enum constant, which keeps the same
            // value.
            preInvoiceMain.setTaxInvoiceSource(taxInvoiceSourceOptional.get().getValue());
        }
    }

    // The cargo name is built as "*" + short name + "*" + full name. A short name "Fruit" and a
    // name "Apple" give "*Fruit*Apple"; a null short name gives "*null*Apple".
    @Mappings({
            @Mapping(target = "cargoCode", source = "itemCode"),
            @Mapping(target = "cargoName", expression = "java(\"*\" + billItem.getItemShortName() + \"*\" + billItem.getItemName())")
    })
    PreInvoiceItem convertToBillItem(BillItem billItem);

    // Each bill item goes through convertToBillItem, and its @AfterMapping hook runs for every
    // element.
    List<PreInvoiceItem> convertToBillIteList(List<BillItem> billItems);

    // Runs after the generated copy of a BillItem, so its values overwrite any same-named discount
    // or amount fields copied before it. Every input passes through nullToZero first, so missing
    // figures count as zero.
    @AfterMapping
    default void afterConvertToBillItem(@MappingTarget PreInvoiceItem preInvoiceItem, BillItem billItem) {

        // The outer discount and the outer prepayment are summed into the item's discount fields.
        // For example, an outer discount of 3 with tax plus an outer prepayment of 2 with tax
        // gives a discountWithTax of 5.
        BigDecimal outterDiscountTax = BigDecimalUtil.add(BigDecimalUtil.nullToZero(billItem.getOutterDiscountTax()), BigDecimalUtil.nullToZero(billItem.getOutterPrepayAmountTax()));
        BigDecimal outterDiscountWithoutTax = BigDecimalUtil.add(BigDecimalUtil.nullToZero(billItem.getOutterDiscountWithoutTax()), BigDecimalUtil.nullToZero(billItem.getOutterPrepayAmountWithoutTax()));
        BigDecimal outterDiscountWithTax = BigDecimalUtil.add(BigDecimalUtil.nullToZero(billItem.getOutterDiscountWithTax()), BigDecimalUtil.nullToZero(billItem.getOutterPrepayAmountWithTax()));
        preInvoiceItem.setDiscountTax(outterDiscountTax);
        preInvoiceItem.setDiscountWithoutTax(outterDiscountWithoutTax);
        preInvoiceItem.setDiscountWithTax(outterDiscountWithTax);


        // The inner discount and the inner prepayment are subtracted from the gross figures
        // instead. An amountWithTax of 100 with an inner discount of 10 and an inner prepayment of
        // 5 leaves 85.
        BigDecimal innerDiscountTax = BigDecimalUtil.add(BigDecimalUtil.nullToZero(billItem.getInnerDiscountTax()), BigDecimalUtil.nullToZero(billItem.getInnerPrepayAmountTax()));
        BigDecimal innerDiscountWithoutTax = BigDecimalUtil.add(BigDecimalUtil.nullToZero(billItem.getInnerDiscountWithoutTax()), BigDecimalUtil.nullToZero(billItem.getInnerPrepayAmountWithoutTax()));
        BigDecimal innerDiscountWithTax = BigDecimalUtil.add(BigDecimalUtil.nullToZero(billItem.getInnerDiscountWithTax()), BigDecimalUtil.nullToZero(billItem.getInnerPrepayAmountWithTax()));
        preInvoiceItem.setTaxAmount(BigDecimalUtil.subtract(BigDecimalUtil.nullToZero(billItem.getTaxAmount()), innerDiscountTax));
        preInvoiceItem.setAmountWithoutTax(BigDecimalUtil.subtract(BigDecimalUtil.nullToZero(billItem.getAmountWithoutTax()), innerDiscountWithoutTax));
        preInvoiceItem.setAmountWithTax(BigDecimalUtil.subtract(BigDecimalUtil.nullToZero(billItem.getAmountWithTax()), innerDiscountWithTax));
    }

    // The id is ignored so the new original-detail row gets its own key; every other field is
    // copied by name from the sales detail.
    @Mapping(target = "id", ignore = true)
    InvSellerPreOriginalSalesDetailEntity convertToPreOriginalDetail(InvSellerPreSalesDetailEntity entity);

    // Works the same way as the method above, but targets the bill-detail entity.
    @Mapping(target = "id", ignore = true)
    InvSellerPreBillDetailEntity convertToPreBillDetail(InvSellerPreSalesDetailEntity entity);

    // ignoreByDefault leaves every unlisted property at its default (null for reference types), so
    // the result holds only the id and the listed red-invoice, remark and process fields. Entries
    // without a source copy the field of the same name.
    @BeanMapping(ignoreByDefault = true)
    @Mappings({
            @Mapping(target = "id", source = "preInvoiceId"),
            @Mapping(target = "originInvoiceNo"),
            @Mapping(target = "originInvoiceCode"),
            @Mapping(target = "redNotificationNo"),
            @Mapping(target = "originPaperDrawDate"),
            @Mapping(target = "originInvoiceType"),
            @Mapping(target = "remark"),
            @Mapping(target = "processFlag"),
            @Mapping(target = "processRemark"),
            @Mapping(target = "makingReason")
    })
    InvSellerPreInvoiceEntity convertSKRedInfoToPreInvoice(ModifyRedInfoRequest request);

    // Sets a narrower set of fields than the method above: the id, the original invoice number,
    // the red notification number and the remark. Everything else stays unset.
    @BeanMapping(ignoreByDefault = true)
    @Mappings({
            @Mapping(target = "id", source = "preInvoiceId"),
            @Mapping(target = "originInvoiceNo"),
            @Mapping(target = "redNotificationNo"),
            @Mapping(target = "remark")
    })
    InvSellerPreInvoiceEntity convertQDRedInfoToPreInvoice(ModifyRedInfoRequest request);

    // Every property is mapped by name, with no renames or expressions.
    PreInvoice convertPreInvoice(InvSellerPreInvoiceEntity entity);


}
