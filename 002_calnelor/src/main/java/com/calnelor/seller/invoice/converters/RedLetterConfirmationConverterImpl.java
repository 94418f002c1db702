/*
 * Translates red-letter confirmation records between the phoenix red-letter models and this
 * service's own types. Those types are display view objects, pre-invoice entities used to draft a
 * red invoice, delivery models, and the add request sent back out. Header methods pass their
 * detail lists to the matching per-row converter and keep the rows in order. Single-argument
 * methods return null for null input. The multi-argument methods return null only when every
 * argument is null; otherwise they fill in whichever parts are present. Several methods end by
 * passing the built object and its source to a follow-up method, after every plain field copy.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.redletter.enums.RedLetterFrom;
import com.calnelor.phoenix.redletter.enums.RedLetterOrigin;
import com.calnelor.phoenix.redletter.models.RedConfirmationAddRequest;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationDetailAddData;
import com.calnelor.phoenix.redletter.models.RedConfirmationDetailData;
import com.calnelor.seller.invoice.client.model.RedNotificationDetailVO;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.models.RedConfirmationDataDeliveryModel;
import com.calnelor.seller.invoice.models.RedConfirmationDetailDataDeliveryModel;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.utils.DateTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.math.NumberUtils;
import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so it can be injected wherever the RedLetterConfirmationConverter
 * interface is required; the class declares no fields.
 */
@Component
public class RedLetterConfirmationConverterImpl implements RedLetterConfirmationConverter {

    /**
     * Builds a display row from one confirmation detail. Text and tax fields copy straight across,
     * parentId becomes applyId, rowNum is turned into text, and the three string-typed numbers are
     * parsed to BigDecimal.
     */
    @Override
    public RedNotificationDetailVO convertRedConfirmationDetail(RedConfirmationDetailData data) {
        if ( data == null ) {
            return null;
        }

        RedNotificationDetailVO redNotificationDetailVO = new RedNotificationDetailVO();

        redNotificationDetailVO.setApplyId( data.getParentId() );
        redNotificationDetailVO.setCargoName( data.getItemName() );
        redNotificationDetailVO.setCargoCode( data.getItemCode() );
        redNotificationDetailVO.setItemSpec( data.getSpecifications() );
        redNotificationDetailVO.setQuantityUnit( data.getUnit() );
        redNotificationDetailVO.setGoodsTaxNo( data.getGoodsTaxNo() );
        redNotificationDetailVO.setTaxRate( data.getTaxRate() );
        redNotificationDetailVO.setAmountWithoutTax( data.getAmountWithoutTax() );
        redNotificationDetailVO.setTaxAmount( data.getTaxAmount() );
        redNotificationDetailVO.setAmountWithTax( data.getAmountWithTax() );
        redNotificationDetailVO.setDeduction( data.getDeduction() );
        redNotificationDetailVO.setId( data.getId() );
        // A null rowNum stays null rather than becoming text; otherwise a row number of 3 becomes
        // "3".
        redNotificationDetailVO.setRowNum( (data.getRowNum() != null ? String.valueOf(data.getRowNum()) : null) );
        redNotificationDetailVO.setCreateTime( new Date(data.getCreateTime()) );
        // isCreatable rejects null, blank and non-numeric strings, so such a quantity becomes zero
        // instead of throwing. For example "2.5" gives 2.5, while null or "abc" gives 0. The two
        // unit prices below follow the same rule.
        redNotificationDetailVO.setQuantity(NumberUtils.isCreatable(data.getQuantity()) ? new BigDecimal(data.getQuantity()) : BigDecimal.ZERO);
        redNotificationDetailVO.setUnitPrice( NumberUtils.isCreatable(data.getUnitPrice()) ? new BigDecimal(data.getUnitPrice()) : BigDecimal.ZERO );
        redNotificationDetailVO.setUnitPriceWithTax(NumberUtils.isCreatable(data.getUnitPriceWithTax()) ? new BigDecimal(data.getUnitPriceWithTax()) : BigDecimal.ZERO);

        return redNotificationDetailVO;
    }

