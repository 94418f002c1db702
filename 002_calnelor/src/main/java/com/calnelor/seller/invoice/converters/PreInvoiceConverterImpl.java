/*
 * Converts pre-invoice data between database entities, stored documents, client request and
 * response models, split-engine models and audit-log records. Single-object methods copy fields
 * one at a time. Most of them return null for a null input, and some turn ids and flags between
 * numeric and text forms on the way. List methods loop over the matching single-object method,
 * keeping the size and order of the input. The builder-based DTO methods put together nested parts
 * made by smaller helpers in this class. Two methods hand the result to a hook once every field is
 * filled. The class keeps no state of its own, so no call order is needed.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.redletter.models.RedConfirmationData;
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
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.client.model.UpdatePreInvoiceByIdRequest;
import com.calnelor.seller.invoice.client.model.open.DetailAmount;
import com.calnelor.seller.invoice.client.model.open.DetailDiscount;
import com.calnelor.seller.invoice.client.model.open.DetailExtendedAttrs;
import com.calnelor.seller.invoice.client.model.open.ExtendedAttrs;
import com.calnelor.seller.invoice.client.model.open.InvoiceAmount;
import com.calnelor.seller.invoice.client.model.open.OperatorInfo;
import com.calnelor.seller.invoice.client.model.open.PreInvoiceBusinessAttrs;
import com.calnelor.seller.invoice.client.model.open.QueryBuyer;
import com.calnelor.seller.invoice.client.model.open.QuerySeller;
import com.calnelor.seller.invoice.client.model.open.RedLetter;
import com.calnelor.seller.invoice.client.model.open.RedLetterDetailTax;
import com.calnelor.seller.invoice.client.model.open.SellerPreInvoiceDto;
import com.calnelor.seller.invoice.client.model.open.SellerPreInvoiceItemDto;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.businessdomian.PreInvoiceDocument;
import com.calnelor.seller.invoice.models.entity.InvoiceOriginInfo;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExt;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.xplatframework.apimodel.UserInfo;

import io.vavr.Tuple2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * A Spring component that declares no fields. Each result comes from the arguments alone, except
 * that log entries read the current clock and two methods call hooks declared outside this class.
 */
@Component
public class PreInvoiceConverterImpl implements PreInvoiceConverter {

    /**
     * Maps one stored pre-invoice item row to the client-facing detail model, and returns null for
     * a null row. The protected list helper further down calls this for each item, and
     * invoiceEntityToInfo uses that helper. A change here therefore changes every detail list
     * inside the main info object as well.
     */
    @Override
    public PreInvoiceDetail invoiceItemEntityToInfo(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity) {
        if ( invSellerPreInvoiceItemEntity == null ) {
            return null;
        }

        PreInvoiceDetail preInvoiceDetail = new PreInvoiceDetail();

        // The item's sales bill id is exposed under the shorter billId name.
        preInvoiceDetail.setBillId( invSellerPreInvoiceItemEntity.getSalesbillId() );
        // The sales bill item id fills both billItemId and salesbillItemId, so a client reading
        // either name gets the same value. A change to one of these two lines should be made to
        // the other as well.
        preInvoiceDetail.setBillItemId( invSellerPreInvoiceItemEntity.getSalesbillItemId() );
        preInvoiceDetail.setSalesbillItemId( invSellerPreInvoiceItemEntity.getSalesbillItemId() );
        preInvoiceDetail.setSalesbillItemNo( invSellerPreInvoiceItemEntity.getSalesbillItemNo() );
        preInvoiceDetail.setId( invSellerPreInvoiceItemEntity.getId() );
        preInvoiceDetail.setPreInvoiceId( invSellerPreInvoiceItemEntity.getPreInvoiceId() );
        preInvoiceDetail.setGoodsTaxNo( invSellerPreInvoiceItemEntity.getGoodsTaxNo() );
        preInvoiceDetail.setCargoName( invSellerPreInvoiceItemEntity.getCargoName() );
        preInvoiceDetail.setCargoCode( invSellerPreInvoiceItemEntity.getCargoCode() );
        preInvoiceDetail.setItemSpec( invSellerPreInvoiceItemEntity.getItemSpec() );
        preInvoiceDetail.setUnitPrice( invSellerPreInvoiceItemEntity.getUnitPrice() );
        preInvoiceDetail.setQuantity( invSellerPreInvoiceItemEntity.getQuantity() );
        preInvoiceDetail.setQuantityUnit( invSellerPreInvoiceItemEntity.getQuantityUnit() );
        // Goes through the BigDecimal constructor so the detail carries a decimal. The ternary
        // keeps a missing rate as null, because passing null to that constructor would throw a
        // NullPointerException.
        preInvoiceDetail.setTaxRate( (invSellerPreInvoiceItemEntity.getTaxRate() != null ? new java.math.BigDecimal(invSellerPreInvoiceItemEntity.getTaxRate()) : null) );
        preInvoiceDetail.setAmountWithoutTax( invSellerPreInvoiceItemEntity.getAmountWithoutTax() );
        preInvoiceDetail.setTaxAmount( invSellerPreInvoiceItemEntity.getTaxAmount() );
        preInvoiceDetail.setAmountWithTax( invSellerPreInvoiceItemEntity.getAmountWithTax() );
        preInvoiceDetail.setDiscountWithoutTax( invSellerPreInvoiceItemEntity.getDiscountWithoutTax() );
        preInvoiceDetail.setDiscountTax( invSellerPreInvoiceItemEntity.getDiscountTax() );
        preInvoiceDetail.setDiscountWithTax( invSellerPreInvoiceItemEntity.getDiscountWithTax() );
        preInvoiceDetail.setDiscountRate( invSellerPreInvoiceItemEntity.getDiscountRate() );
        preInvoiceDetail.setFloatingAmount( invSellerPreInvoiceItemEntity.getFloatingAmount() );
        preInvoiceDetail.setTaxItem( invSellerPreInvoiceItemEntity.getTaxItem() );
        preInvoiceDetail.setGoodsNoVer( invSellerPreInvoiceItemEntity.getGoodsNoVer() );
        preInvoiceDetail.setTaxPre( invSellerPreInvoiceItemEntity.getTaxPre() );
        preInvoiceDetail.setTaxPreCon( invSellerPreInvoiceItemEntity.getTaxPreCon() );
        preInvoiceDetail.setZeroTax( invSellerPreInvoiceItemEntity.getZeroTax() );
        preInvoiceDetail.setDeduction( invSellerPreInvoiceItemEntity.getDeduction() );
        preInvoiceDetail.setDiscountFlag( invSellerPreInvoiceItemEntity.getDiscountFlag() );
        preInvoiceDetail.setPriceMethod( invSellerPreInvoiceItemEntity.getPriceMethod() );
        // The print-content flag is turned into an Integer with Integer.valueOf, and a missing
        // flag stays null. A value that Integer.valueOf cannot accept makes the whole mapping
        // throw.
        preInvoiceDetail.setPrintContentFlag( (invSellerPreInvoiceItemEntity.getPrintContentFlag() != null ? Integer.valueOf(invSellerPreInvoiceItemEntity.getPrintContentFlag()) : null) );
        preInvoiceDetail.setModifyMark( invSellerPreInvoiceItemEntity.getModifyMark() );
        preInvoiceDetail.setExt1( invSellerPreInvoiceItemEntity.getExt1() );
        preInvoiceDetail.setExt2( invSellerPreInvoiceItemEntity.getExt2() );
        preInvoiceDetail.setExt3( invSellerPreInvoiceItemEntity.getExt3() );
        preInvoiceDetail.setExt4( invSellerPreInvoiceItemEntity.getExt4() );
        preInvoiceDetail.setExt5( invSellerPreInvoiceItemEntity.getExt5() );
        preInvoiceDetail.setExt6( invSellerPreInvoiceItemEntity.getExt6() );
        preInvoiceDetail.setExt7( invSellerPreInvoiceItemEntity.getExt7() );
        preInvoiceDetail.setExt8( invSellerPreInvoiceItemEntity.getExt8() );
        preInvoiceDetail.setExt9( invSellerPreInvoiceItemEntity.getExt9() );
        preInvoiceDetail.setExt10( invSellerPreInvoiceItemEntity.getExt10() );
        preInvoiceDetail.setExt11( invSellerPreInvoiceItemEntity.getExt11() );
        preInvoiceDetail.setExt12( invSellerPreInvoiceItemEntity.getExt12() );
        preInvoiceDetail.setExt13( invSellerPreInvoiceItemEntity.getExt13() );
        preInvoiceDetail.setExt14( invSellerPreInvoiceItemEntity.getExt14() );
        preInvoiceDetail.setExt15( invSellerPreInvoiceItemEntity.getExt15() );
        preInvoiceDetail.setExt16( invSellerPreInvoiceItemEntity.getExt16() );
        preInvoiceDetail.setExt17( invSellerPreInvoiceItemEntity.getExt17() );
        preInvoiceDetail.setExt18( invSellerPreInvoiceItemEntity.getExt18() );
        preInvoiceDetail.setExt19( invSellerPreInvoiceItemEntity.getExt19() );
        preInvoiceDetail.setExt20( invSellerPreInvoiceItemEntity.getExt20() );
        preInvoiceDetail.setRowNum( invSellerPreInvoiceItemEntity.getRowNum() );

        return preInvoiceDetail;
    }

    /**
     * Builds the client main-info view from a header entity and its item rows. It returns null
     * only when both arguments are null. Either one alone may be null: with only items, the result
     * carries details but no header fields, and with only a header, the detail list and count stay
     * unset.
     */
    @Override
    public PreInvoiceMainInfo invoiceEntityToInfo(InvSellerPreInvoiceEntity sellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntityList) {
        if ( sellerPreInvoiceEntity == null && preInvoiceItemEntityList == null) {
            return null;
        }

        PreInvoiceMainInfo preInvoiceMainInfo = new PreInvoiceMainInfo();

        if ( sellerPreInvoiceEntity != null ) {
            preInvoiceMainInfo.setId( sellerPreInvoiceEntity.getId() );
            preInvoiceMainInfo.setBatchNo( sellerPreInvoiceEntity.getBatchNo() );
            preInvoiceMainInfo.setOutBatchNo( sellerPreInvoiceEntity.getOutBatchNo() );
            preInvoiceMainInfo.setRuleId( sellerPreInvoiceEntity.getRuleId() );
            // String.valueOf on a null object returns the text "null", so this guard keeps a
            // missing tenant id unset instead. A tenant id of 1001 becomes "1001". The purchaser
            // tenant id and purchaser id below follow the same pattern.
            if ( sellerPreInvoiceEntity.getSellerTenantId() != null ) {
                preInvoiceMainInfo.setSellerTenantId( String.valueOf( sellerPreInvoiceEntity.getSellerTenantId() ) );
            }
            preInvoiceMainInfo.setSellerNo( sellerPreInvoiceEntity.getSellerNo() );
            preInvoiceMainInfo.setSellerName( sellerPreInvoiceEntity.getSellerName() );
            preInvoiceMainInfo.setSellerTaxNo( sellerPreInvoiceEntity.getSellerTaxNo() );
            preInvoiceMainInfo.setSellerTel( sellerPreInvoiceEntity.getSellerTel() );
            preInvoiceMainInfo.setSellerAddress( sellerPreInvoiceEntity.getSellerAddress() );
            preInvoiceMainInfo.setSellerBankName( sellerPreInvoiceEntity.getSellerBankName() );
            preInvoiceMainInfo.setSellerBankAccount( sellerPreInvoiceEntity.getSellerBankAccount() );
            preInvoiceMainInfo.setPurchaserName( sellerPreInvoiceEntity.getPurchaserName() );
            if ( sellerPreInvoiceEntity.getPurchaserTenantId() != null ) {
                preInvoiceMainInfo.setPurchaserTenantId( String.valueOf( sellerPreInvoiceEntity.getPurchaserTenantId() ) );
            }
            if ( sellerPreInvoiceEntity.getPurchaserId() != null ) {
                preInvoiceMainInfo.setPurchaserId( String.valueOf( sellerPreInvoiceEntity.getPurchaserId() ) );
            }
            preInvoiceMainInfo.setPurchaserNo( sellerPreInvoiceEntity.getPurchaserNo() );
            preInvoiceMainInfo.setPurchaserTaxNo( sellerPreInvoiceEntity.getPurchaserTaxNo() );
            preInvoiceMainInfo.setPurchaserTel( sellerPreInvoiceEntity.getPurchaserTel() );
            preInvoiceMainInfo.setPurchaserAddress( sellerPreInvoiceEntity.getPurchaserAddress() );
            preInvoiceMainInfo.setPurchaserBankName( sellerPreInvoiceEntity.getPurchaserBankName() );
            preInvoiceMainInfo.setPurchaserBankAccount( sellerPreInvoiceEntity.getPurchaserBankAccount() );
            preInvoiceMainInfo.setInvoiceType( sellerPreInvoiceEntity.getInvoiceType() );
            preInvoiceMainInfo.setBusinessBillType( sellerPreInvoiceEntity.getBusinessBillType() );
            preInvoiceMainInfo.setSalesbillType( sellerPreInvoiceEntity.getSalesbillType() );
            preInvoiceMainInfo.setInvoiceCode( sellerPreInvoiceEntity.getInvoiceCode() );
            preInvoiceMainInfo.setInvoiceNo( sellerPreInvoiceEntity.getInvoiceNo() );
            preInvoiceMainInfo.setMachineCode( sellerPreInvoiceEntity.getMachineCode() );
            preInvoiceMainInfo.setPaperDrawDate( sellerPreInvoiceEntity.getPaperDrawDate() );
            preInvoiceMainInfo.setCheckCode( sellerPreInvoiceEntity.getCheckCode() );
            preInvoiceMainInfo.setCashierName( sellerPreInvoiceEntity.getCashierName() );
            preInvoiceMainInfo.setCheckerName( sellerPreInvoiceEntity.getCheckerName() );
            preInvoiceMainInfo.setInvoicerName( sellerPreInvoiceEntity.getInvoicerName() );
            preInvoiceMainInfo.setRemark( sellerPreInvoiceEntity.getRemark() );
            preInvoiceMainInfo.setElectronicSignature( sellerPreInvoiceEntity.getElectronicSignature() );
            preInvoiceMainInfo.setAmountWithTax( sellerPreInvoiceEntity.getAmountWithTax() );
            preInvoiceMainInfo.setAmountWithoutTax( sellerPreInvoiceEntity.getAmountWithoutTax() );
            preInvoiceMainInfo.setTaxAmount( sellerPreInvoiceEntity.getTaxAmount() );
            // The entity holds this flag as text, as the update-request conversion shows by
            // writing String.valueOf into it. Integer.valueOf parses it, so "1" becomes 1. Text
            // that is not a whole number throws NumberFormatException and aborts the whole
            // conversion. The inner ternary repeats the outer guard, so the parse runs only on a
            // non-null value.
            if ( sellerPreInvoiceEntity.getSaleListFileFlag() != null ) {
                preInvoiceMainInfo.setSaleListFileFlag( (sellerPreInvoiceEntity.getSaleListFileFlag() != null ? Integer.valueOf(sellerPreInvoiceEntity.getSaleListFileFlag()) : null) );
            }
            // Copied only when present. A missing value leaves the field at whatever a new
            // PreInvoiceMainInfo holds, instead of writing null over it.
            if ( sellerPreInvoiceEntity.getDisplayPriceQuality() != null ) {
                preInvoiceMainInfo.setDisplayPriceQuality( sellerPreInvoiceEntity.getDisplayPriceQuality() );
            }
            preInvoiceMainInfo.setSalesbillNo( sellerPreInvoiceEntity.getSalesbillNo() );
            preInvoiceMainInfo.setStatus( sellerPreInvoiceEntity.getStatus() );
            preInvoiceMainInfo.setModifyMark( sellerPreInvoiceEntity.getModifyMark() );
            preInvoiceMainInfo.setSpecialInvoiceFlag( sellerPreInvoiceEntity.getSpecialInvoiceFlag() );
            preInvoiceMainInfo.setRedNotificationNo( sellerPreInvoiceEntity.getRedNotificationNo() );
            preInvoiceMainInfo.setRedFlag( sellerPreInvoiceEntity.getRedFlag() );
            preInvoiceMainInfo.setOriginInvoiceCode( sellerPreInvoiceEntity.getOriginInvoiceCode() );
            preInvoiceMainInfo.setOriginInvoiceNo( sellerPreInvoiceEntity.getOriginInvoiceNo() );
            preInvoiceMainInfo.setTaxInvoiceSource( sellerPreInvoiceEntity.getTaxInvoiceSource() );
            preInvoiceMainInfo.setInvoiceKind( sellerPreInvoiceEntity.getInvoiceKind() );

            preInvoiceMainInfo.setSystemOrigType( sellerPreInvoiceEntity.getSystemOrigType() );
            preInvoiceMainInfo.setPurchaserType( sellerPreInvoiceEntity.getPurchaserType() );
        }

        // Details go through the protected list helper, which keeps null elements as null entries.
        // The count is the raw list size, so it includes those entries. For example, three rows
        // with one null give three details (one of them null) and a count of 3.
        if (preInvoiceItemEntityList != null) {

            List<PreInvoiceDetail> preInvoiceDetails = invSellerPreInvoiceItemEntityListToPreInvoiceDetailList( preInvoiceItemEntityList );
            preInvoiceMainInfo.setPreInvoiceDetails( preInvoiceDetails );

            preInvoiceMainInfo.setPreInvoiceDetailCount(preInvoiceItemEntityList.size());
        }

        return preInvoiceMainInfo;
    }

    /**
     * Converts a list of stored documents to entities through convert(PreInvoiceDocument), one
     * element at a time and in the same order. A null list gives null, an empty list gives an
     * empty list, and null elements become null entries. A NumberFormatException raised by any
     * element's user-id parsing stops the whole list.
     */
    @Override
    public List<InvSellerPreInvoiceEntity> convert(List<PreInvoiceDocument> docList) {
        if ( docList == null ) {
            return null;
        }

        List<InvSellerPreInvoiceEntity> list = new ArrayList<InvSellerPreInvoiceEntity>( docList.size() );
        for ( PreInvoiceDocument preInvoiceDocument : docList ) {
            list.add( convert( preInvoiceDocument ) );
        }

        return list;
    }

