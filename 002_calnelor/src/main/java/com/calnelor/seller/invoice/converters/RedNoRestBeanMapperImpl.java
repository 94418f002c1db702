/*
 * Maps red-notification data between the seller invoice module's request, view, entity and REST
 * models, field by field. Three builders create a RestRedNotificationMain from an issued invoice,
 * a pre-invoice entity or an imported interface record. Each builder copies the source fields,
 * stamps its own origin and invoice color, and then hands the object to otherProcessing. Matching
 * item mappers turn source line items into RestRedNotificationDetail objects, and each one ends
 * with setDefaultValue. The remaining methods build RedNotificationApplicationRequest objects from
 * several request shapes, turn a list query into a RedNotificationCondition and a result page into
 * response DTOs, and copy a condition into PDF or Excel export requests. Text, number and date
 * conversions that are not done inline go through the injected RedNotificationMapperFactory, which
 * is the only state the component holds.
 */
package com.calnelor.seller.invoice.converters;

import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.invoice.client.model.ApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.ApplyRedNotificationRequest;
import com.calnelor.seller.invoice.client.model.BatchApplyRedLetterRequest;
import com.calnelor.seller.invoice.client.model.InvSellerRedNotificationLogDto;
import com.calnelor.seller.invoice.client.model.InvoiceItem;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponseResult;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsSysRedNoByInvoiceDto;
import com.calnelor.seller.invoice.client.model.MsSysRedNoDetailDto;
import com.calnelor.seller.invoice.client.model.RedNotificationDetailVO;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RestRedNotificationDetail;
import com.calnelor.seller.invoice.client.model.RestRedNotificationMain;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.constant.enums.redNotification.CooperationFlag;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoApplyIdentity;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoApplyType;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoOrigin;
import com.calnelor.seller.invoice.models.redNotificationModel.InvSellerRedNotificationInterfaceInfo;
import com.calnelor.seller.invoice.models.redNotificationModel.InvSellerRedNotificationInterfaceItemInfo;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationExportExcelRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationExportPdfRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationBillEntity;
import com.calnelor.seller.invoice.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring registers this as a bean, so callers receive it through the RedNoRestBeanMapper
 * interface. Every method writes only to the objects it creates in that call. The single field is
 * set once by the constructor and is only read after that.
 */
@Component
public class RedNoRestBeanMapperImpl implements RedNoRestBeanMapper {

    /**
     * Supplies the conversions this class does not write inline: stringToBigDecimal for invoice
     * item quantities, prices and amounts, stringToDate for view creation times, and dateToString
     * for detail creation times. The field is final, so every call in the bean's life uses the
     * instance that was injected.
     */
    private final RedNotificationMapperFactory redNotificationMapperFactory;

    /**
     * With constructor injection Spring passes the factory bean in when it builds the component,
     * which is what lets the field be final. A test can also construct the mapper directly with
     * its own factory.
     */
    @Autowired
    public RedNoRestBeanMapperImpl(final RedNotificationMapperFactory redNotificationMapperFactory) {
        this.redNotificationMapperFactory = redNotificationMapperFactory;
    }

    /**
     * Builds the main notification record for an existing invoice, together with the operator, the
     * apply type and the login number. The guard below returns null only when all four arguments
     * are null. If any one is present, a record comes back: for example (null, 7L, null, null)
     * gives a record whose createUser is 7 and which still carries the cooperation flag, origin
     * and color set at the end, but no invoice data.
     */
    @Override
    public RestRedNotificationMain invoiceToRestMain(final SellerInvoiceInfo sellerInvoiceInfo, final Long operationUserId, final Integer applyType,
                                                     final String userLoginNumber){
        // Each argument is checked on its own further down, so this combined test is the only
        // route to a null result. Callers must handle a non-null record that may be almost empty.
        if (sellerInvoiceInfo == null && operationUserId == null && applyType == null && userLoginNumber == null){
            return null;
        }
        RestRedNotificationMain restRedNotificationMain = new RestRedNotificationMain();
        // All invoice-derived fields sit under this single guard. A null invoice therefore leaves
        // the code, number, amounts, parties and every extension field unset, while the three
        // scalar arguments are still applied.
        if (sellerInvoiceInfo != null){
            // The invoice's own type is written twice, as the origin invoice type here and as the
            // invoice type a few lines down, so invoice-sourced records start with both fields
            // equal.
            restRedNotificationMain.setOriginInvoiceType(sellerInvoiceInfo.getInvoiceType());
            // The pre-invoice and import builders store the draw date unchanged. This path instead
            // passes it through paperDrawDateFormat before storing it, so a change to that
            // formatter affects only invoice-sourced records.
            restRedNotificationMain.setPaperDrawDate(paperDrawDateFormat(sellerInvoiceInfo.getPaperDrawDate()));
            restRedNotificationMain.setInvoiceId(sellerInvoiceInfo.getId());
            // The invoice's bill type becomes the sales bill type, and its sales bill number
            // becomes the record's bill number. The business bill type is copied separately below.
            restRedNotificationMain.setSalesbillType(sellerInvoiceInfo.getBillType());
            restRedNotificationMain.setBillNo(sellerInvoiceInfo.getSalesbillNo());
            restRedNotificationMain.setInvoiceType(sellerInvoiceInfo.getInvoiceType());
            restRedNotificationMain.setInvoiceCode(sellerInvoiceInfo.getInvoiceCode());
            restRedNotificationMain.setInvoiceNo(sellerInvoiceInfo.getInvoiceNo());
            restRedNotificationMain.setSellerName(sellerInvoiceInfo.getSellerName());
            restRedNotificationMain.setSellerTaxNo(sellerInvoiceInfo.getSellerTaxNo());
            restRedNotificationMain.setPurchaserName(sellerInvoiceInfo.getPurchaserName());
            restRedNotificationMain.setPurchaserTaxNo(sellerInvoiceInfo.getPurchaserTaxNo());
            restRedNotificationMain.setAmountWithTax(sellerInvoiceInfo.getAmountWithTax());
            restRedNotificationMain.setAmountWithoutTax(sellerInvoiceInfo.getAmountWithoutTax());
            restRedNotificationMain.setTaxAmount(sellerInvoiceInfo.getTaxAmount());
            restRedNotificationMain.setSellerNo(sellerInvoiceInfo.getSellerNo());
            restRedNotificationMain.setPurchaserNo(sellerInvoiceInfo.getPurchaserNo());
            restRedNotificationMain.setBusinessBillType(sellerInvoiceInfo.getBusinessBillType());
            restRedNotificationMain.setRemark(sellerInvoiceInfo.getRemark());
            restRedNotificationMain.setTaxRate(sellerInvoiceInfo.getTaxRate());
            restRedNotificationMain.setSysOrgId(sellerInvoiceInfo.getSysOrgId());
            restRedNotificationMain.setMachineCode(sellerInvoiceInfo.getMachineCode());
            // Party identifiers are strings on the REST record. Each one is converted only when
            // present, because String.valueOf on a null object reference returns the text "null",
            // which would then be stored as if it were a real id. For example, a seller group id
            // of 1001 becomes "1001", and a missing id leaves the field unset.
            if (sellerInvoiceInfo.getSellerGroupId() != null){
                restRedNotificationMain.setSellerGroupId(String.valueOf(sellerInvoiceInfo.getSellerGroupId()));
            }
            if (sellerInvoiceInfo.getSellerTenantId() != null){
                restRedNotificationMain.setSellerTenantId(String.valueOf(sellerInvoiceInfo.getSellerTenantId()));
            }
            if (sellerInvoiceInfo.getSellerId() != null){
                restRedNotificationMain.setSellerId(String.valueOf(sellerInvoiceInfo.getSellerId()));
            }
            if (sellerInvoiceInfo.getPurchaserGroupId() != null){
                restRedNotificationMain.setPurchaserGroupId(String.valueOf(sellerInvoiceInfo.getPurchaserGroupId()));
            }
            if (sellerInvoiceInfo.getPurchaserTenantId() != null){
                restRedNotificationMain.setPurchaserTenantId(String.valueOf(sellerInvoiceInfo.getPurchaserTenantId()));
            }
            if (sellerInvoiceInfo.getPurchaserId() != null){
                restRedNotificationMain.setPurchaserId(String.valueOf(sellerInvoiceInfo.getPurchaserId()));
            }
            // The special invoice flag is text on the invoice and is parsed to an int: "1" becomes
            // 1. Text that is not a plain decimal integer, such as "" or "Y", makes
            // Integer.parseInt throw NumberFormatException, and the whole mapping fails with no
            // record returned.
            if (sellerInvoiceInfo.getSpecialInvoiceFlag() != null){
                restRedNotificationMain.setSpecialInvoiceFlag(Integer.parseInt(sellerInvoiceInfo.getSpecialInvoiceFlag()));
            }
            // All twenty-five extension fields are carried over for the main record. The item
            // mapper for invoice lines carries only the first twenty.
            restRedNotificationMain.setExt1(sellerInvoiceInfo.getExt1());
            restRedNotificationMain.setExt2(sellerInvoiceInfo.getExt2());
            restRedNotificationMain.setExt3(sellerInvoiceInfo.getExt3());
            restRedNotificationMain.setExt4(sellerInvoiceInfo.getExt4());
            restRedNotificationMain.setExt5(sellerInvoiceInfo.getExt5());
            restRedNotificationMain.setExt6(sellerInvoiceInfo.getExt6());
            restRedNotificationMain.setExt7(sellerInvoiceInfo.getExt7());
            restRedNotificationMain.setExt8(sellerInvoiceInfo.getExt8());
            restRedNotificationMain.setExt9(sellerInvoiceInfo.getExt9());
            restRedNotificationMain.setExt10(sellerInvoiceInfo.getExt10());
            restRedNotificationMain.setExt11(sellerInvoiceInfo.getExt11());
            restRedNotificationMain.setExt12(sellerInvoiceInfo.getExt12());
            restRedNotificationMain.setExt13(sellerInvoiceInfo.getExt13());
            restRedNotificationMain.setExt14(sellerInvoiceInfo.getExt14());
            restRedNotificationMain.setExt15(sellerInvoiceInfo.getExt15());
            restRedNotificationMain.setExt16(sellerInvoiceInfo.getExt16());
            restRedNotificationMain.setExt17(sellerInvoiceInfo.getExt17());
            restRedNotificationMain.setExt18(sellerInvoiceInfo.getExt18());
            restRedNotificationMain.setExt19(sellerInvoiceInfo.getExt19());
            restRedNotificationMain.setExt20(sellerInvoiceInfo.getExt20());
            restRedNotificationMain.setExt21(sellerInvoiceInfo.getExt21());
            restRedNotificationMain.setExt22(sellerInvoiceInfo.getExt22());
            restRedNotificationMain.setExt23(sellerInvoiceInfo.getExt23());
            restRedNotificationMain.setExt24(sellerInvoiceInfo.getExt24());
            restRedNotificationMain.setExt25(sellerInvoiceInfo.getExt25());
        }
        // The operator becomes the record's creator only when given, so a null id leaves
        // createUser at the record's initial value instead of writing null over it.
        if (operationUserId != null){
            restRedNotificationMain.setCreateUser(operationUserId);
        }
        if (applyType != null){
            restRedNotificationMain.setApplyType(applyType);
        }
        // The login number is stored as the seller number. The pre-invoice builder fills the same
        // field from its sellerNumber argument, and the import builder fills it from its source
        // record.
        if (userLoginNumber != null){
            restRedNotificationMain.setSellerNumber(userLoginNumber);
        }
        // These three values are set whatever the arguments are. They mark invoice-sourced records
        // as not cooperative, with the invoice origin and the HC color. The color's enum value
        // goes through Integer.parseInt, so it must be numeric text or every call to this method
        // throws.
        restRedNotificationMain.setCooperateFlag(CooperationFlag.NOT_COOPERATION.getValue());
        restRedNotificationMain.setInvoiceOrigin(RedNoOrigin.INVOICE.getValue());
        restRedNotificationMain.setInvoiceColor(Integer.parseInt(InvoiceColor.HC.value()));
        // otherProcessing runs only after every field above has been filled, so it sees the
        // complete record. Anything it writes replaces the copied or constant values, and fields
        // set after this call would be invisible to it.
        otherProcessing(restRedNotificationMain);
        return restRedNotificationMain;
    }