    /**
     * Maps a detail list element by element through convertRedConfirmationDetail, keeping order
     * and presizing the result to the input length. A null list gives null, an empty list gives an
     * empty list, and a null element yields a null entry.
     */
    @Override
    public List<RedNotificationDetailVO> convertRedConfirmationDetailData(List<RedConfirmationDetailData> data) {
        if ( data == null ) {
            return null;
        }

        List<RedNotificationDetailVO> list = new ArrayList<RedNotificationDetailVO>( data.size() );
        for ( RedConfirmationDetailData redConfirmationDetailData : data ) {
            list.add( convertRedConfirmationDetail(redConfirmationDetailData) );
        }

        return list;
    }

    /**
     * Builds the header view object from a confirmation, renaming fields to this service's
     * vocabulary: customerSerialNo to requestBillNo, buyer to purchaser, identity to userRole and
     * redLetterNumber to applyTaxNo. It then attaches the converted detail rows.
     */
    @Override
    public RedNotificationMainVO convertRedConfirmationData(RedConfirmationData data)   {
        if ( data == null ) {
            return null;
        }

        RedNotificationMainVO redNotificationMainVO = new RedNotificationMainVO();

        redNotificationMainVO.setRequestBillNo( data.getCustomerSerialNo() );
        // sellerOrgId fills both sysOrgId here and sellerOrgId further down, so the two view
        // fields always match.
        redNotificationMainVO.setSysOrgId( data.getSellerOrgId() );
        redNotificationMainVO.setPurchaserNo( data.getBuyerNo() );
        redNotificationMainVO.setPurchaserName( data.getBuyerName() );
        redNotificationMainVO.setPurchaserTaxNo( data.getBuyerTaxNo() );
        redNotificationMainVO.setReason( data.getApplyReason() );
        redNotificationMainVO.setProposerName( data.getApplyUser() );
        // invoiceType and originInvoiceType are both filled from the original invoice type; the
        // view gets no separate value for the red invoice.
        redNotificationMainVO.setInvoiceType( data.getOriginalInvoiceType() );
        redNotificationMainVO.setOriginInvoiceType( data.getOriginalInvoiceType() );
        redNotificationMainVO.setInvoiceNo( data.getOriginalInvoiceNo() );
        redNotificationMainVO.setAmountWithTax( data.getAmountWithTax() );
        redNotificationMainVO.setAmountWithoutTax( data.getAmountWithoutTax() );
        redNotificationMainVO.setTaxAmount( data.getTaxAmount() );
        redNotificationMainVO.setUserRole( data.getIdentity() );
        redNotificationMainVO.setApplyTaxNo( data.getRedLetterNumber() );
        redNotificationMainVO.setSellerName( data.getSellerName() );
        redNotificationMainVO.setSellerTaxNo( data.getSellerTaxNo() );
        redNotificationMainVO.setDeduction( data.getDeduction() );
        redNotificationMainVO.setSellerNo( data.getSellerNo() );
        redNotificationMainVO.setCreateUser( data.getCreateUser() );
        redNotificationMainVO.setTaxRate( data.getTaxRate() );

        // Group and seller ids are turned into text only when present, leaving the view fields
        // unset otherwise.
        if ( data.getSellerGroupId() != null ) {
            redNotificationMainVO.setSellerGroupId( String.valueOf( data.getSellerGroupId() ) );
        }
        if ( data.getSellerId() != null ) {
            redNotificationMainVO.setSellerId( String.valueOf( data.getSellerId() ) );
        }
        redNotificationMainVO.setSpecialInvoiceFlag( data.getSpecialInvoiceFlag() );
        redNotificationMainVO.setId( data.getId() );
        // applyStatus arrives as text and is parsed, so "2" becomes 2. Text that is not an integer
        // throws NumberFormatException and aborts the whole conversion.
        if ( data.getApplyStatus() != null ) {
            redNotificationMainVO.setApplyStatus( Integer.parseInt( data.getApplyStatus() ) );
        }
        if ( data.getCreateTime() != null ) {
            redNotificationMainVO.setCreateTime( String.valueOf( data.getCreateTime() ) );
        }
        redNotificationMainVO.setSaleListFileFlag( data.getSaleListFileFlag() );
        redNotificationMainVO.setUpdateUser( data.getUpdateUser() );
        redNotificationMainVO.setSellerOrgId( data.getSellerOrgId() );
        redNotificationMainVO.setUpdateTime( new Date(data.getUpdateTime()) );

        // The tenant fields reuse the group ids: sellerTenantId mirrors sellerGroupId and
        // purchaserTenantId mirrors buyerGroupId. These four conversions run without the null
        // checks used above.
        redNotificationMainVO.setSellerTenantId(String.valueOf(data.getSellerGroupId()));
        redNotificationMainVO.setPurchaserId(String.valueOf(data.getBuyerId()));
        redNotificationMainVO.setPurchaserGroupId(String.valueOf(data.getBuyerGroupId()));
        redNotificationMainVO.setPurchaserTenantId(String.valueOf(data.getBuyerGroupId()));
        // A missing apply date stays null; otherwise it is wrapped in a Date and formatted with
        // the yyyyMMdd pattern.
        redNotificationMainVO.setApplyDate( Objects.isNull(data.getApplyDate())? null :DateTools.getDateTime("yyyyMMdd", new Date(data.getApplyDate())));
        redNotificationMainVO.setInvoiceCode("");
        // Details go through the list converter, so a null detail list leaves the view's rows null
        // rather than empty.
        redNotificationMainVO.setRedNotificationDetailVOS(convertRedConfirmationDetailData(data.getDetails()));

        // Called last, so it receives the fully populated view object together with the source
        // confirmation.
        afterConvertRedConfirmationData(redNotificationMainVO,data);

        return redNotificationMainVO;
    }


