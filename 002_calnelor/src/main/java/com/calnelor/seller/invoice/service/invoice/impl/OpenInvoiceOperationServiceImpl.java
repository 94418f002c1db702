/*
 * Serves the open API operations on seller invoices: abandon, red flush (uploaded, or only built
 * and returned), query by business bill id, ext-field update by bill, and a retry of issuing by
 * pre-invoice id. Abandon and red flush first run a FluentValidator whose validator leaves the
 * loaded invoice in the validation context, and only then read that invoice and act on it. Red
 * flush turns the blue invoice into a business bill message with every amount reversed, taking its
 * lines from the linked pre-invoice or from the invoice's own items depending on the invoice
 * origin, and writes a new handle status onto the blue invoice once the message is built. Abandon,
 * red flush and the build-only call each record an open API log entry in a finally block, whatever
 * the outcome. The retry reads the newest make-out request for the pre-invoice and checks both its
 * status and the pre-invoice status before asking the pre-invoice service to issue again.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.baidu.unbiz.fluentvalidator.FluentValidator;
import com.baidu.unbiz.fluentvalidator.Result;
import com.baidu.unbiz.fluentvalidator.ResultCollectors;
import com.baidu.unbiz.fluentvalidator.ValidationResult;
import com.baidu.unbiz.fluentvalidator.ValidatorContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.bill.client.model.BillExtUpdateModel;
import com.calnelor.phoenix.bill.client.model.BillMainExt;
import com.calnelor.phoenix.bill.client.model.BillQueryResponse;
import com.calnelor.phoenix.bill.client.model.InvoiceBillMain;
import com.calnelor.phoenix.bill.client.model.Message;
import com.calnelor.phoenix.bill.client.model.QueryBillModel;
import com.calnelor.phoenix.bill.client.model.UploadBillItems;
import com.calnelor.phoenix.bill.client.model.UploadBillMain;
import com.calnelor.phoenix.bill.client.model.UploadMessage;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.seller.invoice.cache.LocalCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.BillQueryApiClient;
import com.calnelor.seller.invoice.client.BillUploadApiClient;
import com.calnelor.seller.invoice.client.model.AbandonSellerInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MakeOutPreInvoiceInfo;
import com.calnelor.seller.invoice.client.model.open.IssueResponse;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceAbandonRequest;
import com.calnelor.seller.invoice.client.model.open.OpenInvoiceRedflushRequest;
import com.calnelor.seller.invoice.client.model.open.QueryInvoiceModel;
import com.calnelor.seller.invoice.client.model.open.QueryMakeOutResultForTaxWareRequest;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.HandleStatus;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceReleaseDec;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OpenInvoiceRedDiscountMergeRule;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.helper.validator.OpenInvoiceAbandonValidator;
import com.calnelor.seller.invoice.helper.validator.OpenInvoiceRedFlushValidator;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerMakeOutRequestDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestExample;
import com.calnelor.seller.invoice.repository.model.InvSellerOpenApiLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.service.common.SellerOpenApiLogService;
import com.calnelor.seller.invoice.service.invoice.OpenInvoiceOperationService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.invoice.abandon.AbandonInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.common.util.BeanUtils;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple3;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 提供给第三方调用的开放接口
 * 提供方法：作废，红冲，查询，重试开具
 */
@Service
@AllArgsConstructor
public class OpenInvoiceOperationServiceImpl implements OpenInvoiceOperationService {
    private static final Logger log = LoggerFactory.getLogger(OpenInvoiceOperationServiceImpl.class);

    /**
     * Used only by openInvoiceRedflush to send the finished message; buildBizOrderReverseBody
     * builds the same message but never calls it.
     */
    private final BillUploadApiClient billUploadApiClient;
    private final LocalCacheManager localCacheManager;

    private final OpenInvoiceAbandonValidator openInvoiceAbandonValidator;

    private final OpenInvoiceRedFlushValidator openInvoiceRedFlushValidator;

    private final InvSellerOperationDao operationDao;

    private final AbandonInvoiceService abandonInvoice;

    /**
     * Current-user holder: abandon passes its user into validation and into the abandon call,
     * queryInvoice reads the group id from it, and issueByPid puts a user built from the stored
     * make-out request into it before issuing.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final SellerOpenApiLogService sellerOpenApiLogService;
    private final InvSellerMakeOutRequestDao invSellerMakeOutRequestDao;

    private final SellerPreInvoiceService sellerPreInvoiceService;

    private final BillQueryApiClient billQueryApiClient;

    private final PreInvoiceRelationDataService preInvoiceRelationDataService;

    private final PreInvoiceItemDataService preInvoiceItemDataService;

    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final PreInvoiceDataService preInvoiceDataService;
    private final LocalUcenterCacheManager localUcenterCacheManager;
    private final UltramanInvoiceDataService ultramanInvoiceDataService;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final SellerInvoiceOperationDataService sellerInvoiceOperationDataService;

    /**
     * FastDateFormat is immutable and thread-safe, so one shared instance formats the blue
     * invoice's paper draw date as year, month and day digits with no separators.
     */
    private static final FastDateFormat FORMAT = FastDateFormat.getInstance("yyyyMMdd");