    /**
     * Builds the database entity from a stored pre-invoice document, carrying the document id over
     * as the entity id. Fields the document side does not supply here, such as the sales bill id,
     * red flag, merge type and the addressee and logistics fields, stay at whatever a new entity
     * holds. Numeric wrappers are unboxed and user ids are parsed from text along the way.
     */
    @Override
    public InvSellerPreInvoiceEntity convert(PreInvoiceDocument doc) {
        if ( doc == null ) {
            return null;
        }

        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();

        invSellerPreInvoiceEntity.setBatchNo( doc.getBatchNo() );
        invSellerPreInvoiceEntity.setOutBatchNo( doc.getOutBatchNo() );
        invSellerPreInvoiceEntity.setCustomerNo( doc.getCustomerNo() );
        invSellerPreInvoiceEntity.setInvoiceCode( doc.getInvoiceCode() );
        invSellerPreInvoiceEntity.setInvoiceNo( doc.getInvoiceNo() );
        invSellerPreInvoiceEntity.setSystemOrig( doc.getSystemOrig() );
        invSellerPreInvoiceEntity.setSalesbillNo( doc.getSalesbillNo() );
        invSellerPreInvoiceEntity.setPurchaserTenantId( doc.getPurchaserTenantId() );
        invSellerPreInvoiceEntity.setPurchaserGroupId( doc.getPurchaserGroupId() );
        invSellerPreInvoiceEntity.setPurchaserId( doc.getPurchaserId() );
        invSellerPreInvoiceEntity.setPurchaserNo( doc.getPurchaserNo() );
        invSellerPreInvoiceEntity.setPurchaserName( doc.getPurchaserName() );
        invSellerPreInvoiceEntity.setPurchaserTaxNo( doc.getPurchaserTaxNo() );
        invSellerPreInvoiceEntity.setPurchaserTel( doc.getPurchaserTel() );
        invSellerPreInvoiceEntity.setPurchaserAddress( doc.getPurchaserAddress() );
        invSellerPreInvoiceEntity.setPurchaserBankName( doc.getPurchaserBankName() );
        invSellerPreInvoiceEntity.setPurchaserBankAccount( doc.getPurchaserBankAccount() );
        invSellerPreInvoiceEntity.setSellerTenantId( doc.getSellerTenantId() );
        invSellerPreInvoiceEntity.setSellerGroupId( doc.getSellerGroupId() );
        invSellerPreInvoiceEntity.setSellerNo( doc.getSellerNo() );
        invSellerPreInvoiceEntity.setSellerTaxNo( doc.getSellerTaxNo() );
        invSellerPreInvoiceEntity.setSellerName( doc.getSellerName() );
        invSellerPreInvoiceEntity.setSellerTel( doc.getSellerTel() );
        invSellerPreInvoiceEntity.setSellerAddress( doc.getSellerAddress() );
        invSellerPreInvoiceEntity.setSellerBankName( doc.getSellerBankName() );
        invSellerPreInvoiceEntity.setSellerBankAccount( doc.getSellerBankAccount() );
        invSellerPreInvoiceEntity.setSellerId( doc.getSellerId() );
        invSellerPreInvoiceEntity.setInvoiceType( doc.getInvoiceType() );
        invSellerPreInvoiceEntity.setBusinessBillType( doc.getBusinessBillType() );
        invSellerPreInvoiceEntity.setSalesbillType( doc.getSalesbillType() );
        invSellerPreInvoiceEntity.setPaperDrawDate( doc.getPaperDrawDate() );
        invSellerPreInvoiceEntity.setMachineCode( doc.getMachineCode() );
        invSellerPreInvoiceEntity.setCheckCode( doc.getCheckCode() );
        invSellerPreInvoiceEntity.setAmountWithoutTax( doc.getAmountWithoutTax() );
        invSellerPreInvoiceEntity.setTaxAmount( doc.getTaxAmount() );
        invSellerPreInvoiceEntity.setAmountWithTax( doc.getAmountWithTax() );
        invSellerPreInvoiceEntity.setTaxRate( doc.getTaxRate() );
        invSellerPreInvoiceEntity.setRemark( doc.getRemark() );
        invSellerPreInvoiceEntity.setCashierName( doc.getCashierName() );
        invSellerPreInvoiceEntity.setCheckerName( doc.getCheckerName() );
        invSellerPreInvoiceEntity.setInvoicerName( doc.getInvoicerName() );
        invSellerPreInvoiceEntity.setElectronicSignature( doc.getElectronicSignature() );
        // The document's status and lock flag are numeric wrappers, and intValue unboxes them to
        // ints for the entity. The guards matter because calling intValue on a missing value would
        // throw a NullPointerException.
        if ( doc.getStatus() != null ) {
            invSellerPreInvoiceEntity.setStatus( doc.getStatus().intValue() );
        }
        invSellerPreInvoiceEntity.setModifyMark( doc.getModifyMark() );
        if ( doc.getLockFlag() != null ) {
            invSellerPreInvoiceEntity.setLockFlag( doc.getLockFlag().intValue() );
        }
        invSellerPreInvoiceEntity.setRuleId( doc.getRuleId() );
        invSellerPreInvoiceEntity.setSysOrgId( doc.getSysOrgId() );
        invSellerPreInvoiceEntity.setOriginInvoiceNo( doc.getOriginInvoiceNo() );
        invSellerPreInvoiceEntity.setOriginInvoiceCode( doc.getOriginInvoiceCode() );
        invSellerPreInvoiceEntity.setOriginInvoiceType( doc.getOriginInvoiceType() );
        invSellerPreInvoiceEntity.setOriginPaperDrawDate( doc.getOriginPaperDrawDate() );
        invSellerPreInvoiceEntity.setRedNotificationNo( doc.getRedNotificationNo() );
        invSellerPreInvoiceEntity.setReceiveUserEmail( doc.getReceiveUserEmail() );
        invSellerPreInvoiceEntity.setReceiveUserTel( doc.getReceiveUserTel() );
        invSellerPreInvoiceEntity.setCreateTime( doc.getCreateTime() );
        invSellerPreInvoiceEntity.setUpdateTime( doc.getUpdateTime() );
        // The create user id is parsed to a long and written back as text, which normalises its
        // form. For example, "0042" becomes "42" and "+7" becomes "7". Text that is not a number,
        // or is outside the long range, throws NumberFormatException.
        if ( doc.getCreateUserId() != null ) {
            invSellerPreInvoiceEntity.setCreateUserId( String.valueOf(Long.parseLong( doc.getCreateUserId() )) );
        }
        invSellerPreInvoiceEntity.setCreateUserName( doc.getCreateUserName() );
        // The update user id is held as a number on the entity, so the document's text is parsed
        // here: "42" becomes 42. It fails in the same way as the create user id when the text is
        // not a valid long.
        if ( doc.getUpdateUserId() != null ) {
            invSellerPreInvoiceEntity.setUpdateUserId( Long.parseLong( doc.getUpdateUserId() ) );
        }
        invSellerPreInvoiceEntity.setSpecialInvoiceFlag( doc.getSpecialInvoiceFlag() );
        invSellerPreInvoiceEntity.setDisplayPriceQuality( doc.getDisplayPriceQuality() );
        invSellerPreInvoiceEntity.setSaleListFileFlag( doc.getSaleListFileFlag() );
        invSellerPreInvoiceEntity.setTemplateVersion( doc.getTemplateVersion() );
        invSellerPreInvoiceEntity.setListGoodsName( doc.getListGoodsName() );
        invSellerPreInvoiceEntity.setExt1( doc.getExt1() );
        invSellerPreInvoiceEntity.setExt2( doc.getExt2() );
        invSellerPreInvoiceEntity.setExt3( doc.getExt3() );
        invSellerPreInvoiceEntity.setExt4( doc.getExt4() );
        invSellerPreInvoiceEntity.setExt5( doc.getExt5() );
        invSellerPreInvoiceEntity.setExt6( doc.getExt6() );
        invSellerPreInvoiceEntity.setExt7( doc.getExt7() );
        invSellerPreInvoiceEntity.setExt8( doc.getExt8() );
        invSellerPreInvoiceEntity.setExt9( doc.getExt9() );
        invSellerPreInvoiceEntity.setExt10( doc.getExt10() );
        invSellerPreInvoiceEntity.setExt11( doc.getExt11() );
        invSellerPreInvoiceEntity.setExt12( doc.getExt12() );
        invSellerPreInvoiceEntity.setExt13( doc.getExt13() );
        invSellerPreInvoiceEntity.setExt14( doc.getExt14() );
        invSellerPreInvoiceEntity.setExt15( doc.getExt15() );
        invSellerPreInvoiceEntity.setExt16( doc.getExt16() );
        invSellerPreInvoiceEntity.setExt17( doc.getExt17() );
        invSellerPreInvoiceEntity.setExt18( doc.getExt18() );
        invSellerPreInvoiceEntity.setExt19( doc.getExt19() );
        invSellerPreInvoiceEntity.setExt20( doc.getExt20() );
        invSellerPreInvoiceEntity.setExt21( doc.getExt21() );
        invSellerPreInvoiceEntity.setExt22( doc.getExt22() );
        invSellerPreInvoiceEntity.setExt23( doc.getExt23() );
        invSellerPreInvoiceEntity.setExt24( doc.getExt24() );
        invSellerPreInvoiceEntity.setExt25( doc.getExt25() );
        invSellerPreInvoiceEntity.setSystemOrigType( doc.getSystemOrigType() );
        invSellerPreInvoiceEntity.setProcessFlag( doc.getProcessFlag() );
        invSellerPreInvoiceEntity.setProcessRemark( doc.getProcessRemark() );
        // The entity holds the discount rate as a BigDecimal, built through its constructor. The
        // guard keeps an absent rate unset, because the constructor throws on null.
        if ( doc.getDiscountRate() != null ) {
            invSellerPreInvoiceEntity.setDiscountRate( new BigDecimal( doc.getDiscountRate() ) );
        }
        invSellerPreInvoiceEntity.setMakingReason( doc.getMakingReason() );
        invSellerPreInvoiceEntity.setInvoiceKind( doc.getInvoiceKind() );
        invSellerPreInvoiceEntity.setTaxInvoiceSource( doc.getTaxInvoiceSource() );
        invSellerPreInvoiceEntity.setPurchaserType( doc.getPurchaserType() );
        // The id is copied last. Because it equals the document's id, the entity refers to the
        // same stored record.
        invSellerPreInvoiceEntity.setId( doc.getId() );

        return invSellerPreInvoiceEntity;
    }

    /**
     * Builds an entity from an update-by-id request. Compared with the document conversion, it
     * also carries the red flag, merge type, make type, channel, invoice signature, all-electric
     * invoice number, external remark, invoice origin and the addressee and logistics fields. It
     * does not set the three amount fields or the create and update time and user fields, so these
     * stay at a new entity's values. The request id becomes the entity id, which marks the record
     * the caller means to update.
     */
    @Override
    public InvSellerPreInvoiceEntity convert(UpdatePreInvoiceByIdRequest request) {
        if ( request == null ) {
            return null;
        }

        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();

        invSellerPreInvoiceEntity.setBatchNo( request.getBatchNo() );
        invSellerPreInvoiceEntity.setOutBatchNo( request.getOutBatchNo() );
        invSellerPreInvoiceEntity.setCustomerNo( request.getCustomerNo() );
        invSellerPreInvoiceEntity.setInvoiceCode( request.getInvoiceCode() );
        invSellerPreInvoiceEntity.setInvoiceNo( request.getInvoiceNo() );
        invSellerPreInvoiceEntity.setSystemOrig( request.getSystemOrig() );
        invSellerPreInvoiceEntity.setSalesbillNo( request.getSalesbillNo() );
        // The entity keeps the sales bill id as text, so a request value of 5001 becomes "5001".
        // The ternary keeps a missing id null rather than the text "null".
        invSellerPreInvoiceEntity.setSalesbillId( (request.getSalesbillId() != null ? String.valueOf(request.getSalesbillId()) : null) );
        invSellerPreInvoiceEntity.setPurchaserTenantId( request.getPurchaserTenantId() );
        invSellerPreInvoiceEntity.setPurchaserGroupId( request.getPurchaserGroupId() );
        invSellerPreInvoiceEntity.setPurchaserId( request.getPurchaserId() );
        invSellerPreInvoiceEntity.setPurchaserNo( request.getPurchaserNo() );
        invSellerPreInvoiceEntity.setPurchaserName( request.getPurchaserName() );
        invSellerPreInvoiceEntity.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        invSellerPreInvoiceEntity.setPurchaserTel( request.getPurchaserTel() );
        invSellerPreInvoiceEntity.setPurchaserAddress( request.getPurchaserAddress() );
        invSellerPreInvoiceEntity.setPurchaserBankName( request.getPurchaserBankName() );
        invSellerPreInvoiceEntity.setPurchaserBankAccount( request.getPurchaserBankAccount() );
        invSellerPreInvoiceEntity.setSellerTenantId( request.getSellerTenantId() );
        invSellerPreInvoiceEntity.setSellerGroupId( request.getSellerGroupId() );
        invSellerPreInvoiceEntity.setSellerNo( request.getSellerNo() );
        invSellerPreInvoiceEntity.setSellerTaxNo( request.getSellerTaxNo() );
        invSellerPreInvoiceEntity.setSellerName( request.getSellerName() );
        invSellerPreInvoiceEntity.setSellerTel( request.getSellerTel() );
        invSellerPreInvoiceEntity.setSellerAddress( request.getSellerAddress() );
        invSellerPreInvoiceEntity.setSellerBankName( request.getSellerBankName() );
        invSellerPreInvoiceEntity.setSellerBankAccount( request.getSellerBankAccount() );
        invSellerPreInvoiceEntity.setSellerId( request.getSellerId() );
        invSellerPreInvoiceEntity.setInvoiceType( request.getInvoiceType() );
        invSellerPreInvoiceEntity.setBusinessBillType( request.getBusinessBillType() );
        invSellerPreInvoiceEntity.setSalesbillType( request.getSalesbillType() );
        invSellerPreInvoiceEntity.setPaperDrawDate( request.getPaperDrawDate() );
        invSellerPreInvoiceEntity.setMachineCode( request.getMachineCode() );
        invSellerPreInvoiceEntity.setCheckCode( request.getCheckCode() );
        invSellerPreInvoiceEntity.setTaxRate( request.getTaxRate() );
        invSellerPreInvoiceEntity.setRemark( request.getRemark() );
        invSellerPreInvoiceEntity.setCashierName( request.getCashierName() );
        invSellerPreInvoiceEntity.setCheckerName( request.getCheckerName() );
        invSellerPreInvoiceEntity.setInvoicerName( request.getInvoicerName() );
        invSellerPreInvoiceEntity.setElectronicSignature( request.getElectronicSignature() );
        // Status, lock flag and red flag already have the entity's types here, so they are passed
        // straight through with no unboxing or guard.
        invSellerPreInvoiceEntity.setStatus( request.getStatus() );
        invSellerPreInvoiceEntity.setModifyMark( request.getModifyMark() );
        invSellerPreInvoiceEntity.setLockFlag( request.getLockFlag() );
        invSellerPreInvoiceEntity.setRedFlag( request.getRedFlag() );
        invSellerPreInvoiceEntity.setRuleId( request.getRuleId() );
        invSellerPreInvoiceEntity.setSysOrgId( request.getSysOrgId() );
        invSellerPreInvoiceEntity.setOriginInvoiceNo( request.getOriginInvoiceNo() );
        invSellerPreInvoiceEntity.setOriginInvoiceCode( request.getOriginInvoiceCode() );
        invSellerPreInvoiceEntity.setOriginInvoiceType( request.getOriginInvoiceType() );
        invSellerPreInvoiceEntity.setOriginPaperDrawDate( request.getOriginPaperDrawDate() );
        invSellerPreInvoiceEntity.setRedNotificationNo( request.getRedNotificationNo() );
        invSellerPreInvoiceEntity.setReceiveUserEmail( request.getReceiveUserEmail() );
        invSellerPreInvoiceEntity.setReceiveUserTel( request.getReceiveUserTel() );
        invSellerPreInvoiceEntity.setInvoiceSignature( request.getInvoiceSignature() );
        invSellerPreInvoiceEntity.setSpecialInvoiceFlag( request.getSpecialInvoiceFlag() );
        invSellerPreInvoiceEntity.setDisplayPriceQuality( request.getDisplayPriceQuality() );
        // The sale-list flag is stored as text on the entity, so a request value of 1 becomes "1".
        // A missing flag stays null.
        invSellerPreInvoiceEntity.setSaleListFileFlag( (request.getSaleListFileFlag() != null ? String.valueOf(request.getSaleListFileFlag()) : null) );
        invSellerPreInvoiceEntity.setTemplateVersion( request.getTemplateVersion() );
        invSellerPreInvoiceEntity.setListGoodsName( request.getListGoodsName() );
        invSellerPreInvoiceEntity.setMergeType( request.getMergeType() );
        invSellerPreInvoiceEntity.setExt1( request.getExt1() );
        invSellerPreInvoiceEntity.setExt2( request.getExt2() );
        invSellerPreInvoiceEntity.setExt3( request.getExt3() );
        invSellerPreInvoiceEntity.setExt4( request.getExt4() );
        invSellerPreInvoiceEntity.setExt5( request.getExt5() );
        invSellerPreInvoiceEntity.setExt6( request.getExt6() );
        invSellerPreInvoiceEntity.setExt7( request.getExt7() );
        invSellerPreInvoiceEntity.setExt8( request.getExt8() );
        invSellerPreInvoiceEntity.setExt9( request.getExt9() );
        invSellerPreInvoiceEntity.setExt10( request.getExt10() );
        invSellerPreInvoiceEntity.setExt11( request.getExt11() );
        invSellerPreInvoiceEntity.setExt12( request.getExt12() );
        invSellerPreInvoiceEntity.setExt13( request.getExt13() );
        invSellerPreInvoiceEntity.setExt14( request.getExt14() );
        invSellerPreInvoiceEntity.setExt15( request.getExt15() );
        invSellerPreInvoiceEntity.setExt16( request.getExt16() );
        invSellerPreInvoiceEntity.setExt17( request.getExt17() );
        invSellerPreInvoiceEntity.setExt18( request.getExt18() );
        invSellerPreInvoiceEntity.setExt19( request.getExt19() );
        invSellerPreInvoiceEntity.setExt20( request.getExt20() );
        invSellerPreInvoiceEntity.setExt21( request.getExt21() );
        invSellerPreInvoiceEntity.setExt22( request.getExt22() );
        invSellerPreInvoiceEntity.setExt23( request.getExt23() );
        invSellerPreInvoiceEntity.setExt24( request.getExt24() );
        invSellerPreInvoiceEntity.setExt25( request.getExt25() );
        invSellerPreInvoiceEntity.setAddressee( request.getAddressee() );
        invSellerPreInvoiceEntity.setAddresseeTel( request.getAddresseeTel() );
        invSellerPreInvoiceEntity.setAddresseeProvince( request.getAddresseeProvince() );
        invSellerPreInvoiceEntity.setAddresseeCity( request.getAddresseeCity() );
        invSellerPreInvoiceEntity.setAddresseeCounty( request.getAddresseeCounty() );
        invSellerPreInvoiceEntity.setDirection( request.getDirection() );
        invSellerPreInvoiceEntity.setLogisticRemark( request.getLogisticRemark() );
        invSellerPreInvoiceEntity.setAddresseeComp( request.getAddresseeComp() );
        invSellerPreInvoiceEntity.setAddresseePost( request.getAddresseePost() );
        invSellerPreInvoiceEntity.setSystemOrigType( request.getSystemOrigType() );
        invSellerPreInvoiceEntity.setProcessFlag( request.getProcessFlag() );
        invSellerPreInvoiceEntity.setProcessRemark( request.getProcessRemark() );
        // The request already carries the discount rate in the entity's type, so no BigDecimal
        // construction is needed, unlike in the document conversion.
        invSellerPreInvoiceEntity.setDiscountRate( request.getDiscountRate() );
        invSellerPreInvoiceEntity.setMakingReason( request.getMakingReason() );
        invSellerPreInvoiceEntity.setMakeType( request.getMakeType() );
        invSellerPreInvoiceEntity.setInvoiceKind( request.getInvoiceKind() );
        invSellerPreInvoiceEntity.setTaxInvoiceSource( request.getTaxInvoiceSource() );
        invSellerPreInvoiceEntity.setChannel( request.getChannel() );
        invSellerPreInvoiceEntity.setAllElectricInvoiceNo( request.getAllElectricInvoiceNo() );
        invSellerPreInvoiceEntity.setExtRemark( request.getExtRemark() );
        invSellerPreInvoiceEntity.setInvoiceFrom( request.getInvoiceFrom() );
        invSellerPreInvoiceEntity.setPurchaserType( request.getPurchaserType() );
        invSellerPreInvoiceEntity.setId( request.getId() );

        return invSellerPreInvoiceEntity;
    }

