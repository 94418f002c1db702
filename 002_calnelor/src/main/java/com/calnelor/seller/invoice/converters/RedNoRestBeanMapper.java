/*
 * Converts seller invoices, pre-invoices and imported interface records into REST red notification
 * main and detail beans, and converts red notification VOs, pages and query requests into log
 * DTOs, bill relations, list DTOs, query conditions and export requests. MapStruct generates the
 * Spring bean from the annotated signatures. The @AfterMapping default methods run after any
 * generated method whose target type matches, so every produced RestRedNotificationMain gets
 * negative amounts and an apply type, and every detail gets a price method. The date formatter is
 * shared by all calls, so access to it is synchronized.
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
import com.calnelor.seller.invoice.client.model.PriceMethod;
import com.calnelor.seller.invoice.client.model.RedNotificationDetailVO;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RestRedNotificationDetail;
import com.calnelor.seller.invoice.client.model.RestRedNotificationMain;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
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

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.AfterMapping;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.MappingTarget;
import org.mapstruct.Mappings;
import org.mapstruct.Named;

@Mapper(componentModel = "spring"
    , uses = RedNotificationMapperFactory.class
    , imports = {DateUtil.class, RedNoApplyType.class, RedNoApplyIdentity.class, InvoiceColor.class, RedNoOrigin.class, Integer.class, CooperationFlag.class}
)
public interface RedNoRestBeanMapper {

    // Interface fields are implicitly static and final, so this single SimpleDateFormat is shared
    // by every caller. SimpleDateFormat is not thread-safe, which is why paperDrawDateFormat locks
    // on it. It yields eight digits with no separators.
    DateFormat paperDrewDateFormat = new SimpleDateFormat("yyyyMMdd");

    // Fixes the cooperation flag to NOT_COOPERATION, the origin to INVOICE and the colour to the
    // HC value parsed as an integer. userId, applyType and remark are matched by name to target
    // properties. A non-null applyType passed here is kept by otherProcessing.
    @Mappings({
        @Mapping(source = "invoiceInfo.invoiceType", target = "originInvoiceType"),
        @Mapping(source = "invoiceInfo.paperDrawDate", target = "paperDrawDate", qualifiedByName = "paperDrawDateFormat"),
        @Mapping(target = "cooperateFlag", expression = "java(CooperationFlag.NOT_COOPERATION.getValue())"),
        @Mapping(target = "invoiceOrigin", expression = "java(RedNoOrigin.INVOICE.getValue())"),
        @Mapping(source = "invoiceInfo.id", target = "invoiceId"),
        @Mapping(source = "invoiceInfo.billType", target = "salesbillType"),
        @Mapping(target = "invoiceColor", expression = "java(Integer.parseInt(InvoiceColor.HC.value()))"),
        @Mapping(source = "invoiceInfo.salesbillNo", target = "billNo")
    })
    RestRedNotificationMain invoiceToRestMain(SellerInvoiceInfo invoiceInfo, Long userId, Integer applyType, String remark);

    // Copies same-named properties; setDefaultValue then fills a blank priceMethod.
    RestRedNotificationDetail invoiceToRestDetail(InvoiceItem invoiceItem);

    // The redNoIds list becomes ids, and userId and seller are matched by name.
    @Mapping(source = "redNoIds", target = "ids")
    RedNotificationApplicationRequest buildRedNoApplicationRequest(ApplyRedNotificationRequest request, List<Long> redNoIds, Long userId, Boolean seller);

    // Renames fields for the log DTO: applyTaxNo becomes redNotificationNo, cooperateFlag becomes
    // invoiceDepartment and invoiceOrigin becomes invoiceType.
    @Mappings({
        @Mapping(source = "applyTaxNo", target = "redNotificationNo"),
        @Mapping(source = "cooperateFlag", target = "invoiceDepartment"),
        @Mapping(source = "invoiceOrigin", target = "invoiceType")
    })
    InvSellerRedNotificationLogDto mainVOToLogDTO(RedNotificationMainVO mainVO);
    InvSellerRedNotificationBillEntity mainVOToRelation(RedNotificationMainVO mainVO);

    // Chooses the bill's sysOrgId. For AP bills it uses purchaserOrgId and for all other bill
    // types it uses sellerOrgId, falling back to the VO's own sysOrgId when that id is null or not
    // positive. Example: an AP VO with purchaserOrgId 0 and sysOrgId 7 gives 7. A null
    // businessBillType takes the seller branch, because equals(null) is false.
    @AfterMapping
    default void afterMainVOToRelation(@MappingTarget InvSellerRedNotificationBillEntity billEntity, RedNotificationMainVO mainVO){
        if (BusinessBillType.AP.value().equals(mainVO.getBusinessBillType())){
            if (mainVO.getPurchaserOrgId()==null || mainVO.getPurchaserOrgId()<=0){
                billEntity.setSysOrgId(mainVO.getSysOrgId());
            }else {
                billEntity.setSysOrgId(mainVO.getPurchaserOrgId());
            }
        }else {
            if (mainVO.getSellerOrgId()==null || mainVO.getSellerOrgId()<=0){
                billEntity.setSysOrgId(mainVO.getSysOrgId());
            }else {
                billEntity.setSysOrgId(mainVO.getSellerOrgId());
            }
        }
    }


    // Builds a red notification from a pre-invoice with origin PRE_INVOICE and colour RED. The
    // pre-invoice's original code, number and draw date fill invoiceCode, invoiceNo and
    // paperDrawDate. A null createUserId becomes 0 and a null originInvoiceType becomes an empty
    // string. batchNo is matched by name.
    @Mappings({
        @Mapping(target = "invoiceOrigin", expression = "java(RedNoOrigin.PRE_INVOICE.getValue())"),
        @Mapping(target = "invoiceColor", expression = "java(Integer.parseInt(InvoiceColor.RED.value()))"),
        @Mapping(source = "preInvoice.id", target = "invoiceId"),
        @Mapping(source = "preInvoice.createUserId", target = "createUser", defaultValue = "0L"),
        @Mapping(source = "preInvoice.salesbillNo", target = "billNo"),
        @Mapping(source = "businessBillType", target = "businessBillType"),
        @Mapping(source = "preInvoice.originInvoiceType", target = "originInvoiceType", defaultValue = ""),
        @Mapping(source = "preInvoice.originInvoiceCode", target = "invoiceCode"),
        @Mapping(source = "preInvoice.originInvoiceNo", target = "invoiceNo"),
        @Mapping(source = "preInvoice.originPaperDrawDate", target = "paperDrawDate")
    })
    RestRedNotificationMain preInvoiceToRestMain(InvSellerPreInvoiceEntity preInvoice, String businessBillType, String batchNo);

    // Maps each element separately, so setDefaultValue runs once per detail.
    List<RestRedNotificationDetail> preInvoiceToRestDetails(List<InvSellerPreInvoiceItemEntity> preInvoiceItems);

    // Same shape as the pre-invoice mapping, but the origin is IMPORT.
    @Mappings({
        @Mapping(target = "invoiceOrigin", expression = "java(RedNoOrigin.IMPORT.getValue())"),
        @Mapping(target = "invoiceColor", expression = "java(Integer.parseInt(InvoiceColor.RED.value()))"),
        @Mapping(source = "originInvoiceType", target = "originInvoiceType", defaultValue = "")
    })
    RestRedNotificationMain interfaceInfoToRestMain(InvSellerRedNotificationInterfaceInfo interfaceInfo);

    @AfterMapping
    default void afterInterfaceInfoToRestMain(@MappingTarget RestRedNotificationMain redNotificationMain, InvSellerRedNotificationInterfaceInfo interfaceInfo) {
        // A non-blank special invoice reason takes precedence over the petroleum reason.
        if (StringUtils.isNotBlank(interfaceInfo.getSpecialInvoiceReason())){
            redNotificationMain.setPetroleumReason(interfaceInfo.getSpecialInvoiceReason());
        }else {
            redNotificationMain.setPetroleumReason(interfaceInfo.getPetroleumReason());
        }
    }

    List<RestRedNotificationDetail> interfaceItemInfoToRestDetails(List<InvSellerRedNotificationInterfaceItemInfo> interfaceItemInfos);


    // applyStatus is skipped because the request holds a comma-separated string and the condition
    // holds a list. updateRedNotificationCondition parses it afterwards.
    @Mappings({
            @Mapping(source = "applyStatus", target = "applyStatus", ignore = true),
            @Mapping(source = "pageNo", target = "page"),
            @Mapping(source = "pageSize", target = "size")
    })
    RedNotificationCondition convertRequestToCondition(MsGetRedNoListByInvoiceRequest request);


    // applyIdentity is SELLER only when applyType equals SELLER_APPLY. Any other value, including
    // null, yields PURCHASER.
    @Mappings({
        @Mapping(target = "specialInvoiceApplyReason", source = "petroleumReason"),
        @Mapping(target = "applyDate", expression = "java(DateUtil.reformatDate(mainVO.getApplyDate()))"),
        @Mapping(target = "applyIdentity", expression = "java(RedNoApplyType.SELLER_APPLY.getValue().equals(mainVO.getApplyType()) ? RedNoApplyIdentity.SELLER.getValue() : RedNoApplyIdentity.PURCHASER.getValue())")
    })
    MsSysRedNoByInvoiceDto mainVOToByInvoiceDto(RedNotificationMainVO mainVO);

    MsSysRedNoDetailDto detailVOToByInvoiceDto(RedNotificationDetailVO detailVO);
    // The page's redNotificationMainVOS list becomes list, and each element goes through the
    // VO-to-DTO method with matching types.
    @Mapping(source = "redNotificationMainVOS", target = "list")
    MsGetRedNoListByInvoiceResponseResult pageToByInvoiceResponseResult(RedNotificationPage page);

    // The pre-invoice ids become the application's ids.
    @Mapping(source = "request.preInvoiceIds", target = "ids")
    RedNotificationApplicationRequest submitRedNoAllRequestToApplyRequest(MsSubmitRedNoAllRequest request, Long userId, Boolean seller);

    // exportType is matched by name onto the PDF request.
    RedNotificationExportPdfRequest conditionToPdfRequest(RedNotificationCondition condition, Integer exportType);

    RedNotificationExportExcelRequest conditionToExcelRequest(RedNotificationCondition condition);

    // Runs for every mapping that produces a RestRedNotificationMain, whatever the source.
    @AfterMapping
    default void otherProcessing(@MappingTarget @NonNull RestRedNotificationMain mainInfo) {
        BigDecimal amountWithTax = mainInfo.getAmountWithTax();
        // abs().negate() makes each amount non-positive whatever its input sign: 100.00 and
        // -100.00 both become -100.00, and zero stays zero. Null amounts stay null.
        if (Objects.nonNull(amountWithTax)) {
            mainInfo.setAmountWithTax(amountWithTax.abs().negate());
        }
        BigDecimal amountWithoutTax = mainInfo.getAmountWithoutTax();
        if (Objects.nonNull(amountWithoutTax)) {
            mainInfo.setAmountWithoutTax(amountWithoutTax.abs().negate());
        }
        BigDecimal taxAmount = mainInfo.getTaxAmount();
        if (Objects.nonNull(taxAmount)) {
            mainInfo.setTaxAmount(taxAmount.abs().negate());
        }
        // 设置申请类型
        if (Objects.isNull(mainInfo.getApplyType())) {
            // Only AR bills default to SELLER_APPLY. Every other bill type, including a null one,
            // defaults to PURCHASER_APPLY_WITH_DEDUCTION.
            mainInfo.setApplyType(BusinessBillType.AR.value().equals(mainInfo.getBusinessBillType()) ?
                    RedNoApplyType.SELLER_APPLY.getValue() :
                    RedNoApplyType.PURCHASER_APPLY_WITH_DEDUCTION.getValue()) ;
        }
    }

    @Named("paperDrawDateFormat")
    default String paperDrawDateFormat(Date date) {
        if (Objects.isNull(date)) {
            return "";
        }
        // The lock serializes use of the shared formatter across threads.
        synchronized (paperDrewDateFormat) {
            return paperDrewDateFormat.format(date);
        }
    }

    @AfterMapping
    default void setDefaultValue(@MappingTarget @NonNull RestRedNotificationDetail detail) {
        // A null or whitespace-only price method becomes the WITHOUT_TAX value as a string.
        if (StringUtils.isBlank(detail.getPriceMethod())) {
            detail.setPriceMethod(String.valueOf(PriceMethod.WITHOUT_TAX.getValue()));
        }
    }

    @AfterMapping
    default void updateRedNotificationCondition(@MappingTarget @NonNull RedNotificationCondition condition, MsGetRedNoListByInvoiceRequest request) {
        // 设置当前账号身份
        String userRole = request.getUserRole();
        // userRole must be a decimal integer string; Integer.valueOf throws NumberFormatException
        // otherwise, including on null.
        condition.setUserRole(Integer.valueOf(userRole));
        // 格式化时间
        List<Long> createTime = request.getCreateTime();
        // Only a two-element list of epoch milliseconds is used; any other size leaves both bounds
        // unset. The start becomes midnight of the first day and the end becomes midnight of the
        // day after the second. This makes the end an exclusive bound that covers the whole last
        // day: for equal inputs the range spans exactly one day.
        if (Objects.nonNull(createTime) && createTime.size() == 2) {
            condition.setCreateStartTime(getDayTime(createTime.get(0)).getTime());
            condition.setCreateEndTime(addDays(getDayTime(createTime.get(1)), 1).getTime());
        }
        // 过滤状态查询
        String applyStatus = request.getApplyStatus();
        if (StringUtils.isNotBlank(applyStatus)) {
            List<Integer> status = new ArrayList<>();
            // "1,3" yields [1, 3]. Every part must parse as an integer, so a space or an empty
            // middle part such as "1,,3" throws. Trailing empty parts are dropped by split.
            List<String> strList = Arrays.asList(applyStatus.split(","));
            strList.stream().forEach(item -> status.add(Integer.valueOf(item)));
            condition.setApplyStatus(status);
        }
    }

    // Truncates to the start of the day in the JVM default time zone. time must be non-null,
    // because it is unboxed for the Date constructor.
    default Date getDayTime(Long time) {
        Calendar day=Calendar.getInstance();
        day.setTime(new Date(time));
        day.set(Calendar.HOUR_OF_DAY,0);
        day.set(Calendar.MINUTE,0);
        day.set(Calendar.SECOND,0);
        day.set(Calendar.MILLISECOND,0);
        return day.getTime();
    }

    // Calendar.add rolls over month and year ends, so adding one day to a month's last day gives
    // the next month's first day.
    default Date addDays(Date date, int days) {
        GregorianCalendar calendar = new
            GregorianCalendar();
        calendar.setTime(date);
        calendar.add(GregorianCalendar.DATE, days);
        return calendar.getTime();
    }

    // Same id and user mapping as buildRedNoApplicationRequest, for the single red-letter request
    // type.
    @Mapping(source = "redNoIds", target = "ids")
    RedNotificationApplicationRequest convert(ApplyRedLetterRequest request, List<Long> redNoIds, Long userId, Boolean seller);

    // Overload for the batch red-letter request, with the same id mapping.
    @Mapping(source = "redNoIds", target = "ids")
    RedNotificationApplicationRequest convert(BatchApplyRedLetterRequest request, List<Long> redNoIds, Long userId, Boolean seller);
}
