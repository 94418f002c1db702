/*
 * MapStruct generates a Spring bean from this interface that turns red notification VOs into local
 * pre-invoice entities, info models, sales bill VOs and cooperation red letter models. It also
 * reshapes invoice-based and bill-based request types into search, operation and PDF requests.
 * When a source and target property differ only in type, the generated code calls the String,
 * Long, BigDecimal and Date helpers of RedNotificationMapperFactory. Each default method marked
 * @AfterMapping is invoked by the generated code at the end of the mapping method whose source and
 * target types match its parameters. Three of these hooks choose the owning sysOrgId from the bill
 * type, overwriting whatever the field-by-field copy put there.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.bill.client.model.OrdSalesbillVO;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequestExcludes;
import com.calnelor.seller.invoice.client.model.MsDeleteRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsExportBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsExportRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGetBillRedNoTerminalRequest;
import com.calnelor.seller.invoice.client.model.MsGetInvRedNoTerminalRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.RedLetterGeneratePdfRequest;
import com.calnelor.seller.invoice.client.model.RedLetterOperationRequest;
import com.calnelor.seller.invoice.client.model.RedNotificationDetailVO;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RedNotificationResponseData;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationTaxStatusCode;
import com.calnelor.seller.invoice.models.CooperationRedLetter;
import com.calnelor.seller.invoice.models.CooperationRedLetterDetail;
import com.calnelor.seller.invoice.models.CooperationRedLetterDetailProduct;
import com.calnelor.seller.invoice.models.CooperationRedLetterDetailTax;
import com.calnelor.seller.invoice.models.MsGetInvRedNoSyncConfirmRequest;
import com.calnelor.seller.invoice.models.RedNotificationDetailInfo;
import com.calnelor.seller.invoice.models.RedNotificationMainInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;

/**
 * The imports list lets the expression strings below name these classes without package prefixes.
 * The uses list makes the generated code call the factory's converters for mismatched property
 * types.
 */
@Mapper(componentModel = "spring",uses = {RedNotificationMapperFactory.class},
        imports = {RedNotificationTaxStatusCode.class, ValueEnum.class, StringUtils.class, TaxInvoiceSource.class})
public interface RedNotificationMapper {

    /***************** SYNC DATA PART *******************/
    /**
     * BEGIN:RedNotificationMainVO -> InvSellerPreInvoiceEntity
     */
    @Mappings({@Mapping(target = "status",expression = "java(1)"),
            @Mapping(target = "redNotificationNo", source = "applyTaxNo"),
            @Mapping(target = "originInvoiceNo", source = "invoiceNo"),
            @Mapping(target = "originInvoiceCode", source = "invoiceCode"),
            @Mapping(target = "salesbillNo", source = "billNo"),
            @Mapping(target = "originPaperDrawDate", source = "paperDrawDate"),
            @Mapping(target = "paperDrawDate", expression = "java(StringUtils.EMPTY)"),
            @Mapping(target = "taxInvoiceSource", expression = "java(TaxInvoiceSource.TAX_CONTROL.getValue())")
    })
    InvSellerPreInvoiceEntity mainVOToPreInvoiceEntity(RedNotificationMainVO mainVO);

    /**
     * afterMainVOToPreInvoiceEntity
     */
    @AfterMapping
    default void afterMainVOToPreInvoiceEntity(@MappingTarget InvSellerPreInvoiceEntity preInvoice,
                                               RedNotificationMainVO mainVO) {
        // This runs after every field has been copied, so invoiceType is already set and its value
        // is reused as invoiceKind.
        preInvoice.setInvoiceKind(preInvoice.getInvoiceType());
        // For an AP bill the purchaser side owns the record; every other bill type, null included,
        // falls to the seller side.
        if(BusinessBillType.AP.value().equals(mainVO.getBusinessBillType())) {
            // Only a positive org id counts. Null, 0 or a negative value falls back to the VO's
            // own sysOrgId, so purchaserOrgId 0 with sysOrgId 42 gives 42.
            if(mainVO.getPurchaserOrgId() != null && mainVO.getPurchaserOrgId() > 0) {
                preInvoice.setSysOrgId(mainVO.getPurchaserOrgId());
            }else {
                preInvoice.setSysOrgId(mainVO.getSysOrgId());
            }
        }else {
            // This is the same positive-id check, applied to sellerOrgId for non-AP bills.
            if(mainVO.getSellerOrgId() != null && mainVO.getSellerOrgId() > 0) {
                preInvoice.setSysOrgId(mainVO.getSellerOrgId());
            }else {
                preInvoice.setSysOrgId(mainVO.getSysOrgId());
            }
        }
    }