    /**
     * Starts a pre-invoice for a red invoice from two sources. The amounts, tax rate and
     * red-letter number come from the confirmation; the seller, purchaser and invoice-type details
     * come from the original invoice. Either argument may be null, in which case its fields stay
     * unset; null is returned only when both are null.
     */
    @Override
    public InvSellerPreInvoiceEntity convertConfirmationToPreInvoice(RedConfirmationData confirmation, InvSellerInvoiceEntity invoice) {
        if ( confirmation == null && invoice == null) {
            return null;
        }

        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();

        if ( confirmation != null ) {//红字确认信息表
            invSellerPreInvoiceEntity.setTaxAmount( confirmation.getTaxAmount() );
            invSellerPreInvoiceEntity.setAmountWithoutTax( confirmation.getAmountWithoutTax() );
            invSellerPreInvoiceEntity.setAmountWithTax( confirmation.getAmountWithTax() );
            invSellerPreInvoiceEntity.setTaxRate( confirmation.getTaxRate() );
            invSellerPreInvoiceEntity.setRedNotificationNo( confirmation.getRedLetterNumber() );
            invSellerPreInvoiceEntity.setSpecialInvoiceFlag( confirmation.getSpecialInvoiceFlag() );
            // The sale list flag is stored as text on the entity, and null is kept as null.
            invSellerPreInvoiceEntity.setSaleListFileFlag( (confirmation.getSaleListFileFlag() != null ? String.valueOf(confirmation.getSaleListFileFlag()) : null) );
        }

        if ( invoice != null ) {//蓝字信息表
            invSellerPreInvoiceEntity.setSellerGroupId( invoice.getSellerGroupId() );
            invSellerPreInvoiceEntity.setSellerId( invoice.getSellerId() );
            invSellerPreInvoiceEntity.setSellerNo( invoice.getSellerNo() );
            invSellerPreInvoiceEntity.setSellerTaxNo( invoice.getSellerTaxNo() );
            invSellerPreInvoiceEntity.setSellerName( invoice.getSellerName() );
            invSellerPreInvoiceEntity.setSysOrgId( invoice.getSysOrgId() );
            invSellerPreInvoiceEntity.setPurchaserGroupId( invoice.getPurchaserGroupId() );
            invSellerPreInvoiceEntity.setPurchaserId( invoice.getPurchaserId() );
            invSellerPreInvoiceEntity.setPurchaserNo( invoice.getPurchaserNo() );
            invSellerPreInvoiceEntity.setPurchaserName( invoice.getPurchaserName() );
            invSellerPreInvoiceEntity.setPurchaserTaxNo( invoice.getPurchaserTaxNo() );
            invSellerPreInvoiceEntity.setPurchaserTel( invoice.getPurchaserTel() );
            invSellerPreInvoiceEntity.setPurchaserAddress( invoice.getPurchaserAddress() );
            invSellerPreInvoiceEntity.setPurchaserBankName( invoice.getPurchaserBankName() );
            invSellerPreInvoiceEntity.setPurchaserBankAccount( invoice.getPurchaserBankAccount() );
            invSellerPreInvoiceEntity.setSellerTel( invoice.getSellerTel() );
            invSellerPreInvoiceEntity.setSellerAddress( invoice.getSellerAddress() );
            invSellerPreInvoiceEntity.setSellerBankName( invoice.getSellerBankName() );
            invSellerPreInvoiceEntity.setSellerBankAccount( invoice.getSellerBankAccount() );
            // invoiceType and originInvoiceType both take the original invoice's type, and the
            // original invoice number is kept as originInvoiceNo.
            invSellerPreInvoiceEntity.setInvoiceType( invoice.getInvoiceType() );
            invSellerPreInvoiceEntity.setOriginInvoiceNo( invoice.getInvoiceNo() );
            invSellerPreInvoiceEntity.setOriginInvoiceType( invoice.getInvoiceType() );
            invSellerPreInvoiceEntity.setInvoiceKind( invoice.getInvoiceKind() );
            invSellerPreInvoiceEntity.setTaxInvoiceSource( invoice.getTaxInvoiceSource() );
            invSellerPreInvoiceEntity.setSalesbillType( invoice.getBillType() );
        }

        // These four fields are set whatever the inputs: number, code and remark are blanked, and
        // the business bill type is fixed to AR.
        invSellerPreInvoiceEntity.setInvoiceNo( "" );
        invSellerPreInvoiceEntity.setInvoiceCode( "" );
        invSellerPreInvoiceEntity.setBusinessBillType( "AR" );//销项发票
        invSellerPreInvoiceEntity.setRemark( "" );
        return invSellerPreInvoiceEntity;
    }

