package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.update.BillingSellerInvoiceInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.springframework.stereotype.Component;

/**
 * Spring bean that copies billing invoice data into persistence entities and converts item
 * entities back to client items. Each target field is set from the source field of the same name,
 * except where a type conversion is written out below.
 */
@Component
public class InvoiceMapperImpl implements InvoiceMapper {

    /**
     * Builds a new invoice entity from the billing payload and leaves the input untouched. Numeric
     * fields that arrive as text are parsed here, so a non-numeric value in one of them aborts the
     * whole mapping with an exception.
     */
    @Override
    public InvSellerInvoiceEntity invoiceInfoToEntity(BillingSellerInvoiceInfo sellerInvoiceInfo) {
        // A null payload maps to null instead of an empty entity, so callers must null-check the
        // result.
        if ( sellerInvoiceInfo == null ) {
            return null;
        }

        InvSellerInvoiceEntity invSellerInvoiceEntity = new InvSellerInvoiceEntity();

        // All five timestamps go through the same paperDrawDateFormat conversion, not only the
        // paper draw date. Changing that helper changes how red, create, update and depose times
        // are stored too.
        invSellerInvoiceEntity.setPaperDrawDate( paperDrawDateFormat( sellerInvoiceInfo.getPaperDrawDate() ) );
        invSellerInvoiceEntity.setRedTime( paperDrawDateFormat( sellerInvoiceInfo.getRedTime() ) );
        invSellerInvoiceEntity.setCreateTime( paperDrawDateFormat( sellerInvoiceInfo.getCreateTime() ) );
        invSellerInvoiceEntity.setUpdateTime( paperDrawDateFormat( sellerInvoiceInfo.getUpdateTime() ) );
        invSellerInvoiceEntity.setDeposeTime( paperDrawDateFormat( sellerInvoiceInfo.getDeposeTime() ) );
        invSellerInvoiceEntity.setId( sellerInvoiceInfo.getId() );
        invSellerInvoiceEntity.setPreInvoiceId( sellerInvoiceInfo.getPreInvoiceId() );
        invSellerInvoiceEntity.setBatchNo( sellerInvoiceInfo.getBatchNo() );
        invSellerInvoiceEntity.setOutBatchNo( sellerInvoiceInfo.getOutBatchNo() );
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
        // Parsed only when present, so a null flag leaves the entity field as constructed.
        // Integer.parseInt accepts an optional sign and digits only: "1" becomes 1, while "", " 1"
        // or "1.0" throw NumberFormatException.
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
        // Same rule as the special invoice flag. A missing red flag is skipped, and text that is
        // not a plain integer throws.
        if ( sellerInvoiceInfo.getRedFlag() != null ) {
            invSellerInvoiceEntity.setRedFlag( Integer.parseInt( sellerInvoiceInfo.getRedFlag() ) );
        }
        invSellerInvoiceEntity.setRedNotificationNo( sellerInvoiceInfo.getRedNotificationNo() );
        invSellerInvoiceEntity.setStatus( sellerInvoiceInfo.getStatus() );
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
        invSellerInvoiceEntity.setDeviceUn( sellerInvoiceInfo.getDeviceUn() );
        invSellerInvoiceEntity.setTerminalUn( sellerInvoiceInfo.getTerminalUn() );
        invSellerInvoiceEntity.setTerminalType( sellerInvoiceInfo.getTerminalType() );
        invSellerInvoiceEntity.setCreateUserName( sellerInvoiceInfo.getCreateUserName() );
        // User ids arrive as text and are stored as long. Null is skipped, and any value outside
        // the long range or containing non-digits makes Long.parseLong throw
        // NumberFormatException, for example "" or "12a".
        if ( sellerInvoiceInfo.getCreateUserId() != null ) {
            invSellerInvoiceEntity.setCreateUserId( Long.parseLong( sellerInvoiceInfo.getCreateUserId() ) );
        }
        invSellerInvoiceEntity.setUpdateUserName( sellerInvoiceInfo.getUpdateUserName() );
        // Same parsing rule as the create user id.
        if ( sellerInvoiceInfo.getUpdateUserId() != null ) {
            invSellerInvoiceEntity.setUpdateUserId( Long.parseLong( sellerInvoiceInfo.getUpdateUserId() ) );
        }
        invSellerInvoiceEntity.setDeposeUserName( sellerInvoiceInfo.getDeposeUserName() );
        // Same parsing rule as the create user id.
        if ( sellerInvoiceInfo.getDeposeUserId() != null ) {
            invSellerInvoiceEntity.setDeposeUserId( Long.parseLong( sellerInvoiceInfo.getDeposeUserId() ) );
        }
        invSellerInvoiceEntity.setSysOrgId( sellerInvoiceInfo.getSysOrgId() );
        // Invoices carry ext1 through ext25, while items below carry only ext1 through ext20.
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
        invSellerInvoiceEntity.setPurchaserAddrTel( sellerInvoiceInfo.getPurchaserAddrTel() );

        return invSellerInvoiceEntity;
    }

