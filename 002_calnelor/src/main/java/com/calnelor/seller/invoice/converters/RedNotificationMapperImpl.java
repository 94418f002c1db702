/*
 * Translates red-notification data between the shapes used by different layers. Main and detail
 * VOs become pre-invoice entities, info models, sales-bill VOs or cooperation red-letter models,
 * and the many list, export, delete, terminal and PDF requests are reshaped into the shared
 * RedLetterOperationRequest, RedLetterGeneratePdfRequest or invoice-search request. Each
 * single-argument method returns null for a null input; otherwise it builds a new target and
 * copies fields one by one. Conversions from text to ids and dates are delegated to the injected
 * RedNotificationMapperFactory. Three main-VO methods end by calling an after-hook, so code in
 * that hook sees a fully populated target.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.phoenix.bill.client.model.OrdSalesbillVO;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequestExcludes;
import com.calnelor.seller.invoice.client.model.MsDeleteRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsExportBillRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsExportRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGenerateRedNoPdfByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGetBillRedNoTerminalRequest;
import com.calnelor.seller.invoice.client.model.MsGetInvRedNoTerminalRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.PrintTerminalInfo;
import com.calnelor.seller.invoice.client.model.RedLetterGeneratePdfRequest;
import com.calnelor.seller.invoice.client.model.RedLetterOperationRequest;
import com.calnelor.seller.invoice.client.model.RedNotificationDetailVO;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RedNotificationResponseData;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.client.model.open.DetailAmount;
import com.calnelor.seller.invoice.client.model.open.InvoiceAmount;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationTaxStatusCode;
import com.calnelor.seller.invoice.models.CooperationRedLetter;
import com.calnelor.seller.invoice.models.CooperationRedLetterDetail;
import com.calnelor.seller.invoice.models.CooperationRedLetterDetailProduct;
import com.calnelor.seller.invoice.models.CooperationRedLetterDetailTax;
import com.calnelor.seller.invoice.models.MsGetInvRedNoSyncConfirmRequest;
import com.calnelor.seller.invoice.models.RedNotificationDetailInfo;
import com.calnelor.seller.invoice.models.RedNotificationMainInfo;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring bean implementing RedNotificationMapper. Apart from the factory reference set once in the
 * constructor, it keeps no fields, so every call works only on its arguments and the new object it
 * returns. Overloaded names such as convert and convertExportRequest are resolved by the static
 * argument type, so callers pick the invoice-keyed or bill-keyed variant through the request class
 * they pass.
 */
@Component
public class RedNotificationMapperImpl implements RedNotificationMapper {

    /**
     * Helper that supplies the stringToLong and stringToDate conversions used by
     * mainVOToPreInvoiceEntity, mainVOToInfo and mainVOToBillVO. It is final and injected, so all
     * mappings in this bean share the same conversion rules.
     */
    private final RedNotificationMapperFactory redNotificationMapperFactory;

    /**
     * Constructor injection lets Spring supply the factory before any mapping method can run, so
     * the field is never observed unset.
     */
    @Autowired
    public RedNotificationMapperImpl(RedNotificationMapperFactory redNotificationMapperFactory) {
        this.redNotificationMapperFactory = redNotificationMapperFactory;
    }

    /**
     * Builds a pre-invoice header entity from a red-notification main VO. Most fields are copied
     * one to one. Id-like strings and the create time go through the factory, a few values are
     * fixed rather than copied, and the interface hook runs last. Details are not mapped here;
     * callers use detailsVOToPreInvoiceItemEntities separately.
     */
    @Override
    public InvSellerPreInvoiceEntity mainVOToPreInvoiceEntity(RedNotificationMainVO mainVO) {
        if (mainVO == null) {
            return null;
        }

        InvSellerPreInvoiceEntity invSellerPreInvoiceEntity = new InvSellerPreInvoiceEntity();

        // The red notification number on the entity is taken from the VO's applyTaxNo, not from a
        // field with a matching name.
        invSellerPreInvoiceEntity.setRedNotificationNo(mainVO.getApplyTaxNo());
        // The VO's invoice number and code fill both the origin fields here and the plain
        // invoiceCode and invoiceNo further down, so the entity starts out holding the same values
        // in both places.
        invSellerPreInvoiceEntity.setOriginInvoiceNo(mainVO.getInvoiceNo());
        invSellerPreInvoiceEntity.setOriginInvoiceCode(mainVO.getInvoiceCode());
        invSellerPreInvoiceEntity.setSalesbillNo(mainVO.getBillNo());
        invSellerPreInvoiceEntity.setOriginPaperDrawDate(mainVO.getPaperDrawDate());
        invSellerPreInvoiceEntity.setCustomerNo(mainVO.getCustomerNo());
        invSellerPreInvoiceEntity.setInvoiceCode(mainVO.getInvoiceCode());
        invSellerPreInvoiceEntity.setInvoiceNo(mainVO.getInvoiceNo());
        // The tenant, group and party ids are passed through the factory's stringToLong before
        // reaching the entity, while the neighbouring numbers, names and tax numbers are copied
        // directly.
        invSellerPreInvoiceEntity.setPurchaserTenantId(redNotificationMapperFactory.stringToLong(mainVO.getPurchaserTenantId()));
        invSellerPreInvoiceEntity.setPurchaserGroupId(redNotificationMapperFactory.stringToLong(mainVO.getPurchaserGroupId()));
        invSellerPreInvoiceEntity.setPurchaserId(redNotificationMapperFactory.stringToLong(mainVO.getPurchaserId()));
        invSellerPreInvoiceEntity.setPurchaserNo(mainVO.getPurchaserNo());
        invSellerPreInvoiceEntity.setPurchaserName(mainVO.getPurchaserName());
        invSellerPreInvoiceEntity.setPurchaserTaxNo(mainVO.getPurchaserTaxNo());
        invSellerPreInvoiceEntity.setSellerTenantId(redNotificationMapperFactory.stringToLong(mainVO.getSellerTenantId()));
        invSellerPreInvoiceEntity.setSellerGroupId(redNotificationMapperFactory.stringToLong(mainVO.getSellerGroupId()));
        invSellerPreInvoiceEntity.setSellerNo(mainVO.getSellerNo());
        invSellerPreInvoiceEntity.setSellerTaxNo(mainVO.getSellerTaxNo());
        invSellerPreInvoiceEntity.setSellerName(mainVO.getSellerName());
        invSellerPreInvoiceEntity.setSellerId(redNotificationMapperFactory.stringToLong(mainVO.getSellerId()));
        invSellerPreInvoiceEntity.setInvoiceType(mainVO.getInvoiceType());
        invSellerPreInvoiceEntity.setBusinessBillType(mainVO.getBusinessBillType());
        invSellerPreInvoiceEntity.setSalesbillType(mainVO.getSalesbillType());
        invSellerPreInvoiceEntity.setMachineCode(mainVO.getMachineCode());
        invSellerPreInvoiceEntity.setAmountWithoutTax(mainVO.getAmountWithoutTax());
        invSellerPreInvoiceEntity.setTaxAmount(mainVO.getTaxAmount());
        invSellerPreInvoiceEntity.setAmountWithTax(mainVO.getAmountWithTax());
        invSellerPreInvoiceEntity.setTaxRate(mainVO.getTaxRate());
        invSellerPreInvoiceEntity.setRemark(mainVO.getRemark());
        invSellerPreInvoiceEntity.setSysOrgId(mainVO.getSysOrgId());
        invSellerPreInvoiceEntity.setOriginInvoiceType(mainVO.getOriginInvoiceType());
        // Only createTime goes through stringToDate. updateTime is handed over as the VO already
        // holds it, so a format change in the VO affects the two timestamps differently.
        invSellerPreInvoiceEntity.setCreateTime(redNotificationMapperFactory.stringToDate(mainVO.getCreateTime()));
        invSellerPreInvoiceEntity.setUpdateTime(mainVO.getUpdateTime());
        invSellerPreInvoiceEntity.setSpecialInvoiceFlag(mainVO.getSpecialInvoiceFlag());
        // The flag is stored in its String.valueOf form only when present, so a missing flag stays
        // null instead of becoming the text "null".
        invSellerPreInvoiceEntity.setSaleListFileFlag((mainVO.getSaleListFileFlag() != null ? String.valueOf(mainVO.getSaleListFileFlag()) : null));
        invSellerPreInvoiceEntity.setExt1(mainVO.getExt1());
        invSellerPreInvoiceEntity.setExt2(mainVO.getExt2());
        invSellerPreInvoiceEntity.setExt3(mainVO.getExt3());
        invSellerPreInvoiceEntity.setExt4(mainVO.getExt4());
        invSellerPreInvoiceEntity.setExt5(mainVO.getExt5());
        invSellerPreInvoiceEntity.setExt6(mainVO.getExt6());
        invSellerPreInvoiceEntity.setExt7(mainVO.getExt7());
        invSellerPreInvoiceEntity.setExt8(mainVO.getExt8());
        invSellerPreInvoiceEntity.setExt9(mainVO.getExt9());
        invSellerPreInvoiceEntity.setExt10(mainVO.getExt10());
        invSellerPreInvoiceEntity.setExt11(mainVO.getExt11());
        invSellerPreInvoiceEntity.setExt12(mainVO.getExt12());
        invSellerPreInvoiceEntity.setExt13(mainVO.getExt13());
        invSellerPreInvoiceEntity.setExt14(mainVO.getExt14());
        invSellerPreInvoiceEntity.setExt15(mainVO.getExt15());
        invSellerPreInvoiceEntity.setExt16(mainVO.getExt16());
        invSellerPreInvoiceEntity.setExt17(mainVO.getExt17());
        invSellerPreInvoiceEntity.setExt18(mainVO.getExt18());
        invSellerPreInvoiceEntity.setExt19(mainVO.getExt19());
        invSellerPreInvoiceEntity.setExt20(mainVO.getExt20());
        invSellerPreInvoiceEntity.setExt21(mainVO.getExt21());
        invSellerPreInvoiceEntity.setExt22(mainVO.getExt22());
        invSellerPreInvoiceEntity.setExt23(mainVO.getExt23());
        invSellerPreInvoiceEntity.setExt24(mainVO.getExt24());
        invSellerPreInvoiceEntity.setExt25(mainVO.getExt25());
        // The VO's id is carried over, so the entity shares its key with the notification record
        // it came from.
        invSellerPreInvoiceEntity.setId(mainVO.getId());

        // These three values are constant for every entity built here, whatever the VO holds. The
        // status is always 1.
        invSellerPreInvoiceEntity.setStatus(1);
        // The VO's paper draw date was already written to originPaperDrawDate above, and this
        // entity's own draw date is set to an empty string.
        invSellerPreInvoiceEntity.setPaperDrawDate("");
        // Marks every entity built here with the TAX_CONTROL source value.
        invSellerPreInvoiceEntity.setTaxInvoiceSource( TaxInvoiceSource.TAX_CONTROL.getValue() );

        // Runs after every assignment above, so any field the hook writes replaces the value
        // copied or fixed earlier, including status and source.
        afterMainVOToPreInvoiceEntity( invSellerPreInvoiceEntity, mainVO );

        return invSellerPreInvoiceEntity;
    }

