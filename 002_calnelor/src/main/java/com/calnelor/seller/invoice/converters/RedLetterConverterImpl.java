/*
 * Maps red-letter application models into the REST request shape and into the bill DTO, and splits
 * flat head and detail inputs into the nested parts the application model uses. The main path is
 * convert(head, userRole). convertHead fills the request's main part from the head and its nested
 * amount. Each detail is then mapped by convert(detail) through null-safe getter chains. Two more
 * convert overloads build an MsSysRedNoByBillDto: one from a notification VO alone, and one from a
 * bill entity plus a VO. toApplyRedLetterHead, toInvoiceAmount and the three toRedLetterDetail*
 * methods turn ApplyRedLetterHead2 and ApplyRedLetterDetail2 into an ApplyRedLetterHead, an
 * InvoiceAmount and the amount, item and tax parts of a detail.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.invoice.client.model.MsSysRedNoByBillDto;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterDetail2;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterDetailAmount;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterHead;
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterHead2;
import com.calnelor.seller.invoice.client.model.open.InvoiceAmount;
import com.calnelor.seller.invoice.client.model.open.RedLetterDetail;
import com.calnelor.seller.invoice.client.model.open.RedLetterDetailItem;
import com.calnelor.seller.invoice.client.model.open.RedLetterDetailTax;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.models.RestAddRedLetterRequest;
import com.calnelor.seller.invoice.models.RestRedLetterDetail;
import com.calnelor.seller.invoice.models.RestRedLetterHead;
import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationBillEntity;
import com.calnelor.seller.invoice.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component. The class declares no fields, so one call carries nothing over
 * to the next.
 */
@Component
public class RedLetterConverterImpl implements RedLetterConverter {

    /**
     * Returns null for a null head. Otherwise the main part comes from convertHead and the detail
     * list from the head's details, so a head with null details yields a request whose details are
     * null rather than an empty list.
     */
    @Override
    public RestAddRedLetterRequest convert(ApplyRedLetterHead head, UserRole userRole) {
        if ( head == null ) {
            return null;
        }

        // All four constructor arguments are null, and the object is filled by setters; only main
        // and details are set afterwards.
        RestAddRedLetterRequest restAddRedLetterRequest = new RestAddRedLetterRequest(null, null, null, null);

        restAddRedLetterRequest.setMain( convertHead( head, userRole ) );
        restAddRedLetterRequest.setDetails( redLetterDetailListToRestRedLetterDetailList( head.getDetails(), userRole) );

        return restAddRedLetterRequest;
    }

    /**
     * Copies the head's serial number, party names, tax numbers and origin-invoice fields, takes
     * the three totals from the head's nested amount, and then stamps fixed values. userRole must
     * be non-null, because value() is called on it.
     */
    @Override
    public RestRedLetterHead convertHead(ApplyRedLetterHead head, UserRole userRole) {
        if ( head == null ) {
            return null;
        }

        RestRedLetterHead restRedLetterHead = new RestRedLetterHead(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);

        restRedLetterHead.setSellerNumber( head.getApplySerialNo() );
        // petroleumReason is set only when oilMemo is present, because String.valueOf on a null
        // reference would store the text "null" instead of leaving the field null.
        if ( head.getOilMemo() != null ) {
            restRedLetterHead.setPetroleumReason( String.valueOf( head.getOilMemo() ) );
        }
        restRedLetterHead.setPurchaserTaxNo( head.getBuyerTaxNo() );
        restRedLetterHead.setPurchaserName( head.getBuyerName() );
        // originInvoiceType feeds both invoiceType here and originInvoiceType below, so both
        // fields start from the same value.
        restRedLetterHead.setInvoiceType( head.getOriginInvoiceType() );
        restRedLetterHead.setInvoiceCode( head.getOriginInvoiceCode() );
        restRedLetterHead.setInvoiceNo( head.getOriginInvoiceNo() );
        restRedLetterHead.setPaperDrawDate( head.getOriginDateIssued() );
        // Each total is null when the head has no amount object or that total is missing. No total
        // is derived from the others, so a missing tax amount is not computed from the other two.
        restRedLetterHead.setAmountWithoutTax( headAmountAmountWithoutTax( head ) );
        restRedLetterHead.setAmountWithTax( headAmountAmountWithTax( head ) );
        restRedLetterHead.setTaxAmount( headAmountTaxAmount( head ) );
        // The head's applicationReason becomes the REST applyType.
        restRedLetterHead.setApplyType( head.getApplicationReason() );
        restRedLetterHead.setOriginInvoiceType( head.getOriginInvoiceType() );
        restRedLetterHead.setSellerName( head.getSellerName() );
        restRedLetterHead.setSellerTaxNo( head.getSellerTaxNo() );
        restRedLetterHead.setUserRole( userRole.value() );
        // invoiceColor, invoiceOrigin and cooperateFlag are fixed constants, set the same way for
        // every head whatever the input.
        restRedLetterHead.setInvoiceColor( 2 );
        // PURCHASER maps to "AP"; every other UserRole value maps to "AR".
        restRedLetterHead.setBusinessBillType( userRole ==  UserRole.PURCHASER? "AP" : "AR");
        restRedLetterHead.setInvoiceOrigin( 0 );
        restRedLetterHead.setCooperateFlag( 0 );
        // Called last, after every field above is set, so any change it makes to restRedLetterHead
        // is not overwritten by this method.
        afterConvertHead(restRedLetterHead,head);
        return restRedLetterHead;
    }