    /**
     * Converts item entities to client items one by one, keeping list order.
     */
    @Override
    public List<InvoiceItem> convert(List<InvSellerInvoiceItemEntity> invSellerInvoiceItemEntities) {
        // A null list maps to null, while an empty list maps to a new empty list.
        if ( invSellerInvoiceItemEntities == null ) {
            return null;
        }

        // Sized to the input up front because the result always has exactly one element per
        // entity.
        List<InvoiceItem> list = new ArrayList<InvoiceItem>( invSellerInvoiceItemEntities.size() );
        for ( InvSellerInvoiceItemEntity invSellerInvoiceItemEntity : invSellerInvoiceItemEntities ) {
            // Elements are not filtered, so a null entry is still passed to the per-item
            // conversion and its result is added.
            list.add( invSellerInvoiceItemEntityToInvoiceItem( invSellerInvoiceItemEntity ) );
        }

        return list;
    }

    /**
     * Builds a new item entity from a client item. Tax rate, tax amount and discount tax are
     * copied as they are. The quantity, price, amount and discount fields go through BigDecimal
     * construction.
     */
    @Override
    public InvSellerInvoiceItemEntity convert(InvoiceItem invoiceItem) {
        // A null item maps to null, not to an empty entity.
        if ( invoiceItem == null ) {
            return null;
        }

        InvSellerInvoiceItemEntity invSellerInvoiceItemEntity = new InvSellerInvoiceItemEntity();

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
        // Each BigDecimal conversion is guarded because the constructor rejects null. A missing
        // source value therefore leaves the entity field unset rather than zero. The same pattern
        // repeats for unit price, amounts and discounts.
        if ( invoiceItem.getQuantity() != null ) {
            invSellerInvoiceItemEntity.setQuantity( new BigDecimal( invoiceItem.getQuantity() ) );
        }
        invSellerInvoiceItemEntity.setTaxRate( invoiceItem.getTaxRate() );
        if ( invoiceItem.getUnitPrice() != null ) {
            invSellerInvoiceItemEntity.setUnitPrice( new BigDecimal( invoiceItem.getUnitPrice() ) );
        }
        if ( invoiceItem.getAmountWithoutTax() != null ) {
            invSellerInvoiceItemEntity.setAmountWithoutTax( new BigDecimal( invoiceItem.getAmountWithoutTax() ) );
        }
        // Copied without conversion, unlike the neighbouring amounts, because the source already
        // holds the entity's type.
        invSellerInvoiceItemEntity.setTaxAmount( invoiceItem.getTaxAmount() );
        if ( invoiceItem.getAmountWithTax() != null ) {
            invSellerInvoiceItemEntity.setAmountWithTax( new BigDecimal( invoiceItem.getAmountWithTax() ) );
        }
        if ( invoiceItem.getDiscountWithoutTax() != null ) {
            invSellerInvoiceItemEntity.setDiscountWithoutTax( new BigDecimal( invoiceItem.getDiscountWithoutTax() ) );
        }
        // Same as tax amount: copied directly while the surrounding discount values are converted.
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
        // Item timestamps are copied as they are, unlike the invoice mapping, which sends its
        // dates through paperDrawDateFormat.
        invSellerInvoiceItemEntity.setCreateTime( invoiceItem.getCreateTime() );
        invSellerInvoiceItemEntity.setUpdateTime( invoiceItem.getUpdateTime() );
        invSellerInvoiceItemEntity.setDeduction( invoiceItem.getDeduction() );
        invSellerInvoiceItemEntity.setPrintContentFlag( invoiceItem.getPrintContentFlag() );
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
        invSellerInvoiceItemEntity.setOrderNo( invoiceItem.getOrderNo() );

        return invSellerInvoiceItemEntity;
    }
}
