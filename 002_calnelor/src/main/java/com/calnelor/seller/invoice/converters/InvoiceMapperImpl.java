/*
 * Converts seller invoice data between several shapes: storage rows (main, extension, line item,
 * pre-invoice line and back-fill relation), a search document, listener and verification payloads,
 * and client or view models; it also copies cooperation data. Most methods build a fresh target,
 * copy fields by setter and convert types where the two sides differ, such as numbers to text,
 * text parsed into numbers, or text into BigDecimal. Single-argument mappers return null for null
 * input, and multi-argument ones return null only when every argument they check is null.
 * updateToBackFillRelationEntity instead writes into an object the caller passes. The only
 * instance state is the injected bigDecimalMapper, read by the line-item and back-fill
 * conversions. convertDelivery, convertVerificationInvoiceMain and
 * convertVerificationInvoiceDetailList finish by calling a follow-up hook on the object they
 * built.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.models.businessdomian.InvSellerInvoiceDocument;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import java.util.ArrayList;
import com.calnelor.seller.invoice.client.model.MsQueryInvoiceResponse;
import java.util.Date;
import com.calnelor.seller.invoice.client.model.BatchAbandonReverseReply;
import com.calnelor.seller.invoice.client.model.SellerInvoiceItemVo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceItem;
import com.calnelor.seller.invoice.listener.model.InvSellerInvoiceVo;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.update.BillingSellerInvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import java.math.BigDecimal;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.RedLetterData;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.client.model.BackFillRelationData;
import com.calnelor.seller.invoice.client.model.BackFillVerifyInvoiceData;
import com.calnelor.seller.invoice.client.model.RecognizeDiscernResult;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceItemInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceDetailVo;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceMainVo;
import org.apache.commons.lang3.StringUtils;
import com.calnelor.seller.invoice.models.InvoiceBillRelation;
import com.calnelor.seller.invoice.models.SalesBillInfo;
import com.calnelor.seller.invoice.models.SalesBillItem;
import com.calnelor.seller.invoice.models.TargetBillRelation;
import java.util.Map;

/**
 * Registered as a Spring bean. With the default singleton scope, one instance serves every caller.
 * Its only field is final and set once in the constructor, and each call works on objects it
 * creates itself or receives as arguments, so no state carries over from one call to the next.
 */
@Component
public class InvoiceMapperImpl implements InvoiceMapper {

  /**
   * Copies an invoice search document onto a new info object field by field, as
   * invoiceEntityToInfo does for the stored row.
   */
  @Override
  public SellerInvoiceInfo invoiceDocumentToInfo(InvSellerInvoiceDocument invoiceDocument) {
    // A null document yields null rather than an empty info. Callers that chain getters on the
    // result must check for null first, and so must list mappings built on this method.
    if ( invoiceDocument == null ) {
      return null;
    }

    // A new info object is built on every call. Any field the document does not supply keeps
    // whatever starting value the info class gives it.
    SellerInvoiceInfo sellerInvoiceInfo = new SellerInvoiceInfo();

    sellerInvoiceInfo.setId( invoiceDocument.getId() );
    sellerInvoiceInfo.setPreInvoiceId( invoiceDocument.getPreInvoiceId() );
    sellerInvoiceInfo.setBatchNo( invoiceDocument.getBatchNo() );
    sellerInvoiceInfo.setOutBatchNo( invoiceDocument.getOutBatchNo() );
    // The ternary passes a null id on as null; a present id goes through Long.valueOf. If the
    // document holds the id as text, anything that is not a whole number, such as an empty string,
    // throws NumberFormatException and aborts the whole mapping, so no partly filled info is
    // returned.
    sellerInvoiceInfo.setSalesbillId( (invoiceDocument.getSalesbillId() != null ? Long.valueOf(invoiceDocument.getSalesbillId()) : null) );
    sellerInvoiceInfo.setSalesbillNo( invoiceDocument.getSalesbillNo() );
    sellerInvoiceInfo.setSellerTenantId( invoiceDocument.getSellerTenantId() );
    sellerInvoiceInfo.setSellerGroupId( invoiceDocument.getSellerGroupId() );
    sellerInvoiceInfo.setSellerNo( invoiceDocument.getSellerNo() );
    sellerInvoiceInfo.setSellerId( invoiceDocument.getSellerId() );
    sellerInvoiceInfo.setSellerCode( invoiceDocument.getSellerCode() );
    sellerInvoiceInfo.setSellerName( invoiceDocument.getSellerName() );
    sellerInvoiceInfo.setSellerTaxNo( invoiceDocument.getSellerTaxNo() );
    sellerInvoiceInfo.setSellerTel( invoiceDocument.getSellerTel() );
    sellerInvoiceInfo.setSellerAddress( invoiceDocument.getSellerAddress() );
    sellerInvoiceInfo.setSellerBankName( invoiceDocument.getSellerBankName() );
    sellerInvoiceInfo.setSellerBankAccount( invoiceDocument.getSellerBankAccount() );
    sellerInvoiceInfo.setPurchaserName( invoiceDocument.getPurchaserName() );
    sellerInvoiceInfo.setPurchaserTenantId( invoiceDocument.getPurchaserTenantId() );
    sellerInvoiceInfo.setPurchaserGroupId( invoiceDocument.getPurchaserGroupId() );
    sellerInvoiceInfo.setPurchaserId( invoiceDocument.getPurchaserId() );
    sellerInvoiceInfo.setPurchaserNo( invoiceDocument.getPurchaserNo() );
    sellerInvoiceInfo.setPurchaserTaxNo( invoiceDocument.getPurchaserTaxNo() );
    sellerInvoiceInfo.setPurchaserTel( invoiceDocument.getPurchaserTel() );
    sellerInvoiceInfo.setPurchaserAddress( invoiceDocument.getPurchaserAddress() );
    sellerInvoiceInfo.setPurchaserBankName( invoiceDocument.getPurchaserBankName() );
    sellerInvoiceInfo.setPurchaserBankAccount( invoiceDocument.getPurchaserBankAccount() );
    sellerInvoiceInfo.setPurchaserEPayId( invoiceDocument.getPurchaserEPayId() );
    sellerInvoiceInfo.setInvoiceType( invoiceDocument.getInvoiceType() );
    sellerInvoiceInfo.setInvoiceKind( invoiceDocument.getInvoiceKind() );
    sellerInvoiceInfo.setTaxInvoiceSource( invoiceDocument.getTaxInvoiceSource() );
    sellerInvoiceInfo.setInvoiceColor( invoiceDocument.getInvoiceColor() );
    sellerInvoiceInfo.setInvoiceCode( invoiceDocument.getInvoiceCode() );
    sellerInvoiceInfo.setInvoiceNo( invoiceDocument.getInvoiceNo() );
    sellerInvoiceInfo.setMachineCode( invoiceDocument.getMachineCode() );
    // longValue widens the document's terminal type into the long the info expects, e.g. 2 becomes
    // 2L. The guard skips the setter when the value is null, because calling longValue on null
    // would throw NullPointerException.
    if ( invoiceDocument.getTerminalType() != null ) {
      sellerInvoiceInfo.setTerminalType( invoiceDocument.getTerminalType().longValue() );
    }
    // The draw date passes through unchanged. It is not reformatted here, unlike
    // invoiceInfoToEntity, where every time field goes through paperDrawDateFormat.
    sellerInvoiceInfo.setPaperDrawDate( invoiceDocument.getPaperDrawDate() );
    sellerInvoiceInfo.setCheckCode( invoiceDocument.getCheckCode() );
    sellerInvoiceInfo.setCashierName( invoiceDocument.getCashierName() );
    sellerInvoiceInfo.setCheckerName( invoiceDocument.getCheckerName() );
    sellerInvoiceInfo.setInvoicerName( invoiceDocument.getInvoicerName() );
    sellerInvoiceInfo.setRemark( invoiceDocument.getRemark() );
    sellerInvoiceInfo.setElectronicSignature( invoiceDocument.getElectronicSignature() );
    sellerInvoiceInfo.setInvoiceOrigin( invoiceDocument.getInvoiceOrigin() );
    sellerInvoiceInfo.setInvoiceFrom( invoiceDocument.getInvoiceFrom() );
    sellerInvoiceInfo.setSystemOrig( invoiceDocument.getSystemOrig() );
    // String.valueOf turns the numeric flag into text, e.g. 1 becomes "1". The guard matters:
    // String.valueOf on a null object reference returns the four-letter text "null" rather than
    // null, which would later fail Integer.parseInt in sellerInfoToEntity.
    if ( invoiceDocument.getSpecialInvoiceFlag() != null ) {
      sellerInvoiceInfo.setSpecialInvoiceFlag( String.valueOf( invoiceDocument.getSpecialInvoiceFlag() ) );
    }
    sellerInvoiceInfo.setBillType( invoiceDocument.getBillType() );
    sellerInvoiceInfo.setBusinessBillType( invoiceDocument.getBusinessBillType() );
    // Amounts move as the same BigDecimal instances. BigDecimal is immutable, so sharing an
    // instance never lets one object change the other's value.
    sellerInvoiceInfo.setAmountWithTax( invoiceDocument.getAmountWithTax() );
    sellerInvoiceInfo.setAmountWithoutTax( invoiceDocument.getAmountWithoutTax() );
    sellerInvoiceInfo.setTaxAmount( invoiceDocument.getTaxAmount() );
    // The tax rate is copied as-is, with no rounding or reformatting. Whatever text and precision
    // the source holds is what the info carries.
    sellerInvoiceInfo.setTaxRate( invoiceDocument.getTaxRate() );
    // Origin number and code are copied under their own names here. convertToRedData instead fills
    // origin fields from an invoice's own number and code.
    sellerInvoiceInfo.setOriginInvoiceNo( invoiceDocument.getOriginInvoiceNo() );
    sellerInvoiceInfo.setOriginInvoiceCode( invoiceDocument.getOriginInvoiceCode() );
    sellerInvoiceInfo.setCipherText( invoiceDocument.getCipherText() );
    sellerInvoiceInfo.setCipherTextTwoCode( invoiceDocument.getCipherTextTwoCode() );
    sellerInvoiceInfo.setVirtualFlag( invoiceDocument.getVirtualFlag() );
    sellerInvoiceInfo.setAbandonFlag( invoiceDocument.getAbandonFlag() );
    sellerInvoiceInfo.setRedTime( invoiceDocument.getRedTime() );
    // Same pattern as the special-invoice flag: a numeric red flag such as 0 becomes "0", and a
    // null leaves the info field untouched instead of becoming "null".
    if ( invoiceDocument.getRedFlag() != null ) {
      sellerInvoiceInfo.setRedFlag( String.valueOf( invoiceDocument.getRedFlag() ) );
    }
    sellerInvoiceInfo.setRedNotificationNo( invoiceDocument.getRedNotificationNo() );
    sellerInvoiceInfo.setStatus( invoiceDocument.getStatus() );
    // Unlike the guarded conversions above, this ternary always calls the setter and passes null
    // when the document has no matched status. The two styles give different results only if the
    // info class starts the field at a non-null value.
    sellerInvoiceInfo.setMatchedStatus( (invoiceDocument.getMatchedStatus() != null ? String.valueOf(invoiceDocument.getMatchedStatus()) : null) );
    // Integer.valueOf produces the Integer the info stores. A null flag is handed on as null by
    // the ternary instead of being unboxed, which would throw.
    sellerInvoiceInfo.setSaleListFileFlag( (invoiceDocument.getSaleListFileFlag() != null ? Integer.valueOf(invoiceDocument.getSaleListFileFlag()) : null) );
    // The print-content flag is copied without conversion here, so the document and the info use
    // one type for it. The entity-based mappings below narrow the same flag with byteValue
    // instead.
    sellerInvoiceInfo.setPrintContentFlag( invoiceDocument.getPrintContentFlag() );
    // OFD and PDF file paths, and the receiver email below, pass through as plain text with no
    // check that they are present or well formed.
    sellerInvoiceInfo.setOfdPath( invoiceDocument.getOfdPath() );
    sellerInvoiceInfo.setPdfPath( invoiceDocument.getPdfPath() );
    sellerInvoiceInfo.setReceiveUserEmail( invoiceDocument.getReceiveUserEmail() );
    sellerInvoiceInfo.setMakeOutUnitName( invoiceDocument.getMakeOutUnitName() );
    sellerInvoiceInfo.setHandleStatus( invoiceDocument.getHandleStatus() );
    sellerInvoiceInfo.setHandleRemark( invoiceDocument.getHandleRemark() );
    sellerInvoiceInfo.setOutCheckStatus( invoiceDocument.getOutCheckStatus() );
    // The lock flag keeps the document's type here; convertDelivery is the mapping that turns the
    // stored lock flag into text.
    sellerInvoiceInfo.setLockFlag( invoiceDocument.getLockFlag() );
    sellerInvoiceInfo.setIdentifyStatus( invoiceDocument.getIdentifyStatus() );
    sellerInvoiceInfo.setPrintStatus( invoiceDocument.getPrintStatus() );
    sellerInvoiceInfo.setRetreatStatus( invoiceDocument.getRetreatStatus() );
    sellerInvoiceInfo.setPaymentStatus( invoiceDocument.getPaymentStatus() );
    sellerInvoiceInfo.setMakeOutUnitCode( invoiceDocument.getMakeOutUnitCode() );
    sellerInvoiceInfo.setCreateUserName( invoiceDocument.getCreateUserName() );
    sellerInvoiceInfo.setCreateTime( invoiceDocument.getCreateTime() );
    // User ids become text through String.valueOf, e.g. 10001 turns into "10001". Each of the
    // three id conversions has its own guard, so a missing id stays null instead of becoming the
    // text "null".
    if ( invoiceDocument.getCreateUserId() != null ) {
      sellerInvoiceInfo.setCreateUserId( String.valueOf( invoiceDocument.getCreateUserId() ) );
    }
    sellerInvoiceInfo.setUpdateTime( invoiceDocument.getUpdateTime() );
    if ( invoiceDocument.getUpdateUserId() != null ) {
      sellerInvoiceInfo.setUpdateUserId( String.valueOf( invoiceDocument.getUpdateUserId() ) );
    }
    sellerInvoiceInfo.setUpdateUserName( invoiceDocument.getUpdateUserName() );
    sellerInvoiceInfo.setDeposeUserName( invoiceDocument.getDeposeUserName() );
    sellerInvoiceInfo.setDeposeTime( invoiceDocument.getDeposeTime() );
    if ( invoiceDocument.getDeposeUserId() != null ) {
      sellerInvoiceInfo.setDeposeUserId( String.valueOf( invoiceDocument.getDeposeUserId() ) );
    }
    sellerInvoiceInfo.setSysOrgId( invoiceDocument.getSysOrgId() );
    sellerInvoiceInfo.setCustomerNo( invoiceDocument.getCustomerNo() );
    sellerInvoiceInfo.setInvoiceUrl( invoiceDocument.getInvoiceUrl() );
    // The 25 extension slots are copied one to one, ext1 to ext1 and so on. A new slot would need
    // a matching line here and in every other mapper in this class that lists the slots.
    sellerInvoiceInfo.setExt1( invoiceDocument.getExt1() );
    sellerInvoiceInfo.setExt2( invoiceDocument.getExt2() );
    sellerInvoiceInfo.setExt3( invoiceDocument.getExt3() );
    sellerInvoiceInfo.setExt4( invoiceDocument.getExt4() );
    sellerInvoiceInfo.setExt5( invoiceDocument.getExt5() );
    sellerInvoiceInfo.setExt6( invoiceDocument.getExt6() );
    sellerInvoiceInfo.setExt7( invoiceDocument.getExt7() );
    sellerInvoiceInfo.setExt8( invoiceDocument.getExt8() );
    sellerInvoiceInfo.setExt9( invoiceDocument.getExt9() );
    sellerInvoiceInfo.setExt10( invoiceDocument.getExt10() );
    sellerInvoiceInfo.setExt11( invoiceDocument.getExt11() );
    sellerInvoiceInfo.setExt12( invoiceDocument.getExt12() );
    sellerInvoiceInfo.setExt13( invoiceDocument.getExt13() );
    sellerInvoiceInfo.setExt14( invoiceDocument.getExt14() );
    sellerInvoiceInfo.setExt15( invoiceDocument.getExt15() );
    sellerInvoiceInfo.setExt16( invoiceDocument.getExt16() );
    sellerInvoiceInfo.setExt17( invoiceDocument.getExt17() );
    sellerInvoiceInfo.setExt18( invoiceDocument.getExt18() );
    sellerInvoiceInfo.setExt19( invoiceDocument.getExt19() );
    sellerInvoiceInfo.setExt20( invoiceDocument.getExt20() );
    sellerInvoiceInfo.setExt21( invoiceDocument.getExt21() );
    sellerInvoiceInfo.setExt22( invoiceDocument.getExt22() );
    sellerInvoiceInfo.setExt23( invoiceDocument.getExt23() );
    sellerInvoiceInfo.setExt24( invoiceDocument.getExt24() );
    sellerInvoiceInfo.setExt25( invoiceDocument.getExt25() );
    // Addressee and logistics details follow unchanged. None of these text fields is trimmed or
    // checked for blank values.
    sellerInvoiceInfo.setAddressee( invoiceDocument.getAddressee() );
    sellerInvoiceInfo.setAddresseeTel( invoiceDocument.getAddresseeTel() );
    sellerInvoiceInfo.setAddresseeProvince( invoiceDocument.getAddresseeProvince() );
    sellerInvoiceInfo.setAddresseeCity( invoiceDocument.getAddresseeCity() );
    sellerInvoiceInfo.setAddresseeCounty( invoiceDocument.getAddresseeCounty() );
    sellerInvoiceInfo.setDirection( invoiceDocument.getDirection() );
    sellerInvoiceInfo.setLogisticRemark( invoiceDocument.getLogisticRemark() );
    sellerInvoiceInfo.setAddresseeComp( invoiceDocument.getAddresseeComp() );
    sellerInvoiceInfo.setAddresseePost( invoiceDocument.getAddresseePost() );
    sellerInvoiceInfo.setAuditType( invoiceDocument.getAuditType() );
    sellerInvoiceInfo.setDeviceUn( invoiceDocument.getDeviceUn() );
    sellerInvoiceInfo.setTerminalUn( invoiceDocument.getTerminalUn() );
    // Both the split seller fields (tel, address, bank name, account) and the combined bankInfo
    // and addrTel fields are copied. Nothing here derives one form from the other, so the two can
    // disagree if the source does.
    sellerInvoiceInfo.setSellerBankInfo( invoiceDocument.getSellerBankInfo() );
    sellerInvoiceInfo.setSellerAddrTel( invoiceDocument.getSellerAddrTel() );
    sellerInvoiceInfo.setPurchaserBankInfo( invoiceDocument.getPurchaserBankInfo() );
    sellerInvoiceInfo.setPurchaserAddrTel( invoiceDocument.getPurchaserAddrTel() );
    sellerInvoiceInfo.setOriginPaperDrawDate( invoiceDocument.getOriginPaperDrawDate() );
    // makeType, xmlUrl, originInvoiceType, redUserName, receiveUserTel and channel are copied
    // verbatim; this mapping does not carry redUserId, which convertDelivery does.
    sellerInvoiceInfo.setMakeType( invoiceDocument.getMakeType() );
    sellerInvoiceInfo.setXmlUrl( invoiceDocument.getXmlUrl() );
    sellerInvoiceInfo.setOriginInvoiceType( invoiceDocument.getOriginInvoiceType() );
    sellerInvoiceInfo.setRedUserName( invoiceDocument.getRedUserName() );
    sellerInvoiceInfo.setReceiveUserTel( invoiceDocument.getReceiveUserTel() );
    sellerInvoiceInfo.setChannel( invoiceDocument.getChannel() );
    sellerInvoiceInfo.setAllElectricInvoiceNo( invoiceDocument.getAllElectricInvoiceNo() );
    sellerInvoiceInfo.setSystemOrigType( invoiceDocument.getSystemOrigType() );
    sellerInvoiceInfo.setPurchaserType( invoiceDocument.getPurchaserType() );
    sellerInvoiceInfo.setOriginType( invoiceDocument.getOriginType() );
    // The associate, scan, image upload, receipt and approve statuses come from the document.
    // Their times are kept on the extension row and are mapped only by the two-argument overload.
    sellerInvoiceInfo.setAssociateStatus( invoiceDocument.getAssociateStatus() );
    sellerInvoiceInfo.setScanStatus( invoiceDocument.getScanStatus() );
    sellerInvoiceInfo.setImageUploadStatus( invoiceDocument.getImageUploadStatus() );
    sellerInvoiceInfo.setReceiptStatus( invoiceDocument.getReceiptStatus() );
    sellerInvoiceInfo.setApproveStatus( invoiceDocument.getApproveStatus() );
    sellerInvoiceInfo.setCooperateFlag( invoiceDocument.getCooperateFlag() );
    sellerInvoiceInfo.setAgencyTaxNo( invoiceDocument.getAgencyTaxNo() );
    sellerInvoiceInfo.setAgencyName( invoiceDocument.getAgencyName() );
    sellerInvoiceInfo.setIsAgency( invoiceDocument.getIsAgency() );
    // veriStatus is the last field. On this path the extension-row fields, such as
    // verifyRequestTime, scanImageUrl and parcelNo, remain unset.
    sellerInvoiceInfo.setVeriStatus( invoiceDocument.getVeriStatus() );

    return sellerInvoiceInfo;
  }