    /**
     * BEGIN:RedNotificationDetailVO -> InvSellerPreInvoiceItemEntity
     */
    InvSellerPreInvoiceItemEntity detailVOToPreInvoiceItemEntity(RedNotificationDetailVO detailVO);

    /**
     * BEGIN:List<RedNotificationDetailVO> -> List<InvSellerPreInvoiceItemEntity>
     */
    List<InvSellerPreInvoiceItemEntity> detailsVOToPreInvoiceItemEntities(List<RedNotificationDetailVO> detailVOs);

    /**
     * BEGIN:convert billRequest to invoice
     */
    MsGetRedNoListByInvoiceRequest billRequestToInvoice(MsGetRedNoListByByBillRequest billRequest);

    /**单据主信息结构转换*/
    RedNotificationMainInfo mainVOToInfo(RedNotificationMainVO mainVOToInfo);

    // This is the same org selection as the pre-invoice hook, applied to the result of
    // mainVOToInfo. The identical rule also appears in the bill VO hook, so a change to one may
    // need to be made in all three.
    @AfterMapping
    default void afterMainVOToInfo(@MappingTarget RedNotificationMainInfo info, RedNotificationMainVO vo){
        if(BusinessBillType.AP.value().equals(vo.getBusinessBillType())) {
            if(vo.getPurchaserOrgId() != null && vo.getPurchaserOrgId() > 0) {
                info.setSysOrgId(vo.getPurchaserOrgId());
            }else {
                info.setSysOrgId(vo.getSysOrgId());
            }
        }else {
            if(vo.getSellerOrgId() != null && vo.getSellerOrgId() > 0) {
                info.setSysOrgId(vo.getSellerOrgId());
            }else {
                info.setSysOrgId(vo.getSysOrgId());
            }
        }
    }

    // The generated code loops over the list and maps each element to RedNotificationDetailInfo by
    // matching property names. A null list gives null under MapStruct's default null handling.
    List<RedNotificationDetailInfo> detailVOSToInfo(List<RedNotificationDetailVO> detailVOs);


    /**RedNotificationMainVO -> OrdSalesbillVO*/
    OrdSalesbillVO mainVOToBillVO(RedNotificationMainVO mainVO);

    // This applies the AP-purchaser, else-seller org rule once more, here to the OrdSalesbillVO
    // built by mainVOToBillVO.
    @AfterMapping
    default void afterMainVOToBillVO(@MappingTarget OrdSalesbillVO billVO, RedNotificationMainVO mainVO){
        if(BusinessBillType.AP.value().equals(mainVO.getBusinessBillType())) {
            if(mainVO.getPurchaserOrgId() != null && mainVO.getPurchaserOrgId() > 0) {
                billVO.setSysOrgId(mainVO.getPurchaserOrgId());
            }else {
                billVO.setSysOrgId(mainVO.getSysOrgId());
            }
        }else {
            if(mainVO.getSellerOrgId() != null && mainVO.getSellerOrgId() > 0) {
                billVO.setSysOrgId(mainVO.getSellerOrgId());
            }else {
                billVO.setSysOrgId(mainVO.getSysOrgId());
            }
        }
    }

    /** RedNotificationMainVO -> CooperationRedLetter */
    @Mappings({
            // statusMsg looks redStatus up among the tax status code enum values and uses its
            // description. An unknown or null status gives an empty string rather than null.
            // amount receives the whole VO, which MapStruct hands to a mapping for the amount
            // type. Each element of detailList is built by convert(RedNotificationDetailVO).
            @Mapping(target = "applicant", source = "applyType"),
            @Mapping(target = "originalInvoiceCode", source = "invoiceCode"),
            @Mapping(target = "originalInvoiceNo", source = "invoiceNo"),
            @Mapping(target = "purchaserTaxCode", source = "purchaserTaxNo"),
            @Mapping(target = "purchaserName", source = "purchaserName"),
            @Mapping(target = "redNotificationNo", source = "applyTaxNo"),
            @Mapping(target = "sellerTaxCode", source = "sellerTaxNo"),
            @Mapping(target = "sellerName", source = "sellerName"),
            @Mapping(target = "statusCode", source = "redStatus"),
            @Mapping(target = "statusMsg", expression = "java(ValueEnum.getEnumByValue(RedNotificationTaxStatusCode.class,vo.getRedStatus()).map(r->r.getDesc()).orElse(\"\"))"),
            @Mapping(target = "amount", source = "vo"),
            @Mapping(target = "detailList", source = "redNotificationDetailVOS")

    })
    CooperationRedLetter convert(RedNotificationMainVO vo);

