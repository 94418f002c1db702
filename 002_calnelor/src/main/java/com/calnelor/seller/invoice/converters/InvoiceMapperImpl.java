package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Spring bean that maps stored seller invoice entities to client-facing SellerInvoiceInfo objects,
 * one field at a time. It holds no state, so one instance can serve any number of callers.
 */
@Component
public class InvoiceMapperImpl implements InvoiceMapper {

  /**
   * Copies every matched field from the entity to a new info object. Most fields are copied as
   * they are. Terminal type, the special-invoice and red flags, and the create, update and depose
   * user ids change type along the way. Any target field not set here keeps the value the
   * SellerInvoiceInfo constructor gives it.
   */
  @Override
  public SellerInvoiceInfo invoiceEntityToInfo(InvSellerInvoiceEntity invoiceEntity) {
    // A null entity yields null rather than an empty info object. Callers must check the result
    // before using it.
    if ( invoiceEntity == null ) {
      return null;
    }

    SellerInvoiceInfo sellerInvoiceInfo = new SellerInvoiceInfo();

    sellerInvoiceInfo.setId( invoiceEntity.getId() );
    sellerInvoiceInfo.setPreInvoiceId( invoiceEntity.getPreInvoiceId() );
    sellerInvoiceInfo.setBatchNo( invoiceEntity.getBatchNo() );
    sellerInvoiceInfo.setOutBatchNo( invoiceEntity.getOutBatchNo() );
    sellerInvoiceInfo.setSalesbillId( invoiceEntity.getSalesbillId() );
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
    // The target takes a long, so the value is widened with longValue(). Calling that on a null
    // would throw NullPointerException. With this check, a missing terminal type leaves the target
    // field unset.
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
    // String.valueOf on a null reference returns the four-letter text "null" and does not throw.
    // This check keeps an absent flag unset instead of storing that text. The same reason applies
    // to the red flag and the create, update and depose user id checks below.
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
    // Same null guard as the special-invoice flag: no value means no field is set, and never the
    // text "null".
    if ( invoiceEntity.getRedFlag() != null ) {
      sellerInvoiceInfo.setRedFlag( String.valueOf( invoiceEntity.getRedFlag() ) );
    }
    sellerInvoiceInfo.setRedNotificationNo( invoiceEntity.getRedNotificationNo() );
    sellerInvoiceInfo.setStatus( invoiceEntity.getStatus() );
    sellerInvoiceInfo.setMatchedStatus( invoiceEntity.getMatchedStatus() );
    sellerInvoiceInfo.setSaleListFileFlag( invoiceEntity.getSaleListFileFlag() );
    sellerInvoiceInfo.setPrintContentFlag( invoiceEntity.getPrintContentFlag() );
    sellerInvoiceInfo.setOfdPath( invoiceEntity.getOfdPath() );
    sellerInvoiceInfo.setPdfPath( invoiceEntity.getPdfPath() );
    sellerInvoiceInfo.setReceiveUserEmail( invoiceEntity.getReceiveUserEmail() );
    sellerInvoiceInfo.setMakeOutUnitName( invoiceEntity.getMakeOutUnitName() );
    sellerInvoiceInfo.setHandleStatus( invoiceEntity.getHandleStatus() );
    sellerInvoiceInfo.setHandleRemark( invoiceEntity.getHandleRemark() );
    sellerInvoiceInfo.setOutCheckStatus( invoiceEntity.getOutCheckStatus() );
    sellerInvoiceInfo.setLockFlag( invoiceEntity.getLockFlag() );
    sellerInvoiceInfo.setIdentifyStatus( invoiceEntity.getIdentifyStatus() );
    sellerInvoiceInfo.setPrintStatus( invoiceEntity.getPrintStatus() );
    sellerInvoiceInfo.setRetreatStatus( invoiceEntity.getRetreatStatus() );
    sellerInvoiceInfo.setPaymentStatus( invoiceEntity.getPaymentStatus() );
    sellerInvoiceInfo.setMakeOutUnitCode( invoiceEntity.getMakeOutUnitCode() );
    sellerInvoiceInfo.setCreateUserName( invoiceEntity.getCreateUserName() );
    sellerInvoiceInfo.setCreateTime( invoiceEntity.getCreateTime() );
    // The user id becomes a String on the info side. For example, an id of 42 becomes "42", while
    // a null id leaves the target field unset.
    if ( invoiceEntity.getCreateUserId() != null ) {
      sellerInvoiceInfo.setCreateUserId( String.valueOf( invoiceEntity.getCreateUserId() ) );
    }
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
    sellerInvoiceInfo.setCooperateFlag( invoiceEntity.getCooperateFlag() );
    sellerInvoiceInfo.setAgencyTaxNo( invoiceEntity.getAgencyTaxNo() );
    sellerInvoiceInfo.setAgencyName( invoiceEntity.getAgencyName() );
    sellerInvoiceInfo.setIsAgency( invoiceEntity.getIsAgency() );
    sellerInvoiceInfo.setVeriStatus( invoiceEntity.getVeriStatus() );

    return sellerInvoiceInfo;
  }

  /**
   * Maps each entity in the given order, so position i in the result matches position i in the
   * input.
   */
  @Override
  public List<SellerInvoiceInfo> invoiceEntityToInfoList(List<InvSellerInvoiceEntity> invoiceEntityList) {
    // A null list yields null, but an empty list yields a new empty list. Callers cannot treat the
    // two cases the same without checking.
    if ( invoiceEntityList == null ) {
      return null;
    }

    // The capacity is set to the input size because the result always has exactly one entry per
    // input element, so the list never has to grow.
    List<SellerInvoiceInfo> list = new ArrayList<SellerInvoiceInfo>( invoiceEntityList.size() );
    for ( InvSellerInvoiceEntity invSellerInvoiceEntity : invoiceEntityList ) {
      // A null element is not skipped. invoiceEntityToInfo returns null for it, so the output
      // keeps a null at the same position and the list size still matches the input.
      list.add( invoiceEntityToInfo( invSellerInvoiceEntity ) );
    }

    return list;
  }
}