    /**
     * Maps one invoice line item to a notification detail, or returns null for a null item.
     * Quantity, unit price, amount without tax and amount with tax are passed through the
     * factory's stringToBigDecimal. Tax rate, tax amount and deduction are assigned as they are.
     */
    @Override
    public RestRedNotificationDetail invoiceToRestDetail(InvoiceItem sellerInvoiceItemInfo) {
        if ( sellerInvoiceItemInfo == null ) {
            return null;
        }
        RestRedNotificationDetail restRedNotificationDetail = new RestRedNotificationDetail();
        restRedNotificationDetail.setPriceMethod( sellerInvoiceItemInfo.getPriceMethod() );
        restRedNotificationDetail.setCargoName( sellerInvoiceItemInfo.getCargoName() );
        restRedNotificationDetail.setGoodsTaxNo( sellerInvoiceItemInfo.getGoodsTaxNo() );
        restRedNotificationDetail.setTaxPre( sellerInvoiceItemInfo.getTaxPre() );
        restRedNotificationDetail.setTaxRate( sellerInvoiceItemInfo.getTaxRate() );
        restRedNotificationDetail.setGoodsNoVer( sellerInvoiceItemInfo.getGoodsNoVer() );
        restRedNotificationDetail.setCargoCode( sellerInvoiceItemInfo.getCargoCode() );
        restRedNotificationDetail.setItemSpec( sellerInvoiceItemInfo.getItemSpec() );
        restRedNotificationDetail.setTaxPreCon( sellerInvoiceItemInfo.getTaxPreCon() );
        restRedNotificationDetail.setZeroTax( sellerInvoiceItemInfo.getZeroTax() );
        restRedNotificationDetail.setQuantityUnit( sellerInvoiceItemInfo.getQuantityUnit() );
        // These four values go through the factory, so how blank or malformed quantity and money
        // text is handled is decided there, not in this class.
        restRedNotificationDetail.setQuantity(redNotificationMapperFactory.stringToBigDecimal(sellerInvoiceItemInfo.getQuantity()));
        restRedNotificationDetail.setUnitPrice(redNotificationMapperFactory.stringToBigDecimal(sellerInvoiceItemInfo.getUnitPrice()));
        restRedNotificationDetail.setAmountWithoutTax(redNotificationMapperFactory.stringToBigDecimal(sellerInvoiceItemInfo.getAmountWithoutTax()));
        // Tax amount skips the conversion used by the neighbouring amounts, so the item must
        // already hold it in the type the detail field expects.
        restRedNotificationDetail.setTaxAmount( sellerInvoiceItemInfo.getTaxAmount() );
        restRedNotificationDetail.setAmountWithTax(redNotificationMapperFactory.stringToBigDecimal(sellerInvoiceItemInfo.getAmountWithTax()));
        restRedNotificationDetail.setDeduction( sellerInvoiceItemInfo.getDeduction() );
        // Only Ext1 to Ext20 are copied for invoice items. The interface-item mapper further down
        // also copies Ext21 to Ext25.
        restRedNotificationDetail.setExt1( sellerInvoiceItemInfo.getExt1() );
        restRedNotificationDetail.setExt2( sellerInvoiceItemInfo.getExt2() );
        restRedNotificationDetail.setExt3( sellerInvoiceItemInfo.getExt3() );
        restRedNotificationDetail.setExt4( sellerInvoiceItemInfo.getExt4() );
        restRedNotificationDetail.setExt5( sellerInvoiceItemInfo.getExt5() );
        restRedNotificationDetail.setExt6( sellerInvoiceItemInfo.getExt6() );
        restRedNotificationDetail.setExt7( sellerInvoiceItemInfo.getExt7() );
        restRedNotificationDetail.setExt8( sellerInvoiceItemInfo.getExt8() );
        restRedNotificationDetail.setExt9( sellerInvoiceItemInfo.getExt9() );
        restRedNotificationDetail.setExt10( sellerInvoiceItemInfo.getExt10() );
        restRedNotificationDetail.setExt11( sellerInvoiceItemInfo.getExt11() );
        restRedNotificationDetail.setExt12( sellerInvoiceItemInfo.getExt12() );
        restRedNotificationDetail.setExt13( sellerInvoiceItemInfo.getExt13() );
        restRedNotificationDetail.setExt14( sellerInvoiceItemInfo.getExt14() );
        restRedNotificationDetail.setExt15( sellerInvoiceItemInfo.getExt15() );
        restRedNotificationDetail.setExt16( sellerInvoiceItemInfo.getExt16() );
        restRedNotificationDetail.setExt17( sellerInvoiceItemInfo.getExt17() );
        restRedNotificationDetail.setExt18( sellerInvoiceItemInfo.getExt18() );
        restRedNotificationDetail.setExt19( sellerInvoiceItemInfo.getExt19() );
        restRedNotificationDetail.setExt20( sellerInvoiceItemInfo.getExt20() );
        // setDefaultValue is called once every field has been copied, so any defaults it applies
        // see the final values. The other two detail mappers end the same way, which keeps
        // defaulting the same whatever source produced the line.
        setDefaultValue(restRedNotificationDetail);
        return restRedNotificationDetail;
    }

    /**
     * Assembles the application request from an apply request, the ids to apply for, the operator
     * and the verification switch. The null result is reserved for the case where all four
     * arguments are null; each argument that is present is applied on its own.
     */
    @Override
    public RedNotificationApplicationRequest buildRedNoApplicationRequest(ApplyRedNotificationRequest request, List<Long> ids,
                                                                          Long createUser, Boolean skipVerification) {
        if (request == null && ids == null && createUser == null && skipVerification == null){
            return null;
        }
        RedNotificationApplicationRequest redNotificationApplicationRequest = new RedNotificationApplicationRequest();
        if (request != null){
            // The user role is copied without conversion here, while both convert overloads parse
            // it from text. The two request types therefore carry the role in different forms.
            redNotificationApplicationRequest.setUserRole(request.getUserRole());
            redNotificationApplicationRequest.setTerminalUn(request.getTerminalUn());
            redNotificationApplicationRequest.setDeviceUn(request.getDeviceUn());
            // The apply type is turned into text only when present, so a missing type stays null
            // instead of becoming the text "null". An apply type of 2, for example, is stored as
            // "2".
            if (request.getApplyType() != null){
                redNotificationApplicationRequest.setApplyType(String.valueOf(request.getApplyType()));
            }
            redNotificationApplicationRequest.setTerminalType(request.getTerminalType());
            redNotificationApplicationRequest.setSpecialInvoiceApplyReason(request.getSpecialInvoiceApplyReason());
        }
        // The ids are copied into a new ArrayList. Later changes to the caller's list do not reach
        // the request, and changes to the request's list do not reach the caller.
        if (ids != null && ids != null){
            redNotificationApplicationRequest.setIds(new ArrayList<>(ids));
        }
        // The creator passed in is stored as the operation user id, and only when it is non-null.
        if (createUser != null){
            redNotificationApplicationRequest.setOperationUserId(createUser);
        }
        // A null skipVerification leaves the request's own initial value in place rather than
        // forcing a choice.
        if (skipVerification != null){
            redNotificationApplicationRequest.setSkipVerification(skipVerification);
        }
        return redNotificationApplicationRequest;
    }

    /**
     * Turns a notification view into a log DTO, or returns null for a null view. Several fields
     * change name on the way: the apply tax number becomes the red notification number, the
     * cooperation flag becomes the invoice department, and the invoice origin, as text, becomes
     * the invoice type.
     */
    @Override
    public InvSellerRedNotificationLogDto mainVOToLogDTO(RedNotificationMainVO redNotificationMainVO) {
        if ( redNotificationMainVO == null ) {
            return null;
        }
        InvSellerRedNotificationLogDto invSellerRedNotificationLogDto = new InvSellerRedNotificationLogDto();
        invSellerRedNotificationLogDto.setRedNotificationNo( redNotificationMainVO.getApplyTaxNo() );
        invSellerRedNotificationLogDto.setInvoiceDepartment( redNotificationMainVO.getCooperateFlag() );
        // A null origin stays null. Any other origin is turned into its text form, so an origin of
        // 3 is logged as "3".
        invSellerRedNotificationLogDto.setInvoiceType( (redNotificationMainVO.getInvoiceOrigin() != null ? String.valueOf(redNotificationMainVO.getInvoiceOrigin()) : null) );
        invSellerRedNotificationLogDto.setId( redNotificationMainVO.getId() );
        invSellerRedNotificationLogDto.setUserRole( redNotificationMainVO.getUserRole() );
        invSellerRedNotificationLogDto.setApplyType( redNotificationMainVO.getApplyType() );
        invSellerRedNotificationLogDto.setInvoiceId( redNotificationMainVO.getInvoiceId() );
        invSellerRedNotificationLogDto.setUpdateTime( redNotificationMainVO.getUpdateTime() );
        invSellerRedNotificationLogDto.setDeviceUn( redNotificationMainVO.getDeviceUn() );
        invSellerRedNotificationLogDto.setTerminalUn( redNotificationMainVO.getTerminalUn() );
        // The view holds the create time as text, and it is parsed through the factory's
        // stringToDate. The update time just above is copied without any conversion.
        invSellerRedNotificationLogDto.setCreateTime( redNotificationMapperFactory.stringToDate(redNotificationMainVO.getCreateTime()) );
        // The log stores the apply status as text. It is converted only when present, so a missing
        // status stays null instead of becoming the text "null".
        if ( redNotificationMainVO.getApplyStatus() != null ) {
            invSellerRedNotificationLogDto.setApplyStatus( String.valueOf( redNotificationMainVO.getApplyStatus() ) );
        }
        invSellerRedNotificationLogDto.setApplyingStatus( redNotificationMainVO.getApplyingStatus() );
        return invSellerRedNotificationLogDto;
    }