    /**
     * Turns an issue request into the internal pre-invoice request. Each of the three id lists is
     * copied into a new ArrayList, so adding to or removing from the request's lists later does
     * not change the result, and the reverse holds too. The Long elements themselves are shared.
     * The condition object is passed by reference. A null list leaves the matching field unset
     * instead of setting an empty list.
     */
    @Override
    public PreInvoiceRequest convert(IssuePreInvoiceRequest request) {
        if ( request == null ) {
            return null;
        }

        PreInvoiceRequest preInvoiceRequest = new PreInvoiceRequest();

        preInvoiceRequest.setIsAllSelect( request.getIsAllSelect() );
        List<Long> list = request.getIncludes();
        if ( list != null ) {
            preInvoiceRequest.setIncludes( new ArrayList<Long>( list ) );
        }
        preInvoiceRequest.setCondition( request.getCondition() );
        List<Long> list1 = request.getCreateTime();
        if ( list1 != null ) {
            preInvoiceRequest.setCreateTime( new ArrayList<Long>( list1 ) );
        }
        List<Long> list2 = request.getExcludes();
        if ( list2 != null ) {
            preInvoiceRequest.setExcludes( new ArrayList<Long>( list2 ) );
        }

        return preInvoiceRequest;
    }

    /**
     * Assembles the open-API DTO from one entity through a builder. Each nested part comes from a
     * helper that returns null only for null input, and the entity is non-null past the guard. So
     * the seller, buyer, amount, operator, red-letter, extended and business parts are all
     * present, though their fields may be null. The paper draw date is exposed as dateIssued and
     * the entity id as preInvoiceId.
     */
    @Override
    public SellerPreInvoiceDto convert(InvSellerPreInvoiceEntity preInvoice) {
        if ( preInvoice == null ) {
            return null;
        }

        SellerPreInvoiceDto.SellerPreInvoiceDtoBuilder sellerPreInvoiceDto = SellerPreInvoiceDto.builder();

        sellerPreInvoiceDto.seller( convertSellerInvoiceSellerInfo( preInvoice ) );
        sellerPreInvoiceDto.buyer( convertSellerInvoiceBuyInfo( preInvoice ) );
        sellerPreInvoiceDto.amount( invSellerPreInvoiceEntityToInvoiceAmount( preInvoice ) );
        sellerPreInvoiceDto.operator( convertSellerInvoiceOperatorInfo( preInvoice ) );
        sellerPreInvoiceDto.redLetter( convertSellerInvoiceRedInvoiceInfo( preInvoice ) );
        sellerPreInvoiceDto.extendedAttrs( invSellerPreInvoiceEntityToExtendedAttrs( preInvoice ) );
        sellerPreInvoiceDto.businessAttrs( convertToPreInvoiceBusinessAttrs( preInvoice ) );
        sellerPreInvoiceDto.preInvoiceId( preInvoice.getId() );
        sellerPreInvoiceDto.dateIssued( preInvoice.getPaperDrawDate() );
        sellerPreInvoiceDto.batchNo( preInvoice.getBatchNo() );
        sellerPreInvoiceDto.status( preInvoice.getStatus() );
        sellerPreInvoiceDto.invoiceType( preInvoice.getInvoiceType() );
        sellerPreInvoiceDto.remark( preInvoice.getRemark() );
        sellerPreInvoiceDto.invoiceNo( preInvoice.getInvoiceNo() );
        sellerPreInvoiceDto.invoiceCode( preInvoice.getInvoiceCode() );

        return sellerPreInvoiceDto.build();
    }

    /**
     * Runs convert(InvSellerPreInvoiceEntity) over the list in order. A null list gives null, and
     * null elements give null DTO entries.
     */
    @Override
    public List<SellerPreInvoiceDto> convertList(List<InvSellerPreInvoiceEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<SellerPreInvoiceDto> list1 = new ArrayList<SellerPreInvoiceDto>( list.size() );
        for ( InvSellerPreInvoiceEntity invSellerPreInvoiceEntity : list ) {
            list1.add( convert( invSellerPreInvoiceEntity ) );
        }

        return list1;
    }

    /**
     * Builds the business attributes. The sales bill number becomes bizOrderNo, the sales bill id
     * becomes bizOrderId, and the sales bill type becomes customerBizOrderCategory. The discount
     * rate is written with BigDecimal.toString, so 0.95 gives "0.95", but a very small value such
     * as 0.00000001 gives "1E-8" in exponent form.
     */
    @Override
    public PreInvoiceBusinessAttrs convertToPreInvoiceBusinessAttrs(InvSellerPreInvoiceEntity preInvoice) {
        if ( preInvoice == null ) {
            return null;
        }

        PreInvoiceBusinessAttrs.PreInvoiceBusinessAttrsBuilder preInvoiceBusinessAttrs = PreInvoiceBusinessAttrs.builder();

        preInvoiceBusinessAttrs.bizOrderNo( preInvoice.getSalesbillNo() );
        // The entity already holds this id as text, so String.valueOf returns the same characters.
        // The guard only keeps a missing id from becoming the text "null".
        if ( preInvoice.getSalesbillId() != null ) {
            preInvoiceBusinessAttrs.bizOrderId( String.valueOf( preInvoice.getSalesbillId() ) );
        }
        preInvoiceBusinessAttrs.receiverEmail( preInvoice.getReceiveUserEmail() );
        preInvoiceBusinessAttrs.customerBizOrderCategory( preInvoice.getSalesbillType() );
        if ( preInvoice.getDiscountRate() != null ) {
            preInvoiceBusinessAttrs.discountRate( preInvoice.getDiscountRate().toString() );
        }

        return preInvoiceBusinessAttrs.build();
    }

    /**
     * Renames the three people on the invoice for the open model: the checker becomes reviewer,
     * the cashier becomes payee and the invoicer becomes issuer.
     */
    @Override
    public OperatorInfo convertSellerInvoiceOperatorInfo(InvSellerPreInvoiceEntity preInvoice) {
        if ( preInvoice == null ) {
            return null;
        }

        OperatorInfo.OperatorInfoBuilder operatorInfo = OperatorInfo.builder();

        operatorInfo.reviewer( preInvoice.getCheckerName() );
        operatorInfo.payee( preInvoice.getCashierName() );
        operatorInfo.issuer( preInvoice.getInvoicerName() );

        return operatorInfo.build();
    }

    /**
     * Projects the seller fields onto the query model. It includes the group id and seller id but
     * not the seller tenant id, which this model does not carry.
     */
    @Override
    public QuerySeller convertSellerInvoiceSellerInfo(InvSellerPreInvoiceEntity preInvoice) {
        if ( preInvoice == null ) {
            return null;
        }

        QuerySeller.QuerySellerBuilder querySeller = QuerySeller.builder();

        querySeller.sellerNo( preInvoice.getSellerNo() );
        querySeller.sellerName( preInvoice.getSellerName() );
        querySeller.sellerTaxNo( preInvoice.getSellerTaxNo() );
        querySeller.sellerTel( preInvoice.getSellerTel() );
        querySeller.sellerAddress( preInvoice.getSellerAddress() );
        querySeller.sellerBankName( preInvoice.getSellerBankName() );
        querySeller.sellerBankAccount( preInvoice.getSellerBankAccount() );
        querySeller.sellerGroupId( preInvoice.getSellerGroupId() );
        querySeller.sellerId( preInvoice.getSellerId() );

        return querySeller.build();
    }

    /**
     * Projects the purchaser fields onto the buyer model, renaming the purchaser prefix to buyer.
     * It includes the group id and purchaser id, while the purchaser tenant id is left out.
     */
    @Override
    public QueryBuyer convertSellerInvoiceBuyInfo(InvSellerPreInvoiceEntity preInvoice) {
        if ( preInvoice == null ) {
            return null;
        }

        QueryBuyer.QueryBuyerBuilder queryBuyer = QueryBuyer.builder();

        queryBuyer.buyerNo( preInvoice.getPurchaserNo() );
        queryBuyer.buyerName( preInvoice.getPurchaserName() );
        queryBuyer.buyerTaxNo( preInvoice.getPurchaserTaxNo() );
        queryBuyer.buyerTel( preInvoice.getPurchaserTel() );
        queryBuyer.buyerAddress( preInvoice.getPurchaserAddress() );
        queryBuyer.buyerBankName( preInvoice.getPurchaserBankName() );
        queryBuyer.buyerBankAccount( preInvoice.getPurchaserBankAccount() );
        queryBuyer.buyerGroupId( preInvoice.getPurchaserGroupId() );
        queryBuyer.buyerId( preInvoice.getPurchaserId() );

        return queryBuyer.build();
    }

    /**
     * Collects the original-invoice references and the red notification number, which becomes
     * redLetterNumber. No red flag is checked, so an ordinary invoice also gets a red-letter
     * object whose fields are likely all null.
     */
    @Override
    public RedLetter convertSellerInvoiceRedInvoiceInfo(InvSellerPreInvoiceEntity preInvoice) {
        if ( preInvoice == null ) {
            return null;
        }

        RedLetter.RedLetterBuilder redLetter = RedLetter.builder();

        redLetter.originInvoiceNo( preInvoice.getOriginInvoiceNo() );
        redLetter.originInvoiceCode( preInvoice.getOriginInvoiceCode() );
        redLetter.originDateIssued( preInvoice.getOriginPaperDrawDate() );
        redLetter.originInvoiceType( preInvoice.getOriginInvoiceType() );
        redLetter.redLetterNumber( preInvoice.getRedNotificationNo() );

        return redLetter.build();
    }

    /**
     * Builds the open item DTO. The four nested parts (tax, discount, amount, extended attributes)
     * are all present for a non-null item, because each helper returns null only for null input.
     * The tax rate goes through the BigDecimal constructor twice, once for this top-level field
     * and once inside the amount part, so the two parts hold equal but separate decimals.
     */
    @Override
    public SellerPreInvoiceItemDto convert(InvSellerPreInvoiceItemEntity item) {
        if ( item == null ) {
            return null;
        }

        SellerPreInvoiceItemDto.SellerPreInvoiceItemDtoBuilder sellerPreInvoiceItemDto = SellerPreInvoiceItemDto.builder();

        sellerPreInvoiceItemDto.bizOrderDetailNo( item.getSalesbillItemNo() );
        sellerPreInvoiceItemDto.bizOrderDetailId( item.getSalesbillItemId() );
        sellerPreInvoiceItemDto.itemCode( item.getCargoCode() );
        sellerPreInvoiceItemDto.itemName( item.getCargoName() );
        sellerPreInvoiceItemDto.specifications( item.getItemSpec() );
        sellerPreInvoiceItemDto.unit( item.getQuantityUnit() );
        sellerPreInvoiceItemDto.detailTax( invSellerPreInvoiceItemEntityToRedLetterDetailTax( item ) );
        sellerPreInvoiceItemDto.detailDiscount( invSellerPreInvoiceItemEntityToDetailDiscount( item ) );
        sellerPreInvoiceItemDto.detailAmount( invSellerPreInvoiceItemEntityToDetailAmount( item ) );
        sellerPreInvoiceItemDto.detailExtendedAttrs( invSellerPreInvoiceItemEntityToDetailExtendedAttrs( item ) );
        sellerPreInvoiceItemDto.id( item.getId() );
        sellerPreInvoiceItemDto.preInvoiceId( item.getPreInvoiceId() );
        sellerPreInvoiceItemDto.taxRate( (item.getTaxRate() != null ? new java.math.BigDecimal(item.getTaxRate()) : null) );
        sellerPreInvoiceItemDto.taxItem( item.getTaxItem() );

        return sellerPreInvoiceItemDto.build();
    }

    /**
     * Runs convert(InvSellerPreInvoiceItemEntity) over the items in order. A null list gives null,
     * and null elements give null entries.
     */
    @Override
    public List<SellerPreInvoiceItemDto> convertDetail(List<InvSellerPreInvoiceItemEntity> items) {
        if ( items == null ) {
            return null;
        }

        List<SellerPreInvoiceItemDto> list = new ArrayList<SellerPreInvoiceItemDto>( items.size() );
        for ( InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : items ) {
            list.add( convert( invSellerPreInvoiceItemEntity ) );
        }

        return list;
    }

    /**
     * Builds one delete log entry per pre-invoice id. All entries share the same user-and-remark
     * tuple. A null id gives a null entry. A null tuple, or a tuple without a user, throws a
     * NullPointerException at the first non-null id, because the single-entry method reads the
     * user unguarded.
     */
    @Override
    public List<InvSellerBusinessLogEntity> convert(List<Long> list, Tuple2<UserInfo, String> userRemarkTuple) {
        if ( list == null ) {
            return null;
        }

        List<InvSellerBusinessLogEntity> list1 = new ArrayList<InvSellerBusinessLogEntity>( list.size() );
        for ( Long long1 : list ) {
            list1.add( convert( long1, userRemarkTuple ) );
        }

        return list1;
    }

    /**
     * Builds an audit-log entry recording that a pre-invoice was deleted by the user in the tuple.
     * The id is the business id, the first tuple element supplies the user id and name, and the
     * second tuple element is the remark. Only a null id is guarded.
     */
    @Override
    public InvSellerBusinessLogEntity convert(Long preInvoiceId, Tuple2<UserInfo, String> userRemarkTuple) {
        if ( preInvoiceId == null ) {
            return null;
        }

        InvSellerBusinessLogEntity invSellerBusinessLogEntity = new InvSellerBusinessLogEntity();

        invSellerBusinessLogEntity.setBusinessId( preInvoiceId );
        // The enum values are narrowed to byte by keeping their low eight bits. A value above 127
        // would wrap to a negative number, for example 200 becomes -56.
        invSellerBusinessLogEntity.setBusinessType( (byte) (LogBusinessType.PRE_INVOICE.getValue()) );
        invSellerBusinessLogEntity.setOperationType( (byte) (BusinessOperationType.DELETE_PRE_INVOICE.getType()) );
        invSellerBusinessLogEntity.setOperationDesc( BusinessOperationType.DELETE_PRE_INVOICE.getMsg() );
        // The operation message is used as a String.format template with the user name as its
        // argument, then a fixed label and the id are added. For id 123 the text ends with that
        // label and "123". If the message has no format specifier, the name is dropped, since
        // String.format ignores extra arguments. A malformed specifier would throw
        // IllegalFormatException.
        invSellerBusinessLogEntity.setOperationContent( String.format(BusinessOperationType.DELETE_PRE_INVOICE.getMsg(), userRemarkTuple._1.getUserName()) +",预制发票发票Id:"+preInvoiceId );
        // The operation time and the create time below each take their own new Date(), so they can
        // differ by a few milliseconds. Entries built in a loop also get slightly different times.
        invSellerBusinessLogEntity.setOperationTime( new Date() );
        invSellerBusinessLogEntity.setOperationUserId( userRemarkTuple._1.getUserId() );
        invSellerBusinessLogEntity.setOperationUserName( userRemarkTuple._1.getUserName() );
        // StringUtils.substring keeps at most the first 300 characters and returns null for a null
        // remark. A 450-character remark keeps characters 0 to 299, and a shorter one passes
        // through unchanged.
        invSellerBusinessLogEntity.setOperationRemark( StringUtils.substring(userRemarkTuple._2, 0, 300) );
        invSellerBusinessLogEntity.setCreateTime( new Date() );

        return invSellerBusinessLogEntity;
    }