    /**
     * Builds one REST detail from the amount, item and tax parts of a detail. Any part may be
     * null, and then its fields come out null, except the four with fallbacks below.
     */
    @Override
    public RestRedLetterDetail convert(RedLetterDetail<ApplyRedLetterDetailAmount> detail) {
        if ( detail == null ) {
            return null;
        }

        RestRedLetterDetail restRedLetterDetail = new RestRedLetterDetail(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);
        restRedLetterDetail.setAmountWithoutTax( detailDetailAmountAmountWithoutTax( detail ) );
        restRedLetterDetail.setQuantity( detailDetailAmountQuantity( detail ) );
        restRedLetterDetail.setTaxAmount( detailDetailAmountTaxAmount( detail ) );
        restRedLetterDetail.setDeduction( detailDetailAmountDeduction( detail ) );
        restRedLetterDetail.setUnitPrice( detailDetailAmountUnitPrice( detail ) );
        restRedLetterDetail.setCargoName( detailDetailItemItemName( detail ) );
        // The item's specification fills both itemSpec and detailSpec, so both are null together
        // when the item part or its specification is missing.
        restRedLetterDetail.setItemSpec( detailDetailItemSpecification( detail ) );
        restRedLetterDetail.setDetailSpec( detailDetailItemSpecification( detail ) );
        restRedLetterDetail.setQuantityUnit( detailDetailItemUnit( detail ) );
        restRedLetterDetail.setTaxRate( detailDetailAmountTaxRate( detail ) );
        // goodsNoVer from the tax part fills both taxConvertCode and goodsNoVer.
        restRedLetterDetail.setTaxConvertCode( detailDetailTaxGoodsNoVer( detail ) );
        restRedLetterDetail.setGoodsNoVer( detailDetailTaxGoodsNoVer( detail ) );
        restRedLetterDetail.setGoodsTaxNo( detailDetailTaxGoodsTaxNo( detail ) );
        // Like the helpers above, these four lines tolerate a missing item or tax part; the
        // missing value then takes the fallback below.
        restRedLetterDetail.setCargoCode( (Optional.ofNullable(detail.getDetailItem()).map(RedLetterDetailItem::getItemCode)).orElse("") );
        // Optional.map also yields empty when the getter returns null, so a present tax part with
        // no taxPre still gets "0". taxPre is the only one of these four fallbacks that is not an
        // empty string.
        restRedLetterDetail.setTaxPre( (Optional.ofNullable(detail.getDetailTax()).map(RedLetterDetailTax::getTaxPre)).orElse("0") );
        restRedLetterDetail.setTaxPreCon( (Optional.ofNullable(detail.getDetailTax()).map(RedLetterDetailTax::getTaxPreCon)).orElse("") );
        restRedLetterDetail.setZeroTax( (Optional.ofNullable(detail.getDetailTax()).map(RedLetterDetailTax::getZeroTax)).orElse("") );
        // priceMethod is fixed at 0 for every detail, whatever the amount part holds.
        restRedLetterDetail.setPriceMethod( 0 );

        return restRedLetterDetail;
    }