    /**
     * Builds the entity that links a notification to its sales bill from a view, or returns null
     * for a null view. It copies the ids, bill number and type, party data, amounts and audit
     * users.
     */
    @Override
    public InvSellerRedNotificationBillEntity mainVOToRelation(RedNotificationMainVO redNotificationMainVO) {
        if ( redNotificationMainVO == null ) {
            return null;
        }
        InvSellerRedNotificationBillEntity invSellerRedNotificationBillEntity = new InvSellerRedNotificationBillEntity();
        invSellerRedNotificationBillEntity.setId( redNotificationMainVO.getId() );
        invSellerRedNotificationBillEntity.setBillNo( redNotificationMainVO.getBillNo() );
        invSellerRedNotificationBillEntity.setSalesbillType( redNotificationMainVO.getSalesbillType() );
        // As in the log mapping, the view's textual create time is parsed into a date by the
        // factory.
        invSellerRedNotificationBillEntity.setCreateTime( redNotificationMapperFactory.stringToDate(redNotificationMainVO.getCreateTime()) );
        invSellerRedNotificationBillEntity.setSellerGroupId( redNotificationMainVO.getSellerGroupId() );
        invSellerRedNotificationBillEntity.setSellerTenantId( redNotificationMainVO.getSellerTenantId() );
        invSellerRedNotificationBillEntity.setSellerId( redNotificationMainVO.getSellerId() );
        invSellerRedNotificationBillEntity.setSellerNo( redNotificationMainVO.getSellerNo() );
        invSellerRedNotificationBillEntity.setSellerName( redNotificationMainVO.getSellerName() );
        invSellerRedNotificationBillEntity.setSellerTaxNo( redNotificationMainVO.getSellerTaxNo() );
        invSellerRedNotificationBillEntity.setPurchaserGroupId( redNotificationMainVO.getPurchaserGroupId() );
        invSellerRedNotificationBillEntity.setPurchaserTenantId( redNotificationMainVO.getPurchaserTenantId() );
        invSellerRedNotificationBillEntity.setPurchaserId( redNotificationMainVO.getPurchaserId() );
        invSellerRedNotificationBillEntity.setPurchaserNo( redNotificationMainVO.getPurchaserNo() );
        invSellerRedNotificationBillEntity.setPurchaserName( redNotificationMainVO.getPurchaserName() );
        invSellerRedNotificationBillEntity.setPurchaserTaxNo( redNotificationMainVO.getPurchaserTaxNo() );
        invSellerRedNotificationBillEntity.setTaxAmount( redNotificationMainVO.getTaxAmount() );
        invSellerRedNotificationBillEntity.setAmountWithoutTax( redNotificationMainVO.getAmountWithoutTax() );
        invSellerRedNotificationBillEntity.setAmountWithTax( redNotificationMainVO.getAmountWithTax() );
        invSellerRedNotificationBillEntity.setDeduction( redNotificationMainVO.getDeduction() );
        invSellerRedNotificationBillEntity.setBusinessBillType( redNotificationMainVO.getBusinessBillType() );
        invSellerRedNotificationBillEntity.setUserRole( redNotificationMainVO.getUserRole() );
        invSellerRedNotificationBillEntity.setCreateUser( redNotificationMainVO.getCreateUser() );
        invSellerRedNotificationBillEntity.setUpdateUser( redNotificationMainVO.getUpdateUser() );
        invSellerRedNotificationBillEntity.setSysOrgId( redNotificationMainVO.getSysOrgId() );
        // afterMainVOToRelation receives both the filled entity and the source view after the
        // plain copy. It can therefore derive extra fields from the view, and anything it sets
        // replaces the copied values.
        afterMainVOToRelation( invSellerRedNotificationBillEntity, redNotificationMainVO );
        return invSellerRedNotificationBillEntity;
    }

    /**
     * Builds the main notification record from a pre-invoice entity. It returns null only when the
     * entity, the seller number and the business type are all null. Unlike the invoice builder, it
     * sets no cooperation flag and no apply type, and it takes the business bill type only from
     * the businessType argument.
     */
    @Override
    public RestRedNotificationMain preInvoiceToRestMain(InvSellerPreInvoiceEntity invSellerPreInvoiceEntity,
                                                        String sellerNumber, String businessType) {
        if ( invSellerPreInvoiceEntity == null && sellerNumber == null && businessType == null) {
            return null;
        }
        RestRedNotificationMain restRedNotificationMain = new RestRedNotificationMain();
        // Entity fields are copied only under this guard. A null entity still produces a record
        // carrying the seller number, the business type, the pre-invoice origin and the RED color.
        if ( invSellerPreInvoiceEntity != null ) {
            restRedNotificationMain.setInvoiceId( invSellerPreInvoiceEntity.getId() );
            // A missing creator id becomes 0L, so a record built from an entity always has a
            // creator value. A present id is turned into a Long by Long.valueOf. If the id is held
            // as text, anything that is not a valid long, such as "abc", throws
            // NumberFormatException.
            if ( invSellerPreInvoiceEntity.getCreateUserId() != null ) {
                restRedNotificationMain.setCreateUser( (invSellerPreInvoiceEntity.getCreateUserId() != null ? Long.valueOf(invSellerPreInvoiceEntity.getCreateUserId()) : null) );
            } else {
                restRedNotificationMain.setCreateUser(0L);
            }
            restRedNotificationMain.setBillNo( invSellerPreInvoiceEntity.getSalesbillNo() );
            // A null origin invoice type is stored as an empty string rather than left null. The
            // import builder does the same.
            if (invSellerPreInvoiceEntity.getOriginInvoiceType()!= null)
                restRedNotificationMain.setOriginInvoiceType(invSellerPreInvoiceEntity.getOriginInvoiceType());
            else
                restRedNotificationMain.setOriginInvoiceType("");

            // The invoice code, number and draw date come from the entity's origin fields, while
            // the invoice type comes from the entity's own type. The draw date is stored without
            // the formatting applied on the invoice path.
            restRedNotificationMain.setInvoiceCode( invSellerPreInvoiceEntity.getOriginInvoiceCode() );
            restRedNotificationMain.setInvoiceNo( invSellerPreInvoiceEntity.getOriginInvoiceNo() );
            restRedNotificationMain.setPaperDrawDate( invSellerPreInvoiceEntity.getOriginPaperDrawDate() );
            restRedNotificationMain.setInvoiceType( invSellerPreInvoiceEntity.getInvoiceType() );
            restRedNotificationMain.setSellerName( invSellerPreInvoiceEntity.getSellerName() );
            restRedNotificationMain.setSellerTaxNo( invSellerPreInvoiceEntity.getSellerTaxNo() );
            restRedNotificationMain.setPurchaserName( invSellerPreInvoiceEntity.getPurchaserName() );
            restRedNotificationMain.setPurchaserTaxNo( invSellerPreInvoiceEntity.getPurchaserTaxNo() );
            restRedNotificationMain.setAmountWithTax( invSellerPreInvoiceEntity.getAmountWithTax() );
            restRedNotificationMain.setAmountWithoutTax( invSellerPreInvoiceEntity.getAmountWithoutTax() );
            restRedNotificationMain.setTaxAmount( invSellerPreInvoiceEntity.getTaxAmount() );
            restRedNotificationMain.setSellerNo( invSellerPreInvoiceEntity.getSellerNo() );
            restRedNotificationMain.setPurchaserNo( invSellerPreInvoiceEntity.getPurchaserNo() );
            // The sales bill type comes from the entity, but the business bill type is not read
            // from it. Only the businessType argument below sets that field.
            restRedNotificationMain.setSalesbillType( invSellerPreInvoiceEntity.getSalesbillType() );
            restRedNotificationMain.setRemark( invSellerPreInvoiceEntity.getRemark() );
            restRedNotificationMain.setTaxRate( invSellerPreInvoiceEntity.getTaxRate() );
            restRedNotificationMain.setSysOrgId( invSellerPreInvoiceEntity.getSysOrgId() );
            restRedNotificationMain.setMachineCode( invSellerPreInvoiceEntity.getMachineCode() );
            // As on the invoice path, each party id is turned into text only when present, which
            // keeps the literal "null" out of the record.
            if ( invSellerPreInvoiceEntity.getSellerGroupId() != null ) {
                restRedNotificationMain.setSellerGroupId( String.valueOf( invSellerPreInvoiceEntity.getSellerGroupId() ) );
            }
            if ( invSellerPreInvoiceEntity.getSellerTenantId() != null ) {
                restRedNotificationMain.setSellerTenantId( String.valueOf( invSellerPreInvoiceEntity.getSellerTenantId() ) );
            }
            if ( invSellerPreInvoiceEntity.getSellerId() != null ) {
                restRedNotificationMain.setSellerId( String.valueOf( invSellerPreInvoiceEntity.getSellerId() ) );
            }
            if ( invSellerPreInvoiceEntity.getPurchaserGroupId() != null ) {
                restRedNotificationMain.setPurchaserGroupId( String.valueOf( invSellerPreInvoiceEntity.getPurchaserGroupId() ) );
            }
            if ( invSellerPreInvoiceEntity.getPurchaserTenantId() != null ) {
                restRedNotificationMain.setPurchaserTenantId( String.valueOf( invSellerPreInvoiceEntity.getPurchaserTenantId() ) );
            }
            if ( invSellerPreInvoiceEntity.getPurchaserId() != null ) {
                restRedNotificationMain.setPurchaserId( String.valueOf( invSellerPreInvoiceEntity.getPurchaserId() ) );
            }
            // The special invoice flag is copied directly here, while the invoice builder parses
            // it from text.
            restRedNotificationMain.setSpecialInvoiceFlag( invSellerPreInvoiceEntity.getSpecialInvoiceFlag() );
            restRedNotificationMain.setExt1( invSellerPreInvoiceEntity.getExt1() );
            restRedNotificationMain.setExt2( invSellerPreInvoiceEntity.getExt2() );
            restRedNotificationMain.setExt3( invSellerPreInvoiceEntity.getExt3() );
            restRedNotificationMain.setExt4( invSellerPreInvoiceEntity.getExt4() );
            restRedNotificationMain.setExt5( invSellerPreInvoiceEntity.getExt5() );
            restRedNotificationMain.setExt6( invSellerPreInvoiceEntity.getExt6() );
            restRedNotificationMain.setExt7( invSellerPreInvoiceEntity.getExt7() );
            restRedNotificationMain.setExt8( invSellerPreInvoiceEntity.getExt8() );
            restRedNotificationMain.setExt9( invSellerPreInvoiceEntity.getExt9() );
            restRedNotificationMain.setExt10( invSellerPreInvoiceEntity.getExt10() );
            restRedNotificationMain.setExt11( invSellerPreInvoiceEntity.getExt11() );
            restRedNotificationMain.setExt12( invSellerPreInvoiceEntity.getExt12() );
            restRedNotificationMain.setExt13( invSellerPreInvoiceEntity.getExt13() );
            restRedNotificationMain.setExt14( invSellerPreInvoiceEntity.getExt14() );
            restRedNotificationMain.setExt15( invSellerPreInvoiceEntity.getExt15() );
            restRedNotificationMain.setExt16( invSellerPreInvoiceEntity.getExt16() );
            restRedNotificationMain.setExt17( invSellerPreInvoiceEntity.getExt17() );
            restRedNotificationMain.setExt18( invSellerPreInvoiceEntity.getExt18() );
            restRedNotificationMain.setExt19( invSellerPreInvoiceEntity.getExt19() );
            restRedNotificationMain.setExt20( invSellerPreInvoiceEntity.getExt20() );
            restRedNotificationMain.setExt21( invSellerPreInvoiceEntity.getExt21() );
            restRedNotificationMain.setExt22( invSellerPreInvoiceEntity.getExt22() );
            restRedNotificationMain.setExt23( invSellerPreInvoiceEntity.getExt23() );
            restRedNotificationMain.setExt24( invSellerPreInvoiceEntity.getExt24() );
            restRedNotificationMain.setExt25( invSellerPreInvoiceEntity.getExt25() );
        }
        // The seller number is set only when given. Nothing from the entity fills this field.
        if (sellerNumber != null){
            restRedNotificationMain.setSellerNumber(sellerNumber);
        }
        // This is the only place this method sets the business bill type, so a null argument
        // leaves it unset even when an entity is supplied.
        if (businessType != null){
            restRedNotificationMain.setBusinessBillType(businessType);
        }
        // Origin and color are written after the copy and before otherProcessing, so that hook
        // always sees the pre-invoice origin and the RED color. The color text is parsed with
        // Integer.parseInt, the same as on the invoice path.
        restRedNotificationMain.setInvoiceOrigin(RedNoOrigin.PRE_INVOICE.getValue());
        restRedNotificationMain.setInvoiceColor(Integer.parseInt(InvoiceColor.RED.value()));
        otherProcessing(restRedNotificationMain);
        return restRedNotificationMain;
    }