    /**
     * Merges an invoice search document and its extension row, as invoiceEntityToInfo does for
     * the stored row. Either argument may be null.
     */
    @Override
    public SellerInvoiceInfo invoiceDocumentToInfo(InvSellerInvoiceDocument invoiceDocument, InvSellerInvoiceExtEntity extEntity) {
        // Null comes back only when both inputs are null. With only the extension row present, the
        // result carries the extension times and remarks but no id, because the id is read from
        // the document alone.
        if ( invoiceDocument == null && extEntity == null ) {
            return null;
        }

        // One info object collects both halves. The document block runs first, then the extension
        // block.
        SellerInvoiceInfo sellerInvoiceInfo = new SellerInvoiceInfo();

        if ( invoiceDocument != null ) {
            // Id, group, create and update time, and paper draw date are set first here, earlier
            // than in the one-argument overload. Each setter runs once, so this ordering has no
            // effect on the result.
            sellerInvoiceInfo.setId( invoiceDocument.getId() );
            sellerInvoiceInfo.setSellerGroupId( invoiceDocument.getSellerGroupId() );
            sellerInvoiceInfo.setCreateTime( invoiceDocument.getCreateTime() );
            sellerInvoiceInfo.setUpdateTime( invoiceDocument.getUpdateTime() );
            sellerInvoiceInfo.setPaperDrawDate( invoiceDocument.getPaperDrawDate() );
            sellerInvoiceInfo.setPreInvoiceId( invoiceDocument.getPreInvoiceId() );
            sellerInvoiceInfo.setBatchNo( invoiceDocument.getBatchNo() );
            sellerInvoiceInfo.setOutBatchNo( invoiceDocument.getOutBatchNo() );
            // Same salesbill id conversion as the one-argument overload: null stays null, and text
            // that is not a whole number throws NumberFormatException before the extension block
            // is reached.
            sellerInvoiceInfo.setSalesbillId( (invoiceDocument.getSalesbillId() != null ? Long.valueOf(invoiceDocument.getSalesbillId()) : null) );
            sellerInvoiceInfo.setSalesbillNo( invoiceDocument.getSalesbillNo() );
            sellerInvoiceInfo.setSellerTenantId( invoiceDocument.getSellerTenantId() );
            sellerInvoiceInfo.setSellerNo( invoiceDocument.getSellerNo() );
            sellerInvoiceInfo.setSellerId( invoiceDocument.getSellerId() );
            sellerInvoiceInfo.setSellerCode( invoiceDocument.getSellerCode() );
            sellerInvoiceInfo.setSellerName( invoiceDocument.getSellerName() );
            sellerInvoiceInfo.setSellerTaxNo( invoiceDocument.getSellerTaxNo() );
            sellerInvoiceInfo.setSellerTel( invoiceDocument.getSellerTel() );
            sellerInvoiceInfo.setSellerAddress( invoiceDocument.getSellerAddress() );
            sellerInvoiceInfo.setSellerBankName( invoiceDocument.getSellerBankName() );
            sellerInvoiceInfo.setSellerBankAccount( invoiceDocument.getSellerBankAccount() );
            sellerInvoiceInfo.setPurchaserName( invoiceDocument.getPurchaserName() );
            sellerInvoiceInfo.setPurchaserTenantId( invoiceDocument.getPurchaserTenantId() );
            sellerInvoiceInfo.setPurchaserGroupId( invoiceDocument.getPurchaserGroupId() );
            sellerInvoiceInfo.setPurchaserId( invoiceDocument.getPurchaserId() );
            sellerInvoiceInfo.setPurchaserNo( invoiceDocument.getPurchaserNo() );
            sellerInvoiceInfo.setPurchaserTaxNo( invoiceDocument.getPurchaserTaxNo() );
            sellerInvoiceInfo.setPurchaserTel( invoiceDocument.getPurchaserTel() );
            sellerInvoiceInfo.setPurchaserAddress( invoiceDocument.getPurchaserAddress() );
            sellerInvoiceInfo.setPurchaserBankName( invoiceDocument.getPurchaserBankName() );
            sellerInvoiceInfo.setPurchaserBankAccount( invoiceDocument.getPurchaserBankAccount() );
            sellerInvoiceInfo.setPurchaserEPayId( invoiceDocument.getPurchaserEPayId() );
            sellerInvoiceInfo.setInvoiceType( invoiceDocument.getInvoiceType() );
            sellerInvoiceInfo.setInvoiceKind( invoiceDocument.getInvoiceKind() );
            sellerInvoiceInfo.setTaxInvoiceSource( invoiceDocument.getTaxInvoiceSource() );
            sellerInvoiceInfo.setInvoiceColor( invoiceDocument.getInvoiceColor() );
            sellerInvoiceInfo.setInvoiceCode( invoiceDocument.getInvoiceCode() );
            sellerInvoiceInfo.setInvoiceNo( invoiceDocument.getInvoiceNo() );
            sellerInvoiceInfo.setMachineCode( invoiceDocument.getMachineCode() );
            // The terminal type is widened as in the one-argument overload; the guard keeps
            // longValue from being called on null.
            if ( invoiceDocument.getTerminalType() != null ) {
                sellerInvoiceInfo.setTerminalType( invoiceDocument.getTerminalType().longValue() );
            }
            sellerInvoiceInfo.setCheckCode( invoiceDocument.getCheckCode() );
            sellerInvoiceInfo.setCashierName( invoiceDocument.getCashierName() );
            sellerInvoiceInfo.setCheckerName( invoiceDocument.getCheckerName() );
            sellerInvoiceInfo.setInvoicerName( invoiceDocument.getInvoicerName() );
            sellerInvoiceInfo.setRemark( invoiceDocument.getRemark() );
            sellerInvoiceInfo.setElectronicSignature( invoiceDocument.getElectronicSignature() );
            sellerInvoiceInfo.setInvoiceOrigin( invoiceDocument.getInvoiceOrigin() );
            sellerInvoiceInfo.setInvoiceFrom( invoiceDocument.getInvoiceFrom() );
            sellerInvoiceInfo.setSystemOrig( invoiceDocument.getSystemOrig() );
            if ( invoiceDocument.getSpecialInvoiceFlag() != null ) {
                sellerInvoiceInfo.setSpecialInvoiceFlag( String.valueOf( invoiceDocument.getSpecialInvoiceFlag() ) );
            }
            sellerInvoiceInfo.setBillType( invoiceDocument.getBillType() );
            sellerInvoiceInfo.setBusinessBillType( invoiceDocument.getBusinessBillType() );
            sellerInvoiceInfo.setAmountWithTax( invoiceDocument.getAmountWithTax() );
            sellerInvoiceInfo.setAmountWithoutTax( invoiceDocument.getAmountWithoutTax() );
            sellerInvoiceInfo.setTaxAmount( invoiceDocument.getTaxAmount() );
            sellerInvoiceInfo.setTaxRate( invoiceDocument.getTaxRate() );
            sellerInvoiceInfo.setOriginInvoiceNo( invoiceDocument.getOriginInvoiceNo() );
            sellerInvoiceInfo.setOriginInvoiceCode( invoiceDocument.getOriginInvoiceCode() );
            sellerInvoiceInfo.setCipherText( invoiceDocument.getCipherText() );
            sellerInvoiceInfo.setCipherTextTwoCode( invoiceDocument.getCipherTextTwoCode() );
            sellerInvoiceInfo.setVirtualFlag( invoiceDocument.getVirtualFlag() );
            sellerInvoiceInfo.setAbandonFlag( invoiceDocument.getAbandonFlag() );
            sellerInvoiceInfo.setRedTime( invoiceDocument.getRedTime() );
            if ( invoiceDocument.getRedFlag() != null ) {
                sellerInvoiceInfo.setRedFlag( String.valueOf( invoiceDocument.getRedFlag() ) );
            }
            sellerInvoiceInfo.setRedNotificationNo( invoiceDocument.getRedNotificationNo() );
            sellerInvoiceInfo.setStatus( invoiceDocument.getStatus() );
            // Matched status and the sale-list flag use ternaries, so their setters run even when
            // the value is null. The guarded fields around them skip the setter instead.
            sellerInvoiceInfo.setMatchedStatus( (invoiceDocument.getMatchedStatus() != null ? String.valueOf(invoiceDocument.getMatchedStatus()) : null) );
            sellerInvoiceInfo.setSaleListFileFlag( (invoiceDocument.getSaleListFileFlag() != null ? Integer.valueOf(invoiceDocument.getSaleListFileFlag()) : null) );
            sellerInvoiceInfo.setPrintContentFlag( invoiceDocument.getPrintContentFlag() );
            sellerInvoiceInfo.setOfdPath( invoiceDocument.getOfdPath() );
            sellerInvoiceInfo.setPdfPath( invoiceDocument.getPdfPath() );
            sellerInvoiceInfo.setReceiveUserEmail( invoiceDocument.getReceiveUserEmail() );
            sellerInvoiceInfo.setMakeOutUnitName( invoiceDocument.getMakeOutUnitName() );
            sellerInvoiceInfo.setHandleStatus( invoiceDocument.getHandleStatus() );
            sellerInvoiceInfo.setHandleRemark( invoiceDocument.getHandleRemark() );
            sellerInvoiceInfo.setOutCheckStatus( invoiceDocument.getOutCheckStatus() );
            sellerInvoiceInfo.setLockFlag( invoiceDocument.getLockFlag() );
            sellerInvoiceInfo.setIdentifyStatus( invoiceDocument.getIdentifyStatus() );
            sellerInvoiceInfo.setPrintStatus( invoiceDocument.getPrintStatus() );
            sellerInvoiceInfo.setRetreatStatus( invoiceDocument.getRetreatStatus() );
            sellerInvoiceInfo.setPaymentStatus( invoiceDocument.getPaymentStatus() );
            sellerInvoiceInfo.setMakeOutUnitCode( invoiceDocument.getMakeOutUnitCode() );
            // Create user name is copied directly, while create user id just below is turned into
            // text. The two are independent and either may be null.
            sellerInvoiceInfo.setCreateUserName( invoiceDocument.getCreateUserName() );
            if ( invoiceDocument.getCreateUserId() != null ) {
                sellerInvoiceInfo.setCreateUserId( String.valueOf( invoiceDocument.getCreateUserId() ) );
            }
            if ( invoiceDocument.getUpdateUserId() != null ) {
                sellerInvoiceInfo.setUpdateUserId( String.valueOf( invoiceDocument.getUpdateUserId() ) );
            }
            sellerInvoiceInfo.setUpdateUserName( invoiceDocument.getUpdateUserName() );
            sellerInvoiceInfo.setDeposeUserName( invoiceDocument.getDeposeUserName() );
            sellerInvoiceInfo.setDeposeTime( invoiceDocument.getDeposeTime() );
            if ( invoiceDocument.getDeposeUserId() != null ) {
                sellerInvoiceInfo.setDeposeUserId( String.valueOf( invoiceDocument.getDeposeUserId() ) );
            }
            sellerInvoiceInfo.setSysOrgId( invoiceDocument.getSysOrgId() );
            sellerInvoiceInfo.setCustomerNo( invoiceDocument.getCustomerNo() );
            sellerInvoiceInfo.setInvoiceUrl( invoiceDocument.getInvoiceUrl() );
            sellerInvoiceInfo.setExt1( invoiceDocument.getExt1() );
            sellerInvoiceInfo.setExt2( invoiceDocument.getExt2() );
            sellerInvoiceInfo.setExt3( invoiceDocument.getExt3() );
            sellerInvoiceInfo.setExt4( invoiceDocument.getExt4() );
            sellerInvoiceInfo.setExt5( invoiceDocument.getExt5() );
            sellerInvoiceInfo.setExt6( invoiceDocument.getExt6() );
            sellerInvoiceInfo.setExt7( invoiceDocument.getExt7() );
            sellerInvoiceInfo.setExt8( invoiceDocument.getExt8() );
            sellerInvoiceInfo.setExt9( invoiceDocument.getExt9() );
            sellerInvoiceInfo.setExt10( invoiceDocument.getExt10() );
            sellerInvoiceInfo.setExt11( invoiceDocument.getExt11() );
            sellerInvoiceInfo.setExt12( invoiceDocument.getExt12() );
            sellerInvoiceInfo.setExt13( invoiceDocument.getExt13() );
            sellerInvoiceInfo.setExt14( invoiceDocument.getExt14() );
            sellerInvoiceInfo.setExt15( invoiceDocument.getExt15() );
            sellerInvoiceInfo.setExt16( invoiceDocument.getExt16() );
            sellerInvoiceInfo.setExt17( invoiceDocument.getExt17() );
            sellerInvoiceInfo.setExt18( invoiceDocument.getExt18() );
            sellerInvoiceInfo.setExt19( invoiceDocument.getExt19() );
            sellerInvoiceInfo.setExt20( invoiceDocument.getExt20() );
            sellerInvoiceInfo.setExt21( invoiceDocument.getExt21() );
            sellerInvoiceInfo.setExt22( invoiceDocument.getExt22() );
            sellerInvoiceInfo.setExt23( invoiceDocument.getExt23() );
            sellerInvoiceInfo.setExt24( invoiceDocument.getExt24() );
            sellerInvoiceInfo.setExt25( invoiceDocument.getExt25() );
            sellerInvoiceInfo.setAddressee( invoiceDocument.getAddressee() );
            sellerInvoiceInfo.setAddresseeTel( invoiceDocument.getAddresseeTel() );
            sellerInvoiceInfo.setAddresseeProvince( invoiceDocument.getAddresseeProvince() );
            sellerInvoiceInfo.setAddresseeCity( invoiceDocument.getAddresseeCity() );
            sellerInvoiceInfo.setAddresseeCounty( invoiceDocument.getAddresseeCounty() );
            sellerInvoiceInfo.setDirection( invoiceDocument.getDirection() );
            sellerInvoiceInfo.setLogisticRemark( invoiceDocument.getLogisticRemark() );
            sellerInvoiceInfo.setAddresseeComp( invoiceDocument.getAddresseeComp() );
            sellerInvoiceInfo.setAddresseePost( invoiceDocument.getAddresseePost() );
            sellerInvoiceInfo.setAuditType( invoiceDocument.getAuditType() );
            sellerInvoiceInfo.setDeviceUn( invoiceDocument.getDeviceUn() );
            sellerInvoiceInfo.setTerminalUn( invoiceDocument.getTerminalUn() );
            sellerInvoiceInfo.setSellerBankInfo( invoiceDocument.getSellerBankInfo() );
            sellerInvoiceInfo.setSellerAddrTel( invoiceDocument.getSellerAddrTel() );
            sellerInvoiceInfo.setPurchaserBankInfo( invoiceDocument.getPurchaserBankInfo() );
            sellerInvoiceInfo.setPurchaserAddrTel( invoiceDocument.getPurchaserAddrTel() );
            sellerInvoiceInfo.setOriginPaperDrawDate( invoiceDocument.getOriginPaperDrawDate() );
            sellerInvoiceInfo.setMakeType( invoiceDocument.getMakeType() );
            sellerInvoiceInfo.setXmlUrl( invoiceDocument.getXmlUrl() );
            sellerInvoiceInfo.setOriginInvoiceType( invoiceDocument.getOriginInvoiceType() );
            sellerInvoiceInfo.setRedUserName( invoiceDocument.getRedUserName() );
            sellerInvoiceInfo.setReceiveUserTel( invoiceDocument.getReceiveUserTel() );
            sellerInvoiceInfo.setChannel( invoiceDocument.getChannel() );
            sellerInvoiceInfo.setAllElectricInvoiceNo( invoiceDocument.getAllElectricInvoiceNo() );
            sellerInvoiceInfo.setSystemOrigType( invoiceDocument.getSystemOrigType() );
            sellerInvoiceInfo.setPurchaserType( invoiceDocument.getPurchaserType() );
            sellerInvoiceInfo.setOriginType( invoiceDocument.getOriginType() );
            sellerInvoiceInfo.setAssociateStatus( invoiceDocument.getAssociateStatus() );
            sellerInvoiceInfo.setScanStatus( invoiceDocument.getScanStatus() );
            sellerInvoiceInfo.setImageUploadStatus( invoiceDocument.getImageUploadStatus() );
            sellerInvoiceInfo.setReceiptStatus( invoiceDocument.getReceiptStatus() );
            sellerInvoiceInfo.setApproveStatus( invoiceDocument.getApproveStatus() );
            sellerInvoiceInfo.setCooperateFlag( invoiceDocument.getCooperateFlag() );
            sellerInvoiceInfo.setAgencyTaxNo( invoiceDocument.getAgencyTaxNo() );
            sellerInvoiceInfo.setAgencyName( invoiceDocument.getAgencyName() );
            sellerInvoiceInfo.setIsAgency( invoiceDocument.getIsAgency() );
            // veriStatus closes the document block. Every field set in this block comes from the
            // document; none comes from the extension row.
            sellerInvoiceInfo.setVeriStatus( invoiceDocument.getVeriStatus() );
        }
        // The ext block runs after the invoiceDocument block. No setter is called from both blocks, so the
        // order does not matter today. If a field were ever mapped from both, the ext value would
        // overwrite the invoiceDocument value.
        if ( extEntity != null ) {
            // Extension fields are the verify, associate, scan, image upload, receipt, identify,
            // check, retreat, approve and payment times and remarks, plus parcel, express and tax
            // period details. The matching statuses come from the main invoiceDocument above.
            sellerInvoiceInfo.setVerifyRequestTime( extEntity.getVerifyRequestTime() );
            sellerInvoiceInfo.setVerifyResponseTime( extEntity.getVerifyResponseTime() );
            sellerInvoiceInfo.setVerifyRemark( extEntity.getVerifyRemark() );
            sellerInvoiceInfo.setAssociateTime( extEntity.getAssociateTime() );
            sellerInvoiceInfo.setAssociateRemark( extEntity.getAssociateRemark() );
            // scanImageUrl is the only URL read from the extension row. The OFD, PDF, XML and
            // invoice URLs above come from the document.
            sellerInvoiceInfo.setScanImageUrl( extEntity.getScanImageUrl() );
            sellerInvoiceInfo.setScanTime( extEntity.getScanTime() );
            sellerInvoiceInfo.setImageUploadTime( extEntity.getImageUploadTime() );
            sellerInvoiceInfo.setReceiptTime( extEntity.getReceiptTime() );
            sellerInvoiceInfo.setIdentifyTime( extEntity.getIdentifyTime() );
            sellerInvoiceInfo.setCheckTime( extEntity.getCheckTime() );
            sellerInvoiceInfo.setRetreatTime( extEntity.getRetreatTime() );
            sellerInvoiceInfo.setApproveTime( extEntity.getApproveTime() );
            sellerInvoiceInfo.setPaymentTime( extEntity.getPaymentTime() );
            // Parcel number, express code and authTaxPeriod are the last extension fields. A field
            // added to the extension entity is not picked up until a setter line is added here and
            // in the storage-based overload.
            sellerInvoiceInfo.setParcelNo( extEntity.getParcelNo() );
            sellerInvoiceInfo.setExpressCode( extEntity.getExpressCode() );
            sellerInvoiceInfo.setAuthTaxPeriod( extEntity.getAuthTaxPeriod() );
        }

        // The returned info mixes both sources. Nothing compares the document id with the
        // extension row, so callers must pass a pair that belongs to the same invoice.
        return sellerInvoiceInfo;
    }

  /**
   * Converts a stored main invoice row into the client info model, changing the type of the id,
   * flag and user-id fields that the two sides store differently. Extension-row fields stay unset;
   * the two-argument overload adds them. sellerInfoToEntity performs the reverse direction.
   */
  @Override
  public SellerInvoiceInfo invoiceEntityToInfo(InvSellerInvoiceEntity invoiceEntity) {
    // A null row gives null, so invoiceEntityToInfoList turns each null row into a null element.
    if ( invoiceEntity == null ) {
      return null;
    }

    SellerInvoiceInfo sellerInvoiceInfo = new SellerInvoiceInfo();

    sellerInvoiceInfo.setId( invoiceEntity.getId() );
    sellerInvoiceInfo.setPreInvoiceId( invoiceEntity.getPreInvoiceId() );
    sellerInvoiceInfo.setBatchNo( invoiceEntity.getBatchNo() );
    sellerInvoiceInfo.setOutBatchNo( invoiceEntity.getOutBatchNo() );
    // The entity stores the salesbill id as text, since sellerInfoToEntity writes it with
    // String.valueOf, so Long.valueOf parses it here: "123" becomes 123L. Text that is empty or
    // not a whole number throws NumberFormatException.
    sellerInvoiceInfo.setSalesbillId( (invoiceEntity.getSalesbillId() != null ? Long.valueOf(invoiceEntity.getSalesbillId()) : null) );
    sellerInvoiceInfo.setSalesbillNo( invoiceEntity.getSalesbillNo() );
    sellerInvoiceInfo.setSellerTenantId( invoiceEntity.getSellerTenantId() );
    sellerInvoiceInfo.setSellerGroupId( invoiceEntity.getSellerGroupId() );
    sellerInvoiceInfo.setSellerNo( invoiceEntity.getSellerNo() );
    sellerInvoiceInfo.setSellerId( invoiceEntity.getSellerId() );
    sellerInvoiceInfo.setSellerCode( invoiceEntity.getSellerCode() );
    sellerInvoiceInfo.setSellerName( invoiceEntity.getSellerName() );
    sellerInvoiceInfo.setSellerTaxNo( invoiceEntity.getSellerTaxNo() );
    sellerInvoiceInfo.setSellerTel( invoiceEntity.getSellerTel() );
    sellerInvoiceInfo.setSellerAddress( invoiceEntity.getSellerAddress() );
    sellerInvoiceInfo.setSellerBankName( invoiceEntity.getSellerBankName() );
    sellerInvoiceInfo.setSellerBankAccount( invoiceEntity.getSellerBankAccount() );
    sellerInvoiceInfo.setPurchaserName( invoiceEntity.getPurchaserName() );
    sellerInvoiceInfo.setPurchaserTenantId( invoiceEntity.getPurchaserTenantId() );
    sellerInvoiceInfo.setPurchaserGroupId( invoiceEntity.getPurchaserGroupId() );
    sellerInvoiceInfo.setPurchaserId( invoiceEntity.getPurchaserId() );
    sellerInvoiceInfo.setPurchaserNo( invoiceEntity.getPurchaserNo() );
    sellerInvoiceInfo.setPurchaserTaxNo( invoiceEntity.getPurchaserTaxNo() );
    sellerInvoiceInfo.setPurchaserTel( invoiceEntity.getPurchaserTel() );
    sellerInvoiceInfo.setPurchaserAddress( invoiceEntity.getPurchaserAddress() );
    sellerInvoiceInfo.setPurchaserBankName( invoiceEntity.getPurchaserBankName() );
    sellerInvoiceInfo.setPurchaserBankAccount( invoiceEntity.getPurchaserBankAccount() );
    sellerInvoiceInfo.setPurchaserEPayId( invoiceEntity.getPurchaserEPayId() );
    sellerInvoiceInfo.setInvoiceType( invoiceEntity.getInvoiceType() );
    sellerInvoiceInfo.setInvoiceKind( invoiceEntity.getInvoiceKind() );
    sellerInvoiceInfo.setTaxInvoiceSource( invoiceEntity.getTaxInvoiceSource() );
    sellerInvoiceInfo.setInvoiceColor( invoiceEntity.getInvoiceColor() );
    sellerInvoiceInfo.setInvoiceCode( invoiceEntity.getInvoiceCode() );
    sellerInvoiceInfo.setInvoiceNo( invoiceEntity.getInvoiceNo() );
    sellerInvoiceInfo.setMachineCode( invoiceEntity.getMachineCode() );
    // longValue widens the entity's terminal type to the long the info holds. The reverse path in
    // sellerInfoToEntity narrows it back with intValue.
    if ( invoiceEntity.getTerminalType() != null ) {
      sellerInvoiceInfo.setTerminalType( invoiceEntity.getTerminalType().longValue() );
    }
    sellerInvoiceInfo.setPaperDrawDate( invoiceEntity.getPaperDrawDate() );
    sellerInvoiceInfo.setCheckCode( invoiceEntity.getCheckCode() );
    sellerInvoiceInfo.setCashierName( invoiceEntity.getCashierName() );
    sellerInvoiceInfo.setCheckerName( invoiceEntity.getCheckerName() );
    sellerInvoiceInfo.setInvoicerName( invoiceEntity.getInvoicerName() );
    sellerInvoiceInfo.setRemark( invoiceEntity.getRemark() );
    sellerInvoiceInfo.setElectronicSignature( invoiceEntity.getElectronicSignature() );
    sellerInvoiceInfo.setInvoiceOrigin( invoiceEntity.getInvoiceOrigin() );
    sellerInvoiceInfo.setInvoiceFrom( invoiceEntity.getInvoiceFrom() );
    sellerInvoiceInfo.setSystemOrig( invoiceEntity.getSystemOrig() );
    // The numeric special-invoice flag becomes text, e.g. 1 becomes "1". sellerInfoToEntity and
    // invoiceInfoToEntity parse such text back with Integer.parseInt.
    if ( invoiceEntity.getSpecialInvoiceFlag() != null ) {
      sellerInvoiceInfo.setSpecialInvoiceFlag( String.valueOf( invoiceEntity.getSpecialInvoiceFlag() ) );
    }
    sellerInvoiceInfo.setBillType( invoiceEntity.getBillType() );
    sellerInvoiceInfo.setBusinessBillType( invoiceEntity.getBusinessBillType() );
    sellerInvoiceInfo.setAmountWithTax( invoiceEntity.getAmountWithTax() );
    sellerInvoiceInfo.setAmountWithoutTax( invoiceEntity.getAmountWithoutTax() );
    sellerInvoiceInfo.setTaxAmount( invoiceEntity.getTaxAmount() );
    sellerInvoiceInfo.setTaxRate( invoiceEntity.getTaxRate() );
    sellerInvoiceInfo.setOriginInvoiceNo( invoiceEntity.getOriginInvoiceNo() );
    sellerInvoiceInfo.setOriginInvoiceCode( invoiceEntity.getOriginInvoiceCode() );
    sellerInvoiceInfo.setCipherText( invoiceEntity.getCipherText() );
    sellerInvoiceInfo.setCipherTextTwoCode( invoiceEntity.getCipherTextTwoCode() );
    sellerInvoiceInfo.setVirtualFlag( invoiceEntity.getVirtualFlag() );
    sellerInvoiceInfo.setAbandonFlag( invoiceEntity.getAbandonFlag() );
    sellerInvoiceInfo.setRedTime( invoiceEntity.getRedTime() );
    // The red flag follows the same numeric-to-text rule; a null entity flag skips the setter
    // rather than producing "null".
    if ( invoiceEntity.getRedFlag() != null ) {
      sellerInvoiceInfo.setRedFlag( String.valueOf( invoiceEntity.getRedFlag() ) );
    }
    sellerInvoiceInfo.setRedNotificationNo( invoiceEntity.getRedNotificationNo() );
    sellerInvoiceInfo.setStatus( invoiceEntity.getStatus() );
    // The entity's integer matched status becomes text, e.g. 2 becomes "2". sellerInfoToEntity
    // turns it back into an int with Integer.parseInt.
    sellerInvoiceInfo.setMatchedStatus( (invoiceEntity.getMatchedStatus() != null ? String.valueOf(invoiceEntity.getMatchedStatus()) : null) );
    // Integer.valueOf boxes the stored sale-list flag as an Integer of equal value, e.g. 1 stays
    // 1. sellerInfoToEntity stores it back with byteValue.
    sellerInvoiceInfo.setSaleListFileFlag( (invoiceEntity.getSaleListFileFlag() != null ? Integer.valueOf(invoiceEntity.getSaleListFileFlag()) : null) );
    // byteValue narrows the entity's print-content flag to a byte. Values in -128..127 keep their
    // value; larger ones wrap, e.g. 200 becomes -56. sellerInfoToEntity widens it back with
    // Integer.valueOf, so only values that were in range come back unchanged.
    sellerInvoiceInfo.setPrintContentFlag( (invoiceEntity.getPrintContentFlag() != null ? invoiceEntity.getPrintContentFlag().byteValue() : null) );
    sellerInvoiceInfo.setOfdPath( invoiceEntity.getOfdPath() );
    sellerInvoiceInfo.setPdfPath( invoiceEntity.getPdfPath() );
    sellerInvoiceInfo.setReceiveUserEmail( invoiceEntity.getReceiveUserEmail() );
    sellerInvoiceInfo.setMakeOutUnitName( invoiceEntity.getMakeOutUnitName() );
    sellerInvoiceInfo.setHandleStatus( invoiceEntity.getHandleStatus() );
    sellerInvoiceInfo.setHandleRemark( invoiceEntity.getHandleRemark() );
    sellerInvoiceInfo.setOutCheckStatus( invoiceEntity.getOutCheckStatus() );
    // The lock flag keeps its stored type here; convertDelivery turns the same entity field into
    // text for the delivery model.
    sellerInvoiceInfo.setLockFlag( invoiceEntity.getLockFlag() );
    sellerInvoiceInfo.setIdentifyStatus( invoiceEntity.getIdentifyStatus() );
    sellerInvoiceInfo.setPrintStatus( invoiceEntity.getPrintStatus() );
    sellerInvoiceInfo.setRetreatStatus( invoiceEntity.getRetreatStatus() );
    sellerInvoiceInfo.setPaymentStatus( invoiceEntity.getPaymentStatus() );
    sellerInvoiceInfo.setMakeOutUnitCode( invoiceEntity.getMakeOutUnitCode() );
    sellerInvoiceInfo.setCreateUserName( invoiceEntity.getCreateUserName() );
    sellerInvoiceInfo.setCreateTime( invoiceEntity.getCreateTime() );
    if ( invoiceEntity.getCreateUserId() != null ) {
      sellerInvoiceInfo.setCreateUserId( String.valueOf( invoiceEntity.getCreateUserId() ) );
    }
    // The update time is the same object the entity holds. The entity keeps it as a java.util.Date
    // (sellerInfoToEntity writes new Date() into it), which is mutable, so changing it through one
    // object changes it for the other.
    sellerInvoiceInfo.setUpdateTime( invoiceEntity.getUpdateTime() );
    if ( invoiceEntity.getUpdateUserId() != null ) {
      sellerInvoiceInfo.setUpdateUserId( String.valueOf( invoiceEntity.getUpdateUserId() ) );
    }
    sellerInvoiceInfo.setUpdateUserName( invoiceEntity.getUpdateUserName() );
    sellerInvoiceInfo.setDeposeUserName( invoiceEntity.getDeposeUserName() );
    sellerInvoiceInfo.setDeposeTime( invoiceEntity.getDeposeTime() );
    if ( invoiceEntity.getDeposeUserId() != null ) {
      sellerInvoiceInfo.setDeposeUserId( String.valueOf( invoiceEntity.getDeposeUserId() ) );
    }
    sellerInvoiceInfo.setSysOrgId( invoiceEntity.getSysOrgId() );
    sellerInvoiceInfo.setCustomerNo( invoiceEntity.getCustomerNo() );
    sellerInvoiceInfo.setInvoiceUrl( invoiceEntity.getInvoiceUrl() );
    // Extension slots ext1 through ext25 copy across without change, the same list as the
    // document-based mapping above.
    sellerInvoiceInfo.setExt1( invoiceEntity.getExt1() );
    sellerInvoiceInfo.setExt2( invoiceEntity.getExt2() );
    sellerInvoiceInfo.setExt3( invoiceEntity.getExt3() );
    sellerInvoiceInfo.setExt4( invoiceEntity.getExt4() );
    sellerInvoiceInfo.setExt5( invoiceEntity.getExt5() );
    sellerInvoiceInfo.setExt6( invoiceEntity.getExt6() );
    sellerInvoiceInfo.setExt7( invoiceEntity.getExt7() );
    sellerInvoiceInfo.setExt8( invoiceEntity.getExt8() );
    sellerInvoiceInfo.setExt9( invoiceEntity.getExt9() );
    sellerInvoiceInfo.setExt10( invoiceEntity.getExt10() );
    sellerInvoiceInfo.setExt11( invoiceEntity.getExt11() );
    sellerInvoiceInfo.setExt12( invoiceEntity.getExt12() );
    sellerInvoiceInfo.setExt13( invoiceEntity.getExt13() );
    sellerInvoiceInfo.setExt14( invoiceEntity.getExt14() );
    sellerInvoiceInfo.setExt15( invoiceEntity.getExt15() );
    sellerInvoiceInfo.setExt16( invoiceEntity.getExt16() );
    sellerInvoiceInfo.setExt17( invoiceEntity.getExt17() );
    sellerInvoiceInfo.setExt18( invoiceEntity.getExt18() );
    sellerInvoiceInfo.setExt19( invoiceEntity.getExt19() );
    sellerInvoiceInfo.setExt20( invoiceEntity.getExt20() );
    sellerInvoiceInfo.setExt21( invoiceEntity.getExt21() );
    sellerInvoiceInfo.setExt22( invoiceEntity.getExt22() );
    sellerInvoiceInfo.setExt23( invoiceEntity.getExt23() );
    sellerInvoiceInfo.setExt24( invoiceEntity.getExt24() );
    sellerInvoiceInfo.setExt25( invoiceEntity.getExt25() );
    sellerInvoiceInfo.setAddressee( invoiceEntity.getAddressee() );
    sellerInvoiceInfo.setAddresseeTel( invoiceEntity.getAddresseeTel() );
    sellerInvoiceInfo.setAddresseeProvince( invoiceEntity.getAddresseeProvince() );
    sellerInvoiceInfo.setAddresseeCity( invoiceEntity.getAddresseeCity() );
    sellerInvoiceInfo.setAddresseeCounty( invoiceEntity.getAddresseeCounty() );
    sellerInvoiceInfo.setDirection( invoiceEntity.getDirection() );
    sellerInvoiceInfo.setLogisticRemark( invoiceEntity.getLogisticRemark() );
    sellerInvoiceInfo.setAddresseeComp( invoiceEntity.getAddresseeComp() );
    sellerInvoiceInfo.setAddresseePost( invoiceEntity.getAddresseePost() );
    // auditType, deviceUn and terminalUn are copied as stored; terminalUn is independent of the
    // terminalType conversion above.
    sellerInvoiceInfo.setAuditType( invoiceEntity.getAuditType() );
    sellerInvoiceInfo.setDeviceUn( invoiceEntity.getDeviceUn() );
    sellerInvoiceInfo.setTerminalUn( invoiceEntity.getTerminalUn() );
    sellerInvoiceInfo.setSellerBankInfo( invoiceEntity.getSellerBankInfo() );
    sellerInvoiceInfo.setSellerAddrTel( invoiceEntity.getSellerAddrTel() );
    sellerInvoiceInfo.setPurchaserBankInfo( invoiceEntity.getPurchaserBankInfo() );
    sellerInvoiceInfo.setPurchaserAddrTel( invoiceEntity.getPurchaserAddrTel() );
    sellerInvoiceInfo.setOriginPaperDrawDate( invoiceEntity.getOriginPaperDrawDate() );
    sellerInvoiceInfo.setMakeType( invoiceEntity.getMakeType() );
    sellerInvoiceInfo.setXmlUrl( invoiceEntity.getXmlUrl() );
    sellerInvoiceInfo.setOriginInvoiceType( invoiceEntity.getOriginInvoiceType() );
    sellerInvoiceInfo.setRedUserName( invoiceEntity.getRedUserName() );
    sellerInvoiceInfo.setReceiveUserTel( invoiceEntity.getReceiveUserTel() );
    sellerInvoiceInfo.setChannel( invoiceEntity.getChannel() );
    sellerInvoiceInfo.setAllElectricInvoiceNo( invoiceEntity.getAllElectricInvoiceNo() );
    sellerInvoiceInfo.setSystemOrigType( invoiceEntity.getSystemOrigType() );
    sellerInvoiceInfo.setPurchaserType( invoiceEntity.getPurchaserType() );
    sellerInvoiceInfo.setOriginType( invoiceEntity.getOriginType() );
    sellerInvoiceInfo.setAssociateStatus( invoiceEntity.getAssociateStatus() );
    sellerInvoiceInfo.setScanStatus( invoiceEntity.getScanStatus() );
    sellerInvoiceInfo.setImageUploadStatus( invoiceEntity.getImageUploadStatus() );
    sellerInvoiceInfo.setReceiptStatus( invoiceEntity.getReceiptStatus() );
    sellerInvoiceInfo.setApproveStatus( invoiceEntity.getApproveStatus() );
    // Cooperation and agency fields (cooperateFlag, agencyTaxNo, agencyName, isAgency) are copied
    // unchanged. No rule here ties isAgency to the agency name or tax number being present.
    sellerInvoiceInfo.setCooperateFlag( invoiceEntity.getCooperateFlag() );
    sellerInvoiceInfo.setAgencyTaxNo( invoiceEntity.getAgencyTaxNo() );
    sellerInvoiceInfo.setAgencyName( invoiceEntity.getAgencyName() );
    sellerInvoiceInfo.setIsAgency( invoiceEntity.getIsAgency() );
    sellerInvoiceInfo.setVeriStatus( invoiceEntity.getVeriStatus() );

    return sellerInvoiceInfo;
  }