    /**
     * Maps one detail VO to a pre-invoice item. Fields are copied one to one, apart from the tax
     * rate and row number, which change type. Unlike the header mapping, no factory conversion or
     * after-hook is involved.
     */
    @Override
    public InvSellerPreInvoiceItemEntity detailVOToPreInvoiceItemEntity(RedNotificationDetailVO detailVO) {
        if (detailVO == null) {
            return null;
        }

        InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity = new InvSellerPreInvoiceItemEntity();

        invSellerPreInvoiceItemEntity.setId(detailVO.getId());
        invSellerPreInvoiceItemEntity.setGoodsTaxNo(detailVO.getGoodsTaxNo());
        invSellerPreInvoiceItemEntity.setCargoName(detailVO.getCargoName());
        invSellerPreInvoiceItemEntity.setCargoCode(detailVO.getCargoCode());
        invSellerPreInvoiceItemEntity.setItemSpec(detailVO.getItemSpec());
        invSellerPreInvoiceItemEntity.setUnitPrice(detailVO.getUnitPrice());
        invSellerPreInvoiceItemEntity.setQuantity(detailVO.getQuantity());
        invSellerPreInvoiceItemEntity.setQuantityUnit(detailVO.getQuantityUnit());
        // The item stores the tax rate as text. A non-null rate is turned into its String.valueOf
        // form and a null rate stays null.
        invSellerPreInvoiceItemEntity.setTaxRate((detailVO.getTaxRate() != null ? String.valueOf(detailVO.getTaxRate()) : null));
        invSellerPreInvoiceItemEntity.setAmountWithoutTax(detailVO.getAmountWithoutTax());
        invSellerPreInvoiceItemEntity.setTaxAmount(detailVO.getTaxAmount());
        invSellerPreInvoiceItemEntity.setAmountWithTax(detailVO.getAmountWithTax());
        invSellerPreInvoiceItemEntity.setGoodsNoVer(detailVO.getGoodsNoVer());
        invSellerPreInvoiceItemEntity.setTaxPre(detailVO.getTaxPre());
        invSellerPreInvoiceItemEntity.setTaxPreCon(detailVO.getTaxPreCon());
        invSellerPreInvoiceItemEntity.setZeroTax(detailVO.getZeroTax());
        invSellerPreInvoiceItemEntity.setDeduction(detailVO.getDeduction());
        invSellerPreInvoiceItemEntity.setPriceMethod(detailVO.getPriceMethod());
        // createTime is copied as is here, while the header mapping converts its createTime
        // through stringToDate.
        invSellerPreInvoiceItemEntity.setCreateTime(detailVO.getCreateTime());
        invSellerPreInvoiceItemEntity.setExt1(detailVO.getExt1());
        invSellerPreInvoiceItemEntity.setExt2(detailVO.getExt2());
        invSellerPreInvoiceItemEntity.setExt3(detailVO.getExt3());
        invSellerPreInvoiceItemEntity.setExt4(detailVO.getExt4());
        invSellerPreInvoiceItemEntity.setExt5(detailVO.getExt5());
        invSellerPreInvoiceItemEntity.setExt6(detailVO.getExt6());
        invSellerPreInvoiceItemEntity.setExt7(detailVO.getExt7());
        invSellerPreInvoiceItemEntity.setExt8(detailVO.getExt8());
        invSellerPreInvoiceItemEntity.setExt9(detailVO.getExt9());
        invSellerPreInvoiceItemEntity.setExt10(detailVO.getExt10());
        invSellerPreInvoiceItemEntity.setExt11(detailVO.getExt11());
        invSellerPreInvoiceItemEntity.setExt12(detailVO.getExt12());
        invSellerPreInvoiceItemEntity.setExt13(detailVO.getExt13());
        invSellerPreInvoiceItemEntity.setExt14(detailVO.getExt14());
        invSellerPreInvoiceItemEntity.setExt15(detailVO.getExt15());
        invSellerPreInvoiceItemEntity.setExt16(detailVO.getExt16());
        invSellerPreInvoiceItemEntity.setExt17(detailVO.getExt17());
        invSellerPreInvoiceItemEntity.setExt18(detailVO.getExt18());
        invSellerPreInvoiceItemEntity.setExt19(detailVO.getExt19());
        invSellerPreInvoiceItemEntity.setExt20(detailVO.getExt20());
        // The row number is converted with Integer.valueOf only when present, so a missing row
        // number stays null rather than failing the conversion.
        invSellerPreInvoiceItemEntity.setRowNum((detailVO.getRowNum() != null ? Integer.valueOf(detailVO.getRowNum()) : null));

        return invSellerPreInvoiceItemEntity;
    }

    /**
     * Maps each detail with detailVOToPreInvoiceItemEntity, keeping order and size. A null list
     * returns null rather than an empty list, so callers must check before iterating.
     */
    @Override
    public List<InvSellerPreInvoiceItemEntity> detailsVOToPreInvoiceItemEntities(List<RedNotificationDetailVO> details) {
        if (details == null) {
            return null;
        }

        // The list is sized to the input up front. For three details the result has three entries
        // in the same order.
        List<InvSellerPreInvoiceItemEntity> list = new ArrayList<InvSellerPreInvoiceItemEntity>( details.size() );
        for (RedNotificationDetailVO redNotificationDetailVO : details) {
            // A null element maps to a null entry rather than being skipped, so indexes in the
            // result match the input.
            list.add(detailVOToPreInvoiceItemEntity(redNotificationDetailVO));
        }

        return list;
    }

    /**
     * Reshapes a bill-keyed list query into the invoice-keyed search request, so both kinds of
     * lookup can use one search path. Filters, paging and party names are copied, with userRole
     * and applyStatus turned into strings.
     */
    @Override
    public MsGetRedNoListByInvoiceRequest billRequestToInvoice(MsGetRedNoListByByBillRequest request) {
        if ( request == null ) {
            return null;
        }

        MsGetRedNoListByInvoiceRequest msGetRedNoListByInvoiceRequest = new MsGetRedNoListByInvoiceRequest();

        msGetRedNoListByInvoiceRequest.setBusinessBillType( request.getBusinessBillType() );
        // userRole is turned into text only when present, so an absent role reaches the search
        // request as null.
        msGetRedNoListByInvoiceRequest.setUserRole( (request.getUserRole() != null ? String.valueOf(request.getUserRole()) : null) );
        msGetRedNoListByInvoiceRequest.setApplyingStatus( request.getApplyingStatus() );
        msGetRedNoListByInvoiceRequest.setSellerTaxNo( request.getSellerTaxNo() );
        msGetRedNoListByInvoiceRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        msGetRedNoListByInvoiceRequest.setBillNo( request.getBillNo() );
        msGetRedNoListByInvoiceRequest.setInvoiceCode( request.getInvoiceCode() );
        msGetRedNoListByInvoiceRequest.setInvoiceNo( request.getInvoiceNo() );
        msGetRedNoListByInvoiceRequest.setApplyTaxNo( request.getApplyTaxNo() );
        // applyStatus is converted only when present. When it is null the setter is not called and
        // the target keeps its own initial value.
        if ( request.getApplyStatus() != null ) {
            msGetRedNoListByInvoiceRequest.setApplyStatus( String.valueOf( request.getApplyStatus() ) );
        }
        // The createTime range is copied into a new ArrayList, so later changes to the request's
        // list do not reach the search request. The Long elements are shared.
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            msGetRedNoListByInvoiceRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        msGetRedNoListByInvoiceRequest.setSellerNo( request.getSellerNo() );
        msGetRedNoListByInvoiceRequest.setPurchaserNo( request.getPurchaserNo() );
        // Paging is passed through unchanged, so a request with pageNo 2 and pageSize 20 searches
        // the same page.
        msGetRedNoListByInvoiceRequest.setPageNo( request.getPageNo() );
        msGetRedNoListByInvoiceRequest.setPageSize( request.getPageSize() );
        msGetRedNoListByInvoiceRequest.setRequestBillNo( request.getRequestBillNo() );
        msGetRedNoListByInvoiceRequest.setSellerName( request.getSellerName() );
        msGetRedNoListByInvoiceRequest.setPurchaserName( request.getPurchaserName() );

        return msGetRedNoListByInvoiceRequest;
    }