    /**
     * Maps pre-invoice items one by one, keeping their order. A null list yields null and an empty
     * list yields an empty list. A null element becomes a null entry in the same position, because
     * the item mapper returns null for it, so the output always has the input's size.
     */
    @Override
    public List<RestRedNotificationDetail> preInvoiceToRestDetails(List<InvSellerPreInvoiceItemEntity> invSellerPreInvoiceItemEntitys) {
        if ( invSellerPreInvoiceItemEntitys == null ) {
            return null;
        }
        // The output list is sized to the input up front. Each entry is appended in iteration
        // order, which keeps positions aligned with the source items.
        List<RestRedNotificationDetail> list = new ArrayList<RestRedNotificationDetail>( invSellerPreInvoiceItemEntitys.size() );
        for ( InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity : invSellerPreInvoiceItemEntitys ) {
            list.add( invSellerPreInvoiceItemEntityToRestRedNotificationDetail( invSellerPreInvoiceItemEntity ) );
        }
        return list;
    }

    /**
     * Builds the main notification record from an imported interface record, or returns null for a
     * null source. Unlike the other two builders, it copies the apply type, cooperation flag,
     * creator, user role, proposer details, petroleum reason, import batch number and reason from
     * the source. It also assigns the party ids as they are, with no string conversion.
     */
    @Override
    public RestRedNotificationMain interfaceInfoToRestMain(InvSellerRedNotificationInterfaceInfo invSellerRedNotificationInterfaceInfo) {
        if ( invSellerRedNotificationInterfaceInfo == null ) {
            return null;
        }
        RestRedNotificationMain restRedNotificationMain = new RestRedNotificationMain();
        // As on the pre-invoice path, a null origin invoice type is stored as an empty string.
        if (invSellerRedNotificationInterfaceInfo.getOriginInvoiceType()!= null)
            restRedNotificationMain.setOriginInvoiceType(invSellerRedNotificationInterfaceInfo.getOriginInvoiceType());
        else
            restRedNotificationMain.setOriginInvoiceType("");
        restRedNotificationMain.setSellerNumber( invSellerRedNotificationInterfaceInfo.getSellerNumber() );
        restRedNotificationMain.setApplyType( invSellerRedNotificationInterfaceInfo.getApplyType() );
        restRedNotificationMain.setPetroleumReason( invSellerRedNotificationInterfaceInfo.getPetroleumReason() );
        restRedNotificationMain.setInvoiceType( invSellerRedNotificationInterfaceInfo.getInvoiceType() );
        restRedNotificationMain.setInvoiceCode( invSellerRedNotificationInterfaceInfo.getInvoiceCode() );
        restRedNotificationMain.setInvoiceNo( invSellerRedNotificationInterfaceInfo.getInvoiceNo() );
        restRedNotificationMain.setSellerName( invSellerRedNotificationInterfaceInfo.getSellerName() );
        restRedNotificationMain.setSellerTaxNo( invSellerRedNotificationInterfaceInfo.getSellerTaxNo() );
        restRedNotificationMain.setPurchaserName( invSellerRedNotificationInterfaceInfo.getPurchaserName() );
        restRedNotificationMain.setPurchaserTaxNo( invSellerRedNotificationInterfaceInfo.getPurchaserTaxNo() );
        restRedNotificationMain.setAmountWithTax( invSellerRedNotificationInterfaceInfo.getAmountWithTax() );
        restRedNotificationMain.setAmountWithoutTax( invSellerRedNotificationInterfaceInfo.getAmountWithoutTax() );
        restRedNotificationMain.setTaxAmount( invSellerRedNotificationInterfaceInfo.getTaxAmount() );
        restRedNotificationMain.setBillNo( invSellerRedNotificationInterfaceInfo.getBillNo() );
        restRedNotificationMain.setDeduction( invSellerRedNotificationInterfaceInfo.getDeduction() );
        restRedNotificationMain.setProposerName( invSellerRedNotificationInterfaceInfo.getProposerName() );
        restRedNotificationMain.setProposerTel( invSellerRedNotificationInterfaceInfo.getProposerTel() );
        restRedNotificationMain.setPaperDrawDate( invSellerRedNotificationInterfaceInfo.getPaperDrawDate() );
        restRedNotificationMain.setSellerNo( invSellerRedNotificationInterfaceInfo.getSellerNo() );
        restRedNotificationMain.setPurchaserNo( invSellerRedNotificationInterfaceInfo.getPurchaserNo() );
        restRedNotificationMain.setSalesbillType( invSellerRedNotificationInterfaceInfo.getSalesbillType() );
        restRedNotificationMain.setBusinessBillType( invSellerRedNotificationInterfaceInfo.getBusinessBillType() );
        // The linked invoice id comes from the import record itself, where the pre-invoice builder
        // uses the entity's own id.
        restRedNotificationMain.setInvoiceId( invSellerRedNotificationInterfaceInfo.getInvoiceId() );
        restRedNotificationMain.setCooperateFlag( invSellerRedNotificationInterfaceInfo.getCooperateFlag() );
        restRedNotificationMain.setCreateUser( invSellerRedNotificationInterfaceInfo.getCreateUser() );
        restRedNotificationMain.setImportBatchNo( invSellerRedNotificationInterfaceInfo.getImportBatchNo() );
        restRedNotificationMain.setProposerTerminal( invSellerRedNotificationInterfaceInfo.getProposerTerminal() );
        restRedNotificationMain.setTaxRate( invSellerRedNotificationInterfaceInfo.getTaxRate() );
        restRedNotificationMain.setUserRole( invSellerRedNotificationInterfaceInfo.getUserRole() );
        restRedNotificationMain.setSysOrgId( invSellerRedNotificationInterfaceInfo.getSysOrgId() );
        // Party ids are assigned directly here. A null id on the source stays null, with none of
        // the String.valueOf handling used by the other builders.
        restRedNotificationMain.setSellerGroupId( invSellerRedNotificationInterfaceInfo.getSellerGroupId() );
        restRedNotificationMain.setSellerTenantId( invSellerRedNotificationInterfaceInfo.getSellerTenantId() );
        restRedNotificationMain.setSellerId( invSellerRedNotificationInterfaceInfo.getSellerId() );
        restRedNotificationMain.setPurchaserGroupId( invSellerRedNotificationInterfaceInfo.getPurchaserGroupId() );
        restRedNotificationMain.setPurchaserTenantId( invSellerRedNotificationInterfaceInfo.getPurchaserTenantId() );
        restRedNotificationMain.setPurchaserId( invSellerRedNotificationInterfaceInfo.getPurchaserId() );
        restRedNotificationMain.setSpecialInvoiceFlag( invSellerRedNotificationInterfaceInfo.getSpecialInvoiceFlag() );
        restRedNotificationMain.setExt1( invSellerRedNotificationInterfaceInfo.getExt1() );
        restRedNotificationMain.setExt2( invSellerRedNotificationInterfaceInfo.getExt2() );
        restRedNotificationMain.setExt3( invSellerRedNotificationInterfaceInfo.getExt3() );
        restRedNotificationMain.setExt4( invSellerRedNotificationInterfaceInfo.getExt4() );
        restRedNotificationMain.setExt5( invSellerRedNotificationInterfaceInfo.getExt5() );
        restRedNotificationMain.setExt6( invSellerRedNotificationInterfaceInfo.getExt6() );
        restRedNotificationMain.setExt7( invSellerRedNotificationInterfaceInfo.getExt7() );
        restRedNotificationMain.setExt8( invSellerRedNotificationInterfaceInfo.getExt8() );
        restRedNotificationMain.setExt9( invSellerRedNotificationInterfaceInfo.getExt9() );
        restRedNotificationMain.setExt10( invSellerRedNotificationInterfaceInfo.getExt10() );
        restRedNotificationMain.setExt11( invSellerRedNotificationInterfaceInfo.getExt11() );
        restRedNotificationMain.setExt12( invSellerRedNotificationInterfaceInfo.getExt12() );
        restRedNotificationMain.setExt13( invSellerRedNotificationInterfaceInfo.getExt13() );
        restRedNotificationMain.setExt14( invSellerRedNotificationInterfaceInfo.getExt14() );
        restRedNotificationMain.setExt15( invSellerRedNotificationInterfaceInfo.getExt15() );
        restRedNotificationMain.setExt16( invSellerRedNotificationInterfaceInfo.getExt16() );
        restRedNotificationMain.setExt17( invSellerRedNotificationInterfaceInfo.getExt17() );
        restRedNotificationMain.setExt18( invSellerRedNotificationInterfaceInfo.getExt18() );
        restRedNotificationMain.setExt19( invSellerRedNotificationInterfaceInfo.getExt19() );
        restRedNotificationMain.setExt20( invSellerRedNotificationInterfaceInfo.getExt20() );
        restRedNotificationMain.setExt21( invSellerRedNotificationInterfaceInfo.getExt21() );
        restRedNotificationMain.setExt22( invSellerRedNotificationInterfaceInfo.getExt22() );
        restRedNotificationMain.setExt23( invSellerRedNotificationInterfaceInfo.getExt23() );
        restRedNotificationMain.setExt24( invSellerRedNotificationInterfaceInfo.getExt24() );
        restRedNotificationMain.setExt25( invSellerRedNotificationInterfaceInfo.getExt25() );
        restRedNotificationMain.setReason( invSellerRedNotificationInterfaceInfo.getReason() );
        // Origin is fixed to IMPORT and color to RED after the plain copy. The color text goes
        // through Integer.parseInt, as on the other paths.
        restRedNotificationMain.setInvoiceOrigin(RedNoOrigin.IMPORT.getValue());
        restRedNotificationMain.setInvoiceColor(Integer.parseInt(InvoiceColor.RED.value()));
        // afterInterfaceInfoToRestMain runs with both the record and its source, and
        // otherProcessing runs after it. Values set by either hook replace the copied ones, and
        // the general hook sees whatever the import-specific hook changed.
        afterInterfaceInfoToRestMain(restRedNotificationMain, invSellerRedNotificationInterfaceInfo);
        otherProcessing(restRedNotificationMain);
        return restRedNotificationMain;
    }

