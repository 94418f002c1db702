package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.BackFillRelationData;
import com.calnelor.seller.invoice.client.model.BackFillVerifyInvoiceData;
import com.calnelor.seller.invoice.client.model.RecognizeDiscernResult;
import com.calnelor.seller.invoice.models.CooperationInfo;
import com.calnelor.seller.invoice.models.InvoiceInfo;
import com.calnelor.seller.invoice.models.InvoiceItemInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceBackFillRelationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.proxy.model.VerificationInvoiceDetailVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Spring-managed mapper between client models, repository entities, verification details and
 * service models.
 */
@Component
public class InvoiceMapperImpl implements InvoiceMapper {

    private final BigDecimalMapper bigDecimalMapper;

    /**
     * A null source list yields null, not an empty list. An empty list still reaches
     * fillInvSellerInvoiceItemEntityList.
     */
    @Override
    public List<InvSellerInvoiceItemEntity> convertVerificationInvoiceDetailList(List<VerificationInvoiceDetailVo> verificationInvoiceDetailList, InvSellerInvoiceEntity invoice, List<Long> itemIdList) {
        if ( verificationInvoiceDetailList == null ) {
            return null;
        }

        // Presized to the source so the result keeps one entry per detail, in source order.
        List<InvSellerInvoiceItemEntity> list = new ArrayList<InvSellerInvoiceItemEntity>( verificationInvoiceDetailList.size() );
        for ( VerificationInvoiceDetailVo verificationInvoiceDetailVo : verificationInvoiceDetailList ) {
            list.add( convertVerificationInvoiceDetail( verificationInvoiceDetailVo ) );
        }

        // Runs once on the fully converted list, so every item exists before the invoice and
        // itemIdList are applied.
        fillInvSellerInvoiceItemEntityList( list, invoice, itemIdList );

        return list;
    }