    /**
     * Copies a main VO into RedNotificationMainInfo. Unlike the entity and bill mappings, the
     * seller and purchaser ids are passed through unchanged, without stringToLong. createTime is
     * the only field converted, and the interface hook runs last.
     */
    @Override
    public RedNotificationMainInfo mainVOToInfo(RedNotificationMainVO mainVO) {
        if ( mainVO == null ) {
            return null;
        }

        RedNotificationMainInfo redNotificationMainInfo = new RedNotificationMainInfo();

        redNotificationMainInfo.setId( mainVO.getId() );
        redNotificationMainInfo.setRemark( mainVO.getRemark() );
        redNotificationMainInfo.setSerialNo( mainVO.getSerialNo() );
        redNotificationMainInfo.setSellerNumber( mainVO.getSellerNumber() );
        redNotificationMainInfo.setSalesbillType( mainVO.getSalesbillType() );
        redNotificationMainInfo.setUserRole( mainVO.getUserRole() );
        redNotificationMainInfo.setApplyType( mainVO.getApplyType() );
        redNotificationMainInfo.setApplyRemark( mainVO.getApplyRemark() );
        redNotificationMainInfo.setApplyingStatus( mainVO.getApplyingStatus() );
        redNotificationMainInfo.setApplyStatus( mainVO.getApplyStatus() );
        redNotificationMainInfo.setApplyTaxNo( mainVO.getApplyTaxNo() );
        redNotificationMainInfo.setReason( mainVO.getReason() );
        redNotificationMainInfo.setPetroleumReason( mainVO.getPetroleumReason() );
        redNotificationMainInfo.setInvoiceType( mainVO.getInvoiceType() );
        redNotificationMainInfo.setInvoiceNo( mainVO.getInvoiceNo() );
        redNotificationMainInfo.setInvoiceCode( mainVO.getInvoiceCode());
        // Group, tenant and party ids go across in whatever form the VO holds them. Only the
        // entity and bill mappings send them through stringToLong.
        redNotificationMainInfo.setSellerGroupId( mainVO.getSellerGroupId() );
        redNotificationMainInfo.setSellerTenantId( mainVO.getSellerTenantId() );
        redNotificationMainInfo.setSellerId( mainVO.getSellerId() );
        redNotificationMainInfo.setSellerNo( mainVO.getSellerNo() );
        redNotificationMainInfo.setSellerName( mainVO.getSellerName() );
        redNotificationMainInfo.setSellerTaxNo( mainVO.getSellerTaxNo() );
        redNotificationMainInfo.setPurchaserGroupId( mainVO.getPurchaserGroupId() );
        redNotificationMainInfo.setPurchaserTenantId( mainVO.getPurchaserTenantId() );
        redNotificationMainInfo.setPurchaserId( mainVO.getPurchaserId() );
        redNotificationMainInfo.setPurchaserNo( mainVO.getPurchaserNo() );
        redNotificationMainInfo.setPurchaserName( mainVO.getPurchaserName() );
        redNotificationMainInfo.setPurchaserTaxNo( mainVO.getPurchaserTaxNo() );
        redNotificationMainInfo.setTaxAmount( mainVO.getTaxAmount() );
        redNotificationMainInfo.setAmountWithoutTax( mainVO.getAmountWithoutTax() );
        redNotificationMainInfo.setAmountWithTax( mainVO.getAmountWithTax() );
        redNotificationMainInfo.setTaxRate( mainVO.getTaxRate() );
        redNotificationMainInfo.setProposerTel( mainVO.getProposerTel() );
        redNotificationMainInfo.setProposerName( mainVO.getProposerName() );
        redNotificationMainInfo.setProposerTerminal( mainVO.getProposerTerminal() );
        redNotificationMainInfo.setDeduction( mainVO.getDeduction() );
        redNotificationMainInfo.setSpecialInvoiceFlag( mainVO.getSpecialInvoiceFlag() );
        redNotificationMainInfo.setBillNo( mainVO.getBillNo() );
        redNotificationMainInfo.setIsDelete( mainVO.getIsDelete() );
        redNotificationMainInfo.setInvoiceOrigin( mainVO.getInvoiceOrigin() );
        // createTime is parsed through the factory's stringToDate, while updateTime and applyDate
        // further down are copied as the VO holds them.
        redNotificationMainInfo.setCreateTime( redNotificationMapperFactory.stringToDate( mainVO.getCreateTime() ) );
        redNotificationMainInfo.setUpdateTime( mainVO.getUpdateTime() );
        redNotificationMainInfo.setBusinessBillType( mainVO.getBusinessBillType() );
        redNotificationMainInfo.setCooperateFlag( mainVO.getCooperateFlag() );
        redNotificationMainInfo.setInvoiceId( mainVO.getInvoiceId() );
        redNotificationMainInfo.setInvoiceColor( mainVO.getInvoiceColor() );
        redNotificationMainInfo.setCreateUser( mainVO.getCreateUser() );
        redNotificationMainInfo.setUpdateUser( mainVO.getUpdateUser() );
        redNotificationMainInfo.setSysOrgId( mainVO.getSysOrgId() );
        redNotificationMainInfo.setDeviceUn( mainVO.getDeviceUn() );
        redNotificationMainInfo.setTerminalUn( mainVO.getTerminalUn() );
        redNotificationMainInfo.setTerminalType( mainVO.getTerminalType() );
        redNotificationMainInfo.setCustomerNo( mainVO.getCustomerNo() );
        redNotificationMainInfo.setExt1( mainVO.getExt1() );
        redNotificationMainInfo.setExt2( mainVO.getExt2() );
        redNotificationMainInfo.setExt3( mainVO.getExt3() );
        redNotificationMainInfo.setExt4( mainVO.getExt4() );
        redNotificationMainInfo.setExt5( mainVO.getExt5() );
        redNotificationMainInfo.setExt6( mainVO.getExt6() );
        redNotificationMainInfo.setExt7( mainVO.getExt7() );
        redNotificationMainInfo.setExt8( mainVO.getExt8() );
        redNotificationMainInfo.setExt9( mainVO.getExt9() );
        redNotificationMainInfo.setExt10( mainVO.getExt10() );
        redNotificationMainInfo.setExt11( mainVO.getExt11() );
        redNotificationMainInfo.setExt12( mainVO.getExt12() );
        redNotificationMainInfo.setExt13( mainVO.getExt13() );
        redNotificationMainInfo.setExt14( mainVO.getExt14() );
        redNotificationMainInfo.setExt15( mainVO.getExt15() );
        redNotificationMainInfo.setExt16( mainVO.getExt16() );
        redNotificationMainInfo.setExt17( mainVO.getExt17() );
        redNotificationMainInfo.setExt18( mainVO.getExt18() );
        redNotificationMainInfo.setExt19( mainVO.getExt19() );
        redNotificationMainInfo.setExt20( mainVO.getExt20() );
        redNotificationMainInfo.setExt21( mainVO.getExt21() );
        redNotificationMainInfo.setExt22( mainVO.getExt22() );
        redNotificationMainInfo.setExt23( mainVO.getExt23() );
        redNotificationMainInfo.setExt24( mainVO.getExt24() );
        redNotificationMainInfo.setExt25( mainVO.getExt25() );
        redNotificationMainInfo.setApplyDate( mainVO.getApplyDate() );

        // Called after all copies, so the hook can overwrite or add fields using both the finished
        // info object and the source VO.
        afterMainVOToInfo( redNotificationMainInfo, mainVO );

        return redNotificationMainInfo;
    }

    /**
     * Maps each detail VO with the protected helper below, keeping order and size. A null list
     * gives null, and a null element gives a null entry.
     */
    @Override
    public List<RedNotificationDetailInfo> detailVOSToInfo(List<RedNotificationDetailVO> redNotificationDetailVOS) {
        if ( redNotificationDetailVOS == null ) {
            return null;
        }

        List<RedNotificationDetailInfo> list = new ArrayList<RedNotificationDetailInfo>( redNotificationDetailVOS.size() );
        for ( RedNotificationDetailVO redNotificationDetailVO : redNotificationDetailVOS ) {
            list.add( redNotificationDetailVOToRedNotificationDetailInfo( redNotificationDetailVO ) );
        }

        return list;
    }