    /**
     * Maps imported items in their original order, following the same rules as the pre-invoice
     * list mapper: a null list gives null, a null element gives a null entry, and the size is
     * kept.
     */
    @Override
    public List<RestRedNotificationDetail> interfaceItemInfoToRestDetails(List<InvSellerRedNotificationInterfaceItemInfo> interfaceItemInfos) {
        if ( interfaceItemInfos == null ) {
            return null;
        }
        List<RestRedNotificationDetail> list = new ArrayList<RestRedNotificationDetail>( interfaceItemInfos.size() );
        for ( InvSellerRedNotificationInterfaceItemInfo invSellerRedNotificationInterfaceItemInfo : interfaceItemInfos ) {
            list.add( invSellerRedNotificationInterfaceItemInfoToRestRedNotificationDetail( invSellerRedNotificationInterfaceItemInfo ) );
        }
        return list;
    }

    /**
     * Turns a list-by-invoice query into a search condition, or returns null for a null request.
     * The page number and page size become page and size, and most filters are copied under the
     * same names.
     */
    @Override
    public RedNotificationCondition convertRequestToCondition(MsGetRedNoListByInvoiceRequest request) {
        if ( request == null ) {
            return null;
        }
        RedNotificationCondition redNotificationCondition = new RedNotificationCondition();
        redNotificationCondition.setPage( request.getPageNo() );
        redNotificationCondition.setSize( request.getPageSize() );
        // The user role is text on the request and is parsed only when present. For example, "2"
        // becomes 2, while text that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException and no condition is returned.
        if ( request.getUserRole() != null ) {
            redNotificationCondition.setUserRole( Integer.parseInt( request.getUserRole() ) );
        }
        redNotificationCondition.setSellerTaxNo( request.getSellerTaxNo() );
        redNotificationCondition.setPurchaserTaxNo( request.getPurchaserTaxNo() );
        redNotificationCondition.setSellerNo( request.getSellerNo() );
        redNotificationCondition.setPurchaserNo( request.getPurchaserNo() );
        redNotificationCondition.setInvoiceNo( request.getInvoiceNo() );
        redNotificationCondition.setInvoiceCode( request.getInvoiceCode() );
        redNotificationCondition.setApplyTaxNo( request.getApplyTaxNo() );
        redNotificationCondition.setBillNo( request.getBillNo() );
        redNotificationCondition.setSalesbillType( request.getSalesbillType() );
        redNotificationCondition.setBusinessBillType( request.getBusinessBillType() );
        redNotificationCondition.setApplyingStatus( request.getApplyingStatus() );
        redNotificationCondition.setApplyStartDate( request.getApplyStartDate() );
        redNotificationCondition.setRequestBillNo( request.getRequestBillNo() );
        redNotificationCondition.setDeliveryStatus( request.getDeliveryStatus() );
        redNotificationCondition.setSellerName( request.getSellerName() );
        redNotificationCondition.setPurchaserName( request.getPurchaserName() );
        // updateRedNotificationCondition runs after the plain copies and receives both the
        // condition and the request. It can fill condition fields this method leaves out, or
        // replace the ones it set.
        updateRedNotificationCondition(redNotificationCondition,request);
        return redNotificationCondition;
    }

    /**
     * Flattens a notification view into the DTO used in the list-by-invoice response, or returns
     * null for a null view. Most fields keep their names. The petroleum reason is exposed as the
     * special invoice apply reason, the apply date is reshaped, and the apply identity is derived
     * from the apply type.
     */
    @Override
    public MsSysRedNoByInvoiceDto mainVOToByInvoiceDto(RedNotificationMainVO redNotificationMainVO) {
        if ( redNotificationMainVO == null ) {
            return null;
        }

        MsSysRedNoByInvoiceDto msSysRedNoByInvoiceDto = new MsSysRedNoByInvoiceDto();

        // The view's petroleum reason fills the DTO's special invoice apply reason. No other view
        // field fills it.
        msSysRedNoByInvoiceDto.setSpecialInvoiceApplyReason( redNotificationMainVO.getPetroleumReason() );
        msSysRedNoByInvoiceDto.setId( redNotificationMainVO.getId() );
        msSysRedNoByInvoiceDto.setBillNo( redNotificationMainVO.getBillNo() );
        msSysRedNoByInvoiceDto.setInvoiceCode( redNotificationMainVO.getInvoiceCode() );
        msSysRedNoByInvoiceDto.setInvoiceNo( redNotificationMainVO.getInvoiceNo() );
        msSysRedNoByInvoiceDto.setAmountWithTax( redNotificationMainVO.getAmountWithTax() );
        msSysRedNoByInvoiceDto.setAmountWithoutTax( redNotificationMainVO.getAmountWithoutTax() );
        msSysRedNoByInvoiceDto.setTaxAmount( redNotificationMainVO.getTaxAmount() );
        msSysRedNoByInvoiceDto.setDeduction( redNotificationMainVO.getDeduction() );
        msSysRedNoByInvoiceDto.setSellerTaxNo( redNotificationMainVO.getSellerTaxNo() );
        msSysRedNoByInvoiceDto.setSellerName( redNotificationMainVO.getSellerName() );
        msSysRedNoByInvoiceDto.setPurchaserTaxNo( redNotificationMainVO.getPurchaserTaxNo() );
        msSysRedNoByInvoiceDto.setPurchaserName( redNotificationMainVO.getPurchaserName() );
        msSysRedNoByInvoiceDto.setProposerName( redNotificationMainVO.getProposerName() );
        msSysRedNoByInvoiceDto.setProposerTel( redNotificationMainVO.getProposerTel() );
        msSysRedNoByInvoiceDto.setApplyType( redNotificationMainVO.getApplyType() );
        msSysRedNoByInvoiceDto.setOriginInvoiceType( redNotificationMainVO.getOriginInvoiceType() );
        msSysRedNoByInvoiceDto.setInvoiceType( redNotificationMainVO.getInvoiceType() );
        msSysRedNoByInvoiceDto.setPaperDrawDate( redNotificationMainVO.getPaperDrawDate() );
        msSysRedNoByInvoiceDto.setApplyTaxNo( redNotificationMainVO.getApplyTaxNo() );
        msSysRedNoByInvoiceDto.setSaleListFileFlag( redNotificationMainVO.getSaleListFileFlag() );
        msSysRedNoByInvoiceDto.setApplyRemark( redNotificationMainVO.getApplyRemark() );
        msSysRedNoByInvoiceDto.setApplyStatus( redNotificationMainVO.getApplyStatus() );
        msSysRedNoByInvoiceDto.setApplyingStatus( redNotificationMainVO.getApplyingStatus() );
        msSysRedNoByInvoiceDto.setSellerNumber( redNotificationMainVO.getSellerNumber() );
        msSysRedNoByInvoiceDto.setCreateTime( redNotificationMainVO.getCreateTime() );
        msSysRedNoByInvoiceDto.setSellerNo( redNotificationMainVO.getSellerNo() );
        msSysRedNoByInvoiceDto.setPurchaserNo( redNotificationMainVO.getPurchaserNo() );
        msSysRedNoByInvoiceDto.setRequestBillNo( redNotificationMainVO.getRequestBillNo() );
        msSysRedNoByInvoiceDto.setSyncStatus( redNotificationMainVO.getSyncStatus() );
        msSysRedNoByInvoiceDto.setRedStatus( redNotificationMainVO.getRedStatus() );
        msSysRedNoByInvoiceDto.setMachineCode( redNotificationMainVO.getMachineCode() );
        msSysRedNoByInvoiceDto.setSyncMessage( redNotificationMainVO.getSyncMessage() );
        msSysRedNoByInvoiceDto.setSyncCode( redNotificationMainVO.getSyncCode() );
        msSysRedNoByInvoiceDto.setSyncSerialNo( redNotificationMainVO.getSyncSerialNo() );
        msSysRedNoByInvoiceDto.setSyncStatusMsg( redNotificationMainVO.getSyncStatusMsg() );
        msSysRedNoByInvoiceDto.setDeliveryStatus( redNotificationMainVO.getDeliveryStatus() );
        msSysRedNoByInvoiceDto.setDeliveryRemark( redNotificationMainVO.getDeliveryRemark() );
        msSysRedNoByInvoiceDto.setDeliveryFailedCode( redNotificationMainVO.getDeliveryFailedCode() );
        msSysRedNoByInvoiceDto.setSalesbillType( redNotificationMainVO.getSalesbillType() );
        msSysRedNoByInvoiceDto.setSpecialInvoiceFlag( redNotificationMainVO.getSpecialInvoiceFlag() );
        // The apply date is not copied directly; it is passed through DateUtil.reformatDate first.
        // The create time a few lines up is copied as it is.
        msSysRedNoByInvoiceDto.setApplyDate(DateUtil.reformatDate(redNotificationMainVO.getApplyDate()));
        // equals is called on the enum's value, so a null apply type simply gives false instead of
        // throwing NullPointerException. Only an apply type equal to SELLER_APPLY's value yields
        // the SELLER identity; every other value, including null, yields PURCHASER. For standard
        // value types such as Integer or String, a value of a different class never matches.
        msSysRedNoByInvoiceDto.setApplyIdentity(RedNoApplyType.SELLER_APPLY.getValue().equals(redNotificationMainVO.getApplyType()) ? RedNoApplyIdentity.SELLER.getValue() : RedNoApplyIdentity.PURCHASER.getValue());
        return msSysRedNoByInvoiceDto;
    }