    /**
     * Copies a notification VO field by field into the bill DTO. detailsCount is always 1, and
     * billId is not set by this overload.
     */
    @Override
    public MsSysRedNoByBillDto convert(RedNotificationMainVO vo) {
        if (vo == null) {
            return null;
        }
        MsSysRedNoByBillDto msSysRedNoByBillDto = new MsSysRedNoByBillDto();
        // applyId is written only for a non-null id, so a missing id leaves applyId unset rather
        // than holding the text "null". For example, id 42 becomes "42".
        if (vo.getId() != null) {
            msSysRedNoByBillDto.setApplyId(String.valueOf(vo.getId()));
        }
        msSysRedNoByBillDto.setInvoiceType(vo.getInvoiceType());
        msSysRedNoByBillDto.setPaperDrawDate(vo.getPaperDrawDate());
        msSysRedNoByBillDto.setApplyRemark(vo.getApplyRemark());
        msSysRedNoByBillDto.setApplyStatus(vo.getApplyStatus());
        msSysRedNoByBillDto.setApplyingStatus(vo.getApplyingStatus());
        msSysRedNoByBillDto.setBillNo(vo.getBillNo());
        msSysRedNoByBillDto.setAmountWithTax(vo.getAmountWithTax());
        msSysRedNoByBillDto.setAmountWithoutTax(vo.getAmountWithoutTax());
        msSysRedNoByBillDto.setTaxAmount(vo.getTaxAmount());
        msSysRedNoByBillDto.setSellerName(vo.getSellerName());
        msSysRedNoByBillDto.setPurchaserName(vo.getPurchaserName());
        // createTime is copied as it stands, while the entity overload below formats the entity's
        // date through DateUtil.
        msSysRedNoByBillDto.setCreateTime(vo.getCreateTime());
        msSysRedNoByBillDto.setSellerNo(vo.getSellerNo());
        msSysRedNoByBillDto.setPurchaserNo(vo.getPurchaserNo());
        msSysRedNoByBillDto.setSyncStatus(vo.getSyncStatus());
        msSysRedNoByBillDto.setRedStatus(vo.getRedStatus());
        msSysRedNoByBillDto.setMachineCode(vo.getMachineCode());
        msSysRedNoByBillDto.setSyncMessage(vo.getSyncMessage());
        msSysRedNoByBillDto.setSyncCode(vo.getSyncCode());
        msSysRedNoByBillDto.setSyncSerialNo(vo.getSyncSerialNo());
        msSysRedNoByBillDto.setSyncStatusMsg(vo.getSyncStatusMsg());
        // detailsCount is 1 for every VO, whatever the VO contains.
        msSysRedNoByBillDto.setDetailsCount(1);
        return msSysRedNoByBillDto;
    }

    /**
     * Combines two sources: bill id, bill number, names, party numbers and create time come from
     * the entity, while the amounts, invoice type and applyId come from vo. Only entity is
     * null-checked, so vo must be non-null whenever entity is.
     */
    @Override
    public MsSysRedNoByBillDto convert(InvSellerRedNotificationBillEntity entity, RedNotificationMainVO vo) {
        if (entity == null) {
            return null;
        }
        MsSysRedNoByBillDto msSysRedNoByBillDto = new MsSysRedNoByBillDto();
        msSysRedNoByBillDto.setBillId(entity.getBillId());
        msSysRedNoByBillDto.setBillNo(entity.getBillNo());
        msSysRedNoByBillDto.setSellerName(entity.getSellerName());
        msSysRedNoByBillDto.setPurchaserName(entity.getPurchaserName());
        msSysRedNoByBillDto.setSellerNo(entity.getSellerNo());
        msSysRedNoByBillDto.setPurchaserNo(entity.getPurchaserNo());
        // The entity's createTime is turned into a string with DateUtil.dateToString19 before it
        // is stored, because the DTO keeps createTime as text here.
        msSysRedNoByBillDto.setCreateTime(DateUtil.dateToString19(entity.getCreateTime()));
        msSysRedNoByBillDto.setAmountWithoutTax(vo.getAmountWithoutTax());
        msSysRedNoByBillDto.setAmountWithTax(vo.getAmountWithTax());
        msSysRedNoByBillDto.setTaxAmount(vo.getTaxAmount());
        msSysRedNoByBillDto.setInvoiceType(vo.getInvoiceType());
        // applyId is the VO's id as text; for example, id 42 becomes "42".
        msSysRedNoByBillDto.setApplyId(String.valueOf(vo.getId()));
        msSysRedNoByBillDto.setDetailsCount(1);
        return msSysRedNoByBillDto;
    }