    /**
     * Builds a pre-invoice line from a confirmation detail, converting the tax rate to text and
     * recording the caller's priceMethod on each line. Quantity and unit prices are not copied
     * here; updateInvSellerPreInvoiceItemEntity runs afterwards with both objects.
     */
    @Override
    public InvSellerPreInvoiceItemEntity convertConfirmationDetailToPreInvoiceDetail(RedConfirmationDetailData confirmationDetail, String priceMethod) {
        if ( confirmationDetail == null ) {
            return null;
        }

        InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity = new InvSellerPreInvoiceItemEntity();

        invSellerPreInvoiceItemEntity.setCargoName( confirmationDetail.getItemName() );
        invSellerPreInvoiceItemEntity.setCargoCode( confirmationDetail.getItemCode() );
        invSellerPreInvoiceItemEntity.setItemSpec( confirmationDetail.getSpecifications() );
        invSellerPreInvoiceItemEntity.setQuantityUnit( confirmationDetail.getUnit() );
        invSellerPreInvoiceItemEntity.setGoodsTaxNo( confirmationDetail.getGoodsTaxNo() );
        invSellerPreInvoiceItemEntity.setTaxRate( (confirmationDetail.getTaxRate() != null ? String.valueOf(confirmationDetail.getTaxRate()) : null) );
        invSellerPreInvoiceItemEntity.setAmountWithoutTax( confirmationDetail.getAmountWithoutTax() );
        invSellerPreInvoiceItemEntity.setTaxAmount( confirmationDetail.getTaxAmount() );
        invSellerPreInvoiceItemEntity.setAmountWithTax( confirmationDetail.getAmountWithTax() );
        invSellerPreInvoiceItemEntity.setDeduction( confirmationDetail.getDeduction() );
        invSellerPreInvoiceItemEntity.setRowNum( confirmationDetail.getRowNum() );
        invSellerPreInvoiceItemEntity.setPriceMethod(priceMethod);

        updateInvSellerPreInvoiceItemEntity(confirmationDetail,invSellerPreInvoiceItemEntity);

        return invSellerPreInvoiceItemEntity;
    }