    /**
     * Maps a stored document to the client SellerPreInvoice. The tenant ids and template version
     * become text, and the lock flag and status are unboxed. Unlike the entity overload, it does
     * not set the sales bill id, external remark or invoice signature, and it passes the user ids
     * and discount rate as they stand, since the document already holds them in the client's
     * types.
     */
    @Override
    public SellerPreInvoice convertToSellerPreInvoice(PreInvoiceDocument data) {
        if ( data == null ) {
            return null;
        }

        SellerPreInvoice sellerPreInvoice = new SellerPreInvoice();

        sellerPreInvoice.setId( data.getId() );
        sellerPreInvoice.setSalesbillNo( data.getSalesbillNo() );
        sellerPreInvoice.setBatchNo( data.getBatchNo() );
        sellerPreInvoice.setOutBatchNo( data.getOutBatchNo() );
        // Numeric tenant and purchaser ids become text here, and the guards keep missing ids unset
        // rather than the text "null".
        if ( data.getSellerTenantId() != null ) {
            sellerPreInvoice.setSellerTenantId( String.valueOf( data.getSellerTenantId() ) );
        }
        sellerPreInvoice.setSellerNo( data.getSellerNo() );
        sellerPreInvoice.setSellerName( data.getSellerName() );
        sellerPreInvoice.setSellerTaxNo( data.getSellerTaxNo() );
        sellerPreInvoice.setSellerTel( data.getSellerTel() );
        sellerPreInvoice.setSellerAddress( data.getSellerAddress() );
        sellerPreInvoice.setSellerBankName( data.getSellerBankName() );
        sellerPreInvoice.setSellerBankAccount( data.getSellerBankAccount() );
        sellerPreInvoice.setPurchaserName( data.getPurchaserName() );
        if ( data.getPurchaserTenantId() != null ) {
            sellerPreInvoice.setPurchaserTenantId( String.valueOf( data.getPurchaserTenantId() ) );
        }
        if ( data.getPurchaserId() != null ) {
            sellerPreInvoice.setPurchaserId( String.valueOf( data.getPurchaserId() ) );
        }
        sellerPreInvoice.setPurchaserNo( data.getPurchaserNo() );
        sellerPreInvoice.setPurchaserTaxNo( data.getPurchaserTaxNo() );
        sellerPreInvoice.setPurchaserTel( data.getPurchaserTel() );
        sellerPreInvoice.setPurchaserAddress( data.getPurchaserAddress() );
        sellerPreInvoice.setPurchaserBankName( data.getPurchaserBankName() );
        sellerPreInvoice.setPurchaserBankAccount( data.getPurchaserBankAccount() );
        sellerPreInvoice.setInvoiceType( data.getInvoiceType() );
        sellerPreInvoice.setBusinessBillType( data.getBusinessBillType() );
        sellerPreInvoice.setSalesbillType( data.getSalesbillType() );
        sellerPreInvoice.setInvoiceCode( data.getInvoiceCode() );
        sellerPreInvoice.setInvoiceNo( data.getInvoiceNo() );
        sellerPreInvoice.setMachineCode( data.getMachineCode() );
        sellerPreInvoice.setPaperDrawDate( data.getPaperDrawDate() );
        sellerPreInvoice.setCheckCode( data.getCheckCode() );
        sellerPreInvoice.setCashierName( data.getCashierName() );
        sellerPreInvoice.setCheckerName( data.getCheckerName() );
        sellerPreInvoice.setInvoicerName( data.getInvoicerName() );
        sellerPreInvoice.setRemark( data.getRemark() );
        sellerPreInvoice.setElectronicSignature( data.getElectronicSignature() );
        sellerPreInvoice.setAmountWithTax( data.getAmountWithTax() );
        sellerPreInvoice.setAmountWithoutTax( data.getAmountWithoutTax() );
        sellerPreInvoice.setTaxAmount( data.getTaxAmount() );
        // Calling intValue on a null wrapper would throw, so both flags are unboxed only when
        // present.
        if ( data.getLockFlag() != null ) {
            sellerPreInvoice.setLockFlag( data.getLockFlag().intValue() );
        }
        if ( data.getStatus() != null ) {
            sellerPreInvoice.setStatus( data.getStatus().intValue() );
        }
        sellerPreInvoice.setModifyMark( data.getModifyMark() );
        sellerPreInvoice.setCreateTime( data.getCreateTime() );
        sellerPreInvoice.setCreateUserId( data.getCreateUserId() );
        sellerPreInvoice.setCreateUserName( data.getCreateUserName() );
        sellerPreInvoice.setUpdateTime( data.getUpdateTime() );
        sellerPreInvoice.setUpdateUserId( data.getUpdateUserId() );
        sellerPreInvoice.setExt1( data.getExt1() );
        sellerPreInvoice.setExt2( data.getExt2() );
        sellerPreInvoice.setExt3( data.getExt3() );
        sellerPreInvoice.setExt4( data.getExt4() );
        sellerPreInvoice.setExt5( data.getExt5() );
        sellerPreInvoice.setExt6( data.getExt6() );
        sellerPreInvoice.setExt7( data.getExt7() );
        sellerPreInvoice.setExt8( data.getExt8() );
        sellerPreInvoice.setExt9( data.getExt9() );
        sellerPreInvoice.setExt10( data.getExt10() );
        sellerPreInvoice.setExt11( data.getExt11() );
        sellerPreInvoice.setExt12( data.getExt12() );
        sellerPreInvoice.setExt13( data.getExt13() );
        sellerPreInvoice.setExt14( data.getExt14() );
        sellerPreInvoice.setExt15( data.getExt15() );
        sellerPreInvoice.setExt16( data.getExt16() );
        sellerPreInvoice.setExt17( data.getExt17() );
        sellerPreInvoice.setExt18( data.getExt18() );
        sellerPreInvoice.setExt19( data.getExt19() );
        sellerPreInvoice.setExt20( data.getExt20() );
        sellerPreInvoice.setExt21( data.getExt21() );
        sellerPreInvoice.setExt22( data.getExt22() );
        sellerPreInvoice.setExt23( data.getExt23() );
        sellerPreInvoice.setExt24( data.getExt24() );
        sellerPreInvoice.setExt25( data.getExt25() );
        sellerPreInvoice.setRuleId( data.getRuleId() );
        sellerPreInvoice.setOriginInvoiceNo( data.getOriginInvoiceNo() );
        sellerPreInvoice.setOriginInvoiceCode( data.getOriginInvoiceCode() );
        sellerPreInvoice.setRedNotificationNo( data.getRedNotificationNo() );
        sellerPreInvoice.setOriginPaperDrawDate( data.getOriginPaperDrawDate() );
        sellerPreInvoice.setOriginInvoiceType( data.getOriginInvoiceType() );
        sellerPreInvoice.setProcessFlag( data.getProcessFlag() );
        sellerPreInvoice.setProcessRemark( data.getProcessRemark() );
        sellerPreInvoice.setDiscountRate( data.getDiscountRate() );
        sellerPreInvoice.setMakingReason( data.getMakingReason() );
        sellerPreInvoice.setReceiveUserTel( data.getReceiveUserTel() );
        sellerPreInvoice.setReceiveUserEmail( data.getReceiveUserEmail() );
        sellerPreInvoice.setCustomerNo( data.getCustomerNo() );
        sellerPreInvoice.setTaxRate( data.getTaxRate() );
        sellerPreInvoice.setSystemOrig( data.getSystemOrig() );
        sellerPreInvoice.setSysOrgId( data.getSysOrgId() );
        sellerPreInvoice.setPurchaserGroupId( data.getPurchaserGroupId() );
        sellerPreInvoice.setSellerId( data.getSellerId() );
        sellerPreInvoice.setSellerGroupId( data.getSellerGroupId() );
        sellerPreInvoice.setSpecialInvoiceFlag( data.getSpecialInvoiceFlag() );
        sellerPreInvoice.setInvoiceKind( data.getInvoiceKind() );
        sellerPreInvoice.setTaxInvoiceSource( data.getTaxInvoiceSource() );
        sellerPreInvoice.setSystemOrigType( data.getSystemOrigType() );
        sellerPreInvoice.setPurchaserType( data.getPurchaserType() );
        if ( data.getSaleListFileFlag() != null ) {
            sellerPreInvoice.setSaleListFileFlag( data.getSaleListFileFlag() );
        }
        // The template version is written as text, and the guard keeps a missing version unset.
        if ( data.getTemplateVersion() != null ) {
            sellerPreInvoice.setTemplateVersion( String.valueOf( data.getTemplateVersion() ) );
        }
        sellerPreInvoice.setListGoodsName( data.getListGoodsName() );
        sellerPreInvoice.setDisplayPriceQuality( data.getDisplayPriceQuality() );

        return sellerPreInvoice;
    }

    /**
     * Runs the document overload over the list in order. A null list gives null, and null elements
     * give null entries.
     */
    @Override
    public List<SellerPreInvoice> convertToSellerPreInvoice(List<PreInvoiceDocument> dataList) {
        if ( dataList == null ) {
            return null;
        }

        List<SellerPreInvoice> list = new ArrayList<SellerPreInvoice>( dataList.size() );
        for ( PreInvoiceDocument preInvoiceDocument : dataList ) {
            list.add( convertToSellerPreInvoice( preInvoiceDocument ) );
        }

        return list;
    }

    /**
     * Maps a database entity to the client SellerPreInvoice. Compared with the document overload,
     * it also sets the sales bill id, external remark and invoice signature. It turns the numeric
     * update user id to text and writes the BigDecimal discount rate as text.
     */
    @Override
    public SellerPreInvoice convertToSellerPreInvoice(InvSellerPreInvoiceEntity data) {
        if ( data == null ) {
            return null;
        }

        SellerPreInvoice sellerPreInvoice = new SellerPreInvoice();

        sellerPreInvoice.setId( data.getId() );
        sellerPreInvoice.setSalesbillNo( data.getSalesbillNo() );
        if ( data.getSalesbillId() != null ) {
            sellerPreInvoice.setSalesbillId( String.valueOf( data.getSalesbillId() ) );
        }
        sellerPreInvoice.setBatchNo( data.getBatchNo() );
        sellerPreInvoice.setOutBatchNo( data.getOutBatchNo() );
        if ( data.getSellerTenantId() != null ) {
            sellerPreInvoice.setSellerTenantId( String.valueOf( data.getSellerTenantId() ) );
        }
        sellerPreInvoice.setSellerNo( data.getSellerNo() );
        sellerPreInvoice.setSellerName( data.getSellerName() );
        sellerPreInvoice.setSellerTaxNo( data.getSellerTaxNo() );
        sellerPreInvoice.setSellerTel( data.getSellerTel() );
        sellerPreInvoice.setSellerAddress( data.getSellerAddress() );
        sellerPreInvoice.setSellerBankName( data.getSellerBankName() );
        sellerPreInvoice.setSellerBankAccount( data.getSellerBankAccount() );
        sellerPreInvoice.setPurchaserName( data.getPurchaserName() );
        if ( data.getPurchaserTenantId() != null ) {
            sellerPreInvoice.setPurchaserTenantId( String.valueOf( data.getPurchaserTenantId() ) );
        }
        if ( data.getPurchaserId() != null ) {
            sellerPreInvoice.setPurchaserId( String.valueOf( data.getPurchaserId() ) );
        }
        sellerPreInvoice.setPurchaserNo( data.getPurchaserNo() );
        sellerPreInvoice.setPurchaserTaxNo( data.getPurchaserTaxNo() );
        sellerPreInvoice.setPurchaserTel( data.getPurchaserTel() );
        sellerPreInvoice.setPurchaserAddress( data.getPurchaserAddress() );
        sellerPreInvoice.setPurchaserBankName( data.getPurchaserBankName() );
        sellerPreInvoice.setPurchaserBankAccount( data.getPurchaserBankAccount() );
        sellerPreInvoice.setInvoiceType( data.getInvoiceType() );
        sellerPreInvoice.setBusinessBillType( data.getBusinessBillType() );
        sellerPreInvoice.setSalesbillType( data.getSalesbillType() );
        sellerPreInvoice.setInvoiceCode( data.getInvoiceCode() );
        sellerPreInvoice.setInvoiceNo( data.getInvoiceNo() );
        sellerPreInvoice.setMachineCode( data.getMachineCode() );
        sellerPreInvoice.setPaperDrawDate( data.getPaperDrawDate() );
        sellerPreInvoice.setCheckCode( data.getCheckCode() );
        sellerPreInvoice.setCashierName( data.getCashierName() );
        sellerPreInvoice.setCheckerName( data.getCheckerName() );
        sellerPreInvoice.setInvoicerName( data.getInvoicerName() );
        sellerPreInvoice.setRemark( data.getRemark() );
        sellerPreInvoice.setElectronicSignature( data.getElectronicSignature() );
        sellerPreInvoice.setAmountWithTax( data.getAmountWithTax() );
        sellerPreInvoice.setAmountWithoutTax( data.getAmountWithoutTax() );
        sellerPreInvoice.setTaxAmount( data.getTaxAmount() );
        sellerPreInvoice.setLockFlag( data.getLockFlag() );
        sellerPreInvoice.setStatus( data.getStatus() );
        sellerPreInvoice.setModifyMark( data.getModifyMark() );
        sellerPreInvoice.setCreateTime( data.getCreateTime() );
        // The create user id is already text on the entity, so String.valueOf keeps the same
        // characters. The update user id below is numeric, so 42 becomes "42". Both guards keep
        // missing ids unset.
        if ( data.getCreateUserId() != null ) {
            sellerPreInvoice.setCreateUserId( String.valueOf( data.getCreateUserId() ) );
        }
        sellerPreInvoice.setCreateUserName( data.getCreateUserName() );
        sellerPreInvoice.setUpdateTime( data.getUpdateTime() );
        if ( data.getUpdateUserId() != null ) {
            sellerPreInvoice.setUpdateUserId( String.valueOf( data.getUpdateUserId() ) );
        }
        sellerPreInvoice.setExt1( data.getExt1() );
        sellerPreInvoice.setExt2( data.getExt2() );
        sellerPreInvoice.setExt3( data.getExt3() );
        sellerPreInvoice.setExt4( data.getExt4() );
        sellerPreInvoice.setExt5( data.getExt5() );
        sellerPreInvoice.setExt6( data.getExt6() );
        sellerPreInvoice.setExt7( data.getExt7() );
        sellerPreInvoice.setExt8( data.getExt8() );
        sellerPreInvoice.setExt9( data.getExt9() );
        sellerPreInvoice.setExt10( data.getExt10() );
        sellerPreInvoice.setExt11( data.getExt11() );
        sellerPreInvoice.setExt12( data.getExt12() );
        sellerPreInvoice.setExt13( data.getExt13() );
        sellerPreInvoice.setExt14( data.getExt14() );
        sellerPreInvoice.setExt15( data.getExt15() );
        sellerPreInvoice.setExt16( data.getExt16() );
        sellerPreInvoice.setExt17( data.getExt17() );
        sellerPreInvoice.setExt18( data.getExt18() );
        sellerPreInvoice.setExt19( data.getExt19() );
        sellerPreInvoice.setExt20( data.getExt20() );
        sellerPreInvoice.setExt21( data.getExt21() );
        sellerPreInvoice.setExt22( data.getExt22() );
        sellerPreInvoice.setExt23( data.getExt23() );
        sellerPreInvoice.setExt24( data.getExt24() );
        sellerPreInvoice.setExt25( data.getExt25() );
        sellerPreInvoice.setRuleId( data.getRuleId() );
        sellerPreInvoice.setOriginInvoiceNo( data.getOriginInvoiceNo() );
        sellerPreInvoice.setOriginInvoiceCode( data.getOriginInvoiceCode() );
        sellerPreInvoice.setRedNotificationNo( data.getRedNotificationNo() );
        sellerPreInvoice.setOriginPaperDrawDate( data.getOriginPaperDrawDate() );
        sellerPreInvoice.setOriginInvoiceType( data.getOriginInvoiceType() );
        sellerPreInvoice.setProcessFlag( data.getProcessFlag() );
        sellerPreInvoice.setProcessRemark( data.getProcessRemark() );
        // BigDecimal.toString produces the text, so 0.9 stays "0.9" and very small rates may
        // appear in exponent form.
        if ( data.getDiscountRate() != null ) {
            sellerPreInvoice.setDiscountRate( data.getDiscountRate().toString() );
        }
        sellerPreInvoice.setMakingReason( data.getMakingReason() );
        sellerPreInvoice.setReceiveUserTel( data.getReceiveUserTel() );
        sellerPreInvoice.setReceiveUserEmail( data.getReceiveUserEmail() );
        sellerPreInvoice.setCustomerNo( data.getCustomerNo() );
        sellerPreInvoice.setTaxRate( data.getTaxRate() );
        sellerPreInvoice.setSystemOrig( data.getSystemOrig() );
        sellerPreInvoice.setSysOrgId( data.getSysOrgId() );
        sellerPreInvoice.setPurchaserGroupId( data.getPurchaserGroupId() );
        sellerPreInvoice.setSellerId( data.getSellerId() );
        sellerPreInvoice.setSellerGroupId( data.getSellerGroupId() );
        sellerPreInvoice.setSpecialInvoiceFlag( data.getSpecialInvoiceFlag() );
        sellerPreInvoice.setInvoiceKind( data.getInvoiceKind() );
        sellerPreInvoice.setTaxInvoiceSource( data.getTaxInvoiceSource() );
        sellerPreInvoice.setSystemOrigType( data.getSystemOrigType() );
        sellerPreInvoice.setPurchaserType( data.getPurchaserType() );
        if ( data.getSaleListFileFlag() != null ) {
            sellerPreInvoice.setSaleListFileFlag( data.getSaleListFileFlag() );
        }
        sellerPreInvoice.setExtRemark( data.getExtRemark() );
        sellerPreInvoice.setInvoiceSignature( data.getInvoiceSignature() );
        if ( data.getTemplateVersion() != null ) {
            sellerPreInvoice.setTemplateVersion( String.valueOf( data.getTemplateVersion() ) );
        }
        sellerPreInvoice.setListGoodsName( data.getListGoodsName() );
        sellerPreInvoice.setDisplayPriceQuality( data.getDisplayPriceQuality() );

        return sellerPreInvoice;
    }

    /**
     * Runs the entity overload of convertToSellerPreInvoice over the list in order. A null list
     * gives null, and null elements give null entries.
     */
    @Override
    public List<SellerPreInvoice> convertEntityToSellerPreInvoice(List<InvSellerPreInvoiceEntity> dataList) {
        if ( dataList == null ) {
            return null;
        }

        List<SellerPreInvoice> list = new ArrayList<SellerPreInvoice>( dataList.size() );
        for ( InvSellerPreInvoiceEntity invSellerPreInvoiceEntity : dataList ) {
            list.add( convertToSellerPreInvoice( invSellerPreInvoiceEntity ) );
        }

        return list;
    }