    /**
     * Builds a sales-bill VO from the notification header so that bill-side code can use the
     * notification's parties, amounts and extension fields. Ids go through stringToLong, three
     * fields are turned into strings, and the after-hook runs last.
     */
    @Override
    public OrdSalesbillVO mainVOToBillVO(RedNotificationMainVO mainVO) {
        if ( mainVO == null ) {
            return null;
        }

        OrdSalesbillVO ordSalesbillVO = new OrdSalesbillVO();

        ordSalesbillVO.setSellerNo( mainVO.getSellerNo() );
        ordSalesbillVO.setSellerName( mainVO.getSellerName() );
        ordSalesbillVO.setSellerTaxNo( mainVO.getSellerTaxNo() );
        // Seller, purchaser and tenant ids are converted with the factory's stringToLong, because
        // the bill VO takes them as longs.
        ordSalesbillVO.setSellerGroupId( redNotificationMapperFactory.stringToLong( mainVO.getSellerGroupId() ) );
        ordSalesbillVO.setSellerId( redNotificationMapperFactory.stringToLong( mainVO.getSellerId() ) );
        ordSalesbillVO.setPurchaserNo( mainVO.getPurchaserNo() );
        ordSalesbillVO.setPurchaserName( mainVO.getPurchaserName() );
        ordSalesbillVO.setPurchaserTaxNo( mainVO.getPurchaserTaxNo() );
        ordSalesbillVO.setPurchaserGroupId( redNotificationMapperFactory.stringToLong( mainVO.getPurchaserGroupId() ) );
        ordSalesbillVO.setPurchaserId( redNotificationMapperFactory.stringToLong( mainVO.getPurchaserId() ) );
        ordSalesbillVO.setBusinessBillType( mainVO.getBusinessBillType() );
        ordSalesbillVO.setSalesbillType( mainVO.getSalesbillType() );
        ordSalesbillVO.setInvoiceType( mainVO.getInvoiceType() );
        ordSalesbillVO.setAmountWithTax( mainVO.getAmountWithTax() );
        ordSalesbillVO.setAmountWithoutTax( mainVO.getAmountWithoutTax() );
        ordSalesbillVO.setTaxAmount( mainVO.getTaxAmount() );
        // cooperateFlag is stringified only when present. When it is null the bill VO's
        // cooperateFlag is never set, rather than being set to null.
        if ( mainVO.getCooperateFlag() != null ) {
            ordSalesbillVO.setCooperateFlag( String.valueOf( mainVO.getCooperateFlag() ) );
        }
        ordSalesbillVO.setOriginInvoiceType( mainVO.getOriginInvoiceType() );
        ordSalesbillVO.setCreateTime( redNotificationMapperFactory.stringToDate( mainVO.getCreateTime() ) );
        // createUser and updateUser follow the same rule: String.valueOf when present, and no
        // setter call when absent.
        if ( mainVO.getCreateUser() != null ) {
            ordSalesbillVO.setCreateUser( String.valueOf( mainVO.getCreateUser() ) );
        }
        ordSalesbillVO.setUpdateTime( mainVO.getUpdateTime() );
        if ( mainVO.getUpdateUser() != null ) {
            ordSalesbillVO.setUpdateUser( String.valueOf( mainVO.getUpdateUser() ) );
        }
        ordSalesbillVO.setSysOrgId( mainVO.getSysOrgId() );
        ordSalesbillVO.setCustomerNo( mainVO.getCustomerNo() );
        ordSalesbillVO.setSellerTenantId( redNotificationMapperFactory.stringToLong( mainVO.getSellerTenantId() ) );
        ordSalesbillVO.setPurchaserTenantId( redNotificationMapperFactory.stringToLong( mainVO.getPurchaserTenantId() ) );
        ordSalesbillVO.setExt1( mainVO.getExt1() );
        ordSalesbillVO.setExt2( mainVO.getExt2() );
        ordSalesbillVO.setExt3( mainVO.getExt3() );
        ordSalesbillVO.setExt4( mainVO.getExt4() );
        ordSalesbillVO.setExt5( mainVO.getExt5() );
        ordSalesbillVO.setExt6( mainVO.getExt6() );
        ordSalesbillVO.setExt7( mainVO.getExt7() );
        ordSalesbillVO.setExt8( mainVO.getExt8() );
        ordSalesbillVO.setExt9( mainVO.getExt9() );
        ordSalesbillVO.setExt10( mainVO.getExt10() );
        ordSalesbillVO.setExt11( mainVO.getExt11() );
        ordSalesbillVO.setExt12( mainVO.getExt12() );
        ordSalesbillVO.setExt13( mainVO.getExt13() );
        ordSalesbillVO.setExt14( mainVO.getExt14() );
        ordSalesbillVO.setExt15( mainVO.getExt15() );
        ordSalesbillVO.setExt16( mainVO.getExt16() );
        ordSalesbillVO.setExt17( mainVO.getExt17() );
        ordSalesbillVO.setExt18( mainVO.getExt18() );
        ordSalesbillVO.setExt19( mainVO.getExt19() );
        ordSalesbillVO.setExt20( mainVO.getExt20() );
        ordSalesbillVO.setExt21( mainVO.getExt21() );
        ordSalesbillVO.setExt22( mainVO.getExt22() );
        ordSalesbillVO.setExt23( mainVO.getExt23() );
        ordSalesbillVO.setExt24( mainVO.getExt24() );
        ordSalesbillVO.setExt25( mainVO.getExt25() );
        ordSalesbillVO.setRemark( mainVO.getRemark() );

        // Runs after every copy, so the hook sees the fully populated bill VO and whatever it
        // assigns takes precedence over the mapped values.
        afterMainVOToBillVO( ordSalesbillVO, mainVO );

        return ordSalesbillVO;
    }

    /**
     * Builds the cooperation red-letter model from a main VO, including its nested amount and
     * converted detail list. The model is created through its all-arguments constructor with nulls
     * and then filled with setters. The status message is looked up from the status code at the
     * end.
     */
    @Override
    public CooperationRedLetter convert(RedNotificationMainVO vo) {
        if ( vo == null ) {
            return null;
        }

        // All constructor arguments start as null. The setters below supply the real values, so
        // the constructor's argument order does not affect the result.
        Integer applicant = null;
        String originalInvoiceCode = null;
        String originalInvoiceNo = null;
        String purchaserTaxCode = null;
        String purchaserName = null;
        String redNotificationNo = null;
        String sellerTaxCode = null;
        String sellerName = null;
        String statusCode = null;
        String statusMsg = null;
        InvoiceAmount amount = null;
        String applyDate = null;
        List<CooperationRedLetterDetail> detailList = null;

        CooperationRedLetter cooperationRedLetter = new CooperationRedLetter( applicant, originalInvoiceCode, originalInvoiceNo,
                purchaserTaxCode, purchaserName, redNotificationNo, sellerTaxCode, sellerName, statusCode, statusMsg, amount,
                applyDate, detailList );

        // Renamed fields: applicant comes from applyType, and the original invoice code and number
        // come from the VO's invoiceCode and invoiceNo.
        cooperationRedLetter.setApplicant( vo.getApplyType() );
        cooperationRedLetter.setOriginalInvoiceCode( vo.getInvoiceCode() );
        cooperationRedLetter.setOriginalInvoiceNo( vo.getInvoiceNo() );
        cooperationRedLetter.setPurchaserTaxCode( vo.getPurchaserTaxNo() );
        cooperationRedLetter.setPurchaserName( vo.getPurchaserName() );
        // The notification number is taken from applyTaxNo, the same source
        // mainVOToPreInvoiceEntity uses for its redNotificationNo.
        cooperationRedLetter.setRedNotificationNo( vo.getApplyTaxNo() );
        cooperationRedLetter.setSellerTaxCode( vo.getSellerTaxNo() );
        cooperationRedLetter.setSellerName( vo.getSellerName() );
        // The raw redStatus becomes the status code. The readable message for the same code is
        // filled in at the end of this method.
        cooperationRedLetter.setStatusCode( vo.getRedStatus() );
        // The header amounts are gathered into an InvoiceAmount by the builder helper below, which
        // copies the two totals, the tax amount and the tax rate.
        cooperationRedLetter.setAmount( redNotificationMainVOToInvoiceAmount( vo ) );
        // Each detail becomes a CooperationRedLetterDetail through
        // convert(RedNotificationDetailVO). A null detail list stays null.
        cooperationRedLetter.setDetailList( redNotificationDetailVOListToCooperationRedLetterDetailList( vo.getRedNotificationDetailVOS() ) );
        cooperationRedLetter.setApplyDate( vo.getApplyDate() );

        // Looks up the RedNotificationTaxStatusCode whose value equals redStatus and uses its
        // description. If no constant matches, the message is an empty string, so statusMsg is
        // never null when a lookup result is returned.
        cooperationRedLetter.setStatusMsg(ValueEnum.getEnumByValue(RedNotificationTaxStatusCode.class, vo.getRedStatus()).map(RedNotificationTaxStatusCode::getDesc).orElse(""));

        return cooperationRedLetter;
    }

    /**
     * Converts one detail VO into a cooperation red-letter detail with three nested parts:
     * amounts, product and tax. Each part is built by its own method.
     */
    @Override
    public CooperationRedLetterDetail convert(RedNotificationDetailVO vo) {
        if ( vo == null ) {
            return null;
        }

        DetailAmount detailAmount = null;
        CooperationRedLetterDetailProduct production = null;
        CooperationRedLetterDetailTax tax = null;
        Boolean useWithTax = null;

        // The constructor receives nulls, and each part is replaced by a setter immediately
        // afterwards.
        CooperationRedLetterDetail cooperationRedLetterDetail = new CooperationRedLetterDetail( detailAmount, production, tax, useWithTax );

        cooperationRedLetterDetail.setDetailAmount( redNotificationDetailVOToDetailAmount( vo ) );
        cooperationRedLetterDetail.setProduction( convertProduct( vo ) );
        cooperationRedLetterDetail.setTax( convertTax( vo ) );
        // Only a priceMethod of exactly "1" marks the line as priced with tax. "0", any other
        // text, or null gives false, because the equals is called on the literal.
        cooperationRedLetterDetail.setUseWithTax( "1".equals(vo.getPriceMethod()) );

        return cooperationRedLetterDetail;
    }