    /**
     * Renames the flat head fields into ApplyRedLetterHead: applyReason becomes applicationReason,
     * and each original* field becomes the matching origin* field. A null input gives null.
     */
    @Override
    public ApplyRedLetterHead toApplyRedLetterHead(ApplyRedLetterHead2 redLetterHead2) {
        if (redLetterHead2 == null) {
            return null;
        }

        ApplyRedLetterHead applyRedLetterHead = new ApplyRedLetterHead();

        applyRedLetterHead.setApplicationReason(redLetterHead2.getApplyReason());
        applyRedLetterHead.setOriginInvoiceCode(redLetterHead2.getOriginalInvoiceCode());
        applyRedLetterHead.setOriginInvoiceNo(redLetterHead2.getOriginalInvoiceNo());
        applyRedLetterHead.setOriginInvoiceType(redLetterHead2.getOriginalInvoiceType());
        applyRedLetterHead.setOriginDateIssued(redLetterHead2.getOriginalDateIssued());
        applyRedLetterHead.setApplySerialNo(redLetterHead2.getApplySerialNo());
        applyRedLetterHead.setOilMemo(redLetterHead2.getOilMemo());
        applyRedLetterHead.setSpecialType(redLetterHead2.getSpecialType());
        applyRedLetterHead.setSpecialTypeApplyReason(redLetterHead2.getSpecialTypeApplyReason());
        applyRedLetterHead.setBuyerTaxNo(redLetterHead2.getBuyerTaxNo());
        applyRedLetterHead.setBuyerName(redLetterHead2.getBuyerName());
        applyRedLetterHead.setSellerTaxNo(redLetterHead2.getSellerTaxNo());
        applyRedLetterHead.setSellerName(redLetterHead2.getSellerName());
        // details and amount are left null on purpose. The amount part can be built from the same
        // input with toInvoiceAmount, and the detail parts with the three per-detail methods
        // below.
        applyRedLetterHead.setDetails(null);
        applyRedLetterHead.setAmount(null);

        return applyRedLetterHead;
    }

    /**
     * Lifts the three totals and the tax rate of the flat head into an InvoiceAmount. A null input
     * gives null.
     */
    @Override
    public InvoiceAmount toInvoiceAmount(ApplyRedLetterHead2 redLetterHead2) {
        if ( redLetterHead2 == null ) {
            return null;
        }

        InvoiceAmount invoiceAmount = new InvoiceAmount();

        invoiceAmount.setAmountWithTax( redLetterHead2.getAmountWithTax() );
        invoiceAmount.setAmountWithoutTax( redLetterHead2.getAmountWithoutTax() );
        invoiceAmount.setTaxAmount( redLetterHead2.getTaxAmount() );
        invoiceAmount.setTaxRate( redLetterHead2.getTaxRate() );

        return invoiceAmount;
    }

    /**
     * Copies the six amount fields of a flat detail into the amount part of a detail;
     * convert(detail) later reads this part through the detailDetailAmount* helpers.
     */
    @Override
    public ApplyRedLetterDetailAmount toRedLetterDetailAmount(ApplyRedLetterDetail2 detail2) {
        if ( detail2 == null ) {
            return null;
        }

        ApplyRedLetterDetailAmount applyRedLetterDetailAmount = new ApplyRedLetterDetailAmount();

        applyRedLetterDetailAmount.setAmountWithoutTax( detail2.getAmountWithoutTax() );
        applyRedLetterDetailAmount.setTaxAmount( detail2.getTaxAmount() );
        applyRedLetterDetailAmount.setTaxRate( detail2.getTaxRate() );
        applyRedLetterDetailAmount.setQuantity( detail2.getQuantity() );
        applyRedLetterDetailAmount.setDeduction( detail2.getDeduction() );
        applyRedLetterDetailAmount.setUnitPrice( detail2.getUnitPrice() );

        return applyRedLetterDetailAmount;
    }

    /**
     * Builds the item part of a detail. The input's specifications field maps to specification,
     * and itemCode, itemName and unit keep their names.
     */
    @Override
    public RedLetterDetailItem toRedLetterDetailItem(ApplyRedLetterDetail2 detail2) {
        if ( detail2 == null ) {
            return null;
        }

        RedLetterDetailItem redLetterDetailItem = new RedLetterDetailItem();

        redLetterDetailItem.setSpecification( detail2.getSpecifications() );
        redLetterDetailItem.setItemCode( detail2.getItemCode() );
        redLetterDetailItem.setItemName( detail2.getItemName() );
        redLetterDetailItem.setUnit( detail2.getUnit() );

        return redLetterDetailItem;
    }