    /** RedNotificationDetailVO -> CooperationRedLetterDetail */
    @Mappings({
            // detailAmount, production and tax are each built from the whole detail VO. production
            // goes through convertProduct and tax goes through convertTax, since those methods
            // return the matching types. useWithTax is true only when priceMethod is exactly "1";
            // null, "0" or anything else gives false.
            @Mapping(target = "detailAmount", source = "vo"),
            @Mapping(target = "production", source = "vo"),
            @Mapping(target = "tax", source = "vo"),
            @Mapping(target = "useWithTax", expression = "java(\"1\".equals(vo.getPriceMethod()))")
    })
    CooperationRedLetterDetail convert(RedNotificationDetailVO vo);

    @Mappings({
            // Only these four cargo-style names differ from the product model. Every other product
            // field is copied by matching name.
            @Mapping(target = "productionCode", source = "cargoCode"),
            @Mapping(target = "productionName", source = "cargoName"),
            @Mapping(target = "specification", source = "itemSpec"),
            @Mapping(target = "unitName", source = "quantityUnit")
    })
    CooperationRedLetterDetailProduct convertProduct(RedNotificationDetailVO vo);

    @Mappings({
            // These three tax fields are renamed. Any other tax field is filled by matching name.
            @Mapping(target = "preferentialTax", source = "taxPre"),
            @Mapping(target = "taxPolicy", source = "taxPreCon"),
            @Mapping(target = "taxCodeVersion", source = "goodsNoVer")
    })
    CooperationRedLetterDetailTax convertTax(RedNotificationDetailVO vo);


    // This builds an invoice-keyed search request from an operation request carrying Long ids. The
    // bill variant on the next method yields the same search type from an operation request
    // carrying bill excludes.
    MsGetRedNoListByInvoiceRequest convertOperationInInvoiceToSearch(RedLetterOperationRequest<Long> vo);

    MsGetRedNoListByInvoiceRequest convertOperationInBillToSearch(RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> vo);

    // The sync-confirm request is converted into the Long-keyed operation request shape, so it can
    // follow the same operation path as the export, terminal and delete requests.
    RedLetterOperationRequest<Long> convertSyncConfirmRequest(MsGetInvRedNoSyncConfirmRequest vo);

    RedLetterOperationRequest<Long> convertExportRequest(MsExportRedNoAllRequest vo);

    // This overloads convertExportRequest and is selected by argument type. Bill-based exports
    // produce the excludes-typed operation request, while invoice-based exports produce the
    // Long-typed one.
    RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> convertExportRequest(MsExportBillRedNoAllRequest vo);

    @Mappings({
            // The status and message parameters fill target properties of the same name. The
            // ResponseData fields fill the rest, and the two special-invoice fields are named
            // explicitly.
            @Mapping(target = "specialInvoiceFlag",source = "specialInvoiceFlag"),
            @Mapping(target = "specialInvoiceApplyReason",source = "specialInvoiceApplyReason")
    })
    RedNotificationResponseData convert(ResponseData vo,Integer status,String message);

    // The invoice-based terminal, delete and PDF requests below all yield Long-typed requests,
    // while their bill-based counterparts yield excludes-typed requests.
    RedLetterOperationRequest<Long> convertTerminalRequest(MsGetInvRedNoTerminalRequest request);

    RedLetterOperationRequest<Long> convertDeleteRequest(MsDeleteRedNoAllRequest request);

    RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> convertBillTerminalRequest(MsGetBillRedNoTerminalRequest request);

    RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> convertBillDeleteRequest(MsDeleteBillRedNoAllRequest request);

    RedLetterGeneratePdfRequest<Long> convertPdfRequest(MsGenerateRedNoPdfByInvoiceRequest request);

    // This overloads convertPdfRequest and is chosen by argument type, so bill-based PDF requests
    // carry bill excludes instead of Long ids.
    RedLetterGeneratePdfRequest<MsDeleteBillRedNoAllRequestExcludes> convertPdfRequest(MsGenerateRedNoPdfByBillRequest request);

}