    /**
     * Converts a notification detail view into the DTO form, where numbers travel as text, or
     * returns null for a null view. Only the ids, cargo name, item spec, unit, the six numeric
     * values and the create time are carried.
     */
    @Override
    public MsSysRedNoDetailDto detailVOToByInvoiceDto(RedNotificationDetailVO redNotificationDetailVO) {
        if ( redNotificationDetailVO == null ) {
            return null;
        }

        MsSysRedNoDetailDto msSysRedNoDetailDto = new MsSysRedNoDetailDto();

        msSysRedNoDetailDto.setId( redNotificationDetailVO.getId() );
        msSysRedNoDetailDto.setApplyId( redNotificationDetailVO.getApplyId() );
        msSysRedNoDetailDto.setCargoName( redNotificationDetailVO.getCargoName() );
        msSysRedNoDetailDto.setItemSpec( redNotificationDetailVO.getItemSpec() );
        msSysRedNoDetailDto.setQuantityUnit( redNotificationDetailVO.getQuantityUnit() );
        // Each numeric value is turned into text with toString only when present, because calling
        // toString on null would throw. Absent amounts, quantity, tax rate or unit price stay null
        // in the DTO.
        if ( redNotificationDetailVO.getAmountWithTax() != null ) {
            msSysRedNoDetailDto.setAmountWithTax( redNotificationDetailVO.getAmountWithTax().toString() );
        }
        if ( redNotificationDetailVO.getAmountWithoutTax() != null ) {
            msSysRedNoDetailDto.setAmountWithoutTax( redNotificationDetailVO.getAmountWithoutTax().toString() );
        }
        if ( redNotificationDetailVO.getTaxAmount() != null ) {
            msSysRedNoDetailDto.setTaxAmount( redNotificationDetailVO.getTaxAmount().toString() );
        }
        if ( redNotificationDetailVO.getQuantity() != null ) {
            msSysRedNoDetailDto.setQuantity( redNotificationDetailVO.getQuantity().toString() );
        }
        if ( redNotificationDetailVO.getTaxRate() != null ) {
            msSysRedNoDetailDto.setTaxRate( redNotificationDetailVO.getTaxRate().toString() );
        }
        if ( redNotificationDetailVO.getUnitPrice() != null ) {
            msSysRedNoDetailDto.setUnitPrice( redNotificationDetailVO.getUnitPrice().toString() );
        }
        // The create time is formatted by the factory's dateToString. It is the reverse of the
        // stringToDate used when views are turned into log and relation records.
        msSysRedNoDetailDto.setCreateTime( redNotificationMapperFactory.dateToString(redNotificationDetailVO.getCreateTime()) );

        return msSysRedNoDetailDto;
    }

    /**
     * Wraps one page of notification views into the list-by-invoice response, or returns null for
     * a null page. The total count and both amount totals are copied unchanged, so they describe
     * the whole result rather than just the rows in this list.
     */
    @Override
    public MsGetRedNoListByInvoiceResponseResult pageToByInvoiceResponseResult(RedNotificationPage redNotificationPage) {
        if ( redNotificationPage == null ) {
            return null;
        }
        MsGetRedNoListByInvoiceResponseResult msGetRedNoListByInvoiceResponseResult = new MsGetRedNoListByInvoiceResponseResult();
        // Each view goes through mainVOToByInvoiceDto via the list helper. A page whose view list
        // is null gives a response with a null list, not an empty one.
        msGetRedNoListByInvoiceResponseResult.setList(redNotificationMainVOListToMsSysRedNoByInvoiceDtoList(redNotificationPage.getRedNotificationMainVOS()));
        msGetRedNoListByInvoiceResponseResult.setTotal( redNotificationPage.getTotal() );
        msGetRedNoListByInvoiceResponseResult.setTotalAmountWithoutTax(redNotificationPage.getTotalAmountWithoutTax());
        msGetRedNoListByInvoiceResponseResult.setTotalAmountWithTax(redNotificationPage.getTotalAmountWithTax());
        return msGetRedNoListByInvoiceResponseResult;
    }

    /**
     * Maps views to DTOs in order. A null list gives null, an empty list gives an empty list, and
     * a null view gives a null entry. Because it is protected, a subclass can override it to
     * change how the paged response builds its rows.
     */
    protected List<MsSysRedNoByInvoiceDto> redNotificationMainVOListToMsSysRedNoByInvoiceDtoList(List<RedNotificationMainVO> list) {
        if ( list == null ) {
            return null;
        }

        List<MsSysRedNoByInvoiceDto> list1 = new ArrayList<MsSysRedNoByInvoiceDto>( list.size() );
        for ( RedNotificationMainVO redNotificationMainVO : list ) {
            list1.add( mainVOToByInvoiceDto( redNotificationMainVO ) );
        }

        return list1;
    }

    /**
     * Builds an application request from a submit-all request, using its pre-invoice ids as the
     * request ids. It returns null only when all three arguments are null. Unlike the other
     * request builders, it sets a terminal name and never sets a user role.
     */
    @Override
    public RedNotificationApplicationRequest submitRedNoAllRequestToApplyRequest(MsSubmitRedNoAllRequest msSubmitRedNoAllRequest, Long tenantOpId, Boolean skipVerification) {
        if ( msSubmitRedNoAllRequest == null && tenantOpId == null && skipVerification == null) {
            return null;
        }
        RedNotificationApplicationRequest redNotificationApplicationRequest = new RedNotificationApplicationRequest();
        if ( msSubmitRedNoAllRequest != null ) {
            // The pre-invoice ids are copied into a new ArrayList only when present, so the
            // request never shares the incoming list, and a null list leaves the ids unset.
            List<Long> list = msSubmitRedNoAllRequest.getPreInvoiceIds();
            if ( list != null ) {
                redNotificationApplicationRequest.setIds( new ArrayList<Long>( list ) );
            }
            redNotificationApplicationRequest.setTerminalUn( msSubmitRedNoAllRequest.getTerminalUn() );
            redNotificationApplicationRequest.setDeviceUn( msSubmitRedNoAllRequest.getDeviceUn() );
            // The apply type is stored as text, and only when present. For example, an apply type
            // of 1 becomes "1".
            if ( msSubmitRedNoAllRequest.getApplyType() != null ) {
                redNotificationApplicationRequest.setApplyType( String.valueOf( msSubmitRedNoAllRequest.getApplyType() ) );
            }
            redNotificationApplicationRequest.setTerminalName( msSubmitRedNoAllRequest.getTerminalName() );
            // The terminal type is converted to text with String.valueOf and then parsed with
            // Integer.parseInt. An input of 3 becomes "3" and then 3, while a value whose text is
            // not a decimal int would make parseInt throw.
            if ( msSubmitRedNoAllRequest.getTerminalType() != null ) {
                redNotificationApplicationRequest.setTerminalType( Integer.parseInt( (msSubmitRedNoAllRequest.getTerminalType() != null ? String.valueOf(msSubmitRedNoAllRequest.getTerminalType()) : null) ) );
            }
            redNotificationApplicationRequest.setSpecialInvoiceApplyReason( msSubmitRedNoAllRequest.getSpecialInvoiceApplyReason() );
        }
        // The tenant operator id becomes the operation user id, the same field the other builders
        // fill from their user argument.
        if ( tenantOpId != null ) {
            redNotificationApplicationRequest.setOperationUserId( tenantOpId );
        }
        if ( skipVerification != null ) {
            redNotificationApplicationRequest.setSkipVerification( skipVerification );
        }
        return redNotificationApplicationRequest;
    }

    /**
     * Copies a search condition into a PDF export request and stores isExport as the generate
     * model. It returns null only when both arguments are null, so a null condition with an
     * isExport value gives a request that carries only the generate model.
     */
    @Override
    public RedNotificationExportPdfRequest conditionToPdfRequest(RedNotificationCondition redNotificationCondition, Integer isExport) {
        if ( redNotificationCondition == null && isExport == null) {
            return null;
        }
        RedNotificationExportPdfRequest redNotificationExportPdfRequest = new RedNotificationExportPdfRequest();
        if ( redNotificationCondition != null ) {
            redNotificationExportPdfRequest.setUserRole( redNotificationCondition.getUserRole() );
            redNotificationExportPdfRequest.setSellerTaxNo( redNotificationCondition.getSellerTaxNo() );
            redNotificationExportPdfRequest.setPurchaserTaxNo( redNotificationCondition.getPurchaserTaxNo() );
            redNotificationExportPdfRequest.setSellerNo( redNotificationCondition.getSellerNo() );
            redNotificationExportPdfRequest.setPurchaserNo( redNotificationCondition.getPurchaserNo() );
            redNotificationExportPdfRequest.setInvoiceNo( redNotificationCondition.getInvoiceNo() );
            redNotificationExportPdfRequest.setInvoiceCode( redNotificationCondition.getInvoiceCode() );
            redNotificationExportPdfRequest.setApplyTaxNo( redNotificationCondition.getApplyTaxNo() );
            redNotificationExportPdfRequest.setBillNo( redNotificationCondition.getBillNo() );
            redNotificationExportPdfRequest.setSalesbillType( redNotificationCondition.getSalesbillType() );
            redNotificationExportPdfRequest.setBusinessBillType( redNotificationCondition.getBusinessBillType() );
            redNotificationExportPdfRequest.setCreateStartTime( redNotificationCondition.getCreateStartTime() );
            redNotificationExportPdfRequest.setCreateEndTime( redNotificationCondition.getCreateEndTime() );
            redNotificationExportPdfRequest.setApplyingStatus( redNotificationCondition.getApplyingStatus() );
            // Every list in the condition is copied into a new ArrayList only when it is non-null.
            // The export request and the condition never share a list, and a null list leaves the
            // export field unset rather than empty.
            List<Integer> list = redNotificationCondition.getApplyStatus();
            if ( list != null ) {
                redNotificationExportPdfRequest.setApplyStatus( new ArrayList<Integer>( list ) );
            }
            redNotificationExportPdfRequest.setApplyStartDate( redNotificationCondition.getApplyStartDate() );
            redNotificationExportPdfRequest.setApplyEndDate( redNotificationCondition.getApplyEndDate() );
            redNotificationExportPdfRequest.setRequestBillNo( redNotificationCondition.getRequestBillNo() );
            redNotificationExportPdfRequest.setDeliveryStatus( redNotificationCondition.getDeliveryStatus() );
            List<Long> list1 = redNotificationCondition.getIds();
            if ( list1 != null ) {
                redNotificationExportPdfRequest.setIds( new ArrayList<Long>( list1 ) );
            }
            List<Long> list2 = redNotificationCondition.getInvoiceIds();
            if ( list2 != null ) {
                redNotificationExportPdfRequest.setInvoiceIds( new ArrayList<Long>( list2 ) );
            }
            List<Long> list3 = redNotificationCondition.getOrgIds();
            if ( list3 != null ) {
                redNotificationExportPdfRequest.setOrgIds( new ArrayList<Long>( list3 ) );
            }
            // Paging, selection, ordering, delete and detail flags are copied exactly as the
            // condition holds them. The export request does not reset any of them.
            redNotificationExportPdfRequest.setPage( redNotificationCondition.getPage() );
            redNotificationExportPdfRequest.setSize( redNotificationCondition.getSize() );
            redNotificationExportPdfRequest.setSelectingAll( redNotificationCondition.getSelectingAll() );
            redNotificationExportPdfRequest.setOrderByClause( redNotificationCondition.getOrderByClause() );
            redNotificationExportPdfRequest.setIsDelete( redNotificationCondition.getIsDelete() );
            redNotificationExportPdfRequest.setIsContainDetails( redNotificationCondition.getIsContainDetails() );
            redNotificationExportPdfRequest.setSellerName( redNotificationCondition.getSellerName() );
            redNotificationExportPdfRequest.setPurchaserName( redNotificationCondition.getPurchaserName() );
            List<Integer> list4 = redNotificationCondition.getApplyTypeList();
            if ( list4 != null ) {
                redNotificationExportPdfRequest.setApplyTypeList( new ArrayList<Integer>( list4 ) );
            }
        }
        // isExport is the only source of the generate model in this method, and a null value
        // leaves that field unset.
        if ( isExport != null ) {
            redNotificationExportPdfRequest.setGenerateModel( isExport );
        }
        return redNotificationExportPdfRequest;
    }