  /**
   * Maps a list of main rows one by one through the single-row invoiceEntityToInfo, keeping the
   * order and the size of the input.
   */
  @Override
  public List<SellerInvoiceInfo> invoiceEntityToInfoList(List<InvSellerInvoiceEntity> invoiceEntityList) {
    // A null list gives null, not an empty list; an empty list gives a new empty list.
    if ( invoiceEntityList == null ) {
      return null;
    }

    // The ArrayList is sized to the input up front, so adding every element never triggers a
    // resize.
    List<SellerInvoiceInfo> list = new ArrayList<SellerInvoiceInfo>( invoiceEntityList.size() );
    for ( InvSellerInvoiceEntity invSellerInvoiceEntity : invoiceEntityList ) {
      // Each element goes through invoiceEntityToInfo, so a null row yields a null element at the
      // same index rather than being skipped. A row whose salesbill id fails to parse stops the
      // whole list with NumberFormatException.
      list.add( invoiceEntityToInfo( invSellerInvoiceEntity ) );
    }

    return list;
  }

    /**
     * Merges a stored main row and its extension row into one info, the storage counterpart of the
     * document-plus-extension overload. Either row may be null.
     */
    @Override
    public SellerInvoiceInfo invoiceEntityToInfo(InvSellerInvoiceEntity entity, InvSellerInvoiceExtEntity extEntity) {
        // Null comes back only when both rows are null. An extension row alone still yields an
        // info, but with no id, because the id comes from the main row.
        if ( entity == null && extEntity == null ) {
            return null;
        }

        SellerInvoiceInfo sellerInvoiceInfo = new SellerInvoiceInfo();

        // Main-row block: the same field list and conversions as the single-row
        // invoiceEntityToInfo, in a different setter order that does not change the outcome.
        if ( entity != null ) {
            sellerInvoiceInfo.setId( entity.getId() );
            sellerInvoiceInfo.setSellerGroupId( entity.getSellerGroupId() );
            sellerInvoiceInfo.setCreateTime( entity.getCreateTime() );
            sellerInvoiceInfo.setUpdateTime( entity.getUpdateTime() );
            sellerInvoiceInfo.setPaperDrawDate( entity.getPaperDrawDate() );
            sellerInvoiceInfo.setPreInvoiceId( entity.getPreInvoiceId() );
            sellerInvoiceInfo.setBatchNo( entity.getBatchNo() );
            sellerInvoiceInfo.setOutBatchNo( entity.getOutBatchNo() );
            // The text salesbill id is parsed with Long.valueOf. Non-numeric text throws
            // NumberFormatException before the extension block is reached, so no partly merged
            // info is returned.
            sellerInvoiceInfo.setSalesbillId( (entity.getSalesbillId() != null ? Long.valueOf(entity.getSalesbillId()) : null) );
            sellerInvoiceInfo.setSalesbillNo( entity.getSalesbillNo() );
            sellerInvoiceInfo.setSellerTenantId( entity.getSellerTenantId() );
            sellerInvoiceInfo.setSellerNo( entity.getSellerNo() );
            sellerInvoiceInfo.setSellerId( entity.getSellerId() );
            sellerInvoiceInfo.setSellerCode( entity.getSellerCode() );
            sellerInvoiceInfo.setSellerName( entity.getSellerName() );
            sellerInvoiceInfo.setSellerTaxNo( entity.getSellerTaxNo() );
            sellerInvoiceInfo.setSellerTel( entity.getSellerTel() );
            sellerInvoiceInfo.setSellerAddress( entity.getSellerAddress() );
            sellerInvoiceInfo.setSellerBankName( entity.getSellerBankName() );
            sellerInvoiceInfo.setSellerBankAccount( entity.getSellerBankAccount() );
            sellerInvoiceInfo.setPurchaserName( entity.getPurchaserName() );
            sellerInvoiceInfo.setPurchaserTenantId( entity.getPurchaserTenantId() );
            sellerInvoiceInfo.setPurchaserGroupId( entity.getPurchaserGroupId() );
            sellerInvoiceInfo.setPurchaserId( entity.getPurchaserId() );
            sellerInvoiceInfo.setPurchaserNo( entity.getPurchaserNo() );
            sellerInvoiceInfo.setPurchaserTaxNo( entity.getPurchaserTaxNo() );
            sellerInvoiceInfo.setPurchaserTel( entity.getPurchaserTel() );
            sellerInvoiceInfo.setPurchaserAddress( entity.getPurchaserAddress() );
            sellerInvoiceInfo.setPurchaserBankName( entity.getPurchaserBankName() );
            sellerInvoiceInfo.setPurchaserBankAccount( entity.getPurchaserBankAccount() );
            sellerInvoiceInfo.setPurchaserEPayId( entity.getPurchaserEPayId() );
            sellerInvoiceInfo.setInvoiceType( entity.getInvoiceType() );
            sellerInvoiceInfo.setInvoiceKind( entity.getInvoiceKind() );
            sellerInvoiceInfo.setTaxInvoiceSource( entity.getTaxInvoiceSource() );
            sellerInvoiceInfo.setInvoiceColor( entity.getInvoiceColor() );
            sellerInvoiceInfo.setInvoiceCode( entity.getInvoiceCode() );
            sellerInvoiceInfo.setInvoiceNo( entity.getInvoiceNo() );
            sellerInvoiceInfo.setMachineCode( entity.getMachineCode() );
            if ( entity.getTerminalType() != null ) {
                sellerInvoiceInfo.setTerminalType( entity.getTerminalType().longValue() );
            }
            sellerInvoiceInfo.setCheckCode( entity.getCheckCode() );
            sellerInvoiceInfo.setCashierName( entity.getCashierName() );
            sellerInvoiceInfo.setCheckerName( entity.getCheckerName() );
            sellerInvoiceInfo.setInvoicerName( entity.getInvoicerName() );
            sellerInvoiceInfo.setRemark( entity.getRemark() );
            sellerInvoiceInfo.setElectronicSignature( entity.getElectronicSignature() );
            sellerInvoiceInfo.setInvoiceOrigin( entity.getInvoiceOrigin() );
            sellerInvoiceInfo.setInvoiceFrom( entity.getInvoiceFrom() );
            sellerInvoiceInfo.setSystemOrig( entity.getSystemOrig() );
            if ( entity.getSpecialInvoiceFlag() != null ) {
                sellerInvoiceInfo.setSpecialInvoiceFlag( String.valueOf( entity.getSpecialInvoiceFlag() ) );
            }
            sellerInvoiceInfo.setBillType( entity.getBillType() );
            sellerInvoiceInfo.setBusinessBillType( entity.getBusinessBillType() );
            sellerInvoiceInfo.setAmountWithTax( entity.getAmountWithTax() );
            sellerInvoiceInfo.setAmountWithoutTax( entity.getAmountWithoutTax() );
            sellerInvoiceInfo.setTaxAmount( entity.getTaxAmount() );
            sellerInvoiceInfo.setTaxRate( entity.getTaxRate() );
            sellerInvoiceInfo.setOriginInvoiceNo( entity.getOriginInvoiceNo() );
            sellerInvoiceInfo.setOriginInvoiceCode( entity.getOriginInvoiceCode() );
            sellerInvoiceInfo.setCipherText( entity.getCipherText() );
            sellerInvoiceInfo.setCipherTextTwoCode( entity.getCipherTextTwoCode() );
            sellerInvoiceInfo.setVirtualFlag( entity.getVirtualFlag() );
            sellerInvoiceInfo.setAbandonFlag( entity.getAbandonFlag() );
            sellerInvoiceInfo.setRedTime( entity.getRedTime() );
            if ( entity.getRedFlag() != null ) {
                sellerInvoiceInfo.setRedFlag( String.valueOf( entity.getRedFlag() ) );
            }
            sellerInvoiceInfo.setRedNotificationNo( entity.getRedNotificationNo() );
            sellerInvoiceInfo.setStatus( entity.getStatus() );
            sellerInvoiceInfo.setMatchedStatus( (entity.getMatchedStatus() != null ? String.valueOf(entity.getMatchedStatus()) : null) );
            sellerInvoiceInfo.setSaleListFileFlag( (entity.getSaleListFileFlag() != null ? Integer.valueOf(entity.getSaleListFileFlag()) : null) );
            // The print-content flag is narrowed with byteValue exactly as in the single-row
            // mapping, so values above 127 wrap to negative bytes here too, e.g. 200 becomes -56.
            sellerInvoiceInfo.setPrintContentFlag( (entity.getPrintContentFlag() != null ? entity.getPrintContentFlag().byteValue() : null) );
            sellerInvoiceInfo.setOfdPath( entity.getOfdPath() );
            sellerInvoiceInfo.setPdfPath( entity.getPdfPath() );
            sellerInvoiceInfo.setReceiveUserEmail( entity.getReceiveUserEmail() );
            sellerInvoiceInfo.setMakeOutUnitName( entity.getMakeOutUnitName() );
            sellerInvoiceInfo.setHandleStatus( entity.getHandleStatus() );
            sellerInvoiceInfo.setHandleRemark( entity.getHandleRemark() );
            sellerInvoiceInfo.setOutCheckStatus( entity.getOutCheckStatus() );
            sellerInvoiceInfo.setLockFlag( entity.getLockFlag() );
            sellerInvoiceInfo.setIdentifyStatus( entity.getIdentifyStatus() );
            sellerInvoiceInfo.setPrintStatus( entity.getPrintStatus() );
            sellerInvoiceInfo.setRetreatStatus( entity.getRetreatStatus() );
            sellerInvoiceInfo.setPaymentStatus( entity.getPaymentStatus() );
            sellerInvoiceInfo.setMakeOutUnitCode( entity.getMakeOutUnitCode() );
            sellerInvoiceInfo.setCreateUserName( entity.getCreateUserName() );
            if ( entity.getCreateUserId() != null ) {
                sellerInvoiceInfo.setCreateUserId( String.valueOf( entity.getCreateUserId() ) );
            }
            // The update user id is converted here; the update time was already set near the top
            // of this block. Neither depends on the other.
            if ( entity.getUpdateUserId() != null ) {
                sellerInvoiceInfo.setUpdateUserId( String.valueOf( entity.getUpdateUserId() ) );
            }
            sellerInvoiceInfo.setUpdateUserName( entity.getUpdateUserName() );
            sellerInvoiceInfo.setDeposeUserName( entity.getDeposeUserName() );
            sellerInvoiceInfo.setDeposeTime( entity.getDeposeTime() );
            if ( entity.getDeposeUserId() != null ) {
                sellerInvoiceInfo.setDeposeUserId( String.valueOf( entity.getDeposeUserId() ) );
            }
            sellerInvoiceInfo.setSysOrgId( entity.getSysOrgId() );
            sellerInvoiceInfo.setCustomerNo( entity.getCustomerNo() );
            sellerInvoiceInfo.setInvoiceUrl( entity.getInvoiceUrl() );
            sellerInvoiceInfo.setExt1( entity.getExt1() );
            sellerInvoiceInfo.setExt2( entity.getExt2() );
            sellerInvoiceInfo.setExt3( entity.getExt3() );
            sellerInvoiceInfo.setExt4( entity.getExt4() );
            sellerInvoiceInfo.setExt5( entity.getExt5() );
            sellerInvoiceInfo.setExt6( entity.getExt6() );
            sellerInvoiceInfo.setExt7( entity.getExt7() );
            sellerInvoiceInfo.setExt8( entity.getExt8() );
            sellerInvoiceInfo.setExt9( entity.getExt9() );
            sellerInvoiceInfo.setExt10( entity.getExt10() );
            sellerInvoiceInfo.setExt11( entity.getExt11() );
            sellerInvoiceInfo.setExt12( entity.getExt12() );
            sellerInvoiceInfo.setExt13( entity.getExt13() );
            sellerInvoiceInfo.setExt14( entity.getExt14() );
            sellerInvoiceInfo.setExt15( entity.getExt15() );
            sellerInvoiceInfo.setExt16( entity.getExt16() );
            sellerInvoiceInfo.setExt17( entity.getExt17() );
            sellerInvoiceInfo.setExt18( entity.getExt18() );
            sellerInvoiceInfo.setExt19( entity.getExt19() );
            sellerInvoiceInfo.setExt20( entity.getExt20() );
            sellerInvoiceInfo.setExt21( entity.getExt21() );
            sellerInvoiceInfo.setExt22( entity.getExt22() );
            sellerInvoiceInfo.setExt23( entity.getExt23() );
            sellerInvoiceInfo.setExt24( entity.getExt24() );
            sellerInvoiceInfo.setExt25( entity.getExt25() );
            sellerInvoiceInfo.setAddressee( entity.getAddressee() );
            sellerInvoiceInfo.setAddresseeTel( entity.getAddresseeTel() );
            sellerInvoiceInfo.setAddresseeProvince( entity.getAddresseeProvince() );
            sellerInvoiceInfo.setAddresseeCity( entity.getAddresseeCity() );
            sellerInvoiceInfo.setAddresseeCounty( entity.getAddresseeCounty() );
            sellerInvoiceInfo.setDirection( entity.getDirection() );
            sellerInvoiceInfo.setLogisticRemark( entity.getLogisticRemark() );
            sellerInvoiceInfo.setAddresseeComp( entity.getAddresseeComp() );
            sellerInvoiceInfo.setAddresseePost( entity.getAddresseePost() );
            sellerInvoiceInfo.setAuditType( entity.getAuditType() );
            sellerInvoiceInfo.setDeviceUn( entity.getDeviceUn() );
            sellerInvoiceInfo.setTerminalUn( entity.getTerminalUn() );
            sellerInvoiceInfo.setSellerBankInfo( entity.getSellerBankInfo() );
            sellerInvoiceInfo.setSellerAddrTel( entity.getSellerAddrTel() );
            sellerInvoiceInfo.setPurchaserBankInfo( entity.getPurchaserBankInfo() );
            sellerInvoiceInfo.setPurchaserAddrTel( entity.getPurchaserAddrTel() );
            sellerInvoiceInfo.setOriginPaperDrawDate( entity.getOriginPaperDrawDate() );
            sellerInvoiceInfo.setMakeType( entity.getMakeType() );
            sellerInvoiceInfo.setXmlUrl( entity.getXmlUrl() );
            sellerInvoiceInfo.setOriginInvoiceType( entity.getOriginInvoiceType() );
            sellerInvoiceInfo.setRedUserName( entity.getRedUserName() );
            sellerInvoiceInfo.setReceiveUserTel( entity.getReceiveUserTel() );
            sellerInvoiceInfo.setChannel( entity.getChannel() );
            sellerInvoiceInfo.setAllElectricInvoiceNo( entity.getAllElectricInvoiceNo() );
            sellerInvoiceInfo.setSystemOrigType( entity.getSystemOrigType() );
            sellerInvoiceInfo.setPurchaserType( entity.getPurchaserType() );
            sellerInvoiceInfo.setOriginType( entity.getOriginType() );
            sellerInvoiceInfo.setAssociateStatus( entity.getAssociateStatus() );
            sellerInvoiceInfo.setScanStatus( entity.getScanStatus() );
            sellerInvoiceInfo.setImageUploadStatus( entity.getImageUploadStatus() );
            sellerInvoiceInfo.setReceiptStatus( entity.getReceiptStatus() );
            sellerInvoiceInfo.setApproveStatus( entity.getApproveStatus() );
            sellerInvoiceInfo.setCooperateFlag( entity.getCooperateFlag() );
            sellerInvoiceInfo.setAgencyTaxNo( entity.getAgencyTaxNo() );
            sellerInvoiceInfo.setAgencyName( entity.getAgencyName() );
            sellerInvoiceInfo.setIsAgency( entity.getIsAgency() );
            sellerInvoiceInfo.setVeriStatus( entity.getVeriStatus() );
        }
        // Extension block: it runs after the main-row block and sets only times, remarks, the scan
        // image URL and the parcel, express and tax-period details. The main block writes none of
        // these, so neither block overwrites the other.
        if ( extEntity != null ) {
            sellerInvoiceInfo.setVerifyRequestTime( extEntity.getVerifyRequestTime() );
            sellerInvoiceInfo.setVerifyResponseTime( extEntity.getVerifyResponseTime() );
            sellerInvoiceInfo.setVerifyRemark( extEntity.getVerifyRemark() );
            sellerInvoiceInfo.setAssociateTime( extEntity.getAssociateTime() );
            sellerInvoiceInfo.setAssociateRemark( extEntity.getAssociateRemark() );
            sellerInvoiceInfo.setScanImageUrl( extEntity.getScanImageUrl() );
            sellerInvoiceInfo.setScanTime( extEntity.getScanTime() );
            sellerInvoiceInfo.setImageUploadTime( extEntity.getImageUploadTime() );
            sellerInvoiceInfo.setReceiptTime( extEntity.getReceiptTime() );
            sellerInvoiceInfo.setIdentifyTime( extEntity.getIdentifyTime() );
            sellerInvoiceInfo.setCheckTime( extEntity.getCheckTime() );
            sellerInvoiceInfo.setRetreatTime( extEntity.getRetreatTime() );
            sellerInvoiceInfo.setApproveTime( extEntity.getApproveTime() );
            sellerInvoiceInfo.setPaymentTime( extEntity.getPaymentTime() );
            // Parcel and express details come from the extension row only; the main-row block has
            // no such fields.
            sellerInvoiceInfo.setParcelNo( extEntity.getParcelNo() );
            sellerInvoiceInfo.setExpressCode( extEntity.getExpressCode() );
            sellerInvoiceInfo.setAuthTaxPeriod( extEntity.getAuthTaxPeriod() );
        }

        // The merged info is returned. Nothing checks that the two rows describe the same invoice,
        // so callers must pair them correctly.
        return sellerInvoiceInfo;
    }

    /**
     * Builds a main invoice row from a billing-side info. Time fields pass through
     * paperDrawDateFormat, text flags and user ids are parsed into numbers, and fields this method
     * does not list are left unset on the new entity.
     */
    @Override
    public InvSellerInvoiceEntity invoiceInfoToEntity(BillingSellerInvoiceInfo sellerInvoiceInfo) {
        // A null billing info gives null; otherwise a new entity is always returned or an
        // exception is thrown.
        if ( sellerInvoiceInfo == null ) {
            return null;
        }

        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();

        // The paper draw, red, create, update and depose times all go through the same
        // paperDrawDateFormat helper, so the five share one conversion from the billing type to
        // the entity's time type.
        invSellerInvoiceEntity.setPaperDrawDate( paperDrawDateFormat( sellerInvoiceInfo.getPaperDrawDate() ) );
        invSellerInvoiceEntity.setRedTime( paperDrawDateFormat( sellerInvoiceInfo.getRedTime() ) );
        invSellerInvoiceEntity.setCreateTime( paperDrawDateFormat( sellerInvoiceInfo.getCreateTime() ) );
        invSellerInvoiceEntity.setUpdateTime( paperDrawDateFormat( sellerInvoiceInfo.getUpdateTime() ) );
        invSellerInvoiceEntity.setDeposeTime( paperDrawDateFormat( sellerInvoiceInfo.getDeposeTime() ) );
        // The id is copied unchanged, including null, so the entity carries whatever id the
        // billing info holds.
        invSellerInvoiceEntity.setId( sellerInvoiceInfo.getId() );
        invSellerInvoiceEntity.setPreInvoiceId( sellerInvoiceInfo.getPreInvoiceId() );
        invSellerInvoiceEntity.setBatchNo( sellerInvoiceInfo.getBatchNo() );
        invSellerInvoiceEntity.setOutBatchNo( sellerInvoiceInfo.getOutBatchNo() );
        // The salesbill id goes across without conversion, so the billing info and the entity
        // share one type for it.
        invSellerInvoiceEntity.setSalesbillId( sellerInvoiceInfo.getSalesbillId() );
        invSellerInvoiceEntity.setSalesbillNo( sellerInvoiceInfo.getSalesbillNo() );
        invSellerInvoiceEntity.setInvoiceCode( sellerInvoiceInfo.getInvoiceCode() );
        invSellerInvoiceEntity.setInvoiceNo( sellerInvoiceInfo.getInvoiceNo() );
        invSellerInvoiceEntity.setSellerGroupId( sellerInvoiceInfo.getSellerGroupId() );
        invSellerInvoiceEntity.setSellerTenantId( sellerInvoiceInfo.getSellerTenantId() );
        invSellerInvoiceEntity.setSellerNo( sellerInvoiceInfo.getSellerNo() );
        invSellerInvoiceEntity.setSellerId( sellerInvoiceInfo.getSellerId() );
        invSellerInvoiceEntity.setSellerCode( sellerInvoiceInfo.getSellerCode() );
        invSellerInvoiceEntity.setSellerName( sellerInvoiceInfo.getSellerName() );
        invSellerInvoiceEntity.setSellerTaxNo( sellerInvoiceInfo.getSellerTaxNo() );
        invSellerInvoiceEntity.setSellerTel( sellerInvoiceInfo.getSellerTel() );
        invSellerInvoiceEntity.setSellerAddress( sellerInvoiceInfo.getSellerAddress() );
        invSellerInvoiceEntity.setSellerBankName( sellerInvoiceInfo.getSellerBankName() );
        invSellerInvoiceEntity.setSellerBankAccount( sellerInvoiceInfo.getSellerBankAccount() );
        invSellerInvoiceEntity.setPurchaserName( sellerInvoiceInfo.getPurchaserName() );
        invSellerInvoiceEntity.setPurchaserGroupId( sellerInvoiceInfo.getPurchaserGroupId() );
        invSellerInvoiceEntity.setPurchaserTenantId( sellerInvoiceInfo.getPurchaserTenantId() );
        invSellerInvoiceEntity.setPurchaserId( sellerInvoiceInfo.getPurchaserId() );
        invSellerInvoiceEntity.setPurchaserNo( sellerInvoiceInfo.getPurchaserNo() );
        invSellerInvoiceEntity.setPurchaserTaxNo( sellerInvoiceInfo.getPurchaserTaxNo() );
        invSellerInvoiceEntity.setPurchaserTel( sellerInvoiceInfo.getPurchaserTel() );
        invSellerInvoiceEntity.setPurchaserAddress( sellerInvoiceInfo.getPurchaserAddress() );
        invSellerInvoiceEntity.setPurchaserBankName( sellerInvoiceInfo.getPurchaserBankName() );
        invSellerInvoiceEntity.setPurchaserBankAccount( sellerInvoiceInfo.getPurchaserBankAccount() );
        invSellerInvoiceEntity.setPurchaserEPayId( sellerInvoiceInfo.getPurchaserEPayId() );
        invSellerInvoiceEntity.setInvoiceColor( sellerInvoiceInfo.getInvoiceColor() );
        invSellerInvoiceEntity.setInvoiceType( sellerInvoiceInfo.getInvoiceType() );
        invSellerInvoiceEntity.setMachineCode( sellerInvoiceInfo.getMachineCode() );
        invSellerInvoiceEntity.setCheckCode( sellerInvoiceInfo.getCheckCode() );
        invSellerInvoiceEntity.setCashierName( sellerInvoiceInfo.getCashierName() );
        invSellerInvoiceEntity.setCheckerName( sellerInvoiceInfo.getCheckerName() );
        invSellerInvoiceEntity.setInvoicerName( sellerInvoiceInfo.getInvoicerName() );
        invSellerInvoiceEntity.setRemark( sellerInvoiceInfo.getRemark() );
        invSellerInvoiceEntity.setElectronicSignature( sellerInvoiceInfo.getElectronicSignature() );
        invSellerInvoiceEntity.setInvoiceOrigin( sellerInvoiceInfo.getInvoiceOrigin() );
        invSellerInvoiceEntity.setInvoiceFrom( sellerInvoiceInfo.getInvoiceFrom() );
        invSellerInvoiceEntity.setSystemOrig( sellerInvoiceInfo.getSystemOrig() );
        // Integer.parseInt turns the text flag into a number, e.g. "1" becomes 1. Empty text,
        // surrounding spaces or any non-digit text throw NumberFormatException and stop the
        // mapping.
        if ( sellerInvoiceInfo.getSpecialInvoiceFlag() != null ) {
            invSellerInvoiceEntity.setSpecialInvoiceFlag( Integer.parseInt( sellerInvoiceInfo.getSpecialInvoiceFlag() ) );
        }
        invSellerInvoiceEntity.setBillType( sellerInvoiceInfo.getBillType() );
        invSellerInvoiceEntity.setBusinessBillType( sellerInvoiceInfo.getBusinessBillType() );
        invSellerInvoiceEntity.setAmountWithTax( sellerInvoiceInfo.getAmountWithTax() );
        invSellerInvoiceEntity.setTaxRate( sellerInvoiceInfo.getTaxRate() );
        invSellerInvoiceEntity.setAmountWithoutTax( sellerInvoiceInfo.getAmountWithoutTax() );
        invSellerInvoiceEntity.setTaxAmount( sellerInvoiceInfo.getTaxAmount() );
        invSellerInvoiceEntity.setOriginInvoiceNo( sellerInvoiceInfo.getOriginInvoiceNo() );
        invSellerInvoiceEntity.setOriginInvoiceCode( sellerInvoiceInfo.getOriginInvoiceCode() );
        invSellerInvoiceEntity.setCipherText( sellerInvoiceInfo.getCipherText() );
        invSellerInvoiceEntity.setCipherTextTwoCode( sellerInvoiceInfo.getCipherTextTwoCode() );
        invSellerInvoiceEntity.setVirtualFlag( sellerInvoiceInfo.getVirtualFlag() );
        invSellerInvoiceEntity.setAbandonFlag( sellerInvoiceInfo.getAbandonFlag() );
        // The red flag text is parsed the same way; only a null value skips the parse.
        if ( sellerInvoiceInfo.getRedFlag() != null ) {
            invSellerInvoiceEntity.setRedFlag( Integer.parseInt( sellerInvoiceInfo.getRedFlag() ) );
        }
        invSellerInvoiceEntity.setRedNotificationNo( sellerInvoiceInfo.getRedNotificationNo() );
        invSellerInvoiceEntity.setStatus( sellerInvoiceInfo.getStatus() );
        // Matched status, sale-list flag and print-content flag are copied with no conversion
        // here, unlike sellerInfoToEntity. The billing info therefore holds them in the entity's
        // own types.
        invSellerInvoiceEntity.setMatchedStatus( sellerInvoiceInfo.getMatchedStatus() );
        invSellerInvoiceEntity.setSaleListFileFlag( sellerInvoiceInfo.getSaleListFileFlag() );
        invSellerInvoiceEntity.setPrintContentFlag( sellerInvoiceInfo.getPrintContentFlag() );
        invSellerInvoiceEntity.setOfdPath( sellerInvoiceInfo.getOfdPath() );
        invSellerInvoiceEntity.setPdfPath( sellerInvoiceInfo.getPdfPath() );
        invSellerInvoiceEntity.setReceiveUserEmail( sellerInvoiceInfo.getReceiveUserEmail() );
        invSellerInvoiceEntity.setMakeOutUnitName( sellerInvoiceInfo.getMakeOutUnitName() );
        invSellerInvoiceEntity.setHandleStatus( sellerInvoiceInfo.getHandleStatus() );
        invSellerInvoiceEntity.setHandleRemark( sellerInvoiceInfo.getHandleRemark() );
        invSellerInvoiceEntity.setOutCheckStatus( sellerInvoiceInfo.getOutCheckStatus() );
        invSellerInvoiceEntity.setIdentifyStatus( sellerInvoiceInfo.getIdentifyStatus() );
        invSellerInvoiceEntity.setPrintStatus( sellerInvoiceInfo.getPrintStatus() );
        invSellerInvoiceEntity.setRetreatStatus( sellerInvoiceInfo.getRetreatStatus() );
        invSellerInvoiceEntity.setPaymentStatus( sellerInvoiceInfo.getPaymentStatus() );
        invSellerInvoiceEntity.setMakeOutUnitCode( sellerInvoiceInfo.getMakeOutUnitCode() );
        // Device and terminal fields, including terminalType, are copied as they are, with no
        // intValue narrowing.
        invSellerInvoiceEntity.setDeviceUn( sellerInvoiceInfo.getDeviceUn() );
        invSellerInvoiceEntity.setTerminalUn( sellerInvoiceInfo.getTerminalUn() );
        invSellerInvoiceEntity.setTerminalType( sellerInvoiceInfo.getTerminalType() );
        invSellerInvoiceEntity.setCreateUserName( sellerInvoiceInfo.getCreateUserName() );
        // Long.parseLong turns each text user id into a number, e.g. "10001" becomes 10001L.
        // Non-numeric text throws NumberFormatException; each of the three ids has its own null
        // guard.
        if ( sellerInvoiceInfo.getCreateUserId() != null ) {
            invSellerInvoiceEntity.setCreateUserId( Long.parseLong( sellerInvoiceInfo.getCreateUserId() ) );
        }
        invSellerInvoiceEntity.setUpdateUserName( sellerInvoiceInfo.getUpdateUserName() );
        if ( sellerInvoiceInfo.getUpdateUserId() != null ) {
            invSellerInvoiceEntity.setUpdateUserId( Long.parseLong( sellerInvoiceInfo.getUpdateUserId() ) );
        }
        invSellerInvoiceEntity.setDeposeUserName( sellerInvoiceInfo.getDeposeUserName() );
        if ( sellerInvoiceInfo.getDeposeUserId() != null ) {
            invSellerInvoiceEntity.setDeposeUserId( Long.parseLong( sellerInvoiceInfo.getDeposeUserId() ) );
        }
        invSellerInvoiceEntity.setSysOrgId( sellerInvoiceInfo.getSysOrgId() );
        // All 25 extension slots are copied; a slot left null in the billing info is also null in
        // the entity.
        invSellerInvoiceEntity.setExt1( sellerInvoiceInfo.getExt1() );
        invSellerInvoiceEntity.setExt2( sellerInvoiceInfo.getExt2() );
        invSellerInvoiceEntity.setExt3( sellerInvoiceInfo.getExt3() );
        invSellerInvoiceEntity.setExt4( sellerInvoiceInfo.getExt4() );
        invSellerInvoiceEntity.setExt5( sellerInvoiceInfo.getExt5() );
        invSellerInvoiceEntity.setExt6( sellerInvoiceInfo.getExt6() );
        invSellerInvoiceEntity.setExt7( sellerInvoiceInfo.getExt7() );
        invSellerInvoiceEntity.setExt8( sellerInvoiceInfo.getExt8() );
        invSellerInvoiceEntity.setExt9( sellerInvoiceInfo.getExt9() );
        invSellerInvoiceEntity.setExt10( sellerInvoiceInfo.getExt10() );
        invSellerInvoiceEntity.setExt11( sellerInvoiceInfo.getExt11() );
        invSellerInvoiceEntity.setExt12( sellerInvoiceInfo.getExt12() );
        invSellerInvoiceEntity.setExt13( sellerInvoiceInfo.getExt13() );
        invSellerInvoiceEntity.setExt14( sellerInvoiceInfo.getExt14() );
        invSellerInvoiceEntity.setExt15( sellerInvoiceInfo.getExt15() );
        invSellerInvoiceEntity.setExt16( sellerInvoiceInfo.getExt16() );
        invSellerInvoiceEntity.setExt17( sellerInvoiceInfo.getExt17() );
        invSellerInvoiceEntity.setExt18( sellerInvoiceInfo.getExt18() );
        invSellerInvoiceEntity.setExt19( sellerInvoiceInfo.getExt19() );
        invSellerInvoiceEntity.setExt20( sellerInvoiceInfo.getExt20() );
        invSellerInvoiceEntity.setExt21( sellerInvoiceInfo.getExt21() );
        invSellerInvoiceEntity.setExt22( sellerInvoiceInfo.getExt22() );
        invSellerInvoiceEntity.setExt23( sellerInvoiceInfo.getExt23() );
        invSellerInvoiceEntity.setExt24( sellerInvoiceInfo.getExt24() );
        invSellerInvoiceEntity.setExt25( sellerInvoiceInfo.getExt25() );
        invSellerInvoiceEntity.setInvoiceUrl( sellerInvoiceInfo.getInvoiceUrl() );
        invSellerInvoiceEntity.setCustomerNo( sellerInvoiceInfo.getCustomerNo() );
        invSellerInvoiceEntity.setLockFlag( sellerInvoiceInfo.getLockFlag() );
        invSellerInvoiceEntity.setAddressee( sellerInvoiceInfo.getAddressee() );
        invSellerInvoiceEntity.setAddresseeTel( sellerInvoiceInfo.getAddresseeTel() );
        invSellerInvoiceEntity.setAddresseeProvince( sellerInvoiceInfo.getAddresseeProvince() );
        invSellerInvoiceEntity.setAddresseeCity( sellerInvoiceInfo.getAddresseeCity() );
        invSellerInvoiceEntity.setAddresseeCounty( sellerInvoiceInfo.getAddresseeCounty() );
        invSellerInvoiceEntity.setDirection( sellerInvoiceInfo.getDirection() );
        invSellerInvoiceEntity.setLogisticRemark( sellerInvoiceInfo.getLogisticRemark() );
        invSellerInvoiceEntity.setAddresseeComp( sellerInvoiceInfo.getAddresseeComp() );
        invSellerInvoiceEntity.setAddresseePost( sellerInvoiceInfo.getAddresseePost() );
        invSellerInvoiceEntity.setAuditType( sellerInvoiceInfo.getAuditType() );
        invSellerInvoiceEntity.setSellerBankInfo( sellerInvoiceInfo.getSellerBankInfo() );
        invSellerInvoiceEntity.setSellerAddrTel( sellerInvoiceInfo.getSellerAddrTel() );
        invSellerInvoiceEntity.setPurchaserBankInfo( sellerInvoiceInfo.getPurchaserBankInfo() );
        // purchaserAddrTel is the last copied field. Fields such as invoiceKind, taxInvoiceSource,
        // channel, allElectricInvoiceNo, the associate-to-approve statuses and the agency fields
        // are not set on this path.
        invSellerInvoiceEntity.setPurchaserAddrTel( sellerInvoiceInfo.getPurchaserAddrTel() );

        return invSellerInvoiceEntity;
    }