    /**
     * Used by convertRedConfirmationDataToDeliveryModel to convert the detail list row by row, in
     * order. Null input gives null, and each null element gives a null entry.
     */
    protected List<RedConfirmationDetailDataDeliveryModel> redConfirmationDetailDataListToRedConfirmationDetailDataDeliveryModelList(List<RedConfirmationDetailData> list) {
        if ( list == null ) {
            return null;
        }

        List<RedConfirmationDetailDataDeliveryModel> list1 = new ArrayList<RedConfirmationDetailDataDeliveryModel>( list.size() );
        for ( RedConfirmationDetailData redConfirmationDetailData : list ) {
            list1.add( convertConfirmationDetailData( redConfirmationDetailData ) );
        }

        return list1;
    }

    /**
     * Copies a confirmation detail into its delivery form. Quantity and unit prices pass through
     * unchanged as they arrive, while the three amounts are rounded to two decimals.
     */
    @Override
    public RedConfirmationDetailDataDeliveryModel convertConfirmationDetailData(
            RedConfirmationDetailData redConfirmationDetailData) {
        if ( redConfirmationDetailData == null ) {
            return null;
        }

        RedConfirmationDetailDataDeliveryModel redConfirmationDetailDataDeliveryModel = new RedConfirmationDetailDataDeliveryModel();

        redConfirmationDetailDataDeliveryModel.setItemCode( redConfirmationDetailData.getItemCode() );
        redConfirmationDetailDataDeliveryModel.setItemName( redConfirmationDetailData.getItemName() );
        redConfirmationDetailDataDeliveryModel.setSpecifications( redConfirmationDetailData.getSpecifications() );
        redConfirmationDetailDataDeliveryModel.setUnit( redConfirmationDetailData.getUnit() );
        redConfirmationDetailDataDeliveryModel.setQuantity( redConfirmationDetailData.getQuantity() );
        redConfirmationDetailDataDeliveryModel.setUnitPrice( redConfirmationDetailData.getUnitPrice() );
        redConfirmationDetailDataDeliveryModel.setUnitPriceWithTax( redConfirmationDetailData.getUnitPriceWithTax() );
        redConfirmationDetailDataDeliveryModel.setTaxRate( redConfirmationDetailData.getTaxRate() );
        redConfirmationDetailDataDeliveryModel.setDeduction( redConfirmationDetailData.getDeduction() );
        redConfirmationDetailDataDeliveryModel.setGoodsTaxNo( redConfirmationDetailData.getGoodsTaxNo() );
        redConfirmationDetailDataDeliveryModel.setCreateTime( redConfirmationDetailData.getCreateTime() );
        redConfirmationDetailDataDeliveryModel.setUpdateTime( redConfirmationDetailData.getUpdateTime() );
        // setScale with ROUND_HALF_UP rounds ties away from zero: 12.345 becomes 12.35, -1.005
        // becomes -1.01, and 3.1 becomes 3.10. Each amount must be non-null, because setScale on a
        // null value throws NullPointerException.
        redConfirmationDetailDataDeliveryModel.setTaxAmount(redConfirmationDetailData.getTaxAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
        redConfirmationDetailDataDeliveryModel.setAmountWithoutTax(redConfirmationDetailData.getAmountWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP));
        redConfirmationDetailDataDeliveryModel.setAmountWithTax(redConfirmationDetailData.getAmountWithTax().setScale(2, BigDecimal.ROUND_HALF_UP));

        // The user fields are renamed: createUser and updateUser land in createUserId and
        // updateUserId.
        redConfirmationDetailDataDeliveryModel.setCreateUserId(redConfirmationDetailData.getCreateUser());
        redConfirmationDetailDataDeliveryModel.setUpdateUserId(redConfirmationDetailData.getUpdateUser());

        return redConfirmationDetailDataDeliveryModel;
    }