    /**
     * Builds the tax part of a detail. goodsTaxNoVersion maps to goodsNoVer, which convert(detail)
     * later writes to both taxConvertCode and goodsNoVer.
     */
    @Override
    public RedLetterDetailTax toRedLetterDetailTax(ApplyRedLetterDetail2 detail2) {
        if ( detail2 == null ) {
            return null;
        }

        RedLetterDetailTax redLetterDetailTax = new RedLetterDetailTax();

        redLetterDetailTax.setGoodsNoVer( detail2.getGoodsTaxNoVersion() );
        redLetterDetailTax.setGoodsTaxNo( detail2.getGoodsTaxNo() );
        redLetterDetailTax.setTaxPre( detail2.getTaxPre() );
        redLetterDetailTax.setTaxPreCon( detail2.getTaxPreCon() );
        redLetterDetailTax.setZeroTax( detail2.getZeroTax() );

        return redLetterDetailTax;
    }

    /**
     * A null list gives null, not an empty list, and an empty list gives an empty list. The input
     * order is kept, and each null element becomes a null entry, because convert returns null for
     * it.
     */
    protected List<RestRedLetterDetail> redLetterDetailListToRestRedLetterDetailList(List<RedLetterDetail<ApplyRedLetterDetailAmount>> list, UserRole userRole) {
        if ( list == null ) {
            return null;
        }

        // Capacity is preset to the input size, since exactly one output is added per element.
        List<RestRedLetterDetail> list1 = new ArrayList<RestRedLetterDetail>( list.size() );
        for ( RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail : list ) {
            list1.add( convert( redLetterDetail) );
        }

        return list1;
    }

    /**
     * Walks head, then amount, and returns null at the first missing step, so a head without an
     * amount yields null for all three totals.
     */
    private BigDecimal headAmountAmountWithoutTax(ApplyRedLetterHead applyRedLetterHead) {
        if ( applyRedLetterHead == null ) {
            return null;
        }
        InvoiceAmount amount = applyRedLetterHead.getAmount();
        if ( amount == null ) {
            return null;
        }
        BigDecimal amountWithoutTax = amount.getAmountWithoutTax();
        if ( amountWithoutTax == null ) {
            return null;
        }
        return amountWithoutTax;
    }

    /**
     * Same walk as above, ending at amountWithTax.
     */
    private BigDecimal headAmountAmountWithTax(ApplyRedLetterHead applyRedLetterHead) {
        if ( applyRedLetterHead == null ) {
            return null;
        }
        InvoiceAmount amount = applyRedLetterHead.getAmount();
        if ( amount == null ) {
            return null;
        }
        BigDecimal amountWithTax = amount.getAmountWithTax();
        if ( amountWithTax == null ) {
            return null;
        }
        return amountWithTax;
    }

    /**
     * Same walk, ending at taxAmount; no fallback value is supplied when it is missing.
     */
    private BigDecimal headAmountTaxAmount(ApplyRedLetterHead applyRedLetterHead) {
        if ( applyRedLetterHead == null ) {
            return null;
        }
        InvoiceAmount amount = applyRedLetterHead.getAmount();
        if ( amount == null ) {
            return null;
        }
        BigDecimal taxAmount = amount.getTaxAmount();
        if ( taxAmount == null ) {
            return null;
        }
        return taxAmount;
    }

    /**
     * Walks detail, then detailAmount, and returns null at the first missing step. The next four
     * helpers follow the same pattern for quantity, tax amount, deduction and unit price.
     */
    private BigDecimal detailDetailAmountAmountWithoutTax(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        ApplyRedLetterDetailAmount detailAmount = redLetterDetail.getDetailAmount();
        if ( detailAmount == null ) {
            return null;
        }
        BigDecimal amountWithoutTax = detailAmount.getAmountWithoutTax();
        if ( amountWithoutTax == null ) {
            return null;
        }
        return amountWithoutTax;
    }

