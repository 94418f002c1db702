/*
 * Builds invoice-issue requests for a batch of pre-invoices held in a MakeOutPreInvoiceDomain,
 * sends them, and records the outcome. makeOut locks the pre-invoices and writes one request row
 * per pre-invoice. sendMakeOutRequest then builds a RestMakeOutInvoiceRequest through
 * fitMakeInvoiceRequest and sends it by one of four paths, chosen by invoice type and deploy type:
 * the QD V2 batch issue, locally built red results, the GUO_XIN adapter, or the default Sk issue
 * call. Before the request is built, red pre-invoices may be swapped for versions rebuilt from red
 * notification data, and remarks are stripped and cut to device limits. Failure branches reset the
 * retry log, mark the rows failed, report to four channels, and all but the timeout branch rethrow
 * as TipsException. The thread-bound user context is shared state: it is filled with the seller
 * group when empty and cleared only by the call that filled it.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.invoice.transfer.TransferHelper;
import com.calnelor.invoice.transfer.enums.ETaxPreConEnum;
import com.calnelor.invoice.transfer.enums.ImmediateCAndREnum;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.RemarkLimitData;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.PreInvoiceMainInfo;
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum;
import com.calnelor.seller.invoice.client.model.RedLetterComparedEnum;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.CommonErrorCodeConstants;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.AutoInvoiceFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceKind;
import com.calnelor.seller.invoice.constant.enums.InvoiceOriginEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.MakeOutType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.constant.enums.PrintContentFlag;
import com.calnelor.seller.invoice.constant.enums.PurchaserTypeEnum;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.constant.enums.SalesListFlag;
import com.calnelor.seller.invoice.constant.enums.TaxInvoiceSource;
import com.calnelor.seller.invoice.constant.enums.TaxPres;
import com.calnelor.seller.invoice.constant.enums.TaxWareDeployType;
import com.calnelor.seller.invoice.constant.enums.TaxWareInvoiceStyleType;
import com.calnelor.seller.invoice.constant.enums.TaxWareRemarkIssueType;
import com.calnelor.seller.invoice.constant.enums.TerminalType;
import com.calnelor.seller.invoice.constant.enums.VoucherControl;
import com.calnelor.seller.invoice.constant.exception.InvokerThirdPartySystemException;
import com.calnelor.seller.invoice.constant.exception.MakeOutParamValidException;
import com.calnelor.seller.invoice.constant.exception.TaxwareCanRetryException;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.IssueRequestConverter;
import com.calnelor.seller.invoice.converters.MsConfigQueryRequestMapper;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.PriceScaleToTaxWareHelper;
import com.calnelor.seller.invoice.models.GuoXinAdapterIssueRequest;
import com.calnelor.seller.invoice.models.GuoXinExtraInfo;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.models.entity.ConfigRequestModel;
import com.calnelor.seller.invoice.models.entity.InvoiceOriginInfo;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceVehicleInfoEntity;
import com.calnelor.seller.invoice.service.common.PreInvoiceIssueMonitorService;
import com.calnelor.seller.invoice.service.common.SensorsAnalyticsIssueLogService;
import com.calnelor.seller.invoice.service.invoice.InvoiceFailReasonWriteBillService;
import com.calnelor.seller.invoice.service.invoice.InvoiceWxSendService;
import com.calnelor.seller.invoice.service.invoice.MakeOutInvoiceService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.AllElectricInvoiceIssueRetryService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceItemDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.proxy.InvoiceApiProxy;
import com.calnelor.seller.invoice.service.proxy.model.RestMakeOutInvoiceRequest;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestDiscountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceControlInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceDetailAmountInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceDetailInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestNextConfirm;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestOperatorInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPreInvoiceInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestProductionInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestPurchaserInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestRedInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestSellerInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestTaxInfo;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.MakeInvoiceMessage;
import com.calnelor.seller.invoice.service.proxy.model.makeout.v2.RestIssueInvoiceRequest;
import com.calnelor.seller.invoice.service.red.RedLetterServiceKt;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.taxware.contract.allelectric.message.InvoiceResultMessage;
import com.calnelor.taxware.contract.allelectric.message.V2BatchPostInvoiceMessage;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.MakeInvoiceResponse4;
import com.calnelor.taxware.microservice.outputinvoice.contract.model.ResponseHead;
import com.calnelor.xlog.core.model.LogContext;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import feign.RetryableException;

import io.geewit.web.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.Tuple4;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.javatuples.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class NewClientMakeOutInvoiceServiceImpl implements MakeOutInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(NewClientMakeOutInvoiceServiceImpl.class);

    /**
     * Read by buildRestInvoiceDetailAmountInfo. When the text is non-blank and contains the
     * request group id, that group's unit price gets one more adjustment after scaling. Empty by
     * default, which switches the step off.
     */
    @Value("${group.unitpirce.not.zero:}")
    private String groupUnitPirceNotZero;

    /**
     * When true, which is the default, buildRemarkForSk removes the leading red-letter reference
     * texts before truncating. When false, the remark goes to truncation as it is.
     */
    @Value("${invoice.hc.remark.change:true}")
    private boolean hcRemarkChange;

    /**
     * 指定税号使用测试ukey 测试使用
     */
    @Value("${invoice.using.debug.Ukey.taxNo:defualt}")
    private String debugTaxNo;

    /**
     * 为平台使用测试Ukey打开总开关
     */
    @Value("${invoice.using.debug.Ukey:true}")
    private boolean usingDebugTestUkey;

    /**
     * Seller group ids excluded from red-letter comparison and replacement in
     * checkRedLetterAndReplacePreInvoice. The property has no default, so it must be defined.
     * Spring converts the comma-split parts to Long.
     */
    @Value("#{'${red.letter.not.replace.preInvoice.tenantIds}'.split(',')}")
    private List<Long> notReplaceTenantIds;

    /**
     * Tenants for which issueSkInvoices sets the error-continue control option. The option is set
     * only when the batch also holds an ELECTRONIC or SPECIAL_ELECTRONIC pre-invoice.
     */
    @Value("#{'${elec.batch.invoicing.fails.continue.tenantIds}'.split(',')}")
    private List<Long> elecBatchInvoicingFailsContinueTenantIds;

    /**
     * Seller tax numbers that get automatic terminal device selection in issueSkInvoices for
     * automatic requests. Without the property, the list holds only the literal default text.
     */
    @Value("#{'${auto.select.terminal.device.tax.no.list:defualt}'.split(',')}")
    private List<String> autoSelectTerminalDeviceTaxNoList;

    /**
     * Thread-bound user context. sendMakeOutRequest fills it with the seller group when none is
     * available and clears it only in that case. Most branches read group id and group name from
     * it through Optional, so a missing context passes null.
     */
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    private final RedLetterServiceKt redLetterServiceKt;
    private final RedNotificationMapper redNotificationMapper;
    private final UserInfoHelper userInfoHelper;
    /**
     * Supplies the unit-price scale for each pre-invoice id. makeOut fetches the scales once and
     * passes them down; fitMakeInvoiceRequest queries again only when it receives null.
     */
    protected final PriceScaleToTaxWareHelper priceScaleToTaxWareHelper;
    private final PreInvoiceItemDataService preInvoiceItemDataService;
    private final PreInvoiceDataService preInvoiceDataService;
    private final InvoiceApiProxy invoiceApiProxy;
    private final SensorsAnalyticsIssueLogService sensorsAnalyticsIssueLogService;
    protected final OperationLogManager operationLogManager;
    private final PreInvoiceManager preInvoiceManager;
    private final IDGenerator idGenerator;
    protected final UserHolderHelper userHolderHelper;
    private final IssueRequestConverter issueRequestConverter;
    private final SellerPreInvoiceService sellerPreInvoiceService;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    /**
     * Each failure path inside sendMakeOutRequest calls resetIssueRetryLog with the batch ids and
     * seller group before recording the failure.
     */
    private final AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService;
    private final UltramanInvoiceDataService ultramanInvoiceDataService;
    private final PreInvoiceOperationDataService preInvoiceOperationDataService;
    private final PreInvoiceIssueMonitorService preInvoiceIssueMonitorService;
    private final InvoiceWxSendService invoiceWxSendService;
    private final InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService;
    private final MsConfigQueryRequestMapper msConfigQueryRequestMapper;
    private final SellerInvoiceDataService sellerInvoiceDataService;

    public NewClientMakeOutInvoiceServiceImpl(UserInfoHolder<UserInfo> userInfoHolder,
                                              LocalConfigMetadataCacheManager localConfigMetadataCacheManager,
                                              RedLetterServiceKt redLetterServiceKt,
                                              RedNotificationMapper redNotificationMapper,
                                              UserInfoHelper userInfoHelper,
                                              PriceScaleToTaxWareHelper priceScaleToTaxWareHelper,
                                              PreInvoiceItemDataService preInvoiceItemDataService,
                                              PreInvoiceDataService preInvoiceDataService, InvoiceApiProxy invoiceApiProxy,
                                              SensorsAnalyticsIssueLogService sensorsAnalyticsIssueLogService,
                                              OperationLogManager operationLogManager, PreInvoiceManager preInvoiceManager,
                                              IDGenerator idGenerator, UserHolderHelper userHolderHelper,
                                              IssueRequestConverter issueRequestConverter,
                                              @Lazy SellerPreInvoiceService sellerPreInvoiceService,
                                              SellerInvoiceProperties sellerInvoiceProperties,
                                              AllElectricInvoiceIssueRetryService allElectricInvoiceIssueRetryService,
                                              UltramanInvoiceDataService ultramanInvoiceDataService,
                                              PreInvoiceOperationDataService preInvoiceOperationDataService,
                                              PreInvoiceIssueMonitorService preInvoiceIssueMonitorService,
                                              InvoiceWxSendService invoiceWxSendService,
                                              InvoiceFailReasonWriteBillService invoiceFailReasonWriteBillService,
                                              MsConfigQueryRequestMapper msConfigQueryRequestMapper,
                                              SellerInvoiceDataService sellerInvoiceDataService) {

        this.userInfoHolder = userInfoHolder;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.redLetterServiceKt = redLetterServiceKt;
        this.redNotificationMapper = redNotificationMapper;
        this.userInfoHelper = userInfoHelper;
        this.priceScaleToTaxWareHelper = priceScaleToTaxWareHelper;
        this.preInvoiceItemDataService = preInvoiceItemDataService;
        this.preInvoiceDataService = preInvoiceDataService;
        this.invoiceApiProxy = invoiceApiProxy;
        this.sensorsAnalyticsIssueLogService = sensorsAnalyticsIssueLogService;
        this.operationLogManager = operationLogManager;
        this.preInvoiceManager = preInvoiceManager;
        this.idGenerator = idGenerator;
        this.userHolderHelper = userHolderHelper;
        this.issueRequestConverter = issueRequestConverter;
        this.sellerPreInvoiceService = sellerPreInvoiceService;
        this.sellerInvoiceProperties = sellerInvoiceProperties;
        this.allElectricInvoiceIssueRetryService = allElectricInvoiceIssueRetryService;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.preInvoiceOperationDataService = preInvoiceOperationDataService;
        this.preInvoiceIssueMonitorService = preInvoiceIssueMonitorService;
        this.invoiceWxSendService = invoiceWxSendService;
        this.invoiceFailReasonWriteBillService = invoiceFailReasonWriteBillService;
        this.msConfigQueryRequestMapper = msConfigQueryRequestMapper;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
    }

    /**
     * 锁定预制发票，记录开票请求后发送开票
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long makeOut(MakeOutPreInvoiceDomain preInvoiceDomain) {
        // Tracks whether this call holds the lock. The catch block then releases only a lock this
        // call took, never one held by a concurrent request whose lock attempt made this one fail.
        boolean locked = false;
        try {
            // Start time given to the monitor service for the lock-refused record.
            long requestTime = System.currentTimeMillis();

            final List<Long> preInvoiceIds = preInvoiceDomain.getPreInvoiceIds();
            final String issuer = preInvoiceDomain.getIssuer();

            // 防并发开票
            if (!preInvoiceManager.lockPreInvoice(preInvoiceIds, issuer)) {

                // The lock was refused. The same reason code and message go to the analytics log,
                // the monitor, the notice sender and the bill write-back in that order. The
                // TipsException then passes through the catch without an unlock, because locked is
                // still false.
                sensorsAnalyticsIssueLogService.logIssueFail(
                        preInvoiceDomain,
                        CommonErrorCodeConstants.INVOICE_MAKEOUT_HASPROCESSING,
                        "已有预制发票在开票中",
                        userInfoHolder.get());
                preInvoiceIssueMonitorService.invoiceIssueFailRequest2Tax(preInvoiceDomain,
                        requestTime,
                        CommonErrorCodeConstants.INVOICE_MAKEOUT_HASPROCESSING,
                        "已有预制发票在开票中",
                        Optional.ofNullable(userInfoHolder.get())
                                .map(UserInfo::getGroupName)
                                .orElse(null));
                // The first argument is null at every call site in this class. The group id comes
                // from the user context and is null when no context exists.
                invoiceWxSendService.sendWxInvoiceFailNotice(null,
                        preInvoiceDomain,
                        CommonErrorCodeConstants.INVOICE_MAKEOUT_HASPROCESSING,
                        "已有预制发票在开票中",
                        Optional.ofNullable(userInfoHolder.get())
                                .map(UserInfo::getGroupId)
                                .orElse(null),
                        preInvoiceDomain.getDeviceUn());
                // Writes the failure reason back for these pre-invoice ids. The two empty lists
                // are passed as they are.
                invoiceFailReasonWriteBillService.failReasonWriteBillService(preInvoiceIds, Lists.newArrayList(),
                        Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get())
                                .map(UserInfo::getGroupId)
                                .orElse(null), CommonErrorCodeConstants.INVOICE_MAKEOUT_HASPROCESSING, "已有预制发票在开票中");
                throw new TipsException("已有预制发票在开票中");
            }
            // Set only after a successful lock. From here on, a TipsException releases the lock
            // before it is rethrown.
            locked = true;
            // Scales are keyed by pre-invoice id and looked up with the first pre-invoice's seller
            // group. The entity list must be non-empty, or get(0) fails.
            Map<Long, Integer> priceScaleMap = priceScaleToTaxWareHelper.getScaleByInvoices(
                    preInvoiceIds, String.valueOf(preInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerGroupId()));
            // Writes one PROCESSING row per pre-invoice before anything is sent, so failure
            // handlers can update the rows by serial number. The returned array holds the domain's
            // serial number, which becomes the task id.
            long[] serialNos = insertOperationLog(preInvoiceDomain);
            // sendMakeOutRequest wraps its own failures in TipsException, so they reach the catch
            // below and release the lock. On success the lock stays in place.
            return sendMakeOutRequest(preInvoiceDomain, serialNos, priceScaleMap);
        } catch (TipsException e) {
            // Unlocks the same ids that were locked, then rethrows the original exception
            // unchanged.
            if (locked) {
                preInvoiceManager.unLockPreInvoice(preInvoiceDomain.getPreInvoiceIds());
            }
            throw e;
        }
    }

    /**
     * Builds the request, sends it on the matching path, checks the response head and reports the
     * outcome. A failing head is turned into an InvokerThirdPartySystemException inside the try
     * and handled by this method's own catch. Every failure is recorded with a code and message;
     * all but a RetryableException are rethrown as TipsException. The finally block refreshes
     * issue records and clears the context this call set. The method returns the domain's tx id.
     */
    protected Long sendMakeOutRequest(MakeOutPreInvoiceDomain preInvoiceDomain, long[] serialNos, Map<Long, Integer> priceScaleMap) {
        final List<Long> preInvoiceIds = preInvoiceDomain.getPreInvoiceIds();
        // The first pre-invoice's seller group stands for the whole batch. It seeds an empty user
        // context, is sent as the group id on the QD path, selects the tenant lists and is passed
        // to every retry-log reset.
        Long sellerGroupId = preInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerGroupId();
        // Remembers whether this call created the context. finally then clears only a context it
        // put there and leaves a caller's context in place.
        boolean clearContext = false;
        if (!userInfoHolder.available()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setGroupId(sellerGroupId);
            userInfoHolder.put(userInfo);
            clearContext = true;
        }
        try {
            long requestTime = System.currentTimeMillis();
            // Only the first element is read; insertOperationLog always returns a single-element
            // array.
            String serialNo = String.valueOf(serialNos[0]);
            /**
             * 开票请求转换
             */
            RestMakeOutInvoiceRequest restMakeOutInvoiceRequest =
                    fitMakeInvoiceRequest(preInvoiceDomain, priceScaleMap);
            // Assigned by exactly one of the four branches below.
            MakeInvoiceResponse4 makeInvoiceResponse;
            // CZ, SZ, QC and QS take the QD path. Their group id is overwritten with the real
            // seller group, replacing the mock value that fitMakeInvoiceRequest sets when the
            // debug ukey applies.
            if (StringUtils.equalsAny(preInvoiceDomain.getInvoiceType(),
                    InvoiceType.CZ.value(),
                    InvoiceType.SZ.value(),
                    InvoiceType.QC.value(),
                    InvoiceType.QS.value())) {
                //增加groupId
                restMakeOutInvoiceRequest.setGroupId(String.valueOf(sellerGroupId));
                // A non-empty red confirmation map sends the batch through
                // dealQdRedIssuedInvoices. That path builds success results from the confirmation
                // data instead of calling the issue API.
                if (MapUtils.isNotEmpty(preInvoiceDomain.getRedConfirmationDataMap())) {
                    makeInvoiceResponse = dealQdRedIssuedInvoices(restMakeOutInvoiceRequest,
                            serialNo,
                            preInvoiceDomain.getPreInvoiceEntityList(),
                            preInvoiceDomain.getRedConfirmationDataMap());
                } else {
                    makeInvoiceResponse = issueQdInvoicesV2(restMakeOutInvoiceRequest,
                            serialNo,
                            preInvoiceDomain.getPreInvoiceEntityList());
                }
            } else if (TaxWareDeployType.GUO_XIN.getValue().equals(preInvoiceDomain.getDeployType())
                    && Lists.newArrayList(sellerInvoiceProperties.getGuoXinIssueTenantIdList().split(","))
                    .contains(String.valueOf(sellerGroupId))) {
                // Needs both the GUO_XIN deploy type and the seller group in the comma-separated
                // tenant property. The extra info for the adapter is built from the first
                // pre-invoice only.
                InvSellerPreInvoiceEntity preInvoice = preInvoiceDomain.getPreInvoiceEntityList().get(0);
                GuoXinExtraInfo guoXinExtraInfo = issueRequestConverter.convertGuoXinExtraInfo(preInvoice);
                makeInvoiceResponse = issueGuoXinInvoices(restMakeOutInvoiceRequest, guoXinExtraInfo);
            } else {
                // All other combinations use the default issue call. The auto flag and the first
                // seller tax number decide automatic terminal device selection there.
                makeInvoiceResponse = issueSkInvoices(restMakeOutInvoiceRequest,
                        sellerGroupId,
                        preInvoiceDomain.isAutoFlag());
            }
            // Success is logged and monitored as soon as a response arrives, before the head is
            // inspected. A failing head below then adds failure records as well.
            sensorsAnalyticsIssueLogService.logIssueSuccess(preInvoiceDomain, userInfoHolder.get());
            preInvoiceIssueMonitorService.invoiceIssueSuccRequest2Tax(preInvoiceDomain,
                    requestTime,
                    StringUtils.EMPTY,
                    StringUtils.EMPTY,
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupName)
                            .orElse(null));

            ResponseHead responseHead = makeInvoiceResponse.getHead();
            // A null or negative head code is a failure. Zero and positive codes count as success
            // and fall through to the return.
            if (Objects.isNull(responseHead.getCode()) || responseHead.getCode() < 0) {
                String processCode = responseHead.getSubCode();
                String processMessage = responseHead.getMessage();
                allElectricInvoiceIssueRetryService.resetIssueRetryLog(Lists.newArrayList(preInvoiceIds), sellerGroupId);
                // With a sub-code, the code and message are recorded as given. Without one, the
                // generic INVOICE_MAKEOUT_OTHERS code is recorded and the notice and bill
                // write-back get an empty code.
                if (Objects.nonNull(processCode)) {
                    operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                            processCode, processMessage, true);
                    sensorsAnalyticsIssueLogService.logIssueFail(
                            preInvoiceDomain,
                            processCode,
                            processMessage,
                            userInfoHolder.get());
                    preInvoiceIssueMonitorService.invoiceIssueFailRequest2Tax(preInvoiceDomain,
                            System.currentTimeMillis(),
                            processCode,
                            processMessage,
                            Optional.ofNullable(userInfoHolder.get())
                                    .map(UserInfo::getGroupName)
                                    .orElse(null));
                    invoiceWxSendService.sendWxInvoiceFailNotice(null,
                            preInvoiceDomain,
                            processCode,
                            processMessage,
                            Optional.ofNullable(userInfoHolder.get())
                                    .map(UserInfo::getGroupId)
                                    .orElse(null),
                            preInvoiceDomain.getDeviceUn());
                    invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(preInvoiceIds),
                            Lists.newArrayList(), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get())
                                    .map(UserInfo::getGroupId)
                                    .orElse(null), processCode, processMessage);
                } else {
                    operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                            CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS, processMessage, true);
                    sensorsAnalyticsIssueLogService.logIssueFail(
                            preInvoiceDomain,
                            CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS,
                            processMessage,
                            userInfoHolder.get());
                    preInvoiceIssueMonitorService.invoiceIssueFailRequest2Tax(preInvoiceDomain,
                            System.currentTimeMillis(),
                            CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS,
                            processMessage,
                            Optional.ofNullable(userInfoHolder.get())
                                    .map(UserInfo::getGroupName)
                                    .orElse(null));
                    invoiceWxSendService.sendWxInvoiceFailNotice(null,
                            preInvoiceDomain,
                            StringUtils.EMPTY,
                            processMessage,
                            Optional.ofNullable(userInfoHolder.get())
                                    .map(UserInfo::getGroupId)
                                    .orElse(null),
                            preInvoiceDomain.getDeviceUn());
                    invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(preInvoiceIds),
                            Lists.newArrayList(), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get())
                                    .map(UserInfo::getGroupId)
                                    .orElse(null), StringUtils.EMPTY, processMessage);
                }
                // Joins code and message with '#' so the InvokerThirdPartySystemException handler
                // can split them again. For example, code E1 with message 'no quota' becomes
                // 'E1#no quota', which splits back into two parts. Without a code, only the
                // message is kept.
                processMessage = Objects.nonNull(processCode) ? processCode + "#"
                        + processMessage : processMessage;
                // Thrown inside the try, so the matching catch of this same method handles it; it
                // does not propagate straight to the caller.
                throw new InvokerThirdPartySystemException(processMessage);
            }
        } catch (RetryableException e) {
            // Feign signals a timeout or connection failure with this exception. The failure is
            // recorded on both the entities and the request rows, but nothing is rethrown, so the
            // method goes on to finally and returns the tx id.
            log.error("invoke invoiceMakePost time out", e);
            allElectricInvoiceIssueRetryService.resetIssueRetryLog(Lists.newArrayList(preInvoiceIds), sellerGroupId);
            // The first overload marks the pre-invoice entities failed with a code and message.
            // The second marks the request rows of this serial number with the raw exception
            // message. Every handler below calls both.
            operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_CONN_TIMEOUT, "调用税件超时", true);
            operationLogManager.updateMakeOutFail(Lists.newArrayList(preInvoiceIds),
                    preInvoiceDomain.getSerialNo(), e.getMessage());
            sensorsAnalyticsIssueLogService.logIssueFail(
                    preInvoiceDomain,
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_CONN_TIMEOUT,
                    "调用税件超时",
                    userInfoHolder.get());
            preInvoiceIssueMonitorService.invoiceIssueFailRequest2Tax(preInvoiceDomain,
                    System.currentTimeMillis(),
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS,
                    "调用税件超时",
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupName)
                            .orElse(null));
            invoiceWxSendService.sendWxInvoiceFailNotice(null,
                    preInvoiceDomain,
                    "sendMakeOutRequest.retryableException",
                    "网络异常",
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null),
                    preInvoiceDomain.getDeviceUn());
            invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(preInvoiceIds),
                    Lists.newArrayList(), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null), "sendMakeOutRequest.retryableException", "网络异常");

        } catch (MakeOutParamValidException e) {
            // Validation failures come from the build steps before anything is sent. Examples:
            // missing purchaser address or bank data on SPECIAL types, a missing original draw
            // date on UKEY red invoices, or a blank seller title under the qdSellerTitle rule.
            log.error("开票参数校验失败", e);
            allElectricInvoiceIssueRetryService.resetIssueRetryLog(Lists.newArrayList(preInvoiceIds), sellerGroupId);
            operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_VALIDATE_FAIL, e.getMessage(), true);
            operationLogManager.updateMakeOutFail(Lists.newArrayList(preInvoiceIds),
                    preInvoiceDomain.getSerialNo(), e.getMessage());
            sensorsAnalyticsIssueLogService.logIssueFail(
                    preInvoiceDomain,
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_VALIDATE_FAIL,
                    e.getMessage(),
                    userInfoHolder.get());
            preInvoiceIssueMonitorService.invoiceIssueFailRequest2Tax(preInvoiceDomain,
                    System.currentTimeMillis(),
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_VALIDATE_FAIL,
                    e.getMessage(),
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupName)
                            .orElse(null));
            invoiceWxSendService.sendWxInvoiceFailNotice(null,
                    preInvoiceDomain,
                    "sendMakeOutRequest.makeOutParamValidException",
                    e.getMessage(),
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null),
                    preInvoiceDomain.getDeviceUn());
            invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(preInvoiceIds),
                    Lists.newArrayList(), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null), "sendMakeOutRequest.makeOutParamValidException", e.getMessage());
            throw new TipsException(e);
        } catch (InvokerThirdPartySystemException e) {
            // Receives the failing-head exception thrown above, as well as any exception of this
            // type raised by the build or send calls.
            log.error("税件返回报错 makeOut fail{},fail reason{}", e.getMessage(), e.getStackTrace());
            allElectricInvoiceIssueRetryService.resetIssueRetryLog(Lists.newArrayList(preInvoiceIds), sellerGroupId);
            // Splitting on '#' recovers the code and message. Two parts give code and message. One
            // part means no code, so 'quota exhausted' is recorded under OTHERS with that message,
            // and a null message becomes the single part 'null'. More parts, from a '#' inside the
            // message, or a bare '#' that yields no parts, fall back to the whole message.
            String[] codeMessage = String.valueOf(e.getMessage()).split("#");
            // Notice text kept only when the split yields neither one nor two parts.
            String msg = "网络异常";
            if (codeMessage.length == 2) {
                operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                        codeMessage[0], codeMessage[1], true);
                msg = codeMessage[1];
            } else if (codeMessage.length == 1) {
                operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                        CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS, codeMessage[0], true);
                msg = codeMessage[0];
            } else {
                operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                        CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS, e.getMessage(), true);
            }
            operationLogManager.updateMakeOutFail(Lists.newArrayList(preInvoiceIds),
                    preInvoiceDomain.getSerialNo(), e.getMessage());
            sensorsAnalyticsIssueLogService.logIssueFail(
                    preInvoiceDomain,
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS,
                    e.getMessage(),
                    userInfoHolder.get());
            preInvoiceIssueMonitorService.invoiceIssueFailRequest2Tax(preInvoiceDomain,
                    System.currentTimeMillis(),
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS,
                    e.getMessage(),
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupName)
                            .orElse(null));
            invoiceWxSendService.sendWxInvoiceFailNotice(null,
                    preInvoiceDomain,
                    "invokerThirdPartySystem.exception",
                    msg,
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null),
                    preInvoiceDomain.getDeviceUn());
            invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(preInvoiceIds),
                    Lists.newArrayList(), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null), "invokerThirdPartySystem.exception", msg);
            throw new TipsException(e);
        } catch (TaxwareCanRetryException e) {
            // Handled exactly like the third-party exception above, differing only in its notice
            // code.
            log.error("税件返回报错 makeOut fail{},fail reason{}", e.getMessage(), e.getStackTrace());
            allElectricInvoiceIssueRetryService.resetIssueRetryLog(Lists.newArrayList(preInvoiceIds), sellerGroupId);
            String[] codeMessage = String.valueOf(e.getMessage()).split("#");
            String msg = "网络异常";
            if (codeMessage.length == 2) {
                operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                        codeMessage[0], codeMessage[1], true);
                msg = codeMessage[1];
            } else if (codeMessage.length == 1) {
                operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                        CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS, codeMessage[0], true);
                msg = codeMessage[0];
            } else {
                operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                        CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS, e.getMessage(), true);
            }
            operationLogManager.updateMakeOutFail(Lists.newArrayList(preInvoiceIds),
                    preInvoiceDomain.getSerialNo(), e.getMessage());
            sensorsAnalyticsIssueLogService.logIssueFail(
                    preInvoiceDomain,
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS,
                    e.getMessage(),
                    userInfoHolder.get());

            preInvoiceIssueMonitorService.invoiceIssueFailRequest2Tax(preInvoiceDomain,
                    System.currentTimeMillis(),
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS,
                    e.getMessage(),
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupName)
                            .orElse(null));
            invoiceWxSendService.sendWxInvoiceFailNotice(null,
                    preInvoiceDomain,
                    "taxwareCanRetryException.exception",
                    msg,
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null),
                    preInvoiceDomain.getDeviceUn());
            invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(preInvoiceIds),
                    Lists.newArrayList(), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null), "taxwareCanRetryException.exception", msg);
            throw new TipsException(e);
        } catch (Exception e) {
            // Catch-all, placed last so the specific handlers above receive their exceptions
            // first. It applies the same '#' split to the recorded failure, but the notice and
            // write-back always carry the generic network text.
            log.error("makeOut fail{},fail reason{}", e.getMessage(), e.getStackTrace());
            allElectricInvoiceIssueRetryService.resetIssueRetryLog(Lists.newArrayList(preInvoiceIds), sellerGroupId);
            String[] codeMessage = String.valueOf(e.getMessage()).split("#");
            if (codeMessage.length == 2) {
                operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                        codeMessage[0], codeMessage[1], true);
            } else if (codeMessage.length == 1) {
                operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                        CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS, codeMessage[0], true);
            } else {
                operationLogManager.updateMakeOutFail(preInvoiceDomain.getPreInvoiceEntityList(),
                        CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS, e.getMessage(), true);
            }
            operationLogManager.updateMakeOutFail(Lists.newArrayList(preInvoiceIds),
                    preInvoiceDomain.getSerialNo(), e.getMessage());
            sensorsAnalyticsIssueLogService.logIssueFail(
                    preInvoiceDomain,
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS,
                    e.getMessage(),
                    userInfoHolder.get());
            preInvoiceIssueMonitorService.invoiceIssueFailRequest2Tax(preInvoiceDomain,
                    System.currentTimeMillis(),
                    CommonErrorCodeConstants.INVOICE_MAKEOUT_OTHERS,
                    e.getMessage(),
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupName)
                            .orElse(null));
            invoiceWxSendService.sendWxInvoiceFailNotice(null,
                    preInvoiceDomain,
                    "sendMakeOutRequest.exception",
                    "网络异常",
                    Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null),
                    preInvoiceDomain.getDeviceUn());
            invoiceFailReasonWriteBillService.failReasonWriteBillService(Lists.newArrayList(preInvoiceIds),
                    Lists.newArrayList(), Lists.newArrayList(), Optional.ofNullable(userInfoHolder.get())
                            .map(UserInfo::getGroupId)
                            .orElse(null), "sendMakeOutRequest.exception", "网络异常");
            throw new TipsException(e);
        } finally {
            // Runs after success and after failure. It looks for the InvoiceType whose value
            // equals the domain's type and whose tax source is ALL_ELECTRIC.
            Optional<InvoiceType> isAllElectric = EnumUtils.getEnumList(InvoiceType.class)
                    .stream()
                    .filter(r -> preInvoiceDomain.getInvoiceType().equals(r.value())
                            && TaxInvoiceSource.ALL_ELECTRIC == r.getTaxInvoiceSource())
                    .findFirst();
            // Issue records are refreshed only for CLIENT terminals or all-electric types.
            // fitMakeInvoiceRequest may already have switched the terminal type to NATURAL_SYSTEM,
            // and that value fails the CLIENT test.
            if (TerminalType.CLIENT == preInvoiceDomain.getTerminalType() || isAllElectric.isPresent()) {
                sellerPreInvoiceService.updateFailIssueRecordIssued(preInvoiceDomain.getTxId(), preInvoiceIds);
                sellerPreInvoiceService.insertIssueRecord(preInvoiceDomain.getTxId());
            }
            // Clears only a context this call created, so an outer caller keeps its own user.
            if (clearContext) {
                userInfoHolder.clearContext();
            }
        }
        // Reached after success and after a RetryableException, which is not rethrown.
        return preInvoiceDomain.getTxId();
    }

    /**
     * 全电企业红蓝冲开票
     *
     * @param restMakeOutInvoiceRequest
     * @return
     */
    private MakeInvoiceResponse4 issueQdInvoicesV2(RestMakeOutInvoiceRequest restMakeOutInvoiceRequest,
                                                   String serialNo,
                                                   List<InvSellerPreInvoiceEntity> preInvoiceList) {
        // sendMakeOutRequest set this to the real seller group, so the mock group id never reaches
        // the QD issue call.
        String groupId = restMakeOutInvoiceRequest.getGroupId();
        // Builds the V2 batch message with the serial number as task id. The control maps and the
        // paper blue-invoice lookup are resolved inside.
        V2BatchPostInvoiceMessage.Request qdRequest = fitQdMakeInvoiceRequestV2(restMakeOutInvoiceRequest,
                serialNo,
                preInvoiceList);
        return invoiceApiProxy.issueQdInvoicesV2(qdRequest, groupId);
    }

    /**
     * Builds the same V2 message as a normal QD issue, but calls no issue API. Each pre-invoice,
     * with its red confirmation data, becomes a success result with converted details. The results
     * go to invoiceApiProxy.sendIssuedQdInvoicesToSqs one at a time. The caller sees the response
     * of the last send; an empty batch returns the local success head with code 1.
     */
    private MakeInvoiceResponse4 dealQdRedIssuedInvoices(RestMakeOutInvoiceRequest restMakeOutInvoiceRequest,
                                                         String serialNo,
                                                         List<InvSellerPreInvoiceEntity> preInvoiceList,
                                                         Map<String, RedConfirmationData> redConfirmationDataMap) {
        //已线上红冲，mock一个全电开票结果返回
        String groupId = restMakeOutInvoiceRequest.getGroupId();
        V2BatchPostInvoiceMessage.Request qdRequest = fitQdMakeInvoiceRequestV2(restMakeOutInvoiceRequest,
                serialNo,
                preInvoiceList);
        List<InvoiceResultMessage> resultList = qdRequest.getPreInvoiceList().stream().map(preInvoice -> {
            // Confirmation data is keyed by the original invoice number in each pre-invoice's red
            // letter. buildRestRedInfo always supplies red info, so the red letter is present
            // here.
            RedConfirmationData redConfirmationData = redConfirmationDataMap.get(preInvoice.getRedLetter().getOriginalInvoiceNo());
            // The task id, which is the serial number, links each result to the batch and its
            // request rows.
            InvoiceResultMessage.Result result = issueRequestConverter.convertQdRedIssueResult(redConfirmationData, preInvoice, qdRequest.getTaskId());
            List<InvoiceResultMessage.Result.Details> detailList = preInvoice.getDetails().stream().map(issueRequestConverter::convertQdRedIssueDetailResult).collect(Collectors.toList());
            result.setDetails(detailList);
            InvoiceResultMessage invoiceResultMessage = new InvoiceResultMessage();
            // Code "1" marks each result successful, the same code as the local head built below.
            invoiceResultMessage.setCode("1");
            invoiceResultMessage.setMessage("成功");
            invoiceResultMessage.setResult(result);
            return invoiceResultMessage;
        }).collect(Collectors.toList());
        MakeInvoiceResponse4 response = new MakeInvoiceResponse4();
        ResponseHead responseHead = new ResponseHead();
        // Head code 1 passes the non-negative check in sendMakeOutRequest. With no results, this
        // head is what the caller receives.
        responseHead.setCode(1);
        responseHead.setMessage("成功");
        response.setHead(responseHead);
        // Each send replaces response, so only the last send's head decides success or failure in
        // sendMakeOutRequest.
        for(InvoiceResultMessage resultMessage : resultList){
            response = invoiceApiProxy.sendIssuedQdInvoicesToSqs(resultMessage, groupId);
        }
        return response;
    }


    /**
     * Turns the generic request into the V2 batch message. It first resolves, per pre-invoice id,
     * the voucher control bits (electronic kinds only) and the seller title control. It also finds
     * stored CZ/SZ blue invoices that red pre-invoices refer to. Each RestPreInvoiceInfo is then
     * built with these values in request order.
     */
    private V2BatchPostInvoiceMessage.Request fitQdMakeInvoiceRequestV2(RestMakeOutInvoiceRequest request,
                                                                        String serialNo,
                                                                        List<InvSellerPreInvoiceEntity> preInvoiceList) {

        //查询出控制信息，后续使用
        Map<Long, Integer> preIdQdVoucherControlMap = queryQdVoucherControl(preInvoiceList.stream()
                .filter(r -> StringUtils.equalsAny(r.getInvoiceKind(),
                        InvoiceKind.ELECTRONIC.getValue(),
                        InvoiceKind.SPECIAL_ELECTRONIC.getValue()))
                .collect(Collectors.toList()));

        //查询出控制信息，后续使用
        Map<Long, Boolean> preIdQdValidateSellerInfoControlMap = queryQdValidateSellerInfoControl(preInvoiceList);

        // Maps an all-electric invoice number to its stored CZ or SZ invoice, so a red pre-invoice
        // can send the paper number and code of its blue invoice.
        Map<String, InvSellerInvoiceEntity> blueQdPaperInvoiceMap = Maps.newHashMap();
        // Candidates are red pre-invoices, with a negative amount with tax, that carry an
        // all-electric invoice number. Their origin invoice numbers are the values matched against
        // stored all-electric numbers.
        List<String> originalAllElectricInvoiceNoList = preInvoiceList.stream()
                .filter(r -> r.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0 && StringUtils.isNotBlank(r.getAllElectricInvoiceNo()))
                .map(InvSellerPreInvoiceEntity::getOriginInvoiceNo)
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(originalAllElectricInvoiceNoList)) {
            // Searches across every distinct seller group in the batch. If two stored invoices
            // share an all-electric number, the first one is kept.
            Map<String, InvSellerInvoiceEntity> tempMap = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andAllElectricInvoiceNoIn(originalAllElectricInvoiceNoList),
                            preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getSellerGroupId).distinct().collect(Collectors.toList()))
                    .stream()
                    .filter(r -> StringUtils.equalsAny(r.getInvoiceType(), InvoiceType.CZ.value(), InvoiceType.SZ.value()))
                    .collect(Collectors.toMap(InvSellerInvoiceEntity::getAllElectricInvoiceNo, r -> r, (a, b) -> a));
            blueQdPaperInvoiceMap.putAll(tempMap);
        }

        V2BatchPostInvoiceMessage.Request qdRequest = new V2BatchPostInvoiceMessage.Request();
        // Task id equals the serial number, linking the batch to its request rows.
        qdRequest.setTaskId(serialNo);
        qdRequest.setMode("issue");
        qdRequest.setIssuer(request.getIssuer());
        //开票方性质标识 控制是否需要开票方信息
        qdRequest.setIsNaturalSystemFlag(request.getIsNaturalSystemFlag());
        // Built from the request's list, which may hold red-letter replacements. Ids are therefore
        // parsed from each pid, the string form of the pre-invoice id.
        qdRequest.setPreInvoiceList(request.getPreInvoiceList().stream()
                .map(r -> {
                    //获取预制发票对应的控制信息
                    Integer qdVoucherControl = null;
                    // Voucher control applies only to QC and QS. A missing entry falls back to
                    // VoucherControl.ALL, for example a QC pre-invoice whose kind was not
                    // electronic and so was never queried.
                    if (StringUtils.equalsAny(r.getInvoiceType(),
                            InvoiceType.QC.value(),
                            InvoiceType.QS.value())) {
                        qdVoucherControl = preIdQdVoucherControlMap.getOrDefault(Long.parseLong(r.getPid()),
                                VoucherControl.ALL.getValue());
                    }
                    // Defaults to TRUE, meaning seller title fields are sent, when no config
                    // result exists for the id.
                    Boolean qdValidateSellerInfoControl = preIdQdValidateSellerInfoControlMap.getOrDefault(Long.parseLong(r.getPid()),
                            Boolean.TRUE);
                    Tuple2<String, String> paperInvoiceNoCode = null;
                    // buildRestRedInfo sets red info for every pre-invoice, so this lookup also
                    // runs for blue ones. A null or unmatched original invoice number leaves the
                    // tuple null, and no paper number is sent.
                    if (Objects.nonNull(r.getRedInfo())) {
                        paperInvoiceNoCode = Optional.ofNullable(blueQdPaperInvoiceMap.get(r.getRedInfo().getOriginalInvoiceNo()))
                                .map(blueInvoice -> Tuple.of(blueInvoice.getInvoiceNo(), blueInvoice.getInvoiceCode()))
                                .orElse(null);
                    }
                    return buildQdIssuePreInvoiceV2(r, request.getBizBillNo(),
                            qdVoucherControl, qdValidateSellerInfoControl,
                            paperInvoiceNoCode);
                })
                .collect(Collectors.toList()));
        return qdRequest;
    }

    /**
     * Maps one RestPreInvoiceInfo into a V2 PreInvoice: style type, extras for special styles,
     * trace, controls, seller, buyer, amounts, red letter and one Details entry per detail. Amount
     * strings are parsed with new BigDecimal, so they must be numeric. Details must be non-empty,
     * because the pricing method is read from the first one.
     */
    private V2BatchPostInvoiceMessage.Request.PreInvoice buildQdIssuePreInvoiceV2(RestPreInvoiceInfo preInvoice,
                                                                                  String bizBillNo,
                                                                                  Integer qdVoucherControl,
                                                                                  Boolean qdValidateSellerInfoControl,
                                                                                  Tuple2<String, String> paperInvoiceNoCode) {
        V2BatchPostInvoiceMessage.Request.PreInvoice qdRequest = new V2BatchPostInvoiceMessage.Request.PreInvoice();

        qdRequest.setPid(String.valueOf(preInvoice.getPid()));
        qdRequest.setInvoiceType(preInvoice.getInvoiceType());
        final String specialInvoiceFlag = Optional.ofNullable(String.valueOf(preInvoice.getControl().getSpecialInvoiceFlag())).orElse("");
        // A flag with no mapped style gives an empty style type. An empty style skips the special
        // extra-info block below.
        final Optional<String> optionalTaxWareInvoiceStyleTypeValue = TaxWareInvoiceStyleType.getValueBySpecialInvoiceFlagValue(specialInvoiceFlag);
        if (optionalTaxWareInvoiceStyleTypeValue.isPresent()) {
            qdRequest.setInvoiceStyleType(optionalTaxWareInvoiceStyleTypeValue.get());
        } else {
            qdRequest.setInvoiceStyleType("");
        }
        // Building, cargo transport, property sale and property rent styles need extra info stored
        // with the Ultraman invoice. Without that record, the issue stops with a TipsException
        // naming the pre-invoice id.
        if (StringUtils.equalsAny(qdRequest.getInvoiceStyleType(),
                TaxWareInvoiceStyleType.BUILDING.getValue(),
                TaxWareInvoiceStyleType.CARGO_TRANSPORT.getValue(),
                TaxWareInvoiceStyleType.PROPERTY_SALE.getValue(),
                TaxWareInvoiceStyleType.PROPERTY_RENT.getValue())) {
            Invoice ultramanInvoice = ultramanInvoiceDataService.queryInvoiceById(preInvoice.getPid());
            if (null == ultramanInvoice) {
                throw new TipsException("预制发票Id:" + preInvoice.getPid() + "为特殊票种, 扩展信息查询失败!");
            }

            List<List<V2BatchPostInvoiceMessage.Request.PreInvoice.Extra>> extraGroupList = Lists.newArrayList();
            // Each map in the special addition content becomes one group of name/value extras.
            // Null values are skipped and other values are turned into strings; groups keep the
            // order of the content list.
            ultramanInvoice.getSpecialAdditionContent().forEach(r -> {
                List<V2BatchPostInvoiceMessage.Request.PreInvoice.Extra> extraList = r.entrySet()
                        .stream()
                        .filter(entry -> Objects.nonNull(entry.getValue()))
                        .map(entry -> {
                            V2BatchPostInvoiceMessage.Request.PreInvoice.Extra extra = new V2BatchPostInvoiceMessage.Request.PreInvoice.Extra();
                            extra.setName(entry.getKey());
                            extra.setValue(String.valueOf(entry.getValue()));
                            return extra;
                        })
                        .collect(Collectors.toList());
                extraGroupList.add(extraList);
            });
            qdRequest.setExtra(extraGroupList);
        }

        V2BatchPostInvoiceMessage.Request.PreInvoice.TraceInfo traceInfo = new V2BatchPostInvoiceMessage.Request.PreInvoice.TraceInfo();
        traceInfo.setReceiptNo(bizBillNo);
        qdRequest.setTrace(traceInfo);

        // The control block is attached when either setting is present. An absent setting is left
        // unset rather than sent with a default.
        if (Objects.nonNull(qdVoucherControl) || Objects.nonNull(qdValidateSellerInfoControl)) {
            V2BatchPostInvoiceMessage.Request.PreInvoice.InvoiceControl invoiceControl = new V2BatchPostInvoiceMessage.Request.PreInvoice.InvoiceControl();
            if (Objects.nonNull(qdVoucherControl)) {
                invoiceControl.setVoucherControl(qdVoucherControl);
            }
            if (Objects.nonNull(qdValidateSellerInfoControl)) {
                invoiceControl.setValidateSellerInfoControl(qdValidateSellerInfoControl);
            }
            qdRequest.setControl(invoiceControl);
        }

        V2BatchPostInvoiceMessage.Request.PreInvoice.SellerInfo sellerInfo = new V2BatchPostInvoiceMessage.Request.PreInvoice.SellerInfo();
        sellerInfo.setSellerName(preInvoice.getSeller().getSellerName());
        sellerInfo.setSellerTaxNo(preInvoice.getSeller().getSellerTaxNo());
        // An explicit false, from qdSellerTitle value 1, sends blank seller address, phone and
        // bank fields. Otherwise the entity's values are sent, with the phone normalized and
        // spaces removed from the account, e.g. '6222 0001' becomes '62220001'.
        if (Objects.nonNull(qdValidateSellerInfoControl) && !qdValidateSellerInfoControl) {
            sellerInfo.setSellerAddress("");
            sellerInfo.setSellerTel("");
            sellerInfo.setSellerBankName("");
            sellerInfo.setSellerBankAccount("");
        } else {
            sellerInfo.setSellerAddress(preInvoice.getSeller().getSellerAddress());
            sellerInfo.setSellerTel(CommonTools.dealForAllElectricTelNo(preInvoice.getSeller().getSellerTel()));
            sellerInfo.setSellerBankName(preInvoice.getSeller().getSellerBankName());
            sellerInfo.setSellerBankAccount(StringUtils.replaceAll(preInvoice.getSeller().getSellerBankAccount(), " ", ""));
        }
        qdRequest.setSeller(sellerInfo);

        V2BatchPostInvoiceMessage.Request.PreInvoice.BuyerInfo buyerInfo = new V2BatchPostInvoiceMessage.Request.PreInvoice.BuyerInfo();
        buyerInfo.setBuyerName(preInvoice.getPurchaser().getPurchaserName());
        buyerInfo.setBuyerTaxNo(preInvoice.getPurchaser().getPurchaserTaxNo());
        buyerInfo.setBuyerAddress(preInvoice.getPurchaser().getPurchaserAddress());
        // Buyer fields get the same phone normalization and space removal as the seller, but buyer
        // fields are never blanked.
        buyerInfo.setBuyerTel(CommonTools.dealForAllElectricTelNo(preInvoice.getPurchaser().getPurchaserTel()));
        buyerInfo.setBuyerBankName(preInvoice.getPurchaser().getPurchaserBankName());
        buyerInfo.setBuyerBankAccount(StringUtils.replaceAll(preInvoice.getPurchaser().getPurchaserBankAccount(), " ", ""));
        buyerInfo.setIsNatureFlag(preInvoice.getPurchaser().getIsNatureFlag());
        qdRequest.setBuyer(buyerInfo);
        V2BatchPostInvoiceMessage.Request.PreInvoice.InvoiceAmountInfo invoiceAmountInfo = new V2BatchPostInvoiceMessage.Request.PreInvoice.InvoiceAmountInfo();
        // The amount strings were rounded to two places by buildRestInvoiceAmountInfo and are
        // parsed back to BigDecimal here.
        invoiceAmountInfo.setAmountWithoutTax(new BigDecimal(preInvoice.getAmountInfo().getAmountWithoutTax()));
        invoiceAmountInfo.setAmountWithTax(new BigDecimal(preInvoice.getAmountInfo().getAmountWithTax()));
        invoiceAmountInfo.setTaxAmount(new BigDecimal(preInvoice.getAmountInfo().getTaxAmount()));
        qdRequest.setInvoiceAmount(invoiceAmountInfo);
        // The red letter is set whenever red info exists, which is every pre-invoice built in this
        // class. The paper number and code are added only when a stored blue paper invoice
        // matched.
        V2BatchPostInvoiceMessage.Request.PreInvoice.RedLetterInfo redLetter = new V2BatchPostInvoiceMessage.Request.PreInvoice.RedLetterInfo();
        if (null != preInvoice.getRedInfo()) {
            redLetter.setOriginalInvoiceNo(preInvoice.getRedInfo().getOriginalInvoiceNo());
            redLetter.setRedLetterNumber(preInvoice.getRedInfo().getRedNotificationNo());
            if (Objects.nonNull(paperInvoiceNoCode)) {
                redLetter.setOriginalPaperInvoiceNo(paperInvoiceNoCode._1);
                redLetter.setOriginalPaperInvoiceCode(paperInvoiceNoCode._2);
            }
            qdRequest.setRedLetter(redLetter);
        }
        // Compares the string form of the flag written by buildRestInvoiceControlInfo with the
        // SALES_LIST_FLAG value. A null flag arrives as 'null' and gives false.
        qdRequest.setIsSalesList(SalesListFlag.SALES_LIST_FLAG.value().equals(preInvoice.getControl().getSaleListFileFlag()));
        qdRequest.setRemark(preInvoice.getRemark());

        // One pricing method covers the whole invoice and comes from the first detail.
        // buildRestInvoiceDetailInfo may already have forced it to excluding tax.
        qdRequest.setPricingMethod(preInvoice.getDetails().get(0).getPriceMethod());

        List<V2BatchPostInvoiceMessage.Request.PreInvoice.Details> reqDetails = Lists.newArrayList();
        List<RestInvoiceDetailInfo> details = preInvoice.getDetails();
        details.forEach(d -> {
            V2BatchPostInvoiceMessage.Request.PreInvoice.Details reqDetail = new V2BatchPostInvoiceMessage.Request.PreInvoice.Details();
            reqDetail.setPid(d.getPid());
            reqDetail.setRowNum(d.getRowNum());
            // The original row number repeats the row number, because buildRestInvoiceDetailInfo
            // sets both from the same item field.
            reqDetail.setOriginInvoiceRowNum(d.getOriginalInvoiceRowNum());
            V2BatchPostInvoiceMessage.Request.PreInvoice.Details.DetailAmountInfo detailAmount = new V2BatchPostInvoiceMessage.Request.PreInvoice.Details.DetailAmountInfo();
            // A blank quantity or unit price, produced when these are not printed, is sent as null
            // rather than parsed.
            detailAmount.setQuantity(StringUtils.isBlank(d.getAmountInfo().getQuantity()) ? null : new BigDecimal(d.getAmountInfo().getQuantity()));
            detailAmount.setUnitPrice(StringUtils.isBlank(d.getAmountInfo().getUnitPrice()) ? null : new BigDecimal(d.getAmountInfo().getUnitPrice()));
            detailAmount.setAmountWithoutTax(new BigDecimal(d.getAmountInfo().getAmountWithoutTax()));
            detailAmount.setTaxAmount(new BigDecimal(d.getAmountInfo().getTaxAmount()));
            detailAmount.setAmountWithTax(new BigDecimal(d.getAmountInfo().getAmountWithTax()));
            reqDetail.setDetailAmount(detailAmount);
            V2BatchPostInvoiceMessage.Request.PreInvoice.Details.DiscountAmountInfo discountAmount = new V2BatchPostInvoiceMessage.Request.PreInvoice.Details.DiscountAmountInfo();
            discountAmount.setDiscountWithoutTax(new BigDecimal(d.getDiscountInfo().getDiscountWithoutTax()));
            discountAmount.setDiscountWithTax(new BigDecimal(d.getDiscountInfo().getDiscountWithTax()));
            discountAmount.setDiscountTax(new BigDecimal(d.getDiscountInfo().getDiscountTax()));
            reqDetail.setDiscountAmount(discountAmount);
            V2BatchPostInvoiceMessage.Request.PreInvoice.Details.ItemInfo item = new V2BatchPostInvoiceMessage.Request.PreInvoice.Details.ItemInfo();
            item.setItemName(d.getProductInfo().getCargoName());
            item.setSpecifications(d.getProductInfo().getItemSpec());
            item.setUnit(d.getProductInfo().getQuantityUnit());
            reqDetail.setItem(item);
            V2BatchPostInvoiceMessage.Request.PreInvoice.Details.TaxInfo tax = new V2BatchPostInvoiceMessage.Request.PreInvoice.Details.TaxInfo();
            tax.setTaxRate(new BigDecimal(d.getTaxInfo().getTaxRate()));
            tax.setGoodsTaxNo(d.getTaxInfo().getGoodsTaxNo());
            // Turns the preferential policy text into incentive and refund codes. A text that
            // cannot be mapped stops the issue.
            qdTaxPreConTextToNum(d, tax);
            reqDetail.setTax(tax);
            reqDetails.add(reqDetail);
        });
        qdRequest.setDetails(reqDetails);
        return qdRequest;
    }

    /**
     * 单张容错功能全电增票增加allowSingleReturn字段
     *
     * @param restMakeOutInvoiceRequest
     * @return
     */
    private MakeInvoiceResponse4 issueSkInvoices(RestMakeOutInvoiceRequest restMakeOutInvoiceRequest, Long sellerGroupId, Boolean isAutoFlag) {
        // The tenant list holds Long values, so the Long seller group is matched by value.
        boolean elecBatchInvoicingFailsContinue = elecBatchInvoicingFailsContinueTenantIds.contains(sellerGroupId);  //指定租户批量开可配
        // True when any pre-invoice in the batch is ELECTRONIC or SPECIAL_ELECTRONIC; blank types
        // are ignored.
        boolean isElecRequest = restMakeOutInvoiceRequest.getPreInvoiceList().stream().anyMatch(preInvoice -> StringUtils.isNotBlank(preInvoice.getInvoiceType()) && Lists.newArrayList(InvoiceType.ELECTRONIC.value(), InvoiceType.SPECIAL_ELECTRONIC.value()).contains(preInvoice.getInvoiceType()));
        // The full request JSON is logged only when the output-log property is on; otherwise only
        // the fixed single-return flag is logged.
        if (sellerInvoiceProperties.isOutputRestTemplateLog()) {
            log.info("开票请求税件本版request: {} singleReturn {}", JsonUtils.toJson(restMakeOutInvoiceRequest), true);
        } else {
            log.info("开票请求税件本版singleReturn {}", true);
        }
        RestIssueInvoiceRequest issueRequest = issueRequestConverter.convertMakeOutInvoiceRequest(restMakeOutInvoiceRequest);
        MakeInvoiceMessage.Request.ControlOption controlOption = new MakeInvoiceMessage.Request.ControlOption();
        // Single return is requested on every call from this path.
        controlOption.setAllowSingleReturn(true);
        if (elecBatchInvoicingFailsContinue && isElecRequest) {   //指定租户批量开可配
            controlOption.setIsErrorContinue(true);
        }
        // The first pre-invoice's seller tax number decides automatic device selection for the
        // whole batch.
        String taxNo = restMakeOutInvoiceRequest.getPreInvoiceList().get(0).getSeller().getSellerTaxNo();
        // Records the auto flag in the log context before it is checked, so it is logged whether
        // or not selection is enabled.
        LogContext.setLogPoint("autoSelectTerminalDeviceIsAutoFlag", isAutoFlag);
        // Both conditions must hold: an automatic request and a tax number in
        // autoSelectTerminalDeviceTaxNoList.
        if (isAutoFlag && autoSelectTerminalDeviceTaxNoList.contains(taxNo)) {
            controlOption.setAutoSelectTerminalDevice(true);
        }
        issueRequest.setControlOption(controlOption);
        MakeInvoiceResponse4 makeInvoiceResponse = invoiceApiProxy.issueInvoices(issueRequest, restMakeOutInvoiceRequest.getGroupId());
        return makeInvoiceResponse;
    }


    /**
     * Converts the request the same way as the default path and allows single return. It wraps the
     * result with the GUO_XIN extra info and sends it through the adapter call. No tenant-specific
     * options such as error-continue or device selection are set here.
     */
    private MakeInvoiceResponse4 issueGuoXinInvoices(RestMakeOutInvoiceRequest restMakeOutInvoiceRequest, GuoXinExtraInfo guoXinExtraInfo) {
        log.info("国信开票请求request: {}", JsonUtils.toJson(restMakeOutInvoiceRequest));
        RestIssueInvoiceRequest issueRequest = issueRequestConverter.convertMakeOutInvoiceRequest(restMakeOutInvoiceRequest);
        MakeInvoiceMessage.Request.ControlOption controlOption = new MakeInvoiceMessage.Request.ControlOption();
        controlOption.setAllowSingleReturn(true);
        issueRequest.setControlOption(controlOption);

        GuoXinAdapterIssueRequest guoXinRequest = new GuoXinAdapterIssueRequest();
        guoXinRequest.setPreInvoiceRequest(issueRequest);
        guoXinRequest.setGuoXinExtraInfo(guoXinExtraInfo);
        return invoiceApiProxy.guoXinIssueInvoices(guoXinRequest);
    }

    /**
     * Creates one PROCESSING make-out request row per pre-invoice, in list order, and inserts them
     * in one batch. Rows for HC-flagged pre-invoices are typed HC_INVOICE and may take release
     * type and reason from the latest earlier row. Returns a single-element array holding the
     * domain's serial number.
     */
    protected long[] insertOperationLog(MakeOutPreInvoiceDomain preInvoiceDomain) {
        List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDomain.getPreInvoiceEntityList();
        List<InvSellerMakeOutRequestEntity> entityList = new ArrayList<>(preInvoiceList.size());
        int count = 0;

        // Ids of pre-invoices flagged ORIGINAL_FROM_HC or ORIGINAL_FROM_HC_RED_NO. Their earlier
        // request rows may supply release type and reason.
        List<Long> redFlushPreIds = preInvoiceList.stream()
                .filter(r -> PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(r.getRedFlag())
                        || PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(r.getRedFlag()))
                .map(InvSellerPreInvoiceEntity::getId)
                .collect(Collectors.toList());
        Map<Long, InvSellerMakeOutRequestEntity> redFlushPreIdMap = Maps.newHashMap();
        if (CollectionUtils.isNotEmpty(redFlushPreIds)) {

            // Only the listed columns are loaded; create_time is needed to keep the later row per
            // pre-invoice id. For example, rows created at t1 and t2 with t1 < t2 keep the t2 row.
            redFlushPreIdMap.putAll(preInvoiceOperationDataService.queryFieldsByCondition(criteria -> criteria.andPreInvoiceIdIn(redFlushPreIds),
                            Lists.newArrayList("id", "pre_invoice_id", "release_type", "reason", "create_time"))
                    .stream()
                    .collect(Collectors.toMap(InvSellerMakeOutRequestEntity::getPreInvoiceId,
                            r -> r,
                            (a, b) -> a.getCreateTime().compareTo(b.getCreateTime()) > 0 ? a : b)));

        }
        for (InvSellerPreInvoiceEntity preInvoice : preInvoiceList) {
            InvSellerMakeOutRequestEntity operationEntity = new InvSellerMakeOutRequestEntity();
            operationEntity.setId(idGenerator.nextId());
            operationEntity.setTxId(preInvoiceDomain.getTxId());
            operationEntity.setSellerGroupId(preInvoice.getSellerGroupId());
            operationEntity.setPurchaserGroupId(preInvoice.getPurchaserGroupId());
            operationEntity.setSellerTaxNo(preInvoice.getSellerTaxNo());
            operationEntity.setPurchaserTaxNo(preInvoice.getPurchaserTaxNo());
            operationEntity.setPreInvoiceId(preInvoice.getId());
            operationEntity.setInvoiceType(preInvoice.getInvoiceType());
            operationEntity.setTerminalCode(preInvoiceDomain.getTerminalCode());
            // Sort numbers follow list position: 1, 2 and 3 for three pre-invoices.
            count++;
            operationEntity.setSort(count);
            if (Objects.nonNull(preInvoiceDomain.getAutoInvoiceFlag())) { //若值不为空，使用invoiceDomain自动开票标识进行赋值
                operationEntity.setAutoFlag(preInvoiceDomain.getAutoInvoiceFlag());
            } else {
                //无自动开票标识优先取isAuto赋值
                operationEntity.setAutoFlag(preInvoiceDomain.isAutoFlag() ? AutoInvoiceFlag.AUTO.value() : AutoInvoiceFlag.MANUAL.value());
            }
            // Every row shares the domain serial number. It is the key the failure handlers update
            // by, and the task id sent out.
            operationEntity.setSerialNo(preInvoiceDomain.getSerialNo());
            operationEntity.setProcessStatus(RequestStatus.PROCESSING.value());
            operationEntity.setProcessRemark(RequestStatus.PROCESSING.name());
            operationEntity.setReason(preInvoiceDomain.getReason());
            // A new request row starts with one try.
            operationEntity.setRetryTimes(1);
            // A missing device or terminal code is stored as an empty string rather than null.
            operationEntity.setDeviceUn(Optional.ofNullable(preInvoiceDomain.getDeviceUn()).orElse(""));
            operationEntity.setTerminalUn(Optional.ofNullable(preInvoiceDomain.getTerminalUn()).orElse(""));
            operationEntity.setMakeOutType(preInvoiceDomain.getOperationType().getValue());
            // A missing terminal type is stored as 0.
            operationEntity.setTerminalType(null != preInvoiceDomain.getTerminalType() ? preInvoiceDomain.getTerminalType().getValue() : 0);
            // Release type defaults to 0, the value the HC branch below treats as unset.
            if (preInvoiceDomain.getReleaseType() != null) {
                operationEntity.setReleaseType(preInvoiceDomain.getReleaseType());
            } else {
                operationEntity.setReleaseType(0);
            }
            //平台:判断发票是否是强红标识
            if (PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC.value().equals(preInvoice.getRedFlag())
                    || PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value().equals(preInvoice.getRedFlag()) ) {
                operationEntity.setMakeOutType(OperationType.HC_INVOICE.getValue());

                // Only an unset release type is replaced, so a release type given on the domain
                // wins over the earlier row's value.
                if (Integer.valueOf(0).equals(operationEntity.getReleaseType()) && redFlushPreIdMap.containsKey(preInvoice.getId())) {
                    InvSellerMakeOutRequestEntity requestEntity = redFlushPreIdMap.get(preInvoice.getId());
                    operationEntity.setReleaseType(redFlushPreIdMap.get(preInvoice.getId()).getReleaseType());
                    operationEntity.setReason(requestEntity.getReason());
                }
            }

            // For all-electric invoice types, the issuer replaces the terminal code set above.
            if (InvoiceType.fromValue(preInvoice.getInvoiceType()).getTaxInvoiceSource() == TaxInvoiceSource.ALL_ELECTRIC) {
                operationEntity.setTerminalCode(preInvoiceDomain.getIssuer());
            }
            // Operator name and id come from the current user through userHolderHelper.
            operationEntity.setOperationName(userHolderHelper.getCreateUserName());
            operationEntity.setOperatorId(userHolderHelper.getCreateUserId());
            entityList.add(operationEntity);
        }
        // Rows are written before the send, so every failure handler in sendMakeOutRequest has
        // rows to mark failed.
        preInvoiceOperationDataService.batchInsertMakeOutRequestWithNewTransaction(entityList);
        return new long[]{preInvoiceDomain.getSerialNo()};
    }

    /**
     * Builds the generic issue request from the domain. Red pre-invoices may first be swapped for
     * red-notification versions, items are loaded or replaced, and vehicle info is loaded for
     * vehicle batches. Each pre-invoice then becomes a RestPreInvoiceInfo with its price scale,
     * origin info and vehicle data. As a side effect, the domain's terminal type may change.
     */
    public RestMakeOutInvoiceRequest fitMakeInvoiceRequest(MakeOutPreInvoiceDomain preInvoiceDomain,
                                                           Map<Long, Integer> scaleMap) {
        // Drawer name used when a pre-invoice has no invoicer name. A blank backup drawer gives
        // way to the fixed default.
        String backupDrawer = Optional.ofNullable(preInvoiceDomain.getBackupDrawer())
                .filter(StringUtils::isNotBlank)
                .orElse("系统");
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDomain.getPreInvoiceEntityList();
        InvSellerPreInvoiceEntity firstPreInvoice = preInvoiceEntityList.get(0);
        String taxNo = firstPreInvoice.getSellerTaxNo();
        // Group id from the user context, or else the first pre-invoice's seller group. It is kept
        // separate because the group id that is sent may be replaced.
        String actualGroupId = String.valueOf(Optional.ofNullable(userInfoHolder.get())
                .map(UserInfo::getGroupId).orElse(firstPreInvoice.getSellerGroupId()));
        // When the debug ukey applies, the request carries the mock group id. sendMakeOutRequest
        // resets it on the QD path, but the GUO_XIN and Sk paths send it as it is.
        String groupId = usingDebugUkey(taxNo) ? "mockDebug" : actualGroupId;

        // Must run before ids are collected and items loaded, so later steps use the replacement
        // pre-invoices. Replacements keep their original ids, so id lookups still match.
        final Tuple2<List<InvSellerPreInvoiceEntity>, Map<Long, List<InvSellerPreInvoiceItemEntity>>> replaceResult
                = checkRedLetterAndReplacePreInvoice(preInvoiceEntityList, preInvoiceDomain.getOperationType(), preInvoiceDomain.getFrom());
        preInvoiceEntityList = replaceResult._1();
        Map<Long, List<InvSellerPreInvoiceItemEntity>> replacePreInvoiceItemsMap = replaceResult._2();
        // Origin info is keyed as originInvoiceNo_originInvoiceCode. For example, number 123 and
        // code 456 give the key 123_456; null parts appear as 'null' in the key.
        Map<String, InvoiceOriginInfo> flagMap = preInvoiceDomain.getPreInvoiceId2InvoiceOriginInfoMap();
        List<Long> preInvoiceIds = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        // Uses the scales passed by makeOut; only a null map triggers a fresh query with the
        // actual group id.
        final Map<Long, Integer> priceScaleMap = null != scaleMap ? scaleMap : priceScaleToTaxWareHelper.getScaleByInvoices(
                preInvoiceIds, actualGroupId);
        Map<Long, InvSellerPreInvoiceVehicleInfoEntity> vehicleMap = new HashMap<>();
        // Vehicle info is loaded only when the first pre-invoice is a VEHICLE invoice, querying
        // once per seller group. Collectors.toMap throws if two rows share a pre-invoice id.
        if (StringUtils.equals(InvoiceType.VEHICLE.value(), preInvoiceEntityList.get(0).getInvoiceType())) {
            Map<Long, List<Long>> groupIdToPidsMap = preInvoiceEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSellerGroupId, Collectors.mapping(InvSellerPreInvoiceEntity::getId, Collectors.toList())));
            if (MapUtils.isNotEmpty(groupIdToPidsMap)) {
                groupIdToPidsMap.entrySet().forEach(entry -> {
                    vehicleMap.putAll(preInvoiceDataService.queryByPrimaryIds(entry.getValue(), entry.getKey())
                            .stream()
                            .collect(Collectors.toMap(InvSellerPreInvoiceVehicleInfoEntity::getPreInvoiceId,
                                    r -> r)));
                });
            }
        }
        //开票人不为空且isNaturalSystemFlag为true时，开票方性质为本系统
        if (StringUtils.isNotBlank(preInvoiceDomain.getIssuer()) && Optional.ofNullable(preInvoiceDomain.getIsNaturalSystemFlag()).orElse(Boolean.FALSE)) {
            // Changes the domain itself, not a local copy. The red-info UKEY check, the
            // price-method rule and the finally block of sendMakeOutRequest all see NATURAL_SYSTEM
            // afterwards.
            preInvoiceDomain.setTerminalType(TerminalType.NATURAL_SYSTEM);
        }
        TerminalType terminalType = preInvoiceDomain.getTerminalType();
        final String deviceUn = preInvoiceDomain.getDeviceUn();
        final String serialNo = String.valueOf(preInvoiceDomain.getSerialNo());
        RestMakeOutInvoiceRequest restRequest = new RestMakeOutInvoiceRequest();
        restRequest.setDeviceId(preInvoiceDomain.getDeviceId());
        restRequest.setDeviceUn(deviceUn);
        restRequest.setTerminalId(preInvoiceDomain.getTerminalId());
        restRequest.setTerminalUn(preInvoiceDomain.getTerminalUn());
        restRequest.setSerialNo(serialNo);
        // MAKE sends issue only; every other make-out type sends issue and print.
        restRequest.setMode(MakeOutType.MAKE == preInvoiceDomain.getMakeOutType() ? "issue" : "issue_print");
        restRequest.setRetryTraceNo(preInvoiceDomain.getRetryTraceNo());
        restRequest.setGroupId(groupId);
        restRequest.setIssuer(preInvoiceDomain.getIssuer());
        //开票方性质标识 控制是否需要开票方信息
        restRequest.setIsNaturalSystemFlag(preInvoiceDomain.getIsNaturalSystemFlag());
        restRequest.setChannel(preInvoiceEntityList.get(0).getChannel());
        // Items for all ids are loaded with the first pre-invoice's seller group, then grouped by
        // pre-invoice id.
        List<InvSellerPreInvoiceItemEntity> preItemList = preInvoiceItemDataService.queryItemListByPreInvoiceIdList(preInvoiceIds, preInvoiceEntityList.get(0).getSellerGroupId());
        Map<Long, List<InvSellerPreInvoiceItemEntity>> preItemMap = preItemList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceItemEntity::getPreInvoiceId));
        // The bill number comes from the domain's original list, not from the possibly replaced
        // list.
        if (CollectionUtils.isNotEmpty(preInvoiceDomain.getPreInvoiceEntityList())) {
            restRequest.setBizBillNo(preInvoiceDomain.getPreInvoiceEntityList().get(0).getSalesbillNo());
        }
        restRequest.setNextConfirm(buildRestNextConfirm(preInvoiceDomain));
        restRequest.setPreInvoiceList(preInvoiceEntityList.stream()
                .map(r -> {
                    Integer scale = priceScaleMap.get(r.getId());
                    // Replacement items win over stored items for the same id. A pre-invoice with
                    // neither gets a null item list.
                    return buildRestPreInvoiceInfo(r, replacePreInvoiceItemsMap.getOrDefault(r.getId(), preItemMap.get(r.getId())), terminalType, groupId, backupDrawer, scale, deviceUn, serialNo,
                            flagMap.get(r.getOriginInvoiceNo() + "_" + r.getOriginInvoiceCode()), vehicleMap.get(r.getId()));
                })
                .collect(Collectors.toList()));
        return restRequest;
    }

    /**
     * 对红字信息表校验差异并替换
     */
    private Tuple2<List<InvSellerPreInvoiceEntity>, Map<Long, List<InvSellerPreInvoiceItemEntity>>> checkRedLetterAndReplacePreInvoice(List<InvSellerPreInvoiceEntity> preInvoiceEntityList, OperationType operationType, Integer from) {
        // Replacement pre-invoices and their rebuilt items, both keyed by the original pre-invoice
        // id.
        Map<Long, InvSellerPreInvoiceEntity> replacePreInvoiceMap = Maps.newHashMap();
        Map<Long, List<InvSellerPreInvoiceItemEntity>> replacePreInvoiceItemsMap = Maps.newHashMap();
        // Candidates have a negative amount with tax, type SPECIAL, SPECIAL_ELECTRONIC, QS or QC,
        // and a non-blank red notification number.
        List<InvSellerPreInvoiceEntity> redPreInvoices = preInvoiceEntityList.stream()
                .filter(r -> (r.getAmountWithTax().compareTo(BigDecimal.ZERO) < 0) && StringUtils.equalsAny(r.getInvoiceType(),
                        InvoiceType.SPECIAL.value(),
                        InvoiceType.SPECIAL_ELECTRONIC.value(),
                        InvoiceType.QS.value(),
                        InvoiceType.QC.value()) && StringUtils.isNotBlank(r.getRedNotificationNo()))
                .collect(Collectors.toList());
        // Replacement is off when any seller group of the current user appears in
        // notReplaceTenantIds.
        boolean isReplaceRedLetter = !org.springframework.util.CollectionUtils.containsAny(notReplaceTenantIds, userInfoHelper.getSellerGroupIdList());
        log.info("红字信息开票前待比对替换条数 {} isReplaceRedLetter {}  {}  {}",
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(redPreInvoices),
                isReplaceRedLetter,
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(notReplaceTenantIds),
                com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(userInfoHelper.getSellerGroupIdList()));
        if (CollectionUtils.isNotEmpty(redPreInvoices) && isReplaceRedLetter) {
            // The comparison tolerance defaults to zero when no system config is found. The config
            // is matched on fields copied from the first red candidate.
            BigDecimal redNoTolerance = BigDecimal.ZERO;
            ConfigRequestModel configRequestModel = new ConfigRequestModel();
            BeanUtils.copyProperties(redPreInvoices.get(0), configRequestModel);
            SysConfigExtBean sysConfigExtBean = localConfigMetadataCacheManager.querySysInfoConfig(configRequestModel, ConfigTypeEnum.SYS_CONFIG_TYPE);
            if (Objects.nonNull(sysConfigExtBean)) {
                redNoTolerance = sysConfigExtBean.getRedNoCompareTolerance();
            }
            // Left holds one comparison tuple per candidate. A Right result skips all replacement,
            // and the input list is returned unchanged.
            Either<List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>>, Boolean> differenceResp =
                    redLetterServiceKt.getDifferenceRedLetter(redPreInvoices, null, redNoTolerance, operationType, from, false);
            if (differenceResp.isLeft()) {
                List<InvSellerPreInvoiceEntity> replaceCanMakePreInvoices = Lists.newArrayList();
                List<Tuple4<PreInvoiceMainInfo, RedNotificationMainVO, Boolean, RedLetterComparedEnum>> differenceData = differenceResp.getLeft();
                log.info("make out red invoice difference {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(differenceData));
                Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
                // Tuples whose third element is true, or whose comparison is
                // NOT_CONSISTENT_NOT_ISSUE, are left as they are. The others are rebuilt from
                // their red notification.
                differenceData
                        .stream()
                        .filter(r -> !(r._3() || r._4() == RedLetterComparedEnum.NOT_CONSISTENT_NOT_ISSUE))
                        .forEach(it -> {
                            // Each tuple kept by the filter needs its pre-invoice info. A missing
                            // one stops the whole issue with a TipsException.
                            if (it._1() == null) {
                                throw new TipsException("根据红字信息编号获取红字信息失败!");
                            }
                            Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> newPreInvoiceWithItems = convertBy(it._2(), it._1());
                            replacePreInvoiceMap.put(newPreInvoiceWithItems._1().getId(), newPreInvoiceWithItems._1());
                            replacePreInvoiceItemsMap.put(newPreInvoiceWithItems._1().getId(), newPreInvoiceWithItems._2());
                            log.info("红字信息比对差异 {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(newPreInvoiceWithItems));
                            // An ORIGINAL_FROM_RED_BILL flag becomes
                            // ORIGINAL_FROM_RED_BILL_RED_NO; any other flag becomes
                            // ORIGINAL_FROM_HC_RED_NO. The update is saved at once, carrying only
                            // id and flag, under the context group id.
                            Integer updateRedFlag = PreInvoiceRedFlagEnum.ORIGINAL_FROM_RED_BILL.value().equals(it._1().getRedFlag())
                                    ? PreInvoiceRedFlagEnum.ORIGINAL_FROM_RED_BILL_RED_NO.value()
                                    : PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value();
                            InvSellerPreInvoiceEntity update = new InvSellerPreInvoiceEntity();
                            update.setId(it._1().getId());
                            update.setRedFlag(updateRedFlag);
                            preInvoiceDataService.updateById(update, update.getId(), sellerGroupId);
                        });
                // Replacement keeps the order of the input list and swaps only the matched ids;
                // unmatched pre-invoices stay as they were.
                if (replacePreInvoiceMap.size() > 0) {
                    preInvoiceEntityList.forEach(r -> replaceCanMakePreInvoices.add(replacePreInvoiceMap.getOrDefault(r.getId(), r)));
                    preInvoiceEntityList = replaceCanMakePreInvoices;
                }
            }
        }
        return Tuple.of(preInvoiceEntityList, replacePreInvoiceItemsMap);
    }

    /**
     * Builds a replacement pre-invoice by copying the old one and then copying the red
     * notification over it; where both have a property of the same name, the notification's value
     * wins. Remark and id are set back from the old pre-invoice afterwards, so they never come
     * from the notification. Items are rebuilt from the notification details, with print flag,
     * price method and unit price reset.
     */
    private Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> convertBy(RedNotificationMainVO redNotification, PreInvoiceMainInfo oldPreInvoice) {
        InvSellerPreInvoiceEntity preInvoice = new InvSellerPreInvoiceEntity();
        BeanUtils.copyProperties(oldPreInvoice, preInvoice);
        BeanUtils.copyProperties(redNotification, preInvoice);
        // Origin number, code and type are taken from the notification only when it carries a
        // number or a code.
        if (StringUtils.isNotEmpty(redNotification.getInvoiceNo()) || StringUtils.isNotEmpty(redNotification.getInvoiceCode())) {
            preInvoice.setOriginInvoiceNo(redNotification.getInvoiceNo());
            preInvoice.setOriginInvoiceCode(redNotification.getInvoiceCode());
            preInvoice.setOriginInvoiceType(redNotification.getInvoiceType());
        }
        preInvoice.setRemark(oldPreInvoice.getRemark());
        preInvoice.setId(oldPreInvoice.getId());
        // Replacement pre-invoices never use a sales list.
        preInvoice.setSaleListFileFlag(SalesListFlag.NONE.value());
        List<InvSellerPreInvoiceItemEntity> details = redNotificationMapper.detailsVOToPreInvoiceItemEntities(redNotification.getRedNotificationDetailVOS());
        details.forEach(r -> {
            // Each rebuilt item gets id 0 and points back to the old pre-invoice id.
            r.setId(0L);
            r.setPreInvoiceId(oldPreInvoice.getId());
            // Unit price and quantity are printed only when both are non-zero, with null counted
            // as zero. For example, price 10 with quantity 0 gives PRINT_NONE.
            if (BigDecimal.ZERO.compareTo(BigDecimalUtil.nullToZero(r.getUnitPrice())) != 0 && BigDecimal.ZERO.compareTo(BigDecimalUtil.nullToZero(r.getQuantity())) != 0) {
                r.setPrintContentFlag(PrintContentFlag.PRINT_UNIT_PRICE.value());
            } else {
                r.setPrintContentFlag(PrintContentFlag.PRINT_NONE.value());
            }

            // 红字信息开票 均以不含税金额开票
            r.setPriceMethod(PriceMethodEnum.EXCLUDING_TAX.value());
            //红字信息开票单价默认保留值
            r.setUnitPrice(BigDecimalUtil.dealRedLetterUnitPrice(r.getUnitPrice(), 20));
        });

        // 0 when any item prints its unit price, otherwise 1. buildRestInvoiceControlInfo treats
        // only 0 as display true.
        if (details.stream().anyMatch(r -> r.getPrintContentFlag().equals(PrintContentFlag.PRINT_UNIT_PRICE.value()))) {
            preInvoice.setDisplayPriceQuality(0);
        } else {
            preInvoice.setDisplayPriceQuality(1);
        }
        return Tuple.of(preInvoice, details);
    }


    /**
     * Fixed front confirm type, carrying the domain's next invoice number and code.
     */
    private RestNextConfirm buildRestNextConfirm(MakeOutPreInvoiceDomain preInvoiceDomain) {
        RestNextConfirm restNextConfirm = new RestNextConfirm();
        restNextConfirm.setConfirmType("front_confirm");
        restNextConfirm.setNextInvoiceNo(preInvoiceDomain.getNextInvoiceNo());
        restNextConfirm.setNextInvoiceCode(preInvoiceDomain.getNextInvoiceCode());
        return restNextConfirm;
    }

    /**
     * Assembles one pre-invoice for the request. Amount info is built first because red info and
     * the remark read it. Items are sorted by row number with null row numbers first. Vehicle
     * pre-invoices send vehicle info, with tax taken from the first item and the remark unchanged.
     * Others send one detail per item and a processed remark.
     */
    private RestPreInvoiceInfo buildRestPreInvoiceInfo(InvSellerPreInvoiceEntity preInvoiceEntity,
                                                       List<InvSellerPreInvoiceItemEntity> itemEntityList,
                                                       TerminalType terminalType, String groupId,
                                                       String backupDrawer, Integer scale, String deviceUn,
                                                       String serialNo, InvoiceOriginInfo contentFlag, InvSellerPreInvoiceVehicleInfoEntity v) {
        RestPreInvoiceInfo restPreInvoiceInfo = new RestPreInvoiceInfo();
        restPreInvoiceInfo.setPid(String.valueOf(preInvoiceEntity.getId()));
        restPreInvoiceInfo.setInvoiceType(preInvoiceEntity.getInvoiceType());
        restPreInvoiceInfo.setListGoodsName(preInvoiceEntity.getListGoodsName());
        restPreInvoiceInfo.setAmountInfo(buildRestInvoiceAmountInfo(preInvoiceEntity));
        restPreInvoiceInfo.setControl(buildRestInvoiceControlInfo(preInvoiceEntity, contentFlag));
        restPreInvoiceInfo.setOperator(buildRestOperatorInfo(preInvoiceEntity, backupDrawer));
        restPreInvoiceInfo.setPurchaser(buildRestPurchaserInfo(preInvoiceEntity));
        restPreInvoiceInfo.setSeller(buildRestSellerInfo(preInvoiceEntity));
        // Red info is built for every pre-invoice, blue ones included, holding whatever origin
        // fields the entity has.
        restPreInvoiceInfo.setRedInfo(buildRestRedInfo(preInvoiceEntity, restPreInvoiceInfo.getAmountInfo(), terminalType));
        if (CollectionUtils.isNotEmpty(itemEntityList)) {
            itemEntityList = itemEntityList.stream().sorted(Comparator.comparing(InvSellerPreInvoiceItemEntity::getRowNum, Comparator.nullsFirst(Comparator.naturalOrder()))).collect(Collectors.toList());
        }
        if (null != v) {
            restPreInvoiceInfo.setVehicleInfo(issueRequestConverter.convertVehicleEntity(v));
            restPreInvoiceInfo.setRemark(preInvoiceEntity.getRemark());
            // The vehicle path reads the first sorted item, so at least one item is required.
            restPreInvoiceInfo.getVehicleInfo().setTax(issueRequestConverter.convertPreInvoiceItemEntity(itemEntityList.get(0)));

        } else {
            restPreInvoiceInfo.setDetails(
                    itemEntityList.stream()
                            .map(r -> buildRestInvoiceDetailInfo(r, preInvoiceEntity.getTaxInvoiceSource(), terminalType, groupId, scale))
                            .collect(Collectors.toList())
            );
            // Remark processing needs the built details and amounts, so it runs after them.
            restPreInvoiceInfo.setRemark(buildRemark(preInvoiceEntity.getRemark(), restPreInvoiceInfo.getDetails(), restPreInvoiceInfo.getAmountInfo(), deviceUn, restPreInvoiceInfo.getInvoiceType()));
        }
        return restPreInvoiceInfo;
    }

    /**
     * QD rules apply only when the dealQdRemark property is on and the type is QC, QS, CZ or SZ.
     * In every other case, including QD types with the property off, the Sk rules apply.
     */
    protected String buildRemark(String originRemark, List<RestInvoiceDetailInfo> details, RestInvoiceAmountInfo amountInfo, String deviceUn, String invoiceType) {
        if (sellerInvoiceProperties.isDealQdRemark()
                 && StringUtils.equalsAny(invoiceType, InvoiceType.QC.value(), InvoiceType.QS.value(), InvoiceType.CZ.value(), InvoiceType.SZ.value())) {
             return buildRemarkForQd(originRemark, details, amountInfo, deviceUn, invoiceType);
        }
        return buildRemarkForSk(originRemark, details, amountInfo, deviceUn, invoiceType);
    }

    /**
     * Red invoices get their red-letter reference texts removed and the remark trimmed, with no
     * length truncation. Blue invoices keep their text and are cut to the device limit chosen by
     * subRemarkByDeviceUn.
     */
    private String buildRemarkForQd(String originRemark, List<RestInvoiceDetailInfo> details, RestInvoiceAmountInfo amountInfo, String deviceUn, String invoiceType) {
        String remark = originRemark;
        // An invoice counts as red only with a parseable negative amount with tax. A missing or
        // blank amount takes the blue branch.
        if (Objects.nonNull(amountInfo) && StringUtils.isNotBlank(amountInfo.getAmountWithTax()) && new BigDecimal(amountInfo.getAmountWithTax()).compareTo(BigDecimal.ZERO) < 0) {
            remark = remark == null ? "" : remark;
            // QC and QS remove the 20-digit invoice number text and the 20-digit confirmation
            // number text. CZ and SZ also remove the 8 to 12 digit paper number and the 10 to 12
            // digit paper code texts. These patterns match anywhere in the remark.
            if (StringUtils.equalsAny(invoiceType, InvoiceType.QC.value(), InvoiceType.QS.value())) {
                remark = remark.replaceAll("被红冲蓝字全电发票号码：[0-9]{20}", "");
                remark = remark.replaceAll("红字发票信息确认单编号：[0-9]{20}", "");
            } else {
                remark = remark.replaceAll("被红冲蓝字全电发票号码：[0-9]{20}", "");
                remark = remark.replaceAll("被红冲蓝字发票号码：[0-9]{8,12}", "");
                remark = remark.replaceAll("被红冲蓝字发票代码：[0-9]{10,12}", "");
                remark = remark.replaceAll("红字发票信息确认单编号：[0-9]{20}", "");
            }
            remark = StringUtils.trim(remark);
        } else {
            remark = remark == null ? "" : remark;
            // Total deduction over all details, with blank values counted as zero. A positive
            // total selects the BLUE_VARIABLE limit.
            BigDecimal deductionTotal = details.stream().map(r -> Optional.ofNullable(r.getAmountInfo())
                    .map(RestInvoiceDetailAmountInfo::getTaxDedunction)
                    .filter(StringUtils::isNotBlank)
                    .map(BigDecimal::new)
                    .orElse(BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal invoiceAmountWithTax;
            // Without amount info, the total is summed from each detail's amount without tax, with
            // blank or unparseable values counted as zero. For example, '100.00', '' and 'x' give
            // 100.00.
            if (Objects.isNull(amountInfo)) {
                invoiceAmountWithTax = details.stream().map(r -> Optional.ofNullable(r.getAmountInfo())
                        .map(RestInvoiceDetailAmountInfo::getAmountWithoutTax)
                        .map(t -> {
                            try {
                                return StringUtils.isBlank(t) ? BigDecimal.ZERO : new BigDecimal(t);
                            } catch (Exception e) {
                                log.info("detailAmountWithoutTax to BigDecimal error: {}", e.getMessage());
                                return BigDecimal.ZERO;
                            }

                        })
                        .orElse(BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
            } else {
                // Otherwise the header amount with tax is used, blank counted as zero.
                invoiceAmountWithTax = Optional.of(amountInfo)
                        .map(RestInvoiceAmountInfo::getAmountWithTax)
                        .filter(StringUtils::isNotBlank)
                        .map(BigDecimal::new).orElse(BigDecimal.ZERO);
            }

            remark = subRemarkByDeviceUn(remark, deviceUn, invoiceType, invoiceAmountWithTax, deductionTotal);
        }
        return remark;
    }

    /**
     * Removes the leading red-letter prefixes when hcRemarkChange is on, then cuts every remark,
     * red or blue, to the device limit. Amount and deduction totals are worked out as in
     * buildRemarkForQd.
     */
    private String buildRemarkForSk(String originRemark, List<RestInvoiceDetailInfo> details, RestInvoiceAmountInfo amountInfo, String deviceUn, String invoiceType) {
        String remark = originRemark;
        if (hcRemarkChange) {
            remark = remark == null ? "" : remark;
            // Anchored with ^, so each pattern is removed only at the very start of the remark.
            // Each later pattern sees the result of the earlier ones. The 16-digit info table
            // prefix is removed with or without a colon.
            remark = remark.replaceAll("^对应正数发票代码:[0-9]{10,12}号码:[0-9]{8,12}", "");
            remark = remark.replaceAll("^开具红字增值税专用发票信息表编号[0-9]{16}", "");
            remark = remark.replaceAll("^开具红字增值税专用发票信息表编号:[0-9]{16}", "");
        }
        BigDecimal deductionTotal = details.stream().map(r -> Optional.ofNullable(r.getAmountInfo())
                .map(RestInvoiceDetailAmountInfo::getTaxDedunction)
                .filter(StringUtils::isNotBlank)
                .map(BigDecimal::new)
                .orElse(BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal invoiceAmountWithTax;
        if (Objects.isNull(amountInfo)) {
            invoiceAmountWithTax = details.stream().map(r -> Optional.ofNullable(r.getAmountInfo())
                    .map(RestInvoiceDetailAmountInfo::getAmountWithoutTax)
                    .map(t -> {
                        try {
                            return StringUtils.isBlank(t) ? BigDecimal.ZERO : new BigDecimal(t);
                        } catch (Exception e) {
                            log.info("detailAmountWithoutTax to BigDecimal error: {}", e.getMessage());
                            return BigDecimal.ZERO;
                        }

                    })
                    .orElse(BigDecimal.ZERO)).reduce(BigDecimal.ZERO, BigDecimal::add);
        } else {
            invoiceAmountWithTax = Optional.of(amountInfo)
                    .map(RestInvoiceAmountInfo::getAmountWithTax)
                    .filter(StringUtils::isNotBlank)
                    .map(BigDecimal::new).orElse(BigDecimal.ZERO);
        }

        remark = subRemarkByDeviceUn(remark, deviceUn, invoiceType, invoiceAmountWithTax, deductionTotal);
        return remark;
    }

    /**
     * Header amounts are sent as plain two-place strings rounded HALF_UP. For example, 12.345
     * becomes 12.35 and -0.005 becomes -0.01. toPlainString avoids exponent form, and a null
     * amount fails here.
     */
    protected RestInvoiceAmountInfo buildRestInvoiceAmountInfo(InvSellerPreInvoiceEntity preInvoiceEntity) {
        RestInvoiceAmountInfo restInvoiceAmountInfo = new RestInvoiceAmountInfo();
        restInvoiceAmountInfo.setAmountWithoutTax(preInvoiceEntity.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restInvoiceAmountInfo.setAmountWithTax(preInvoiceEntity.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restInvoiceAmountInfo.setTaxAmount(preInvoiceEntity.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());
        return restInvoiceAmountInfo;
    }

    /**
     * Price and quantity display follows the origin info when its origin is DRAW, otherwise the
     * entity's own flag. Only 0 means display, so null or 1 hides them.
     */
    private RestInvoiceControlInfo buildRestInvoiceControlInfo(InvSellerPreInvoiceEntity preInvoiceEntity,
                                                               InvoiceOriginInfo contentFlag) {
        RestInvoiceControlInfo restInvoiceControlInfo = new RestInvoiceControlInfo();
        log.info("contentFlag {}, preInvoiceId {}", com.calnelor.xplatframework.utils.JsonUtils.writeObjectToFastJson(contentFlag), preInvoiceEntity.getId());
        Integer displayPriceQuality;
        if (Objects.nonNull(contentFlag) && InvoiceOriginEnum.DRAW.getValue().equals(contentFlag.getInvoiceOrigin())) {
            displayPriceQuality = contentFlag.getPrintContentFlag();
        } else {
            displayPriceQuality = preInvoiceEntity.getDisplayPriceQuality();
        }
        boolean displayFlag = displayPriceQuality != null && 0 == displayPriceQuality;
        restInvoiceControlInfo.setDisplayPriceQuantity(displayFlag);
        // String.valueOf turns a null flag into the text 'null', which never equals the sales list
        // value checked in buildQdIssuePreInvoiceV2.
        restInvoiceControlInfo.setSaleListFileFlag(String.valueOf(preInvoiceEntity.getSaleListFileFlag()));
        restInvoiceControlInfo.setSpecialInvoiceFlag(preInvoiceEntity.getSpecialInvoiceFlag());
        return restInvoiceControlInfo;
    }

    /**
     * Copies cashier and checker names and replaces a blank invoicer name with the backup drawer.
     */
    private RestOperatorInfo buildRestOperatorInfo(InvSellerPreInvoiceEntity preInvoiceEntity, final String backupDrawer) {
        RestOperatorInfo restOperatorInfo = new RestOperatorInfo();
        restOperatorInfo.setCashierName(preInvoiceEntity.getCashierName());
        restOperatorInfo.setCheckerName(preInvoiceEntity.getCheckerName());
        restOperatorInfo.setDrawerName(
                StringUtils.isBlank(preInvoiceEntity.getInvoicerName())
                        ? backupDrawer : preInvoiceEntity.getInvoicerName());
        return restOperatorInfo;
    }

    /**
     * SPECIAL and SPECIAL_ELECTRONIC need the purchaser address, bank name and bank account. A
     * blank field fails the issue with MakeOutParamValidException naming the pre-invoice id. The
     * natural-person flag is true only for PurchaserTypeEnum.PERSON.
     */
    private RestPurchaserInfo buildRestPurchaserInfo(InvSellerPreInvoiceEntity preInvoiceEntity) {
        if (StringUtils.isNotBlank(preInvoiceEntity.getInvoiceType()) && Lists.newArrayList(InvoiceType.SPECIAL.value(),
                        InvoiceType.SPECIAL_ELECTRONIC.value())
                .contains(preInvoiceEntity.getInvoiceType())
                && (StringUtils.isBlank(preInvoiceEntity.getPurchaserAddress())
                || StringUtils.isBlank(preInvoiceEntity.getPurchaserBankAccount())
                || StringUtils.isBlank(preInvoiceEntity.getPurchaserBankName()))) {
            throw new MakeOutParamValidException("税控专票开具时购方地址、电话、银行名称及银行账号均不可为空" + "，" +
                    "preId：" + preInvoiceEntity.getId());
        }

        RestPurchaserInfo restPurchaserInfo = new RestPurchaserInfo();
        restPurchaserInfo.setPurchaserName(preInvoiceEntity.getPurchaserName());
        restPurchaserInfo.setPurchaserTaxNo(preInvoiceEntity.getPurchaserTaxNo());
        restPurchaserInfo.setPurchaserAddress(preInvoiceEntity.getPurchaserAddress());
        restPurchaserInfo.setPurchaserTel(preInvoiceEntity.getPurchaserTel());
        restPurchaserInfo.setPurchaserBankName(preInvoiceEntity.getPurchaserBankName());
        restPurchaserInfo.setPurchaserBankAccount(preInvoiceEntity.getPurchaserBankAccount());
        restPurchaserInfo.setIsNatureFlag(Boolean.FALSE);
        if (Objects.nonNull(preInvoiceEntity.getPurchaserType()) && PurchaserTypeEnum.PERSON.getValue()
                .equals(preInvoiceEntity.getPurchaserType())) {
            restPurchaserInfo.setIsNatureFlag(Boolean.TRUE);
        }
        return restPurchaserInfo;
    }

    /**
     * Seller fields are copied unchanged. The QD builder later normalizes phone and account, or
     * blanks them under the seller title rule.
     */
    private RestSellerInfo buildRestSellerInfo(InvSellerPreInvoiceEntity preInvoiceEntity) {
        RestSellerInfo restSellerInfo = new RestSellerInfo();
        restSellerInfo.setSellerName(preInvoiceEntity.getSellerName());
        restSellerInfo.setSellerTaxNo(preInvoiceEntity.getSellerTaxNo());
        restSellerInfo.setSellerAddress(preInvoiceEntity.getSellerAddress());
        restSellerInfo.setSellerTel(preInvoiceEntity.getSellerTel());
        restSellerInfo.setSellerBankName(preInvoiceEntity.getSellerBankName());
        restSellerInfo.setSellerBankAccount(preInvoiceEntity.getSellerBankAccount());
        return restSellerInfo;
    }

    /**
     * Fills origin number, code, red notification number and original date for every pre-invoice.
     * NORMAL and ELECTRONIC types with a making reason also send the reason and the original type.
     * UKEY red invoices need an original draw date, and their original type falls back to the
     * pre-invoice's own type when blank.
     */
    private RestRedInfo buildRestRedInfo(InvSellerPreInvoiceEntity preInvoiceEntity, RestInvoiceAmountInfo amountInfo, TerminalType terminalType) {
        RestRedInfo restRedInfo = new RestRedInfo();
        restRedInfo.setOriginalInvoiceNo(preInvoiceEntity.getOriginInvoiceNo());
        restRedInfo.setOriginalInvoiceCode(preInvoiceEntity.getOriginInvoiceCode());
        restRedInfo.setRedNotificationNo(preInvoiceEntity.getRedNotificationNo());
        restRedInfo.setOriginalInvoiceDate(preInvoiceEntity.getOriginPaperDrawDate());
        String invoiceType = preInvoiceEntity.getInvoiceType();
        if ((InvoiceType.NORMAL.value().equals(invoiceType) || InvoiceType.ELECTRONIC.value().equals(invoiceType))
                && StringUtils.isNotBlank(preInvoiceEntity.getMakingReason())) {
            restRedInfo.setRedReason(preInvoiceEntity.getMakingReason());
            restRedInfo.setOriginalInvoiceType(preInvoiceEntity.getOriginInvoiceType());
        }
        // UKEY类型开具红字预制发票,原开票日期必须填写
        if (Objects.nonNull(amountInfo) && StringUtils.isNotBlank(amountInfo.getAmountWithTax())) {
            BigDecimal amountWithTax = new BigDecimal(amountInfo.getAmountWithTax());
            // A negative amount, e.g. -100.00, marks the invoice red. Zero or positive amounts,
            // and any other terminal, skip the UKEY rule.
            if (terminalType == TerminalType.UKEY && amountWithTax.compareTo(BigDecimal.ZERO) < 0) {
                log.info("组装原开票日期：{},原发票类型:{},pid:{}", preInvoiceEntity.getOriginPaperDrawDate(), preInvoiceEntity.getOriginInvoiceType(), preInvoiceEntity.getId());
                String originInvoiceType = StringUtils.isBlank(preInvoiceEntity.getOriginInvoiceType()) ? preInvoiceEntity.getInvoiceType() : preInvoiceEntity.getOriginInvoiceType();
                restRedInfo.setOriginalInvoiceType(originInvoiceType);
                restRedInfo.setOriginalInvoiceDate(preInvoiceEntity.getOriginPaperDrawDate());
                // Fails with MakeOutParamValidException, which sendMakeOutRequest's validation
                // handler records before anything is sent.
                if (StringUtils.isBlank(preInvoiceEntity.getOriginPaperDrawDate())) {
                    throw new MakeOutParamValidException("Ukey类型开具红字预制发票,原开票日期必须填写");
                }
            }
        }
        return restRedInfo;
    }

    /**
     * Keeps the item's price method only for all-electric sources, or when the tax-included switch
     * is on, and never for NATURAL_SYSTEM terminals. In every other case it forces excluding tax
     * on both the detail and the item entity.
     */
    private RestInvoiceDetailInfo buildRestInvoiceDetailInfo(InvSellerPreInvoiceItemEntity itemEntity, String taxInvoiceSource, TerminalType terminalType, String groupId, Integer scale) {
        RestInvoiceDetailInfo detailInfo = new RestInvoiceDetailInfo();
        detailInfo.setPid(String.valueOf(itemEntity.getId()));
        detailInfo.setRowNum(itemEntity.getRowNum());
        detailInfo.setOriginalInvoiceRowNum(itemEntity.getRowNum());
        if ((TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource)
                || sellerInvoiceProperties.isSkIssueTaxIncludedSwitch()) && terminalType != TerminalType.NATURAL_SYSTEM) {
            detailInfo.setPriceMethod(itemEntity.getPriceMethod());
        } else {
            detailInfo.setPriceMethod(PriceMethodEnum.EXCLUDING_TAX.value());
            // The write-back to the entity matters: buildRestInvoiceDetailAmountInfo reads the
            // item's price method next to decide whether to recompute the unit price.
            itemEntity.setPriceMethod(PriceMethodEnum.EXCLUDING_TAX.value());
        }
        detailInfo.setAmountInfo(buildRestInvoiceDetailAmountInfo(itemEntity, taxInvoiceSource, terminalType, groupId, scale));
        detailInfo.setDiscountInfo(buildRestDiscountInfo(itemEntity));
        detailInfo.setProductInfo(buildRestProductionInfo(itemEntity));
        detailInfo.setTaxInfo(buildRestTaxInfo(itemEntity));
        return detailInfo;
    }

    /**
     * Rounds amounts and deduction to two places, then decides unit price and quantity. They are
     * sent unless the print flag is PRINT_NONE or the quantity is null or zero; in those cases
     * both are empty strings. Tax-included pricing recomputes the unit price, UKEY pads quantity
     * to six places, and the scale or zero stripping sets the final text.
     */
    private RestInvoiceDetailAmountInfo buildRestInvoiceDetailAmountInfo(InvSellerPreInvoiceItemEntity itemEntity, String taxInvoiceSource, TerminalType terminalType, final String groupId, final Integer scale) {
        RestInvoiceDetailAmountInfo restInvoiceDetailAmountInfo = new RestInvoiceDetailAmountInfo();
        restInvoiceDetailAmountInfo.setAmountWithoutTax(itemEntity.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restInvoiceDetailAmountInfo.setAmountWithTax(itemEntity.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toPlainString());
        restInvoiceDetailAmountInfo.setTaxAmount(itemEntity.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toPlainString());

        // The deduction must be non-null. Its sum over the details later selects the remark limit
        // type.
        restInvoiceDetailAmountInfo.setTaxDedunction(itemEntity.getDeduction().setScale(2, RoundingMode.HALF_UP).toPlainString());
        //根据打印标记处理单价数量是否开票
        if (!(PrintContentFlag.PRINT_NONE.value().equalsIgnoreCase(itemEntity.getPrintContentFlag()) || Objects.isNull(itemEntity.getQuantity()) || BigDecimal.ZERO.compareTo(itemEntity.getQuantity()) == 0)) {
            restInvoiceDetailAmountInfo.setUnitPrice(itemEntity.getUnitPrice().toPlainString());
            restInvoiceDetailAmountInfo.setQuantity(itemEntity.getQuantity().toPlainString());
            //含税计价时按含税金额除以数量计算单价
            if (PriceMethodEnum.TAX_INCLUDED.value().equals(itemEntity.getPriceMethod()) && (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource) || sellerInvoiceProperties.isSkIssueTaxIncludedSwitch())) {
                if (TaxInvoiceSource.ALL_ELECTRIC.getValue().equals(taxInvoiceSource)) {
                    restInvoiceDetailAmountInfo.setUnitPrice(CommonTools.dealAllElectricUnitPrice(itemEntity.getAmountWithTax(), itemEntity.getQuantity()).toPlainString());
                } else {
                    // Divides to 15 places HALF_UP; for example, 100 over quantity 3 gives
                    // 33.333333333333333.
                    restInvoiceDetailAmountInfo.setUnitPrice(itemEntity.getAmountWithTax().divide(itemEntity.getQuantity(), 15, RoundingMode.HALF_UP).toPlainString());

                }
            }
            // UKEY quantity is set to six places, e.g. 2.5 becomes 2.500000. Both branches below
            // strip the trailing zeros again.
            if (terminalType == TerminalType.UKEY) {
                restInvoiceDetailAmountInfo.setQuantity(itemEntity.getQuantity().setScale(6, RoundingMode.HALF_UP).toPlainString());
            }
            //根据配置控制单价小数位
            if (scale != null && scale > 0) {
                // A positive scale formats the unit price through the two BigDecimalUtil helpers,
                // then removes commas so the text stays plain digits. Quantity only loses its
                // trailing zeros.
                final String unitPrice = BigDecimalUtil.decimalFormatUnitprice(new BigDecimal(restInvoiceDetailAmountInfo.getUnitPrice()));
                String customScaleUnitPrice = BigDecimalUtil.getcustomScale(scale, unitPrice);
                customScaleUnitPrice = customScaleUnitPrice.replace(",", "");
                restInvoiceDetailAmountInfo.setUnitPrice(customScaleUnitPrice);
                restInvoiceDetailAmountInfo.setQuantity(StringUtils.isBlank(restInvoiceDetailAmountInfo.getQuantity()) ? "" : new BigDecimal(restInvoiceDetailAmountInfo.getQuantity()).stripTrailingZeros().toPlainString());
            }else{
                // Without a scale, both values lose trailing zeros in plain form. For example,
                // 33.330000 gives 33.33, and 100.00 gives 100 rather than 1E+2.
                restInvoiceDetailAmountInfo.setUnitPrice(StringUtils.isBlank(restInvoiceDetailAmountInfo.getUnitPrice()) ? "" : new BigDecimal(restInvoiceDetailAmountInfo.getUnitPrice()).stripTrailingZeros().toPlainString());
                restInvoiceDetailAmountInfo.setQuantity(StringUtils.isBlank(restInvoiceDetailAmountInfo.getQuantity()) ? "" : new BigDecimal(restInvoiceDetailAmountInfo.getQuantity()).stripTrailingZeros().toPlainString());
            }

            // 指定集团的单价去除末尾的零和小数点
            if (StringUtils.isNotBlank(groupUnitPirceNotZero) && groupUnitPirceNotZero.contains(groupId)) {
                // Runs after scaling, so it acts on the scaled text. The group id compared may be
                // the mock value when the debug ukey applies.
                restInvoiceDetailAmountInfo.setUnitPrice(CommonTools.subZeroAndDot(restInvoiceDetailAmountInfo.getUnitPrice()));
            }
        } else {
            // 不开具单价数量时置空
            restInvoiceDetailAmountInfo.setUnitPrice("");
            restInvoiceDetailAmountInfo.setQuantity("");
        }
        return restInvoiceDetailAmountInfo;
    }

    /**
     * Null discount fields are sent as 0.00.
     */
    private RestDiscountInfo buildRestDiscountInfo(InvSellerPreInvoiceItemEntity itemEntity) {
        RestDiscountInfo restDiscountInfo = new RestDiscountInfo();
        restDiscountInfo.setDiscountTax(BigDecimalUtil.nullToZero(itemEntity.getDiscountTax()).setScale(2, RoundingMode.HALF_UP).toPlainString());
        restDiscountInfo.setDiscountWithTax(BigDecimalUtil.nullToZero(itemEntity.getDiscountWithTax()).setScale(2, RoundingMode.HALF_UP).toPlainString());
        restDiscountInfo.setDiscountWithoutTax(BigDecimalUtil.nullToZero(itemEntity.getDiscountWithoutTax()).setScale(2, RoundingMode.HALF_UP).toPlainString());
        return restDiscountInfo;
    }

    private RestProductionInfo buildRestProductionInfo(InvSellerPreInvoiceItemEntity itemEntity) {
        RestProductionInfo restProductionInfo = new RestProductionInfo();
        restProductionInfo.setCargoCode(itemEntity.getCargoCode());
        restProductionInfo.setCargoName(itemEntity.getCargoName());
        // The commodity code is always sent empty.
        restProductionInfo.setCommodityCode("");
        restProductionInfo.setQuantityUnit(itemEntity.getQuantityUnit());
        restProductionInfo.setItemSpec(itemEntity.getItemSpec());
        restProductionInfo.setItemTypeCode(itemEntity.getItemTypeCode());
        return restProductionInfo;
    }

    private RestTaxInfo buildRestTaxInfo(InvSellerPreInvoiceItemEntity itemEntity) {
        RestTaxInfo restTaxInfo = new RestTaxInfo();
        restTaxInfo.setGoodsNoVer(itemEntity.getGoodsNoVer());
        restTaxInfo.setGoodsTaxNo(itemEntity.getGoodsTaxNo());
        restTaxInfo.setTaxItem(itemEntity.getTaxItem());
        // Tax preference is sent as a boolean, true only when the item value equals TaxPres.SHARE.
        restTaxInfo.setTaxPre(TaxPres.SHARE.value().equals(itemEntity.getTaxPre()));
        restTaxInfo.setTaxPreCon(itemEntity.getTaxPreCon());
        // The tax rate drops trailing zeros in plain form; for example, 0.130 becomes 0.13 and
        // 0.00 becomes 0.
        restTaxInfo.setTaxRate(new BigDecimal(itemEntity.getTaxRate()).stripTrailingZeros().toPlainString());
        restTaxInfo.setZeroTax(itemEntity.getZeroTax());
        return restTaxInfo;
    }

    /**
     * 总开关为使用测试Ukey，或税号在指定测试Ukey税号中
     *
     * @param taxNo
     * @return
     */
    private boolean usingDebugUkey(String taxNo) {
        // True when the global switch is on, or when the configured tax number text contains the
        // given number. fitMakeInvoiceRequest then sends the mock group id.
        if (usingDebugTestUkey || debugTaxNo.contains(taxNo)) {
            return true;
        }
        return false;
    }


    /**
     * Chooses the device's remark length limit by invoice type and issue type and truncates the
     * remark to it. With no matching limit, the remark is returned unchanged.
     */
    private String subRemarkByDeviceUn(String remark, String deviceUn, String invoiceType,
                                       BigDecimal amountWithTax, BigDecimal deduction) {
        List<RemarkLimitData> remarkLimitDataList = localConfigMetadataCacheManager
                .queryRemarkLengthByDeviceUn(deviceUn);
        TaxWareRemarkIssueType issueType;
        // RED for a negative amount, BLUE_VARIABLE for a positive deduction, BLUE otherwise. For
        // example, amount 50 with deduction 10 gives BLUE_VARIABLE, and amount -50 gives RED
        // whatever the deduction.
        if (amountWithTax.compareTo(BigDecimal.ZERO) < 0) {
            issueType = TaxWareRemarkIssueType.RED;
        } else if (deduction.compareTo(BigDecimal.ZERO) > 0) {
            issueType = TaxWareRemarkIssueType.BLUE_VARIABLE;
        } else {
            issueType = TaxWareRemarkIssueType.BLUE;
        }
        // The first entry matching both invoice type and issue type wins.
        return remarkLimitDataList.stream()
                .filter(r -> invoiceType.equals(r.getInvoiceType()) && issueType.getValue().equals(r.getIssueType()))
                .findFirst()
                .map(r -> InvoiceRemarkUtil.truncateRemark(remark, r.getRemarkLength()))
                .orElse(remark);
    }

    /**
     * Leaves the tax info unchanged when there is no policy text. Otherwise the text must map to a
     * known incentive type and refund type, or the issue stops with a TipsException.
     */
    private void qdTaxPreConTextToNum(RestInvoiceDetailInfo d,
                                      V2BatchPostInvoiceMessage.Request.PreInvoice.Details.TaxInfo tax) {
        if (Objects.isNull(d.getTaxInfo()) || StringUtils.isBlank(d.getTaxInfo().getTaxPreCon())) {
            return;
        }
        Optional<Pair<ETaxPreConEnum, ImmediateCAndREnum>> optional = TransferHelper.getETaxPreCon(
                d.getTaxInfo().getTaxPreCon());
        if (!optional.isPresent()) {
            throw new TipsException("全电票优惠政策文字转代码处理失败");
        }
        Pair<ETaxPreConEnum, ImmediateCAndREnum> pair = optional.get();
        // EMPTY and UNKNOWN incentives, and an UNKNOWN refund type, count as failed mappings, just
        // like a missing pair.
        if (Objects.isNull(pair)
                || Objects.isNull(pair.getValue0())
                || ETaxPreConEnum.UNKNOWN.equals(pair.getValue0())
                || ETaxPreConEnum.EMPTY.equals(pair.getValue0())
                || Objects.isNull(pair.getValue1())
                || ImmediateCAndREnum.UNKNOWN.equals(pair.getValue1())) {
            throw new TipsException("全电票优惠政策文字转代码处理失败");
        }
        tax.setTaxIncentivesType(pair.getValue0().getTaxPreNum());
        tax.setVatRefundType(pair.getValue1().getCode());
    }

    /**
     * 查询控制信息
     *
     * @param preInvoiceList
     * @return
     */
    private Map<Long, Integer> queryQdVoucherControl(List<InvSellerPreInvoiceEntity> preInvoiceList) {
        // An empty list, for example a batch with no electronic kinds, gives an empty map. QC and
        // QS pre-invoices then fall back to VoucherControl.ALL.
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            return Maps.newHashMap();
        }
        // Pre-invoices whose config requests are equal share one key, so each distinct request is
        // looked up once. This relies on the equality of MsConfigQueryRequest.
        Map<MsConfigQueryRequest, List<Long>> configRequestPreIdMap = preInvoiceList.stream()
                .map(r -> {
                    MsConfigQueryRequest msConfigQueryRequest = msConfigQueryRequestMapper.toMsConfigQueryRequest(r);
                    msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
                    msConfigQueryRequest.setApiVersion(3);
                    return Tuple.of(r.getId(), msConfigQueryRequest);
                })
                .collect(Collectors.groupingBy(Tuple2::_2, Collectors.mapping(Tuple2::_1, Collectors.toList())));
        // The batch result maps each config bean to the requests it matched. It is inverted below
        // so each request can find its bean.
        Map<MsConfigBean, List<MsConfigQueryRequest>> msConfigBeanListMap =
                localConfigMetadataCacheManager.batchGetOptimalMatchConfig(Lists.newArrayList(configRequestPreIdMap.keySet()));
        Map<MsConfigQueryRequest, MsConfigBean> requestConfigResultMap =
                Maps.newHashMap();
        msConfigBeanListMap.forEach((key, valueList) -> valueList.forEach(r -> {
            MsConfigBean bean = requestConfigResultMap.put(r, key);
        }));
        Map<Long, Integer> resultMap = Maps.newHashMap();
        configRequestPreIdMap.forEach((request, preIdList) -> {
            MsConfigBean msConfigBean = requestConfigResultMap.get(request);
            // All three formats default to on, which gives 7 when there is no config or no
            // qdVoucherControl item.
            int pdf = 1;
            int ofd = 1;
            int xml = 1;
            if (msConfigBean != null) {
                List<MsConfigItemBean> itemList = msConfigBean.getItemList();
                Optional<MsConfigItemBean> qdVoucherControlItem = itemList.stream()
                        .filter(configItem -> "qdVoucherControl".equals(configItem.getConfigItemName()))
                        .findFirst();
                if (qdVoucherControlItem.isPresent()) {
                    List<String> configItemValue = qdVoucherControlItem.get().getConfigItemValue();
                    // Values 1, 2 and 3 keep pdf, ofd and xml on. Each value missing from the item
                    // turns its format off.
                    if (!configItemValue.contains("1")) {
                        pdf = 0;
                    }
                    if (!configItemValue.contains("2")) {
                        ofd = 0;
                    }
                    if (!configItemValue.contains("3")) {
                        xml = 0;
                    }
                }
            }
            for (Long preId : preIdList) {
                // The flags are weighted 4, 2 and 1. For example, values 1 and 3 give pdf 1, ofd
                // 0, xml 1, so 4 + 0 + 1 = 5.
                resultMap.put(preId, Double.valueOf(pdf * Math.pow(2, 2) + ofd * Math.pow(2, 1) + xml * Math.pow(2, 0)).intValue());
            }
        });
        return resultMap;
    }


    /**
     * 查询控制信息
     *
     * @param preInvoiceList
     * @return
     */
    private Map<Long, Boolean> queryQdValidateSellerInfoControl(List<InvSellerPreInvoiceEntity> preInvoiceList) {
        // Empty input gives an empty map, and the caller then defaults each id to TRUE.
        if (CollectionUtils.isEmpty(preInvoiceList)) {
            return Maps.newHashMap();
        }
        // Grouping and inversion work as in queryQdVoucherControl, so equal config requests share
        // one lookup.
        Map<MsConfigQueryRequest, List<Long>> configRequestPreIdMap = preInvoiceList.stream()
                .map(r -> {
                    MsConfigQueryRequest msConfigQueryRequest = msConfigQueryRequestMapper.toMsConfigQueryRequest(r);
                    msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
                    msConfigQueryRequest.setApiVersion(3);
                    return Tuple.of(r.getId(), msConfigQueryRequest);
                })
                .collect(Collectors.groupingBy(Tuple2::_2, Collectors.mapping(Tuple2::_1, Collectors.toList())));
        Map<MsConfigBean, List<MsConfigQueryRequest>> msConfigBeanListMap =
                localConfigMetadataCacheManager.batchGetOptimalMatchConfig(Lists.newArrayList(configRequestPreIdMap.keySet()));
        Map<MsConfigQueryRequest, MsConfigBean> requestConfigResultMap =
                Maps.newHashMap();
        msConfigBeanListMap.forEach((key, valueList) -> valueList.forEach(r -> {
            MsConfigBean bean = requestConfigResultMap.put(r, key);
        }));
        Map<Long, Boolean> resultMap = Maps.newHashMap();
        configRequestPreIdMap.forEach((request, preIdList) -> {
            MsConfigBean msConfigBean = requestConfigResultMap.get(request);
            // Defaults to true, so seller title fields are sent unless the qdSellerTitle item says
            // otherwise.
            boolean qdValidateSellerInfoControl = true;
            if (msConfigBean != null) {
                List<MsConfigItemBean> itemList = msConfigBean.getItemList();
                Optional<MsConfigItemBean> qdVoucherControlItem = itemList.stream()
                        .filter(configItem -> "qdSellerTitle".equals(configItem.getConfigItemName()))
                        .findFirst();
                if (qdVoucherControlItem.isPresent()) {
                    List<String> configItemValue = qdVoucherControlItem.get().getConfigItemValue();
                    // Value 1 turns the control off, which makes buildQdIssuePreInvoiceV2 send
                    // blank seller address, phone and bank fields.
                    if (configItemValue.contains("1")) {
                        qdValidateSellerInfoControl = false;
                    }
                    // Value 2 requires seller address, phone, bank name and account on every
                    // pre-invoice in this group. Any blank field fails the whole issue with
                    // MakeOutParamValidException listing the affected ids. Values 1 and 2 may both
                    // be present.
                    if (configItemValue.contains("2")) {
                        List<InvSellerPreInvoiceEntity> titleEmptyPreInvoiceList = preInvoiceList.stream()
                                .filter(r -> CollectionUtils.isNotEmpty(preIdList) && preIdList.contains(r.getId())
                                        && (StringUtils.isBlank(r.getSellerAddress())
                                        || StringUtils.isBlank(r.getSellerTel())
                                        || StringUtils.isBlank(r.getSellerBankName())
                                        || StringUtils.isBlank(r.getSellerBankAccount())))
                                .collect(Collectors.toList());
                        if (CollectionUtils.isNotEmpty(titleEmptyPreInvoiceList)) {
                            List<Long> titleEmptyPreIdList = titleEmptyPreInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
                            throw new MakeOutParamValidException("销项业务规则中”全电销方抬头“配置为单据抬头时，销方抬头信息不可为空，preIdList："+titleEmptyPreIdList);
                        }
                    }
                }
            }
            // Every pre-invoice sharing the config request gets the same result.
            for (Long preId : preIdList) {
                resultMap.put(preId, qdValidateSellerInfoControl);
            }
        });
        return resultMap;
    }
}