    /**
     * Copies one item entity into the ext row model used for inserts, field by field and with no
     * type changes. The list overload does not call this method. It calls the protected helper at
     * the end of the class, which maps the same fields. A field added here must also be added
     * there, or single-item and list inserts will differ.
     */
    @Override
    public InvSellerPreInvoiceItemExt convertToInsert(InvSellerPreInvoiceItemEntity entity) {
        if ( entity == null ) {
            return null;
        }

        InvSellerPreInvoiceItemExt invSellerPreInvoiceItemExt = new InvSellerPreInvoiceItemExt();

        invSellerPreInvoiceItemExt.setId( entity.getId() );
        invSellerPreInvoiceItemExt.setPreInvoiceId( entity.getPreInvoiceId() );
        invSellerPreInvoiceItemExt.setGoodsTaxNo( entity.getGoodsTaxNo() );
        invSellerPreInvoiceItemExt.setCargoName( entity.getCargoName() );
        invSellerPreInvoiceItemExt.setCargoCode( entity.getCargoCode() );
        invSellerPreInvoiceItemExt.setItemSpec( entity.getItemSpec() );
        invSellerPreInvoiceItemExt.setUnitPrice( entity.getUnitPrice() );
        invSellerPreInvoiceItemExt.setQuantity( entity.getQuantity() );
        invSellerPreInvoiceItemExt.setQuantityUnit( entity.getQuantityUnit() );
        invSellerPreInvoiceItemExt.setTaxRate( entity.getTaxRate() );
        invSellerPreInvoiceItemExt.setAmountWithoutTax( entity.getAmountWithoutTax() );
        invSellerPreInvoiceItemExt.setTaxAmount( entity.getTaxAmount() );
        invSellerPreInvoiceItemExt.setAmountWithTax( entity.getAmountWithTax() );
        invSellerPreInvoiceItemExt.setDiscountRate( entity.getDiscountRate() );
        invSellerPreInvoiceItemExt.setDiscountWithoutTax( entity.getDiscountWithoutTax() );
        invSellerPreInvoiceItemExt.setDiscountWithTax( entity.getDiscountWithTax() );
        invSellerPreInvoiceItemExt.setDiscountTax( entity.getDiscountTax() );
        invSellerPreInvoiceItemExt.setFloatingAmount( entity.getFloatingAmount() );
        invSellerPreInvoiceItemExt.setTaxItem( entity.getTaxItem() );
        invSellerPreInvoiceItemExt.setGoodsNoVer( entity.getGoodsNoVer() );
        invSellerPreInvoiceItemExt.setTaxPre( entity.getTaxPre() );
        invSellerPreInvoiceItemExt.setTaxPreCon( entity.getTaxPreCon() );
        invSellerPreInvoiceItemExt.setZeroTax( entity.getZeroTax() );
        invSellerPreInvoiceItemExt.setDeduction( entity.getDeduction() );
        invSellerPreInvoiceItemExt.setDiscountFlag( entity.getDiscountFlag() );
        invSellerPreInvoiceItemExt.setPriceMethod( entity.getPriceMethod() );
        // The print-content flag is passed in its stored form here, while the detail and DTO
        // conversions parse it to an Integer.
        invSellerPreInvoiceItemExt.setPrintContentFlag( entity.getPrintContentFlag() );
        invSellerPreInvoiceItemExt.setItemTypeCode( entity.getItemTypeCode() );
        invSellerPreInvoiceItemExt.setCreateTime( entity.getCreateTime() );
        invSellerPreInvoiceItemExt.setUpdateTime( entity.getUpdateTime() );
        invSellerPreInvoiceItemExt.setCreateUserId( entity.getCreateUserId() );
        invSellerPreInvoiceItemExt.setUpdateUserId( entity.getUpdateUserId() );
        invSellerPreInvoiceItemExt.setExt1( entity.getExt1() );
        invSellerPreInvoiceItemExt.setExt2( entity.getExt2() );
        invSellerPreInvoiceItemExt.setExt3( entity.getExt3() );
        invSellerPreInvoiceItemExt.setExt4( entity.getExt4() );
        invSellerPreInvoiceItemExt.setExt5( entity.getExt5() );
        invSellerPreInvoiceItemExt.setExt6( entity.getExt6() );
        invSellerPreInvoiceItemExt.setExt7( entity.getExt7() );
        invSellerPreInvoiceItemExt.setExt8( entity.getExt8() );
        invSellerPreInvoiceItemExt.setExt9( entity.getExt9() );
        invSellerPreInvoiceItemExt.setExt10( entity.getExt10() );
        invSellerPreInvoiceItemExt.setExt11( entity.getExt11() );
        invSellerPreInvoiceItemExt.setExt12( entity.getExt12() );
        invSellerPreInvoiceItemExt.setExt13( entity.getExt13() );
        invSellerPreInvoiceItemExt.setExt14( entity.getExt14() );
        invSellerPreInvoiceItemExt.setExt15( entity.getExt15() );
        invSellerPreInvoiceItemExt.setExt16( entity.getExt16() );
        invSellerPreInvoiceItemExt.setExt17( entity.getExt17() );
        invSellerPreInvoiceItemExt.setExt18( entity.getExt18() );
        invSellerPreInvoiceItemExt.setExt19( entity.getExt19() );
        invSellerPreInvoiceItemExt.setExt20( entity.getExt20() );
        invSellerPreInvoiceItemExt.setModifyMark( entity.getModifyMark() );
        invSellerPreInvoiceItemExt.setSalesbillId( entity.getSalesbillId() );
        invSellerPreInvoiceItemExt.setSalesbillItemId( entity.getSalesbillItemId() );
        invSellerPreInvoiceItemExt.setSalesbillNo( entity.getSalesbillNo() );
        invSellerPreInvoiceItemExt.setSalesbillItemNo( entity.getSalesbillItemNo() );
        invSellerPreInvoiceItemExt.setSellerGroupId( entity.getSellerGroupId() );
        invSellerPreInvoiceItemExt.setRowNum( entity.getRowNum() );

        return invSellerPreInvoiceItemExt;
    }

    /**
     * Runs the protected helper, not the single-item overload, over the list in order. A null list
     * gives null, and null elements give null entries.
     */
    @Override
    public List<InvSellerPreInvoiceItemExt> convertToInsert(List<InvSellerPreInvoiceItemEntity> entityList) {
        if ( entityList == null ) {
            return null;
        }

        List<InvSellerPreInvoiceItemExt> list = new ArrayList<InvSellerPreInvoiceItemExt>( entityList.size() );
        for ( InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : entityList ) {
            list.add( invSellerPreInvoiceItemEntityToInvSellerPreInvoiceItemExt( invSellerPreInvoiceItemEntity ) );
        }

        return list;
    }

    /**
     * Makes a field-by-field entity copy, including the id, so the copy refers to the same record.
     * Each getter's result is assigned directly to the copy. Any field not listed here stays at a
     * new entity's value, so a field added to the entity must be added here for copies to keep it.
     */
    @Override
    public InvSellerPreInvoiceEntity copy(InvSellerPreInvoiceEntity entity) {
        if ( entity == null ) {
            return null;
        }

        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();

        invSellerPreInvoiceEntity.setBatchNo( entity.getBatchNo() );
        invSellerPreInvoiceEntity.setOutBatchNo( entity.getOutBatchNo() );
        invSellerPreInvoiceEntity.setCustomerNo( entity.getCustomerNo() );
        invSellerPreInvoiceEntity.setInvoiceCode( entity.getInvoiceCode() );
        invSellerPreInvoiceEntity.setInvoiceNo( entity.getInvoiceNo() );
        invSellerPreInvoiceEntity.setSystemOrig( entity.getSystemOrig() );
        invSellerPreInvoiceEntity.setSalesbillNo( entity.getSalesbillNo() );
        invSellerPreInvoiceEntity.setSalesbillId( entity.getSalesbillId() );
        invSellerPreInvoiceEntity.setPurchaserTenantId( entity.getPurchaserTenantId() );
        invSellerPreInvoiceEntity.setPurchaserGroupId( entity.getPurchaserGroupId() );
        invSellerPreInvoiceEntity.setPurchaserId( entity.getPurchaserId() );
        invSellerPreInvoiceEntity.setPurchaserNo( entity.getPurchaserNo() );
        invSellerPreInvoiceEntity.setPurchaserName( entity.getPurchaserName() );
        invSellerPreInvoiceEntity.setPurchaserTaxNo( entity.getPurchaserTaxNo() );
        invSellerPreInvoiceEntity.setPurchaserTel( entity.getPurchaserTel() );
        invSellerPreInvoiceEntity.setPurchaserAddress( entity.getPurchaserAddress() );
        invSellerPreInvoiceEntity.setPurchaserBankName( entity.getPurchaserBankName() );
        invSellerPreInvoiceEntity.setPurchaserBankAccount( entity.getPurchaserBankAccount() );
        invSellerPreInvoiceEntity.setSellerTenantId( entity.getSellerTenantId() );
        invSellerPreInvoiceEntity.setSellerGroupId( entity.getSellerGroupId() );
        invSellerPreInvoiceEntity.setSellerNo( entity.getSellerNo() );
        invSellerPreInvoiceEntity.setSellerTaxNo( entity.getSellerTaxNo() );
        invSellerPreInvoiceEntity.setSellerName( entity.getSellerName() );
        invSellerPreInvoiceEntity.setSellerTel( entity.getSellerTel() );
        invSellerPreInvoiceEntity.setSellerAddress( entity.getSellerAddress() );
        invSellerPreInvoiceEntity.setSellerBankName( entity.getSellerBankName() );
        invSellerPreInvoiceEntity.setSellerBankAccount( entity.getSellerBankAccount() );
        invSellerPreInvoiceEntity.setSellerId( entity.getSellerId() );
        invSellerPreInvoiceEntity.setInvoiceType( entity.getInvoiceType() );
        invSellerPreInvoiceEntity.setBusinessBillType( entity.getBusinessBillType() );
        invSellerPreInvoiceEntity.setSalesbillType( entity.getSalesbillType() );
        invSellerPreInvoiceEntity.setPaperDrawDate( entity.getPaperDrawDate() );
        invSellerPreInvoiceEntity.setMachineCode( entity.getMachineCode() );
        invSellerPreInvoiceEntity.setCheckCode( entity.getCheckCode() );
        invSellerPreInvoiceEntity.setAmountWithoutTax( entity.getAmountWithoutTax() );
        invSellerPreInvoiceEntity.setTaxAmount( entity.getTaxAmount() );
        invSellerPreInvoiceEntity.setAmountWithTax( entity.getAmountWithTax() );
        invSellerPreInvoiceEntity.setTaxRate( entity.getTaxRate() );
        invSellerPreInvoiceEntity.setRemark( entity.getRemark() );
        invSellerPreInvoiceEntity.setCashierName( entity.getCashierName() );
        invSellerPreInvoiceEntity.setCheckerName( entity.getCheckerName() );
        invSellerPreInvoiceEntity.setInvoicerName( entity.getInvoicerName() );
        invSellerPreInvoiceEntity.setElectronicSignature( entity.getElectronicSignature() );
        invSellerPreInvoiceEntity.setStatus( entity.getStatus() );
        invSellerPreInvoiceEntity.setModifyMark( entity.getModifyMark() );
        invSellerPreInvoiceEntity.setLockFlag( entity.getLockFlag() );
        invSellerPreInvoiceEntity.setRedFlag( entity.getRedFlag() );
        invSellerPreInvoiceEntity.setRuleId( entity.getRuleId() );
        invSellerPreInvoiceEntity.setSysOrgId( entity.getSysOrgId() );
        invSellerPreInvoiceEntity.setOriginInvoiceNo( entity.getOriginInvoiceNo() );
        invSellerPreInvoiceEntity.setOriginInvoiceCode( entity.getOriginInvoiceCode() );
        invSellerPreInvoiceEntity.setOriginInvoiceType( entity.getOriginInvoiceType() );
        invSellerPreInvoiceEntity.setOriginPaperDrawDate( entity.getOriginPaperDrawDate() );
        invSellerPreInvoiceEntity.setRedNotificationNo( entity.getRedNotificationNo() );
        invSellerPreInvoiceEntity.setReceiveUserEmail( entity.getReceiveUserEmail() );
        invSellerPreInvoiceEntity.setReceiveUserTel( entity.getReceiveUserTel() );
        invSellerPreInvoiceEntity.setInvoiceSignature( entity.getInvoiceSignature() );
        invSellerPreInvoiceEntity.setCreateTime( entity.getCreateTime() );
        invSellerPreInvoiceEntity.setUpdateTime( entity.getUpdateTime() );
        invSellerPreInvoiceEntity.setCreateUserId( entity.getCreateUserId() );
        invSellerPreInvoiceEntity.setCreateUserName( entity.getCreateUserName() );
        invSellerPreInvoiceEntity.setUpdateUserId( entity.getUpdateUserId() );
        invSellerPreInvoiceEntity.setSpecialInvoiceFlag( entity.getSpecialInvoiceFlag() );
        invSellerPreInvoiceEntity.setDisplayPriceQuality( entity.getDisplayPriceQuality() );
        invSellerPreInvoiceEntity.setSaleListFileFlag( entity.getSaleListFileFlag() );
        invSellerPreInvoiceEntity.setTemplateVersion( entity.getTemplateVersion() );
        invSellerPreInvoiceEntity.setListGoodsName( entity.getListGoodsName() );
        invSellerPreInvoiceEntity.setMergeType( entity.getMergeType() );
        invSellerPreInvoiceEntity.setExt1( entity.getExt1() );
        invSellerPreInvoiceEntity.setExt2( entity.getExt2() );
        invSellerPreInvoiceEntity.setExt3( entity.getExt3() );
        invSellerPreInvoiceEntity.setExt4( entity.getExt4() );
        invSellerPreInvoiceEntity.setExt5( entity.getExt5() );
        invSellerPreInvoiceEntity.setExt6( entity.getExt6() );
        invSellerPreInvoiceEntity.setExt7( entity.getExt7() );
        invSellerPreInvoiceEntity.setExt8( entity.getExt8() );
        invSellerPreInvoiceEntity.setExt9( entity.getExt9() );
        invSellerPreInvoiceEntity.setExt10( entity.getExt10() );
        invSellerPreInvoiceEntity.setExt11( entity.getExt11() );
        invSellerPreInvoiceEntity.setExt12( entity.getExt12() );
        invSellerPreInvoiceEntity.setExt13( entity.getExt13() );
        invSellerPreInvoiceEntity.setExt14( entity.getExt14() );
        invSellerPreInvoiceEntity.setExt15( entity.getExt15() );
        invSellerPreInvoiceEntity.setExt16( entity.getExt16() );
        invSellerPreInvoiceEntity.setExt17( entity.getExt17() );
        invSellerPreInvoiceEntity.setExt18( entity.getExt18() );
        invSellerPreInvoiceEntity.setExt19( entity.getExt19() );
        invSellerPreInvoiceEntity.setExt20( entity.getExt20() );
        invSellerPreInvoiceEntity.setExt21( entity.getExt21() );
        invSellerPreInvoiceEntity.setExt22( entity.getExt22() );
        invSellerPreInvoiceEntity.setExt23( entity.getExt23() );
        invSellerPreInvoiceEntity.setExt24( entity.getExt24() );
        invSellerPreInvoiceEntity.setExt25( entity.getExt25() );
        invSellerPreInvoiceEntity.setAddressee( entity.getAddressee() );
        invSellerPreInvoiceEntity.setAddresseeTel( entity.getAddresseeTel() );
        invSellerPreInvoiceEntity.setAddresseeProvince( entity.getAddresseeProvince() );
        invSellerPreInvoiceEntity.setAddresseeCity( entity.getAddresseeCity() );
        invSellerPreInvoiceEntity.setAddresseeCounty( entity.getAddresseeCounty() );
        invSellerPreInvoiceEntity.setDirection( entity.getDirection() );
        invSellerPreInvoiceEntity.setLogisticRemark( entity.getLogisticRemark() );
        invSellerPreInvoiceEntity.setAddresseeComp( entity.getAddresseeComp() );
        invSellerPreInvoiceEntity.setAddresseePost( entity.getAddresseePost() );
        invSellerPreInvoiceEntity.setSystemOrigType( entity.getSystemOrigType() );
        invSellerPreInvoiceEntity.setProcessFlag( entity.getProcessFlag() );
        invSellerPreInvoiceEntity.setProcessRemark( entity.getProcessRemark() );
        invSellerPreInvoiceEntity.setDiscountRate( entity.getDiscountRate() );
        invSellerPreInvoiceEntity.setMakingReason( entity.getMakingReason() );
        invSellerPreInvoiceEntity.setMakeType( entity.getMakeType() );
        invSellerPreInvoiceEntity.setInvoiceKind( entity.getInvoiceKind() );
        invSellerPreInvoiceEntity.setTaxInvoiceSource( entity.getTaxInvoiceSource() );
        invSellerPreInvoiceEntity.setChannel( entity.getChannel() );
        invSellerPreInvoiceEntity.setAllElectricInvoiceNo( entity.getAllElectricInvoiceNo() );
        invSellerPreInvoiceEntity.setExtRemark( entity.getExtRemark() );
        invSellerPreInvoiceEntity.setInvoiceFrom( entity.getInvoiceFrom() );
        invSellerPreInvoiceEntity.setPurchaserType( entity.getPurchaserType() );
        invSellerPreInvoiceEntity.setId( entity.getId() );

        return invSellerPreInvoiceEntity;
    }

