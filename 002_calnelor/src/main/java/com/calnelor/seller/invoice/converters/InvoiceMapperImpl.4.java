package com.calnelor.seller.invoice.converters;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.RedLetterData;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.client.model.Sort;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.utils.DateUtil;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Spring bean implementing InvoiceMapper. Every method returns null for a null argument rather
 * than an empty object, so callers must null-check results.
 */
@Component
public class InvoiceMapperImpl implements InvoiceMapper {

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
    invSellerPreInvoiceItemEntity.setUnitPrice( preInvoiceDetail.getUnitPrice() );
    invSellerPreInvoiceItemEntity.setQuantity( preInvoiceDetail.getQuantity() );
    invSellerPreInvoiceItemEntity.setQuantityUnit( preInvoiceDetail.getQuantityUnit() );
    invSellerPreInvoiceItemEntity.setTaxRate( preInvoiceDetail.getTaxRate() );
    invSellerPreInvoiceItemEntity.setAmountWithoutTax( preInvoiceDetail.getAmountWithoutTax() );
    invSellerPreInvoiceItemEntity.setTaxAmount( preInvoiceDetail.getTaxAmount() );
    invSellerPreInvoiceItemEntity.setAmountWithTax( preInvoiceDetail.getAmountWithTax() );
    invSellerPreInvoiceItemEntity.setDiscountRate( preInvoiceDetail.getDiscountRate() );
    invSellerPreInvoiceItemEntity.setDiscountWithoutTax( preInvoiceDetail.getDiscountWithoutTax() );
    invSellerPreInvoiceItemEntity.setDiscountWithTax( preInvoiceDetail.getDiscountWithTax() );
    invSellerPreInvoiceItemEntity.setDiscountTax( preInvoiceDetail.getDiscountTax() );
    invSellerPreInvoiceItemEntity.setFloatingAmount( preInvoiceDetail.getFloatingAmount() );
    invSellerPreInvoiceItemEntity.setTaxItem( preInvoiceDetail.getTaxItem() );
    invSellerPreInvoiceItemEntity.setGoodsNoVer( preInvoiceDetail.getGoodsNoVer() );
    invSellerPreInvoiceItemEntity.setTaxPre( preInvoiceDetail.getTaxPre() );
    invSellerPreInvoiceItemEntity.setTaxPreCon( preInvoiceDetail.getTaxPreCon() );
    invSellerPreInvoiceItemEntity.setZeroTax( preInvoiceDetail.getZeroTax() );
    invSellerPreInvoiceItemEntity.setDeduction( preInvoiceDetail.getDeduction() );
    invSellerPreInvoiceItemEntity.setDiscountFlag( preInvoiceDetail.getDiscountFlag() );
    invSellerPreInvoiceItemEntity.setPriceMethod( preInvoiceDetail.getPriceMethod() );
    invSellerPreInvoiceItemEntity.setPrintContentFlag( preInvoiceDetail.getPrintContentFlag() );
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
    invSellerPreInvoiceItemEntity.setModifyMark( preInvoiceDetail.getModifyMark() );
    invSellerPreInvoiceItemEntity.setSalesbillItemId( preInvoiceDetail.getSalesbillItemId() );
    invSellerPreInvoiceItemEntity.setSalesbillItemNo( preInvoiceDetail.getSalesbillItemNo() );
    invSellerPreInvoiceItemEntity.setRowNum( preInvoiceDetail.getRowNum() );

