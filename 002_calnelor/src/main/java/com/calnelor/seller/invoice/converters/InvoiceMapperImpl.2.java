package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExtEntity;
import org.springframework.stereotype.Component;

/**
 * The mapper keeps no fields, so one Spring-managed instance can be shared by every caller.
 */
@Component
public class InvoiceMapperImpl implements InvoiceMapper {

    /**
     * Merges an invoice row and its extension row into one SellerInvoiceInfo. Either argument may
     * be null, and its fields are then simply skipped.
     */
    @Override
    public SellerInvoiceInfo invoiceEntityToInfo(InvSellerInvoiceEntity entity, InvSellerInvoiceExtEntity extEntity) {
        // Null is returned only when both sources are null. If just one is null, the result still
        // comes back, carrying only the other source's fields and defaults for the rest.
        if ( entity == null && extEntity == null ) {
            return null;
        }

        // Any target field not set below keeps whatever default SellerInvoiceInfo gives it. That
        // includes every field of a source passed in as null.
        SellerInvoiceInfo sellerInvoiceInfo = new SellerInvoiceInfo();

        // Most fields pass through unchanged by name. Only terminal type, the special and red
        // flags, and the create, update and depose user ids change type on the way.
        if ( entity != null ) {
            sellerInvoiceInfo.setId( entity.getId() );
            sellerInvoiceInfo.setSellerGroupId( entity.getSellerGroupId() );
            sellerInvoiceInfo.setCreateTime( entity.getCreateTime() );
            sellerInvoiceInfo.setUpdateTime( entity.getUpdateTime() );
            sellerInvoiceInfo.setPaperDrawDate( entity.getPaperDrawDate() );
            sellerInvoiceInfo.setPreInvoiceId( entity.getPreInvoiceId() );
            sellerInvoiceInfo.setBatchNo( entity.getBatchNo() );
            sellerInvoiceInfo.setOutBatchNo( entity.getOutBatchNo() );
            sellerInvoiceInfo.setSalesbillId( entity.getSalesbillId() );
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
            // The null check is needed because calling longValue() on a null terminal type would
            // throw. When it is null, the info's terminal type is left at its default rather than
            // set.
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
            // String.valueOf on a null reference yields the four-letter text "null", so the check
            // keeps an absent flag unset instead of storing that text. A flag of 1 becomes "1".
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
            // The same guard as the special invoice flag applies here: a red flag of 0 is stored
            // as "0", and a null one is left unset rather than becoming "null".
            if ( entity.getRedFlag() != null ) {
                sellerInvoiceInfo.setRedFlag( String.valueOf( entity.getRedFlag() ) );
            }
            sellerInvoiceInfo.setRedNotificationNo( entity.getRedNotificationNo() );
            sellerInvoiceInfo.setStatus( entity.getStatus() );
            sellerInvoiceInfo.setMatchedStatus( entity.getMatchedStatus() );
            sellerInvoiceInfo.setSaleListFileFlag( entity.getSaleListFileFlag() );
            sellerInvoiceInfo.setPrintContentFlag( entity.getPrintContentFlag() );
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
            // The user ids are stored as text on the info object. For example, a creator id of
            // 1024 becomes "1024", and a missing id stays unset.
            if ( entity.getCreateUserId() != null ) {
                sellerInvoiceInfo.setCreateUserId( String.valueOf( entity.getCreateUserId() ) );
            }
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
        // The ext block runs after the entity block. No setter is called from both blocks, so the
        // order does not matter today. If a field were ever mapped from both, the ext value would
        // overwrite the entity value.
        if ( extEntity != null ) {
            // Extension fields are the verify, associate, scan, image upload, receipt, identify,
            // check, retreat, approve and payment times and remarks, plus parcel, express and tax
            // period details. The matching statuses come from the main entity above.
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
            sellerInvoiceInfo.setParcelNo( extEntity.getParcelNo() );
            sellerInvoiceInfo.setExpressCode( extEntity.getExpressCode() );
            sellerInvoiceInfo.setAuthTaxPeriod( extEntity.getAuthTaxPeriod() );
        }

        return sellerInvoiceInfo;
    }
}