    /**
     * Builds the product part of a detail. The cargo code, cargo name, item spec and quantity unit
     * become the production code, name, specification and unit name.
     */
    @Override
    public CooperationRedLetterDetailProduct convertProduct(RedNotificationDetailVO vo) {
        if ( vo == null ) {
            return null;
        }

        String productionCode = null;
        String productionName = null;
        String specification = null;
        String unitName = null;

        CooperationRedLetterDetailProduct cooperationRedLetterDetailProduct = new CooperationRedLetterDetailProduct( productionCode,
                productionName, specification, unitName );

        // The target names differ from the VO names, so a rename on either side must be matched
        // here.
        cooperationRedLetterDetailProduct.setProductionCode( vo.getCargoCode() );
        cooperationRedLetterDetailProduct.setProductionName( vo.getCargoName() );
        cooperationRedLetterDetailProduct.setSpecification( vo.getItemSpec() );
        cooperationRedLetterDetailProduct.setUnitName( vo.getQuantityUnit() );

        return cooperationRedLetterDetailProduct;
    }

    /**
     * Builds the tax part of a detail. The preferential-tax text becomes a boolean, and the
     * policy, code version, rate and zero-tax value are copied.
     */
    @Override
    public CooperationRedLetterDetailTax convertTax(RedNotificationDetailVO vo) {
        if ( vo == null ) {
            return null;
        }

        BigDecimal taxRate = null;
        Boolean preferentialTax = null;
        String taxPolicy = null;
        String zeroTax = null;
        String taxCodeVersion = null;

        // The sixth constructor argument is passed as null and no setter below fills it, so that
        // property stays null in every object this method returns.
        CooperationRedLetterDetailTax cooperationRedLetterDetailTax = new CooperationRedLetterDetailTax( taxRate, preferentialTax,
                taxPolicy, zeroTax, taxCodeVersion, null );

        // Boolean.parseBoolean returns true only for the text "true", ignoring case. A taxPre of
        // "1" or "Y" therefore gives false, and a null taxPre leaves preferentialTax null.
        if ( vo.getTaxPre() != null ) {
            cooperationRedLetterDetailTax.setPreferentialTax( Boolean.parseBoolean( vo.getTaxPre() ) );
        }
        cooperationRedLetterDetailTax.setTaxPolicy( vo.getTaxPreCon() );
        cooperationRedLetterDetailTax.setTaxCodeVersion( vo.getGoodsNoVer() );
        cooperationRedLetterDetailTax.setTaxRate( vo.getTaxRate() );
        cooperationRedLetterDetailTax.setZeroTax( vo.getZeroTax() );

        return cooperationRedLetterDetailTax;
    }

    /**
     * Turns an invoice-keyed operation request into the list-search request, so the operation can
     * first find the matching notifications. Filters, dates and applyIdentity are copied. The
     * selection fields isAllSelected, excludes and includes are not carried into the search.
     */
    @Override
    public MsGetRedNoListByInvoiceRequest convertOperationInInvoiceToSearch(RedLetterOperationRequest<Long> request) {
        if ( request == null ) {
            return null;
        }

        MsGetRedNoListByInvoiceRequest msGetRedNoListByInvoiceRequest = new MsGetRedNoListByInvoiceRequest();

        msGetRedNoListByInvoiceRequest.setBusinessBillType( request.getBusinessBillType() );
        // userRole is already a String on the operation request, so no conversion is needed here,
        // unlike billRequestToInvoice.
        msGetRedNoListByInvoiceRequest.setUserRole( request.getUserRole() );
        msGetRedNoListByInvoiceRequest.setApplyingStatus( request.getApplyingStatus() );
        msGetRedNoListByInvoiceRequest.setSellerTaxNo( request.getSellerTaxNo() );
        msGetRedNoListByInvoiceRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        msGetRedNoListByInvoiceRequest.setBillNo( request.getBillNo() );
        msGetRedNoListByInvoiceRequest.setInvoiceCode( request.getInvoiceCode() );
        msGetRedNoListByInvoiceRequest.setInvoiceNo( request.getInvoiceNo() );
        msGetRedNoListByInvoiceRequest.setApplyTaxNo( request.getApplyTaxNo() );
        if ( request.getApplyStatus() != null ) {
            msGetRedNoListByInvoiceRequest.setApplyStatus( String.valueOf( request.getApplyStatus() ) );
        }
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            msGetRedNoListByInvoiceRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        msGetRedNoListByInvoiceRequest.setSellerName( request.getSellerName() );
        msGetRedNoListByInvoiceRequest.setPurchaserName( request.getPurchaserName() );
        // The applyDate range is copied into its own list in the same way as createTime. A null
        // range leaves the target's applyDate unset.
        List<Long> list1 = request.getApplyDate();
        if ( list1 != null ) {
            msGetRedNoListByInvoiceRequest.setApplyDate( new ArrayList<Long>( list1 ) );
        }
        // applyIdentity is passed through unchanged, completing the filters that the search shares
        // with the operation.
        msGetRedNoListByInvoiceRequest.setApplyIdentity( request.getApplyIdentity() );

        return msGetRedNoListByInvoiceRequest;
    }

    /**
     * Same field set and rules as convertOperationInInvoiceToSearch. Only the generic type of the
     * request's selection lists differs, and those lists are not copied, so both overloads produce
     * the same kind of search.
     */
    @Override
    public MsGetRedNoListByInvoiceRequest convertOperationInBillToSearch(RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> request) {
        if ( request == null ) {
            return null;
        }

        MsGetRedNoListByInvoiceRequest msGetRedNoListByInvoiceRequest = new MsGetRedNoListByInvoiceRequest();

        msGetRedNoListByInvoiceRequest.setBusinessBillType( request.getBusinessBillType() );
        msGetRedNoListByInvoiceRequest.setUserRole( request.getUserRole() );
        msGetRedNoListByInvoiceRequest.setApplyingStatus( request.getApplyingStatus() );
        msGetRedNoListByInvoiceRequest.setSellerTaxNo( request.getSellerTaxNo() );
        msGetRedNoListByInvoiceRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        msGetRedNoListByInvoiceRequest.setBillNo( request.getBillNo() );
        msGetRedNoListByInvoiceRequest.setInvoiceCode( request.getInvoiceCode() );
        msGetRedNoListByInvoiceRequest.setInvoiceNo( request.getInvoiceNo() );
        msGetRedNoListByInvoiceRequest.setApplyTaxNo( request.getApplyTaxNo() );
        if ( request.getApplyStatus() != null ) {
            msGetRedNoListByInvoiceRequest.setApplyStatus( String.valueOf( request.getApplyStatus() ) );
        }
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            msGetRedNoListByInvoiceRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        msGetRedNoListByInvoiceRequest.setSellerName( request.getSellerName() );
        msGetRedNoListByInvoiceRequest.setPurchaserName( request.getPurchaserName() );
        List<Long> list1 = request.getApplyDate();
        if ( list1 != null ) {
            msGetRedNoListByInvoiceRequest.setApplyDate( new ArrayList<Long>( list1 ) );
        }
        msGetRedNoListByInvoiceRequest.setApplyIdentity( request.getApplyIdentity() );

        return msGetRedNoListByInvoiceRequest;
    }

    /**
     * Turns a sync-confirm request into an invoice-keyed operation request. userRole and
     * isAllSelected are passed through without conversion. Each list, createTime, excludes and
     * includes, is copied into a new ArrayList when present.
     */
    @Override
    public RedLetterOperationRequest<Long> convertSyncConfirmRequest(MsGetInvRedNoSyncConfirmRequest request) {
        if ( request == null ) {
            return null;
        }

        RedLetterOperationRequest<Long> redLetterOperationRequest = new RedLetterOperationRequest<Long>();

        redLetterOperationRequest.setBusinessBillType( request.getBusinessBillType() );
        redLetterOperationRequest.setApplyingStatus( request.getApplyingStatus() );
        // Passed directly, unlike convertExportRequest, which stringifies userRole and
        // isAllSelected.
        redLetterOperationRequest.setUserRole( request.getUserRole() );
        redLetterOperationRequest.setSellerTaxNo( request.getSellerTaxNo() );
        redLetterOperationRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redLetterOperationRequest.setBillNo( request.getBillNo() );
        redLetterOperationRequest.setInvoiceCode( request.getInvoiceCode() );
        redLetterOperationRequest.setInvoiceNo( request.getInvoiceNo() );
        redLetterOperationRequest.setApplyTaxNo( request.getApplyTaxNo() );
        redLetterOperationRequest.setApplyStatus( request.getApplyStatus() );
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            redLetterOperationRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        // The selection fields are carried over here, so the operation knows whether everything
        // was chosen and which ids to exclude or include.
        redLetterOperationRequest.setIsAllSelected( request.getIsAllSelected() );
        List<Long> list1 = request.getExcludes();
        if ( list1 != null ) {
            redLetterOperationRequest.setExcludes( new ArrayList<Long>( list1 ) );
        }
        List<Long> list2 = request.getIncludes();
        if ( list2 != null ) {
            redLetterOperationRequest.setIncludes( new ArrayList<Long>( list2 ) );
        }

        return redLetterOperationRequest;
    }