    /**
     * Maps stored invoice lines to the client line model in order, through the protected helper
     * invSellerInvoiceItemEntityToInvoiceItem.
     */
    @Override
    public List<InvoiceItem> convert(List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntities) {
        // A null list gives null; an empty list gives an empty list.
        if ( invSellerInvoiceItemEntities == null ) {
            return null;
        }

        List<InvoiceItem> list = new ArrayList<InvoiceItem>( invSellerInvoiceItemEntities.size() );
        for ( InvSellerInvoiceItemEntity invSellerInvoiceItemEntity : invSellerInvoiceItemEntities ) {
            // Each row is converted by the protected helper, which turns BigDecimal amounts into
            // text. A null row becomes a null element at the same index.
            list.add( invSellerInvoiceItemEntityToInvoiceItem( invSellerInvoiceItemEntity ) );
        }

        return list;
    }

    /**
     * Builds a stored invoice line from a client line. The client's text quantity, unit price,
     * amounts, discounts and discount rate are parsed into BigDecimal; this is the reverse of
     * invSellerInvoiceItemEntityToInvoiceItem.
     */
    @Override
    public InvSellerInvoiceItemEntity convert(InvoiceItem invoiceItem) {
        // A null client line gives null.
        if ( invoiceItem == null ) {
            return null;
        }

        InvSellerInvoiceItemEntity invSellerInvoiceItemEntity = new InvSellerInvoiceItemEntity();

        // Identity and link fields (id, invoice id, pre-invoice ids, salesbill item id and number)
        // are copied unchanged, so the line stays tied to the same invoice and source bill line.
        invSellerInvoiceItemEntity.setId( invoiceItem.getId() );
        invSellerInvoiceItemEntity.setInvoiceId( invoiceItem.getInvoiceId() );
        invSellerInvoiceItemEntity.setPreInvoiceId( invoiceItem.getPreInvoiceId() );
        invSellerInvoiceItemEntity.setSalesbillItemId( invoiceItem.getSalesbillItemId() );
        invSellerInvoiceItemEntity.setSalesbillItemNo( invoiceItem.getSalesbillItemNo() );
        invSellerInvoiceItemEntity.setPreInvoiceItemId( invoiceItem.getPreInvoiceItemId() );
        invSellerInvoiceItemEntity.setInvoiceCode( invoiceItem.getInvoiceCode() );
        invSellerInvoiceItemEntity.setInvoiceNo( invoiceItem.getInvoiceNo() );
        invSellerInvoiceItemEntity.setCargoCode( invoiceItem.getCargoCode() );
        invSellerInvoiceItemEntity.setCargoName( invoiceItem.getCargoName() );
        invSellerInvoiceItemEntity.setItemName( invoiceItem.getItemName() );
        invSellerInvoiceItemEntity.setItemCode( invoiceItem.getItemCode() );
        invSellerInvoiceItemEntity.setItemSpec( invoiceItem.getItemSpec() );
        invSellerInvoiceItemEntity.setQuantityUnit( invoiceItem.getQuantityUnit() );
        // new BigDecimal parses the text exactly and keeps its scale, e.g. "2.50" becomes 2.50
        // with scale 2. Text that is not a decimal number, such as an empty string or "1,000",
        // throws NumberFormatException.
        if ( invoiceItem.getQuantity() != null ) {
            invSellerInvoiceItemEntity.setQuantity( new BigDecimal( invoiceItem.getQuantity() ) );
        }
        // The tax rate is a BigDecimal on both sides and is copied without parsing.
        invSellerInvoiceItemEntity.setTaxRate( invoiceItem.getTaxRate() );
        if ( invoiceItem.getUnitPrice() != null ) {
            invSellerInvoiceItemEntity.setUnitPrice( new BigDecimal( invoiceItem.getUnitPrice() ) );
        }
        if ( invoiceItem.getAmountWithoutTax() != null ) {
            invSellerInvoiceItemEntity.setAmountWithoutTax( new BigDecimal( invoiceItem.getAmountWithoutTax() ) );
        }
        // The tax amount is also passed straight through, while the amounts around it are parsed
        // from text.
        invSellerInvoiceItemEntity.setTaxAmount( invoiceItem.getTaxAmount() );
        if ( invoiceItem.getAmountWithTax() != null ) {
            invSellerInvoiceItemEntity.setAmountWithTax( new BigDecimal( invoiceItem.getAmountWithTax() ) );
        }
        if ( invoiceItem.getDiscountWithoutTax() != null ) {
            invSellerInvoiceItemEntity.setDiscountWithoutTax( new BigDecimal( invoiceItem.getDiscountWithoutTax() ) );
        }
        // Discount tax is copied directly; discount without tax, discount with tax and discount
        // rate are parsed from text.
        invSellerInvoiceItemEntity.setDiscountTax( invoiceItem.getDiscountTax() );
        if ( invoiceItem.getDiscountWithTax() != null ) {
            invSellerInvoiceItemEntity.setDiscountWithTax( new BigDecimal( invoiceItem.getDiscountWithTax() ) );
        }
        if ( invoiceItem.getDiscountRate() != null ) {
            invSellerInvoiceItemEntity.setDiscountRate( new BigDecimal( invoiceItem.getDiscountRate() ) );
        }
        invSellerInvoiceItemEntity.setTaxItem( invoiceItem.getTaxItem() );
        invSellerInvoiceItemEntity.setGoodsNoVer( invoiceItem.getGoodsNoVer() );
        invSellerInvoiceItemEntity.setGoodsTaxNo( invoiceItem.getGoodsTaxNo() );
        invSellerInvoiceItemEntity.setTaxPre( invoiceItem.getTaxPre() );
        invSellerInvoiceItemEntity.setTaxPreCon( invoiceItem.getTaxPreCon() );
        invSellerInvoiceItemEntity.setZeroTax( invoiceItem.getZeroTax() );
        invSellerInvoiceItemEntity.setDiscountFlag( invoiceItem.getDiscountFlag() );
        invSellerInvoiceItemEntity.setPriceMethod( invoiceItem.getPriceMethod() );
        // Create and update times are taken from the client line as given; nothing here stamps the
        // current time.
        invSellerInvoiceItemEntity.setCreateTime( invoiceItem.getCreateTime() );
        invSellerInvoiceItemEntity.setUpdateTime( invoiceItem.getUpdateTime() );
        invSellerInvoiceItemEntity.setDeduction( invoiceItem.getDeduction() );
        // The numeric print-content flag becomes text, e.g. 1 becomes "1", and null stays null.
        // The reverse helper parses it back with Integer.valueOf.
        invSellerInvoiceItemEntity.setPrintContentFlag( (invoiceItem.getPrintContentFlag() != null ? String.valueOf(invoiceItem.getPrintContentFlag()) : null) );
        // Invoice lines carry 20 extension slots, fewer than the 25 on the invoice header.
        invSellerInvoiceItemEntity.setExt1( invoiceItem.getExt1() );
        invSellerInvoiceItemEntity.setExt2( invoiceItem.getExt2() );
        invSellerInvoiceItemEntity.setExt3( invoiceItem.getExt3() );
        invSellerInvoiceItemEntity.setExt4( invoiceItem.getExt4() );
        invSellerInvoiceItemEntity.setExt5( invoiceItem.getExt5() );
        invSellerInvoiceItemEntity.setExt6( invoiceItem.getExt6() );
        invSellerInvoiceItemEntity.setExt7( invoiceItem.getExt7() );
        invSellerInvoiceItemEntity.setExt8( invoiceItem.getExt8() );
        invSellerInvoiceItemEntity.setExt9( invoiceItem.getExt9() );
        invSellerInvoiceItemEntity.setExt10( invoiceItem.getExt10() );
        invSellerInvoiceItemEntity.setExt11( invoiceItem.getExt11() );
        invSellerInvoiceItemEntity.setExt12( invoiceItem.getExt12() );
        invSellerInvoiceItemEntity.setExt13( invoiceItem.getExt13() );
        invSellerInvoiceItemEntity.setExt14( invoiceItem.getExt14() );
        invSellerInvoiceItemEntity.setExt15( invoiceItem.getExt15() );
        invSellerInvoiceItemEntity.setExt16( invoiceItem.getExt16() );
        invSellerInvoiceItemEntity.setExt17( invoiceItem.getExt17() );
        invSellerInvoiceItemEntity.setExt18( invoiceItem.getExt18() );
        invSellerInvoiceItemEntity.setExt19( invoiceItem.getExt19() );
        invSellerInvoiceItemEntity.setExt20( invoiceItem.getExt20() );
        // orderNo is the final field; the row number is not part of this mapping.
        invSellerInvoiceItemEntity.setOrderNo( invoiceItem.getOrderNo() );

        return invSellerInvoiceItemEntity;
    }

  /**
   * Builds a stored pre-invoice line from a pre-invoice detail. Numbers copy directly except the
   * tax rate, which the row stores as text.
   */
  @Override
  public InvSellerPreInvoiceItemEntity convert(PreInvoiceDetail preInvoiceDetail) {
    if ( preInvoiceDetail == null ) {
      return null;
    }

    InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity = new InvSellerPreInvoiceItemEntity();

    invSellerPreInvoiceItemEntity.setId( preInvoiceDetail.getId() );
    invSellerPreInvoiceItemEntity.setPreInvoiceId( preInvoiceDetail.getPreInvoiceId() );
    invSellerPreInvoiceItemEntity.setGoodsTaxNo( preInvoiceDetail.getGoodsTaxNo() );
    invSellerPreInvoiceItemEntity.setCargoName( preInvoiceDetail.getCargoName() );
    invSellerPreInvoiceItemEntity.setCargoCode( preInvoiceDetail.getCargoCode() );
    invSellerPreInvoiceItemEntity.setItemSpec( preInvoiceDetail.getItemSpec() );
    // Unit price, quantity and every amount copy without conversion, because the detail and the
    // row use the same numeric types for them.
    invSellerPreInvoiceItemEntity.setUnitPrice( preInvoiceDetail.getUnitPrice() );
    invSellerPreInvoiceItemEntity.setQuantity( preInvoiceDetail.getQuantity() );
    invSellerPreInvoiceItemEntity.setQuantityUnit( preInvoiceDetail.getQuantityUnit() );
    // The BigDecimal tax rate is stored as its toString text, e.g. 0.13 becomes "0.13" and 0.130
    // becomes "0.130". Very small values can come out in exponent form such as "1E-7". The reverse
    // helper rebuilds an equal BigDecimal from that text with new BigDecimal.
    invSellerPreInvoiceItemEntity.setTaxRate( (preInvoiceDetail.getTaxRate() != null ? String.valueOf(preInvoiceDetail.getTaxRate()) : null) );
    invSellerPreInvoiceItemEntity.setAmountWithoutTax( preInvoiceDetail.getAmountWithoutTax() );
    invSellerPreInvoiceItemEntity.setTaxAmount( preInvoiceDetail.getTaxAmount() );
    invSellerPreInvoiceItemEntity.setAmountWithTax( preInvoiceDetail.getAmountWithTax() );
    invSellerPreInvoiceItemEntity.setDiscountRate( preInvoiceDetail.getDiscountRate() );
    invSellerPreInvoiceItemEntity.setDiscountWithoutTax( preInvoiceDetail.getDiscountWithoutTax() );
    invSellerPreInvoiceItemEntity.setDiscountWithTax( preInvoiceDetail.getDiscountWithTax() );
    invSellerPreInvoiceItemEntity.setDiscountTax( preInvoiceDetail.getDiscountTax() );
    // floatingAmount is carried here and in the reverse helper; the posted invoice-line mappings
    // do not include it.
    invSellerPreInvoiceItemEntity.setFloatingAmount( preInvoiceDetail.getFloatingAmount() );
    invSellerPreInvoiceItemEntity.setTaxItem( preInvoiceDetail.getTaxItem() );
    invSellerPreInvoiceItemEntity.setGoodsNoVer( preInvoiceDetail.getGoodsNoVer() );
    invSellerPreInvoiceItemEntity.setTaxPre( preInvoiceDetail.getTaxPre() );
    invSellerPreInvoiceItemEntity.setTaxPreCon( preInvoiceDetail.getTaxPreCon() );
    invSellerPreInvoiceItemEntity.setZeroTax( preInvoiceDetail.getZeroTax() );
    invSellerPreInvoiceItemEntity.setDeduction( preInvoiceDetail.getDeduction() );
    invSellerPreInvoiceItemEntity.setDiscountFlag( preInvoiceDetail.getDiscountFlag() );
    invSellerPreInvoiceItemEntity.setPriceMethod( preInvoiceDetail.getPriceMethod() );
    // The numeric print-content flag becomes text; the reverse helper parses it with
    // Integer.valueOf, so a round trip keeps its value.
    invSellerPreInvoiceItemEntity.setPrintContentFlag( (preInvoiceDetail.getPrintContentFlag() != null ? String.valueOf(preInvoiceDetail.getPrintContentFlag()) : null) );
    // Twenty extension slots are copied, the same count as on posted invoice lines.
    invSellerPreInvoiceItemEntity.setExt1( preInvoiceDetail.getExt1() );
    invSellerPreInvoiceItemEntity.setExt2( preInvoiceDetail.getExt2() );
    invSellerPreInvoiceItemEntity.setExt3( preInvoiceDetail.getExt3() );
    invSellerPreInvoiceItemEntity.setExt4( preInvoiceDetail.getExt4() );
    invSellerPreInvoiceItemEntity.setExt5( preInvoiceDetail.getExt5() );
    invSellerPreInvoiceItemEntity.setExt6( preInvoiceDetail.getExt6() );
    invSellerPreInvoiceItemEntity.setExt7( preInvoiceDetail.getExt7() );
    invSellerPreInvoiceItemEntity.setExt8( preInvoiceDetail.getExt8() );
    invSellerPreInvoiceItemEntity.setExt9( preInvoiceDetail.getExt9() );
    invSellerPreInvoiceItemEntity.setExt10( preInvoiceDetail.getExt10() );
    invSellerPreInvoiceItemEntity.setExt11( preInvoiceDetail.getExt11() );
    invSellerPreInvoiceItemEntity.setExt12( preInvoiceDetail.getExt12() );
    invSellerPreInvoiceItemEntity.setExt13( preInvoiceDetail.getExt13() );
    invSellerPreInvoiceItemEntity.setExt14( preInvoiceDetail.getExt14() );
    invSellerPreInvoiceItemEntity.setExt15( preInvoiceDetail.getExt15() );
    invSellerPreInvoiceItemEntity.setExt16( preInvoiceDetail.getExt16() );
    invSellerPreInvoiceItemEntity.setExt17( preInvoiceDetail.getExt17() );
    invSellerPreInvoiceItemEntity.setExt18( preInvoiceDetail.getExt18() );
    invSellerPreInvoiceItemEntity.setExt19( preInvoiceDetail.getExt19() );
    invSellerPreInvoiceItemEntity.setExt20( preInvoiceDetail.getExt20() );
    // modifyMark and the salesbill line link are copied, so the stored pre-invoice line points at
    // the same source bill line as the detail.
    invSellerPreInvoiceItemEntity.setModifyMark( preInvoiceDetail.getModifyMark() );
    invSellerPreInvoiceItemEntity.setSalesbillItemId( preInvoiceDetail.getSalesbillItemId() );
    invSellerPreInvoiceItemEntity.setSalesbillItemNo( preInvoiceDetail.getSalesbillItemNo() );
    // rowNum is copied here and restored by the reverse helper, so the row number survives a round
    // trip.
    invSellerPreInvoiceItemEntity.setRowNum( preInvoiceDetail.getRowNum() );

    return invSellerPreInvoiceItemEntity;
  }

  /**
   * Maps stored pre-invoice lines back to details in input order.
   */
  @Override
  public List<PreInvoiceDetail> convertPreInvoiceDetail(List<InvSellerPreInvoiceItemEntity> invSellerPreInvoiceItemEntities) {
    // A null list gives null; an empty list gives an empty list.
    if ( invSellerPreInvoiceItemEntities == null ) {
      return null;
    }

    List<PreInvoiceDetail> list = new ArrayList<PreInvoiceDetail>( invSellerPreInvoiceItemEntities.size() );
    for ( InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : invSellerPreInvoiceItemEntities ) {
      // A null row becomes a null element. Otherwise the protected helper rebuilds the BigDecimal
      // tax rate from its stored text, which throws NumberFormatException if the text is not a
      // number.
      list.add( invSellerPreInvoiceItemEntityToPreInvoiceDetail( invSellerPreInvoiceItemEntity ) );
    }

    return list;
  }

  /**
   * Builds red-letter data from an existing invoice. The invoice's own number, code, type and draw
   * date become the origin fields of the red letter.
   */
  @Override
  public RedLetterData convertToRedData(InvSellerInvoiceEntity invoiceEntity) {
    // A null invoice row gives null.
    if ( invoiceEntity == null ) {
      return null;
    }

    RedLetterData redLetterData = new RedLetterData();

    // The row's invoiceNo, not its originInvoiceNo, goes into originInvoiceNo. The same shift
    // applies to the code and type just below.
    redLetterData.setOriginInvoiceNo( invoiceEntity.getInvoiceNo() );
    redLetterData.setOriginInvoiceCode( invoiceEntity.getInvoiceCode() );
    redLetterData.setOriginInvoiceType( invoiceEntity.getInvoiceType() );
    // The red notification number is the only field copied under its own name.
    redLetterData.setRedNotificationNo( invoiceEntity.getRedNotificationNo() );
    // The paper draw date is turned into text by DateUtil.toDateStr8 before it is stored as the
    // origin date.
    redLetterData.setOriginPaperDrawDate( DateUtil.toDateStr8( invoiceEntity.getPaperDrawDate() ) );

    return redLetterData;
  }

  /**
   * Makes a shallow copy of a query request: the copy gets new outer lists, so entries can be
   * added or removed on the copy without touching the original's lists.
   */
  @Override
  public SellerInvoiceQueryByConditionRequest copy(SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest) {
    // A null request gives null.
    if ( sellerInvoiceQueryByConditionRequest == null ) {
      return null;
    }

    SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest1 = new SellerInvoiceQueryByConditionRequest();

    // Paging, status, role, source and auth flag are copied as plain values.
    sellerInvoiceQueryByConditionRequest1.setPageNo( sellerInvoiceQueryByConditionRequest.getPageNo() );
    sellerInvoiceQueryByConditionRequest1.setPageSize( sellerInvoiceQueryByConditionRequest.getPageSize() );
    sellerInvoiceQueryByConditionRequest1.setStatus( sellerInvoiceQueryByConditionRequest.getStatus() );
    sellerInvoiceQueryByConditionRequest1.setUserRole( sellerInvoiceQueryByConditionRequest.getUserRole() );
    // The single sort object is shared between original and copy, not duplicated.
    sellerInvoiceQueryByConditionRequest1.setSort( sellerInvoiceQueryByConditionRequest.getSort() );
    // The create-time list is rebuilt as a new ArrayList holding the same elements, so adding or
    // removing entries on the copy leaves the original's list alone. A null list stays null on the
    // copy.
    List<Long> list = sellerInvoiceQueryByConditionRequest.getCreateTime();
    if ( list != null ) {
      sellerInvoiceQueryByConditionRequest1.setCreateTime( new ArrayList<Long>( list ) );
    }
    // The sort list gets the same treatment: a new list, but the Sort objects inside it are
    // shared.
    List<Sort> list1 = sellerInvoiceQueryByConditionRequest.getSortList();
    if ( list1 != null ) {
      sellerInvoiceQueryByConditionRequest1.setSortList( new ArrayList<Sort>( list1 ) );
    }
    // For groups only the outer list is new. Each inner List<RequestField> is the same object in
    // both requests, so editing an inner list through one request shows up in the other.
    List<List<RequestField>> list2 = sellerInvoiceQueryByConditionRequest.getGroups();
    if ( list2 != null ) {
      sellerInvoiceQueryByConditionRequest1.setGroups( new ArrayList<List<RequestField>>( list2 ) );
    }
    sellerInvoiceQueryByConditionRequest1.setRequestSource( sellerInvoiceQueryByConditionRequest.getRequestSource() );
    sellerInvoiceQueryByConditionRequest1.setQueryWithAuth( sellerInvoiceQueryByConditionRequest.getQueryWithAuth() );

    return sellerInvoiceQueryByConditionRequest1;
  }