    /**
     * Copies a make-out domain object. Each list and map gets a new container, but the elements
     * are shared. Removing an entity from the copy's preInvoiceEntityList leaves the original list
     * alone, while editing an entity inside it also changes the original. The maps are rebuilt as
     * HashMap, whatever type the source used, so lookups match but iteration order is not carried
     * over.
     */
    @Override
    public MakeOutPreInvoiceDomain copy(MakeOutPreInvoiceDomain preInvoiceDomain) {
        if ( preInvoiceDomain == null ) {
            return null;
        }

        MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();

        makeOutPreInvoiceDomain.setDeviceId( preInvoiceDomain.getDeviceId() );
        makeOutPreInvoiceDomain.setDeviceUn( preInvoiceDomain.getDeviceUn() );
        makeOutPreInvoiceDomain.setTerminalId( preInvoiceDomain.getTerminalId() );
        makeOutPreInvoiceDomain.setTerminalUn( preInvoiceDomain.getTerminalUn() );
        makeOutPreInvoiceDomain.setGroupId( preInvoiceDomain.getGroupId() );
        makeOutPreInvoiceDomain.setCompanyId( preInvoiceDomain.getCompanyId() );
        makeOutPreInvoiceDomain.setNewCompanyName( preInvoiceDomain.getNewCompanyName() );
        List<Long> list = preInvoiceDomain.getPreInvoiceIds();
        if ( list != null ) {
            makeOutPreInvoiceDomain.setPreInvoiceIds( new ArrayList<Long>( list ) );
        }
        List<Long> list1 = preInvoiceDomain.getLeftPreInvoiceIds();
        if ( list1 != null ) {
            makeOutPreInvoiceDomain.setLeftPreInvoiceIds( new ArrayList<Long>( list1 ) );
        }
        makeOutPreInvoiceDomain.setReleaseType( preInvoiceDomain.getReleaseType() );
        makeOutPreInvoiceDomain.setMakeOutType( preInvoiceDomain.getMakeOutType() );
        makeOutPreInvoiceDomain.setOperationType( preInvoiceDomain.getOperationType() );
        makeOutPreInvoiceDomain.setNextInvoiceNo( preInvoiceDomain.getNextInvoiceNo() );
        makeOutPreInvoiceDomain.setNextInvoiceCode( preInvoiceDomain.getNextInvoiceCode() );
        List<InvSellerPreInvoiceEntity> list2 = preInvoiceDomain.getPreInvoiceEntityList();
        if ( list2 != null ) {
            makeOutPreInvoiceDomain.setPreInvoiceEntityList( new ArrayList<InvSellerPreInvoiceEntity>( list2 ) );
        }
        makeOutPreInvoiceDomain.setTerminalType( preInvoiceDomain.getTerminalType() );
        makeOutPreInvoiceDomain.setSerialNo( preInvoiceDomain.getSerialNo() );
        makeOutPreInvoiceDomain.setTxId( preInvoiceDomain.getTxId() );
        makeOutPreInvoiceDomain.setInvoiceType( preInvoiceDomain.getInvoiceType() );
        makeOutPreInvoiceDomain.setBackupDrawer( preInvoiceDomain.getBackupDrawer() );
        makeOutPreInvoiceDomain.setTerminalCode( preInvoiceDomain.getTerminalCode() );
        // The primitive autoFlag and the separate autoInvoiceFlag are copied independently through
        // their own accessors.
        makeOutPreInvoiceDomain.setAutoFlag( preInvoiceDomain.isAutoFlag() );
        makeOutPreInvoiceDomain.setAutoInvoiceFlag( preInvoiceDomain.getAutoInvoiceFlag() );
        makeOutPreInvoiceDomain.setReason( preInvoiceDomain.getReason() );
        makeOutPreInvoiceDomain.setRetryTraceNo( preInvoiceDomain.getRetryTraceNo() );
        List<Sort> list3 = preInvoiceDomain.getSort();
        if ( list3 != null ) {
            makeOutPreInvoiceDomain.setSort( new ArrayList<Sort>( list3 ) );
        }
        Map<String, InvoiceOriginInfo> map = preInvoiceDomain.getPreInvoiceId2InvoiceOriginInfoMap();
        if ( map != null ) {
            makeOutPreInvoiceDomain.setPreInvoiceId2InvoiceOriginInfoMap( new HashMap<String, InvoiceOriginInfo>( map ) );
        }
        makeOutPreInvoiceDomain.setFrom( preInvoiceDomain.getFrom() );
        makeOutPreInvoiceDomain.setIssuer( preInvoiceDomain.getIssuer() );
        makeOutPreInvoiceDomain.setIsNaturalSystemFlag( preInvoiceDomain.getIsNaturalSystemFlag() );
        makeOutPreInvoiceDomain.setDeployType( preInvoiceDomain.getDeployType() );
        Map<String, RedConfirmationData> map1 = preInvoiceDomain.getRedConfirmationDataMap();
        if ( map1 != null ) {
            makeOutPreInvoiceDomain.setRedConfirmationDataMap( new HashMap<String, RedConfirmationData>( map1 ) );
        }

        return makeOutPreInvoiceDomain;
    }

    /**
     * Prepares an invoice record for a newly created pre-invoice. It returns null only when both
     * arguments are null. The tax numbers, tenant ids, special flag, source, addition content and
     * delete flag come from the given invoice when there is one. The new id becomes the invoice id
     * as text, so 789 becomes "789".
     */
    @Override
    public Invoice copyForNewPreInvoice(Invoice invoice, Long newPreInvoiceId) {
        if ( invoice == null && newPreInvoiceId == null) {
            return null;
        }

        Invoice invoice1 = new Invoice();

        if(invoice != null){
            invoice1.setSellerTaxNo( invoice.getSellerTaxNo() );
            invoice1.setPurchaserTaxNo( invoice.getPurchaserTaxNo() );
            invoice1.setSellerTenantId( invoice.getSellerTenantId() );
            invoice1.setPurchaserTenantId( invoice.getPurchaserTenantId() );
            invoice1.setSpecialInvoiceFlag( invoice.getSpecialInvoiceFlag() );
            invoice1.setSource( invoice.getSource() );
            // The outer list is new, but the maps inside it are shared with the source invoice.
            List<Map<String, Object>> list = invoice.getSpecialAdditionContent();
            if ( list != null ) {
                invoice1.setSpecialAdditionContent( new ArrayList<Map<String, Object>>( list ) );
            }
            invoice1.setDeleteFlag( invoice.getDeleteFlag() );
        }

        if(newPreInvoiceId != null){
            invoice1.setInvoiceId( String.valueOf(newPreInvoiceId) );
        }
        // The three invoice-number fields are set to empty strings on every call that gets past
        // the null check. They are never copied, so the new record does not carry the source's
        // numbers.
        invoice1.setAllElectricInvoiceNo( "" );
        invoice1.setInvoiceNo( "" );
        invoice1.setInvoiceCode( "" );

        return invoice1;
    }

    /**
     * Builds an invoice record from a pre-invoice entity. It returns null only when both arguments
     * are null. The tenant ids and special flag become text under guards, so missing values stay
     * unset.
     */
    @Override
    public Invoice copyForNewPreInvoice(InvSellerPreInvoiceEntity preInvoice, String source) {
        if ( preInvoice == null && source == null ) {
            return null;
        }

        Invoice invoice = new Invoice();

        if(preInvoice != null){
            invoice.setSellerTaxNo( preInvoice.getSellerTaxNo() );
            invoice.setPurchaserTaxNo( preInvoice.getPurchaserTaxNo() );
            if ( preInvoice.getSellerTenantId() != null ) {
                invoice.setSellerTenantId( String.valueOf( preInvoice.getSellerTenantId() ) );
            }
            if ( preInvoice.getPurchaserTenantId() != null ) {
                invoice.setPurchaserTenantId( String.valueOf( preInvoice.getPurchaserTenantId() ) );
            }
            if ( preInvoice.getSpecialInvoiceFlag() != null ) {
                invoice.setSpecialInvoiceFlag( String.valueOf( preInvoice.getSpecialInvoiceFlag() ) );
            }
        }

        if(preInvoice != null){
            // The entity's id becomes the invoice id, written as text.
            invoice.setInvoiceId( String.valueOf(preInvoice.getId()) );
        }
        invoice.setAllElectricInvoiceNo( "" );
        invoice.setInvoiceNo( "" );
        invoice.setInvoiceCode( "" );
        // Source and delete flag are set to fixed values here, even when the entity is null and
        // only the source argument was given.
        invoice.setSource("4");
        invoice.setDeleteFlag("false");
        return invoice;
    }

    /**
     * Builds the split-engine main record from bill info plus three separately supplied values. It
     * returns null only when all four arguments are null. The tax rate, tax-invoice source and
     * special flag come from the arguments, not from the bill.
     */
    @Override
    public PreInvoiceMain convertToPreInvoiceMain(BillInfo billInfo, String taxRateStr, String taxInvoiceSource, String specialInvoiceFlag) {
        if ( billInfo == null && taxRateStr == null && taxInvoiceSource == null && specialInvoiceFlag == null) {
            return null;
        }

        PreInvoiceMain preInvoiceMain = new PreInvoiceMain();

        if ( billInfo != null ) {
            preInvoiceMain.setBatchNo( billInfo.getBatchNo() );
            preInvoiceMain.setCustomerNo( billInfo.getCustomerNo() );
            preInvoiceMain.setSystemOrig( billInfo.getSystemOrig() );
            preInvoiceMain.setPurchaserTenantId( billInfo.getPurchaserTenantId() );
            preInvoiceMain.setPurchaserGroupId( billInfo.getPurchaserGroupId() );
            preInvoiceMain.setPurchaserId( billInfo.getPurchaserId() );
            preInvoiceMain.setPurchaserNo( billInfo.getPurchaserNo() );
            preInvoiceMain.setPurchaserName( billInfo.getPurchaserName() );
            preInvoiceMain.setPurchaserTaxNo( billInfo.getPurchaserTaxNo() );
            preInvoiceMain.setPurchaserTel( billInfo.getPurchaserTel() );
            preInvoiceMain.setPurchaserAddress( billInfo.getPurchaserAddress() );
            preInvoiceMain.setPurchaserBankName( billInfo.getPurchaserBankName() );
            preInvoiceMain.setPurchaserBankAccount( billInfo.getPurchaserBankAccount() );
            preInvoiceMain.setPurchaserType( billInfo.getPurchaserType() );
            preInvoiceMain.setSellerTenantId( billInfo.getSellerTenantId() );
            preInvoiceMain.setSellerGroupId( billInfo.getSellerGroupId() );
            preInvoiceMain.setSellerNo( billInfo.getSellerNo() );
            preInvoiceMain.setSellerTaxNo( billInfo.getSellerTaxNo() );
            preInvoiceMain.setSellerName( billInfo.getSellerName() );
            preInvoiceMain.setSellerTel( billInfo.getSellerTel() );
            preInvoiceMain.setSellerAddress( billInfo.getSellerAddress() );
            preInvoiceMain.setSellerBankName( billInfo.getSellerBankName() );
            preInvoiceMain.setSellerBankAccount( billInfo.getSellerBankAccount() );
            preInvoiceMain.setSellerId( billInfo.getSellerId() );
            preInvoiceMain.setInvoiceType( billInfo.getInvoiceType() );
            preInvoiceMain.setBusinessBillType( billInfo.getBusinessBillType() );
            preInvoiceMain.setSalesbillType( billInfo.getSalesbillType() );
            preInvoiceMain.setAmountWithoutTax( billInfo.getAmountWithoutTax() );
            preInvoiceMain.setTaxAmount( billInfo.getTaxAmount() );
            preInvoiceMain.setAmountWithTax( billInfo.getAmountWithTax() );
            preInvoiceMain.setRemark( billInfo.getRemark() );
            preInvoiceMain.setCashierName( billInfo.getCashierName() );
            preInvoiceMain.setCheckerName( billInfo.getCheckerName() );
            preInvoiceMain.setInvoicerName( billInfo.getInvoicerName() );
            preInvoiceMain.setSysOrgId( billInfo.getSysOrgId() );
            preInvoiceMain.setOriginInvoiceNo( billInfo.getOriginInvoiceNo() );
            preInvoiceMain.setOriginInvoiceCode( billInfo.getOriginInvoiceCode() );
            preInvoiceMain.setRedNotificationNo( billInfo.getRedNotificationNo() );
            preInvoiceMain.setReceiveUserEmail( billInfo.getReceiveUserEmail() );
            preInvoiceMain.setReceiveUserTel( billInfo.getReceiveUserTel() );
            preInvoiceMain.setExt1( billInfo.getExt1() );
            preInvoiceMain.setExt2( billInfo.getExt2() );
            preInvoiceMain.setExt3( billInfo.getExt3() );
            preInvoiceMain.setExt4( billInfo.getExt4() );
            preInvoiceMain.setExt5( billInfo.getExt5() );
            preInvoiceMain.setExt6( billInfo.getExt6() );
            preInvoiceMain.setExt7( billInfo.getExt7() );
            preInvoiceMain.setExt8( billInfo.getExt8() );
            preInvoiceMain.setExt9( billInfo.getExt9() );
            preInvoiceMain.setExt10( billInfo.getExt10() );
            preInvoiceMain.setExt11( billInfo.getExt11() );
            preInvoiceMain.setExt12( billInfo.getExt12() );
            preInvoiceMain.setExt13( billInfo.getExt13() );
            preInvoiceMain.setExt14( billInfo.getExt14() );
            preInvoiceMain.setExt15( billInfo.getExt15() );
            preInvoiceMain.setExt16( billInfo.getExt16() );
            preInvoiceMain.setExt17( billInfo.getExt17() );
            preInvoiceMain.setExt18( billInfo.getExt18() );
            preInvoiceMain.setExt19( billInfo.getExt19() );
            preInvoiceMain.setExt20( billInfo.getExt20() );
            preInvoiceMain.setExt21( billInfo.getExt21() );
            preInvoiceMain.setExt22( billInfo.getExt22() );
            preInvoiceMain.setExt23( billInfo.getExt23() );
            preInvoiceMain.setExt24( billInfo.getExt24() );
            preInvoiceMain.setExt25( billInfo.getExt25() );
            preInvoiceMain.setOrderNo( billInfo.getOrderNo() );
            preInvoiceMain.setContractNo( billInfo.getContractNo() );
            preInvoiceMain.setSalesbillId( billInfo.getSalesbillId() );
            preInvoiceMain.setExtInfo( billInfo.getExtInfo() );
            preInvoiceMain.setRedReason( billInfo.getRedReason() );
        }

        // Each guard leaves its field at a new PreInvoiceMain's value when the argument is null,
        // instead of writing null over it.
        if ( taxRateStr != null ) {
            preInvoiceMain.setTaxRate( taxRateStr );
        }
        if ( taxInvoiceSource != null ) {
            preInvoiceMain.setTaxInvoiceSource( taxInvoiceSource );
        }
        if ( specialInvoiceFlag != null ) {
            preInvoiceMain.setSpecialInvoiceFlag( specialInvoiceFlag );
        }

        // The hook runs after every field above is set, so it sees the complete record and any
        // field it changes becomes the final value.
        afterconvertToPreInvoiceMain(preInvoiceMain);

        return preInvoiceMain;
    }

    /**
     * Maps one bill item to a split-engine pre-invoice item. The item code becomes the cargo code.
     * The outer and inner discount triples and prepay triples are copied together with the amounts
     * and tax fields. The special-additions list is copied into a new list whose maps stay shared.
     * It returns null for a null item.
     */
    @Override
    public PreInvoiceItem convertToBillItem(BillItem billItem) {
        if ( billItem == null ) {
            return null;
        }

        PreInvoiceItem preInvoiceItem = new PreInvoiceItem();

        preInvoiceItem.setCargoCode( billItem.getItemCode() );
        preInvoiceItem.setOutterDiscountWithTax( billItem.getOutterDiscountWithTax() );
        preInvoiceItem.setOutterDiscountWithoutTax( billItem.getOutterDiscountWithoutTax() );
        preInvoiceItem.setOutterDiscountTax( billItem.getOutterDiscountTax() );
        preInvoiceItem.setInnerDiscountWithTax( billItem.getInnerDiscountWithTax() );
        preInvoiceItem.setInnerDiscountWithoutTax( billItem.getInnerDiscountWithoutTax() );
        preInvoiceItem.setInnerDiscountTax( billItem.getInnerDiscountTax() );
        preInvoiceItem.setInnerPrepayAmountWithTax( billItem.getInnerPrepayAmountWithTax() );
        preInvoiceItem.setInnerPrepayAmountWithoutTax( billItem.getInnerPrepayAmountWithoutTax() );
        preInvoiceItem.setInnerPrepayAmountTax( billItem.getInnerPrepayAmountTax() );
        preInvoiceItem.setOutterPrepayAmountWithTax( billItem.getOutterPrepayAmountWithTax() );
        preInvoiceItem.setOutterPrepayAmountWithoutTax( billItem.getOutterPrepayAmountWithoutTax() );
        preInvoiceItem.setOutterPrepayAmountTax( billItem.getOutterPrepayAmountTax() );
        preInvoiceItem.setGoodsTaxNo( billItem.getGoodsTaxNo() );
        preInvoiceItem.setItemSpec( billItem.getItemSpec() );
        preInvoiceItem.setUnitPrice( billItem.getUnitPrice() );
        preInvoiceItem.setQuantity( billItem.getQuantity() );
        preInvoiceItem.setQuantityUnit( billItem.getQuantityUnit() );
        preInvoiceItem.setTaxRate( billItem.getTaxRate() );
        preInvoiceItem.setAmountWithoutTax( billItem.getAmountWithoutTax() );
        preInvoiceItem.setTaxAmount( billItem.getTaxAmount() );
        preInvoiceItem.setAmountWithTax( billItem.getAmountWithTax() );
        preInvoiceItem.setDiscountWithoutTax( billItem.getDiscountWithoutTax() );
        preInvoiceItem.setDiscountWithTax( billItem.getDiscountWithTax() );
        preInvoiceItem.setDiscountTax( billItem.getDiscountTax() );
        preInvoiceItem.setGoodsNoVer( billItem.getGoodsNoVer() );
        preInvoiceItem.setTaxPre( billItem.getTaxPre() );
        preInvoiceItem.setTaxPreCon( billItem.getTaxPreCon() );
        preInvoiceItem.setZeroTax( billItem.getZeroTax() );
        preInvoiceItem.setItemTypeCode( billItem.getItemTypeCode() );
        preInvoiceItem.setExt1( billItem.getExt1() );
        preInvoiceItem.setExt2( billItem.getExt2() );
        preInvoiceItem.setExt3( billItem.getExt3() );
        preInvoiceItem.setExt4( billItem.getExt4() );
        preInvoiceItem.setExt5( billItem.getExt5() );
        preInvoiceItem.setExt6( billItem.getExt6() );
        preInvoiceItem.setExt7( billItem.getExt7() );
        preInvoiceItem.setExt8( billItem.getExt8() );
        preInvoiceItem.setExt9( billItem.getExt9() );
        preInvoiceItem.setExt10( billItem.getExt10() );
        preInvoiceItem.setExt11( billItem.getExt11() );
        preInvoiceItem.setExt12( billItem.getExt12() );
        preInvoiceItem.setExt13( billItem.getExt13() );
        preInvoiceItem.setExt14( billItem.getExt14() );
        preInvoiceItem.setExt15( billItem.getExt15() );
        preInvoiceItem.setExt16( billItem.getExt16() );
        preInvoiceItem.setExt17( billItem.getExt17() );
        preInvoiceItem.setExt18( billItem.getExt18() );
        preInvoiceItem.setExt19( billItem.getExt19() );
        preInvoiceItem.setExt20( billItem.getExt20() );
        preInvoiceItem.setSalesbillId( billItem.getSalesbillId() );
        preInvoiceItem.setSalesbillItemId( billItem.getSalesbillItemId() );
        preInvoiceItem.setSalesbillNo( billItem.getSalesbillNo() );
        preInvoiceItem.setSalesbillItemNo( billItem.getSalesbillItemNo() );
        preInvoiceItem.setOrigin( billItem.getOrigin() );
        preInvoiceItem.setExtInfo( billItem.getExtInfo() );
        List<Map<String, Object>> list = billItem.getSpecialAdditions();
        if ( list != null ) {
            preInvoiceItem.setSpecialAdditions( new ArrayList<Map<String, Object>>( list ) );
        }
        // The cargo name joins the short name and full name as star, short name, star, name. Short
        // name "ABC" and name "Widget" give "*ABC*Widget". Java string concatenation writes a null
        // part as "null", for example "*null*Widget".
        preInvoiceItem.setCargoName("*" + billItem.getItemShortName() + "*" + billItem.getItemName());
        // The hook runs last and receives both the built item and its source bill item, so it can
        // read bill fields that were not mapped and change any item field, including the composed
        // cargo name.
        afterConvertToBillItem(preInvoiceItem, billItem);

        return preInvoiceItem;
    }