    /**
     * quantity stays null when the amount part is missing, and no value is derived from amount and
     * unit price.
     */
    private BigDecimal detailDetailAmountQuantity(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        ApplyRedLetterDetailAmount detailAmount = redLetterDetail.getDetailAmount();
        if ( detailAmount == null ) {
            return null;
        }
        BigDecimal quantity = detailAmount.getQuantity();
        if ( quantity == null ) {
            return null;
        }
        return quantity;
    }

    private BigDecimal detailDetailAmountTaxAmount(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        ApplyRedLetterDetailAmount detailAmount = redLetterDetail.getDetailAmount();
        if ( detailAmount == null ) {
            return null;
        }
        BigDecimal taxAmount = detailAmount.getTaxAmount();
        if ( taxAmount == null ) {
            return null;
        }
        return taxAmount;
    }

    /**
     * deduction comes only from the amount part, with null as the result when that part is
     * missing.
     */
    private BigDecimal detailDetailAmountDeduction(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        ApplyRedLetterDetailAmount detailAmount = redLetterDetail.getDetailAmount();
        if ( detailAmount == null ) {
            return null;
        }
        BigDecimal deduction = detailAmount.getDeduction();
        if ( deduction == null ) {
            return null;
        }
        return deduction;
    }

    private BigDecimal detailDetailAmountUnitPrice(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        ApplyRedLetterDetailAmount detailAmount = redLetterDetail.getDetailAmount();
        if ( detailAmount == null ) {
            return null;
        }
        BigDecimal unitPrice = detailAmount.getUnitPrice();
        if ( unitPrice == null ) {
            return null;
        }
        return unitPrice;
    }

    /**
     * Null-safe walk over detail, then detailItem. cargoCode reads detailItem null-safely too.
     */
    private String detailDetailItemItemName(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        // A null detail cannot reach here from convert(detail), which returns early, but the
        // helper still checks for it.
        if ( redLetterDetail == null ) {
            return null;
        }
        RedLetterDetailItem detailItem = redLetterDetail.getDetailItem();
        if ( detailItem == null ) {
            return null;
        }
        String itemName = detailItem.getItemName();
        if ( itemName == null ) {
            return null;
        }
        return itemName;
    }

    private String detailDetailItemSpecification(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        RedLetterDetailItem detailItem = redLetterDetail.getDetailItem();
        if ( detailItem == null ) {
            return null;
        }
        String specification = detailItem.getSpecification();
        if ( specification == null ) {
            return null;
        }
        return specification;
    }

    /**
     * unit becomes the REST quantityUnit, and is null when the item part is missing.
     */
    private String detailDetailItemUnit(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        RedLetterDetailItem detailItem = redLetterDetail.getDetailItem();
        if ( detailItem == null ) {
            return null;
        }
        String unit = detailItem.getUnit();
        if ( unit == null ) {
            return null;
        }
        return unit;
    }

    /**
     * Unlike the other amount fields, taxRate is read as a String and passed through unchanged.
     */
    private String detailDetailAmountTaxRate(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        ApplyRedLetterDetailAmount detailAmount = redLetterDetail.getDetailAmount();
        if ( detailAmount == null ) {
            return null;
        }
        String taxRate = detailAmount.getTaxRate();
        if ( taxRate == null ) {
            return null;
        }
        return taxRate;
    }

    /**
     * Null-safe walk over detail, then detailTax. taxPre, taxPreCon and zeroTax read detailTax
     * null-safely too.
     */
    private String detailDetailTaxGoodsNoVer(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        RedLetterDetailTax detailTax = redLetterDetail.getDetailTax();
        if ( detailTax == null ) {
            return null;
        }
        String goodsNoVer = detailTax.getGoodsNoVer();
        if ( goodsNoVer == null ) {
            return null;
        }
        return goodsNoVer;
    }

    /**
     * goodsTaxNo comes from the tax part. When that part is missing, the REST detail's goodsTaxNo
     * stays null, with no fallback of the kind taxPre has.
     */
    private String detailDetailTaxGoodsTaxNo(RedLetterDetail<ApplyRedLetterDetailAmount> redLetterDetail) {
        if ( redLetterDetail == null ) {
            return null;
        }
        RedLetterDetailTax detailTax = redLetterDetail.getDetailTax();
        if ( detailTax == null ) {
            return null;
        }
        String goodsTaxNo = detailTax.getGoodsTaxNo();
        if ( goodsTaxNo == null ) {
            return null;
        }
        return goodsTaxNo;
    }
}