    /**
     * Turns an invoice export request into the shared operation request. userRole and
     * isAllSelected are stringified when present, and the three id lists are copied when present.
     */
    @Override
    public RedLetterOperationRequest<Long> convertExportRequest(MsExportRedNoAllRequest request) {
        if ( request == null ) {
            return null;
        }

        RedLetterOperationRequest<Long> redLetterOperationRequest = new RedLetterOperationRequest<Long>();

        redLetterOperationRequest.setBusinessBillType( request.getBusinessBillType() );
        redLetterOperationRequest.setApplyingStatus( request.getApplyingStatus() );
        // When present, userRole is stored as its String.valueOf text. When absent, null is
        // written explicitly.
        redLetterOperationRequest.setUserRole( (request.getUserRole() != null ? String.valueOf(request.getUserRole()) : null) );
        redLetterOperationRequest.setSellerTaxNo( request.getSellerTaxNo() );
        redLetterOperationRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redLetterOperationRequest.setBillNo( request.getBillNo() );
        redLetterOperationRequest.setInvoiceCode( request.getInvoiceCode() );
        redLetterOperationRequest.setInvoiceNo( request.getInvoiceNo() );
        redLetterOperationRequest.setApplyTaxNo( request.getApplyTaxNo() );
        redLetterOperationRequest.setApplyStatus( request.getApplyStatus() );
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            redLetterOperationRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        // isAllSelected is stored as text. For example a Boolean true becomes "true", and a
        // missing value is written as null.
        redLetterOperationRequest.setIsAllSelected( (request.getIsAllSelected() != null ? String.valueOf(request.getIsAllSelected()) : null) );
        List<Long> list1 = request.getExcludes();
        if ( list1 != null ) {
            redLetterOperationRequest.setExcludes( new ArrayList<Long>( list1 ) );
        }
        List<Long> list2 = request.getIncludes();
        if ( list2 != null ) {
            redLetterOperationRequest.setIncludes( new ArrayList<Long>( list2 ) );
        }

        return redLetterOperationRequest;
    }

    /**
     * Bill-keyed export. It follows the same rules as the invoice variant, but excludes and
     * includes hold MsDeleteBillRedNoAllRequestExcludes entries instead of Long ids.
     */
    @Override
    public RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> convertExportRequest(MsExportBillRedNoAllRequest request) {
        if ( request == null ) {
            return null;
        }

        RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> redLetterOperationRequest = new RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes>();

        redLetterOperationRequest.setBusinessBillType( request.getBusinessBillType() );
        redLetterOperationRequest.setApplyingStatus( request.getApplyingStatus() );
        redLetterOperationRequest.setUserRole( (request.getUserRole() != null ? String.valueOf(request.getUserRole()) : null) );
        redLetterOperationRequest.setSellerTaxNo( request.getSellerTaxNo() );
        redLetterOperationRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redLetterOperationRequest.setBillNo( request.getBillNo() );
        redLetterOperationRequest.setInvoiceCode( request.getInvoiceCode() );
        redLetterOperationRequest.setInvoiceNo( request.getInvoiceNo() );
        redLetterOperationRequest.setApplyTaxNo( request.getApplyTaxNo() );
        redLetterOperationRequest.setApplyStatus( request.getApplyStatus() );
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            redLetterOperationRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        redLetterOperationRequest.setIsAllSelected( (request.getIsAllSelected() != null ? String.valueOf(request.getIsAllSelected()) : null) );
        // The new ArrayList is a shallow copy. The list itself is independent, but the entry
        // objects are the same instances as in the request, so changing one entry is visible
        // through both.
        List<MsDeleteBillRedNoAllRequestExcludes> list1 = request.getExcludes();
        if ( list1 != null ) {
            redLetterOperationRequest.setExcludes( new ArrayList<MsDeleteBillRedNoAllRequestExcludes>( list1 ) );
        }
        List<MsDeleteBillRedNoAllRequestExcludes> list2 = request.getIncludes();
        if ( list2 != null ) {
            redLetterOperationRequest.setIncludes( new ArrayList<MsDeleteBillRedNoAllRequestExcludes>( list2 ) );
        }

        return redLetterOperationRequest;
    }

    /**
     * Merges a general response with the special-invoice flag and reason into one red-notification
     * response. Each of the three inputs contributes only its own fields and only when it is
     * non-null.
     */
    @Override
    public RedNotificationResponseData convert(ResponseData responseData, Integer specialInvoiceFlag, String specialInvoiceApplyReason) {
        // Null is returned only when all three inputs are null. For example, a null responseData
        // with specialInvoiceFlag 1 still returns an object whose only set field is that flag.
        if ( responseData == null && specialInvoiceFlag == null && specialInvoiceApplyReason == null) {
            return null;
        }

        RedNotificationResponseData redNotificationResponseData = new RedNotificationResponseData();

        // All response fields are skipped together when responseData is null. The id lists,
        // terminal list and printer-terminal list are each copied into a new list when present.
        if ( responseData != null ) {
            redNotificationResponseData.setUpdateTelNoMessage( responseData.getUpdateTelNoMessage() );
            redNotificationResponseData.setRedNoCompareInfo( responseData.getRedNoCompareInfo() );
            List<Long> list = responseData.getPreInvoiceIds();
            if ( list != null ) {
                redNotificationResponseData.setPreInvoiceIds( new ArrayList<Long>( list ) );
            }
            List<Long> list1 = responseData.getLeftPreInvoiceIds();
            if ( list1 != null ) {
                redNotificationResponseData.setLeftPreInvoiceIds( new ArrayList<Long>( list1 ) );
            }
            redNotificationResponseData.setCompanyName( responseData.getCompanyName() );
            redNotificationResponseData.setCompanyId( responseData.getCompanyId() );
            redNotificationResponseData.setSellerTaxNo( responseData.getSellerTaxNo() );
            redNotificationResponseData.setInvoiceCount( responseData.getInvoiceCount() );
            redNotificationResponseData.setAmountWithTax( responseData.getAmountWithTax() );
            redNotificationResponseData.setAmountWithoutTax( responseData.getAmountWithoutTax() );
            redNotificationResponseData.setTaxAmount( responseData.getTaxAmount() );
            List<TerminalInfo> list2 = responseData.getTerminalList();
            if ( list2 != null ) {
                redNotificationResponseData.setTerminalList( new ArrayList<TerminalInfo>( list2 ) );
            }
            redNotificationResponseData.setInvoiceNo( responseData.getInvoiceNo() );
            redNotificationResponseData.setInvoiceCode( responseData.getInvoiceCode() );
            // The response exposes this flag through isForwardFlag, and it is copied on every
            // non-null response.
            redNotificationResponseData.setForwardFlag( responseData.isForwardFlag() );
            redNotificationResponseData.setSsoUrl( responseData.getSsoUrl() );
            redNotificationResponseData.setStatus( responseData.getStatus() );
            redNotificationResponseData.setInvoiceType( responseData.getInvoiceType() );
            List<PrintTerminalInfo> list3 = responseData.getPrinterTerminalList();
            if ( list3 != null ) {
                redNotificationResponseData.setPrinterTerminalList( new ArrayList<PrintTerminalInfo>( list3 ) );
            }
            redNotificationResponseData.setNewCompanyName( responseData.getNewCompanyName() );
        }
        // The flag and reason come from separate arguments, so they are set even when responseData
        // is null, and they do not depend on each other.
        if ( specialInvoiceFlag != null ) {
            redNotificationResponseData.setSpecialInvoiceFlag( specialInvoiceFlag );
        }
        if ( specialInvoiceApplyReason != null ) {
            redNotificationResponseData.setSpecialInvoiceApplyReason( specialInvoiceApplyReason );
        }

        return redNotificationResponseData;
    }

    /**
     * Turns an invoice terminal request into the shared operation request with the same field
     * rules as convertExportRequest: stringified role and selection flag, and copied lists.
     */
    @Override
    public RedLetterOperationRequest<Long> convertTerminalRequest(MsGetInvRedNoTerminalRequest request) {
        if ( request == null ) {
            return null;
        }

        RedLetterOperationRequest<Long> redLetterOperationRequest = new RedLetterOperationRequest<Long>();

        redLetterOperationRequest.setBusinessBillType( request.getBusinessBillType() );
        redLetterOperationRequest.setApplyingStatus( request.getApplyingStatus() );
        redLetterOperationRequest.setUserRole( (request.getUserRole() != null ? String.valueOf(request.getUserRole()) : null) );
        redLetterOperationRequest.setSellerTaxNo( request.getSellerTaxNo() );
        redLetterOperationRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redLetterOperationRequest.setBillNo( request.getBillNo() );
        redLetterOperationRequest.setInvoiceCode( request.getInvoiceCode() );
        redLetterOperationRequest.setInvoiceNo( request.getInvoiceNo() );
        redLetterOperationRequest.setApplyTaxNo( request.getApplyTaxNo() );
        redLetterOperationRequest.setApplyStatus( request.getApplyStatus() );
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            redLetterOperationRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        redLetterOperationRequest.setIsAllSelected( (request.getIsAllSelected() != null ? String.valueOf(request.getIsAllSelected()) : null) );
        List<Long> list1 = request.getExcludes();
        if ( list1 != null ) {
            redLetterOperationRequest.setExcludes( new ArrayList<Long>( list1 ) );
        }
        List<Long> list2 = request.getIncludes();
        if ( list2 != null ) {
            redLetterOperationRequest.setIncludes( new ArrayList<Long>( list2 ) );
        }

        return redLetterOperationRequest;
    }