    @Override
    public Response openInvoiceAbandon(OpenInvoiceAbandonRequest openInvoiceAbandonRequest) {
        log.info("作废参数：{}", JsonUtils.writeObjectToFastJson(openInvoiceAbandonRequest));
        // The log entry is built before any work so that the finally block can insert it on every
        // path: failed validation, success, or an exception. Only the success path fills in its
        // serial number.
        InvSellerOpenApiLogEntity logEntity = sellerOpenApiLogService
                .buildLogEntity("接口作废", "OpenInvoiceOperationService.openInvoiceAbandon", openInvoiceAbandonRequest, "");
        try {
            // A fresh context per call carries the current user into the validator and brings back
            // the invoice it found. checkAll runs every rule instead of stopping at the first
            // failure, and toSimple folds all errors into one result.
            ValidatorContext context = new ValidatorContext();
            context.setResult(new ValidationResult());
            Result checkResult = FluentValidator.checkAll().withContext(context)
                    .putAttribute2Context("userInfo", userInfoHolder.get())
                    .on(openInvoiceAbandonRequest, openInvoiceAbandonValidator)
                    .doValidate().result(ResultCollectors.toSimple());
            if(checkResult.isSuccess()){
                // This cast depends on validation having passed: the invoice entity is read from
                // the context under "invoice", where the validator left it.
                InvSellerInvoiceEntity invoiceEntity = (InvSellerInvoiceEntity) context.getAttribute("invoice");
                AbandonSellerInvoiceRequest abandonSellerInvoiceRequest = new AbandonSellerInvoiceRequest();
                abandonSellerInvoiceRequest.setInvoiceIds(Lists.newArrayList(invoiceEntity.getId()));
                // An invoice of DRAW origin is always abandoned with NOT_RELEASE, whatever release
                // flag the caller sent; every other origin uses the caller's flag as given.
                if(StringUtils.equals(invoiceEntity.getInvoiceOrigin(), InvoiceOriginEnum.DRAW.getValue())){
                    abandonSellerInvoiceRequest.setReleaseType(InvoiceReleaseDec.NOT_RELEASE.value());
                }else{
                    abandonSellerInvoiceRequest.setReleaseType(openInvoiceAbandonRequest.getReleaseFlag());
                }
                BaseAsyncResponse baseAsyncResponse =
                        abandonInvoice.abandonInvoice(abandonSellerInvoiceRequest, userInfoHolder.get(), true);
                // Only code 1 counts as success. The task id is a numeric string, parsed to find
                // the operation rows of that transaction, and the first row's serial number goes
                // into the log entry; with no rows the log keeps its empty serial number but the
                // call still reports success.
                if (baseAsyncResponse.getCode() == 1) {
                    List<InvSellerOperationEntity> operationEntities = sellerInvoiceOperationDataService
                            .queryByTxId(Long.parseLong(baseAsyncResponse.getResult().getTaskId()));
                    if(CollectionUtils.isNotEmpty(operationEntities)){
                        logEntity.setSerialNo(String.valueOf(operationEntities.get(0).getSerialNo()));
                    }
                    return Response.ok("作废请求提交成功", baseAsyncResponse.getResult().getTaskId());
                }
                return Response.failed(baseAsyncResponse.getMessage());
            }

            // Failed validation returns the collected errors as text, and no abandon is attempted.
            return Response.failed(checkResult.getErrors().toString());
        }finally {
            // A failing log insert is caught and only logged, so it never replaces the response or
            // the exception coming out of the try block.
            try {
                sellerOpenApiLogService.insertLog(logEntity);
            }catch (Exception e){
                log.error("open api接口日志记录失败",e);
            }
        }
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public Response openInvoiceRedflush(OpenInvoiceRedflushRequest openInvoiceRedflushRequest) {
        log.info("红冲参数：{}", JsonUtils.writeObjectToFastJson(openInvoiceRedflushRequest));
        InvSellerOpenApiLogEntity logEntity = sellerOpenApiLogService
                .buildLogEntity("接口红冲","OpenInvoiceOperationService.openInvoiceRedflush", openInvoiceRedflushRequest, "");
        try{
            // buildBizOrderMessage validates, builds the message and already writes the new handle
            // status onto the blue invoice, all inside this method's transaction. A Left carries a
            // readable reason and returns before any upload.
            Either<String, Tuple3<UploadMessage, String, String>> result = buildBizOrderMessage(openInvoiceRedflushRequest);
            if (result.isLeft()) {
                return Response.failed(result.getLeft());
            }
            // The upload runs after the status write. If it throws, the catch below marks the
            // transaction rollback-only, so the status change on the blue invoice is discarded and
            // the failure response at the end is returned.
            billUploadApiClient.uploadBill(result.get()._1);
            // The log serial number joins the business bill number and the handle status with a
            // hyphen; success returns the bill number as the result.
            logEntity.setSerialNo(result.get()._2 + "-"+ result.get()._3);
            return Response.ok("生成成功", result.get()._2);
        }catch (Exception e){
            log.error("接口红冲失败",e);
            // Marking rollback-only instead of rethrowing lets the method return a plain failure
            // response while still discarding the database changes made in this transaction.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        finally {
            try {
                sellerOpenApiLogService.insertLog(logEntity);
            }catch (Exception e){
                log.error("open api接口日志记录失败",e);
            }
        }
        // Reached only after the catch above has handled an exception.
        return Response.failed("接口红冲失败");
    }

    /**
     * 仅构建红冲业务单报文，不上传业务单
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Response<UploadMessage> buildBizOrderReverseBody(OpenInvoiceRedflushRequest openInvoiceRedflushRequest) {
        log.info("buildBizOrderReverseBody 红冲参数：{}", JsonUtils.writeObjectToFastJson(openInvoiceRedflushRequest));
        InvSellerOpenApiLogEntity logEntity = sellerOpenApiLogService
                .buildLogEntity("接口红冲参数构建","OpenInvoiceOperationService.buildBizOrderReverseBody", openInvoiceRedflushRequest, "");
        try{
            // Same build path as openInvoiceRedflush, including the handle-status write on the
            // blue invoice, but the message is handed back to the caller instead of being
            // uploaded.
            Either<String, Tuple3<UploadMessage, String, String>> result = buildBizOrderMessage(openInvoiceRedflushRequest);
            if (result.isLeft()) {
                return Response.from(Response.Fail, result.getLeft(),null);
            }
            UploadMessage uploadMessage = result.get()._1;
            logEntity.setSerialNo(result.get()._2 + "-"+ result.get()._3);
            return Response.from(Response.OK, "生成成功", uploadMessage);
        }catch (Exception e){
            // Exceptions are logged and end in the generic failure response returned after the
            // finally block.
            log.error("buildBizOrderReverseBody 接口红冲参数构建失败",e);
        }finally {
            try {
                sellerOpenApiLogService.insertLog(logEntity);
            }catch (Exception e){
                log.error("buildBizOrderReverseBody 接口红冲参数构建日志记录失败",e);
            }
        }
        return Response.from(Response.Fail, "接口红冲参数构建失败",null);
    }

    /**
     * 构建红冲业务单报文，并更新蓝票的处理状态
     * 返回：报文、业务单号、处理状态
     */
    private Either<String, Tuple3<UploadMessage, String, String>> buildBizOrderMessage(OpenInvoiceRedflushRequest openInvoiceRedflushRequest) {
        // No user attribute is passed here. What this method needs from the validator is the blue
        // invoice, left in the context under "blueInvoice" and read right after a successful
        // check.
        ValidatorContext context = new ValidatorContext();
        context.setResult(new ValidationResult());
        Result checkResult = FluentValidator.checkAll().withContext(context)
                .on(openInvoiceRedflushRequest, openInvoiceRedFlushValidator)
                .doValidate().result(ResultCollectors.toSimple());

        if(!checkResult.isSuccess()) {
            return Either.left(checkResult.getErrors().toString());
        }

        InvSellerInvoiceEntity blueInvoice = (InvSellerInvoiceEntity) context.getAttribute("blueInvoice");
        // The update record sets only the id and, depending on the flags below, the handle status;
        // it is written to the database only at the very end.
        InvSellerInvoiceEntity record = new InvSellerInvoiceEntity();
        record.setId(blueInvoice.getId());

        String handleStatus = "";
        log.info("接口红冲释放参数：invoiceNo:{},releaseFlag:{}  invoiceOrigin {}", openInvoiceRedflushRequest.getInvoiceNo(),
                openInvoiceRedflushRequest.getReleaseFlag(),blueInvoice.getInvoiceOrigin());
        // NOT_RELEASE, or a blue invoice of DRAW origin, gives ERP_HC, and RELEASE_PRE_INV gives
        // ERP_HC_RELEASE. Any other flag leaves handleStatus as "" and no status on the record.
        // The record is written to the blue invoice only after the later checks pass.
        if (InvoiceReleaseDec.NOT_RELEASE.value() == openInvoiceRedflushRequest.getReleaseFlag()
                || StringUtils.equals(blueInvoice.getInvoiceOrigin(), InvoiceOriginEnum.DRAW.getValue())) {
            handleStatus = HandleStatus.ERP_HC.getValue();
            record.setHandleStatus(handleStatus);
        } else if (InvoiceReleaseDec.RELEASE_PRE_INV.value() == openInvoiceRedflushRequest.getReleaseFlag()) {
            handleStatus = HandleStatus.ERP_HC_RELEASE.getValue();
            record.setHandleStatus(handleStatus);
        }
        UploadMessage uploadMessage = new UploadMessage();
        // When the request omits them, version defaults to "4.0" and split flag to false; the
        // message status is always "1".
        uploadMessage.setVersionNo(Optional.ofNullable(openInvoiceRedflushRequest.getVersionNo()).orElse("4.0"));
        uploadMessage.setSplitFlag(Optional.ofNullable(openInvoiceRedflushRequest.getSplitFlag()).orElse(Boolean.FALSE));
        uploadMessage.setCustomNo(blueInvoice.getCustomerNo());
        uploadMessage.setBusinessBillType(blueInvoice.getBusinessBillType());
        uploadMessage.setStatus("1");
        uploadMessage.setSystemOrig(blueInvoice.getSystemOrig());
        uploadMessage.setTerminalCode(openInvoiceRedflushRequest.getTerminalCode());

        // The blue invoice's channel is treated as a tenant id only when it parses as a number;
        // the tenant code from the cached user center is then sent as channel. A missing tenant or
        // a non-numeric channel leaves channel unset.
        if(NumberUtils.isParsable(blueInvoice.getChannel())){
            TenantData tenant = localUcenterCacheManager.getTenantByTenantId(Long.parseLong(blueInvoice.getChannel()));
            Optional.ofNullable(tenant).ifPresent(r -> uploadMessage.setChannel(r.getTenantCode()));
        }

        UploadBillMain uploadBillMain = new UploadBillMain();
        // Copying fills every field whose name matches; the invoice type is set separately from
        // invoiceKind because the names differ.
        BeanUtils.copyProperties(blueInvoice, uploadBillMain);
        uploadBillMain.setInvoiceType(blueInvoice.getInvoiceKind());
        //红冲金额取蓝票金额的相反数
        uploadBillMain.setAmountWithoutTax(uploadBillMain.getAmountWithoutTax().negate());
        uploadBillMain.setAmountWithTax(uploadBillMain.getAmountWithTax().negate());
        uploadBillMain.setTaxAmount(uploadBillMain.getTaxAmount().negate());
        // Unlike the three totals above, which are negated directly and so must be non-null on the
        // blue invoice, the prepay and discount fields may be null and pass through getNetage
        // unchanged.
        uploadBillMain.setInnerPrepayAmountWithoutTax(getNetage(uploadBillMain.getInnerPrepayAmountWithoutTax()));
        uploadBillMain.setInnerPrepayAmountWithTax(getNetage(uploadBillMain.getInnerPrepayAmountWithTax()));
        uploadBillMain.setInnerDiscountWithoutTax(getNetage(uploadBillMain.getInnerDiscountWithoutTax()));
        uploadBillMain.setInnerDiscountWithTax(getNetage(uploadBillMain.getInnerDiscountWithTax()));
        uploadBillMain.setOutterDiscountWithoutTax(getNetage(uploadBillMain.getOutterDiscountWithoutTax()));
        uploadBillMain.setOutterDiscountWithTax(getNetage(uploadBillMain.getOutterDiscountWithTax()));
        uploadBillMain.setOutterPrepayAmountWithoutTax(getNetage(uploadBillMain.getOutterPrepayAmountWithoutTax()));
        uploadBillMain.setOutterPrepayAmountWithTax(getNetage(uploadBillMain.getOutterPrepayAmountWithTax()));

        // These origin fields point the red document at the blue invoice it reverses: its number,
        // code, kind and paper draw date formatted with FORMAT.
        uploadBillMain.setOriginInvoiceNo(blueInvoice.getInvoiceNo());
        uploadBillMain.setOriginInvoiceCode(blueInvoice.getInvoiceCode());
        uploadBillMain.setOriginPaperDrawDate(FORMAT.format(blueInvoice.getPaperDrawDate()));
        uploadBillMain.setOriginInvoiceType(blueInvoice.getInvoiceKind());
        uploadBillMain.setRedReason(openInvoiceRedflushRequest.getRedReason());

        // 指定了红冲发票类型时，按其覆盖发票类型
        if (!CommonTools.isEmpty(openInvoiceRedflushRequest.getRedflushinvoiceType())) {
            try {
                // An unknown type code makes fromValue throw; the exception message becomes the
                // Left, so the request is rejected before the blue invoice is touched.
                InvoiceType invoiceType = InvoiceType.fromValue(openInvoiceRedflushRequest.getRedflushinvoiceType());
                uploadBillMain.setInvoiceType(invoiceType.getInvoiceKind().getValue());
            } catch (Exception e) {
                e.printStackTrace();
                return Either.left(e.getMessage());
            }
        }


        // A blank red notification in the request leaves the field as the copy from the blue
        // invoice set it.
        if (StringUtils.isNotBlank(openInvoiceRedflushRequest.getRedNotification())) {
            uploadBillMain.setRedNotification(openInvoiceRedflushRequest.getRedNotification());
        }

        // Only with the switch on; a missing org or a blank org code keeps the copied value.
        if(sellerInvoiceProperties.isReverseSysOrgCodeSwitch()){
            // 沿用蓝字发票所属组织的组织编码
            OrgData orgData = localUcenterCacheManager.getOrgById(blueInvoice.getSellerGroupId(), blueInvoice.getSysOrgId());
            if (Objects.nonNull(orgData) && StringUtils.isNotBlank(orgData.getOrgCode())) {
                uploadBillMain.setSysOrgCode(orgData.getOrgCode());
            }
        }

        // Default business bill number is the invoice number and code joined by a hyphen, e.g.
        // number "12345678" and code "0440" give "12345678-0440".
        String salesbillNo = blueInvoice.getInvoiceNo() + "-" + blueInvoice.getInvoiceCode();
        // A caller-supplied number is checked first: bills already on the platform under that
        // number count only when both group id and seller tax number match the blue invoice, and
        // any such match rejects the request. The derived default number is used without this
        // check.
        if (StringUtils.isNotEmpty(openInvoiceRedflushRequest.getSalesbillNo())) {
            salesbillNo = openInvoiceRedflushRequest.getSalesbillNo();
            QueryBillModel billModel = new QueryBillModel();
            billModel.setSalesbillNo(salesbillNo);
            List<BillMainExt> billList = billQueryApiClient.querySalesbillByBillNo(billModel);
            if (!CommonTools.isEmpty(billList)) {
                // 按集团和销方税号过滤业务单
                billList = billList.stream()
                        .filter(v -> StringUtils.equals(v.getSellerGroupId().toString(), blueInvoice.getSellerGroupId().toString())
                                && StringUtils.equals(v.getSellerTaxNo(), blueInvoice.getSellerTaxNo()) ).collect(Collectors.toList());
            }
            if (!CommonTools.isEmpty(billList)) {
                return Either.left("单据" + salesbillNo + ":已经存在,请直接到平台红冲");
            }
        }
        uploadBillMain.setSalesbillNo(salesbillNo);
        // Each ext field from the request replaces the copied value only when it is non-empty.
        if (StringUtils.isNotEmpty(openInvoiceRedflushRequest.getExt1())) {
            uploadBillMain.setExt1(openInvoiceRedflushRequest.getExt1());
        }
        if (StringUtils.isNotEmpty(openInvoiceRedflushRequest.getExt2())) {
            uploadBillMain.setExt2(openInvoiceRedflushRequest.getExt2());
        }
        if (StringUtils.isNotEmpty(openInvoiceRedflushRequest.getExt3())) {
            uploadBillMain.setExt3(openInvoiceRedflushRequest.getExt3());
        }

        Either<String, Message> result;

        // Origin decides where the lines come from: MANUAL is refused outright, DRAW builds from
        // the invoice's own items with the bill type from the request, and every other origin
        // builds from the linked pre-invoice.
        if(StringUtils.equals(blueInvoice.getInvoiceOrigin(), InvoiceOriginEnum.MANUAL.getValue())){
            return Either.left("手工回填发票,暂不支持红冲!");
        }else if(!StringUtils.equals(blueInvoice.getInvoiceOrigin(), InvoiceOriginEnum.DRAW.getValue())){
            result = buildMessageByPreInvoice(uploadBillMain, blueInvoice, openInvoiceRedflushRequest.getDiscountMergeRule());
        }else{
            result = buildMessageByInvoice(uploadBillMain, blueInvoice, openInvoiceRedflushRequest);
        }

        if (result.isLeft()) {
            return Either.left(result.getLeft());
        }

        // The blue invoice is updated only after every check and the message build have succeeded,
        // so each Left returned above leaves it unchanged. With a release flag matching neither
        // branch, the record carries no status.
        sellerInvoiceDataService.updateById(record, blueInvoice.getId(), blueInvoice.getSellerGroupId());
        uploadMessage.setMessage(Lists.newArrayList(result.get()));
        // The tuple holds the message, the business bill number and the handle status, which is ""
        // when no status was set.
        return Either.right(Tuple.of(uploadMessage, salesbillNo, handleStatus));
    }
    private Either<String, Message> buildMessageByPreInvoice(UploadBillMain uploadBillMain,
                                                             InvSellerInvoiceEntity blueInvoice, Integer discountMergeRule){
        //按预制发票明细构建业务单
        Message message = new Message();
        // Price method starts at 0 and is replaced by the first linked bill's method when such a
        // bill is found.
        uploadBillMain.setPriceMethod(0L);
        //获取蓝票对应的预制发票
        InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(blueInvoice.getPreInvoiceId(), blueInvoice.getSellerGroupId());
        // A blue invoice without its pre-invoice is refused, and so its status is never written.
        if (Objects.isNull(preInvoiceEntity)) {
            return Either.left("红冲失败,红冲的发票无明细!");
        } else {
            uploadBillMain.setSalesbillType(preInvoiceEntity.getSalesbillType());
        }
        //取关联的第一张业务单的备注和价格方式
        InvoiceBillMain main = null;
        // Relation rows give the ids of the bills linked to this pre-invoice; only salesbill_id is
        // selected, and just the first id is queried through the local cache manager.
        List<Long> listBillIds = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andPreInvoiceIdEqualTo(blueInvoice.getPreInvoiceId()), blueInvoice.getSellerGroupId()
                , Lists.newArrayList("salesbill_id"), InvSellerPreBillDetailEntity::getSalesbillId);
        if (CollectionUtils.isNotEmpty(listBillIds)) {
            String salesBillId = String.valueOf(listBillIds.get(0));
            BillQueryResponse billQueryResponse = localCacheManager.queryBillByIds(salesBillId, null);
            if (billQueryResponse.getResult() != null) {
                List<InvoiceBillMain> result = billQueryResponse.getResult();
                if(CollectionUtils.isNotEmpty(result)){
                    main = result.get(0);
                }
            }
        }
        if (main != null) {
            //设置备注
            uploadBillMain.setRemark(main.getRemark());
            // The bill's price method is unboxed here, so a found bill must carry one.
            uploadBillMain.setPriceMethod(main.getPriceMethod().longValue());
        }

        List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntities = preInvoiceItemDataService
                .queryItemListByPreInvoiceId(preInvoiceEntity.getId(), preInvoiceEntity.getSellerGroupId());
        // Lines that isFullDiscountItem reports are taken out of the item list before building, so
        // they get no red line at all.
        List<InvSellerPreInvoiceItemEntity> fullDiscountItems = preInvoiceItemEntities.stream().filter(BigDecimalUtil::isFullDiscountItem).collect(Collectors.toList());
        preInvoiceItemEntities.removeAll(fullDiscountItems);

        List<UploadBillItems> list = Lists.newArrayList();
        //特殊业务处理部分
        Map<String, List<Map<String, String>>> specialAdditionContentMap = Maps.newHashMap();
        // Special addition content is loaded only for flags that need it, and is used only when
        // every entry carries a non-blank sourceItemId; otherwise the map stays empty and no line
        // gets additions.
        if(SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(preInvoiceEntity.getSpecialInvoiceFlag()))){
            Invoice invoice = ultramanInvoiceDataService.queryInvoiceById(String.valueOf(preInvoiceEntity.getId()));
            if(Objects.nonNull(invoice) && CollectionUtils.isNotEmpty(invoice.getSpecialAdditionContent())
                    && invoice.getSpecialAdditionContent().stream().allMatch(r
                    -> r.containsKey("sourceItemId") && StringUtils.isNotBlank(String.valueOf(r.get("sourceItemId"))))){
                // Entries are grouped by sourceItemId, and each becomes a string map without the
                // keys sourceId, sourceItemId, pid, tenantCode and source. Example: two entries
                // with sourceItemId 7 give key "7" mapped to a list of two maps.
                Map<String, List<Map<String, String>>> groupBySourceItemId = invoice.getSpecialAdditionContent().stream().collect(Collectors.groupingBy(
                        r -> String.valueOf(r.get("sourceItemId")), Collectors.mapping(r -> {
                            Map<String, String> map = Maps.newHashMap();
                            r.forEach((key, value) -> {
                                if (StringUtils.equalsAny(key, "sourceId", "sourceItemId", "pid", "tenantCode", "source")) {
                                    return;
                                }
                                map.put(key, String.valueOf(value));
                            });
                            return map;
                        }, Collectors.toList())));
                specialAdditionContentMap.putAll(groupBySourceItemId);
            }
        }
        for (InvSellerPreInvoiceItemEntity item : preInvoiceItemEntities) {
            UploadBillItems uploadBillItems = new UploadBillItems();
            BeanUtils.copyProperties(item, uploadBillItems);
            // Each red amount is the negated blue amount plus the line's discount, e.g.
            // amountWithTax 113 with discountWithTax 13 gives -113 + 13 = -100; without-tax amount
            // and tax are handled the same way.
            uploadBillItems.setAmountWithoutTax(
                    uploadBillItems.getAmountWithoutTax().negate().add(item.getDiscountWithoutTax()));
            uploadBillItems.setAmountWithTax(
                    uploadBillItems.getAmountWithTax().negate().add(item.getDiscountWithTax()));
            uploadBillItems.setTaxAmount(uploadBillItems.getTaxAmount().negate().add(item.getDiscountTax()));
            // A line without discount, or with zero quantity, keeps its quantity negated. A
            // discounted line with a quantity keeps the negated quantity and loses its unit prices
            // under QUANTITY_RESERVED, since -1 × 113 would no longer match the net -100, and
            // otherwise loses its quantity.
            if (item.getDiscountWithTax() == null || item.getDiscountWithTax().compareTo(BigDecimal.ZERO) == 0
                || item.getQuantity().compareTo(BigDecimal.ZERO) == 0) {
                uploadBillItems.setQuantity(getNetage(uploadBillItems.getQuantity()));
            } else{
                //带数量折扣行,按折扣合并规则保留数量或清空数量
                if(Objects.nonNull(discountMergeRule) &&
                        OpenInvoiceRedDiscountMergeRule.QUANTITY_RESERVED.getValue().equals(discountMergeRule)){
                    uploadBillItems.setUnitPrice(null);
                    uploadBillItems.setUnitPriceWithTax(null);
                    uploadBillItems.setQuantity(getNetage(uploadBillItems.getQuantity()));
                }else{
                    uploadBillItems.setQuantity(null);
                }
            }
            // Deductions are negated with null passed through; item code and name come from the
            // cargo fields.
            uploadBillItems.setDeductions(getNetage(item.getDeduction()));
            uploadBillItems.setItemCode(item.getCargoCode());
            uploadBillItems.setItemName(item.getCargoName());
            // Additions are matched by the pre-invoice item id as a string, the same key that
            // sourceItemId produced above.
            if(CollectionUtils.isNotEmpty(specialAdditionContentMap.get(String.valueOf(item.getId())))){
                uploadBillItems.setSpecialAdditions(specialAdditionContentMap.get(String.valueOf(item.getId())));
            }
            list.add(uploadBillItems);
        }
        message.setSalesBillMain(uploadBillMain);
        message.setSalesBillDetails(list);
        return Either.right(message);
    }

    private Either<String,Message> buildMessageByInvoice(UploadBillMain uploadBillMain,
                                               InvSellerInvoiceEntity blueInvoice, OpenInvoiceRedflushRequest request){
        Message message = new Message();
        // Items come in ascending id order, which the merge below relies on: a row that turns
        // positive is folded into the row just before it.
        List<InvSellerInvoiceItemEntity> invoiceItems = sellerInvoiceItemDataService.queryItemByInvoiceId(blueInvoice.getId(), blueInvoice.getSellerGroupId(), "id asc");
        // An extracted invoice without items is refused before the bill type is checked.
        if(CollectionUtils.isEmpty(invoiceItems)){
            return Either.left("抽取的发票无明细!");
        }

        //抽取发票红冲必须指定业务单类型
        if(StringUtils.isEmpty(request.getSalesbillType())){
            return Either.left("抽取发票红冲业务单类型【salesbillType】 不能为空且在平台已创建！");
        }
        // The first item's price method string decides for the whole bill: empty gives 0,
        // otherwise it is parsed as a long, e.g. "1" gives 1.
        uploadBillMain.setPriceMethod(StringUtils.isEmpty(invoiceItems.get(0).getPriceMethod()) ? 0L : Long.parseLong(invoiceItems.get(0).getPriceMethod()));
        uploadBillMain.setSalesbillType(request.getSalesbillType());

        List<UploadBillItems> list = Lists.newArrayList();
        for (InvSellerInvoiceItemEntity item : invoiceItems) {
            UploadBillItems uploadItem = new UploadBillItems();
            BeanUtils.copyProperties(item, uploadItem);
            // Same reversal as for pre-invoice lines: the negated amount plus the line's discount.
            uploadItem.setAmountWithoutTax(uploadItem.getAmountWithoutTax().negate().add(item.getDiscountWithoutTax()));
            uploadItem.setAmountWithTax(uploadItem.getAmountWithTax().negate().add(item.getDiscountWithTax()));
            uploadItem.setTaxAmount(uploadItem.getTaxAmount().negate().add(item.getDiscountTax()));
            // Same quantity rule as for pre-invoice lines: a discounted line with a quantity
            // either keeps a negated quantity and loses its unit prices, or loses its quantity.
            if (item.getDiscountWithTax() == null || item.getDiscountWithTax().compareTo(BigDecimal.ZERO) == 0
                || item.getQuantity().compareTo(BigDecimal.ZERO) == 0) {
                uploadItem.setQuantity(getNetage(uploadItem.getQuantity()));
            } else{
                //带数量折扣行,按折扣合并规则保留数量或清空数量
                if(Objects.nonNull(request.getDiscountMergeRule()) &&
                        OpenInvoiceRedDiscountMergeRule.QUANTITY_RESERVED.getValue().equals(request.getDiscountMergeRule())){
                    uploadItem.setUnitPrice(null);
                    uploadItem.setUnitPriceWithTax(null);
                    uploadItem.setQuantity(getNetage(uploadItem.getQuantity()));
                }else{
                    uploadItem.setQuantity(null);
                }
            }
            uploadItem.setDeductions(getNetage(item.getDeduction()));
            uploadItem.setItemCode(item.getCargoCode());
            uploadItem.setItemName(item.getCargoName());

            //正数行并入上一明细行
            if(uploadItem.getAmountWithTax().compareTo(BigDecimal.ZERO) > 0 && list.size() > 0){
                UploadBillItems preItem = list.get(list.size() - 1);
                preItem.setAmountWithoutTax(preItem.getAmountWithoutTax()
                        .add(uploadItem.getAmountWithoutTax()));
                preItem.setAmountWithTax(preItem.getAmountWithTax().add(uploadItem.getAmountWithTax()));
                preItem.setTaxAmount(preItem.getTaxAmount().add(uploadItem.getTaxAmount()));
                if(Objects.nonNull(request.getDiscountMergeRule()) &&
                        OpenInvoiceRedDiscountMergeRule.QUANTITY_RESERVED.getValue().equals(request.getDiscountMergeRule())) {
                    preItem.setUnitPrice(null);
                    preItem.setUnitPriceWithTax(null);
                }else{
                    preItem.setQuantity(null);
                }
            }else {
                list.add(uploadItem);
            }
        }
        message.setSalesBillMain(uploadBillMain);
        message.setSalesBillDetails(list);
        log.info("抽取发票红冲蓝票生成业务单 {}", JsonUtils.writeObjectToFastJson(message));
        return Either.right(message);
    }

    @Override
    public Response queryInvoice(QueryInvoiceModel request) {
        Response response = Response.ok("查询成功");
        ArrayList<Map> result = Lists.newArrayList();
        response.setResult(result);
        // 当前只支持业务单id查询
        if (Objects.isNull(request) || Objects.isNull(request.getSalesBillId())) {
            return Response.failed("目前就支持id查询");
        }

        // Group id comes from the current user, or null when no user is held.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        // Invoices are gathered from two sources: those whose pre-invoice is linked to this bill,
        // and DRAW invoices that store the bill id themselves. The id must parse as a long for the
        // first query.
        List<Long> preIds = preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdEqualTo(Long.parseLong(request.getSalesBillId())),
                sellerGroupId, Lists.newArrayList("pre_invoice_id"), InvSellerPreBillDetailEntity::getPreInvoiceId);
        log.info("OpenInvoiceOperationServiceImpl preIds {}",JsonUtils.writeObjectToFastJson(preIds));
        List<InvSellerInvoiceEntity> invSellerInvoiceEntityList = Lists.newArrayList();
        if (CollectionUtils.isNotEmpty(preIds)){
            List<InvSellerInvoiceEntity> invSellerInvoiceEntities = sellerInvoiceDataService.queryByCondition(c -> c.andPreInvoiceIdIn(preIds),sellerGroupId);
            if (CollectionUtils.isNotEmpty(invSellerInvoiceEntities)){
                invSellerInvoiceEntityList.addAll(invSellerInvoiceEntities);
            }
        }
        // The DRAW query matches the bill id as the string sent in the request.
        List<InvSellerInvoiceEntity> drawOutSellerInvoiceList = sellerInvoiceDataService.queryByCondition(c -> c.andSalesbillIdEqualTo(request.getSalesBillId())
                .andInvoiceOriginEqualTo(InvoiceOriginEnum.DRAW.getValue()), sellerGroupId);
        log.info("OpenInvoiceOperationServiceImpl drawOutSellerInvoiceList {}",JsonUtils.writeObjectToFastJson(drawOutSellerInvoiceList));
        if (CollectionUtils.isNotEmpty(drawOutSellerInvoiceList)){
            invSellerInvoiceEntityList.addAll(drawOutSellerInvoiceList);
        }
        log.info("OpenInvoiceOperationServiceImpl queryInvoice {}",JsonUtils.writeObjectToFastJson(invSellerInvoiceEntityList));
        // filResult appends into the same list already set as the response result, one map per
        // distinct invoice.
        filResult(result,invSellerInvoiceEntityList);
        response.setResult(result);
        return response;
    }

    private void filResult(ArrayList<Map> outResult, List<InvSellerInvoiceEntity> invSellerInvoiceEntityList) {
        if (CollectionUtils.isEmpty(invSellerInvoiceEntityList)) {
            return ;
        }
        // The id set removes duplicates: the first occurrence of each id is added and its id
        // removed, so an invoice found by both queries appears once, in list order. Each map holds
        // the invoice under "preInvoice" and its items under "preInvoiceItem", with one item query
        // per invoice.
        Set<Long> invoiceIdSet = invSellerInvoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toSet());
        for (InvSellerInvoiceEntity invoice : invSellerInvoiceEntityList) {
            if (invoiceIdSet.contains(invoice.getId())) {
                HashMap<String, Object> preObjMap = new HashMap<>();
                preObjMap.put("preInvoice", invoice);
                List<InvSellerInvoiceItemEntity> itemEntityList = sellerInvoiceItemDataService.queryItemByInvoiceId(invoice.getId(),invoice.getSellerGroupId());
                preObjMap.put("preInvoiceItem", itemEntityList);
                outResult.add(preObjMap);
                invoiceIdSet.remove(invoice.getId());
            }
        }
    }

    @Override
    public void updateInoiceExt(List<BillExtUpdateModel> updateModels) {
        if (CollectionUtils.isEmpty(updateModels)) {
            return;
        }
        // Model ids are business bill ids; duplicates are kept as they come.
        ArrayList<Long> arrayList = Lists.newArrayList();
        for (BillExtUpdateModel model : updateModels) {
            arrayList.add(model.getId());
        }

        // One relation query covers every bill, selecting pre-invoice id, group id and bill id,
        // with null passed as the group argument.
        List<InvSellerPreBillDetailEntity> preInvoiceRelationList =
                preInvoiceRelationDataService.selectFieldsByExample(criteria -> criteria.andSalesbillIdIn(arrayList),
                        null, Lists.newArrayList("pre_invoice_id", "seller_group_id", "salesbill_id"), r -> r);

        List<Long> preIds = preInvoiceRelationList.stream().map(InvSellerPreBillDetailEntity::getPreInvoiceId).distinct().collect(Collectors.toList());
        // The group ids of all bills are passed to every update, so each update narrows by
        // pre-invoice id within any of these groups.
        List<Long> sellerGroupIdList = preInvoiceRelationList.stream().map(InvSellerPreBillDetailEntity::getSellerGroupId).distinct().collect(Collectors.toList());

        if (CollectionUtils.isNotEmpty(preIds)) {
            // The invoices of each bill receive the fields of that bill's model.
            for (BillExtUpdateModel model : updateModels) {
                InvSellerInvoiceEntity record = new InvSellerInvoiceEntity();
                // Every model field with a matching name is copied; the id is cleared because the
                // model's id is a bill id, not an invoice id.
                BeanUtils.copyProperties(model, record);
                record.setId(null);
                // An empty ext1 is sent as a single space instead of being left empty.
                if (CommonTools.isEmpty(record.getExt1())) {
                    record.setExt1(" ");
                }
                List<Long> modelPreIds = preInvoiceRelationList.stream().filter(r -> Objects.equals(model.getId(), r.getSalesbillId()))
                        .map(InvSellerPreBillDetailEntity::getPreInvoiceId).distinct().collect(Collectors.toList());
                // A bill with no linked pre-invoice is skipped.
                if (CollectionUtils.isNotEmpty(modelPreIds)) {
                    sellerInvoiceDataService.updateByCondition(record, criteria -> criteria.andPreInvoiceIdIn(modelPreIds), sellerGroupIdList);
                }
            }
        }
    }

    @Override
    public IssueResponse issueByPid(QueryMakeOutResultForTaxWareRequest request) {
        log.info("接受税件重试开票:{}", JsonUtils.writeObjectToJson(request));
        // The pid must parse as a long; the newest make-out request for that pre-invoice drives
        // the decision.
        InvSellerMakeOutRequestEntity requestEntity = getLatestMakeoutRequest(request.getPid());
        if (Optional.ofNullable(requestEntity).isPresent()) {
            // A process status of 0 answers code 3, still issuing; 1 answers code 4, already
            // issued. Any other value checks the pre-invoice before issuing again.
            switch (requestEntity.getProcessStatus()) {
                case 0:
                    return IssueResponse.from(3, "预制发票开具中", null);
                case 1:
                    return IssueResponse.from(4, "预制发票已开具成功", null);
                default:
                    InvSellerPreInvoiceEntity preInvoiceEntity = preInvoiceDataService.queryPreInvoiceById(requestEntity.getPreInvoiceId(), requestEntity.getSellerGroupId());
                    // A missing, deleted or abandoned pre-invoice answers code 5. MAKE_OUT_ING
                    // answers 3, INVOICED answers 4, and every other status is issued again.
                    if (!Objects.isNull(preInvoiceEntity)
                            && !PreInvoiceStatusEnum.DELETE.getValue().equals(preInvoiceEntity.getStatus())
                            && !PreInvoiceStatusEnum.ABANDONED.getValue().equals(preInvoiceEntity.getStatus())) {
                        //预制发票状态为开具中或者已开具,则不再开具
                        if (PreInvoiceStatusEnum.MAKE_OUT_ING.getValue().intValue() == preInvoiceEntity.getStatus().intValue()) {
                            return IssueResponse.from(3, "预制发票开具中", null);
                        } else if (PreInvoiceStatusEnum.INVOICED.getValue().intValue() == preInvoiceEntity.getStatus().intValue()) {
                            return IssueResponse.from(4, "预制发票已开具成功", null);
                        } else {
                            // A user is built from the stored request's group id and operator name
                            // and put into the holder, so the issue call runs as that user.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setGroupId(requestEntity.getSellerGroupId());
                            userInfo.setUserName(requestEntity.getOperationName());
                            userInfoHolder.put(userInfo);
                            MakeOutPreInvoiceInfo makeOutPreInvoiceInfo = new MakeOutPreInvoiceInfo();
                            // The pid names the single pre-invoice to issue.
                            makeOutPreInvoiceInfo.setPreInvoiceIds(
                                    Lists.newArrayList(Long.parseLong(request.getPid())));
                            if (!CommonTools.isEmpty(requestEntity.getOperationName())) {
                                //开票人取操作人姓名的前4个字符
                                makeOutPreInvoiceInfo.setBackupDrawer(StringUtils.substring(requestEntity.getOperationName(), 0, 4));
                            }

                            // Device, terminal and terminal type are reused from the stored
                            // request; only the retry trace number comes from this call.
                            makeOutPreInvoiceInfo.setDeviceUn(requestEntity.getDeviceUn());
                            makeOutPreInvoiceInfo.setTerminalUn(requestEntity.getTerminalUn());
                            makeOutPreInvoiceInfo.setTerminalType(String.valueOf(requestEntity.getTerminalType()));
                            makeOutPreInvoiceInfo.setRetryTraceNo(request.getRetryTraceNo());

                            BaseAsyncResponse baseAsyncResponse = sellerPreInvoiceService.makeOut(MakeOutType.MAKE, makeOutPreInvoiceInfo, false,
                                    null);
                            if (baseAsyncResponse.getCode() == 1) {
                                // On code 1 the newest make-out request is read again and its
                                // serial number is returned with code 1; any other code gives code
                                // 2 with the service's message.
                                InvSellerMakeOutRequestEntity record=getLatestMakeoutRequest(request.getPid());
                                return IssueResponse.from(1, "请求税件开具成功", String.valueOf(record.getSerialNo()));
                            } else {
                                return IssueResponse.from(2, "请求税件失败,失败原因:" + baseAsyncResponse.getMessage(), null);
                            }
                        }
                    } else {
                        return IssueResponse.from(5, "预制发票不存在", null);
                    }
            }
        }
        // No make-out request for the pid answers the same code 5 as a missing pre-invoice.
        return IssueResponse.from(5, "预制发票不存在", null);
    }

    /**
     * Negates the amount, passing null through: 12.50 gives -12.50, -3 gives 3, null stays null.
     */
    private BigDecimal getNetage(BigDecimal amount) {
        if (amount == null) {
            return amount;
        }
        return amount.negate();
    }

    /**
     * Ordering by id descending puts the highest id first for the single-row select. A non-numeric
     * pid throws NumberFormatException.
     */
    private InvSellerMakeOutRequestEntity getLatestMakeoutRequest(String pid) {
        InvSellerMakeOutRequestExample example = new InvSellerMakeOutRequestExample();
        example.createCriteria().andPreInvoiceIdEqualTo(Long.parseLong(pid));
        example.setOrderByClause("id desc");
        return invSellerMakeOutRequestDao.selectOneByExample(example);
    }
}