    /**
     * Returns null for a null entity. The three amounts go through bigDecimalMapper, and the other
     * fields are copied unchanged.
     */
    @Override
    public BackFillRelationData convertBackFillRelation(InvSellerInvoiceBackFillRelationEntity entity) {
        if (entity == null) {
            return null;
        }
        BackFillRelationData backFillRelationData = new BackFillRelationData();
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

    @Override
    public InvSellerInvoiceBackFillRelationEntity convertToBackFillRelationEntity(BackFillVerifyInvoiceData data, Long salesbillId) {
        // Null is returned only when both inputs are absent. Either one alone still yields an
        // entity, with the missing side's fields left unset.
        if (data == null && salesbillId == null) {
            return null;
        }
        InvSellerInvoiceBackFillRelationEntity invSellerInvoiceBackFillRelationEntity = new InvSellerInvoiceBackFillRelationEntity();
        if (data != null) {
            // The paper draw date goes through convertPaperDrawDate, while the amounts and codes
            // are copied as given.
            invSellerInvoiceBackFillRelationEntity.setPaperDrawDate(convertPaperDrawDate(data.getPaperDrawDate()));
            invSellerInvoiceBackFillRelationEntity.setInvoiceNo(data.getInvoiceNo());
            invSellerInvoiceBackFillRelationEntity.setInvoiceCode(data.getInvoiceCode());
            invSellerInvoiceBackFillRelationEntity.setAmountWithoutTax(data.getAmountWithoutTax());
            invSellerInvoiceBackFillRelationEntity.setAmountWithTax(data.getAmountWithTax());
            invSellerInvoiceBackFillRelationEntity.setCheckCode(data.getCheckCode());
            invSellerInvoiceBackFillRelationEntity.setParcelNo(data.getParcelNo());
            invSellerInvoiceBackFillRelationEntity.setExpressCode(data.getExpressCode());
        }
        if (salesbillId != null) {
            invSellerInvoiceBackFillRelationEntity.setSalesbillId(salesbillId);
        }
        // The invoice id is always 0 on this path, whatever the inputs hold.
        invSellerInvoiceBackFillRelationEntity.setInvoiceId(0L);
        return invSellerInvoiceBackFillRelationEntity;
    }

    /**
     * Carries invoice identity, amounts, type, check code and file paths from the invoice. Id,
     * salesbill id and invoice id are not set here and are left to the caller.
     */
    @Override
    public InvSellerInvoiceBackFillRelationEntity convertToBackFillRelationEntity(InvSellerInvoiceEntity invoiceEntity) {
        if (invoiceEntity == null) {
            return null;
        }
        InvSellerInvoiceBackFillRelationEntity invSellerInvoiceBackFillRelationEntity = new InvSellerInvoiceBackFillRelationEntity();
        invSellerInvoiceBackFillRelationEntity.setInvoiceNo(invoiceEntity.getInvoiceNo());
        invSellerInvoiceBackFillRelationEntity.setInvoiceCode(invoiceEntity.getInvoiceCode());
        invSellerInvoiceBackFillRelationEntity.setAllElectricInvoiceNo(invoiceEntity.getAllElectricInvoiceNo());
        invSellerInvoiceBackFillRelationEntity.setPaperDrawDate(invoiceEntity.getPaperDrawDate());
        invSellerInvoiceBackFillRelationEntity.setAmountWithoutTax(invoiceEntity.getAmountWithoutTax());
        invSellerInvoiceBackFillRelationEntity.setAmountWithTax(invoiceEntity.getAmountWithTax());
        invSellerInvoiceBackFillRelationEntity.setTaxAmount(invoiceEntity.getTaxAmount());
        invSellerInvoiceBackFillRelationEntity.setInvoiceType(invoiceEntity.getInvoiceType());
        invSellerInvoiceBackFillRelationEntity.setCheckCode(invoiceEntity.getCheckCode());
        invSellerInvoiceBackFillRelationEntity.setPdfPath(invoiceEntity.getPdfPath());
        invSellerInvoiceBackFillRelationEntity.setOfdPath(invoiceEntity.getOfdPath());
        return invSellerInvoiceBackFillRelationEntity;
    }

    /**
     * Builds an entity keyed by data's id for an update. Invoice code and check code pass through
     * nullToEmpty and both amounts through nullToZero, while the invoice number is copied raw.
     */
    @Override
    public InvSellerInvoiceBackFillRelationEntity convertToUpdateBackFillRelationEntity(BackFillVerifyInvoiceData data) {
        if(data == null){
            return null;
        }
        InvSellerInvoiceBackFillRelationEntity invSellerInvoiceBackFillRelationEntity = new InvSellerInvoiceBackFillRelationEntity();
        invSellerInvoiceBackFillRelationEntity.setId(data.getId());
        invSellerInvoiceBackFillRelationEntity.setInvoiceNo(data.getInvoiceNo());
        invSellerInvoiceBackFillRelationEntity.setInvoiceCode(nullToEmpty(data.getInvoiceCode()));
        invSellerInvoiceBackFillRelationEntity.setAmountWithTax(nullToZero(data.getAmountWithTax()));
        invSellerInvoiceBackFillRelationEntity.setAmountWithoutTax(nullToZero(data.getAmountWithoutTax()));
        invSellerInvoiceBackFillRelationEntity.setCheckCode(nullToEmpty(data.getCheckCode()));
        invSellerInvoiceBackFillRelationEntity.setPaperDrawDate(convertPaperDrawDate(data.getPaperDrawDate()));
        return invSellerInvoiceBackFillRelationEntity;
    }

    /**
     * Copies recognition results onto an existing entity in place. A null result leaves
     * updateEntity untouched. updateEntity must not be null when a result is given, since it is
     * dereferenced without a check.
     */
    @Override
    public void updateToBackFillRelationEntity(InvSellerInvoiceBackFillRelationEntity updateEntity, RecognizeDiscernResult result) {
        if (result == null) {
            return;
        }

        // Invoice number, code and date are overwritten unconditionally, so a field missing from
        // the recognition result also nulls the existing value on updateEntity.
        updateEntity.setInvoiceNo(result.getInvoiceNo());

        updateEntity.setInvoiceCode(result.getInvoiceCode());

        updateEntity.setPaperDrawDate(convertPaperDrawDate(result.getInvoiceTime()));

        // The recognised total amount maps to amountWithoutTax, and totalAmountTaxNum maps to
        // amountWithTax below. A null source clears the stored amount rather than keeping the
        // earlier value.
        if(result.getTotalAmount() != null){
            updateEntity.setAmountWithoutTax(new BigDecimal(result.getTotalAmount()));
        } else{
            updateEntity.setAmountWithoutTax(null);
        }

        if(result.getTotalAmountTaxNum() != null){
            updateEntity.setAmountWithTax(new BigDecimal(result.getTotalAmountTaxNum()));
        }else{
            updateEntity.setAmountWithTax(null);
        }

        // A check code that is not blank and longer than six characters is cut to its last six,
        // e.g. "12345678901234567890" becomes "567890". Null, blank and codes of six characters or
        // fewer are stored exactly as received.
        updateEntity.setCheckCode(StringUtils.isNotBlank(result.getCheckCode()) && result.getCheckCode().length() > 6 ? result.getCheckCode().substring(result.getCheckCode().length() - 6) : result.getCheckCode());
    }

    /**
     * Rebuilds the cooperation graph. Invoice main and target bill relation go through the
     * matching copy overload, and each list goes through its own copy helper. A null part stays
     * null in the copy.
     */
    @Override
    public CooperationInfo copy(CooperationInfo cooperationInfo) {
        if ( cooperationInfo == null ) {
            return null;
        }

        CooperationInfo cooperationInfo1 = new CooperationInfo();

        cooperationInfo1.setInvoiceMain( copy( cooperationInfo.getInvoiceMain() ) );
        cooperationInfo1.setInvoiceDetails( copyItemInfoList( cooperationInfo.getInvoiceDetails() ) );
        cooperationInfo1.setTargetBillRelation( copy( cooperationInfo.getTargetBillRelation() ) );
        cooperationInfo1.setSalesBills( copySalesBillInfoList( cooperationInfo.getSalesBills() ) );
        cooperationInfo1.setRelationList( copyInvoiceBillRelationList( cooperationInfo.getRelationList() ) );

        return cooperationInfo1;
    }

    /**
     * Field-by-field copy into a new InvoiceInfo. Values are assigned by reference, so any mutable
     * object held in a field is shared with the source. A field added to InvoiceInfo is dropped
     * from copies unless a line is added here.
     */
    @Override
    public InvoiceInfo copy(InvoiceInfo invoiceInfo) {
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
     * A null list yields null. Otherwise each element is copied through copy(InvoiceItemInfo),
     * keeping size and order.
     */
    @Override
    public List<InvoiceItemInfo> copyItemInfoList(List<InvoiceItemInfo> invoiceItemInfos) {
        if ( invoiceItemInfos == null ) {
            return null;
        }

        List<InvoiceItemInfo> list = new ArrayList<InvoiceItemInfo>( invoiceItemInfos.size() );
        for ( InvoiceItemInfo invoiceItemInfo : invoiceItemInfos ) {
            list.add( copy( invoiceItemInfo ) );
        }

        return list;
    }
}