    /**
     * Converts a confirmation header and its details into the delivery model, mostly field for
     * field. priceMethod becomes pricingMethod, identity is mapped to an account type, and all six
     * amount fields are rounded to two decimals.
     */
    @Override
    public RedConfirmationDataDeliveryModel convertRedConfirmationDataToDeliveryModel(
            RedConfirmationData redConfirmationData) {
        if ( redConfirmationData == null ) {
            return null;
        }

        RedConfirmationDataDeliveryModel redConfirmationDataDeliveryModel = new RedConfirmationDataDeliveryModel();

        redConfirmationDataDeliveryModel.setPricingMethod( redConfirmationData.getPriceMethod() );
        // identity is not copied directly but translated by redConfirmationIdentityToAccountType.
        redConfirmationDataDeliveryModel.setAccountType(redConfirmationIdentityToAccountType(redConfirmationData.getIdentity()));
        redConfirmationDataDeliveryModel.setOriginalInvoiceNo( redConfirmationData.getOriginalInvoiceNo() );
        redConfirmationDataDeliveryModel.setOriginalInvoiceType( redConfirmationData.getOriginalInvoiceType() );
        redConfirmationDataDeliveryModel.setApplyDate( redConfirmationData.getApplyDate() );
        redConfirmationDataDeliveryModel.setApplyStatus( redConfirmationData.getApplyStatus() );
        redConfirmationDataDeliveryModel.setApplyReason( redConfirmationData.getApplyReason() );
        redConfirmationDataDeliveryModel.setApplyUser( redConfirmationData.getApplyUser() );
        redConfirmationDataDeliveryModel.setRedLetterNumber( redConfirmationData.getRedLetterNumber() );
        redConfirmationDataDeliveryModel.setIssueStatus( redConfirmationData.getIssueStatus() );
        redConfirmationDataDeliveryModel.setSellerGroupId( redConfirmationData.getSellerGroupId() );
        redConfirmationDataDeliveryModel.setSellerNo( redConfirmationData.getSellerNo() );
        redConfirmationDataDeliveryModel.setSellerName( redConfirmationData.getSellerName() );
        redConfirmationDataDeliveryModel.setSellerTaxNo( redConfirmationData.getSellerTaxNo() );
        redConfirmationDataDeliveryModel.setBuyerGroupId( redConfirmationData.getBuyerGroupId() );
        redConfirmationDataDeliveryModel.setBuyerNo( redConfirmationData.getBuyerNo() );
        redConfirmationDataDeliveryModel.setBuyerName( redConfirmationData.getBuyerName() );
        redConfirmationDataDeliveryModel.setBuyerTaxNo( redConfirmationData.getBuyerTaxNo() );
        redConfirmationDataDeliveryModel.setTaxRate( redConfirmationData.getTaxRate() );
        redConfirmationDataDeliveryModel.setDeduction( redConfirmationData.getDeduction() );
        redConfirmationDataDeliveryModel.setSaleListFileFlag( redConfirmationData.getSaleListFileFlag() );
        redConfirmationDataDeliveryModel.setCustomerSerialNo( redConfirmationData.getCustomerSerialNo() );
        redConfirmationDataDeliveryModel.setRedLetterOrigin( redConfirmationData.getRedLetterOrigin() );
        redConfirmationDataDeliveryModel.setRedLetterFrom( redConfirmationData.getRedLetterFrom() );
        redConfirmationDataDeliveryModel.setProcessStatus( redConfirmationData.getProcessStatus() );
        redConfirmationDataDeliveryModel.setCreateTime( redConfirmationData.getCreateTime() );
        redConfirmationDataDeliveryModel.setUpdateTime( redConfirmationData.getUpdateTime() );
        // Details use the protected list helper, so each row's amounts are also rounded by
        // convertConfirmationDetailData.
        redConfirmationDataDeliveryModel.setDetails( redConfirmationDetailDataListToRedConfirmationDetailDataDeliveryModelList(redConfirmationData.getDetails()) );

        // Original and red amounts all round half up to two places, so -100.005 becomes -100.01. A
        // null amount throws NullPointerException, so all six must be present.
        redConfirmationDataDeliveryModel.setOriginalTaxAmount(redConfirmationData.getOriginalTaxAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
        redConfirmationDataDeliveryModel.setOriginalAmountWithoutTax(redConfirmationData.getOriginalAmountWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP));
        redConfirmationDataDeliveryModel.setOriginalAmountWithTax(redConfirmationData.getOriginalAmountWithTax().setScale(2, BigDecimal.ROUND_HALF_UP));
        redConfirmationDataDeliveryModel.setTaxAmount(redConfirmationData.getTaxAmount().setScale(2, BigDecimal.ROUND_HALF_UP));
        redConfirmationDataDeliveryModel.setAmountWithoutTax(redConfirmationData.getAmountWithoutTax().setScale(2, BigDecimal.ROUND_HALF_UP));
        redConfirmationDataDeliveryModel.setAmountWithTax(redConfirmationData.getAmountWithTax().setScale(2, BigDecimal.ROUND_HALF_UP));

        redConfirmationDataDeliveryModel.setCreateUserId(redConfirmationData.getCreateUser());
        redConfirmationDataDeliveryModel.setUpdateUserId(redConfirmationData.getUpdateUser());
        return redConfirmationDataDeliveryModel;
    }