  /**
   * Builds the delivery model from a stored main invoice row, then hands both to
   * afterConvertDelivery.
   */
  @Override
  public InvoiceInfo convertDelivery(InvSellerInvoiceEntity invoiceEntity) {
    // A null row gives null, and afterConvertDelivery is not called in that case.
    if ( invoiceEntity == null ) {
      return null;
    }

    InvoiceInfo invoiceInfo = new InvoiceInfo();

    // The red flag is written twice: into redStatus here and into redFlag further down, so both
    // fields start with the same value.
    invoiceInfo.setRedStatus( invoiceEntity.getRedFlag() );
    invoiceInfo.setId( invoiceEntity.getId() );
    invoiceInfo.setPreInvoiceId( invoiceEntity.getPreInvoiceId() );
    invoiceInfo.setBatchNo( invoiceEntity.getBatchNo() );
    invoiceInfo.setOutBatchNo( invoiceEntity.getOutBatchNo() );
    // The salesbill id is copied as stored, without the Long parsing the info mappers use.
    invoiceInfo.setSalesbillId( invoiceEntity.getSalesbillId() );
    invoiceInfo.setSalesbillNo( invoiceEntity.getSalesbillNo() );
    invoiceInfo.setInvoiceCode( invoiceEntity.getInvoiceCode() );
    invoiceInfo.setInvoiceNo( invoiceEntity.getInvoiceNo() );
    invoiceInfo.setSellerGroupId( invoiceEntity.getSellerGroupId() );
    invoiceInfo.setSellerTenantId( invoiceEntity.getSellerTenantId() );
    invoiceInfo.setSellerNo( invoiceEntity.getSellerNo() );
    invoiceInfo.setSellerId( invoiceEntity.getSellerId() );
    invoiceInfo.setSellerCode( invoiceEntity.getSellerCode() );
    invoiceInfo.setSellerName( invoiceEntity.getSellerName() );
    invoiceInfo.setSellerTaxNo( invoiceEntity.getSellerTaxNo() );
    invoiceInfo.setSellerTel( invoiceEntity.getSellerTel() );
    invoiceInfo.setSellerAddress( invoiceEntity.getSellerAddress() );
    invoiceInfo.setSellerBankName( invoiceEntity.getSellerBankName() );
    invoiceInfo.setSellerBankAccount( invoiceEntity.getSellerBankAccount() );
    invoiceInfo.setPurchaserName( invoiceEntity.getPurchaserName() );
    invoiceInfo.setPurchaserGroupId( invoiceEntity.getPurchaserGroupId() );
    invoiceInfo.setPurchaserTenantId( invoiceEntity.getPurchaserTenantId() );
    invoiceInfo.setPurchaserId( invoiceEntity.getPurchaserId() );
    invoiceInfo.setPurchaserNo( invoiceEntity.getPurchaserNo() );
    invoiceInfo.setPurchaserTaxNo( invoiceEntity.getPurchaserTaxNo() );
    invoiceInfo.setPurchaserTel( invoiceEntity.getPurchaserTel() );
    invoiceInfo.setPurchaserAddress( invoiceEntity.getPurchaserAddress() );
    invoiceInfo.setPurchaserBankName( invoiceEntity.getPurchaserBankName() );
    invoiceInfo.setPurchaserBankAccount( invoiceEntity.getPurchaserBankAccount() );
    invoiceInfo.setInvoiceColor( invoiceEntity.getInvoiceColor() );
    invoiceInfo.setInvoiceType( invoiceEntity.getInvoiceType() );
    invoiceInfo.setMachineCode( invoiceEntity.getMachineCode() );
    invoiceInfo.setCheckCode( invoiceEntity.getCheckCode() );
    invoiceInfo.setCashierName( invoiceEntity.getCashierName() );
    invoiceInfo.setCheckerName( invoiceEntity.getCheckerName() );
    invoiceInfo.setInvoicerName( invoiceEntity.getInvoicerName() );
    invoiceInfo.setRemark( invoiceEntity.getRemark() );
    invoiceInfo.setElectronicSignature( invoiceEntity.getElectronicSignature() );
    invoiceInfo.setInvoiceOrigin( invoiceEntity.getInvoiceOrigin() );
    invoiceInfo.setInvoiceFrom( invoiceEntity.getInvoiceFrom() );
    invoiceInfo.setSystemOrig( invoiceEntity.getSystemOrig() );
    invoiceInfo.setSystemOrigType( invoiceEntity.getSystemOrigType() );
    // The special-invoice flag becomes text, e.g. 1 becomes "1"; null skips the setter.
    if ( invoiceEntity.getSpecialInvoiceFlag() != null ) {
      invoiceInfo.setSpecialInvoiceFlag( String.valueOf( invoiceEntity.getSpecialInvoiceFlag() ) );
    }
    invoiceInfo.setBillType( invoiceEntity.getBillType() );
    invoiceInfo.setBusinessBillType( invoiceEntity.getBusinessBillType() );
    invoiceInfo.setAmountWithTax( invoiceEntity.getAmountWithTax() );
    invoiceInfo.setAmountWithoutTax( invoiceEntity.getAmountWithoutTax() );
    invoiceInfo.setTaxAmount( invoiceEntity.getTaxAmount() );
    invoiceInfo.setTaxRate( invoiceEntity.getTaxRate() );
    invoiceInfo.setOriginInvoiceNo( invoiceEntity.getOriginInvoiceNo() );
    invoiceInfo.setOriginInvoiceCode( invoiceEntity.getOriginInvoiceCode() );
    invoiceInfo.setCipherText( invoiceEntity.getCipherText() );
    invoiceInfo.setVirtualFlag( invoiceEntity.getVirtualFlag() );
    invoiceInfo.setAbandonFlag( invoiceEntity.getAbandonFlag() );
    invoiceInfo.setRedTime( invoiceEntity.getRedTime() );
    // The red user id becomes text here; the info mappers above do not carry redUserId.
    if ( invoiceEntity.getRedUserId() != null ) {
      invoiceInfo.setRedUserId( String.valueOf( invoiceEntity.getRedUserId() ) );
    }
    invoiceInfo.setRedUserName( invoiceEntity.getRedUserName() );
    invoiceInfo.setRedFlag( invoiceEntity.getRedFlag() );
    invoiceInfo.setRedNotificationNo( invoiceEntity.getRedNotificationNo() );
    invoiceInfo.setStatus( invoiceEntity.getStatus() );
    // The sale-list and print-content flags are boxed into Integers with Integer.valueOf. Print
    // content is not narrowed to a byte on this path, so 200 stays 200.
    invoiceInfo.setSaleListFileFlag( (invoiceEntity.getSaleListFileFlag() != null ? Integer.valueOf(invoiceEntity.getSaleListFileFlag()) : null) );
    invoiceInfo.setPrintContentFlag( (invoiceEntity.getPrintContentFlag() != null ? Integer.valueOf(invoiceEntity.getPrintContentFlag()) : null) );
    invoiceInfo.setPdfPath( invoiceEntity.getPdfPath() );
    invoiceInfo.setReceiveUserEmail( invoiceEntity.getReceiveUserEmail() );
    invoiceInfo.setMakeOutUnitName( invoiceEntity.getMakeOutUnitName() );
    invoiceInfo.setHandleStatus( invoiceEntity.getHandleStatus() );
    invoiceInfo.setHandleRemark( invoiceEntity.getHandleRemark() );
    invoiceInfo.setOutCheckStatus( invoiceEntity.getOutCheckStatus() );
    // outLockConfig is read from the entity here; sellerInfoToEntity and invoiceInfoToEntity do
    // not write it.
    invoiceInfo.setOutLockConfig( invoiceEntity.getOutLockConfig() );
    // The lock flag becomes text here, e.g. 1 becomes "1"; the info mappers keep its stored type.
    if ( invoiceEntity.getLockFlag() != null ) {
      invoiceInfo.setLockFlag( String.valueOf( invoiceEntity.getLockFlag() ) );
    }
    invoiceInfo.setIdentifyStatus( invoiceEntity.getIdentifyStatus() );
    invoiceInfo.setPrintStatus( invoiceEntity.getPrintStatus() );
    invoiceInfo.setRetreatStatus( invoiceEntity.getRetreatStatus() );
    invoiceInfo.setPaymentStatus( invoiceEntity.getPaymentStatus() );
    invoiceInfo.setMakeOutUnitCode( invoiceEntity.getMakeOutUnitCode() );
    invoiceInfo.setCreateUserName( invoiceEntity.getCreateUserName() );
    invoiceInfo.setCreateTime( invoiceEntity.getCreateTime() );
    if ( invoiceEntity.getCreateUserId() != null ) {
      invoiceInfo.setCreateUserId( String.valueOf( invoiceEntity.getCreateUserId() ) );
    }
    invoiceInfo.setUpdateTime( invoiceEntity.getUpdateTime() );
    invoiceInfo.setUpdateUserName( invoiceEntity.getUpdateUserName() );
    if ( invoiceEntity.getUpdateUserId() != null ) {
      invoiceInfo.setUpdateUserId( String.valueOf( invoiceEntity.getUpdateUserId() ) );
    }
    invoiceInfo.setDeposeUserName( invoiceEntity.getDeposeUserName() );
    invoiceInfo.setDeposeTime( invoiceEntity.getDeposeTime() );
    if ( invoiceEntity.getDeposeUserId() != null ) {
      invoiceInfo.setDeposeUserId( String.valueOf( invoiceEntity.getDeposeUserId() ) );
    }
    invoiceInfo.setSysOrgId( invoiceEntity.getSysOrgId() );
    invoiceInfo.setCustomerNo( invoiceEntity.getCustomerNo() );
    invoiceInfo.setInvoiceUrl( invoiceEntity.getInvoiceUrl() );
    invoiceInfo.setExt1( invoiceEntity.getExt1() );
    invoiceInfo.setExt2( invoiceEntity.getExt2() );
    invoiceInfo.setExt3( invoiceEntity.getExt3() );
    invoiceInfo.setExt4( invoiceEntity.getExt4() );
    invoiceInfo.setExt5( invoiceEntity.getExt5() );
    invoiceInfo.setExt6( invoiceEntity.getExt6() );
    invoiceInfo.setExt7( invoiceEntity.getExt7() );
    invoiceInfo.setExt8( invoiceEntity.getExt8() );
    invoiceInfo.setExt9( invoiceEntity.getExt9() );
    invoiceInfo.setExt10( invoiceEntity.getExt10() );
    invoiceInfo.setExt11( invoiceEntity.getExt11() );
    invoiceInfo.setExt12( invoiceEntity.getExt12() );
    invoiceInfo.setExt13( invoiceEntity.getExt13() );
    invoiceInfo.setExt14( invoiceEntity.getExt14() );
    invoiceInfo.setExt15( invoiceEntity.getExt15() );
    invoiceInfo.setExt16( invoiceEntity.getExt16() );
    invoiceInfo.setExt17( invoiceEntity.getExt17() );
    invoiceInfo.setExt18( invoiceEntity.getExt18() );
    invoiceInfo.setExt19( invoiceEntity.getExt19() );
    invoiceInfo.setExt20( invoiceEntity.getExt20() );
    invoiceInfo.setExt21( invoiceEntity.getExt21() );
    invoiceInfo.setExt22( invoiceEntity.getExt22() );
    invoiceInfo.setExt23( invoiceEntity.getExt23() );
    invoiceInfo.setExt24( invoiceEntity.getExt24() );
    invoiceInfo.setExt25( invoiceEntity.getExt25() );
    // diskNo and, further down, makingReason are read from the entity only in this mapping.
    invoiceInfo.setDiskNo( invoiceEntity.getDiskNo() );
    invoiceInfo.setVeriStatus( invoiceEntity.getVeriStatus() );
    invoiceInfo.setOfdPath( invoiceEntity.getOfdPath() );
    invoiceInfo.setSellerBankInfo( invoiceEntity.getSellerBankInfo() );
    invoiceInfo.setSellerAddrTel( invoiceEntity.getSellerAddrTel() );
    invoiceInfo.setPurchaserBankInfo( invoiceEntity.getPurchaserBankInfo() );
    invoiceInfo.setPurchaserAddrTel( invoiceEntity.getPurchaserAddrTel() );
    invoiceInfo.setMakingReason( invoiceEntity.getMakingReason() );
    invoiceInfo.setReceiveUserTel( invoiceEntity.getReceiveUserTel() );
    invoiceInfo.setInvoiceKind( invoiceEntity.getInvoiceKind() );
    invoiceInfo.setTaxInvoiceSource( invoiceEntity.getTaxInvoiceSource() );
    invoiceInfo.setAllElectricInvoiceNo( invoiceEntity.getAllElectricInvoiceNo() );
    invoiceInfo.setXmlUrl( invoiceEntity.getXmlUrl() );
    invoiceInfo.setChannel( invoiceEntity.getChannel() );

    // afterConvertDelivery runs after every direct copy, so anything it sets on the delivery model
    // replaces the values written above.
    afterConvertDelivery( invoiceInfo, invoiceEntity );

    return invoiceInfo;
  }

    /**
     * The only field. Its convert method is used by convertItem and convertItemVo, and its
     * bigDecimalFormatAmount method by convertBackFillRelation. It is final and assigned once by
     * the constructor.
     */
    private final BigDecimalMapper bigDecimalMapper;

    /**
     * Spring supplies the BigDecimalMapper through this constructor. Declaring it removes the
     * default no-argument constructor, so an instance is always created with a BigDecimalMapper
     * argument.
     */
    @Autowired
    public InvoiceMapperImpl(BigDecimalMapper bigDecimalMapper) {
        this.bigDecimalMapper = bigDecimalMapper;
    }

    /**
     * Builds a main invoice row from a listener payload. Most fields copy directly; channel is
     * turned into text and the sale-list flag is narrowed to a byte.
     */
    @Override
    public InvSellerInvoiceEntity invoiceMainVoToEntity(InvSellerInvoiceVo invSellerInvoiceVo) {
        // A null payload gives null.
        if ( invSellerInvoiceVo == null ) {
            return null;
        }

        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();

        // Setters here run in alphabetical order by field name. Each field is set once, so the
        // order has no effect on the result.
        invSellerInvoiceEntity.setId( invSellerInvoiceVo.getId() );
        invSellerInvoiceEntity.setAbandonFlag( invSellerInvoiceVo.getAbandonFlag() );
        invSellerInvoiceEntity.setAllElectricInvoiceNo( invSellerInvoiceVo.getAllElectricInvoiceNo() );
        invSellerInvoiceEntity.setAmountWithTax( invSellerInvoiceVo.getAmountWithTax() );
        invSellerInvoiceEntity.setAmountWithoutTax( invSellerInvoiceVo.getAmountWithoutTax() );
        invSellerInvoiceEntity.setAssociateStatus( invSellerInvoiceVo.getAssociateStatus() );
        invSellerInvoiceEntity.setBatchNo( invSellerInvoiceVo.getBatchNo() );
        invSellerInvoiceEntity.setBillType( invSellerInvoiceVo.getBillType() );
        invSellerInvoiceEntity.setBusinessBillType( invSellerInvoiceVo.getBusinessBillType() );
        invSellerInvoiceEntity.setCashierName( invSellerInvoiceVo.getCashierName() );
        // Channel becomes text through String.valueOf, e.g. 3 becomes "3". The guard keeps a null
        // channel null instead of producing the text "null".
        if ( invSellerInvoiceVo.getChannel() != null ) {
            invSellerInvoiceEntity.setChannel( String.valueOf( invSellerInvoiceVo.getChannel() ) );
        }
        invSellerInvoiceEntity.setCheckCode( invSellerInvoiceVo.getCheckCode() );
        invSellerInvoiceEntity.setCheckerName( invSellerInvoiceVo.getCheckerName() );
        invSellerInvoiceEntity.setCipherText( invSellerInvoiceVo.getCipherText() );
        invSellerInvoiceEntity.setCipherTextTwoCode( invSellerInvoiceVo.getCipherTextTwoCode() );
        invSellerInvoiceEntity.setCreateTime( invSellerInvoiceVo.getCreateTime() );
        // User ids and times are copied without conversion here, so the payload already holds them
        // in the entity's types.
        invSellerInvoiceEntity.setCreateUserId( invSellerInvoiceVo.getCreateUserId() );
        invSellerInvoiceEntity.setCreateUserName( invSellerInvoiceVo.getCreateUserName() );
        invSellerInvoiceEntity.setCustomerNo( invSellerInvoiceVo.getCustomerNo() );
        invSellerInvoiceEntity.setDeposeTime( invSellerInvoiceVo.getDeposeTime() );
        invSellerInvoiceEntity.setDeposeUserId( invSellerInvoiceVo.getDeposeUserId() );
        invSellerInvoiceEntity.setDeposeUserName( invSellerInvoiceVo.getDeposeUserName() );
        invSellerInvoiceEntity.setDeviceUn( invSellerInvoiceVo.getDeviceUn() );
        invSellerInvoiceEntity.setElectronicSignature( invSellerInvoiceVo.getElectronicSignature() );
        // Extension slots appear in text order (ext1, ext10 to ext19, ext2, ext20 to ext25, then
        // ext3 to ext9); all 25 are still copied exactly once.
        invSellerInvoiceEntity.setExt1( invSellerInvoiceVo.getExt1() );
        invSellerInvoiceEntity.setExt10( invSellerInvoiceVo.getExt10() );
        invSellerInvoiceEntity.setExt11( invSellerInvoiceVo.getExt11() );
        invSellerInvoiceEntity.setExt12( invSellerInvoiceVo.getExt12() );
        invSellerInvoiceEntity.setExt13( invSellerInvoiceVo.getExt13() );
        invSellerInvoiceEntity.setExt14( invSellerInvoiceVo.getExt14() );
        invSellerInvoiceEntity.setExt15( invSellerInvoiceVo.getExt15() );
        invSellerInvoiceEntity.setExt16( invSellerInvoiceVo.getExt16() );
        invSellerInvoiceEntity.setExt17( invSellerInvoiceVo.getExt17() );
        invSellerInvoiceEntity.setExt18( invSellerInvoiceVo.getExt18() );
        invSellerInvoiceEntity.setExt19( invSellerInvoiceVo.getExt19() );
        invSellerInvoiceEntity.setExt2( invSellerInvoiceVo.getExt2() );
        invSellerInvoiceEntity.setExt20( invSellerInvoiceVo.getExt20() );
        invSellerInvoiceEntity.setExt21( invSellerInvoiceVo.getExt21() );
        invSellerInvoiceEntity.setExt22( invSellerInvoiceVo.getExt22() );
        invSellerInvoiceEntity.setExt23( invSellerInvoiceVo.getExt23() );
        invSellerInvoiceEntity.setExt24( invSellerInvoiceVo.getExt24() );
        invSellerInvoiceEntity.setExt25( invSellerInvoiceVo.getExt25() );
        invSellerInvoiceEntity.setExt3( invSellerInvoiceVo.getExt3() );
        invSellerInvoiceEntity.setExt4( invSellerInvoiceVo.getExt4() );
        invSellerInvoiceEntity.setExt5( invSellerInvoiceVo.getExt5() );
        invSellerInvoiceEntity.setExt6( invSellerInvoiceVo.getExt6() );
        invSellerInvoiceEntity.setExt7( invSellerInvoiceVo.getExt7() );
        invSellerInvoiceEntity.setExt8( invSellerInvoiceVo.getExt8() );
        invSellerInvoiceEntity.setExt9( invSellerInvoiceVo.getExt9() );
        invSellerInvoiceEntity.setHandleRemark( invSellerInvoiceVo.getHandleRemark() );
        invSellerInvoiceEntity.setHandleStatus( invSellerInvoiceVo.getHandleStatus() );
        invSellerInvoiceEntity.setIdentifyStatus( invSellerInvoiceVo.getIdentifyStatus() );
        invSellerInvoiceEntity.setImageUploadStatus( invSellerInvoiceVo.getImageUploadStatus() );
        invSellerInvoiceEntity.setInvoiceCode( invSellerInvoiceVo.getInvoiceCode() );
        invSellerInvoiceEntity.setInvoiceColor( invSellerInvoiceVo.getInvoiceColor() );
        invSellerInvoiceEntity.setInvoiceKind( invSellerInvoiceVo.getInvoiceKind() );
        invSellerInvoiceEntity.setInvoiceNo( invSellerInvoiceVo.getInvoiceNo() );
        invSellerInvoiceEntity.setInvoiceOrigin( invSellerInvoiceVo.getInvoiceOrigin() );
        invSellerInvoiceEntity.setInvoiceType( invSellerInvoiceVo.getInvoiceType() );
        invSellerInvoiceEntity.setInvoiceUrl( invSellerInvoiceVo.getInvoiceUrl() );
        invSellerInvoiceEntity.setInvoicerName( invSellerInvoiceVo.getInvoicerName() );
        invSellerInvoiceEntity.setLockFlag( invSellerInvoiceVo.getLockFlag() );
        invSellerInvoiceEntity.setMachineCode( invSellerInvoiceVo.getMachineCode() );
        invSellerInvoiceEntity.setMakeOutUnitCode( invSellerInvoiceVo.getMakeOutUnitCode() );
        invSellerInvoiceEntity.setMakeOutUnitName( invSellerInvoiceVo.getMakeOutUnitName() );
        invSellerInvoiceEntity.setOriginInvoiceCode( invSellerInvoiceVo.getOriginInvoiceCode() );
        invSellerInvoiceEntity.setOriginInvoiceNo( invSellerInvoiceVo.getOriginInvoiceNo() );
        invSellerInvoiceEntity.setOutBatchNo( invSellerInvoiceVo.getOutBatchNo() );
        invSellerInvoiceEntity.setOutCheckStatus( invSellerInvoiceVo.getOutCheckStatus() );
        // outLockConfig and, further down, redUserId are copied from the payload;
        // sellerInfoToEntity sets neither.
        invSellerInvoiceEntity.setOutLockConfig( invSellerInvoiceVo.getOutLockConfig() );
        invSellerInvoiceEntity.setPaperDrawDate( invSellerInvoiceVo.getPaperDrawDate() );
        invSellerInvoiceEntity.setPaymentStatus( invSellerInvoiceVo.getPaymentStatus() );
        invSellerInvoiceEntity.setPdfPath( invSellerInvoiceVo.getPdfPath() );
        invSellerInvoiceEntity.setPreInvoiceId( invSellerInvoiceVo.getPreInvoiceId() );
        // The print-content flag is copied only when present, so a null payload value leaves the
        // entity's own starting value in place.
        if ( invSellerInvoiceVo.getPrintContentFlag() != null ) {
            invSellerInvoiceEntity.setPrintContentFlag( invSellerInvoiceVo.getPrintContentFlag() );
        }
        invSellerInvoiceEntity.setPrintStatus( invSellerInvoiceVo.getPrintStatus() );
        invSellerInvoiceEntity.setPurchaserAddrTel( invSellerInvoiceVo.getPurchaserAddrTel() );
        invSellerInvoiceEntity.setPurchaserAddress( invSellerInvoiceVo.getPurchaserAddress() );
        invSellerInvoiceEntity.setPurchaserBankAccount( invSellerInvoiceVo.getPurchaserBankAccount() );
        invSellerInvoiceEntity.setPurchaserBankInfo( invSellerInvoiceVo.getPurchaserBankInfo() );
        invSellerInvoiceEntity.setPurchaserBankName( invSellerInvoiceVo.getPurchaserBankName() );
        invSellerInvoiceEntity.setPurchaserGroupId( invSellerInvoiceVo.getPurchaserGroupId() );
        invSellerInvoiceEntity.setPurchaserId( invSellerInvoiceVo.getPurchaserId() );
        invSellerInvoiceEntity.setPurchaserName( invSellerInvoiceVo.getPurchaserName() );
        invSellerInvoiceEntity.setPurchaserNo( invSellerInvoiceVo.getPurchaserNo() );
        invSellerInvoiceEntity.setPurchaserTaxNo( invSellerInvoiceVo.getPurchaserTaxNo() );
        invSellerInvoiceEntity.setPurchaserTel( invSellerInvoiceVo.getPurchaserTel() );
        invSellerInvoiceEntity.setPurchaserTenantId( invSellerInvoiceVo.getPurchaserTenantId() );
        invSellerInvoiceEntity.setReceiptStatus( invSellerInvoiceVo.getReceiptStatus() );
        invSellerInvoiceEntity.setReceiveUserEmail( invSellerInvoiceVo.getReceiveUserEmail() );
        invSellerInvoiceEntity.setRedFlag( invSellerInvoiceVo.getRedFlag() );
        invSellerInvoiceEntity.setRedNotificationNo( invSellerInvoiceVo.getRedNotificationNo() );
        invSellerInvoiceEntity.setRedTime( invSellerInvoiceVo.getRedTime() );
        invSellerInvoiceEntity.setRedUserId( invSellerInvoiceVo.getRedUserId() );
        invSellerInvoiceEntity.setRedUserName( invSellerInvoiceVo.getRedUserName() );
        invSellerInvoiceEntity.setRemark( invSellerInvoiceVo.getRemark() );
        invSellerInvoiceEntity.setRetreatStatus( invSellerInvoiceVo.getRetreatStatus() );
        // byteValue narrows the payload's numeric sale-list flag to a byte. Values in -128..127
        // are kept; larger ones wrap, e.g. 300 becomes 44.
        if ( invSellerInvoiceVo.getSaleListFileFlag() != null ) {
            invSellerInvoiceEntity.setSaleListFileFlag( invSellerInvoiceVo.getSaleListFileFlag().byteValue() );
        }
        invSellerInvoiceEntity.setSalesbillId( invSellerInvoiceVo.getSalesbillId() );
        invSellerInvoiceEntity.setSalesbillNo( invSellerInvoiceVo.getSalesbillNo() );
        invSellerInvoiceEntity.setSellerAddrTel( invSellerInvoiceVo.getSellerAddrTel() );
        invSellerInvoiceEntity.setSellerAddress( invSellerInvoiceVo.getSellerAddress() );
        invSellerInvoiceEntity.setSellerBankAccount( invSellerInvoiceVo.getSellerBankAccount() );
        invSellerInvoiceEntity.setSellerBankInfo( invSellerInvoiceVo.getSellerBankInfo() );
        invSellerInvoiceEntity.setSellerBankName( invSellerInvoiceVo.getSellerBankName() );
        invSellerInvoiceEntity.setSellerCode( invSellerInvoiceVo.getSellerCode() );
        invSellerInvoiceEntity.setSellerGroupId( invSellerInvoiceVo.getSellerGroupId() );
        invSellerInvoiceEntity.setSellerId( invSellerInvoiceVo.getSellerId() );
        invSellerInvoiceEntity.setSellerName( invSellerInvoiceVo.getSellerName() );
        invSellerInvoiceEntity.setSellerNo( invSellerInvoiceVo.getSellerNo() );
        invSellerInvoiceEntity.setSellerTaxNo( invSellerInvoiceVo.getSellerTaxNo() );
        invSellerInvoiceEntity.setSellerTel( invSellerInvoiceVo.getSellerTel() );
        invSellerInvoiceEntity.setSellerTenantId( invSellerInvoiceVo.getSellerTenantId() );
        // The special-invoice flag and the red flag go across unconverted, unlike the info-based
        // mappers that parse them from text.
        invSellerInvoiceEntity.setSpecialInvoiceFlag( invSellerInvoiceVo.getSpecialInvoiceFlag() );
        invSellerInvoiceEntity.setStatus( invSellerInvoiceVo.getStatus() );
        invSellerInvoiceEntity.setSysOrgId( invSellerInvoiceVo.getSysOrgId() );
        invSellerInvoiceEntity.setSystemOrig( invSellerInvoiceVo.getSystemOrig() );
        invSellerInvoiceEntity.setTaxAmount( invSellerInvoiceVo.getTaxAmount() );
        invSellerInvoiceEntity.setTaxInvoiceSource( invSellerInvoiceVo.getTaxInvoiceSource() );
        invSellerInvoiceEntity.setTaxRate( invSellerInvoiceVo.getTaxRate() );
        // terminalType is copied without the intValue narrowing used by sellerInfoToEntity.
        invSellerInvoiceEntity.setTerminalType( invSellerInvoiceVo.getTerminalType() );
        invSellerInvoiceEntity.setTerminalUn( invSellerInvoiceVo.getTerminalUn() );
        invSellerInvoiceEntity.setUpdateTime( invSellerInvoiceVo.getUpdateTime() );
        invSellerInvoiceEntity.setUpdateUserId( invSellerInvoiceVo.getUpdateUserId() );
        invSellerInvoiceEntity.setUpdateUserName( invSellerInvoiceVo.getUpdateUserName() );
        invSellerInvoiceEntity.setVirtualFlag( invSellerInvoiceVo.getVirtualFlag() );
        // xmlUrl is the last field. This path sets no addressee, agency, approve or scan status
        // fields.
        invSellerInvoiceEntity.setXmlUrl( invSellerInvoiceVo.getXmlUrl() );

        return invSellerInvoiceEntity;
    }