    /**
     * Invoice delete request to operation request. Same rules as the export and terminal variants,
     * so a delete can reuse the operation path with the same filters and selection.
     */
    @Override
    public RedLetterOperationRequest<Long> convertDeleteRequest(MsDeleteRedNoAllRequest request) {
        if ( request == null ) {
            return null;
        }

        RedLetterOperationRequest<Long> redLetterOperationRequest = new RedLetterOperationRequest<Long>();

        redLetterOperationRequest.setBusinessBillType( request.getBusinessBillType() );
        redLetterOperationRequest.setApplyingStatus( request.getApplyingStatus() );
        redLetterOperationRequest.setUserRole( (request.getUserRole() != null ? String.valueOf(request.getUserRole()) : null) );
        redLetterOperationRequest.setSellerTaxNo( request.getSellerTaxNo() );
        redLetterOperationRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redLetterOperationRequest.setBillNo( request.getBillNo() );
        redLetterOperationRequest.setInvoiceCode( request.getInvoiceCode() );
        redLetterOperationRequest.setInvoiceNo( request.getInvoiceNo() );
        redLetterOperationRequest.setApplyTaxNo( request.getApplyTaxNo() );
        redLetterOperationRequest.setApplyStatus( request.getApplyStatus() );
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            redLetterOperationRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        redLetterOperationRequest.setIsAllSelected( (request.getIsAllSelected() != null ? String.valueOf(request.getIsAllSelected()) : null) );
        List<Long> list1 = request.getExcludes();
        if ( list1 != null ) {
            redLetterOperationRequest.setExcludes( new ArrayList<Long>( list1 ) );
        }
        List<Long> list2 = request.getIncludes();
        if ( list2 != null ) {
            redLetterOperationRequest.setIncludes( new ArrayList<Long>( list2 ) );
        }

        return redLetterOperationRequest;
    }

    /**
     * Bill terminal request to operation request. The selection lists hold bill-keyed entries, and
     * these are shallow-copied like the other lists.
     */
    @Override
    public RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> convertBillTerminalRequest(MsGetBillRedNoTerminalRequest request) {
        if ( request == null ) {
            return null;
        }

        RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> redLetterOperationRequest = new RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes>();

        redLetterOperationRequest.setBusinessBillType( request.getBusinessBillType() );
        redLetterOperationRequest.setApplyingStatus( request.getApplyingStatus() );
        redLetterOperationRequest.setUserRole( (request.getUserRole() != null ? String.valueOf(request.getUserRole()) : null) );
        redLetterOperationRequest.setSellerTaxNo( request.getSellerTaxNo() );
        redLetterOperationRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redLetterOperationRequest.setBillNo( request.getBillNo() );
        redLetterOperationRequest.setInvoiceCode( request.getInvoiceCode() );
        redLetterOperationRequest.setInvoiceNo( request.getInvoiceNo() );
        redLetterOperationRequest.setApplyTaxNo( request.getApplyTaxNo() );
        redLetterOperationRequest.setApplyStatus( request.getApplyStatus() );
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            redLetterOperationRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        redLetterOperationRequest.setIsAllSelected( (request.getIsAllSelected() != null ? String.valueOf(request.getIsAllSelected()) : null) );
        List<MsDeleteBillRedNoAllRequestExcludes> list1 = request.getExcludes();
        if ( list1 != null ) {
            redLetterOperationRequest.setExcludes( new ArrayList<MsDeleteBillRedNoAllRequestExcludes>( list1 ) );
        }
        List<MsDeleteBillRedNoAllRequestExcludes> list2 = request.getIncludes();
        if ( list2 != null ) {
            redLetterOperationRequest.setIncludes( new ArrayList<MsDeleteBillRedNoAllRequestExcludes>( list2 ) );
        }

        return redLetterOperationRequest;
    }

    /**
     * Bill delete request to operation request. Same rules as convertBillTerminalRequest,
     * including the stringified role and selection flag.
     */
    @Override
    public RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> convertBillDeleteRequest(MsDeleteBillRedNoAllRequest request) {
        if ( request == null ) {
            return null;
        }

        RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> redLetterOperationRequest = new RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes>();

        redLetterOperationRequest.setBusinessBillType( request.getBusinessBillType() );
        redLetterOperationRequest.setApplyingStatus( request.getApplyingStatus() );
        redLetterOperationRequest.setUserRole( (request.getUserRole() != null ? String.valueOf(request.getUserRole()) : null) );
        redLetterOperationRequest.setSellerTaxNo( request.getSellerTaxNo() );
        redLetterOperationRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redLetterOperationRequest.setBillNo( request.getBillNo() );
        redLetterOperationRequest.setInvoiceCode( request.getInvoiceCode() );
        redLetterOperationRequest.setInvoiceNo( request.getInvoiceNo() );
        redLetterOperationRequest.setApplyTaxNo( request.getApplyTaxNo() );
        redLetterOperationRequest.setApplyStatus( request.getApplyStatus() );
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            redLetterOperationRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        redLetterOperationRequest.setIsAllSelected( (request.getIsAllSelected() != null ? String.valueOf(request.getIsAllSelected()) : null) );
        List<MsDeleteBillRedNoAllRequestExcludes> list1 = request.getExcludes();
        if ( list1 != null ) {
            redLetterOperationRequest.setExcludes( new ArrayList<MsDeleteBillRedNoAllRequestExcludes>( list1 ) );
        }
        List<MsDeleteBillRedNoAllRequestExcludes> list2 = request.getIncludes();
        if ( list2 != null ) {
            redLetterOperationRequest.setIncludes( new ArrayList<MsDeleteBillRedNoAllRequestExcludes>( list2 ) );
        }

        return redLetterOperationRequest;
    }

    /**
     * Invoice PDF request to RedLetterGeneratePdfRequest. It carries the same filters, selection
     * flag and lists as the operation conversions, plus the generate model.
     */
    @Override
    public RedLetterGeneratePdfRequest<Long> convertPdfRequest(MsGenerateRedNoPdfByInvoiceRequest request) {
        if ( request == null ) {
            return null;
        }

        RedLetterGeneratePdfRequest<Long> redLetterGeneratePdfRequest = new RedLetterGeneratePdfRequest<Long>();

        redLetterGeneratePdfRequest.setBusinessBillType( request.getBusinessBillType() );
        redLetterGeneratePdfRequest.setApplyingStatus( request.getApplyingStatus() );
        redLetterGeneratePdfRequest.setUserRole( (request.getUserRole() != null ? String.valueOf(request.getUserRole()) : null) );
        redLetterGeneratePdfRequest.setSellerTaxNo( request.getSellerTaxNo() );
        redLetterGeneratePdfRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redLetterGeneratePdfRequest.setBillNo( request.getBillNo() );
        redLetterGeneratePdfRequest.setInvoiceCode( request.getInvoiceCode() );
        redLetterGeneratePdfRequest.setInvoiceNo( request.getInvoiceNo() );
        redLetterGeneratePdfRequest.setApplyTaxNo( request.getApplyTaxNo() );
        redLetterGeneratePdfRequest.setApplyStatus( request.getApplyStatus() );
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            redLetterGeneratePdfRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        redLetterGeneratePdfRequest.setIsAllSelected( (request.getIsAllSelected() != null ? String.valueOf(request.getIsAllSelected()) : null) );
        List<Long> list1 = request.getExcludes();
        if ( list1 != null ) {
            redLetterGeneratePdfRequest.setExcludes( new ArrayList<Long>( list1 ) );
        }
        List<Long> list2 = request.getIncludes();
        if ( list2 != null ) {
            redLetterGeneratePdfRequest.setIncludes( new ArrayList<Long>( list2 ) );
        }
        // generateModel is the one field this request adds beyond the operation fields, and it is
        // passed through unchanged.
        redLetterGeneratePdfRequest.setGenerateModel( request.getGenerateModel() );

        return redLetterGeneratePdfRequest;
    }

    /**
     * Bill-keyed PDF request. Same rules as the invoice variant, with selection lists of
     * MsDeleteBillRedNoAllRequestExcludes entries.
     */
    @Override
    public RedLetterGeneratePdfRequest<MsDeleteBillRedNoAllRequestExcludes> convertPdfRequest(MsGenerateRedNoPdfByBillRequest request) {
        if ( request == null ) {
            return null;
        }

        RedLetterGeneratePdfRequest<MsDeleteBillRedNoAllRequestExcludes> redLetterGeneratePdfRequest = new RedLetterGeneratePdfRequest<MsDeleteBillRedNoAllRequestExcludes>();

        redLetterGeneratePdfRequest.setBusinessBillType( request.getBusinessBillType() );
        redLetterGeneratePdfRequest.setApplyingStatus( request.getApplyingStatus() );
        redLetterGeneratePdfRequest.setUserRole( (request.getUserRole() != null ? String.valueOf(request.getUserRole()) : null) );
        redLetterGeneratePdfRequest.setSellerTaxNo( request.getSellerTaxNo() );
        redLetterGeneratePdfRequest.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redLetterGeneratePdfRequest.setBillNo( request.getBillNo() );
        redLetterGeneratePdfRequest.setInvoiceCode( request.getInvoiceCode() );
        redLetterGeneratePdfRequest.setInvoiceNo( request.getInvoiceNo() );
        redLetterGeneratePdfRequest.setApplyTaxNo( request.getApplyTaxNo() );
        redLetterGeneratePdfRequest.setApplyStatus( request.getApplyStatus() );
        List<Long> list = request.getCreateTime();
        if ( list != null ) {
            redLetterGeneratePdfRequest.setCreateTime( new ArrayList<Long>( list ) );
        }
        redLetterGeneratePdfRequest.setIsAllSelected( (request.getIsAllSelected() != null ? String.valueOf(request.getIsAllSelected()) : null) );
        List<MsDeleteBillRedNoAllRequestExcludes> list1 = request.getExcludes();
        if ( list1 != null ) {
            redLetterGeneratePdfRequest.setExcludes( new ArrayList<MsDeleteBillRedNoAllRequestExcludes>( list1 ) );
        }
        List<MsDeleteBillRedNoAllRequestExcludes> list2 = request.getIncludes();
        if ( list2 != null ) {
            redLetterGeneratePdfRequest.setIncludes( new ArrayList<MsDeleteBillRedNoAllRequestExcludes>( list2 ) );
        }
        redLetterGeneratePdfRequest.setGenerateModel( request.getGenerateModel() );

        return redLetterGeneratePdfRequest;
    }