    /**
     * Assembles a request to create a red-letter confirmation from a pre-invoice and its original
     * invoice. Each argument is optional and its fields are set only when it is non-null; null is
     * returned only when all five are null.
     */
    @Override
    public RedConfirmationAddRequest convertPreInvoiceRequest(InvSellerPreInvoiceEntity preInvoice, InvSellerInvoiceEntity invoice, Integer identity, Integer priceMethod, String fromSystem) {

        if ( preInvoice == null && invoice == null && identity == null && priceMethod == null && fromSystem == null) {
            return null;
        }

        RedConfirmationAddRequest redConfirmationAddRequest = new RedConfirmationAddRequest();

        if ( preInvoice != null ) {//预制发票信息
            redConfirmationAddRequest.setApplyReason( preInvoice.getMakingReason() );
            redConfirmationAddRequest.setSellerGroupId( preInvoice.getSellerGroupId() );
            redConfirmationAddRequest.setSellerId( preInvoice.getSellerId() );
            redConfirmationAddRequest.setSellerOrgId( preInvoice.getSysOrgId() );
            redConfirmationAddRequest.setSellerNo( preInvoice.getSellerNo() );
            redConfirmationAddRequest.setSellerName( preInvoice.getSellerName() );
            redConfirmationAddRequest.setSellerTaxNo( preInvoice.getSellerTaxNo() );
            redConfirmationAddRequest.setBuyerGroupId( preInvoice.getPurchaserGroupId() );
            redConfirmationAddRequest.setBuyerId( preInvoice.getPurchaserId() );
            redConfirmationAddRequest.setBuyerNo( preInvoice.getPurchaserNo() );
            redConfirmationAddRequest.setBuyerName( preInvoice.getPurchaserName() );
            redConfirmationAddRequest.setBuyerTaxNo( preInvoice.getPurchaserTaxNo() );
            redConfirmationAddRequest.setTaxAmount( preInvoice.getTaxAmount() );
            redConfirmationAddRequest.setAmountWithoutTax( preInvoice.getAmountWithoutTax() );
            redConfirmationAddRequest.setAmountWithTax( preInvoice.getAmountWithTax() );

            // The pre-invoice id, as text, becomes customerSerialNo and links the request to that
            // pre-invoice. With no id the field is left unset.
            if ( preInvoice.getId() != null ) {
                redConfirmationAddRequest.setCustomerSerialNo( String.valueOf( preInvoice.getId() ) );
            }
            redConfirmationAddRequest.setSpecialInvoiceFlag( preInvoice.getSpecialInvoiceFlag() );
        }

        if ( invoice != null ) {
            // The original invoice is identified by its all-electric invoice number rather than
            // invoiceNo, and its three amounts fill the original-amount fields.
            redConfirmationAddRequest.setOriginalInvoiceNo( invoice.getAllElectricInvoiceNo() );
            redConfirmationAddRequest.setOriginalInvoiceType( invoice.getInvoiceType() );
            redConfirmationAddRequest.setOriginalTaxAmount(invoice.getTaxAmount() );
            redConfirmationAddRequest.setOriginalAmountWithoutTax(invoice.getAmountWithoutTax() );
            redConfirmationAddRequest.setOriginalAmountWithTax(invoice.getAmountWithTax());
        }

        // identity, priceMethod and fromSystem are set only when given, so a null argument leaves
        // whatever value the new request already holds.
        if ( identity != null ) {
            redConfirmationAddRequest.setIdentity( identity );
        }

        if ( priceMethod != null ) {
            redConfirmationAddRequest.setPriceMethod( priceMethod );
        }

        if ( fromSystem != null ) {
            redConfirmationAddRequest.setFromSystem( fromSystem );
        }

        // The original issue date comes from the invoice's paper draw date, formatted by
        // dateToString14.
        if ( invoice != null ) {
            redConfirmationAddRequest.setOriginalDateIssued(DateTools.dateToString14(invoice.getPaperDrawDate()));
        }
        // Origin and source are fixed to the pre-invoice and platform values on every request,
        // whatever the arguments.
        redConfirmationAddRequest.setRedLetterOrigin(RedLetterOrigin.PRE_INVOICE.getValue());
        redConfirmationAddRequest.setRedLetterFrom(RedLetterFrom.PLATFORM_4.getValue());

        return redConfirmationAddRequest;
    }