    return invSellerPreInvoiceItemEntity;
  }

  @Override
  public List<PreInvoiceDetail> convertPreInvoiceDetail(List<InvSellerPreInvoiceItemEntity> invSellerPreInvoiceItemEntities) {
    if ( invSellerPreInvoiceItemEntities == null ) {
      return null;
    }

    // The list is sized to the input up front. Entries stay in input order, one per entity. An
    // empty input gives an empty list, not null.
    List<PreInvoiceDetail> list = new ArrayList<PreInvoiceDetail>( invSellerPreInvoiceItemEntities.size() );
    for ( InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : invSellerPreInvoiceItemEntities ) {
      // Each element goes through invSellerPreInvoiceItemEntityToPreInvoiceDetail, so a null
      // element is handled however that method handles it.
      list.add( invSellerPreInvoiceItemEntityToPreInvoiceDetail( invSellerPreInvoiceItemEntity ) );
    }

    return list;
  }

  @Override
  public RedLetterData convertToRedData(InvSellerInvoiceEntity invoiceEntity) {
    if ( invoiceEntity == null ) {
      return null;
    }

    RedLetterData redLetterData = new RedLetterData();

    redLetterData.setOriginInvoiceNo( invoiceEntity.getInvoiceNo() );
    redLetterData.setOriginInvoiceCode( invoiceEntity.getInvoiceCode() );
    redLetterData.setOriginInvoiceType( invoiceEntity.getInvoiceType() );
    redLetterData.setRedNotificationNo( invoiceEntity.getRedNotificationNo() );
    // The paper draw date is converted to a string by DateUtil.toDateStr8. This is the only field
    // in this method that is transformed rather than assigned.
    redLetterData.setOriginPaperDrawDate( DateUtil.toDateStr8( invoiceEntity.getPaperDrawDate() ) );

    return redLetterData;
  }

  @Override
  public SellerInvoiceQueryByConditionRequest copy(SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest) {
    if ( sellerInvoiceQueryByConditionRequest == null ) {
      return null;
    }

    SellerInvoiceQueryByConditionRequest sellerInvoiceQueryByConditionRequest1 = new SellerInvoiceQueryByConditionRequest();

    sellerInvoiceQueryByConditionRequest1.setPageNo( sellerInvoiceQueryByConditionRequest.getPageNo() );
    sellerInvoiceQueryByConditionRequest1.setPageSize( sellerInvoiceQueryByConditionRequest.getPageSize() );
    sellerInvoiceQueryByConditionRequest1.setStatus( sellerInvoiceQueryByConditionRequest.getStatus() );
    sellerInvoiceQueryByConditionRequest1.setUserRole( sellerInvoiceQueryByConditionRequest.getUserRole() );
    // The Sort object is shared with the source, not duplicated.
    sellerInvoiceQueryByConditionRequest1.setSort( sellerInvoiceQueryByConditionRequest.getSort() );
    // Each list is copied into a new ArrayList, so adding or removing entries on the copy leaves
    // the source's lists untouched. A null list is skipped and stays unset on the copy.
    List<Long> list = sellerInvoiceQueryByConditionRequest.getCreateTime();
    if ( list != null ) {
      sellerInvoiceQueryByConditionRequest1.setCreateTime( new ArrayList<Long>( list ) );
    }
    List<Sort> list1 = sellerInvoiceQueryByConditionRequest.getSortList();
    if ( list1 != null ) {
      sellerInvoiceQueryByConditionRequest1.setSortList( new ArrayList<Sort>( list1 ) );
    }
    // Only the outer list of groups is new. The inner List<RequestField> instances and their
    // RequestField elements are shared with the source, so editing a group in place changes both
    // requests.
    List<List<RequestField>> list2 = sellerInvoiceQueryByConditionRequest.getGroups();
    if ( list2 != null ) {
      sellerInvoiceQueryByConditionRequest1.setGroups( new ArrayList<List<RequestField>>( list2 ) );
    }
    sellerInvoiceQueryByConditionRequest1.setRequestSource( sellerInvoiceQueryByConditionRequest.getRequestSource() );
    sellerInvoiceQueryByConditionRequest1.setQueryWithAuth( sellerInvoiceQueryByConditionRequest.getQueryWithAuth() );

    return sellerInvoiceQueryByConditionRequest1;
  }

  @Override
  public InvoiceInfo convertDelivery(InvSellerInvoiceEntity invoiceEntity) {
    if ( invoiceEntity == null ) {
      return null;
    }

    InvoiceInfo invoiceInfo = new InvoiceInfo();

    // redStatus is filled from redFlag. Later, redFlag is also copied as-is, so both fields hold
    // the same value.
    invoiceInfo.setRedStatus( invoiceEntity.getRedFlag() );
    invoiceInfo.setId( invoiceEntity.getId() );
    invoiceInfo.setPreInvoiceId( invoiceEntity.getPreInvoiceId() );
    invoiceInfo.setBatchNo( invoiceEntity.getBatchNo() );
    invoiceInfo.setOutBatchNo( invoiceEntity.getOutBatchNo() );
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
    // Several numeric or non-string fields are turned into strings with String.valueOf. Each is
    // guarded by a null check because String.valueOf(null object) returns the text "null". Without
    // the guard, a missing value would become that four-letter string instead of staying unset.
    // The same pattern applies to redUserId, lockFlag, createUserId, updateUserId and
    // deposeUserId.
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
    // Same null guard as specialInvoiceFlag, so an absent red user id stays null rather than
    // becoming "null".
    if ( invoiceEntity.getRedUserId() != null ) {
      invoiceInfo.setRedUserId( String.valueOf( invoiceEntity.getRedUserId() ) );
    }
    invoiceInfo.setRedUserName( invoiceEntity.getRedUserName() );
    invoiceInfo.setRedFlag( invoiceEntity.getRedFlag() );
    invoiceInfo.setRedNotificationNo( invoiceEntity.getRedNotificationNo() );
    invoiceInfo.setStatus( invoiceEntity.getStatus() );
    invoiceInfo.setSaleListFileFlag( invoiceEntity.getSaleListFileFlag() );
    invoiceInfo.setPrintContentFlag( invoiceEntity.getPrintContentFlag() );
    invoiceInfo.setPdfPath( invoiceEntity.getPdfPath() );
    invoiceInfo.setReceiveUserEmail( invoiceEntity.getReceiveUserEmail() );
    invoiceInfo.setMakeOutUnitName( invoiceEntity.getMakeOutUnitName() );
    invoiceInfo.setHandleStatus( invoiceEntity.getHandleStatus() );
    invoiceInfo.setHandleRemark( invoiceEntity.getHandleRemark() );
    invoiceInfo.setOutCheckStatus( invoiceEntity.getOutCheckStatus() );
    invoiceInfo.setOutLockConfig( invoiceEntity.getOutLockConfig() );
    // Same null guard. An absent lock flag stays null on the result.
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
    // Same null guard for the creating user's id.
    if ( invoiceEntity.getCreateUserId() != null ) {
      invoiceInfo.setCreateUserId( String.valueOf( invoiceEntity.getCreateUserId() ) );
    }
    invoiceInfo.setUpdateTime( invoiceEntity.getUpdateTime() );
    invoiceInfo.setUpdateUserName( invoiceEntity.getUpdateUserName() );
    // Same null guard for the updating user's id.
    if ( invoiceEntity.getUpdateUserId() != null ) {
      invoiceInfo.setUpdateUserId( String.valueOf( invoiceEntity.getUpdateUserId() ) );
    }
    invoiceInfo.setDeposeUserName( invoiceEntity.getDeposeUserName() );
    invoiceInfo.setDeposeTime( invoiceEntity.getDeposeTime() );
    // Same null guard for the deposing user's id.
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

    // Must stay after every field assignment. It receives the fully populated result along with
    // the source entity, and anything it sets would be overwritten if more assignments followed
    // it.
    afterConvertDelivery( invoiceInfo, invoiceEntity );

    return invoiceInfo;
  }
}