    /**
     * Runs convertToBillItem over the list in order, so each element also gets its hook call. A
     * null list gives null, and null elements give null entries.
     */
    @Override
    public List<PreInvoiceItem> convertToBillIteList(List<BillItem> billItemList) {
        if ( billItemList == null ) {
            return null;
        }

        List<PreInvoiceItem> list = new ArrayList<PreInvoiceItem>( billItemList.size() );
        for ( BillItem billItem : billItemList ) {
            list.add( convertToBillItem( billItem ) );
        }

        return list;
    }

    /**
     * Copies a pre sales detail into the original-detail record. It keeps the batch, the
     * pre-invoice and item ids, the amount triple, the discount and prepay triples, deduction,
     * status, audit times and group id. It leaves out the sales bill ids, sales bill number and
     * business bill type.
     */
    @Override
    public InvSellerPreOriginalSalesDetailEntity convertToPreOriginalDetail(InvSellerPreSalesDetailEntity preSalesDetail) {
        if(preSalesDetail == null){
            return null;
        }

        InvSellerPreOriginalSalesDetailEntity invSellerPreOriginalSalesDetailEntity = new InvSellerPreOriginalSalesDetailEntity();
        invSellerPreOriginalSalesDetailEntity.setBatchNo(preSalesDetail.getBatchNo());
        invSellerPreOriginalSalesDetailEntity.setPreInvoiceId(preSalesDetail.getPreInvoiceId());
        invSellerPreOriginalSalesDetailEntity.setPreInvoiceItemId(preSalesDetail.getPreInvoiceItemId());
        invSellerPreOriginalSalesDetailEntity.setAmountWithoutTax(preSalesDetail.getAmountWithoutTax());
        invSellerPreOriginalSalesDetailEntity.setTaxAmount(preSalesDetail.getTaxAmount());
        invSellerPreOriginalSalesDetailEntity.setAmountWithTax(preSalesDetail.getAmountWithTax());
        invSellerPreOriginalSalesDetailEntity.setOutterDiscountWithTax(preSalesDetail.getOutterDiscountWithTax());
        invSellerPreOriginalSalesDetailEntity.setOutterDiscountWithoutTax(preSalesDetail.getOutterDiscountWithoutTax());
        invSellerPreOriginalSalesDetailEntity.setOutterDiscountTax(preSalesDetail.getOutterDiscountTax());
        invSellerPreOriginalSalesDetailEntity.setInnerDiscountWithTax(preSalesDetail.getInnerDiscountWithTax());
        invSellerPreOriginalSalesDetailEntity.setInnerDiscountWithoutTax(preSalesDetail.getInnerDiscountWithoutTax());
        invSellerPreOriginalSalesDetailEntity.setInnerDiscountTax(preSalesDetail.getInnerDiscountTax());
        invSellerPreOriginalSalesDetailEntity.setOutterPrepayAmountWithTax(preSalesDetail.getOutterPrepayAmountWithTax());
        invSellerPreOriginalSalesDetailEntity.setOutterPrepayAmountWithoutTax(preSalesDetail.getOutterPrepayAmountWithoutTax());
        invSellerPreOriginalSalesDetailEntity.setOutterPrepayAmountTax(preSalesDetail.getOutterPrepayAmountTax());
        invSellerPreOriginalSalesDetailEntity.setInnerPrepayAmountWithTax(preSalesDetail.getInnerPrepayAmountWithTax());
        invSellerPreOriginalSalesDetailEntity.setInnerPrepayAmountWithoutTax(preSalesDetail.getInnerPrepayAmountWithoutTax());
        invSellerPreOriginalSalesDetailEntity.setInnerPrepayAmountTax(preSalesDetail.getInnerPrepayAmountTax());
        invSellerPreOriginalSalesDetailEntity.setDeduction(preSalesDetail.getDeduction());
        invSellerPreOriginalSalesDetailEntity.setStatus(preSalesDetail.getStatus());
        invSellerPreOriginalSalesDetailEntity.setCreateTime(preSalesDetail.getCreateTime());
        // The original-detail record keeps the creator id as text, so 42 becomes "42". A missing
        // id stays null.
        invSellerPreOriginalSalesDetailEntity.setCreateUserId((preSalesDetail.getCreateUserId() != null ? String.valueOf(preSalesDetail.getCreateUserId()) : null));
        invSellerPreOriginalSalesDetailEntity.setUpdateTime(preSalesDetail.getUpdateTime());
        invSellerPreOriginalSalesDetailEntity.setUpdateUserId(preSalesDetail.getUpdateUserId());
        invSellerPreOriginalSalesDetailEntity.setDeleteTime(preSalesDetail.getDeleteTime());
        invSellerPreOriginalSalesDetailEntity.setDeleteUserId(preSalesDetail.getDeleteUserId());
        invSellerPreOriginalSalesDetailEntity.setSellerGroupId(preSalesDetail.getSellerGroupId());
        return invSellerPreOriginalSalesDetailEntity;
    }

    /**
     * Copies a pre sales detail into the bill-detail record. Unlike the original-detail
     * conversion, it keeps the sales bill id, item id, number and business bill type, and it
     * passes the creator id in its stored type without conversion.
     */
    @Override
    public InvSellerPreBillDetailEntity convertToPreBillDetail(InvSellerPreSalesDetailEntity preSalesDetail) {
        if(preSalesDetail == null){
            return null;
        }

        InvSellerPreBillDetailEntity invSellerPreBillDetailEntity = new InvSellerPreBillDetailEntity();
        invSellerPreBillDetailEntity.setBatchNo(preSalesDetail.getBatchNo());
        invSellerPreBillDetailEntity.setSalesbillId(preSalesDetail.getSalesbillId());
        invSellerPreBillDetailEntity.setSalesbillItemId(preSalesDetail.getSalesbillItemId());
        invSellerPreBillDetailEntity.setPreInvoiceId(preSalesDetail.getPreInvoiceId());
        invSellerPreBillDetailEntity.setPreInvoiceItemId(preSalesDetail.getPreInvoiceItemId());
        invSellerPreBillDetailEntity.setSalesbillNo(preSalesDetail.getSalesbillNo());
        invSellerPreBillDetailEntity.setBusinessBillType(preSalesDetail.getBusinessBillType());
        invSellerPreBillDetailEntity.setAmountWithoutTax(preSalesDetail.getAmountWithoutTax());
        invSellerPreBillDetailEntity.setTaxAmount(preSalesDetail.getTaxAmount());
        invSellerPreBillDetailEntity.setAmountWithTax(preSalesDetail.getAmountWithTax());
        invSellerPreBillDetailEntity.setOutterDiscountWithTax(preSalesDetail.getOutterDiscountWithTax());
        invSellerPreBillDetailEntity.setOutterDiscountWithoutTax(preSalesDetail.getOutterDiscountWithoutTax());
        invSellerPreBillDetailEntity.setOutterDiscountTax(preSalesDetail.getOutterDiscountTax());
        invSellerPreBillDetailEntity.setInnerDiscountWithTax(preSalesDetail.getInnerDiscountWithTax());
        invSellerPreBillDetailEntity.setInnerDiscountWithoutTax(preSalesDetail.getInnerDiscountWithoutTax());
        invSellerPreBillDetailEntity.setInnerDiscountTax(preSalesDetail.getInnerDiscountTax());
        invSellerPreBillDetailEntity.setOutterPrepayAmountWithTax(preSalesDetail.getOutterPrepayAmountWithTax());
        invSellerPreBillDetailEntity.setOutterPrepayAmountWithoutTax(preSalesDetail.getOutterPrepayAmountWithoutTax());
        invSellerPreBillDetailEntity.setOutterPrepayAmountTax(preSalesDetail.getOutterPrepayAmountTax());
        invSellerPreBillDetailEntity.setInnerPrepayAmountWithTax(preSalesDetail.getInnerPrepayAmountWithTax());
        invSellerPreBillDetailEntity.setInnerPrepayAmountWithoutTax(preSalesDetail.getInnerPrepayAmountWithoutTax());
        invSellerPreBillDetailEntity.setInnerPrepayAmountTax(preSalesDetail.getInnerPrepayAmountTax());
        invSellerPreBillDetailEntity.setDeduction(preSalesDetail.getDeduction());
        invSellerPreBillDetailEntity.setStatus(preSalesDetail.getStatus());
        invSellerPreBillDetailEntity.setCreateTime(preSalesDetail.getCreateTime());
        invSellerPreBillDetailEntity.setCreateUserId(preSalesDetail.getCreateUserId());
        invSellerPreBillDetailEntity.setUpdateTime(preSalesDetail.getUpdateTime());
        invSellerPreBillDetailEntity.setUpdateUserId(preSalesDetail.getUpdateUserId());
        invSellerPreBillDetailEntity.setDeleteTime(preSalesDetail.getDeleteTime());
        invSellerPreBillDetailEntity.setDeleteUserId(preSalesDetail.getDeleteUserId());
        invSellerPreBillDetailEntity.setSellerGroupId(preSalesDetail.getSellerGroupId());

        return invSellerPreBillDetailEntity;
    }

    /**
     * Builds a partial entity for a red-information update, keyed by the pre-invoice id. It sets
     * ten fields: the id, the original invoice number, code, draw date and type, the red
     * notification number, the remark, the two process fields and the making reason. Every other
     * field stays at a new entity's value.
     */
    @Override
    public InvSellerPreInvoiceEntity convertSKRedInfoToPreInvoice(ModifyRedInfoRequest request) {
        if(request == null){
            return null;
        }

        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity.setId(request.getPreInvoiceId());
        invSellerPreInvoiceEntity.setOriginInvoiceNo(request.getOriginInvoiceNo());
        invSellerPreInvoiceEntity.setOriginInvoiceCode(request.getOriginInvoiceCode());
        invSellerPreInvoiceEntity.setRedNotificationNo(request.getRedNotificationNo());
        invSellerPreInvoiceEntity.setOriginPaperDrawDate(request.getOriginPaperDrawDate());
        invSellerPreInvoiceEntity.setOriginInvoiceType(request.getOriginInvoiceType());
        invSellerPreInvoiceEntity.setRemark(request.getRemark());
        invSellerPreInvoiceEntity.setProcessFlag(request.getProcessFlag());
        invSellerPreInvoiceEntity.setProcessRemark(request.getProcessRemark());
        invSellerPreInvoiceEntity.setMakingReason(request.getMakingReason());

        return invSellerPreInvoiceEntity;
    }

    /**
     * A narrower partial entity that sets four fields: the id, original invoice number, red
     * notification number and remark. The original code, draw date, type, process fields and
     * making reason stay unset, unlike in the ten-field variant above.
     */
    @Override
    public InvSellerPreInvoiceEntity convertQDRedInfoToPreInvoice(ModifyRedInfoRequest request) {
        if(request == null){
            return null;
        }

        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();
        invSellerPreInvoiceEntity.setId(request.getPreInvoiceId());
        invSellerPreInvoiceEntity.setOriginInvoiceNo(request.getOriginInvoiceNo());
        invSellerPreInvoiceEntity.setRedNotificationNo(request.getRedNotificationNo());
        invSellerPreInvoiceEntity.setRemark(request.getRemark());
        return invSellerPreInvoiceEntity;
    }

    /**
     * Maps an entity to the PreInvoice client model. The text sales bill id is parsed to a Long.
     * The tenant, group, seller and purchaser ids and the special flag become text, and the
     * sale-list flag is parsed to an Integer.
     */
    @Override
    public PreInvoice convertPreInvoice(InvSellerPreInvoiceEntity entity) {
        if ( entity == null ) {
            return null;
        }

        PreInvoice preInvoice = new PreInvoice();

        preInvoice.setId( entity.getId() );
        preInvoice.setBatchNo( entity.getBatchNo() );
        preInvoice.setSalesbillNo( entity.getSalesbillNo() );
        // Long.valueOf parses the stored text, so "5001" becomes 5001. Non-numeric text throws
        // NumberFormatException and aborts the mapping, while a missing id stays null.
        preInvoice.setSalesbillId( (entity.getSalesbillId() != null ? Long.valueOf(entity.getSalesbillId()) : null) );
        preInvoice.setOutBatchNo( entity.getOutBatchNo() );
        if ( entity.getSellerTenantId() != null ) {
            preInvoice.setSellerTenantId( String.valueOf( entity.getSellerTenantId() ) );
        }
        preInvoice.setSellerNo( entity.getSellerNo() );
        preInvoice.setSellerName( entity.getSellerName() );
        preInvoice.setSellerTaxNo( entity.getSellerTaxNo() );
        preInvoice.setSellerTel( entity.getSellerTel() );
        preInvoice.setSellerAddress( entity.getSellerAddress() );
        preInvoice.setSellerBankName( entity.getSellerBankName() );
        preInvoice.setSellerBankAccount( entity.getSellerBankAccount() );
        preInvoice.setPurchaserName( entity.getPurchaserName() );
        if ( entity.getPurchaserTenantId() != null ) {
            preInvoice.setPurchaserTenantId( String.valueOf( entity.getPurchaserTenantId() ) );
        }
        if ( entity.getPurchaserId() != null ) {
            preInvoice.setPurchaserId( String.valueOf( entity.getPurchaserId() ) );
        }
        preInvoice.setPurchaserNo( entity.getPurchaserNo() );
        preInvoice.setPurchaserTaxNo( entity.getPurchaserTaxNo() );
        preInvoice.setPurchaserTel( entity.getPurchaserTel() );
        preInvoice.setPurchaserAddress( entity.getPurchaserAddress() );
        preInvoice.setPurchaserBankName( entity.getPurchaserBankName() );
        preInvoice.setPurchaserBankAccount( entity.getPurchaserBankAccount() );
        preInvoice.setInvoiceType( entity.getInvoiceType() );
        preInvoice.setBusinessBillType( entity.getBusinessBillType() );
        preInvoice.setSalesbillType( entity.getSalesbillType() );
        preInvoice.setInvoiceCode( entity.getInvoiceCode() );
        preInvoice.setInvoiceNo( entity.getInvoiceNo() );
        preInvoice.setMachineCode( entity.getMachineCode() );
        preInvoice.setPaperDrawDate( entity.getPaperDrawDate() );
        preInvoice.setCheckCode( entity.getCheckCode() );
        preInvoice.setCashierName( entity.getCashierName() );
        preInvoice.setCheckerName( entity.getCheckerName() );
        preInvoice.setInvoicerName( entity.getInvoicerName() );
        preInvoice.setRemark( entity.getRemark() );
        preInvoice.setElectronicSignature( entity.getElectronicSignature() );
        preInvoice.setAmountWithTax( entity.getAmountWithTax() );
        preInvoice.setAmountWithoutTax( entity.getAmountWithoutTax() );
        preInvoice.setTaxAmount( entity.getTaxAmount() );
        // The stored text flag is parsed, so "1" becomes 1. Text that is not a number throws
        // NumberFormatException.
        if ( entity.getSaleListFileFlag() != null ) {
            preInvoice.setSaleListFileFlag( (entity.getSaleListFileFlag() != null ? Integer.valueOf(entity.getSaleListFileFlag()) : null) );
        }
        if ( entity.getDisplayPriceQuality() != null ) {
            preInvoice.setDisplayPriceQuality( entity.getDisplayPriceQuality() );
        }
        if ( entity.getSpecialInvoiceFlag() != null ) {
            preInvoice.setSpecialInvoiceFlag( String.valueOf( entity.getSpecialInvoiceFlag() ) );
        }
        preInvoice.setTaxInvoiceSource( entity.getTaxInvoiceSource() );
        preInvoice.setInvoiceKind( entity.getInvoiceKind() );
        preInvoice.setExtRemark( entity.getExtRemark() );
        preInvoice.setInvoiceSignature( entity.getInvoiceSignature() );
        if ( entity.getTemplateVersion() != null ) {
            preInvoice.setTemplateVersion( String.valueOf( entity.getTemplateVersion() ) );
        }
        preInvoice.setListGoodsName( entity.getListGoodsName() );
        preInvoice.setExt1( entity.getExt1() );
        preInvoice.setExt2( entity.getExt2() );
        preInvoice.setExt3( entity.getExt3() );
        preInvoice.setExt4( entity.getExt4() );
        preInvoice.setExt5( entity.getExt5() );
        preInvoice.setExt6( entity.getExt6() );
        preInvoice.setExt7( entity.getExt7() );
        preInvoice.setExt8( entity.getExt8() );
        preInvoice.setExt9( entity.getExt9() );
        preInvoice.setExt10( entity.getExt10() );
        preInvoice.setExt11( entity.getExt11() );
        preInvoice.setExt12( entity.getExt12() );
        preInvoice.setExt13( entity.getExt13() );
        preInvoice.setExt14( entity.getExt14() );
        preInvoice.setExt15( entity.getExt15() );
        preInvoice.setExt16( entity.getExt16() );
        preInvoice.setExt17( entity.getExt17() );
        preInvoice.setExt18( entity.getExt18() );
        preInvoice.setExt19( entity.getExt19() );
        preInvoice.setExt20( entity.getExt20() );
        preInvoice.setExt21( entity.getExt21() );
        preInvoice.setExt22( entity.getExt22() );
        preInvoice.setExt23( entity.getExt23() );
        preInvoice.setExt24( entity.getExt24() );
        preInvoice.setExt25( entity.getExt25() );
        preInvoice.setSystemOrigType( entity.getSystemOrigType() );
        preInvoice.setCreateTime( entity.getCreateTime() );
        preInvoice.setUpdateTime( entity.getUpdateTime() );
        preInvoice.setSystemOrig( entity.getSystemOrig() );
        // The group and seller ids are written as text, and the guards keep missing values unset
        // rather than the text "null".
        if ( entity.getSellerGroupId() != null ) {
            preInvoice.setSellerGroupId( String.valueOf( entity.getSellerGroupId() ) );
        }
        if ( entity.getSellerId() != null ) {
            preInvoice.setSellerId( String.valueOf( entity.getSellerId() ) );
        }
        preInvoice.setStatus( entity.getStatus() );
        if ( entity.getPurchaserGroupId() != null ) {
            preInvoice.setPurchaserGroupId( String.valueOf( entity.getPurchaserGroupId() ) );
        }
        preInvoice.setRedNotificationNo( entity.getRedNotificationNo() );
        preInvoice.setOriginInvoiceNo( entity.getOriginInvoiceNo() );
        preInvoice.setOriginInvoiceCode( entity.getOriginInvoiceCode() );
        preInvoice.setOriginInvoiceType( entity.getOriginInvoiceType() );
        preInvoice.setOriginPaperDrawDate( entity.getOriginPaperDrawDate() );
        preInvoice.setProcessFlag( entity.getProcessFlag() );
        preInvoice.setProcessRemark( entity.getProcessRemark() );
        preInvoice.setMakingReason( entity.getMakingReason() );

        return preInvoice;
    }