    /**
     * Turns a pre-invoice line into detail data for the add request, the reverse direction of
     * convertConfirmationDetailToPreInvoiceDetail. The line id, as text, becomes customerSerialNo
     * when present, and cargo fields map back to item fields.
     */
    @Override
    public RedConfirmationDetailAddData convertPreInvoiceDetail(InvSellerPreInvoiceItemEntity itemEntity) {
        if ( itemEntity == null ) {
            return null;
        }

        RedConfirmationDetailAddData redConfirmationDetailAddData = new RedConfirmationDetailAddData();

        if ( itemEntity.getId() != null ) {
            redConfirmationDetailAddData.setCustomerSerialNo( String.valueOf( itemEntity.getId() ) );
        }
        redConfirmationDetailAddData.setItemCode( itemEntity.getCargoCode() );
        redConfirmationDetailAddData.setItemName( itemEntity.getCargoName() );
        redConfirmationDetailAddData.setSpecifications( itemEntity.getItemSpec() );
        redConfirmationDetailAddData.setUnit( itemEntity.getQuantityUnit() );
        redConfirmationDetailAddData.setTaxAmount( itemEntity.getTaxAmount() );
        redConfirmationDetailAddData.setAmountWithoutTax( itemEntity.getAmountWithoutTax() );
        redConfirmationDetailAddData.setAmountWithTax( itemEntity.getAmountWithTax() );
        redConfirmationDetailAddData.setTaxRate( itemEntity.getTaxRate() );
        redConfirmationDetailAddData.setDeduction( itemEntity.getDeduction() );
        redConfirmationDetailAddData.setGoodsTaxNo( itemEntity.getGoodsTaxNo() );

        //添加数量和单价
        afterConvertPreInvoiceDetail(redConfirmationDetailAddData,itemEntity);

        return redConfirmationDetailAddData;
    }

}