    /**
     * Builds a main invoice row from a client info for saving. It forces the seller group to
     * groupId and the update time to the current time, and parses text flags and ids back into
     * numbers. This is the reverse of invoiceEntityToInfo.
     */
    @Override
    public InvSellerInvoiceEntity sellerInfoToEntity(SellerInvoiceInfo invoiceInfo, Long groupId) {
        // Null comes back only when both arguments are null. With a null info, the row still gets
        // the group id and the current update time, and nothing else.
        if ( invoiceInfo == null && groupId == null ) {
            return null;
        }

        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();

        if ( invoiceInfo != null ) {
            // Setters run alphabetically; each field is set once, so the order has no effect on
            // the result.
            invSellerInvoiceEntity.setId( invoiceInfo.getId() );
            invSellerInvoiceEntity.setAbandonFlag( invoiceInfo.getAbandonFlag() );
            invSellerInvoiceEntity.setAddressee( invoiceInfo.getAddressee() );
            invSellerInvoiceEntity.setAddresseeCity( invoiceInfo.getAddresseeCity() );
            invSellerInvoiceEntity.setAddresseeComp( invoiceInfo.getAddresseeComp() );
            invSellerInvoiceEntity.setAddresseeCounty( invoiceInfo.getAddresseeCounty() );
            invSellerInvoiceEntity.setAddresseePost( invoiceInfo.getAddresseePost() );
            invSellerInvoiceEntity.setAddresseeProvince( invoiceInfo.getAddresseeProvince() );
            invSellerInvoiceEntity.setAddresseeTel( invoiceInfo.getAddresseeTel() );
            invSellerInvoiceEntity.setAgencyName( invoiceInfo.getAgencyName() );
            invSellerInvoiceEntity.setAgencyTaxNo( invoiceInfo.getAgencyTaxNo() );
            invSellerInvoiceEntity.setAllElectricInvoiceNo( invoiceInfo.getAllElectricInvoiceNo() );
            invSellerInvoiceEntity.setAmountWithTax( invoiceInfo.getAmountWithTax() );
            invSellerInvoiceEntity.setAmountWithoutTax( invoiceInfo.getAmountWithoutTax() );
            invSellerInvoiceEntity.setApproveStatus( invoiceInfo.getApproveStatus() );
            invSellerInvoiceEntity.setAssociateStatus( invoiceInfo.getAssociateStatus() );
            invSellerInvoiceEntity.setAuditType( invoiceInfo.getAuditType() );
            invSellerInvoiceEntity.setBatchNo( invoiceInfo.getBatchNo() );
            invSellerInvoiceEntity.setBillType( invoiceInfo.getBillType() );
            invSellerInvoiceEntity.setBusinessBillType( invoiceInfo.getBusinessBillType() );
            invSellerInvoiceEntity.setCashierName( invoiceInfo.getCashierName() );
            invSellerInvoiceEntity.setChannel( invoiceInfo.getChannel() );
            invSellerInvoiceEntity.setCheckCode( invoiceInfo.getCheckCode() );
            invSellerInvoiceEntity.setCheckerName( invoiceInfo.getCheckerName() );
            invSellerInvoiceEntity.setCipherText( invoiceInfo.getCipherText() );
            invSellerInvoiceEntity.setCipherTextTwoCode( invoiceInfo.getCipherTextTwoCode() );
            invSellerInvoiceEntity.setCooperateFlag( invoiceInfo.getCooperateFlag() );
            invSellerInvoiceEntity.setCreateTime( invoiceInfo.getCreateTime() );
            // Text user ids are parsed with Long.parseLong, e.g. "10001" becomes 10001L. Text that
            // is not a whole number throws NumberFormatException and no row is returned.
            if ( invoiceInfo.getCreateUserId() != null ) {
                invSellerInvoiceEntity.setCreateUserId( Long.parseLong( invoiceInfo.getCreateUserId() ) );
            }
            invSellerInvoiceEntity.setCreateUserName( invoiceInfo.getCreateUserName() );
            invSellerInvoiceEntity.setCustomerNo( invoiceInfo.getCustomerNo() );
            invSellerInvoiceEntity.setDeposeTime( invoiceInfo.getDeposeTime() );
            if ( invoiceInfo.getDeposeUserId() != null ) {
                invSellerInvoiceEntity.setDeposeUserId( Long.parseLong( invoiceInfo.getDeposeUserId() ) );
            }
            invSellerInvoiceEntity.setDeposeUserName( invoiceInfo.getDeposeUserName() );
            invSellerInvoiceEntity.setDeviceUn( invoiceInfo.getDeviceUn() );
            invSellerInvoiceEntity.setDirection( invoiceInfo.getDirection() );
            invSellerInvoiceEntity.setElectronicSignature( invoiceInfo.getElectronicSignature() );
            invSellerInvoiceEntity.setExt1( invoiceInfo.getExt1() );
            invSellerInvoiceEntity.setExt10( invoiceInfo.getExt10() );
            invSellerInvoiceEntity.setExt11( invoiceInfo.getExt11() );
            invSellerInvoiceEntity.setExt12( invoiceInfo.getExt12() );
            invSellerInvoiceEntity.setExt13( invoiceInfo.getExt13() );
            invSellerInvoiceEntity.setExt14( invoiceInfo.getExt14() );
            invSellerInvoiceEntity.setExt15( invoiceInfo.getExt15() );
            invSellerInvoiceEntity.setExt16( invoiceInfo.getExt16() );
            invSellerInvoiceEntity.setExt17( invoiceInfo.getExt17() );
            invSellerInvoiceEntity.setExt18( invoiceInfo.getExt18() );
            invSellerInvoiceEntity.setExt19( invoiceInfo.getExt19() );
            invSellerInvoiceEntity.setExt2( invoiceInfo.getExt2() );
            invSellerInvoiceEntity.setExt20( invoiceInfo.getExt20() );
            invSellerInvoiceEntity.setExt21( invoiceInfo.getExt21() );
            invSellerInvoiceEntity.setExt22( invoiceInfo.getExt22() );
            invSellerInvoiceEntity.setExt23( invoiceInfo.getExt23() );
            invSellerInvoiceEntity.setExt24( invoiceInfo.getExt24() );
            invSellerInvoiceEntity.setExt25( invoiceInfo.getExt25() );
            invSellerInvoiceEntity.setExt3( invoiceInfo.getExt3() );
            invSellerInvoiceEntity.setExt4( invoiceInfo.getExt4() );
            invSellerInvoiceEntity.setExt5( invoiceInfo.getExt5() );
            invSellerInvoiceEntity.setExt6( invoiceInfo.getExt6() );
            invSellerInvoiceEntity.setExt7( invoiceInfo.getExt7() );
            invSellerInvoiceEntity.setExt8( invoiceInfo.getExt8() );
            invSellerInvoiceEntity.setExt9( invoiceInfo.getExt9() );
            invSellerInvoiceEntity.setHandleRemark( invoiceInfo.getHandleRemark() );
            invSellerInvoiceEntity.setHandleStatus( invoiceInfo.getHandleStatus() );
            invSellerInvoiceEntity.setIdentifyStatus( invoiceInfo.getIdentifyStatus() );
            invSellerInvoiceEntity.setImageUploadStatus( invoiceInfo.getImageUploadStatus() );
            invSellerInvoiceEntity.setInvoiceCode( invoiceInfo.getInvoiceCode() );
            invSellerInvoiceEntity.setInvoiceColor( invoiceInfo.getInvoiceColor() );
            invSellerInvoiceEntity.setInvoiceFrom( invoiceInfo.getInvoiceFrom() );
            invSellerInvoiceEntity.setInvoiceKind( invoiceInfo.getInvoiceKind() );
            invSellerInvoiceEntity.setInvoiceNo( invoiceInfo.getInvoiceNo() );
            invSellerInvoiceEntity.setInvoiceOrigin( invoiceInfo.getInvoiceOrigin() );
            invSellerInvoiceEntity.setInvoiceType( invoiceInfo.getInvoiceType() );
            invSellerInvoiceEntity.setInvoiceUrl( invoiceInfo.getInvoiceUrl() );
            invSellerInvoiceEntity.setInvoicerName( invoiceInfo.getInvoicerName() );
            invSellerInvoiceEntity.setIsAgency( invoiceInfo.getIsAgency() );
            invSellerInvoiceEntity.setLockFlag( invoiceInfo.getLockFlag() );
            invSellerInvoiceEntity.setLogisticRemark( invoiceInfo.getLogisticRemark() );
            invSellerInvoiceEntity.setMachineCode( invoiceInfo.getMachineCode() );
            invSellerInvoiceEntity.setMakeOutUnitCode( invoiceInfo.getMakeOutUnitCode() );
            invSellerInvoiceEntity.setMakeOutUnitName( invoiceInfo.getMakeOutUnitName() );
            invSellerInvoiceEntity.setMakeType( invoiceInfo.getMakeType() );
            // Matched-status text is parsed back to an int, undoing the String.valueOf in
            // invoiceEntityToInfo, e.g. "2" becomes 2.
            if ( invoiceInfo.getMatchedStatus() != null ) {
                invSellerInvoiceEntity.setMatchedStatus( Integer.parseInt( invoiceInfo.getMatchedStatus() ) );
            }
            invSellerInvoiceEntity.setOfdPath( invoiceInfo.getOfdPath() );
            invSellerInvoiceEntity.setOriginInvoiceCode( invoiceInfo.getOriginInvoiceCode() );
            invSellerInvoiceEntity.setOriginInvoiceNo( invoiceInfo.getOriginInvoiceNo() );
            invSellerInvoiceEntity.setOriginInvoiceType( invoiceInfo.getOriginInvoiceType() );
            invSellerInvoiceEntity.setOriginPaperDrawDate( invoiceInfo.getOriginPaperDrawDate() );
            invSellerInvoiceEntity.setOriginType( invoiceInfo.getOriginType() );
            invSellerInvoiceEntity.setOutBatchNo( invoiceInfo.getOutBatchNo() );
            invSellerInvoiceEntity.setOutCheckStatus( invoiceInfo.getOutCheckStatus() );
            invSellerInvoiceEntity.setPaperDrawDate( invoiceInfo.getPaperDrawDate() );
            invSellerInvoiceEntity.setPaymentStatus( invoiceInfo.getPaymentStatus() );
            invSellerInvoiceEntity.setPdfPath( invoiceInfo.getPdfPath() );
            invSellerInvoiceEntity.setPreInvoiceId( invoiceInfo.getPreInvoiceId() );
            // The info's byte print-content flag is widened back with Integer.valueOf. Only values
            // that started in -128..127 come back equal to the stored value; e.g. a stored 200,
            // read earlier as -56, is saved as -56.
            invSellerInvoiceEntity.setPrintContentFlag( (invoiceInfo.getPrintContentFlag() != null ? Integer.valueOf(invoiceInfo.getPrintContentFlag()) : null) );
            invSellerInvoiceEntity.setPrintStatus( invoiceInfo.getPrintStatus() );
            invSellerInvoiceEntity.setPurchaserAddrTel( invoiceInfo.getPurchaserAddrTel() );
            invSellerInvoiceEntity.setPurchaserAddress( invoiceInfo.getPurchaserAddress() );
            invSellerInvoiceEntity.setPurchaserBankAccount( invoiceInfo.getPurchaserBankAccount() );
            invSellerInvoiceEntity.setPurchaserBankInfo( invoiceInfo.getPurchaserBankInfo() );
            invSellerInvoiceEntity.setPurchaserBankName( invoiceInfo.getPurchaserBankName() );
            invSellerInvoiceEntity.setPurchaserEPayId( invoiceInfo.getPurchaserEPayId() );
            invSellerInvoiceEntity.setPurchaserGroupId( invoiceInfo.getPurchaserGroupId() );
            invSellerInvoiceEntity.setPurchaserId( invoiceInfo.getPurchaserId() );
            invSellerInvoiceEntity.setPurchaserName( invoiceInfo.getPurchaserName() );
            invSellerInvoiceEntity.setPurchaserNo( invoiceInfo.getPurchaserNo() );
            invSellerInvoiceEntity.setPurchaserTaxNo( invoiceInfo.getPurchaserTaxNo() );
            invSellerInvoiceEntity.setPurchaserTel( invoiceInfo.getPurchaserTel() );
            invSellerInvoiceEntity.setPurchaserTenantId( invoiceInfo.getPurchaserTenantId() );
            invSellerInvoiceEntity.setPurchaserType( invoiceInfo.getPurchaserType() );
            invSellerInvoiceEntity.setReceiptStatus( invoiceInfo.getReceiptStatus() );
            invSellerInvoiceEntity.setReceiveUserEmail( invoiceInfo.getReceiveUserEmail() );
            invSellerInvoiceEntity.setReceiveUserTel( invoiceInfo.getReceiveUserTel() );
            // The red flag text is parsed with Integer.parseInt, so non-numeric text throws
            // NumberFormatException.
            if ( invoiceInfo.getRedFlag() != null ) {
                invSellerInvoiceEntity.setRedFlag( Integer.parseInt( invoiceInfo.getRedFlag() ) );
            }
            invSellerInvoiceEntity.setRedNotificationNo( invoiceInfo.getRedNotificationNo() );
            invSellerInvoiceEntity.setRedTime( invoiceInfo.getRedTime() );
            invSellerInvoiceEntity.setRedUserName( invoiceInfo.getRedUserName() );
            invSellerInvoiceEntity.setRemark( invoiceInfo.getRemark() );
            invSellerInvoiceEntity.setRetreatStatus( invoiceInfo.getRetreatStatus() );
            // byteValue narrows the info's sale-list flag back to a byte for the row; values in
            // -128..127 keep their value.
            if ( invoiceInfo.getSaleListFileFlag() != null ) {
                invSellerInvoiceEntity.setSaleListFileFlag( invoiceInfo.getSaleListFileFlag().byteValue() );
            }
            // The numeric salesbill id becomes text, e.g. 123L becomes "123", the form
            // invoiceEntityToInfo parses back with Long.valueOf.
            if ( invoiceInfo.getSalesbillId() != null ) {
                invSellerInvoiceEntity.setSalesbillId( String.valueOf( invoiceInfo.getSalesbillId() ) );
            }
            invSellerInvoiceEntity.setSalesbillNo( invoiceInfo.getSalesbillNo() );
            invSellerInvoiceEntity.setScanStatus( invoiceInfo.getScanStatus() );
            invSellerInvoiceEntity.setSellerAddrTel( invoiceInfo.getSellerAddrTel() );
            invSellerInvoiceEntity.setSellerAddress( invoiceInfo.getSellerAddress() );
            invSellerInvoiceEntity.setSellerBankAccount( invoiceInfo.getSellerBankAccount() );
            invSellerInvoiceEntity.setSellerBankInfo( invoiceInfo.getSellerBankInfo() );
            invSellerInvoiceEntity.setSellerBankName( invoiceInfo.getSellerBankName() );
            invSellerInvoiceEntity.setSellerCode( invoiceInfo.getSellerCode() );
            invSellerInvoiceEntity.setSellerId( invoiceInfo.getSellerId() );
            invSellerInvoiceEntity.setSellerName( invoiceInfo.getSellerName() );
            invSellerInvoiceEntity.setSellerNo( invoiceInfo.getSellerNo() );
            invSellerInvoiceEntity.setSellerTaxNo( invoiceInfo.getSellerTaxNo() );
            invSellerInvoiceEntity.setSellerTel( invoiceInfo.getSellerTel() );
            invSellerInvoiceEntity.setSellerTenantId( invoiceInfo.getSellerTenantId() );
            // The special-invoice flag text is parsed back to a number the same way as the red
            // flag.
            if ( invoiceInfo.getSpecialInvoiceFlag() != null ) {
                invSellerInvoiceEntity.setSpecialInvoiceFlag( Integer.parseInt( invoiceInfo.getSpecialInvoiceFlag() ) );
            }
            invSellerInvoiceEntity.setStatus( invoiceInfo.getStatus() );
            invSellerInvoiceEntity.setSysOrgId( invoiceInfo.getSysOrgId() );
            invSellerInvoiceEntity.setSystemOrig( invoiceInfo.getSystemOrig() );
            invSellerInvoiceEntity.setSystemOrigType( invoiceInfo.getSystemOrigType() );
            invSellerInvoiceEntity.setTaxAmount( invoiceInfo.getTaxAmount() );
            invSellerInvoiceEntity.setTaxInvoiceSource( invoiceInfo.getTaxInvoiceSource() );
            invSellerInvoiceEntity.setTaxRate( invoiceInfo.getTaxRate() );
            // intValue narrows the info's long terminal type. Values inside the int range are
            // kept; larger ones lose their high bits, e.g. 4294967297L becomes 1.
            if ( invoiceInfo.getTerminalType() != null ) {
                invSellerInvoiceEntity.setTerminalType( invoiceInfo.getTerminalType().intValue() );
            }
            invSellerInvoiceEntity.setTerminalUn( invoiceInfo.getTerminalUn() );
            // The update user id text is parsed with Long.parseLong; the create and depose ids
            // above follow the same rule.
            if ( invoiceInfo.getUpdateUserId() != null ) {
                invSellerInvoiceEntity.setUpdateUserId( Long.parseLong( invoiceInfo.getUpdateUserId() ) );
            }
            invSellerInvoiceEntity.setUpdateUserName( invoiceInfo.getUpdateUserName() );
            invSellerInvoiceEntity.setVeriStatus( invoiceInfo.getVeriStatus() );
            invSellerInvoiceEntity.setVirtualFlag( invoiceInfo.getVirtualFlag() );
            invSellerInvoiceEntity.setXmlUrl( invoiceInfo.getXmlUrl() );
        }
        // The seller group id always comes from the groupId argument. The info's own sellerGroupId
        // is never read, and a null groupId leaves the row's group null.
        invSellerInvoiceEntity.setSellerGroupId( groupId );
        // The update time is set to the current clock time on every call; any update time in the
        // info is ignored.
        invSellerInvoiceEntity.setUpdateTime( new Date() );

        return invSellerInvoiceEntity;
    }

    /**
     * Builds the extension row that goes with sellerInfoToEntity. It copies the times, remarks and
     * logistics details from the same info, and stamps the same group id and a fresh update time.
     */
    @Override
    public InvSellerInvoiceExtEntity sellerInfoToExtEntity(SellerInvoiceInfo invoiceInfo, Long groupId) {
        // Null comes back only when both arguments are null; a null info still gets the group id
        // and an update time.
        if ( invoiceInfo == null && groupId == null ) {
            return null;
        }

        InvSellerInvoiceExtEntity invSellerInvoiceExtEntity = new InvSellerInvoiceExtEntity();

        if ( invoiceInfo != null ) {
            // The extension row takes the info's id, the same value sellerInfoToEntity puts on the
            // main row built from that info.
            invSellerInvoiceExtEntity.setId( invoiceInfo.getId() );
            invSellerInvoiceExtEntity.setApproveTime( invoiceInfo.getApproveTime() );
            invSellerInvoiceExtEntity.setAssociateRemark( invoiceInfo.getAssociateRemark() );
            invSellerInvoiceExtEntity.setAssociateTime( invoiceInfo.getAssociateTime() );
            invSellerInvoiceExtEntity.setAuthTaxPeriod( invoiceInfo.getAuthTaxPeriod() );
            invSellerInvoiceExtEntity.setCheckTime( invoiceInfo.getCheckTime() );
            // Create time and paper draw date are written onto the extension row as well as onto
            // the main row.
            invSellerInvoiceExtEntity.setCreateTime( invoiceInfo.getCreateTime() );
            invSellerInvoiceExtEntity.setExpressCode( invoiceInfo.getExpressCode() );
            invSellerInvoiceExtEntity.setIdentifyTime( invoiceInfo.getIdentifyTime() );
            invSellerInvoiceExtEntity.setImageUploadTime( invoiceInfo.getImageUploadTime() );
            invSellerInvoiceExtEntity.setPaperDrawDate( invoiceInfo.getPaperDrawDate() );
            invSellerInvoiceExtEntity.setParcelNo( invoiceInfo.getParcelNo() );
            invSellerInvoiceExtEntity.setPaymentTime( invoiceInfo.getPaymentTime() );
            invSellerInvoiceExtEntity.setReceiptTime( invoiceInfo.getReceiptTime() );
            invSellerInvoiceExtEntity.setRetreatTime( invoiceInfo.getRetreatTime() );
            invSellerInvoiceExtEntity.setScanImageUrl( invoiceInfo.getScanImageUrl() );
            invSellerInvoiceExtEntity.setScanTime( invoiceInfo.getScanTime() );
            invSellerInvoiceExtEntity.setVerifyRemark( invoiceInfo.getVerifyRemark() );
            invSellerInvoiceExtEntity.setVerifyRequestTime( invoiceInfo.getVerifyRequestTime() );
            invSellerInvoiceExtEntity.setVerifyResponseTime( invoiceInfo.getVerifyResponseTime() );
        }
        // As in sellerInfoToEntity, the group id comes only from the argument.
        invSellerInvoiceExtEntity.setSellerGroupId( groupId );
        // This new Date() is taken separately from the one in sellerInfoToEntity, so the two
        // update times can differ by the time between the calls.
        invSellerInvoiceExtEntity.setUpdateTime( new Date() );

        return invSellerInvoiceExtEntity;
    }

    /**
     * Maps a stored invoice line to the client line model, passing selected amounts through
     * bigDecimalMapper.convert.
     */
    @Override
    public SellerInvoiceItem convertItem(InvSellerInvoiceItemEntity entities) {
        // A null line gives null.
        if ( entities == null ) {
            return null;
        }

        SellerInvoiceItem sellerInvoiceItem = new SellerInvoiceItem();

        // Links and descriptive fields copy unchanged. The salesbill item links are not part of
        // this model's mapping.
        sellerInvoiceItem.setId( entities.getId() );
        sellerInvoiceItem.setInvoiceId( entities.getInvoiceId() );
        sellerInvoiceItem.setPreInvoiceId( entities.getPreInvoiceId() );
        sellerInvoiceItem.setPreInvoiceItemId( entities.getPreInvoiceItemId() );
        sellerInvoiceItem.setInvoiceCode( entities.getInvoiceCode() );
        sellerInvoiceItem.setInvoiceNo( entities.getInvoiceNo() );
        sellerInvoiceItem.setCargoCode( entities.getCargoCode() );
        sellerInvoiceItem.setCargoName( entities.getCargoName() );
        sellerInvoiceItem.setItemName( entities.getItemName() );
        sellerInvoiceItem.setItemCode( entities.getItemCode() );
        sellerInvoiceItem.setItemSpec( entities.getItemSpec() );
        sellerInvoiceItem.setQuantityUnit( entities.getQuantityUnit() );
        // Quantity, unit price, amount without tax, both discount amounts and the discount rate go
        // through bigDecimalMapper.convert, so their form in the result is whatever that method
        // returns.
        sellerInvoiceItem.setQuantity( bigDecimalMapper.convert( entities.getQuantity() ) );
        sellerInvoiceItem.setUnitPrice( bigDecimalMapper.convert( entities.getUnitPrice() ) );
        // Tax rate, tax amount, amount with tax and discount tax skip bigDecimalMapper and keep
        // the entity's BigDecimal as is.
        sellerInvoiceItem.setTaxRate( entities.getTaxRate() );
        sellerInvoiceItem.setAmountWithoutTax( bigDecimalMapper.convert( entities.getAmountWithoutTax() ) );
        sellerInvoiceItem.setTaxAmount( entities.getTaxAmount() );
        sellerInvoiceItem.setAmountWithTax( entities.getAmountWithTax() );
        sellerInvoiceItem.setDiscountWithoutTax( bigDecimalMapper.convert( entities.getDiscountWithoutTax() ) );
        sellerInvoiceItem.setDiscountTax( entities.getDiscountTax() );
        sellerInvoiceItem.setDiscountWithTax( bigDecimalMapper.convert( entities.getDiscountWithTax() ) );
        sellerInvoiceItem.setDiscountRate( bigDecimalMapper.convert( entities.getDiscountRate() ) );
        sellerInvoiceItem.setDeduction( entities.getDeduction() );
        sellerInvoiceItem.setTaxItem( entities.getTaxItem() );
        sellerInvoiceItem.setGoodsNoVer( entities.getGoodsNoVer() );
        sellerInvoiceItem.setGoodsTaxNo( entities.getGoodsTaxNo() );
        sellerInvoiceItem.setTaxPre( entities.getTaxPre() );
        sellerInvoiceItem.setTaxPreCon( entities.getTaxPreCon() );
        sellerInvoiceItem.setZeroTax( entities.getZeroTax() );
        sellerInvoiceItem.setDiscountFlag( entities.getDiscountFlag() );
        sellerInvoiceItem.setPriceMethod( entities.getPriceMethod() );
        // The print-content flag keeps its stored text form. rowNum follows, and no extension
        // slots or times are copied.
        sellerInvoiceItem.setPrintContentFlag( entities.getPrintContentFlag() );
        sellerInvoiceItem.setRowNum( entities.getRowNum() );

        return sellerInvoiceItem;
    }

    /**
     * Maps a stored invoice line to the view model. Only the unit price goes through
     * bigDecimalMapper, and the times become text.
     */
    @Override
    public SellerInvoiceItemVo convertItemVo(InvSellerInvoiceItemEntity item) {
        // A null line gives null.
        if ( item == null ) {
            return null;
        }

        SellerInvoiceItemVo sellerInvoiceItemVo = new SellerInvoiceItemVo();

        sellerInvoiceItemVo.setId( item.getId() );
        sellerInvoiceItemVo.setInvoiceId( item.getInvoiceId() );
        sellerInvoiceItemVo.setPreInvoiceId( item.getPreInvoiceId() );
        sellerInvoiceItemVo.setPreInvoiceItemId( item.getPreInvoiceItemId() );
        sellerInvoiceItemVo.setInvoiceCode( item.getInvoiceCode() );
        sellerInvoiceItemVo.setInvoiceNo( item.getInvoiceNo() );
        sellerInvoiceItemVo.setCargoCode( item.getCargoCode() );
        sellerInvoiceItemVo.setCargoName( item.getCargoName() );
        sellerInvoiceItemVo.setItemName( item.getItemName() );
        sellerInvoiceItemVo.setItemCode( item.getItemCode() );
        sellerInvoiceItemVo.setItemSpec( item.getItemSpec() );
        sellerInvoiceItemVo.setQuantityUnit( item.getQuantityUnit() );
        // Quantity and every amount other than unit price keep the entity's BigDecimal unchanged.
        sellerInvoiceItemVo.setQuantity( item.getQuantity() );
        sellerInvoiceItemVo.setTaxRate( item.getTaxRate() );
        // Unit price alone goes through bigDecimalMapper.convert here, unlike convertItem, where
        // quantity and several amounts do too.
        sellerInvoiceItemVo.setUnitPrice( bigDecimalMapper.convert( item.getUnitPrice() ) );
        sellerInvoiceItemVo.setAmountWithoutTax( item.getAmountWithoutTax() );
        sellerInvoiceItemVo.setTaxAmount( item.getTaxAmount() );
        sellerInvoiceItemVo.setAmountWithTax( item.getAmountWithTax() );
        sellerInvoiceItemVo.setDiscountWithoutTax( item.getDiscountWithoutTax() );
        sellerInvoiceItemVo.setDiscountTax( item.getDiscountTax() );
        sellerInvoiceItemVo.setDiscountWithTax( item.getDiscountWithTax() );
        sellerInvoiceItemVo.setDiscountRate( item.getDiscountRate() );
        sellerInvoiceItemVo.setTaxItem( item.getTaxItem() );
        sellerInvoiceItemVo.setGoodsNoVer( item.getGoodsNoVer() );
        sellerInvoiceItemVo.setGoodsTaxNo( item.getGoodsTaxNo() );
        sellerInvoiceItemVo.setTaxPre( item.getTaxPre() );
        sellerInvoiceItemVo.setTaxPreCon( item.getTaxPreCon() );
        sellerInvoiceItemVo.setZeroTax( item.getZeroTax() );
        sellerInvoiceItemVo.setDiscountFlag( item.getDiscountFlag() );
        sellerInvoiceItemVo.setPriceMethod( item.getPriceMethod() );
        // Create and update times are rendered as text with DateUtil.toDateStr16.
        sellerInvoiceItemVo.setCreateTime( DateUtil.toDateStr16(item.getCreateTime()) );
        sellerInvoiceItemVo.setUpdateTime( DateUtil.toDateStr16(item.getUpdateTime()) );
        sellerInvoiceItemVo.setDeduction( item.getDeduction() );
        sellerInvoiceItemVo.setPrintContentFlag( item.getPrintContentFlag() );
        // All 20 line extension slots are copied, which convertItem does not do.
        sellerInvoiceItemVo.setExt1( item.getExt1() );
        sellerInvoiceItemVo.setExt2( item.getExt2() );
        sellerInvoiceItemVo.setExt3( item.getExt3() );
        sellerInvoiceItemVo.setExt4( item.getExt4() );
        sellerInvoiceItemVo.setExt5( item.getExt5() );
        sellerInvoiceItemVo.setExt6( item.getExt6() );
        sellerInvoiceItemVo.setExt7( item.getExt7() );
        sellerInvoiceItemVo.setExt8( item.getExt8() );
        sellerInvoiceItemVo.setExt9( item.getExt9() );
        sellerInvoiceItemVo.setExt10( item.getExt10() );
        sellerInvoiceItemVo.setExt11( item.getExt11() );
        sellerInvoiceItemVo.setExt12( item.getExt12() );
        sellerInvoiceItemVo.setExt13( item.getExt13() );
        sellerInvoiceItemVo.setExt14( item.getExt14() );
        sellerInvoiceItemVo.setExt15( item.getExt15() );
        sellerInvoiceItemVo.setExt16( item.getExt16() );
        sellerInvoiceItemVo.setExt17( item.getExt17() );
        sellerInvoiceItemVo.setExt18( item.getExt18() );
        sellerInvoiceItemVo.setExt19( item.getExt19() );
        sellerInvoiceItemVo.setExt20( item.getExt20() );
        sellerInvoiceItemVo.setRowNum( item.getRowNum() );

        return sellerInvoiceItemVo;
    }