    /**
     * Used by invoiceEntityToInfo to map each item through invoiceItemEntityToInfo in order. A
     * null list gives null, and null elements give null entries, so the caller's detail count
     * still matches the raw input size.
     */
    protected List<PreInvoiceDetail> invSellerPreInvoiceItemEntityListToPreInvoiceDetailList(List<InvSellerPreInvoiceItemEntity> list) {
        if ( list == null ) {
            return null;
        }

        List<PreInvoiceDetail> list1 = new ArrayList<PreInvoiceDetail>( list.size() );
        for ( InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : list ) {
            list1.add( invoiceItemEntityToInfo( invSellerPreInvoiceItemEntity ) );
        }

        return list1;
    }

    /**
     * Groups the three header amounts and the header tax rate for the open DTO. The rate is passed
     * in its stored form, unlike the item-level rate, which is turned into a BigDecimal.
     */
    protected InvoiceAmount invSellerPreInvoiceEntityToInvoiceAmount(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity) {
        if ( invSellerPreInvoiceEntity == null ) {
            return null;
        }

        InvoiceAmount.InvoiceAmountBuilder invoiceAmount = InvoiceAmount.builder();

        invoiceAmount.amountWithTax( invSellerPreInvoiceEntity.getAmountWithTax() );
        invoiceAmount.amountWithoutTax( invSellerPreInvoiceEntity.getAmountWithoutTax() );
        invoiceAmount.taxAmount( invSellerPreInvoiceEntity.getTaxAmount() );
        invoiceAmount.taxRate( invSellerPreInvoiceEntity.getTaxRate() );

        return invoiceAmount.build();
    }

    /**
     * Carries the header's 25 extension fields into the open DTO unchanged. Item rows have only
     * 20, mapped by the detail helper further down.
     */
    protected ExtendedAttrs invSellerPreInvoiceEntityToExtendedAttrs(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity) {
        if ( invSellerPreInvoiceEntity == null ) {
            return null;
        }

        ExtendedAttrs.ExtendedAttrsBuilder extendedAttrs = ExtendedAttrs.builder();

        extendedAttrs.ext1( invSellerPreInvoiceEntity.getExt1() );
        extendedAttrs.ext2( invSellerPreInvoiceEntity.getExt2() );
        extendedAttrs.ext3( invSellerPreInvoiceEntity.getExt3() );
        extendedAttrs.ext4( invSellerPreInvoiceEntity.getExt4() );
        extendedAttrs.ext5( invSellerPreInvoiceEntity.getExt5() );
        extendedAttrs.ext6( invSellerPreInvoiceEntity.getExt6() );
        extendedAttrs.ext7( invSellerPreInvoiceEntity.getExt7() );
        extendedAttrs.ext8( invSellerPreInvoiceEntity.getExt8() );
        extendedAttrs.ext9( invSellerPreInvoiceEntity.getExt9() );
        extendedAttrs.ext10( invSellerPreInvoiceEntity.getExt10() );
        extendedAttrs.ext11( invSellerPreInvoiceEntity.getExt11() );
        extendedAttrs.ext12( invSellerPreInvoiceEntity.getExt12() );
        extendedAttrs.ext13( invSellerPreInvoiceEntity.getExt13() );
        extendedAttrs.ext14( invSellerPreInvoiceEntity.getExt14() );
        extendedAttrs.ext15( invSellerPreInvoiceEntity.getExt15() );
        extendedAttrs.ext16( invSellerPreInvoiceEntity.getExt16() );
        extendedAttrs.ext17( invSellerPreInvoiceEntity.getExt17() );
        extendedAttrs.ext18( invSellerPreInvoiceEntity.getExt18() );
        extendedAttrs.ext19( invSellerPreInvoiceEntity.getExt19() );
        extendedAttrs.ext20( invSellerPreInvoiceEntity.getExt20() );
        extendedAttrs.ext21( invSellerPreInvoiceEntity.getExt21() );
        extendedAttrs.ext22( invSellerPreInvoiceEntity.getExt22() );
        extendedAttrs.ext23( invSellerPreInvoiceEntity.getExt23() );
        extendedAttrs.ext24( invSellerPreInvoiceEntity.getExt24() );
        extendedAttrs.ext25( invSellerPreInvoiceEntity.getExt25() );

        return extendedAttrs.build();
    }

    /**
     * Gathers an item's tax-classification fields (goods tax number, its version, the preference
     * flag and content, and the zero-tax marker) into the nested tax part of the item DTO.
     */
    protected RedLetterDetailTax invSellerPreInvoiceItemEntityToRedLetterDetailTax(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity) {
        if ( invSellerPreInvoiceItemEntity == null ) {
            return null;
        }

        RedLetterDetailTax.RedLetterDetailTaxBuilder redLetterDetailTax = RedLetterDetailTax.builder();

        redLetterDetailTax.goodsTaxNo( invSellerPreInvoiceItemEntity.getGoodsTaxNo() );
        redLetterDetailTax.goodsNoVer( invSellerPreInvoiceItemEntity.getGoodsNoVer() );
        redLetterDetailTax.taxPre( invSellerPreInvoiceItemEntity.getTaxPre() );
        redLetterDetailTax.taxPreCon( invSellerPreInvoiceItemEntity.getTaxPreCon() );
        redLetterDetailTax.zeroTax( invSellerPreInvoiceItemEntity.getZeroTax() );

        return redLetterDetailTax.build();
    }

    /**
     * Groups the item's discount triple (without tax, with tax, tax) for the item DTO. The
     * discount rate and flag are not part of it.
     */
    protected DetailDiscount invSellerPreInvoiceItemEntityToDetailDiscount(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity) {
        if ( invSellerPreInvoiceItemEntity == null ) {
            return null;
        }

        DetailDiscount.DetailDiscountBuilder detailDiscount = DetailDiscount.builder();

        detailDiscount.discountWithoutTax( invSellerPreInvoiceItemEntity.getDiscountWithoutTax() );
        detailDiscount.discountWithTax( invSellerPreInvoiceItemEntity.getDiscountWithTax() );
        detailDiscount.discountTax( invSellerPreInvoiceItemEntity.getDiscountTax() );

        return detailDiscount.build();
    }

    /**
     * Groups quantity, unit price, the three amounts, deduction and the tax rate. The rate goes
     * through the BigDecimal constructor like the top-level item rate, and a missing rate stays
     * null.
     */
    protected DetailAmount invSellerPreInvoiceItemEntityToDetailAmount(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity) {
        if ( invSellerPreInvoiceItemEntity == null ) {
            return null;
        }

        DetailAmount.DetailAmountBuilder detailAmount = DetailAmount.builder();

        detailAmount.quantity( invSellerPreInvoiceItemEntity.getQuantity() );
        detailAmount.unitPrice( invSellerPreInvoiceItemEntity.getUnitPrice() );
        detailAmount.amountWithTax( invSellerPreInvoiceItemEntity.getAmountWithTax() );
        detailAmount.amountWithoutTax( invSellerPreInvoiceItemEntity.getAmountWithoutTax() );
        detailAmount.taxAmount( invSellerPreInvoiceItemEntity.getTaxAmount() );
        detailAmount.taxRate( (invSellerPreInvoiceItemEntity.getTaxRate() != null ? new java.math.BigDecimal(invSellerPreInvoiceItemEntity.getTaxRate()) : null) );
        detailAmount.deduction( invSellerPreInvoiceItemEntity.getDeduction() );

        return detailAmount.build();
    }

    /**
     * Carries an item's 20 extension fields into the DTO unchanged.
     */
    protected DetailExtendedAttrs invSellerPreInvoiceItemEntityToDetailExtendedAttrs(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity) {
        if ( invSellerPreInvoiceItemEntity == null ) {
            return null;
        }

        DetailExtendedAttrs.DetailExtendedAttrsBuilder detailExtendedAttrs = DetailExtendedAttrs.builder();

        detailExtendedAttrs.ext1( invSellerPreInvoiceItemEntity.getExt1() );
        detailExtendedAttrs.ext2( invSellerPreInvoiceItemEntity.getExt2() );
        detailExtendedAttrs.ext3( invSellerPreInvoiceItemEntity.getExt3() );
        detailExtendedAttrs.ext4( invSellerPreInvoiceItemEntity.getExt4() );
        detailExtendedAttrs.ext5( invSellerPreInvoiceItemEntity.getExt5() );
        detailExtendedAttrs.ext6( invSellerPreInvoiceItemEntity.getExt6() );
        detailExtendedAttrs.ext7( invSellerPreInvoiceItemEntity.getExt7() );
        detailExtendedAttrs.ext8( invSellerPreInvoiceItemEntity.getExt8() );
        detailExtendedAttrs.ext9( invSellerPreInvoiceItemEntity.getExt9() );
        detailExtendedAttrs.ext10( invSellerPreInvoiceItemEntity.getExt10() );
        detailExtendedAttrs.ext11( invSellerPreInvoiceItemEntity.getExt11() );
        detailExtendedAttrs.ext12( invSellerPreInvoiceItemEntity.getExt12() );
        detailExtendedAttrs.ext13( invSellerPreInvoiceItemEntity.getExt13() );
        detailExtendedAttrs.ext14( invSellerPreInvoiceItemEntity.getExt14() );
        detailExtendedAttrs.ext15( invSellerPreInvoiceItemEntity.getExt15() );
        detailExtendedAttrs.ext16( invSellerPreInvoiceItemEntity.getExt16() );
        detailExtendedAttrs.ext17( invSellerPreInvoiceItemEntity.getExt17() );
        detailExtendedAttrs.ext18( invSellerPreInvoiceItemEntity.getExt18() );
        detailExtendedAttrs.ext19( invSellerPreInvoiceItemEntity.getExt19() );
        detailExtendedAttrs.ext20( invSellerPreInvoiceItemEntity.getExt20() );

        return detailExtendedAttrs.build();
    }

    /**
     * Used by the list overload of convertToInsert and maps the same fields as the single-item
     * overload. Both must change together so single and batch inserts produce identical rows.
     */
    protected InvSellerPreInvoiceItemExt invSellerPreInvoiceItemEntityToInvSellerPreInvoiceItemExt(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity) {
        if ( invSellerPreInvoiceItemEntity == null ) {
            return null;
        }

        InvSellerPreInvoiceItemExt invSellerPreInvoiceItemExt = new InvSellerPreInvoiceItemExt();

        invSellerPreInvoiceItemExt.setId( invSellerPreInvoiceItemEntity.getId() );
        invSellerPreInvoiceItemExt.setPreInvoiceId( invSellerPreInvoiceItemEntity.getPreInvoiceId() );
        invSellerPreInvoiceItemExt.setGoodsTaxNo( invSellerPreInvoiceItemEntity.getGoodsTaxNo() );
        invSellerPreInvoiceItemExt.setCargoName( invSellerPreInvoiceItemEntity.getCargoName() );
        invSellerPreInvoiceItemExt.setCargoCode( invSellerPreInvoiceItemEntity.getCargoCode() );
        invSellerPreInvoiceItemExt.setItemSpec( invSellerPreInvoiceItemEntity.getItemSpec() );
        invSellerPreInvoiceItemExt.setUnitPrice( invSellerPreInvoiceItemEntity.getUnitPrice() );
        invSellerPreInvoiceItemExt.setQuantity( invSellerPreInvoiceItemEntity.getQuantity() );
        invSellerPreInvoiceItemExt.setQuantityUnit( invSellerPreInvoiceItemEntity.getQuantityUnit() );
        invSellerPreInvoiceItemExt.setTaxRate( invSellerPreInvoiceItemEntity.getTaxRate() );
        invSellerPreInvoiceItemExt.setAmountWithoutTax( invSellerPreInvoiceItemEntity.getAmountWithoutTax() );
        invSellerPreInvoiceItemExt.setTaxAmount( invSellerPreInvoiceItemEntity.getTaxAmount() );
        invSellerPreInvoiceItemExt.setAmountWithTax( invSellerPreInvoiceItemEntity.getAmountWithTax() );
        invSellerPreInvoiceItemExt.setDiscountRate( invSellerPreInvoiceItemEntity.getDiscountRate() );
        invSellerPreInvoiceItemExt.setDiscountWithoutTax( invSellerPreInvoiceItemEntity.getDiscountWithoutTax() );
        invSellerPreInvoiceItemExt.setDiscountWithTax( invSellerPreInvoiceItemEntity.getDiscountWithTax() );
        invSellerPreInvoiceItemExt.setDiscountTax( invSellerPreInvoiceItemEntity.getDiscountTax() );
        invSellerPreInvoiceItemExt.setFloatingAmount( invSellerPreInvoiceItemEntity.getFloatingAmount() );
        invSellerPreInvoiceItemExt.setTaxItem( invSellerPreInvoiceItemEntity.getTaxItem() );
        invSellerPreInvoiceItemExt.setGoodsNoVer( invSellerPreInvoiceItemEntity.getGoodsNoVer() );
        invSellerPreInvoiceItemExt.setTaxPre( invSellerPreInvoiceItemEntity.getTaxPre() );
        invSellerPreInvoiceItemExt.setTaxPreCon( invSellerPreInvoiceItemEntity.getTaxPreCon() );
        invSellerPreInvoiceItemExt.setZeroTax( invSellerPreInvoiceItemEntity.getZeroTax() );
        invSellerPreInvoiceItemExt.setDeduction( invSellerPreInvoiceItemEntity.getDeduction() );
        invSellerPreInvoiceItemExt.setDiscountFlag( invSellerPreInvoiceItemEntity.getDiscountFlag() );
        invSellerPreInvoiceItemExt.setPriceMethod( invSellerPreInvoiceItemEntity.getPriceMethod() );
        invSellerPreInvoiceItemExt.setPrintContentFlag( invSellerPreInvoiceItemEntity.getPrintContentFlag() );
        invSellerPreInvoiceItemExt.setItemTypeCode( invSellerPreInvoiceItemEntity.getItemTypeCode() );
        invSellerPreInvoiceItemExt.setCreateTime( invSellerPreInvoiceItemEntity.getCreateTime() );
        invSellerPreInvoiceItemExt.setUpdateTime( invSellerPreInvoiceItemEntity.getUpdateTime() );
        invSellerPreInvoiceItemExt.setCreateUserId( invSellerPreInvoiceItemEntity.getCreateUserId() );
        invSellerPreInvoiceItemExt.setUpdateUserId( invSellerPreInvoiceItemEntity.getUpdateUserId() );
        invSellerPreInvoiceItemExt.setExt1( invSellerPreInvoiceItemEntity.getExt1() );
        invSellerPreInvoiceItemExt.setExt2( invSellerPreInvoiceItemEntity.getExt2() );
        invSellerPreInvoiceItemExt.setExt3( invSellerPreInvoiceItemEntity.getExt3() );
        invSellerPreInvoiceItemExt.setExt4( invSellerPreInvoiceItemEntity.getExt4() );
        invSellerPreInvoiceItemExt.setExt5( invSellerPreInvoiceItemEntity.getExt5() );
        invSellerPreInvoiceItemExt.setExt6( invSellerPreInvoiceItemEntity.getExt6() );
        invSellerPreInvoiceItemExt.setExt7( invSellerPreInvoiceItemEntity.getExt7() );
        invSellerPreInvoiceItemExt.setExt8( invSellerPreInvoiceItemEntity.getExt8() );
        invSellerPreInvoiceItemExt.setExt9( invSellerPreInvoiceItemEntity.getExt9() );
        invSellerPreInvoiceItemExt.setExt10( invSellerPreInvoiceItemEntity.getExt10() );
        invSellerPreInvoiceItemExt.setExt11( invSellerPreInvoiceItemEntity.getExt11() );
        invSellerPreInvoiceItemExt.setExt12( invSellerPreInvoiceItemEntity.getExt12() );
        invSellerPreInvoiceItemExt.setExt13( invSellerPreInvoiceItemEntity.getExt13() );
        invSellerPreInvoiceItemExt.setExt14( invSellerPreInvoiceItemEntity.getExt14() );
        invSellerPreInvoiceItemExt.setExt15( invSellerPreInvoiceItemEntity.getExt15() );
        invSellerPreInvoiceItemExt.setExt16( invSellerPreInvoiceItemEntity.getExt16() );
        invSellerPreInvoiceItemExt.setExt17( invSellerPreInvoiceItemEntity.getExt17() );
        invSellerPreInvoiceItemExt.setExt18( invSellerPreInvoiceItemEntity.getExt18() );
        invSellerPreInvoiceItemExt.setExt19( invSellerPreInvoiceItemEntity.getExt19() );
        invSellerPreInvoiceItemExt.setExt20( invSellerPreInvoiceItemEntity.getExt20() );
        invSellerPreInvoiceItemExt.setModifyMark( invSellerPreInvoiceItemEntity.getModifyMark() );
        invSellerPreInvoiceItemExt.setSalesbillId( invSellerPreInvoiceItemEntity.getSalesbillId() );
        invSellerPreInvoiceItemExt.setSalesbillItemId( invSellerPreInvoiceItemEntity.getSalesbillItemId() );
        invSellerPreInvoiceItemExt.setSalesbillNo( invSellerPreInvoiceItemEntity.getSalesbillNo() );
        invSellerPreInvoiceItemExt.setSalesbillItemNo( invSellerPreInvoiceItemEntity.getSalesbillItemNo() );
        invSellerPreInvoiceItemExt.setSellerGroupId( invSellerPreInvoiceItemEntity.getSellerGroupId() );
        invSellerPreInvoiceItemExt.setRowNum( invSellerPreInvoiceItemEntity.getRowNum() );

        return invSellerPreInvoiceItemExt;
    }
}