    /**
     * Copies the same condition fields into an Excel export request as conditionToPdfRequest does,
     * with the same new-list copies. It takes no generate model and returns null whenever the
     * condition is null.
     */
    @Override
    public RedNotificationExportExcelRequest conditionToExcelRequest(RedNotificationCondition redNotificationCondition) {
        if ( redNotificationCondition == null ) {
            return null;
        }
        RedNotificationExportExcelRequest redNotificationExportExcelRequest = new RedNotificationExportExcelRequest();
        redNotificationExportExcelRequest.setUserRole( redNotificationCondition.getUserRole() );
        redNotificationExportExcelRequest.setSellerTaxNo( redNotificationCondition.getSellerTaxNo() );
        redNotificationExportExcelRequest.setPurchaserTaxNo( redNotificationCondition.getPurchaserTaxNo() );
        redNotificationExportExcelRequest.setSellerNo( redNotificationCondition.getSellerNo() );
        redNotificationExportExcelRequest.setPurchaserNo( redNotificationCondition.getPurchaserNo() );
        redNotificationExportExcelRequest.setInvoiceNo( redNotificationCondition.getInvoiceNo() );
        redNotificationExportExcelRequest.setInvoiceCode( redNotificationCondition.getInvoiceCode() );
        redNotificationExportExcelRequest.setApplyTaxNo( redNotificationCondition.getApplyTaxNo() );
        redNotificationExportExcelRequest.setBillNo( redNotificationCondition.getBillNo() );
        redNotificationExportExcelRequest.setSalesbillType( redNotificationCondition.getSalesbillType() );
        redNotificationExportExcelRequest.setBusinessBillType( redNotificationCondition.getBusinessBillType() );
        redNotificationExportExcelRequest.setCreateStartTime( redNotificationCondition.getCreateStartTime() );
        redNotificationExportExcelRequest.setCreateEndTime( redNotificationCondition.getCreateEndTime() );
        redNotificationExportExcelRequest.setApplyingStatus( redNotificationCondition.getApplyingStatus() );
        // As in the PDF mapping, each list is copied only when present, so later edits to the
        // condition's lists do not change an export request that has already been built.
        List<Integer> list = redNotificationCondition.getApplyStatus();
        if ( list != null ) {
            redNotificationExportExcelRequest.setApplyStatus( new ArrayList<Integer>( list ) );
        }
        redNotificationExportExcelRequest.setApplyStartDate( redNotificationCondition.getApplyStartDate() );
        redNotificationExportExcelRequest.setApplyEndDate( redNotificationCondition.getApplyEndDate() );
        redNotificationExportExcelRequest.setRequestBillNo( redNotificationCondition.getRequestBillNo() );
        redNotificationExportExcelRequest.setDeliveryStatus( redNotificationCondition.getDeliveryStatus() );
        List<Long> list1 = redNotificationCondition.getIds();
        if ( list1 != null ) {
            redNotificationExportExcelRequest.setIds( new ArrayList<Long>( list1 ) );
        }
        List<Long> list2 = redNotificationCondition.getInvoiceIds();
        if ( list2 != null ) {
            redNotificationExportExcelRequest.setInvoiceIds( new ArrayList<Long>( list2 ) );
        }
        List<Long> list3 = redNotificationCondition.getOrgIds();
        if ( list3 != null ) {
            redNotificationExportExcelRequest.setOrgIds( new ArrayList<Long>( list3 ) );
        }
        redNotificationExportExcelRequest.setPage( redNotificationCondition.getPage() );
        redNotificationExportExcelRequest.setSize( redNotificationCondition.getSize() );
        redNotificationExportExcelRequest.setSelectingAll( redNotificationCondition.getSelectingAll() );
        redNotificationExportExcelRequest.setOrderByClause( redNotificationCondition.getOrderByClause() );
        redNotificationExportExcelRequest.setIsDelete( redNotificationCondition.getIsDelete() );
        redNotificationExportExcelRequest.setIsContainDetails( redNotificationCondition.getIsContainDetails() );
        redNotificationExportExcelRequest.setSellerName( redNotificationCondition.getSellerName() );
        redNotificationExportExcelRequest.setPurchaserName( redNotificationCondition.getPurchaserName() );
        List<Integer> list4 = redNotificationCondition.getApplyTypeList();
        if ( list4 != null ) {
            redNotificationExportExcelRequest.setApplyTypeList( new ArrayList<Integer>( list4 ) );
        }
        return redNotificationExportExcelRequest;
    }

    /**
     * Maps one pre-invoice line item to a notification detail, or returns null for a null item.
     * Quantity, prices and amounts are assigned directly, without the factory conversion used for
     * invoice items.
     */
    protected RestRedNotificationDetail invSellerPreInvoiceItemEntityToRestRedNotificationDetail(InvSellerPreInvoiceItemEntity invSellerPreInvoiceItemEntity) {
        if ( invSellerPreInvoiceItemEntity == null ) {
            return null;
        }
        RestRedNotificationDetail restRedNotificationDetail = new RestRedNotificationDetail();
        restRedNotificationDetail.setPriceMethod( invSellerPreInvoiceItemEntity.getPriceMethod() );
        restRedNotificationDetail.setCargoName( invSellerPreInvoiceItemEntity.getCargoName() );
        restRedNotificationDetail.setGoodsTaxNo( invSellerPreInvoiceItemEntity.getGoodsTaxNo() );
        restRedNotificationDetail.setTaxPre( invSellerPreInvoiceItemEntity.getTaxPre() );
        // The tax rate is the only value converted here: a new BigDecimal is built from it when
        // present, and a null rate stays null. If the rate is held as text, a malformed value
        // makes the BigDecimal constructor throw NumberFormatException.
        restRedNotificationDetail.setTaxRate( (invSellerPreInvoiceItemEntity.getTaxRate() != null ? new java.math.BigDecimal(invSellerPreInvoiceItemEntity.getTaxRate()) : null) );
        restRedNotificationDetail.setGoodsNoVer( invSellerPreInvoiceItemEntity.getGoodsNoVer() );
        restRedNotificationDetail.setCargoCode( invSellerPreInvoiceItemEntity.getCargoCode() );
        restRedNotificationDetail.setItemSpec( invSellerPreInvoiceItemEntity.getItemSpec() );
        restRedNotificationDetail.setTaxPreCon( invSellerPreInvoiceItemEntity.getTaxPreCon() );
        restRedNotificationDetail.setZeroTax( invSellerPreInvoiceItemEntity.getZeroTax() );
        restRedNotificationDetail.setQuantityUnit( invSellerPreInvoiceItemEntity.getQuantityUnit() );
        restRedNotificationDetail.setQuantity( invSellerPreInvoiceItemEntity.getQuantity() );
        restRedNotificationDetail.setUnitPrice( invSellerPreInvoiceItemEntity.getUnitPrice() );
        restRedNotificationDetail.setAmountWithoutTax( invSellerPreInvoiceItemEntity.getAmountWithoutTax() );
        restRedNotificationDetail.setTaxAmount( invSellerPreInvoiceItemEntity.getTaxAmount() );
        restRedNotificationDetail.setAmountWithTax( invSellerPreInvoiceItemEntity.getAmountWithTax() );
        restRedNotificationDetail.setDeduction( invSellerPreInvoiceItemEntity.getDeduction() );
        // Only Ext1 to Ext20 are copied for pre-invoice items, the same range as for invoice
        // items.
        restRedNotificationDetail.setExt1( invSellerPreInvoiceItemEntity.getExt1() );
        restRedNotificationDetail.setExt2( invSellerPreInvoiceItemEntity.getExt2() );
        restRedNotificationDetail.setExt3( invSellerPreInvoiceItemEntity.getExt3() );
        restRedNotificationDetail.setExt4( invSellerPreInvoiceItemEntity.getExt4() );
        restRedNotificationDetail.setExt5( invSellerPreInvoiceItemEntity.getExt5() );
        restRedNotificationDetail.setExt6( invSellerPreInvoiceItemEntity.getExt6() );
        restRedNotificationDetail.setExt7( invSellerPreInvoiceItemEntity.getExt7() );
        restRedNotificationDetail.setExt8( invSellerPreInvoiceItemEntity.getExt8() );
        restRedNotificationDetail.setExt9( invSellerPreInvoiceItemEntity.getExt9() );
        restRedNotificationDetail.setExt10( invSellerPreInvoiceItemEntity.getExt10() );
        restRedNotificationDetail.setExt11( invSellerPreInvoiceItemEntity.getExt11() );
        restRedNotificationDetail.setExt12( invSellerPreInvoiceItemEntity.getExt12() );
        restRedNotificationDetail.setExt13( invSellerPreInvoiceItemEntity.getExt13() );
        restRedNotificationDetail.setExt14( invSellerPreInvoiceItemEntity.getExt14() );
        restRedNotificationDetail.setExt15( invSellerPreInvoiceItemEntity.getExt15() );
        restRedNotificationDetail.setExt16( invSellerPreInvoiceItemEntity.getExt16() );
        restRedNotificationDetail.setExt17( invSellerPreInvoiceItemEntity.getExt17() );
        restRedNotificationDetail.setExt18( invSellerPreInvoiceItemEntity.getExt18() );
        restRedNotificationDetail.setExt19( invSellerPreInvoiceItemEntity.getExt19() );
        restRedNotificationDetail.setExt20( invSellerPreInvoiceItemEntity.getExt20() );
        // Defaults are applied once all the copies are done, just as in the other two detail
        // mappers.
        setDefaultValue(restRedNotificationDetail);
        return restRedNotificationDetail;
    }