    /**
     * Builds a reply entry for a batch abandon or reverse request from an invoice row.
     */
    @Override
    public BatchAbandonReverseReply convertBatchAbandonReverseApply(InvSellerInvoiceEntity invoice, Integer status) {
        // Null comes back only when both invoice and status are null; a null invoice with a status
        // still gives a reply with no fields set.
        if ( invoice == null && status == null ) {
            return null;
        }

        BatchAbandonReverseReply batchAbandonReverseReply = new BatchAbandonReverseReply();

        if ( invoice != null ) {
            // The numeric id becomes text, e.g. 42 becomes "42"; a null id leaves the reply's id
            // unset rather than "null".
            if ( invoice.getId() != null ) {
                batchAbandonReverseReply.setInvoiceId( String.valueOf( invoice.getId() ) );
            }
            batchAbandonReverseReply.setInvoiceNo( invoice.getInvoiceNo() );
            batchAbandonReverseReply.setInvoiceCode( invoice.getInvoiceCode() );
            batchAbandonReverseReply.setPurchaserName( invoice.getPurchaserName() );
            batchAbandonReverseReply.setInvoiceType( invoice.getInvoiceType() );
            batchAbandonReverseReply.setAmountWithTax( invoice.getAmountWithTax() );
            batchAbandonReverseReply.setTaxInvoiceSource( invoice.getTaxInvoiceSource() );
            // The special-invoice flag becomes text the same way, guarded against null.
            if ( invoice.getSpecialInvoiceFlag() != null ) {
                batchAbandonReverseReply.setSpecialInvoiceFlag( String.valueOf( invoice.getSpecialInvoiceFlag() ) );
            }
        }

        return batchAbandonReverseReply;
    }

    /**
     * Builds the query response from a stored main row, with a fixed subset of identity, party,
     * amount and status fields.
     */
    @Override
    public MsQueryInvoiceResponse convert(InvSellerInvoiceEntity entity) {
        // A null row gives null.
        if ( entity == null ) {
            return null;
        }

        MsQueryInvoiceResponse msQueryInvoiceResponse = new MsQueryInvoiceResponse();

        msQueryInvoiceResponse.setId( entity.getId() );
        msQueryInvoiceResponse.setInvoiceNo( entity.getInvoiceNo() );
        msQueryInvoiceResponse.setInvoiceCode( entity.getInvoiceCode() );
        msQueryInvoiceResponse.setInvoiceType( entity.getInvoiceType() );
        msQueryInvoiceResponse.setInvoiceColor( entity.getInvoiceColor() );
        // The paper draw date and, below, the red flag keep the entity's types; nothing is turned
        // into text here.
        msQueryInvoiceResponse.setPaperDrawDate( entity.getPaperDrawDate() );
        msQueryInvoiceResponse.setSellerName( entity.getSellerName() );
        msQueryInvoiceResponse.setSellerTaxNo( entity.getSellerTaxNo() );
        msQueryInvoiceResponse.setPurchaserName( entity.getPurchaserName() );
        msQueryInvoiceResponse.setPurchaserTaxNo( entity.getPurchaserTaxNo() );
        msQueryInvoiceResponse.setAmountWithTax( entity.getAmountWithTax() );
        msQueryInvoiceResponse.setAmountWithoutTax( entity.getAmountWithoutTax() );
        msQueryInvoiceResponse.setTaxAmount( entity.getTaxAmount() );
        msQueryInvoiceResponse.setTaxRate( entity.getTaxRate() );
        msQueryInvoiceResponse.setStatus( entity.getStatus() );
        msQueryInvoiceResponse.setRedFlag( entity.getRedFlag() );
        msQueryInvoiceResponse.setCheckCode( entity.getCheckCode() );
        msQueryInvoiceResponse.setMachineCode( entity.getMachineCode() );
        msQueryInvoiceResponse.setRemark( entity.getRemark() );

        return msQueryInvoiceResponse;
    }

    /**
     * Builds a main invoice row from a verification result plus the id, tax rate and group chosen
     * by the caller. It marks the row as manual origin and then calls fillInvSellerInvoiceEntity
     * with the back-fill relation.
     */
    @Override
    public InvSellerInvoiceEntity convertVerificationInvoiceMain(VerificationInvoiceMainVo verificationInvoiceMain, Long invoiceId, String taxRateStr, Long groupId, InvSellerInvoiceBackFillRelationEntity backFillRelationEntity) {
        // The back-fill relation is not part of this null check. Null comes back only when the
        // other four arguments are all null, even if a relation is passed.
        if ( verificationInvoiceMain == null && invoiceId == null && taxRateStr == null && groupId == null ) {
            return null;
        }

        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();

        // Verification fields are read only when the result object is present; the id, rate, group
        // and origin below are set either way.
        if ( verificationInvoiceMain != null ) {
            invSellerInvoiceEntity.setSellerBankInfo( verificationInvoiceMain.getSellerBankInfo() );
            invSellerInvoiceEntity.setPurchaserBankInfo( verificationInvoiceMain.getPurchaserBankInfo() );
            invSellerInvoiceEntity.setPurchaserAddrTel( verificationInvoiceMain.getPurchaserAddrTel() );
            invSellerInvoiceEntity.setSellerAddrTel( verificationInvoiceMain.getSellerAddrTel() );
            // The cpy status goes through ConvertCpyStatus to produce the special-invoice flag;
            // the status is not copied under its own name.
            invSellerInvoiceEntity.setSpecialInvoiceFlag( ConvertCpyStatus( verificationInvoiceMain.getCpyStatus() ) );
            // The goods-list flag text is parsed with Byte.parseByte into the sale-list flag, e.g.
            // "1" becomes 1. Text outside -128..127, or text that is not a whole number, throws
            // NumberFormatException.
            if ( verificationInvoiceMain.getGoodsListFlag() != null ) {
                invSellerInvoiceEntity.setSaleListFileFlag( Byte.parseByte( verificationInvoiceMain.getGoodsListFlag() ) );
            }
            // Download URLs map onto the row's path fields: the OFD and PDF download URLs to
            // ofdPath and pdfPath, the XML download URL to xmlUrl, and the OFD image URL to
            // invoiceUrl.
            invSellerInvoiceEntity.setOfdPath( verificationInvoiceMain.getOfdDownloadUrl() );
            invSellerInvoiceEntity.setPdfPath( verificationInvoiceMain.getPdfDownloadUrl() );
            invSellerInvoiceEntity.setXmlUrl( verificationInvoiceMain.getXmlDownloadUrl() );
            invSellerInvoiceEntity.setInvoiceUrl( verificationInvoiceMain.getOfdImageUrl() );
            // The source field is spelled paperDrewDate; convertPaperDrawDate turns it into the
            // row's paperDrawDate.
            invSellerInvoiceEntity.setPaperDrawDate( convertPaperDrawDate( verificationInvoiceMain.getPaperDrewDate() ) );
            // The status text is parsed with Integer.parseInt; a non-numeric value throws
            // NumberFormatException.
            if ( verificationInvoiceMain.getStatus() != null ) {
                invSellerInvoiceEntity.setStatus( Integer.parseInt( verificationInvoiceMain.getStatus() ) );
            }
            invSellerInvoiceEntity.setSellerTaxNo( verificationInvoiceMain.getSellerTaxNo() );
            // The amounts are built with new BigDecimal from the result's values, each only when
            // present; a missing amount leaves the row's field unset rather than zero.
            if ( verificationInvoiceMain.getAmountWithTax() != null ) {
                invSellerInvoiceEntity.setAmountWithTax( new BigDecimal( verificationInvoiceMain.getAmountWithTax() ) );
            }
            invSellerInvoiceEntity.setInvoiceNo( verificationInvoiceMain.getInvoiceNo() );
            invSellerInvoiceEntity.setInvoiceCode( verificationInvoiceMain.getInvoiceCode() );
            invSellerInvoiceEntity.setInvoiceType( verificationInvoiceMain.getInvoiceType() );
            invSellerInvoiceEntity.setCheckCode( verificationInvoiceMain.getCheckCode() );
            invSellerInvoiceEntity.setMachineCode( verificationInvoiceMain.getMachineCode() );
            invSellerInvoiceEntity.setSellerName( verificationInvoiceMain.getSellerName() );
            invSellerInvoiceEntity.setPurchaserName( verificationInvoiceMain.getPurchaserName() );
            invSellerInvoiceEntity.setPurchaserTaxNo( verificationInvoiceMain.getPurchaserTaxNo() );
            if ( verificationInvoiceMain.getAmountWithoutTax() != null ) {
                invSellerInvoiceEntity.setAmountWithoutTax( new BigDecimal( verificationInvoiceMain.getAmountWithoutTax() ) );
            }
            if ( verificationInvoiceMain.getTaxAmount() != null ) {
                invSellerInvoiceEntity.setTaxAmount( new BigDecimal( verificationInvoiceMain.getTaxAmount() ) );
            }
            invSellerInvoiceEntity.setRemark( verificationInvoiceMain.getRemark() );
        }
        // The caller's invoiceId becomes the row's id; nothing in the verification result sets it.
        invSellerInvoiceEntity.setId( invoiceId );
        // The tax rate comes from taxRateStr, not from the verification result.
        invSellerInvoiceEntity.setTaxRate( taxRateStr );
        invSellerInvoiceEntity.setSellerGroupId( groupId );
        // invoiceOrigin is set to InvoiceOriginEnum.MANUAL's value on every non-null result.
        invSellerInvoiceEntity.setInvoiceOrigin( com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum.MANUAL.getValue() );

        // fillInvSellerInvoiceEntity runs last, after every field above is set, and receives the
        // relation even when it is null.
        fillInvSellerInvoiceEntity( invSellerInvoiceEntity, backFillRelationEntity );

        return invSellerInvoiceEntity;
    }

    /**
     * Builds a stored invoice line from one verification detail, parsing quantity, price, tax rate
     * and amounts into BigDecimal.
     */
    @Override
    public InvSellerInvoiceItemEntity convertVerificationInvoiceDetail(VerificationInvoiceDetailVo detail) {
        // A null detail gives null.
        if ( detail == null ) {
            return null;
        }

        InvSellerInvoiceItemEntity invSellerInvoiceItemEntity = new InvSellerInvoiceItemEntity();

        // Only the goods tax number, name, spec, unit, numeric values and zero-tax mark are read;
        // ids and invoice links are not set by this method.
        invSellerInvoiceItemEntity.setGoodsTaxNo( detail.getGoodsTaxNo() );
        invSellerInvoiceItemEntity.setCargoName( detail.getCargoName() );
        invSellerInvoiceItemEntity.setItemSpec( detail.getItemSpec() );
        invSellerInvoiceItemEntity.setQuantityUnit( detail.getQuantityUnit() );
        // Each numeric value is converted with new BigDecimal only when present, so a missing
        // value leaves the field unset instead of zero.
        if ( detail.getQuantity() != null ) {
            invSellerInvoiceItemEntity.setQuantity( new BigDecimal( detail.getQuantity() ) );
        }
        if ( detail.getUnitPrice() != null ) {
            invSellerInvoiceItemEntity.setUnitPrice( new BigDecimal( detail.getUnitPrice() ) );
        }
        if ( detail.getTaxRate() != null ) {
            invSellerInvoiceItemEntity.setTaxRate( new BigDecimal( detail.getTaxRate() ) );
        }
        invSellerInvoiceItemEntity.setZeroTax( detail.getZeroTax() );
        if ( detail.getAmountWithoutTax() != null ) {
            invSellerInvoiceItemEntity.setAmountWithoutTax( new BigDecimal( detail.getAmountWithoutTax() ) );
        }
        if ( detail.getTaxAmount() != null ) {
            invSellerInvoiceItemEntity.setTaxAmount( new BigDecimal( detail.getTaxAmount() ) );
        }
        if ( detail.getAmountWithTax() != null ) {
            invSellerInvoiceItemEntity.setAmountWithTax( new BigDecimal( detail.getAmountWithTax() ) );
        }

        return invSellerInvoiceItemEntity;
    }

    /**
     * Converts verification details to stored lines, then runs fillInvSellerInvoiceItemEntityList
     * once over the whole list with the invoice row and the item ids.
     */
    @Override
    public List<InvSellerInvoiceItemEntity> convertVerificationInvoiceDetailList(List<VerificationInvoiceDetailVo> verificationInvoiceDetailList, InvSellerInvoiceEntity invoice, List<Long> itemIdList) {
        // A null detail list returns null before the fill step, so
        // fillInvSellerInvoiceItemEntityList is not called in that case.
        if ( verificationInvoiceDetailList == null ) {
            return null;
        }

        List<InvSellerInvoiceItemEntity> list = new ArrayList<InvSellerInvoiceItemEntity>( verificationInvoiceDetailList.size() );
        for ( VerificationInvoiceDetailVo verificationInvoiceDetailVo : verificationInvoiceDetailList ) {
            // A null detail becomes a null element, which the fill step then receives in its slot.
            list.add( convertVerificationInvoiceDetail( verificationInvoiceDetailVo ) );
        }

        // The fill step runs after every detail has been converted and sees the list in the same
        // order as the details.
        fillInvSellerInvoiceItemEntityList( list, invoice, itemIdList );

        return list;
    }

    /**
     * Maps a back-fill relation row to its client data, formatting the three amounts with
     * bigDecimalMapper.bigDecimalFormatAmount.
     */
    @Override
    public BackFillRelationData convertBackFillRelation(InvSellerInvoiceBackFillRelationEntity entity) {
        // A null row gives null.
        if (entity == null) {
            return null;
        }
        BackFillRelationData backFillRelationData = new BackFillRelationData();
        // Only the three amounts pass through bigDecimalFormatAmount; the remaining fields copy
        // unchanged.
        backFillRelationData.setAmountWithTax(bigDecimalMapper.bigDecimalFormatAmount(entity.getAmountWithTax()));
        backFillRelationData.setAmountWithoutTax(bigDecimalMapper.bigDecimalFormatAmount(entity.getAmountWithoutTax()));
        backFillRelationData.setTaxAmount(bigDecimalMapper.bigDecimalFormatAmount(entity.getTaxAmount()));
        backFillRelationData.setId(entity.getId());
        backFillRelationData.setSalesbillId(entity.getSalesbillId());
        backFillRelationData.setStatus(entity.getStatus());
        backFillRelationData.setInvoiceNo(entity.getInvoiceNo());
        backFillRelationData.setInvoiceCode(entity.getInvoiceCode());
        backFillRelationData.setAllElectricInvoiceNo(entity.getAllElectricInvoiceNo());
        backFillRelationData.setPaperDrawDate(entity.getPaperDrawDate());
        backFillRelationData.setCheckCode(entity.getCheckCode());
        backFillRelationData.setProcessRemark(entity.getProcessRemark());

        return backFillRelationData;
    }

    /**
     * Builds a new back-fill relation row from submitted invoice data and the salesbill it belongs
     * to.
     */
    @Override
    public InvSellerInvoiceBackFillRelationEntity convertToBackFillRelationEntity(BackFillVerifyInvoiceData data, Long salesbillId) {
        // Null comes back only when both arguments are null.
        if (data == null && salesbillId == null) {
            return null;
        }
        InvSellerInvoiceBackFillRelationEntity invSellerInvoiceBackFillRelationEntity = new InvSellerInvoiceBackFillRelationEntity();
        if (data != null) {
            // The submitted paper draw date goes through convertPaperDrawDate; the other data
            // fields copy as given.
            invSellerInvoiceBackFillRelationEntity.setPaperDrawDate(convertPaperDrawDate(data.getPaperDrawDate()));
            invSellerInvoiceBackFillRelationEntity.setInvoiceNo(data.getInvoiceNo());
            invSellerInvoiceBackFillRelationEntity.setInvoiceCode(data.getInvoiceCode());
            // Only the amounts with and without tax are set; the tax amount is left unset.
            invSellerInvoiceBackFillRelationEntity.setAmountWithoutTax(data.getAmountWithoutTax());
            invSellerInvoiceBackFillRelationEntity.setAmountWithTax(data.getAmountWithTax());
            invSellerInvoiceBackFillRelationEntity.setCheckCode(data.getCheckCode());
            invSellerInvoiceBackFillRelationEntity.setParcelNo(data.getParcelNo());
            invSellerInvoiceBackFillRelationEntity.setExpressCode(data.getExpressCode());
        }
        // The salesbill id is set only when given, so a null argument leaves the field at the
        // row's starting value.
        if (salesbillId != null) {
            invSellerInvoiceBackFillRelationEntity.setSalesbillId(salesbillId);
        }
        // The invoice id is set to 0L on every result, whatever the inputs.
        invSellerInvoiceBackFillRelationEntity.setInvoiceId(0L);
        return invSellerInvoiceBackFillRelationEntity;
    }

    /**
     * Builds a back-fill relation row from an existing main invoice row, copying its number, code,
     * date, amounts, type, check code and file paths.
     */
    @Override
    public InvSellerInvoiceBackFillRelationEntity convertToBackFillRelationEntity(InvSellerInvoiceEntity invoiceEntity) {
        // A null invoice row gives null.
        if (invoiceEntity == null) {
            return null;
        }
        InvSellerInvoiceBackFillRelationEntity invSellerInvoiceBackFillRelationEntity = new InvSellerInvoiceBackFillRelationEntity();
        // No id, salesbill id or invoice id is set; only invoice content fields are copied.
        invSellerInvoiceBackFillRelationEntity.setInvoiceNo(invoiceEntity.getInvoiceNo());
        invSellerInvoiceBackFillRelationEntity.setInvoiceCode(invoiceEntity.getInvoiceCode());
        invSellerInvoiceBackFillRelationEntity.setAllElectricInvoiceNo(invoiceEntity.getAllElectricInvoiceNo());
        invSellerInvoiceBackFillRelationEntity.setPaperDrawDate(invoiceEntity.getPaperDrawDate());
        invSellerInvoiceBackFillRelationEntity.setAmountWithoutTax(invoiceEntity.getAmountWithoutTax());
        invSellerInvoiceBackFillRelationEntity.setAmountWithTax(invoiceEntity.getAmountWithTax());
        // Unlike the data-based overload, this one copies the tax amount and the invoice type.
        invSellerInvoiceBackFillRelationEntity.setTaxAmount(invoiceEntity.getTaxAmount());
        invSellerInvoiceBackFillRelationEntity.setInvoiceType(invoiceEntity.getInvoiceType());
        invSellerInvoiceBackFillRelationEntity.setCheckCode(invoiceEntity.getCheckCode());
        invSellerInvoiceBackFillRelationEntity.setPdfPath(invoiceEntity.getPdfPath());
        invSellerInvoiceBackFillRelationEntity.setOfdPath(invoiceEntity.getOfdPath());
        return invSellerInvoiceBackFillRelationEntity;
    }

    /**
     * Builds a relation row for updating an existing record. It takes the id from the submitted
     * data and normalizes missing values.
     */
    @Override
    public InvSellerInvoiceBackFillRelationEntity convertToUpdateBackFillRelationEntity(BackFillVerifyInvoiceData data) {
        // Null data gives null.
        if(data == null){
            return null;
        }
        InvSellerInvoiceBackFillRelationEntity invSellerInvoiceBackFillRelationEntity = new InvSellerInvoiceBackFillRelationEntity();
        // The id comes from the data, so the result refers to the row the data names.
        invSellerInvoiceBackFillRelationEntity.setId(data.getId());
        invSellerInvoiceBackFillRelationEntity.setInvoiceNo(data.getInvoiceNo());
        // The invoice number above is copied as is, while the code here and the check code below
        // go through nullToEmpty.
        invSellerInvoiceBackFillRelationEntity.setInvoiceCode(nullToEmpty(data.getInvoiceCode()));
        // Both amounts go through nullToZero, and the paper draw date through
        // convertPaperDrawDate.
        invSellerInvoiceBackFillRelationEntity.setAmountWithTax(nullToZero(data.getAmountWithTax()));
        invSellerInvoiceBackFillRelationEntity.setAmountWithoutTax(nullToZero(data.getAmountWithoutTax()));
        invSellerInvoiceBackFillRelationEntity.setCheckCode(nullToEmpty(data.getCheckCode()));
        invSellerInvoiceBackFillRelationEntity.setPaperDrawDate(convertPaperDrawDate(data.getPaperDrawDate()));
        return invSellerInvoiceBackFillRelationEntity;
    }

    /**
     * Writes recognition results into an existing relation row in place. It returns nothing and
     * changes only the row passed in.
     */
    @Override
    public void updateToBackFillRelationEntity(InvSellerInvoiceBackFillRelationEntity updateEntity, RecognizeDiscernResult result) {
        // A null result leaves the row untouched. updateEntity must be non-null whenever result
        // is, because it is dereferenced without a check.
        if (result == null) {
            return;
        }

        // The invoice number and code are overwritten even when the result holds null for them.
        updateEntity.setInvoiceNo(result.getInvoiceNo());

        updateEntity.setInvoiceCode(result.getInvoiceCode());

        // The recognized invoice time becomes the paper draw date through convertPaperDrawDate.
        updateEntity.setPaperDrawDate(convertPaperDrawDate(result.getInvoiceTime()));

        // totalAmount becomes the amount without tax. The else branch sets null, so a value left
        // from an earlier fill is cleared rather than kept.
        if(result.getTotalAmount() != null){
            updateEntity.setAmountWithoutTax(new BigDecimal(result.getTotalAmount()));
        } else{
            updateEntity.setAmountWithoutTax(null);
        }

        // totalAmountTaxNum becomes the amount with tax, again cleared to null when absent.
        if(result.getTotalAmountTaxNum() != null){
            updateEntity.setAmountWithTax(new BigDecimal(result.getTotalAmountTaxNum()));
        }else{
            updateEntity.setAmountWithTax(null);
        }

        // A non-blank check code longer than six characters is cut to its last six. For example, a
        // 20-character code "12345678901234567890" gives substring(14), which is "567890". Blank,
        // null or shorter codes are stored as they are.
        updateEntity.setCheckCode(StringUtils.isNotBlank(result.getCheckCode()) && result.getCheckCode().length() > 6 ? result.getCheckCode().substring(result.getCheckCode().length() - 6) : result.getCheckCode());
    }

    /**
     * Copies cooperation data one level deep: the invoice main, each detail, the target relation,
     * each sales bill and each relation get new objects through the copy methods below.
     */
    @Override
    public CooperationInfo copy(CooperationInfo cooperationInfo) {
        // A null cooperation info gives null.
        if ( cooperationInfo == null ) {
            return null;
        }

        CooperationInfo cooperationInfo1 = new CooperationInfo();

        // copy(InvoiceInfo) makes a new invoice main; a null main stays null.
        cooperationInfo1.setInvoiceMain( copy( cooperationInfo.getInvoiceMain() ) );
        // Details are copied element by element through copyItemInfoList, so editing a copied
        // detail leaves the original alone.
        cooperationInfo1.setInvoiceDetails( copyItemInfoList( cooperationInfo.getInvoiceDetails() ) );
        cooperationInfo1.setTargetBillRelation( copy( cooperationInfo.getTargetBillRelation() ) );
        // Sales bills are copied through copySalesBillInfoList, whose element copy shares each
        // bill's main object and item objects.
        cooperationInfo1.setSalesBills( copySalesBillInfoList( cooperationInfo.getSalesBills() ) );
        cooperationInfo1.setRelationList( copyInvoiceBillRelationList( cooperationInfo.getRelationList() ) );

        return cooperationInfo1;
    }

