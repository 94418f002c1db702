package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.models.InvoiceBillRelation;
import com.calnelor.seller.invoice.models.InvoiceItemInfo;
import com.calnelor.seller.invoice.models.SalesBillInfo;
import com.calnelor.seller.invoice.models.SalesBillItem;
import com.calnelor.seller.invoice.models.TargetBillRelation;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.springframework.stereotype.Component;

@Component
public class InvoiceMapperImpl implements InvoiceMapper {

    @Override
    public InvoiceItemInfo copy(InvoiceItemInfo itemInfo) {
        if ( itemInfo == null ) {
            return null;
        }

        InvoiceItemInfo invoiceItemInfo = new InvoiceItemInfo();

        invoiceItemInfo.setId( itemInfo.getId() );
        invoiceItemInfo.setInvoiceId( itemInfo.getInvoiceId() );
        invoiceItemInfo.setPreInvoiceId( itemInfo.getPreInvoiceId() );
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
        // The special additions list is copied into a new list, so adding or removing entries on
        // the copy leaves the source list intact. The maps inside are shared, so editing a map's
        // entries shows through both objects.
        List<Map<String, Object>> list = itemInfo.getSpecialAdditions();
        // A null source list leaves the copy's list at its default instead of creating an empty
        // one.
        if ( list != null ) {
            invoiceItemInfo.setSpecialAdditions( new ArrayList<Map<String, Object>>( list ) );
        }
        invoiceItemInfo.setRowNum( itemInfo.getRowNum() );

        return invoiceItemInfo;
    }

    @Override
    public TargetBillRelation copy(TargetBillRelation targetBillRelation) {
        if ( targetBillRelation == null ) {
            return null;
        }

        TargetBillRelation targetBillRelation1 = new TargetBillRelation();

        targetBillRelation1.setSalesbillNo( targetBillRelation.getSalesbillNo() );
        targetBillRelation1.setMakeOutStatus( targetBillRelation.getMakeOutStatus() );
        targetBillRelation1.setAmountWithTax( targetBillRelation.getAmountWithTax() );
        targetBillRelation1.setAmountWithoutTax( targetBillRelation.getAmountWithoutTax() );
        targetBillRelation1.setTaxAmount( targetBillRelation.getTaxAmount() );
        // Original bill numbers are strings, so once they are in a new list the copy cannot change
        // the source's contents, and the source cannot change the copy's.
        List<String> list = targetBillRelation.getOriginalBills();
        if ( list != null ) {
            targetBillRelation1.setOriginalBills( new ArrayList<String>( list ) );
        }

        return targetBillRelation1;
    }

    @Override
    public List<SalesBillInfo> copySalesBillInfoList(List<SalesBillInfo> salesBillInfos) {
        if ( salesBillInfos == null ) {
            return null;
        }

        // The result keeps the input's size and order. A null element yields a null entry at the
        // same position, because copy returns null for null. For example, three inputs with the
        // middle one null give three outputs with the middle one null.
        List<SalesBillInfo> list = new ArrayList<SalesBillInfo>( salesBillInfos.size() );
        for ( SalesBillInfo salesBillInfo : salesBillInfos ) {
            list.add( copy( salesBillInfo ) );
        }

        return list;
    }

    @Override
    public SalesBillInfo copy(SalesBillInfo salesBillInfo) {
        if ( salesBillInfo == null ) {
            return null;
        }

        SalesBillInfo salesBillInfo1 = new SalesBillInfo();

        // The main bill object is shared, not copied, so changes to it through the copy also reach
        // the source.
        salesBillInfo1.setSalesBillMain( salesBillInfo.getSalesBillMain() );
        List<SalesBillItem> list = salesBillInfo.getSalesBillItems();
        // Items go into a new list, but each SalesBillItem is the same object as in the source.
        // Reordering the copy's list is isolated; editing an item is not.
        if ( list != null ) {
            salesBillInfo1.setSalesBillItems( new ArrayList<SalesBillItem>( list ) );
        }

        return salesBillInfo1;
    }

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
     * Builds a client InvoiceItem from a stored invoice item entity, field by field. Returns null
     * for a null entity. The entity is only read, never changed.
     */
    protected InvoiceItem invSellerInvoiceItemEntityToInvoiceItem(InvSellerInvoiceItemEntity invSellerInvoiceItemEntity) {
        if ( invSellerInvoiceItemEntity == null ) {
            return null;
        }

        InvoiceItem invoiceItem = new InvoiceItem();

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
        if ( invSellerInvoiceItemEntity.getQuantity() != null ) {
            // Numeric fields become text only when present; a null source leaves the target field
            // at whatever a fresh InvoiceItem holds, rather than failing on toString. The text is
            // the source value's own toString form, so any scale or trailing zeros it carries are
            // kept as they are.
            invoiceItem.setQuantity( invSellerInvoiceItemEntity.getQuantity().toString() );
        }
        invoiceItem.setTaxRate( invSellerInvoiceItemEntity.getTaxRate() );
        if ( invSellerInvoiceItemEntity.getUnitPrice() != null ) {
            invoiceItem.setUnitPrice( invSellerInvoiceItemEntity.getUnitPrice().toString() );
        }
        if ( invSellerInvoiceItemEntity.getAmountWithoutTax() != null ) {
            invoiceItem.setAmountWithoutTax( invSellerInvoiceItemEntity.getAmountWithoutTax().toString() );
        }
        // Tax amount, tax rate and discount tax are passed through unchanged, unlike the amount
        // fields around them that are turned into text. Changing either side's type means this
        // line and the text conversions must be kept in step.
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
        invoiceItem.setPrintContentFlag( invSellerInvoiceItemEntity.getPrintContentFlag() );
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
        // The order number is set last. Its position among the other setters has no effect, since
        // each setter writes a separate field.
        invoiceItem.setOrderNo( invSellerInvoiceItemEntity.getOrderNo() );

        return invoiceItem;
    }

    /**
     * Builds a client PreInvoiceDetail from a stored pre-invoice item entity. Every value, amounts
     * included, is passed through without conversion, so null fields stay null. Returns null for a
     * null entity.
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
        preInvoiceDetail.setUnitPrice( invSellerPreInvoiceItemEntity.getUnitPrice() );
        preInvoiceDetail.setQuantity( invSellerPreInvoiceItemEntity.getQuantity() );
        preInvoiceDetail.setQuantityUnit( invSellerPreInvoiceItemEntity.getQuantityUnit() );
        preInvoiceDetail.setTaxRate( invSellerPreInvoiceItemEntity.getTaxRate() );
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
        preInvoiceDetail.setPrintContentFlag( invSellerPreInvoiceItemEntity.getPrintContentFlag() );
        // The modify mark and floating amount are carried over here. The invoice item mapping
        // above does not set them.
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