    /**
     * Maps one imported line item to a notification detail, or returns null for a null item. It is
     * the only detail mapper that sets the index number, tax convert code, detail spec and unit
     * price with tax. It also copies all twenty-five extension fields, and it converts none of the
     * values.
     */
    protected RestRedNotificationDetail invSellerRedNotificationInterfaceItemInfoToRestRedNotificationDetail(InvSellerRedNotificationInterfaceItemInfo invSellerRedNotificationInterfaceItemInfo) {
        if ( invSellerRedNotificationInterfaceItemInfo == null ) {
            return null;
        }
        RestRedNotificationDetail restRedNotificationDetail = new RestRedNotificationDetail();
        // The index number is copied from the import record, so detail lines keep the position
        // their source assigned them.
        restRedNotificationDetail.setIndexNo( invSellerRedNotificationInterfaceItemInfo.getIndexNo() );
        restRedNotificationDetail.setPriceMethod( invSellerRedNotificationInterfaceItemInfo.getPriceMethod() );
        restRedNotificationDetail.setCargoName( invSellerRedNotificationInterfaceItemInfo.getCargoName() );
        restRedNotificationDetail.setTaxConvertCode( invSellerRedNotificationInterfaceItemInfo.getTaxConvertCode() );
        restRedNotificationDetail.setGoodsTaxNo( invSellerRedNotificationInterfaceItemInfo.getGoodsTaxNo() );
        restRedNotificationDetail.setTaxPre( invSellerRedNotificationInterfaceItemInfo.getTaxPre() );
        restRedNotificationDetail.setTaxRate( invSellerRedNotificationInterfaceItemInfo.getTaxRate() );
        restRedNotificationDetail.setGoodsNoVer( invSellerRedNotificationInterfaceItemInfo.getGoodsNoVer() );
        restRedNotificationDetail.setCargoCode( invSellerRedNotificationInterfaceItemInfo.getCargoCode() );
        restRedNotificationDetail.setItemSpec( invSellerRedNotificationInterfaceItemInfo.getItemSpec() );
        restRedNotificationDetail.setTaxPreCon( invSellerRedNotificationInterfaceItemInfo.getTaxPreCon() );
        restRedNotificationDetail.setZeroTax( invSellerRedNotificationInterfaceItemInfo.getZeroTax() );
        restRedNotificationDetail.setDetailSpec( invSellerRedNotificationInterfaceItemInfo.getDetailSpec() );
        restRedNotificationDetail.setQuantityUnit( invSellerRedNotificationInterfaceItemInfo.getQuantityUnit() );
        restRedNotificationDetail.setQuantity( invSellerRedNotificationInterfaceItemInfo.getQuantity() );
        restRedNotificationDetail.setUnitPrice( invSellerRedNotificationInterfaceItemInfo.getUnitPrice() );
        restRedNotificationDetail.setAmountWithoutTax( invSellerRedNotificationInterfaceItemInfo.getAmountWithoutTax() );
        restRedNotificationDetail.setUnitPriceWithTax( invSellerRedNotificationInterfaceItemInfo.getUnitPriceWithTax() );
        restRedNotificationDetail.setTaxAmount( invSellerRedNotificationInterfaceItemInfo.getTaxAmount() );
        restRedNotificationDetail.setAmountWithTax( invSellerRedNotificationInterfaceItemInfo.getAmountWithTax() );
        restRedNotificationDetail.setDeduction( invSellerRedNotificationInterfaceItemInfo.getDeduction() );
        restRedNotificationDetail.setExt1( invSellerRedNotificationInterfaceItemInfo.getExt1() );
        restRedNotificationDetail.setExt2( invSellerRedNotificationInterfaceItemInfo.getExt2() );
        restRedNotificationDetail.setExt3( invSellerRedNotificationInterfaceItemInfo.getExt3() );
        restRedNotificationDetail.setExt4( invSellerRedNotificationInterfaceItemInfo.getExt4() );
        restRedNotificationDetail.setExt5( invSellerRedNotificationInterfaceItemInfo.getExt5() );
        restRedNotificationDetail.setExt6( invSellerRedNotificationInterfaceItemInfo.getExt6() );
        restRedNotificationDetail.setExt7( invSellerRedNotificationInterfaceItemInfo.getExt7() );
        restRedNotificationDetail.setExt8( invSellerRedNotificationInterfaceItemInfo.getExt8() );
        restRedNotificationDetail.setExt9( invSellerRedNotificationInterfaceItemInfo.getExt9() );
        restRedNotificationDetail.setExt10( invSellerRedNotificationInterfaceItemInfo.getExt10() );
        restRedNotificationDetail.setExt11( invSellerRedNotificationInterfaceItemInfo.getExt11() );
        restRedNotificationDetail.setExt12( invSellerRedNotificationInterfaceItemInfo.getExt12() );
        restRedNotificationDetail.setExt13( invSellerRedNotificationInterfaceItemInfo.getExt13() );
        restRedNotificationDetail.setExt14( invSellerRedNotificationInterfaceItemInfo.getExt14() );
        restRedNotificationDetail.setExt15( invSellerRedNotificationInterfaceItemInfo.getExt15() );
        restRedNotificationDetail.setExt16( invSellerRedNotificationInterfaceItemInfo.getExt16() );
        restRedNotificationDetail.setExt17( invSellerRedNotificationInterfaceItemInfo.getExt17() );
        restRedNotificationDetail.setExt18( invSellerRedNotificationInterfaceItemInfo.getExt18() );
        restRedNotificationDetail.setExt19( invSellerRedNotificationInterfaceItemInfo.getExt19() );
        restRedNotificationDetail.setExt20( invSellerRedNotificationInterfaceItemInfo.getExt20() );
        restRedNotificationDetail.setExt21( invSellerRedNotificationInterfaceItemInfo.getExt21() );
        restRedNotificationDetail.setExt22( invSellerRedNotificationInterfaceItemInfo.getExt22() );
        restRedNotificationDetail.setExt23( invSellerRedNotificationInterfaceItemInfo.getExt23() );
        restRedNotificationDetail.setExt24( invSellerRedNotificationInterfaceItemInfo.getExt24() );
        restRedNotificationDetail.setExt25( invSellerRedNotificationInterfaceItemInfo.getExt25() );
        // setDefaultValue runs last here too, so any default it applies sees the imported values,
        // including the extra fields that only this mapper sets.
        setDefaultValue(restRedNotificationDetail);
        return restRedNotificationDetail;
    }

    /**
     * Builds an application request from a single red-letter apply request plus ids, user and
     * verification switch. It returns null only when all four arguments are null.
     */
    @Override
    public RedNotificationApplicationRequest convert(ApplyRedLetterRequest applyRedLetterRequest, List<Long> applyIds, Long userId
            , Boolean skipVerification) {
        if (applyRedLetterRequest == null && applyIds == null && userId == null && skipVerification == null){
            return null;
        }
        RedNotificationApplicationRequest redNotificationApplicationRequest = new RedNotificationApplicationRequest();
        if (applyRedLetterRequest != null){
            // The user role arrives as text and is parsed only when present. For example, "1"
            // becomes 1, and text that is not a decimal integer throws NumberFormatException, so
            // no request is returned.
            if (applyRedLetterRequest.getUserRole() != null){
                redNotificationApplicationRequest.setUserRole(Integer.parseInt(applyRedLetterRequest.getUserRole()));
            }
            redNotificationApplicationRequest.setTerminalUn(applyRedLetterRequest.getTerminalUn());
            redNotificationApplicationRequest.setDeviceUn(applyRedLetterRequest.getDeviceUn());
            // The apply type is turned into text only when present, which keeps a missing type
            // null instead of the text "null".
            if (applyRedLetterRequest.getApplyType() != null){
                redNotificationApplicationRequest.setApplyType(String.valueOf(applyRedLetterRequest.getApplyType()));
            }
            redNotificationApplicationRequest.setTerminalType(applyRedLetterRequest.getTerminalType());
            redNotificationApplicationRequest.setSpecialInvoiceApplyReason(applyRedLetterRequest.getSpecialInvoiceApplyReason());
        }
        // The apply ids are copied into a new ArrayList, so the caller's list and the request's
        // list stay independent.
        if (applyIds != null && applyIds != null){
            redNotificationApplicationRequest.setIds(new ArrayList<>(applyIds));
        }
        if (userId != null){
            redNotificationApplicationRequest.setOperationUserId(userId);
        }
        if (skipVerification != null){
            redNotificationApplicationRequest.setSkipVerification(skipVerification);
        }
        return redNotificationApplicationRequest;
    }

    /**
     * Performs the same steps as the single-request overload, field for field, but reads from a
     * batch request. The two bodies are separate, so a change made to one overload is not picked
     * up by the other.
     */
    @Override
    public RedNotificationApplicationRequest convert(BatchApplyRedLetterRequest applyRedLetterRequest, List<Long> applyIds,
                                                     Long userId, Boolean skipVerification) {
        if (applyRedLetterRequest == null && applyIds == null && userId == null && skipVerification == null){
            return null;
        }
        RedNotificationApplicationRequest redNotificationApplicationRequest = new RedNotificationApplicationRequest();
        if (applyRedLetterRequest != null){
            // As in the single-request overload, the textual user role is parsed only when
            // present, and text that is not numeric aborts the conversion with
            // NumberFormatException.
            if (applyRedLetterRequest.getUserRole() != null){
                redNotificationApplicationRequest.setUserRole(Integer.parseInt(applyRedLetterRequest.getUserRole()));
            }
            redNotificationApplicationRequest.setTerminalUn(applyRedLetterRequest.getTerminalUn());
            redNotificationApplicationRequest.setDeviceUn(applyRedLetterRequest.getDeviceUn());
            if (applyRedLetterRequest.getApplyType() != null){
                redNotificationApplicationRequest.setApplyType(String.valueOf(applyRedLetterRequest.getApplyType()));
            }
            redNotificationApplicationRequest.setTerminalType(applyRedLetterRequest.getTerminalType());
            redNotificationApplicationRequest.setSpecialInvoiceApplyReason(applyRedLetterRequest.getSpecialInvoiceApplyReason());
        }
        // The ids are copied into a new list, so later changes to the caller's collection do not
        // alter the request.
        if (applyIds != null && applyIds != null){
            redNotificationApplicationRequest.setIds(new ArrayList<>(applyIds));
        }
        if (userId != null){
            redNotificationApplicationRequest.setOperationUserId(userId);
        }
        if (skipVerification != null){
            redNotificationApplicationRequest.setSkipVerification(skipVerification);
        }
        return redNotificationApplicationRequest;
    }
}