    /**
     * Field-by-field copy of an invoice info. Object-valued fields, such as vehicle, refer to the
     * same instances in both the copy and the original.
     */
    @Override
    public InvoiceInfo copy(InvoiceInfo invoiceInfo) {
        // A null info gives null.
        if ( invoiceInfo == null ) {
            return null;
        }

        InvoiceInfo invoiceInfo1 = new InvoiceInfo();

        invoiceInfo1.setId( invoiceInfo.getId() );
        invoiceInfo1.setPreInvoiceId( invoiceInfo.getPreInvoiceId() );
        invoiceInfo1.setBatchNo( invoiceInfo.getBatchNo() );
        invoiceInfo1.setOutBatchNo( invoiceInfo.getOutBatchNo() );
        invoiceInfo1.setSalesbillId( invoiceInfo.getSalesbillId() );
        invoiceInfo1.setSalesbillNo( invoiceInfo.getSalesbillNo() );
        invoiceInfo1.setInvoiceCode( invoiceInfo.getInvoiceCode() );
        invoiceInfo1.setInvoiceNo( invoiceInfo.getInvoiceNo() );
        invoiceInfo1.setSellerGroupId( invoiceInfo.getSellerGroupId() );
        invoiceInfo1.setSellerTenantId( invoiceInfo.getSellerTenantId() );
        invoiceInfo1.setSellerNo( invoiceInfo.getSellerNo() );
        invoiceInfo1.setSellerId( invoiceInfo.getSellerId() );
        invoiceInfo1.setSellerCode( invoiceInfo.getSellerCode() );
        invoiceInfo1.setSellerName( invoiceInfo.getSellerName() );
        invoiceInfo1.setSellerTaxNo( invoiceInfo.getSellerTaxNo() );
        invoiceInfo1.setSellerTel( invoiceInfo.getSellerTel() );
        invoiceInfo1.setSellerAddress( invoiceInfo.getSellerAddress() );
        invoiceInfo1.setSellerBankName( invoiceInfo.getSellerBankName() );
        invoiceInfo1.setSellerBankAccount( invoiceInfo.getSellerBankAccount() );
        invoiceInfo1.setPurchaserName( invoiceInfo.getPurchaserName() );
        invoiceInfo1.setPurchaserGroupId( invoiceInfo.getPurchaserGroupId() );
        invoiceInfo1.setPurchaserTenantId( invoiceInfo.getPurchaserTenantId() );
        invoiceInfo1.setPurchaserId( invoiceInfo.getPurchaserId() );
        invoiceInfo1.setPurchaserNo( invoiceInfo.getPurchaserNo() );
        invoiceInfo1.setPurchaserTaxNo( invoiceInfo.getPurchaserTaxNo() );
        invoiceInfo1.setPurchaserTel( invoiceInfo.getPurchaserTel() );
        invoiceInfo1.setPurchaserAddress( invoiceInfo.getPurchaserAddress() );
        invoiceInfo1.setPurchaserBankName( invoiceInfo.getPurchaserBankName() );
        invoiceInfo1.setPurchaserBankAccount( invoiceInfo.getPurchaserBankAccount() );
        invoiceInfo1.setInvoiceColor( invoiceInfo.getInvoiceColor() );
        invoiceInfo1.setInvoiceType( invoiceInfo.getInvoiceType() );
        invoiceInfo1.setMachineCode( invoiceInfo.getMachineCode() );
        // The model's draw date is named paperDrewDate and is copied under that name.
        invoiceInfo1.setPaperDrewDate( invoiceInfo.getPaperDrewDate() );
        invoiceInfo1.setCheckCode( invoiceInfo.getCheckCode() );
        invoiceInfo1.setCashierName( invoiceInfo.getCashierName() );
        invoiceInfo1.setCheckerName( invoiceInfo.getCheckerName() );
        invoiceInfo1.setInvoicerName( invoiceInfo.getInvoicerName() );
        invoiceInfo1.setRemark( invoiceInfo.getRemark() );
        invoiceInfo1.setElectronicSignature( invoiceInfo.getElectronicSignature() );
        invoiceInfo1.setInvoiceOrigin( invoiceInfo.getInvoiceOrigin() );
        invoiceInfo1.setInvoiceFrom( invoiceInfo.getInvoiceFrom() );
        invoiceInfo1.setSystemOrig( invoiceInfo.getSystemOrig() );
        invoiceInfo1.setSystemOrigType( invoiceInfo.getSystemOrigType() );
        invoiceInfo1.setSpecialInvoiceFlag( invoiceInfo.getSpecialInvoiceFlag() );
        invoiceInfo1.setBillType( invoiceInfo.getBillType() );
        invoiceInfo1.setBusinessBillType( invoiceInfo.getBusinessBillType() );
        invoiceInfo1.setAmountWithTax( invoiceInfo.getAmountWithTax() );
        invoiceInfo1.setAmountWithoutTax( invoiceInfo.getAmountWithoutTax() );
        invoiceInfo1.setTaxAmount( invoiceInfo.getTaxAmount() );
        invoiceInfo1.setTaxRate( invoiceInfo.getTaxRate() );
        invoiceInfo1.setOriginInvoiceNo( invoiceInfo.getOriginInvoiceNo() );
        invoiceInfo1.setOriginInvoiceCode( invoiceInfo.getOriginInvoiceCode() );
        invoiceInfo1.setCipherText( invoiceInfo.getCipherText() );
        invoiceInfo1.setCipherTextTwoCode( invoiceInfo.getCipherTextTwoCode() );
        invoiceInfo1.setVirtualFlag( invoiceInfo.getVirtualFlag() );
        invoiceInfo1.setAbandonFlag( invoiceInfo.getAbandonFlag() );
        invoiceInfo1.setRedTime( invoiceInfo.getRedTime() );
        invoiceInfo1.setRedUserId( invoiceInfo.getRedUserId() );
        invoiceInfo1.setRedUserName( invoiceInfo.getRedUserName() );
        // redStatus and redFlag are copied separately, so the copy keeps them as they were even if
        // they differ.
        invoiceInfo1.setRedStatus( invoiceInfo.getRedStatus() );
        invoiceInfo1.setRedFlag( invoiceInfo.getRedFlag() );
        invoiceInfo1.setRedNotificationNo( invoiceInfo.getRedNotificationNo() );
        invoiceInfo1.setStatus( invoiceInfo.getStatus() );
        invoiceInfo1.setSaleListFileFlag( invoiceInfo.getSaleListFileFlag() );
        invoiceInfo1.setPrintContentFlag( invoiceInfo.getPrintContentFlag() );
        invoiceInfo1.setPdfPath( invoiceInfo.getPdfPath() );
        invoiceInfo1.setReceiveUserEmail( invoiceInfo.getReceiveUserEmail() );
        invoiceInfo1.setMakeOutUnitName( invoiceInfo.getMakeOutUnitName() );
        invoiceInfo1.setHandleStatus( invoiceInfo.getHandleStatus() );
        invoiceInfo1.setHandleRemark( invoiceInfo.getHandleRemark() );
        invoiceInfo1.setOutCheckStatus( invoiceInfo.getOutCheckStatus() );
        invoiceInfo1.setOutLockConfig( invoiceInfo.getOutLockConfig() );
        invoiceInfo1.setLockFlag( invoiceInfo.getLockFlag() );
        invoiceInfo1.setIdentifyStatus( invoiceInfo.getIdentifyStatus() );
        invoiceInfo1.setPrintStatus( invoiceInfo.getPrintStatus() );
        invoiceInfo1.setRetreatStatus( invoiceInfo.getRetreatStatus() );
        invoiceInfo1.setPaymentStatus( invoiceInfo.getPaymentStatus() );
        invoiceInfo1.setMakeOutUnitCode( invoiceInfo.getMakeOutUnitCode() );
        invoiceInfo1.setCreateUserName( invoiceInfo.getCreateUserName() );
        invoiceInfo1.setCreateTime( invoiceInfo.getCreateTime() );
        invoiceInfo1.setCreateUserId( invoiceInfo.getCreateUserId() );
        invoiceInfo1.setUpdateTime( invoiceInfo.getUpdateTime() );
        invoiceInfo1.setUpdateUserName( invoiceInfo.getUpdateUserName() );
        invoiceInfo1.setUpdateUserId( invoiceInfo.getUpdateUserId() );
        invoiceInfo1.setDeposeUserName( invoiceInfo.getDeposeUserName() );
        invoiceInfo1.setDeposeTime( invoiceInfo.getDeposeTime() );
        invoiceInfo1.setDeposeUserId( invoiceInfo.getDeposeUserId() );
        invoiceInfo1.setSysOrgId( invoiceInfo.getSysOrgId() );
        invoiceInfo1.setCustomerNo( invoiceInfo.getCustomerNo() );
        invoiceInfo1.setInvoiceUrl( invoiceInfo.getInvoiceUrl() );
        invoiceInfo1.setExt1( invoiceInfo.getExt1() );
        invoiceInfo1.setExt2( invoiceInfo.getExt2() );
        invoiceInfo1.setExt3( invoiceInfo.getExt3() );
        invoiceInfo1.setExt4( invoiceInfo.getExt4() );
        invoiceInfo1.setExt5( invoiceInfo.getExt5() );
        invoiceInfo1.setExt6( invoiceInfo.getExt6() );
        invoiceInfo1.setExt7( invoiceInfo.getExt7() );
        invoiceInfo1.setExt8( invoiceInfo.getExt8() );
        invoiceInfo1.setExt9( invoiceInfo.getExt9() );
        invoiceInfo1.setExt10( invoiceInfo.getExt10() );
        invoiceInfo1.setExt11( invoiceInfo.getExt11() );
        invoiceInfo1.setExt12( invoiceInfo.getExt12() );
        invoiceInfo1.setExt13( invoiceInfo.getExt13() );
        invoiceInfo1.setExt14( invoiceInfo.getExt14() );
        invoiceInfo1.setExt15( invoiceInfo.getExt15() );
        invoiceInfo1.setExt16( invoiceInfo.getExt16() );
        invoiceInfo1.setExt17( invoiceInfo.getExt17() );
        invoiceInfo1.setExt18( invoiceInfo.getExt18() );
        invoiceInfo1.setExt19( invoiceInfo.getExt19() );
        invoiceInfo1.setExt20( invoiceInfo.getExt20() );
        invoiceInfo1.setExt21( invoiceInfo.getExt21() );
        invoiceInfo1.setExt22( invoiceInfo.getExt22() );
        invoiceInfo1.setExt23( invoiceInfo.getExt23() );
        invoiceInfo1.setExt24( invoiceInfo.getExt24() );
        invoiceInfo1.setExt25( invoiceInfo.getExt25() );
        invoiceInfo1.setVehicle( invoiceInfo.getVehicle() );
        invoiceInfo1.setDiskNo( invoiceInfo.getDiskNo() );
        invoiceInfo1.setVeriStatus( invoiceInfo.getVeriStatus() );
        invoiceInfo1.setOfdPath( invoiceInfo.getOfdPath() );
        invoiceInfo1.setImageUrl( invoiceInfo.getImageUrl() );
        // The three reserve amounts are copied here; convertDelivery does not set them, so they
        // hold whatever the caller put there.
        invoiceInfo1.setReserveAmountWithTax( invoiceInfo.getReserveAmountWithTax() );
        invoiceInfo1.setReserveAmountWithoutTax( invoiceInfo.getReserveAmountWithoutTax() );
        invoiceInfo1.setReserveTaxAmount( invoiceInfo.getReserveTaxAmount() );
        invoiceInfo1.setSellerBankInfo( invoiceInfo.getSellerBankInfo() );
        invoiceInfo1.setSellerAddrTel( invoiceInfo.getSellerAddrTel() );
        invoiceInfo1.setPurchaserBankInfo( invoiceInfo.getPurchaserBankInfo() );
        invoiceInfo1.setPurchaserAddrTel( invoiceInfo.getPurchaserAddrTel() );
        invoiceInfo1.setMakingReason( invoiceInfo.getMakingReason() );
        invoiceInfo1.setReceiveUserTel( invoiceInfo.getReceiveUserTel() );
        invoiceInfo1.setInvoiceKind( invoiceInfo.getInvoiceKind() );
        invoiceInfo1.setTaxInvoiceSource( invoiceInfo.getTaxInvoiceSource() );
        invoiceInfo1.setAllElectricInvoiceNo( invoiceInfo.getAllElectricInvoiceNo() );
        invoiceInfo1.setXmlUrl( invoiceInfo.getXmlUrl() );
        invoiceInfo1.setChannel( invoiceInfo.getChannel() );
        invoiceInfo1.setParcelNo( invoiceInfo.getParcelNo() );
        invoiceInfo1.setExpressName( invoiceInfo.getExpressName() );

        return invoiceInfo1;
    }

    /**
     * Copies a list of item infos element by element through copy(InvoiceItemInfo), keeping order
     * and size.
     */
    @Override
    public List<InvoiceItemInfo> copyItemInfoList(List<InvoiceItemInfo> invoiceItemInfos) {
        // Null gives null; an empty list gives a new empty list.
        if ( invoiceItemInfos == null ) {
            return null;
        }

        List<InvoiceItemInfo> list = new ArrayList<InvoiceItemInfo>( invoiceItemInfos.size() );
        for ( InvoiceItemInfo invoiceItemInfo : invoiceItemInfos ) {
            // A null element stays null at the same position.
            list.add( copy( invoiceItemInfo ) );
        }

        return list;
    }

    /**
     * Copies an item info field by field; only the specialAdditions list gets a new container.
     */
    @Override
    public InvoiceItemInfo copy(InvoiceItemInfo itemInfo) {
        // A null item info gives null.
        if ( itemInfo == null ) {
            return null;
        }

        InvoiceItemInfo invoiceItemInfo = new InvoiceItemInfo();

        invoiceItemInfo.setId( itemInfo.getId() );
        invoiceItemInfo.setInvoiceId( itemInfo.getInvoiceId() );
        invoiceItemInfo.setPreInvoiceId( itemInfo.getPreInvoiceId() );
        // The salesbill id and number are copied here as well as the salesbill item link.
        invoiceItemInfo.setSalesbillId( itemInfo.getSalesbillId() );
        invoiceItemInfo.setSalesbillItemId( itemInfo.getSalesbillItemId() );
        invoiceItemInfo.setSalesbillNo( itemInfo.getSalesbillNo() );
        invoiceItemInfo.setSalesbillItemNo( itemInfo.getSalesbillItemNo() );
        invoiceItemInfo.setPreInvoiceItemId( itemInfo.getPreInvoiceItemId() );
        invoiceItemInfo.setInvoiceCode( itemInfo.getInvoiceCode() );
        invoiceItemInfo.setInvoiceNo( itemInfo.getInvoiceNo() );
        invoiceItemInfo.setSalesListNo( itemInfo.getSalesListNo() );
        invoiceItemInfo.setCargoCode( itemInfo.getCargoCode() );
        invoiceItemInfo.setCargoName( itemInfo.getCargoName() );
        invoiceItemInfo.setItemName( itemInfo.getItemName() );
        invoiceItemInfo.setItemCode( itemInfo.getItemCode() );
        invoiceItemInfo.setItemSpec( itemInfo.getItemSpec() );
        invoiceItemInfo.setQuantityUnit( itemInfo.getQuantityUnit() );
        invoiceItemInfo.setQuantity( itemInfo.getQuantity() );
        invoiceItemInfo.setTaxRate( itemInfo.getTaxRate() );
        invoiceItemInfo.setUnitPrice( itemInfo.getUnitPrice() );
        invoiceItemInfo.setAmountWithoutTax( itemInfo.getAmountWithoutTax() );
        invoiceItemInfo.setTaxAmount( itemInfo.getTaxAmount() );
        invoiceItemInfo.setAmountWithTax( itemInfo.getAmountWithTax() );
        invoiceItemInfo.setDiscountWithoutTax( itemInfo.getDiscountWithoutTax() );
        invoiceItemInfo.setDiscountTax( itemInfo.getDiscountTax() );
        invoiceItemInfo.setDiscountWithTax( itemInfo.getDiscountWithTax() );
        invoiceItemInfo.setDiscountRate( itemInfo.getDiscountRate() );
        invoiceItemInfo.setTaxItem( itemInfo.getTaxItem() );
        invoiceItemInfo.setGoodsNoVer( itemInfo.getGoodsNoVer() );
        invoiceItemInfo.setGoodsTaxNo( itemInfo.getGoodsTaxNo() );
        invoiceItemInfo.setTaxPre( itemInfo.getTaxPre() );
        invoiceItemInfo.setTaxPreCon( itemInfo.getTaxPreCon() );
        invoiceItemInfo.setZeroTax( itemInfo.getZeroTax() );
        invoiceItemInfo.setDiscountFlag( itemInfo.getDiscountFlag() );
        invoiceItemInfo.setPriceMethod( itemInfo.getPriceMethod() );
        invoiceItemInfo.setCreateTime( itemInfo.getCreateTime() );
        invoiceItemInfo.setUpdateTime( itemInfo.getUpdateTime() );
        invoiceItemInfo.setDeduction( itemInfo.getDeduction() );
        invoiceItemInfo.setPrintContentFlag( itemInfo.getPrintContentFlag() );
        invoiceItemInfo.setExt1( itemInfo.getExt1() );
        invoiceItemInfo.setExt2( itemInfo.getExt2() );
        invoiceItemInfo.setExt3( itemInfo.getExt3() );
        invoiceItemInfo.setExt4( itemInfo.getExt4() );
        invoiceItemInfo.setExt5( itemInfo.getExt5() );
        invoiceItemInfo.setExt6( itemInfo.getExt6() );
        invoiceItemInfo.setExt7( itemInfo.getExt7() );
        invoiceItemInfo.setExt8( itemInfo.getExt8() );
        invoiceItemInfo.setExt9( itemInfo.getExt9() );
        invoiceItemInfo.setExt10( itemInfo.getExt10() );
        invoiceItemInfo.setExt11( itemInfo.getExt11() );
        invoiceItemInfo.setExt12( itemInfo.getExt12() );
        invoiceItemInfo.setExt13( itemInfo.getExt13() );
        invoiceItemInfo.setExt14( itemInfo.getExt14() );
        invoiceItemInfo.setExt15( itemInfo.getExt15() );
        invoiceItemInfo.setExt16( itemInfo.getExt16() );
        invoiceItemInfo.setExt17( itemInfo.getExt17() );
        invoiceItemInfo.setExt18( itemInfo.getExt18() );
        invoiceItemInfo.setExt19( itemInfo.getExt19() );
        invoiceItemInfo.setExt20( itemInfo.getExt20() );
        // specialAdditions gets a new outer list, but each Map inside is the same object in
        // original and copy, so editing a map's entries shows in both.
        List<Map<String, Object>> list = itemInfo.getSpecialAdditions();
        if ( list != null ) {
            invoiceItemInfo.setSpecialAdditions( new ArrayList<Map<String, Object>>( list ) );
        }
        invoiceItemInfo.setRowNum( itemInfo.getRowNum() );

        return invoiceItemInfo;
    }

    /**
     * Copies a target bill relation; the originalBills list is rebuilt and the other values are
     * shared.
     */
    @Override
    public TargetBillRelation copy(TargetBillRelation targetBillRelation) {
        // A null relation gives null.
        if ( targetBillRelation == null ) {
            return null;
        }

        TargetBillRelation targetBillRelation1 = new TargetBillRelation();

        targetBillRelation1.setSalesbillNo( targetBillRelation.getSalesbillNo() );
        targetBillRelation1.setMakeOutStatus( targetBillRelation.getMakeOutStatus() );
        targetBillRelation1.setAmountWithTax( targetBillRelation.getAmountWithTax() );
        targetBillRelation1.setAmountWithoutTax( targetBillRelation.getAmountWithoutTax() );
        targetBillRelation1.setTaxAmount( targetBillRelation.getTaxAmount() );
        // originalBills becomes a new list of the same strings. Strings are immutable, so the
        // copy's list is fully independent of the original's.
        List<String> list = targetBillRelation.getOriginalBills();
        if ( list != null ) {
            targetBillRelation1.setOriginalBills( new ArrayList<String>( list ) );
        }

        return targetBillRelation1;
    }

    /**
     * Copies sales bill infos element by element with copy(SalesBillInfo); a null list gives null,
     * and order is kept.
     */
    @Override
    public List<SalesBillInfo> copySalesBillInfoList(List<SalesBillInfo> salesBillInfos) {
        if ( salesBillInfos == null ) {
            return null;
        }

        List<SalesBillInfo> list = new ArrayList<SalesBillInfo>( salesBillInfos.size() );
        for ( SalesBillInfo salesBillInfo : salesBillInfos ) {
            list.add( copy( salesBillInfo ) );
        }

        return list;
    }

    /**
     * Makes a shallow copy of a sales bill info.
     */
    @Override
    public SalesBillInfo copy(SalesBillInfo salesBillInfo) {
        if ( salesBillInfo == null ) {
            return null;
        }

        SalesBillInfo salesBillInfo1 = new SalesBillInfo();

        // The bill main object is shared, not copied.
        salesBillInfo1.setSalesBillMain( salesBillInfo.getSalesBillMain() );
        // The items list is new, but each SalesBillItem in it is the same object as in the
        // original.
        List<SalesBillItem> list = salesBillInfo.getSalesBillItems();
        if ( list != null ) {
            salesBillInfo1.setSalesBillItems( new ArrayList<SalesBillItem>( list ) );
        }

        return salesBillInfo1;
    }

    /**
     * Copies relations one by one through copy(InvoiceBillRelation); a null list gives null and a
     * null element stays null.
     */
    @Override
    public List<InvoiceBillRelation> copyInvoiceBillRelationList(List<InvoiceBillRelation> invoiceBillRelations) {
        if ( invoiceBillRelations == null ) {
            return null;
        }

        List<InvoiceBillRelation> list = new ArrayList<InvoiceBillRelation>( invoiceBillRelations.size() );
        for ( InvoiceBillRelation invoiceBillRelation : invoiceBillRelations ) {
            list.add( copy( invoiceBillRelation ) );
        }

        return list;
    }

    /**
     * Copies the eight fields of a relation into a new object; the values themselves are shared.
     */
    @Override
    public InvoiceBillRelation copy(InvoiceBillRelation invoiceBillRelation) {
        if ( invoiceBillRelation == null ) {
            return null;
        }

        InvoiceBillRelation invoiceBillRelation1 = new InvoiceBillRelation();

        invoiceBillRelation1.setSalesbillItemNo( invoiceBillRelation.getSalesbillItemNo() );
        invoiceBillRelation1.setAmountWithoutTax( invoiceBillRelation.getAmountWithoutTax() );
        invoiceBillRelation1.setTaxAmount( invoiceBillRelation.getTaxAmount() );
        invoiceBillRelation1.setAmountWithTax( invoiceBillRelation.getAmountWithTax() );
        invoiceBillRelation1.setPreInvoiceItemId( invoiceBillRelation.getPreInvoiceItemId() );
        invoiceBillRelation1.setSalesbillItemId( invoiceBillRelation.getSalesbillItemId() );
        invoiceBillRelation1.setSalesbillNo( invoiceBillRelation.getSalesbillNo() );
        invoiceBillRelation1.setInvoiceItemId( invoiceBillRelation.getInvoiceItemId() );

        return invoiceBillRelation1;
    }

    /**
     * Turns a stored invoice line into the client line model: BigDecimal amounts become text, and
     * the text print-content flag becomes an Integer. Used by convert(List).
     */
    protected InvoiceItem invSellerInvoiceItemEntityToInvoiceItem(InvSellerInvoiceItemEntity invSellerInvoiceItemEntity) {
        if ( invSellerInvoiceItemEntity == null ) {
            return null;
        }

        InvoiceItem invoiceItem = new InvoiceItem();

        // Salesbill item links are set first; each setter runs once, so the order has no effect.
        invoiceItem.setSalesbillItemId( invSellerInvoiceItemEntity.getSalesbillItemId() );
        invoiceItem.setSalesbillItemNo( invSellerInvoiceItemEntity.getSalesbillItemNo() );
        invoiceItem.setId( invSellerInvoiceItemEntity.getId() );
        invoiceItem.setInvoiceId( invSellerInvoiceItemEntity.getInvoiceId() );
        invoiceItem.setPreInvoiceId( invSellerInvoiceItemEntity.getPreInvoiceId() );
        invoiceItem.setPreInvoiceItemId( invSellerInvoiceItemEntity.getPreInvoiceItemId() );
        invoiceItem.setInvoiceCode( invSellerInvoiceItemEntity.getInvoiceCode() );
        invoiceItem.setInvoiceNo( invSellerInvoiceItemEntity.getInvoiceNo() );
        invoiceItem.setItemCode( invSellerInvoiceItemEntity.getItemCode() );
        invoiceItem.setItemName( invSellerInvoiceItemEntity.getItemName() );
        invoiceItem.setCargoCode( invSellerInvoiceItemEntity.getCargoCode() );
        invoiceItem.setCargoName( invSellerInvoiceItemEntity.getCargoName() );
        invoiceItem.setItemSpec( invSellerInvoiceItemEntity.getItemSpec() );
        invoiceItem.setQuantityUnit( invSellerInvoiceItemEntity.getQuantityUnit() );
        // toString keeps the BigDecimal's scale, e.g. 2.50 becomes "2.50". Very small or very
        // large values may come out in exponent form, e.g. 0.0000001 becomes "1E-7", which
        // convert(InvoiceItem) parses back with new BigDecimal.
        if ( invSellerInvoiceItemEntity.getQuantity() != null ) {
            invoiceItem.setQuantity( invSellerInvoiceItemEntity.getQuantity().toString() );
        }
        // Tax rate, tax amount and discount tax stay as BigDecimal, matching convert(InvoiceItem).
        invoiceItem.setTaxRate( invSellerInvoiceItemEntity.getTaxRate() );
        if ( invSellerInvoiceItemEntity.getUnitPrice() != null ) {
            invoiceItem.setUnitPrice( invSellerInvoiceItemEntity.getUnitPrice().toString() );
        }
        if ( invSellerInvoiceItemEntity.getAmountWithoutTax() != null ) {
            invoiceItem.setAmountWithoutTax( invSellerInvoiceItemEntity.getAmountWithoutTax().toString() );
        }
        invoiceItem.setTaxAmount( invSellerInvoiceItemEntity.getTaxAmount() );
        if ( invSellerInvoiceItemEntity.getAmountWithTax() != null ) {
            invoiceItem.setAmountWithTax( invSellerInvoiceItemEntity.getAmountWithTax().toString() );
        }
        if ( invSellerInvoiceItemEntity.getDiscountWithoutTax() != null ) {
            invoiceItem.setDiscountWithoutTax( invSellerInvoiceItemEntity.getDiscountWithoutTax().toString() );
        }
        if ( invSellerInvoiceItemEntity.getDiscountWithTax() != null ) {
            invoiceItem.setDiscountWithTax( invSellerInvoiceItemEntity.getDiscountWithTax().toString() );
        }
        if ( invSellerInvoiceItemEntity.getDiscountRate() != null ) {
            invoiceItem.setDiscountRate( invSellerInvoiceItemEntity.getDiscountRate().toString() );
        }
        invoiceItem.setTaxItem( invSellerInvoiceItemEntity.getTaxItem() );
        invoiceItem.setGoodsNoVer( invSellerInvoiceItemEntity.getGoodsNoVer() );
        invoiceItem.setGoodsTaxNo( invSellerInvoiceItemEntity.getGoodsTaxNo() );
        invoiceItem.setTaxPre( invSellerInvoiceItemEntity.getTaxPre() );
        invoiceItem.setTaxPreCon( invSellerInvoiceItemEntity.getTaxPreCon() );
        invoiceItem.setZeroTax( invSellerInvoiceItemEntity.getZeroTax() );
        invoiceItem.setDiscountTax( invSellerInvoiceItemEntity.getDiscountTax() );
        invoiceItem.setDiscountFlag( invSellerInvoiceItemEntity.getDiscountFlag() );
        invoiceItem.setPriceMethod( invSellerInvoiceItemEntity.getPriceMethod() );
        invoiceItem.setCreateTime( invSellerInvoiceItemEntity.getCreateTime() );
        invoiceItem.setUpdateTime( invSellerInvoiceItemEntity.getUpdateTime() );
        invoiceItem.setDeduction( invSellerInvoiceItemEntity.getDeduction() );
        // Integer.valueOf parses the stored text flag, e.g. "1" becomes 1. Non-numeric text throws
        // NumberFormatException, and null stays null.
        invoiceItem.setPrintContentFlag( (invSellerInvoiceItemEntity.getPrintContentFlag() != null ? Integer.valueOf(invSellerInvoiceItemEntity.getPrintContentFlag()) : null) );
        invoiceItem.setExt1( invSellerInvoiceItemEntity.getExt1() );
        invoiceItem.setExt2( invSellerInvoiceItemEntity.getExt2() );
        invoiceItem.setExt3( invSellerInvoiceItemEntity.getExt3() );
        invoiceItem.setExt4( invSellerInvoiceItemEntity.getExt4() );
        invoiceItem.setExt5( invSellerInvoiceItemEntity.getExt5() );
        invoiceItem.setExt6( invSellerInvoiceItemEntity.getExt6() );
        invoiceItem.setExt7( invSellerInvoiceItemEntity.getExt7() );
        invoiceItem.setExt8( invSellerInvoiceItemEntity.getExt8() );
        invoiceItem.setExt9( invSellerInvoiceItemEntity.getExt9() );
        invoiceItem.setExt10( invSellerInvoiceItemEntity.getExt10() );
        invoiceItem.setExt11( invSellerInvoiceItemEntity.getExt11() );
        invoiceItem.setExt12( invSellerInvoiceItemEntity.getExt12() );
        invoiceItem.setExt13( invSellerInvoiceItemEntity.getExt13() );
        invoiceItem.setExt14( invSellerInvoiceItemEntity.getExt14() );
        invoiceItem.setExt15( invSellerInvoiceItemEntity.getExt15() );
        invoiceItem.setExt16( invSellerInvoiceItemEntity.getExt16() );
        invoiceItem.setExt17( invSellerInvoiceItemEntity.getExt17() );
        invoiceItem.setExt18( invSellerInvoiceItemEntity.getExt18() );
        invoiceItem.setExt19( invSellerInvoiceItemEntity.getExt19() );
        invoiceItem.setExt20( invSellerInvoiceItemEntity.getExt20() );
        // orderNo is copied back; rowNum is not part of this model's mapping.
        invoiceItem.setOrderNo( invSellerInvoiceItemEntity.getOrderNo() );

        return invoiceItem;
    }

    /**
     * Turns a stored pre-invoice line into a detail, the reverse of convert(PreInvoiceDetail).
     */
    protected PreInvoiceDetail invSellerPreInvoiceItemEntityToPreInvoiceDetail(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity) {
        if ( invSellerPreInvoiceItemEntity == null ) {
            return null;
        }

        PreInvoiceDetail preInvoiceDetail = new PreInvoiceDetail();

        preInvoiceDetail.setSalesbillItemId( invSellerPreInvoiceItemEntity.getSalesbillItemId() );
        preInvoiceDetail.setSalesbillItemNo( invSellerPreInvoiceItemEntity.getSalesbillItemNo() );
        preInvoiceDetail.setId( invSellerPreInvoiceItemEntity.getId() );
        preInvoiceDetail.setPreInvoiceId( invSellerPreInvoiceItemEntity.getPreInvoiceId() );
        preInvoiceDetail.setGoodsTaxNo( invSellerPreInvoiceItemEntity.getGoodsTaxNo() );
        preInvoiceDetail.setCargoName( invSellerPreInvoiceItemEntity.getCargoName() );
        preInvoiceDetail.setCargoCode( invSellerPreInvoiceItemEntity.getCargoCode() );
        preInvoiceDetail.setItemSpec( invSellerPreInvoiceItemEntity.getItemSpec() );
        // Amounts and quantities copy directly, since both sides use the same types for them.
        preInvoiceDetail.setUnitPrice( invSellerPreInvoiceItemEntity.getUnitPrice() );
        preInvoiceDetail.setQuantity( invSellerPreInvoiceItemEntity.getQuantity() );
        preInvoiceDetail.setQuantityUnit( invSellerPreInvoiceItemEntity.getQuantityUnit() );
        // The text tax rate is parsed with new BigDecimal, e.g. "0.13" becomes 0.13 with scale 2.
        // Text that is not a number throws NumberFormatException.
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
        // The text print-content flag is parsed with Integer.valueOf; null stays null.
        preInvoiceDetail.setPrintContentFlag( (invSellerPreInvoiceItemEntity.getPrintContentFlag() != null ? Integer.valueOf(invSellerPreInvoiceItemEntity.getPrintContentFlag()) : null) );
        // modifyMark, the extension slots and rowNum are restored, so a round trip through
        // convert(PreInvoiceDetail) keeps them.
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
}