    /**
     * Copies one detail VO into RedNotificationDetailInfo without type conversions. It is used by
     * detailVOSToInfo for each list element.
     */
    protected RedNotificationDetailInfo redNotificationDetailVOToRedNotificationDetailInfo(RedNotificationDetailVO redNotificationDetailVO) {
        if ( redNotificationDetailVO == null ) {
            return null;
        }

        RedNotificationDetailInfo redNotificationDetailInfo = new RedNotificationDetailInfo();

        redNotificationDetailInfo.setId( redNotificationDetailVO.getId() );
        redNotificationDetailInfo.setApplyId( redNotificationDetailVO.getApplyId() );
        redNotificationDetailInfo.setPriceMethod( redNotificationDetailVO.getPriceMethod() );
        redNotificationDetailInfo.setGoodsNoVer( redNotificationDetailVO.getGoodsNoVer() );
        redNotificationDetailInfo.setCargoCode( redNotificationDetailVO.getCargoCode() );
        redNotificationDetailInfo.setCargoName( redNotificationDetailVO.getCargoName() );
        redNotificationDetailInfo.setGoodsTaxNo( redNotificationDetailVO.getGoodsTaxNo() );
        // Unlike the pre-invoice item mapping, this copy keeps applyId, taxConvertCode,
        // unitPriceWithTax and all twenty-five extension fields.
        redNotificationDetailInfo.setTaxConvertCode( redNotificationDetailVO.getTaxConvertCode() );
        redNotificationDetailInfo.setTaxPre( redNotificationDetailVO.getTaxPre() );
        redNotificationDetailInfo.setTaxPreCon( redNotificationDetailVO.getTaxPreCon() );
        redNotificationDetailInfo.setZeroTax( redNotificationDetailVO.getZeroTax() );
        redNotificationDetailInfo.setItemSpec( redNotificationDetailVO.getItemSpec() );
        redNotificationDetailInfo.setQuantityUnit( redNotificationDetailVO.getQuantityUnit() );
        redNotificationDetailInfo.setQuantity( redNotificationDetailVO.getQuantity() );
        redNotificationDetailInfo.setTaxRate( redNotificationDetailVO.getTaxRate() );
        redNotificationDetailInfo.setUnitPrice( redNotificationDetailVO.getUnitPrice() );
        redNotificationDetailInfo.setUnitPriceWithTax( redNotificationDetailVO.getUnitPriceWithTax() );
        redNotificationDetailInfo.setAmountWithoutTax( redNotificationDetailVO.getAmountWithoutTax() );
        redNotificationDetailInfo.setTaxAmount( redNotificationDetailVO.getTaxAmount() );
        redNotificationDetailInfo.setAmountWithTax( redNotificationDetailVO.getAmountWithTax() );
        redNotificationDetailInfo.setDeduction( redNotificationDetailVO.getDeduction() );
        redNotificationDetailInfo.setCreateTime( redNotificationDetailVO.getCreateTime() );
        redNotificationDetailInfo.setExt1( redNotificationDetailVO.getExt1() );
        redNotificationDetailInfo.setExt2( redNotificationDetailVO.getExt2() );
        redNotificationDetailInfo.setExt3( redNotificationDetailVO.getExt3() );
        redNotificationDetailInfo.setExt4( redNotificationDetailVO.getExt4() );
        redNotificationDetailInfo.setExt5( redNotificationDetailVO.getExt5() );
        redNotificationDetailInfo.setExt6( redNotificationDetailVO.getExt6() );
        redNotificationDetailInfo.setExt7( redNotificationDetailVO.getExt7() );
        redNotificationDetailInfo.setExt8( redNotificationDetailVO.getExt8() );
        redNotificationDetailInfo.setExt9( redNotificationDetailVO.getExt9() );
        redNotificationDetailInfo.setExt10( redNotificationDetailVO.getExt10() );
        redNotificationDetailInfo.setExt11( redNotificationDetailVO.getExt11() );
        redNotificationDetailInfo.setExt12( redNotificationDetailVO.getExt12() );
        redNotificationDetailInfo.setExt13( redNotificationDetailVO.getExt13() );
        redNotificationDetailInfo.setExt14( redNotificationDetailVO.getExt14() );
        redNotificationDetailInfo.setExt15( redNotificationDetailVO.getExt15() );
        redNotificationDetailInfo.setExt16( redNotificationDetailVO.getExt16() );
        redNotificationDetailInfo.setExt17( redNotificationDetailVO.getExt17() );
        redNotificationDetailInfo.setExt18( redNotificationDetailVO.getExt18() );
        redNotificationDetailInfo.setExt19( redNotificationDetailVO.getExt19() );
        redNotificationDetailInfo.setExt20( redNotificationDetailVO.getExt20() );
        redNotificationDetailInfo.setExt21( redNotificationDetailVO.getExt21() );
        redNotificationDetailInfo.setExt22( redNotificationDetailVO.getExt22() );
        redNotificationDetailInfo.setExt23( redNotificationDetailVO.getExt23() );
        redNotificationDetailInfo.setExt24( redNotificationDetailVO.getExt24() );
        redNotificationDetailInfo.setExt25( redNotificationDetailVO.getExt25() );

        return redNotificationDetailInfo;
    }

    /**
     * Collects the header totals, tax amount and tax rate into an InvoiceAmount for
     * convert(RedNotificationMainVO).
     */
    protected InvoiceAmount redNotificationMainVOToInvoiceAmount(RedNotificationMainVO redNotificationMainVO) {
        if ( redNotificationMainVO == null ) {
            return null;
        }

        // Built with the builder, so any InvoiceAmount property not set below keeps whatever the
        // builder produces by default.
        InvoiceAmount.InvoiceAmountBuilder invoiceAmount = InvoiceAmount.builder();

        invoiceAmount.amountWithTax( redNotificationMainVO.getAmountWithTax() );
        invoiceAmount.amountWithoutTax( redNotificationMainVO.getAmountWithoutTax() );
        invoiceAmount.taxAmount( redNotificationMainVO.getTaxAmount() );
        invoiceAmount.taxRate( redNotificationMainVO.getTaxRate() );

        return invoiceAmount.build();
    }

    /**
     * Maps each detail with convert(RedNotificationDetailVO), keeping order. A null list gives
     * null, and a null element becomes a null entry.
     */
    protected List<CooperationRedLetterDetail> redNotificationDetailVOListToCooperationRedLetterDetailList(List<RedNotificationDetailVO> list) {
        if ( list == null ) {
            return null;
        }

        List<CooperationRedLetterDetail> list1 = new ArrayList<CooperationRedLetterDetail>( list.size() );
        for ( RedNotificationDetailVO redNotificationDetailVO : list ) {
            // The argument's static type, RedNotificationDetailVO, selects the detail overload of
            // convert, not the main-VO overload.
            list1.add( convert( redNotificationDetailVO ) );
        }

        return list1;
    }

    /**
     * Collects quantity, both unit prices, both amounts, the tax amount, the rate and the
     * deduction into the DetailAmount used by convert(RedNotificationDetailVO).
     */
    protected DetailAmount redNotificationDetailVOToDetailAmount(RedNotificationDetailVO redNotificationDetailVO) {
        if ( redNotificationDetailVO == null ) {
            return null;
        }

        DetailAmount.DetailAmountBuilder detailAmount = DetailAmount.builder();

        detailAmount.quantity( redNotificationDetailVO.getQuantity() );
        detailAmount.unitPriceWithTax( redNotificationDetailVO.getUnitPriceWithTax() );
        detailAmount.unitPrice( redNotificationDetailVO.getUnitPrice() );
        detailAmount.amountWithTax( redNotificationDetailVO.getAmountWithTax() );
        detailAmount.amountWithoutTax( redNotificationDetailVO.getAmountWithoutTax() );
        detailAmount.taxAmount( redNotificationDetailVO.getTaxAmount() );
        detailAmount.taxRate( redNotificationDetailVO.getTaxRate() );
        // The deduction is the last amount copied. Every value is copied as is, with nothing
        // recomputed from quantity and price.
        detailAmount.deduction( redNotificationDetailVO.getDeduction() );

        return detailAmount.build();
    }
}
