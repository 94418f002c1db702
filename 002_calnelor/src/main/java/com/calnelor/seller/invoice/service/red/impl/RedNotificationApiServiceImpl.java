/*
 * Implements the red notification API: requests are validated, turned into a
 * RedNotificationCondition and passed to redNotificationProxyService, whose string code "1" means
 * success for most calls. Selections arrive as an all-selected flag plus include and exclude
 * lists. buildCondition and buildConditionOnlyId map these onto condition ids, and
 * getRedNoByCondition fetches the matching records for deleting, terminal checks, collaboration
 * pushes and sync confirmation. The two issue-info methods check a red notification or a red
 * confirmation, then build and save a pre-invoice with items. User and tenant come from
 * userInfoHolder on each call, and most methods read them without a null check.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.oss.OssUtil;
import com.calnelor.phoenix.redletter.enums.RedConfirmationApplyStatus;
import com.calnelor.phoenix.redletter.enums.RedConfirmationProcessStatus;
import com.calnelor.phoenix.redletter.enums.ValueEnum;
import com.calnelor.phoenix.redletter.models.RedConfirmationData;
import com.calnelor.phoenix.redletter.models.RedConfirmationResponse;
import com.calnelor.seller.config.client.constant.enums.TerminalStatus;
import com.calnelor.seller.config.client.model.MsConfigTemialQueryRequest;
import com.calnelor.seller.config.client.model.MsPageInfo;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsQueryTerminalResponse;
import com.calnelor.seller.config.client.model.MsTerminalOnlineDeviceInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryInfo;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.enums.InvoiceColor;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.ConfigTerminalApiClient;
import com.calnelor.seller.invoice.client.model.GetRedNoTerminalResponse;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllRequestExcludes;
import com.calnelor.seller.invoice.client.model.MsDeleteBillRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsDeleteRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailRequest;
import com.calnelor.seller.invoice.client.model.MsEditRedNoDetailResponse;
import com.calnelor.seller.invoice.client.model.MsGetInvoiceRedNoByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetInvoiceRedNoByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGetPreInvoiceByRedNoRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoAmountResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoDetailRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoDetailResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoIssueInfoResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoIssueInfoResponseResult;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByByBillResponseResult;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponseResult;
import com.calnelor.seller.invoice.client.model.MsGetRedNoUploadResultRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoUploadResultResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoUploadResultResponseResult;
import com.calnelor.seller.invoice.client.model.MsRedNoCooperationResultStatisticsDto;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllRequest;
import com.calnelor.seller.invoice.client.model.MsSubmitRedNoAllResponse;
import com.calnelor.seller.invoice.client.model.MsSyncRedAllRequest;
import com.calnelor.seller.invoice.client.model.MsSysRedNoByBillDto;
import com.calnelor.seller.invoice.client.model.MsSysRedNoByInvoiceDto;
import com.calnelor.seller.invoice.client.model.MsSysRedNoDetailDto;
import com.calnelor.seller.invoice.client.model.MsSysRedNoNumberDto;
import com.calnelor.seller.invoice.client.model.PreInvoice;
import com.calnelor.seller.invoice.client.model.RedLetterGeneratePdfRequest;
import com.calnelor.seller.invoice.client.model.RedLetterOperationRequest;
import com.calnelor.seller.invoice.client.model.RedNotificationDetailVO;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.RedNotificationOpenConditionVo;
import com.calnelor.seller.invoice.client.model.RedNotificationResponseData;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.client.model.RestRedNotificationDetail;
import com.calnelor.seller.invoice.client.model.collaborative.SuccRedPreInvoiceRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationCooperationBackFillRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationRevokeRequest;
import com.calnelor.seller.invoice.client.model.redNotification.RedNotificationUpdateRequest;
import com.calnelor.seller.invoice.clientl.v2.mode.PurchaserInfo;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.constant.enums.BusinessBillType;
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.LogBusinessType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PriceMethodEnum;
import com.calnelor.seller.invoice.constant.enums.PrintContentFlag;
import com.calnelor.seller.invoice.constant.enums.SpecialInvoiceFlagEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.enums.redNotification.CooperationFlag;
import com.calnelor.seller.invoice.constant.enums.redNotification.CooperationRedNoStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoOperationType;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoOrigin;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyingStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationDeliveryStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationTaxStatusCode;
import com.calnelor.seller.invoice.converters.PreInvoiceConverter;
import com.calnelor.seller.invoice.converters.RedLetterConfirmationConverter;
import com.calnelor.seller.invoice.converters.RedLetterConverter;
import com.calnelor.seller.invoice.converters.RedNoRestBeanMapper;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager;
import com.calnelor.seller.invoice.helper.manager.PriceScaleToTaxWareHelper;
import com.calnelor.seller.invoice.helper.manager.RedNotificationManager;
import com.calnelor.seller.invoice.helper.manager.RedNotificationSendManager;
import com.calnelor.seller.invoice.helper.manager.RedNotificationSync;
import com.calnelor.seller.invoice.infrastructure.cache.LocalRedLetterCacheManager;
import com.calnelor.seller.invoice.models.RedLetterHandleMain;
import com.calnelor.seller.invoice.models.RedLetterHandleSaveRequest;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.redNotificationModel.BusinessOperationType;
import com.calnelor.seller.invoice.models.redNotificationModel.FieldQueryType;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoDistribution;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationAddingResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationApplicationResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationDTO;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationDetailCheckResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationExportExcelRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationExportPdfRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationMainCheckResult;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationStatus;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationStatusStatistics;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationSyncRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationTimeRangeSyncRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RestRedNotificationRevocationRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.RestRedNotificationUpdateRequest;
import com.calnelor.seller.invoice.models.redNotificationModel.SyncRedNotificationToTaxResult;
import com.calnelor.seller.invoice.models.ultraman.ConditionRequest;
import com.calnelor.seller.invoice.models.ultraman.Invoice;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBillNotificationKey;
import com.calnelor.seller.invoice.repository.model.InvSellerBusinessLogEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerRedNotificationBillEntity;
import com.calnelor.seller.invoice.service.common.BusinessLogService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.UltramanInvoiceDataService;
import com.calnelor.seller.invoice.service.red.RedLetterDataService;
import com.calnelor.seller.invoice.service.red.RedNoPromLogService;
import com.calnelor.seller.invoice.service.red.RedNotificationApiService;
import com.calnelor.seller.invoice.service.red.RedNotificationCallbackService;
import com.calnelor.seller.invoice.service.red.RedNotificationCooperationService;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.seller.invoice.utils.BigDecimalUtil;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.InvoiceRemarkUtil;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import io.vavr.Function4;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.EnumUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Apart from the logger and the sync cap, every field is a final collaborator set once in the
 * constructor. The bean therefore keeps no per-request state, and the current user and tenant are
 * read from userInfoHolder on every call.
 */
@Service
public class RedNotificationApiServiceImpl implements RedNotificationApiService {

    private static final Logger log = LoggerFactory.getLogger(RedNotificationApiServiceImpl.class);

    /**
     * Upper bound on how many red notifications one sync confirmation may cover.
     * redNotificationsSyncConfirm fails when the records that pass the terminal and device check
     * exceed it: 1500 ids pass, while 1501 are rejected with a message that names both numbers.
     */
    private static final int MAX_RED_NO_SYNC_NUMBER = 1500;

    private final RedLetterDataService redLetterDataService;

    private final LocalRedLetterCacheManager localRedLetterCacheManager;

    private final IDGenerator idGenerator;

    private final RedNotificationManager redNotificationManager;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final RedNoRestBeanMapper redNoRestBeanMapper;

    private final PriceScaleToTaxWareHelper priceScaleToTaxWareHelper;

    private final RedNotificationMapper redNotificationMapper;

    private final RedNotificationProxyService redNotificationProxyService;

    private final MessageHelper messageHelper;

    private final OssUtil ossUtil;

    private final RedNotificationCooperationService cooperationService;

    private final InvSellerBusinessLogDao sellerBusinessLogDao;

    private final RedNoPromLogService redNoPromLogService;

    private final RedNotificationSync redNotificationSync;

    private final RedNotificationCallbackService redNotificationCallbackService;

    private final RedNotificationSendManager redNotificationSendManager;

    private final RedLetterConverter redLetterConverter;

    private final ConfigTerminalApiClient configTerminalApiClient;

    private final BusinessLogService businessLogService;

    private final LocalUcenterCacheManager localUcenterCacheManager;

    private final PreInvoiceDataService preInvoiceDataService;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    private final PreInvoiceManager preInvoiceManager;

    private final RedLetterConfirmationConverter redLetterConfirmationConverter;

    private final UltramanInvoiceDataService ultramanInvoiceDataService;

    private final PreInvoiceConverter preInvoiceConverter;

    private final GatewayProperties gatewayProperties;

    public RedNotificationApiServiceImpl(RedLetterDataService redLetterDataService, LocalRedLetterCacheManager localRedLetterCacheManager, IDGenerator idGenerator, RedNotificationManager redNotificationManager, UserInfoHolder<UserInfo> userInfoHolder, RedNoRestBeanMapper redNoRestBeanMapper,
                                         PriceScaleToTaxWareHelper priceScaleToTaxWareHelper, RedNotificationMapper redNotificationMapper, RedNotificationProxyService redNotificationProxyService, MessageHelper messageHelper, OssUtil ossUtil, RedNotificationCooperationService cooperationService, InvSellerBusinessLogDao sellerBusinessLogDao, RedNoPromLogService redNoPromLogService, RedNotificationSync redNotificationSync, RedNotificationCallbackService redNotificationCallbackService, RedNotificationSendManager redNotificationSendManager, RedLetterConverter redLetterConverter, ConfigTerminalApiClient configTerminalApiClient, BusinessLogService businessLogService, LocalUcenterCacheManager localUcenterCacheManager, PreInvoiceDataService preInvoiceDataService,
                                         LocalConfigMetadataCacheManager localConfigMetadataCacheManager, SellerInvoiceDataService sellerInvoiceDataService, PreInvoiceManager preInvoiceManager, RedLetterConfirmationConverter redLetterConfirmationConverter, UltramanInvoiceDataService ultramanInvoiceDataService, PreInvoiceConverter preInvoiceConverter, GatewayProperties gatewayProperties) {
        this.redLetterDataService = redLetterDataService;
        this.localRedLetterCacheManager = localRedLetterCacheManager;
        this.idGenerator = idGenerator;
        this.redNotificationManager = redNotificationManager;
        this.userInfoHolder = userInfoHolder;
        this.redNoRestBeanMapper = redNoRestBeanMapper;
        this.priceScaleToTaxWareHelper = priceScaleToTaxWareHelper;
        this.redNotificationMapper = redNotificationMapper;
        this.redNotificationProxyService = redNotificationProxyService;
        this.messageHelper = messageHelper;
        this.ossUtil = ossUtil;
        this.cooperationService = cooperationService;
        this.sellerBusinessLogDao = sellerBusinessLogDao;
        this.redNoPromLogService = redNoPromLogService;
        this.redNotificationSync = redNotificationSync;
        this.redNotificationCallbackService = redNotificationCallbackService;
        this.redNotificationSendManager = redNotificationSendManager;
        this.redLetterConverter = redLetterConverter;
        this.configTerminalApiClient = configTerminalApiClient;
        this.businessLogService = businessLogService;
        this.localUcenterCacheManager = localUcenterCacheManager;
        this.preInvoiceDataService = preInvoiceDataService;
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.sellerInvoiceDataService = sellerInvoiceDataService;
        this.preInvoiceManager = preInvoiceManager;
        this.redLetterConfirmationConverter = redLetterConfirmationConverter;
        this.ultramanInvoiceDataService = ultramanInvoiceDataService;
        this.preInvoiceConverter = preInvoiceConverter;
        this.gatewayProperties = gatewayProperties;
    }

    /**
     * Deletes the red notifications picked on the bill-level page. getDeleteRedNoIds first expands
     * the bill selections into red notification ids, and the delete is sent only when that yields
     * ids. deleteRedNoByIds also removes the local bill links after a successful remote delete.
     */
    @Override
    public MsDeleteBillRedNoAllResponse deleteBillRedNoAll(RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> request) {
        MsDeleteBillRedNoAllResponse response = new MsDeleteBillRedNoAllResponse();

        //获取红字信息
        Tuple2<String, List<Long>> tuple2 = getDeleteRedNoIds(request);
        // getDeleteRedNoIds uses the empty string as its no-error marker. When its lookup finds
        // nothing, it returns a message together with a null id list, and returning here keeps
        // that null list away from deleteRedNoByIds.
        if (!"".equals(tuple2._1)) {
            return response.code(Response.Fail).message(tuple2._1);
        }

        //红字信息删除请求
        if (deleteRedNoByIds(tuple2._2)) {
            return response.code(Response.OK).message("删除成功");
        }

        return response.code(Response.Fail).message("删除失败");
    }

    /**
     * Invoice-level counterpart of deleteBillRedNoAll. buildConditionOnlyId uses the plain ids
     * directly, and the matching records are fetched again before deleting, so an all-selected
     * request is resolved into concrete ids first.
     */
    @Override
    public MsDeleteRedNoAllResponse deleteRedNoAll(RedLetterOperationRequest<Long> request) {
        MsDeleteRedNoAllResponse response = new MsDeleteRedNoAllResponse();

        //获取红字信息
        List<RedNotificationMainVO> redNotificationMainVOS = getRedNoByCondition(buildConditionOnlyId(request,
                request.getIsAllSelected(), redNotificationMapper::convertOperationInInvoiceToSearch,
                request.getIncludes(), request.getExcludes()));
        // A null list from a failed query and an empty match both skip the delete. They fall
        // through to the same failure message as a rejected delete, so the caller cannot tell
        // these cases apart.
        if (!CollectionUtils.isEmpty(redNotificationMainVOS)) {
                //删除请求
                boolean result = deleteRedNoByIds(redNotificationMainVOS.stream()
                        .map(RedNotificationMainVO::getId)
                        .collect(Collectors.toList()));
                if (result) {
                    return response.code(Response.OK).message("删除成功");
                }
        }

        return response.code(Response.Fail).message("删除失败");
    }

    /**
     * Edits the blue invoice code, number, paper draw date and, optionally, the origin invoice
     * type of one red notification, but only while it is still waiting to be applied. The change
     * is sent to the proxy under the current user's group, and the proxy code "1" decides success.
     */
    @Override
    public MsEditRedNoDetailResponse editRedNoDetail(MsEditRedNoDetailRequest request) {
        MsEditRedNoDetailResponse response = new MsEditRedNoDetailResponse();
        Long id = request.getId();
        String invoiceCode = request.getInvoiceCode();
        String invoiceNo = request.getInvoiceNo();
        String paperDrawDate = request.getPaperDrawDate();
        String originInvoiceType = request.getOriginInvoiceType();
        // The null check has to come before id == 0, which unboxes the Long. A missing id, an id
        // of 0, or a blank code or number is rejected before any lookup.
        if (id == null || id == 0 || StringUtils.isAnyBlank(invoiceCode, invoiceNo)) {
            return response.message("必要参数为空").code(Response.Fail);
        }

        // Only user role "1" also requires a paper draw date. Other roles, and requests without a
        // role, may send it blank.
        if (request.getUserRole() != null && "1".equals(request.getUserRole()) && StringUtils.isBlank(paperDrawDate)) {
            return response.message("开票日期不能为空").code(Response.Fail);
        }

        //获取红字信息
        List<RedNotificationMainVO> redNotificationMainVOS = redNotificationManager.getRedNoByIds(Lists.newArrayList(id));
        if (CollectionUtils.isEmpty(redNotificationMainVOS)) {
            return response.message("未查询到红字信息").code(Response.Fail);
        }

        //判断是否为申请中或者已申请状态
        RedNotificationMainVO oldRedNotification = redNotificationMainVOS.get(0);
        // Any applying status other than WAIT_TO_APPLY, whether applying or already applied,
        // blocks the edit. Records already sent for application therefore keep their invoice
        // references.
        if (!RedNotificationApplyingStatus.WAIT_TO_APPLY.getValue().equals(oldRedNotification.getApplyingStatus())) {
            return response.message("不能修改申请中或者已申请的红字信息").code(Response.Fail);
        }

        //编辑红字信息请求
        RestRedNotificationUpdateRequest redNotification = new RestRedNotificationUpdateRequest();
        redNotification.setInvoiceCode(invoiceCode);
        redNotification.setInvoiceNo(invoiceNo);
        redNotification.setPaperDrawDate(paperDrawDate);
        // The origin invoice type is copied only when it is non-empty, and otherwise stays unset
        // on the update request. Code, number and draw date are always set, even when the draw
        // date is blank.
        if (!CommonTools.isEmpty(originInvoiceType)) {
            redNotification.setOriginInvoiceType(originInvoiceType);
        }
        UserInfo userInfo = userInfoHolder.get();
        redNotification.setUpdateUserId(userInfo.getUserId());
        RedNoBaseResponse updateResponse = redNotificationProxyService.updateRedNotification(userInfo.getGroupId(), id, redNotification);

        // Any code other than "1" returns the proxy message appended to the failure text.
        if ("1".equals(updateResponse.getCode())) {
            return response.code(Response.OK).message("成功");
        }
        return response.message("更新失败:" + updateResponse.getMessage()).code(Response.Fail);
    }

    /**
     * Lists the red notifications tied to one bill, or to explicit ids when no bill id is given.
     * Rows use the invoice-level DTO shape, with the bill id stamped on each row.
     */
    @Override
    public MsGetInvoiceRedNoByBillResponse getInvoiceRedNoByBill(MsGetInvoiceRedNoByBillRequest request) {

        MsGetInvoiceRedNoByBillResponse response = new MsGetInvoiceRedNoByBillResponse();

        List<Long> redLetterIds = Lists.newArrayList();
        // A bill id takes precedence: its ids come from the bill-to-notification relation, and the
        // request ids are then ignored. Without a bill id, getIds is added as given, so it must
        // not be null.
        if (Objects.nonNull(request.getBillId())) {
            redLetterIds.addAll(redLetterDataService.queryRelationByBillId(Lists.newArrayList(request.getBillId())).stream()
                    .map(InvSellerBillNotificationKey::getRedNotificationId)
                    .collect(Collectors.toList()));
        } else {
            redLetterIds.addAll(request.getIds());
        }
        //查询对应的红字信息
        MsGetRedNoListByInvoiceResponseResult result = new MsGetRedNoListByInvoiceResponseResult();
        // An empty id list, a proxy code other than "1", or an empty page all leave the result
        // without a list or total. The method still answers OK with that empty result.
        if (CollectionUtils.isNotEmpty(redLetterIds)) {
            RedNoBaseResponse<RedNotificationPage> redNoBaseResponse =
                    redNotificationProxyService.getRedNotificationByIds(redLetterIds);
            if ("1".equals(redNoBaseResponse.getCode())) {
                RedNotificationPage page = redNoBaseResponse.getResult();
                List<RedNotificationMainVO> redNotificationMainVOS;
                if (Objects.nonNull(page) && !CollectionUtils.isEmpty(redNotificationMainVOS = page.getRedNotificationMainVOS())) {
                    List<MsSysRedNoByInvoiceDto> dtos = redNotificationMainVOS.stream()
                            .map(apply -> {
                                MsSysRedNoByInvoiceDto dto = redNoRestBeanMapper.mainVOToByInvoiceDto(apply);
                                // When the lookup was by ids, getBillId is null, so each DTO
                                // carries a null bill id.
                                dto.setBillId(request.getBillId());
                                return dto;
                            })
                            .collect(Collectors.toList());
                    result.list(dtos).total(page.getTotal());
                }
            }
        }

        return response.code(Response.OK).result(result).message("成功");

    }

    /**
     * Returns the total, applying, applied and pending counts for the same filters as the invoice
     * list, building the condition through redNotificationManager.setCondition. The proxy code is
     * not checked. A null statistics result gives a DTO with unset counts, still answered OK.
     */
    @Override
    public MsGetRedNoAmountResponse getRedNoAmount(MsGetRedNoListByInvoiceRequest request) {
        MsGetRedNoAmountResponse response = new MsGetRedNoAmountResponse();
        //请求红字金额
        RedNoBaseResponse<RedNotificationStatusStatistics> baseResponse =
                redNotificationProxyService.getRedNoStatusStatistics(userInfoHolder.get().getGroupId(),
                        redNotificationManager.setCondition(request));
        return response.code(Response.OK).result(convertStatusStatisticsToNumberDto(baseResponse.getResult())).message("成功");
    }

    /**
     * Loads one red notification with its details and formats each detail's numbers as strings for
     * display. Nothing is saved.
     */
    @Override
    public MsGetRedNoDetailResponse getRedNoDetail(MsGetRedNoDetailRequest request) {
        MsGetRedNoDetailResponse response = new MsGetRedNoDetailResponse();
        Long id = request.getId();
        //获取红字信息
        RedNotificationPage page = redNotificationManager.getRedNotificationDetailPage(Lists.newArrayList(id));
        // A null page, or a page without main records, ends with the not-found failure. Otherwise
        // only the first main record is used.
        if (Objects.isNull(page) || CollectionUtils.isEmpty(page.getRedNotificationMainVOS())) {
            return response.message("未查询到红字信息").code(Response.Fail);
        }

        RedNotificationMainVO apply = page.getRedNotificationMainVOS().get(0);
        MsSysRedNoByInvoiceDto dto = redNoRestBeanMapper.mainVOToByInvoiceDto(apply);
        List<RedNotificationDetailVO> redNotificationDetailVOS = apply.
                getRedNotificationDetailVOS();
        List<MsSysRedNoDetailDto> detailDtos = new ArrayList<>();
        // The split rule is looked up once per red notification rather than once per detail. When
        // its price scale is positive, that scale decides how many decimals the unit price keeps.
        InvoiceSplitrRuleDTO invoiceSplitRuleDTO = priceScaleToTaxWareHelper.getInvoiceSplitRuleDTO(apply);
        redNotificationDetailVOS.forEach(detail -> {
            MsSysRedNoDetailDto detailDto = redNoRestBeanMapper.detailVOToByInvoiceDto(detail);


            // A null or zero quantity shows as an empty string. Otherwise it is rounded HALF_UP to
            // six decimals, so 2.5 becomes "2.500000" and 1.23456789 becomes "1.234568".
            if (null != detail.getQuantity() && detail.getQuantity().stripTrailingZeros().compareTo(BigDecimal.ZERO) != 0) {
                detailDto.setQuantity(detail.getQuantity().setScale(6, RoundingMode.HALF_UP).toString());
            } else {
                detailDto.setQuantity("");
            }
            // A non-zero unit price is first fixed at 15 decimals HALF_UP, then parsed again and
            // passed through BigDecimalUtil.decimalFormatUnitprice. getcustomScale is applied on
            // top only when a positive price scale is configured. A null or zero price shows as an
            // empty string.
            if (null != detail.getUnitPrice() && detail.getUnitPrice().stripTrailingZeros().compareTo(BigDecimal.ZERO) != 0) {
                detailDto.setUnitPrice(detail.getUnitPrice().setScale(15, RoundingMode.HALF_UP).toString());
                // 单价小数位处理
                String unitpriceStr = BigDecimalUtil.decimalFormatUnitprice(new BigDecimal(detailDto.getUnitPrice()));
                if (invoiceSplitRuleDTO != null && invoiceSplitRuleDTO.getPriceScale() != null && invoiceSplitRuleDTO.getPriceScale() > 0) {
                    unitpriceStr = BigDecimalUtil.getcustomScale(invoiceSplitRuleDTO.getPriceScale(), unitpriceStr);
                }
                detailDto.setUnitPrice(unitpriceStr);
            } else {
                detailDto.setUnitPrice("");
            }
            // The three amounts are rounded HALF_UP to two decimals, so 10.005 shows as "10.01".
            // Unlike quantity and price, they are read without a null check, so every detail must
            // carry all three.
            detailDto.setAmountWithoutTax(detail.getAmountWithoutTax().setScale(2, RoundingMode.HALF_UP).toString());
            detailDto.setAmountWithTax(detail.getAmountWithTax().setScale(2, RoundingMode.HALF_UP).toString());
            detailDto.setTaxAmount(detail.getTaxAmount().setScale(2, RoundingMode.HALF_UP).toString());
            detailDto.setCreateTime(DateUtil.dateToString19(detail.getCreateTime()));
            detailDtos.add(detailDto);
        });
        dto.setDetails(detailDtos);
        return response.code(Response.OK).result(dto).message("成功");
    }

    /**
     * Prepares a red pre-invoice from an approved red notification. The response starts as Fail,
     * and each check below sets a message and returns early. Only when every check passes does
     * convertBy build a pending pre-invoice. It is filled with seller, operator and purchaser
     * data, then either saved or left unsaved while the caller picks a purchaser.
     */
    @Override
    public MsGetRedNoIssueInfoResponse getRedNoIssueInfoById(MsGetPreInvoiceByRedNoRequest request) {
        MsGetRedNoIssueInfoResponse infoResponse = new MsGetRedNoIssueInfoResponse();
        infoResponse.setCode(Response.Fail);
        Long id = request.getId();
        //获取红字信息
        RedNotificationPage page = redNotificationManager.getRedNotificationDetailPage(Lists.newArrayList(id));
        if (!Objects.isNull(page) && !CollectionUtils.isEmpty(page.getRedNotificationMainVOS())) {
            RedNotificationMainVO redNoMainVo = page.getRedNotificationMainVOS().get(0);
            // fromValue maps the stored red status to a tax status code. Only a code whose status
            // equals APPROVED's value may be issued; otherwise its description names the blocking
            // state in the message.
            RedNotificationTaxStatusCode redTaxStatusCodeEnum = RedNotificationTaxStatusCode.fromValue(redNoMainVo.getRedStatus());
            if (RedNotificationApplyStatus.APPROVED.getValue().intValue() != redTaxStatusCodeEnum.getStatus()) {
                infoResponse.setMessage("红字信息状态【" + redTaxStatusCodeEnum.description() + "】不可开票操作");
                return infoResponse;
            }
            // A revoke status of 1 blocks issuing. The value is unboxed for the comparison, so the
            // record must carry one.
            if (redNoMainVo.getRevokeStatus() == 1) {
                infoResponse.setMessage("红字信息出于撤销中不可开票操作");
                return infoResponse;
            }
            // Without detail lines no pre-invoice items could be built, so issuing stops here.
            if (CollectionUtils.isEmpty(redNoMainVo.getRedNotificationDetailVOS())) {
                infoResponse.setMessage("红字信息【" + redNoMainVo.getApplyTaxNo() + "】无明细, 不可开票操作");
                return infoResponse;
            }
            // Finds this seller's live pre-invoices for the same red notification number, ignoring
            // deleted and abandoned ones. The seller group id string must parse as a long, or
            // parseLong throws NumberFormatException.
            List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByCondition(criteria ->
                            criteria.andSellerGroupIdEqualTo(Long.parseLong(redNoMainVo.getSellerGroupId()))
                                    .andSellerTaxNoEqualTo(redNoMainVo.getSellerTaxNo())
                                    .andRedNotificationNoEqualTo(redNoMainVo.getApplyTaxNo())
                                    .andStatusNotIn(Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),
                                            PreInvoiceStatusEnum.ABANDONED.getValue())),
                    Long.parseLong(redNoMainVo.getSellerGroupId()));

            if (CollectionUtils.isNotEmpty(preInvoices)) {
                List<Long> invoicedPidList = preInvoices.stream()
                        .filter(r -> PreInvoiceStatusEnum.INVOICED.getValue().equals(r.getStatus()))
                        .map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
                // A pre-invoice marked INVOICED blocks a new issue only if at least one of its
                // invoices is neither abandoned nor deleted. If all of them were abandoned or
                // deleted, the checks continue.
                if (CollectionUtils.isNotEmpty(invoicedPidList) && sellerInvoiceDataService.queryInvoiceByIdList(invoicedPidList,
                        Long.parseLong(redNoMainVo.getSellerGroupId())).stream().anyMatch(r ->
                        r.getStatus().intValue() != InvoiceStatus.ABANDON.value().intValue()
                                && r.getStatus().intValue() != InvoiceStatus.DELETE.value().intValue())) {

                    infoResponse.setMessage("红字信息【" + redNoMainVo.getApplyTaxNo() + "】已开票，不能再次开具!");
                    return infoResponse;
                }
                // Any other live pre-invoice whose status is not 0 also blocks issuing. A positive
                // salesbill id selects the short message; otherwise the message names the red
                // notification number. The salesbill id must be a numeric string for parseLong.
                Optional<InvSellerPreInvoiceEntity> existsPreInvoice = preInvoices.stream().filter(r -> r.getStatus() != 0).findFirst();
                if (existsPreInvoice.isPresent()) {
                    infoResponse.setMessage(Long.parseLong(existsPreInvoice.get().getSalesbillId()) > 0 ? "红字信息不可再次开票" :
                            "红字信息【" + redNoMainVo.getApplyTaxNo() + "】已生成预制发票，不能再次开具!");
                    return infoResponse;
                }
            }
            // The company is read through localUcenterCacheManager by seller tax number. Without
            // it the quota check cannot run, so issuing stops.
            CompanyData companyData = localUcenterCacheManager.getCompanyByTaxNo(
                    redNoMainVo.getSellerTaxNo(), null);
            if (null == companyData) {
                infoResponse.setMessage("税号为【" + redNoMainVo.getSellerTaxNo() + "】公司信息读取失败");
                return infoResponse;
            }
            InvoiceType invoiceTypeEnum = InvoiceType.fromValue(redNoMainVo.getInvoiceType());
            boolean companyLimitAmt = true;
            // Each invoice type has its own company quota. A missing quota counts as zero, and
            // zero means unlimited; otherwise the quota must reach the absolute amount without
            // tax. A special quota of 10000 against -12000 fails, while -8000 passes. Types not
            // listed keep the default of true.
            switch (invoiceTypeEnum) {
                case NORMAL://普票
                    BigDecimal cquota = Optional.ofNullable(companyData.getCquota()).orElse(BigDecimal.ZERO);
                    companyLimitAmt = cquota.compareTo(BigDecimal.ZERO) == 0 || cquota.compareTo(redNoMainVo.getAmountWithoutTax().abs()) >= 0;
                    break;
                case ELECTRONIC://电票
                    BigDecimal ceQuota = Optional.ofNullable(companyData.getCeQuota()).orElse(BigDecimal.ZERO);
                    companyLimitAmt = ceQuota.compareTo(BigDecimal.ZERO) == 0 || ceQuota.compareTo(redNoMainVo.getAmountWithoutTax().abs()) >= 0;
                    break;
                case NORMAL_ROLL://卷票;
                    BigDecimal juQuota = Optional.ofNullable(companyData.getJuQuota()).orElse(BigDecimal.ZERO);
                    companyLimitAmt = juQuota.compareTo(BigDecimal.ZERO) == 0 || juQuota.compareTo(redNoMainVo.getAmountWithoutTax().abs()) >= 0;
                    break;
                case SPECIAL://专票;
                    BigDecimal squota = Optional.ofNullable(companyData.getSquota()).orElse(BigDecimal.ZERO);
                    companyLimitAmt = squota.compareTo(BigDecimal.ZERO) == 0 || squota.compareTo(redNoMainVo.getAmountWithoutTax().abs()) >= 0;
                    break;

                case SPECIAL_ELECTRONIC://数电专票
                    BigDecimal seQuota = Optional.ofNullable(companyData.getSeQuota()).orElse(BigDecimal.ZERO);
                    companyLimitAmt = seQuota.compareTo(BigDecimal.ZERO) == 0 || seQuota.compareTo(redNoMainVo.getAmountWithoutTax().abs()) >= 0;
                    break;
                default:
                    break;
            }
            if (!companyLimitAmt) {
                infoResponse.setMessage("红字发票金额超过可开票限额，请核对红字信息表金额或公司限额");
                return infoResponse;
            }
            // The header rule lookup must return exactly two entries. Index 0 holds the seller's
            // address and bank data, and index 1 holds the cashier, checker and invoicer names.
            // Any other size, or a null first entry, goes to the else branch that asks for the
            // header rule to be maintained.
            List<InvoiceInfoRuleDTO> issueInfoList = getInvoiceInfoRuleDTO(redNoMainVo);
            if (!CollectionUtils.isEmpty(issueInfoList) && issueInfoList.size() == 2
                    && null != issueInfoList.get(0)) {
                InvoiceInfoRuleDTO issueInfo = issueInfoList.get(1);
                // Checker and cashier must both be set on the rule; only the invoicer may be
                // filled from the logged-in user.
                if (null == issueInfo || StringUtils.isBlank(issueInfo.getCheckerName()) || StringUtils.isBlank(issueInfo.getCashierName())) {
                    infoResponse.setMessage("未查询到收款人或复核人信息，请先到票面人员规则模块完善信息.");
                    return infoResponse;
                }
                UserInfo userInfo = userInfoHolder.get();
                String invoicerName = userInfo.getUserName();
                // When the rule has no invoicer, the current user's name is used instead. It is
                // refused if it looks like an email or phone number, or if it is longer than 20
                // characters; a 21-character name fails. An accepted name is written into index 1
                // of the rule list.
                if (StringUtils.isBlank(issueInfoList.get(1).getInvoicerName())) {
                    if (CommonTools.validateEmail(invoicerName) || CommonTools.validateTelephone(invoicerName)) {
                        infoResponse.setMessage("使用用户名补全开票人时,开票人不能为邮箱和电话号码或长度超过20个字符.");
                        return infoResponse;
                    } else if (invoicerName.length() > 20) {
                        infoResponse.setMessage("使用用户名补全开票人长度大于20个字符.");
                        return infoResponse;
                    }
                    issueInfoList.get(1).setInvoicerName(invoicerName);
                }
                // A blank invoicer at this point means the user name used as the fallback was
                // blank as well.
                if (StringUtils.isBlank(issueInfoList.get(1).getInvoicerName())) {
                    infoResponse.setMessage("未查询到开票人名称，请完善账号人员信息.");
                    return infoResponse;
                }
                // The blue invoice is looked up only when the caller sent no purchaser info and
                // the red notification names an invoice number or code. Its purchaser contacts
                // then fill the pre-invoice.
                InvSellerInvoiceEntity blueInvoice = null;
                //购方信息有可能是带过来的或是从蓝字发票中获取
                if ((null == request.getPurchaserInfo()) &&
                        (StringUtils.isNotBlank(redNoMainVo.getInvoiceNo()) ||
                                StringUtils.isNotBlank(redNoMainVo.getInvoiceCode()))) {
                    blueInvoice = sellerInvoiceDataService.queryByInvoiceNoCode(redNoMainVo.getInvoiceNo(), redNoMainVo.getInvoiceCode(),
                            Long.parseLong(redNoMainVo.getSellerGroupId()));
                }
                MsGetRedNoIssueInfoResponseResult result = new MsGetRedNoIssueInfoResponseResult();
                // convertBy assigns fresh ids and the pending status. Seller, operator and
                // purchaser fields are filled onto the entity before fillPreInvoiceInfo builds the
                // returned PreInvoice view.
                Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> preInvoiceTuple = convertBy(redNoMainVo);
                fillSellerAndPurchaseFileds(preInvoiceTuple._1, issueInfoList, request.getPurchaserInfo(), blueInvoice);

                //填充预制发票信息
                PreInvoice redPreInvoice =
                        preInvoiceManager.fillPreInvoiceInfo(preInvoiceTuple._1, preInvoiceTuple._2, null);
                result.setPreInvoice(redPreInvoice);
                // The response is marked OK before the purchaser branch. Even the branch that
                // saves nothing and asks for a purchaser therefore returns OK, together with the
                // candidate list.
                infoResponse.setCode(Response.OK);
                infoResponse.setResult(result);
                // With neither purchaser info nor a blue invoice, purchaser contacts are searched
                // among this seller's past invoices to the same purchaser tax number. Exactly one
                // match is used automatically: the entity is filled and saved, and then the view
                // is patched, because it was built before this purchaser was known.
                if ((null == request.getPurchaserInfo()) && (null == blueInvoice)) {
                    InvSellerInvoiceExample example = new InvSellerInvoiceExample();
                    example.createCriteria().andSellerGroupIdEqualTo(Long.parseLong(redNoMainVo.getSellerGroupId()))
                            .andSellerTaxNoEqualTo(redNoMainVo.getSellerTaxNo())
                            .andPurchaserTaxNoEqualTo(redNoMainVo.getPurchaserTaxNo());
                    List<PurchaserInfo> purchaserInfoList = sellerInvoiceDataService.queryPurchaserInfoByExample(example);
                    if (CollectionUtils.isNotEmpty(purchaserInfoList) && purchaserInfoList.size() == 1) {
                        fillSellerAndPurchaseFileds(preInvoiceTuple._1, issueInfoList, purchaserInfoList.get(0), null);
                        preInvoiceDataService.savePreInvoice(preInvoiceTuple);
                        fillSellerAndPurchaseFileds(redPreInvoice, purchaserInfoList.get(0));
                        return infoResponse;
                    }
                    // With zero or several matches nothing is saved. The candidates go back with
                    // needFillPurchaserInfo set, so the caller has to choose one and call again
                    // with purchaserInfo.
                    result.setPurchaserInfoList(purchaserInfoList);
                    result.setNeedFillPurchaserInfo(true);
                    log.info("红字信息对应蓝票在平台不存在 {}", JsonUtils.toJson(result));
                } else {
                    // Supplied purchaser info or a found blue invoice has already filled the
                    // purchaser fields, so the pre-invoice and its items are saved right away.
                    preInvoiceDataService.savePreInvoice(preInvoiceTuple);
                    log.info("红字信息对应蓝票在平台存在 {}  或 参数已提供 {}", JsonUtils.toJson(preInvoiceTuple),
                            JsonUtils.toJson(request.getPurchaserInfo()));
                }
            } else {
                // Reached when the header rule list does not have exactly two entries with a
                // non-null first one.
                infoResponse.setMessage("开票失败，未获取到销方抬头，请先到【开票抬头规则】中进行维护再尝试开票");
            }
        } else {
            infoResponse.setMessage("未查询到红字信息");
        }
        return infoResponse;
    }

    /**
     * Reads the header and operator rules for the seller group and tax number through the config
     * metadata cache, and logs both request and response as JSON. The seller group id must be a
     * numeric string.
     */
    private List<InvoiceInfoRuleDTO> getInvoiceInfoRuleDTO(RedNotificationMainVO mainVo) {
        log.info("红字信息开票补全request：{} ", JSONObject.toJSONString(mainVo));
        List<InvoiceInfoRuleDTO> dtoList = localConfigMetadataCacheManager.queryInvoiceInfoRuleDTO
                (Long.parseLong(mainVo.getSellerGroupId()), mainVo.getSellerTaxNo());
        log.info("红字信息开票补全resp：{} ", JSONObject.toJSONString(dtoList));
        return dtoList;
    }


    /**
     * Builds an unsaved, pending pre-invoice and its items from a red notification with details.
     * idGenerator supplies one id for the pre-invoice, one shared by batchNo and outBatchNo, and
     * one per item. Nothing is persisted here: getRedNoIssueInfoById fills the seller and
     * purchaser fields and saves the tuple.
     */
    public Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> convertBy(RedNotificationMainVO redNotification) {
        log.info("convertBy redNotification {}", JsonUtils.toJson(redNotification));
        InvSellerPreInvoiceEntity preInvoice = redNotificationMapper.mainVOToPreInvoiceEntity(redNotification);
        // When the red notification refers to a blue invoice number or code, both are blanked on
        // the pre-invoice. The red notification's invoice type is kept as the origin invoice type.
        if (StringUtils.isNotEmpty(redNotification.getInvoiceNo()) ||
                StringUtils.isNotEmpty(redNotification.getInvoiceCode())) {
            preInvoice.setInvoiceNo(StringUtils.EMPTY);
            preInvoice.setInvoiceCode(StringUtils.EMPTY);
            preInvoice.setOriginInvoiceType(redNotification.getInvoiceType());
        }
        // Pre-invoices built here are always on the receivable (AR) side. A positive seller org id
        // overrides the mapped org id, while zero or null keeps it.
        preInvoice.setBusinessBillType(BusinessBillType.AR.value());
        if (redNotification.getSellerOrgId() != null && redNotification.getSellerOrgId() > 0) {
            preInvoice.setSysOrgId(redNotification.getSellerOrgId());
        }
        StringBuilder remark = new StringBuilder();
        // Special and special electronic invoices get a remark citing the red notification number.
        // All other types cite the origin invoice code and number taken from the mapped
        // pre-invoice.
        if (StringUtils.equalsAny(preInvoice.getInvoiceType(), InvoiceType.SPECIAL.value(), InvoiceType.SPECIAL_ELECTRONIC.value())) {
            remark.append("开具红字增值税专用发票信息表编号:").append(redNotification.getApplyTaxNo());
        } else {
            remark.append("对应正数发票代码:").append(preInvoice.getOriginInvoiceCode())
                    .append("号码:")
                    .append(preInvoice.getOriginInvoiceNo());
        }
        preInvoice.setRemark(remark.toString());

        preInvoice.setId(idGenerator.nextId());
        // batchNo and outBatchNo share one new id, separate from the pre-invoice id.
        long batchNo = idGenerator.nextId();
        preInvoice.setBatchNo(batchNo);
        preInvoice.setOutBatchNo(batchNo);


        List<InvSellerPreInvoiceItemEntity> details = redNotificationMapper.detailsVOToPreInvoiceItemEntities(
                redNotification.getRedNotificationDetailVOS());

        // Row numbers are filled only for missing or zero rows. The counter starts at 1 and
        // advances only when it is used, so rows [null, 3, 0] become [1, 3, 2]. Existing numbers
        // are not checked against the generated ones.
        AtomicInteger rowNum = new AtomicInteger(1);
        details.forEach(r -> {
            r.setId(idGenerator.nextId());
            r.setPreInvoiceId(preInvoice.getId());
            // An item prints its unit price only when both unit price and quantity are non-zero,
            // with null treated as zero. Every item is priced excluding tax and carries the
            // pre-invoice's seller group id.
            if (BigDecimal.ZERO.compareTo(BigDecimalUtil.nullToZero(r.getUnitPrice())) != 0 &&
                    BigDecimal.ZERO.compareTo(BigDecimalUtil.nullToZero(r.getQuantity())) != 0) {
                r.setPrintContentFlag(PrintContentFlag.PRINT_UNIT_PRICE.value());
            } else {
                r.setPrintContentFlag(PrintContentFlag.PRINT_NONE.value());
            }
            if (Objects.isNull(r.getRowNum()) || r.getRowNum() == 0) {
                r.setRowNum(rowNum.get());
                rowNum.getAndIncrement();
            }
            r.setPriceMethod(PriceMethodEnum.EXCLUDING_TAX.value());
            r.setSellerGroupId(preInvoice.getSellerGroupId());
            log.info("销方集团id设值 {}", r.getSellerGroupId());
        });

        // displayPriceQuality is 0 when any item prints its unit price and 1 when none does. A
        // single priced line is enough to switch the whole pre-invoice to 0.
        if (details.stream().anyMatch(r -> r.getPrintContentFlag().equals(PrintContentFlag.PRINT_UNIT_PRICE.value()))) {
            preInvoice.setDisplayPriceQuality(0);
        } else {
            preInvoice.setDisplayPriceQuality(1);
        }

        preInvoice.setStatus(PreInvoiceStatusEnum.PENDING_INVOICE.getValue());

        log.info("销方集团id设值 {}", JsonUtils.toJson(details));
        return Tuple.of(preInvoice, details);
    }


    /**
     * Copies the four purchaser contact fields onto an already built PreInvoice view; a null
     * purchaser leaves it unchanged. It is used after the entity was saved, so the returned view
     * matches what was stored.
     */
    private void fillSellerAndPurchaseFileds(PreInvoice preInvoice, PurchaserInfo purchaserInfo) {
        //填充购方信息
        if (null != purchaserInfo) {
            preInvoice.setPurchaserAddress(purchaserInfo.getPurchaserAddress());
            preInvoice.setPurchaserTel(purchaserInfo.getPurchaserTelNo());
            preInvoice.setPurchaserBankName(purchaserInfo.getPurchaserBank());
            preInvoice.setPurchaserBankAccount(purchaserInfo.getPurchaserBankAccount());
        }
    }

    /**
     * Fills an entity from the two-entry rule list: index 0 for seller contacts, index 1 for
     * cashier, checker and invoicer. The caller must already have checked the list's size.
     * Purchaser contacts come from purchaserInfo when it is given, else from the blue invoice;
     * with both null, the mapped values stay.
     */
    private void fillSellerAndPurchaseFileds(InvSellerPreInvoiceEntity preInvoice,
                                             List<InvoiceInfoRuleDTO> dtoList,
                                             PurchaserInfo purchaserInfo,
                                             InvSellerInvoiceEntity invoice) {
        //填充销方信息
        InvoiceInfoRuleDTO sellerInfo = dtoList.get(0);
        preInvoice.setSellerAddress(sellerInfo.getSellerAddress());
        preInvoice.setSellerTel(sellerInfo.getSellerTel());
        preInvoice.setSellerBankName(sellerInfo.getSellerBankName());
        preInvoice.setSellerBankAccount(sellerInfo.getSellerBankAccount());

        //填充人员信息
        InvoiceInfoRuleDTO opeatorInfo = dtoList.get(1);
        preInvoice.setCashierName(opeatorInfo.getCashierName());
        preInvoice.setCheckerName(opeatorInfo.getCheckerName());
        preInvoice.setInvoicerName(opeatorInfo.getInvoicerName());

        //填充购方信息
        if (null != purchaserInfo) {
            preInvoice.setPurchaserAddress(purchaserInfo.getPurchaserAddress());
            preInvoice.setPurchaserTel(purchaserInfo.getPurchaserTelNo());
            preInvoice.setPurchaserBankName(purchaserInfo.getPurchaserBank());
            preInvoice.setPurchaserBankAccount(purchaserInfo.getPurchaserBankAccount());
        } else if (null != invoice) {
            preInvoice.setPurchaserAddress(invoice.getPurchaserAddress());
            preInvoice.setPurchaserTel(invoice.getPurchaserTel());
            preInvoice.setPurchaserBankName(invoice.getPurchaserBankName());
            preInvoice.setPurchaserBankAccount(invoice.getPurchaserBankAccount());
        }
    }

    /**
     * Bill-level list page. Red notifications are queried with the invoice-level condition derived
     * from the bill request, then getRedNoListByByBillResponseResult groups the page's records by
     * their linked bill.
     */
    @Override
    public MsGetRedNoListByByBillResponse getRedNoListByByBill(MsGetRedNoListByByBillRequest request) {
        MsGetRedNoListByByBillResponse response = new MsGetRedNoListByByBillResponse();
        // A page size of 0 counts as unset and defaults to 10. The request object is changed in
        // place before it is converted.
        if (request.getPageSize() == 0) {
            request.setPageSize(10);
        }

        //获取红字信息
        RedNoBaseResponse<RedNotificationPage> baseResponse =
                redNotificationProxyService.queryRedNotificationList(Long.valueOf(userInfoHolder.get().getGroupId()),
                        redNotificationManager.setCondition(redNotificationMapper.billRequestToInvoice(request)));

        // On code "1" the response is OK even for an empty page, in which case no result is set.
        // Any other code returns Fail without a message.
        if ("1".equals(baseResponse.getCode())) {
            response.code(Response.OK);
            RedNotificationPage page = baseResponse.getResult();
            List<RedNotificationMainVO> mainVOS;
            if (Objects.nonNull(page) && !CollectionUtils.isEmpty((mainVOS = page.getRedNotificationMainVOS()))) {
                List<MsSysRedNoByBillDto> dtoList = getRedNoListByByBillResponseResult(mainVOS);
                MsGetRedNoListByByBillResponseResult result = new MsGetRedNoListByByBillResponseResult();
                result.setList(dtoList);
                // billTotal counts the grouped rows on this page, while total and the amount sums
                // are passed through from the proxy page. For example, 10 records spread over 4
                // bills give a billTotal of 4.
                result.setBillTotal((long) dtoList.size());
                result.setTotalAmountWithTax(page.getTotalAmountWithTax());
                result.setTotalAmountWithoutTax(page.getTotalAmountWithoutTax());
                result.setTotal(page.getTotal());
                response.setResult(result);
            }
            return response;
        }
        return response.code(Response.Fail);
    }

    /**
     * Uses the same page-size default of 10 as the bill list.
     * redNotificationManager.convertBaseResponse converts the proxy response as a whole, so its
     * code and message decide the outcome.
     */
    @Override
    public MsGetRedNoListByInvoiceResponse getRedNoListByInvoice(MsGetRedNoListByInvoiceRequest request) {
        if (request.getPageSize() == 0) {
            request.setPageSize(10);
        }

        //获取红字信息
        RedNotificationCondition condition = redNotificationManager.setCondition(request);
        UserInfo userInfo = userInfoHolder.get();

        return redNotificationManager.convertBaseResponse(
                redNotificationProxyService.queryRedNotificationList(Long.valueOf(userInfo.getGroupId()), condition)
        );
    }

    /**
     * Terminal information for a bill-level selection. buildCondition expands the bill includes
     * and excludes into red notification ids before the records are fetched and passed on with the
     * user role.
     */
    @Override
    public GetRedNoTerminalResponse getBillRedNoTerminalNew(RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> request) {
        return getRedNoTerminalResponseNew(getRedNoByCondition(buildCondition(request, request.getIsAllSelected(),
                redNotificationMapper::convertOperationInBillToSearch,
                request.getIncludes(), request.getExcludes())), request.getUserRole());
    }

    /**
     * Invoice-level variant, in which buildConditionOnlyId uses the include or exclude ids
     * directly.
     */
    @Override
    public GetRedNoTerminalResponse getInvRedNoTerminalNew(RedLetterOperationRequest<Long> request) {
        return getRedNoTerminalResponseNew(getRedNoByCondition(buildConditionOnlyId(request, request.getIsAllSelected(),
                redNotificationMapper::convertOperationInInvoiceToSearch,
                request.getIncludes(), request.getExcludes())), request.getUserRole());
    }

    /**
     * Reports an import task's progress from the red letter cache. When there is no user or group
     * id, the lookup uses group id 0.
     */
    @Override
    public MsGetRedNoUploadResultResponse getRedNoUploadResult(MsGetRedNoUploadResultRequest request) {
        MsGetRedNoUploadResultResponse response = new MsGetRedNoUploadResultResponse();

        MsGetRedNoUploadResultResponseResult result = new MsGetRedNoUploadResultResponseResult();

        RedNoBaseResponse<List<RedNotificationAddingResult>> redResponse =
                localRedLetterCacheManager.queryImportResult(Optional.ofNullable(userInfoHolder.get())
                        .map(UserInfo::getGroupId).orElse(0L),
                        request.getTaskId());
        // isDone holds the number of import results, or 0 when there are none. fail, success and
        // processing are always 0, and the answer is always OK with the upload-success message.
        result.setIsDone(Optional.ofNullable(redResponse.getResult()).map(List::size).orElse(0));
        result.setFail(0);
        result.setMessage("上传成功");
        result.setSuccess(0);
        result.setProcessing(0);
        return response.code(Response.OK).message("上传成功").result(result);
    }

    /**
     * The caller supplies the condition builder, for example one adapted from buildCondition or
     * buildConditionOnlyId. It receives the request with its all-selected flag, includes and
     * excludes. The resulting condition becomes an Excel export request, which exportExcel
     * handles.
     */
    @Override
    public <T> Response<String> exportRedNoAll(RedLetterOperationRequest<T> request,
                                               Function4<RedLetterOperationRequest<T>, String,
                                                       List<T>, List<T>, RedNotificationCondition> buildConditionFunc) {

        return exportExcel(redNoRestBeanMapper.conditionToExcelRequest(buildConditionFunc.apply(request,
                request.getIsAllSelected(), request.getIncludes(), request.getExcludes())));
    }

    /**
     * Instead of exporting, returns the condition as an open field-filter object, with the gateway
     * app id added as one more filter. A null condition from the builder gives null.
     */
    @Override
    public <T> RedNotificationOpenConditionVo exportRedNoAllParam(RedLetterOperationRequest<T> request,
                                                                  Function4<RedLetterOperationRequest<T>, String,
                                                                          List<T>, List<T>, RedNotificationCondition> buildConditionFunc) {
        RedNotificationCondition condition = buildConditionFunc.apply(request,
                request.getIsAllSelected(), request.getIncludes(), request.getExcludes());
        return convertConditionToOpenCondition(condition, String.valueOf(gatewayProperties.getAppId()));
    }

    /**
     * Asks the proxy to sync the selected red notifications. The ids arrive in getPreInvoiceIds
     * and are sent unchanged as the sync request's ids, together with the current user as
     * operator.
     */
    @Override
    public Response syncRedStatus(MsSubmitRedNoAllRequest request) {
        Response response = new Response();
        // An empty or null id list fails at once with fail and success counts of zero, and the
        // proxy is not called.
        if (CollectionUtils.isEmpty(request.getPreInvoiceIds())) {
            response.setCode(Response.Fail);
            response.setMessage("申请记录不能为空!");
            SyncRedNotificationToTaxResult result = new SyncRedNotificationToTaxResult();
            response.setResult(result);
            result.setFail(0);
            result.setSuccess(0);
            return response;
        }
        UserInfo userInfo = userInfoHolder.get();
        RedNotificationSyncRequest syncRequest = new RedNotificationSyncRequest();

        syncRequest.setOperationUserId(userInfo.getUserId());
        //赋值ids
        syncRequest.setIds(request.getPreInvoiceIds());
        //只同步符合条件的
        syncRequest.setSkipVerification(false);

        RedNoBaseResponse<SyncRedNotificationToTaxResult> baseResponse =
                redNotificationProxyService.redNotificationSync(userInfo.getGroupId(), syncRequest);
        response.setResult(baseResponse.getResult());
        // On code "1" the proxy result is returned with its message, or with a default success
        // text. Any other code returns a fresh Response.failed with the proxy message or a default
        // text, so the result and fields stored on response above are not part of the failure
        // answer.
        if ("1".equals(baseResponse.getCode())) {

            response.setCode(Response.OK);
            response.setMessage(StringUtils.isNotBlank(baseResponse.getMessage()) ?
                    baseResponse.getMessage() : "同步成功");
            return response;
        }
        response.setCode(Response.Fail);
        response.setMessage(baseResponse.getMessage());
        return Response.failed(StringUtils.isNotBlank(baseResponse.getMessage()) ?
                baseResponse.getMessage() : "同步失败");
    }

    /**
     * Starts a time-range sync for each usable terminal of the chosen companies and reports how
     * many companies had one. Start and end are epoch seconds, multiplied by 1000 to build the
     * Date. Proxy answers are not checked, so success means only that the requests were sent.
     */
    @Override
    public Either<String, String> syncRedStatusByTimeNew(MsSyncRedAllRequest request) {
        UserInfo userInfo = userInfoHolder.get();
        //转为20190822的格式
        String startDate = DateUtil.toDateStr8(new Date(request.getStartDate() * 1000L));
        String endDate = DateUtil.toDateStr8(new Date(request.getEndDate() * 1000L));

        // Tax numbers are required, and they are deduplicated before the cap of 50 is applied. 60
        // entries containing 10 duplicates pass, while 51 distinct numbers fail with SIV5021.
        if (CollectionUtils.isEmpty(request.getTaxNoList())) {
            return Either.left(ErrorCodeEnum.SIV5020.getDescription());
        }

        // 去重
        List<String> taxNoList = request.getTaxNoList().stream().distinct().collect(Collectors.toList());
        if (taxNoList.size() > 50) {
            return Either.left(ErrorCodeEnum.SIV5021.getDescription());
        }

        List<String> successTaxNos = Lists.newArrayList();
        //根据公司税号查询在线终端设备
        MsQueryTerminalRequest msRequest = MsQueryTerminalRequest.builder().taxNos(taxNoList).queryOnline(true).limitByUser(true).build();
        List<MsTerminalQueryResponseInfo> terminalList = localConfigMetadataCacheManager.getTerminalInfoList(msRequest);
        if (CollectionUtils.isNotEmpty(terminalList)) {
            Map<String, List<MsTerminalQueryResponseInfo>> taxNoOnlineTerminalMap = terminalList.stream()
                    .filter(msTerminalQueryResponseInfo -> isEnabled(msTerminalQueryResponseInfo)) // 验证设备可用
                    .filter(msTerminalQueryResponseInfo -> (1 == msTerminalQueryResponseInfo.getTerminalType()) || (2 == msTerminalQueryResponseInfo.getTerminalType()))
                    .collect(Collectors.groupingBy(r -> r.getCompanyInfo().getTaxNo()));

            // A tax number counts as successful when at least one of its terminals survived the
            // filter. Each distinct terminal then gets its own time-range sync request under the
            // user's group.
            successTaxNos.addAll(taxNoOnlineTerminalMap.keySet());
            taxNoOnlineTerminalMap.values().stream().flatMap(Collection::stream)
                    .distinct()
                    .forEach(r -> {
                        RedNotificationTimeRangeSyncRequest redNotificationTimeRangeSyncRequest = new RedNotificationTimeRangeSyncRequest(r.getTerminalUn(),
                                r.getDeviceUn(), startDate, endDate, null, request.getUserRole());
                        redNotificationProxyService.redNotificationTimeRangeSync(userInfo.getGroupId(), redNotificationTimeRangeSyncRequest);
                    });
        }
        if (CollectionUtils.isEmpty(successTaxNos)) {
            return Either.left("所选公司没有在线终端设备");
        }
        // No terminals found is an error, and every company having one is full success. Otherwise
        // the counts are reported: 5 tax numbers with 3 covered give 3 started and 2 without a
        // terminal.
        if (successTaxNos.size() == taxNoList.size()) {
            return Either.right("所有公司发起同步成功");
        }
        return Either.right(String.format("%s家公司发起同步成功,%s家公司没有在线终端设备", successTaxNos.size(), taxNoList.size() - successTaxNos.size()));
    }

    /**
     * Pushes the selected red notifications, with their details, to the collaboration side through
     * redNotificationSendManager.
     */
    @Override
    public <T> Response<Object> syncRedNotificationToCollaboration(RedLetterOperationRequest<T> request,
                                                                   Function4<RedLetterOperationRequest<T>, String,
                                                                           List<T>, List<T>, RedNotificationCondition> buildConditionFunc) {
        // Something must be selected: either the all-selected flag parses as true, or includes is
        // non-empty. Boolean.parseBoolean treats anything other than a case-insensitive "true" as
        // false.
        if ((request.getIsAllSelected() == null || !Boolean.parseBoolean(request.getIsAllSelected())) && CollectionUtils.isEmpty(request.getIncludes())) {
            return Response.from(Response.Fail, "请选中需要的发送的数据！", null);
        }
        RedNotificationCondition redNotificationCondition = buildConditionFunc.apply(request,
                request.getIsAllSelected(), request.getIncludes(), request.getExcludes());
        // Details are requested so the pushed records carry their lines. More than 1000 matches
        // are refused, but a null list from a failed query is not refused and goes on to
        // sendRedNotificationList as it is.
        redNotificationCondition.setIsContainDetails(true);
        List<RedNotificationMainVO> redNotificationMainVOS = getRedNoByCondition(redNotificationCondition);
        if (CollectionUtils.isNotEmpty(redNotificationMainVOS) && redNotificationMainVOS.size() > 1000) {
            return Response.from(Response.Fail, "请选择少于1000条推送到集成平台", null);
        }
        UserInfo userInfo = userInfoHolder.get();
        redNotificationSendManager.sendRedNotificationList(redNotificationMainVOS, userInfo);
        return Response.from(Response.OK, "成功", null);
    }

    /**
     * Submits a red notification application for the selected records. The device must be directly
     * online (flag 1) and an apply type must be given. The request is mapped with the current user
     * id before the proxy call.
     */
    @Override
    public MsSubmitRedNoAllResponse submitRedNoAll(MsSubmitRedNoAllRequest request) {
        log.info("submitRedNoAll:" + JSON.toJSONString(request));
        MsSubmitRedNoAllResponse response = new MsSubmitRedNoAllResponse();
        if (request.getDirectOnlineFlag() != 1) {
            return response.code(Response.Fail).message("设备不在线");
        } else if (request.getApplyType() == null) {
            return response.code(Response.Fail).message("请填写申请类型");
        }

        UserInfo userInfo = userInfoHolder.get();
        RedNotificationApplicationRequest applicationRequest =
                redNoRestBeanMapper.submitRedNoAllRequestToApplyRequest(request, userInfo.getUserId(), false);
        log.info("页面申请红字信息body:" + JSON.toJSONString(applicationRequest));

        RedNoBaseResponse<RedNotificationApplicationResult> baseResponse =
                redNotificationProxyService.redNotificationApply(userInfo.getGroupId(), applicationRequest);
        // Only failures go to promLogRedInfoRequestFail. A successful apply pushes the new
        // applying status of cooperation records through syncApplyingRedNoToCoop. Either way the
        // proxy message is returned.
        boolean applyResult = "1".equals(baseResponse.getCode());
        if (!applyResult) {
            //记录指标日志
            redNoPromLogService.promLogRedInfoRequestFail(applicationRequest.getIds(), userInfo);
        } else {
            syncApplyingRedNoToCoop(applicationRequest.getIds());
        }
        return response.code(applyResult ? Response.OK : Response.Fail).message(baseResponse.getMessage());
    }

    /**
     * PDF export for an invoice-level selection, with the request's generate model added to the
     * PDF request built from the condition.
     */
    @Override
    public Response<String> generateRedNoPdfByInvoice(RedLetterGeneratePdfRequest<Long> request) {
        return exportPdf(redNoRestBeanMapper.conditionToPdfRequest(buildConditionOnlyId(request,
                request.getIsAllSelected(), redNotificationMapper::convertOperationInInvoiceToSearch,
                request.getIncludes(), request.getExcludes()), request.getGenerateModel()));

    }

    /**
     * Bill-level PDF export; buildCondition expands the bill selections into red notification ids.
     */
    @Override
    public Response<String> generateRedNoPdfByBill(RedLetterGeneratePdfRequest<MsDeleteBillRedNoAllRequestExcludes> request) {
        return exportPdf(redNoRestBeanMapper.conditionToPdfRequest(buildCondition(request,
                request.getIsAllSelected(), redNotificationMapper::convertOperationInBillToSearch,
                request.getIncludes(), request.getExcludes()), request.getGenerateModel()));
    }

    /**
     * Lists only applied red notifications, overriding any applying status that setCondition
     * derived from the request, and maps the page into the invoice-level result. Any code other
     * than "1" fails with no data.
     */
    @Override
    public Response<MsGetRedNoListByInvoiceResponseResult> getRedNosByCooperationResult(MsGetRedNoListByInvoiceRequest request) {
        RedNotificationCondition condition = redNotificationManager.setCondition(request);
        condition.setApplyingStatus(RedNotificationApplyingStatus.APPLIED.getValue());
        UserInfo userInfo = userInfoHolder.get();
        RedNoBaseResponse<RedNotificationPage> baseResponse =
                redNotificationProxyService.queryRedNotificationList(Long.valueOf(userInfo.getGroupId()), condition);
        if ("1".equals(baseResponse.getCode())) {
            return Response.from(Response.OK, "成功",
                    redNoRestBeanMapper.pageToByInvoiceResponseResult(baseResponse.getResult()));
        }
        return Response.from(Response.Fail, "失败", null);
    }

    /**
     * The request's delivery status is cleared so the condition built from it does not filter on
     * it. The two queries below then set FAIL and SUCCESS in turn on the same condition object and
     * read each page's total.
     */
    @Override
    public Response<MsRedNoCooperationResultStatisticsDto> getCooperationResultStatistics(MsGetRedNoListByInvoiceRequest request) {
        request.setDeliveryStatus(null);
        long success = 0;
        long failure = 0;
        UserInfo userInfo = userInfoHolder.get();
        //统计当前请求成功的总数
        RedNotificationCondition condition = redNotificationManager.setCondition(request);
        condition.setApplyingStatus(RedNotificationApplyingStatus.APPLIED.getValue());
        condition.setDeliveryStatus(RedNotificationDeliveryStatus.FAIL.getValue());
        RedNoBaseResponse<RedNotificationPage> baseResponse =
                redNotificationProxyService.queryRedNotificationList(Long.valueOf(userInfo.getGroupId()), condition);

        // A failed query leaves its count at 0, and the total is simply the sum: 3 failed and 7
        // delivered give a total of 10. Records with any other delivery status are not counted,
        // and the response is always OK.
        if ("1".equals(baseResponse.getCode())) {
            failure = baseResponse.getResult().getTotal();
        }

        condition.setDeliveryStatus(RedNotificationDeliveryStatus.SUCCESS.getValue());
        baseResponse = redNotificationProxyService.queryRedNotificationList(Long.valueOf(userInfo.getGroupId()), condition);

        if ("1".equals(baseResponse.getCode())) {
            success = baseResponse.getResult().getTotal();
        }

        long total = success + failure;

        MsRedNoCooperationResultStatisticsDto result = new MsRedNoCooperationResultStatisticsDto();
        result.setTotal(total);
        result.setFailure(failure);
        result.setSuccess(success);
        Response<MsRedNoCooperationResultStatisticsDto> response = new Response<>();
        response.setCode(Response.OK);
        response.setResult(result);

        return response;

    }

    @Override
    public Response deliverRedNotification(SuccRedPreInvoiceRequest request) {
        return cooperationService.deliverRedNotification(request);
    }

    /**
     * Changes the bill number and sales bill type of a red notification, in this order.
     * checkUpdateRequest validates the request and fills missing fields, then the proxy update
     * runs. A business log is written only after the update succeeded, and the reloaded record is
     * then distributed as an UPDATE.
     */
    @Override
    public Response<String> updateSalesBillNoAndType(RedNotificationUpdateRequest request) {
        log.debug("updateSalesBillNoAndType:{}", JSONObject.toJSONString(request));
        //校验更新请求
        Tuple2<String, RedNotificationMainVO> tuple2 = checkUpdateRequest(request);
        // checkUpdateRequest returns the empty string when the request may proceed; any other text
        // is the failure message.
        if (!"".equals(tuple2._1())) {
            return Response.from(Response.Fail, tuple2._1(), null);
        }

        RedNotificationMainVO redNo = tuple2._2();
        Tuple2<Boolean, String> updateTuple = updateSalesBillNoAndType(redNo, request.getBillNo(), request.getSalesbillType());

        if (!updateTuple._1) {
            return Response.from(Response.Fail, "更新红字信息失败", null);
        }
        // The seller group id is parsed only when present. It matters only when there is no
        // current user, because it then becomes the group id of the log's fallback user.
        insertBusinessLog(redNo.getId(), updateTuple._2, Optional.ofNullable(redNo.getSellerGroupId())
                .map(Long::parseLong).orElse(null));

        // Runs after the update, so the reloaded record carries the new bill number and type.
        updateSalesBillNoAndTypeDistribution(request.getId());

        return Response.from(Response.OK, "修改成功, "+updateTuple._2, null);
    }

    /**
     * Reloads the record by id and hands whatever getRedNoByIds returns to the callback service as
     * the messages of an UPDATE distribution.
     */
    private void updateSalesBillNoAndTypeDistribution(Long id) {
        List<RedNotificationMainVO> redNoByIds = redNotificationManager.getRedNoByIds(Collections.singletonList(id));

        RedNoDistribution distribution = new RedNoDistribution();
        distribution.setMessages(redNoByIds);
        distribution.setOperationType(RedNoOperationType.UPDATE.getValue());

        redNotificationCallbackService.processCallbackData(distribution);
    }

    @Override
    public Response cooperationBackFill(RedNotificationCooperationBackFillRequest request) {
        return cooperationService.cooperationBackFill(request);
    }

    /**
     * Revokes one red notification on the given terminal and device under the current user. Code
     * "1" answers with the revoke-success text; anything else answers with the proxy message.
     */
    @Override
    public Response revokeRedNotification(RedNotificationRevokeRequest request) {
        UserInfo userInfo = userInfoHolder.get();
        RestRedNotificationRevocationRequest restRequest = new RestRedNotificationRevocationRequest();
        restRequest.setTerminalUn(request.getTerminalUn());
        restRequest.setDeviceUn(request.getDeviceUn());
        restRequest.setOperationUserId(userInfo.getUserId());
        restRequest.setIds(Lists.newArrayList(request.getRedNoId()));

        RedNoBaseResponse redNoBaseResponse = redNotificationProxyService.revokeRedNotification(userInfo.getGroupId(), restRequest);

        if ("1".equals(redNoBaseResponse.getCode())) {
            return Response.ok("撤销成功");
        } else {
            return Response.failed(redNoBaseResponse.getMessage());
        }
    }

    /**
     * Sends only the fields that differ from the stored record; unchanged fields stay null on the
     * update request. The change log gets one clause per changed field, and each clause ends in a
     * semicolon.
     */
    private Tuple2<Boolean, String> updateSalesBillNoAndType(RedNotificationMainVO redNo,
                                                             String billNo, String salesBillType) {
        StringBuilder operationContentBuilder = new StringBuilder("红字信息");
        RestRedNotificationUpdateRequest redNotification = new RestRedNotificationUpdateRequest();

        if (!StringUtils.equals(redNo.getBillNo(), billNo)) {
            redNotification.setBillNo(billNo);
            operationContentBuilder.append("业务单号由").append(redNo.getBillNo()).append("修改为")
                    .append(billNo).append(";");
        }

        if (!StringUtils.equals(redNo.getSalesbillType(), salesBillType)) {
            redNotification.setSalesbillType(salesBillType);
            operationContentBuilder.append("业务单类型由").append(redNo.getSalesbillType()).append("修改为")
                    .append(salesBillType).append(";");
        }

        UserInfo userInfo = userInfoHolder.get();
        redNotification.setUpdateUserId(userInfo.getUserId());
        RedNoBaseResponse updateResponse =
                redNotificationProxyService.updateRedNotification(userInfo.getGroupId(),
                        redNo.getId(), redNotification);
        // When the update fails, the change text is discarded and a fixed failure text is returned
        // with false.
        if (!"1".equals(updateResponse.getCode())) {
            return Tuple.of(false, "更新红字信息业务单信息失败");
        }

        String operationContent = operationContentBuilder.toString();
        // Drops the semicolon that ends the last clause. checkUpdateRequest rejects requests that
        // change nothing, so at least one clause exists here; without any clause, this would cut
        // the last character of the fixed prefix.
        operationContent = operationContent.substring(0, operationContent.length() - 1);
        return Tuple.of(true, operationContent);
    }

    /**
     * Both fields null means there is nothing to change. The method returns an error text, or the
     * empty string on success, together with the loaded record when one was found.
     */
    private Tuple2<String, RedNotificationMainVO> checkUpdateRequest(RedNotificationUpdateRequest request) {
        if (request.getBillNo() == null && request.getSalesbillType() == null) {
            return Tuple.of("参数错误，业务单号和业务单类型都未传值", null);
        }

        List<RedNotificationMainVO> redNotificationMainVOS = redNotificationManager.getRedNoByIds(Collections.singletonList(request.getId()));
        if (CollectionUtils.isNotEmpty(redNotificationMainVOS)) {
            RedNotificationMainVO main = redNotificationMainVOS.get(0);

            // Missing fields are filled from the stored record on the request itself, so
            // updateSalesBillNoAndType later sees them as unchanged. For example, a request
            // carrying only billNo keeps the current type.
            if (request.getBillNo() == null) {
                request.setBillNo(main.getBillNo());
            }

            if (request.getSalesbillType() == null) {
                request.setSalesbillType(main.getSalesbillType());
            }

            // After filling, identical values for both fields mean the request changes nothing, so
            // it is rejected.
            if (StringUtils.equals(main.getBillNo(), request.getBillNo()) &&
                    StringUtils.equals(main.getSalesbillType(), request.getSalesbillType())) {
                return Tuple.of("修改失败，业务单号和业务单类型均与修改前相同", main);
            }
            return Tuple.of("", main);
        }
        return Tuple.of("查询红字信息失败", null);
    }


    /**
     * Copies the four counts; a null statistics object gives a DTO with every count unset.
     */
    private MsSysRedNoNumberDto convertStatusStatisticsToNumberDto(RedNotificationStatusStatistics statusStatistics) {
        MsSysRedNoNumberDto dto = new MsSysRedNoNumberDto();
        if (Objects.nonNull(statusStatistics)) {
            dto.setTotal(statusStatistics.getTotal());
            dto.setApplying(statusStatistics.getApplying());
            dto.setApplied(statusStatistics.getApplied());
            dto.setApplicationPending(statusStatistics.getApplicationPending());
        }
        return dto;
    }

    //红字信息汇总逻辑
    private List<MsSysRedNoByBillDto> getRedNoListByByBillResponseResult(List<RedNotificationMainVO> mainVOS) {
        // Groups a page of red notifications into one row per linked bill. The relation maps each
        // red notification id to a bill id, keeping the first bill when a record is linked more
        // than once. The linked hash map keeps the rows in the order their first record appears.
        List<Long> redNoIds = mainVOS.stream().map(RedNotificationMainVO::getId).collect(Collectors.toList());
        //红字信息id - 业务单id映射
        Map<Long, Long> billNotificationMap = redLetterDataService.queryRelationByRedLetterId(redNoIds).stream()
                .collect(Collectors.toMap(InvSellerBillNotificationKey::getRedNotificationId,
                        InvSellerBillNotificationKey::getBillId, (a, b) -> a));

        //业务单id - 红字信息汇总映射
        Map<Long, MsSysRedNoByBillDto> resultMap = Maps.newLinkedHashMap();
        // Records without a bill link get the keys -1, -2 and so on, so each one stays a separate
        // row.
        long key = -1L;
        for (RedNotificationMainVO vo : mainVOS) {
            if (billNotificationMap.containsKey(vo.getId())) {
                Long billId = billNotificationMap.get(vo.getId());
                //已存在
                if (resultMap.containsKey(billId)) {
                    // Each later record of a bill adds its amounts with tax, without tax and its
                    // tax to the row. It also overwrites the row's invoice type with its own,
                    // appends its id after a comma to applyId, and raises detailsCount by one.
                    MsSysRedNoByBillDto dto = resultMap.get(billId);
                    dto.setAmountWithTax(BigDecimalUtil.add(dto.getAmountWithTax(), vo.getAmountWithTax()));
                    dto.setAmountWithoutTax(BigDecimalUtil.add(dto.getAmountWithoutTax(), vo.getAmountWithoutTax()));
                    dto.setTaxAmount(BigDecimalUtil.add(dto.getTaxAmount(), vo.getTaxAmount()));
                    dto.setInvoiceType(vo.getInvoiceType());
                    dto.setApplyId(dto.getApplyId() + "," + vo.getId());
                    dto.setDetailsCount(dto.getDetailsCount() + 1);
                    resultMap.put(billId, dto);
                } else {
                    // The first record of a bill builds the row from the stored bill entity
                    // together with that record.
                    InvSellerRedNotificationBillEntity apply = redLetterDataService.queryRedBillById(billId);
                    MsSysRedNoByBillDto dto = redLetterConverter.convert(apply, vo);
                    resultMap.put(billId, dto);
                }
            } else {
                MsSysRedNoByBillDto dto = redLetterConverter.convert(vo);
                resultMap.put(key, dto);
                key--;
            }
        }
        return Lists.newArrayList(resultMap.values());
    }

    /**
     * Resolves a bill-level selection into red notification ids through buildCondition and a fresh
     * query. It returns the empty string with the ids, or an error text with null when nothing
     * matched or the query failed.
     */
    private Tuple2<String, List<Long>> getDeleteRedNoIds(RedLetterOperationRequest<MsDeleteBillRedNoAllRequestExcludes> request) {
        //获取红字信息
        List<RedNotificationMainVO> redNotificationMainVOS =
                getRedNoByCondition(buildCondition(request, request.getIsAllSelected(),
                        redNotificationMapper::convertOperationInBillToSearch,
                        request.getIncludes(),
                        request.getExcludes()));

        if (!CollectionUtils.isEmpty(redNotificationMainVOS)) {
            return Tuple.of("", redNotificationMainVOS.stream().map(RedNotificationMainVO::getId)
                    .collect(Collectors.toList()));
        }

        return Tuple.of("查询红字信息失败", null);
    }

    /**
     * Runs the list query for the current user's group and returns the page's main records. It
     * returns null when the code is not "1" or the page is null. Every caller except
     * syncRedNotificationToCollaboration tests the result with CollectionUtils, which treats null
     * as empty.
     */
    private List<RedNotificationMainVO> getRedNoByCondition(RedNotificationCondition condition) {
        UserInfo userInfo = userInfoHolder.get();
        RedNoBaseResponse<RedNotificationPage> pageResponse =
                redNotificationProxyService.queryRedNotificationList(Long.valueOf(userInfo.getGroupId()), condition);

        if ("1".equals(pageResponse.getCode())) {
            RedNotificationPage page = pageResponse.getResult();
            if (Objects.nonNull(page)) {
                return page.getRedNotificationMainVOS();
            }
        }
        return null;
    }

    /**
     * Used in all-selected mode to collect the ids to leave out. An entry whose own all-selected
     * flag is true contributes its excludes directly. Any other entry contributes its bill id and
     * its includes, which go to queryRelationBy together, and the red notification ids found there
     * are excluded as well.
     */
    private List<Long> getExcludeRedNoIds(List<MsDeleteBillRedNoAllRequestExcludes> excludes) {
        List<Long> excludeRedNoIds = new ArrayList<>();
        List<Long> billIds = new ArrayList<>();

        //带过来的includes包含了部分要排除的ids
        List<Long> includes = Lists.newArrayList();

        excludes.forEach(exclude -> {
            if (Boolean.parseBoolean(exclude.getIsAllSelected())) {
                excludeRedNoIds.addAll(exclude.getExcludes());
            } else {
                billIds.add(exclude.getBillId());
                includes.addAll(exclude.getIncludes());
            }
        });

        // The relation lookup runs only when at least one entry without its own all-selected flag
        // was collected.
        if (!CollectionUtils.isEmpty(billIds)) {
            excludeRedNoIds.addAll(redLetterDataService.queryRelationBy(
                            billIds, includes).stream()
                    .map(InvSellerBillNotificationKey::getRedNotificationId)
                    .collect(Collectors.toList()));
        }
        return excludeRedNoIds;
    }

    /**
     * Used in select mode: each entry adds its bill id, its excludes and its includes. The bills
     * are expanded through queryRelationBy with the collected excludes, and the explicit includes
     * are added. Duplicates are then removed, so an id that is both expanded and included appears
     * only once.
     */
    private List<Long> getIncludeRedNoIds(List<MsDeleteBillRedNoAllRequestExcludes> includes) {
        List<Long> excludeRedNoIds = new ArrayList<>();
        List<Long> billIds = new ArrayList<>();

        List<Long> includeRedNoIds = Lists.newArrayList();

        includes.forEach(include -> {
            billIds.add(include.getBillId());
            excludeRedNoIds.addAll(include.getExcludes());
            includeRedNoIds.addAll(include.getIncludes());
        });

        List<Long> distinctBillIds = billIds.stream().filter(Objects::nonNull).distinct()
                .collect(Collectors.toList());

        List<Long> resultIds = Lists.newArrayList();

        // No lookup runs when every entry's bill id was null; the explicit includes still count.
        if (CollectionUtils.isNotEmpty(distinctBillIds)) {
            resultIds.addAll(redLetterDataService.queryRelationBy(
                            billIds, excludeRedNoIds).stream()
                    .map(InvSellerBillNotificationKey::getRedNotificationId)
                    .collect(Collectors.toList()));
        }

        resultIds.addAll(includeRedNoIds);
        return resultIds.stream().distinct().collect(Collectors.toList());
    }

    /**
     * Deletes through the proxy under the current user and group. The local bill links are removed
     * only after code "1", so a failed remote delete leaves them intact.
     */
    private boolean deleteRedNoByIds(List<Long> redNoIds) {
        UserInfo userInfo = userInfoHolder.get();
        RedNoBaseResponse deleteResponse = redNotificationProxyService.deleteRedNotificationByIds(
                redNoIds, userInfo.getUserId(), userInfo.getGroupId());



        if ("1".equals(deleteResponse.getCode())) {
            redNotificationManager.deleteBillInvoice(redNoIds);
            return true;
        }

        return false;
    }

    /**
     * Maps each record to a pre-invoice entity and asks redNotificationManager for terminal info.
     * The domain's invoice type is set to SPECIAL for every selection.
     */
    private GetRedNoTerminalResponse getRedNoTerminalResponseNew(List<RedNotificationMainVO> redNotificationMainVOS,
                                                                 String userRole) {
        GetRedNoTerminalResponse response = new GetRedNoTerminalResponse();
        if (!CollectionUtils.isEmpty(redNotificationMainVOS)) {
            MakeOutPreInvoiceDomain makeOutPreInvoiceDomain = new MakeOutPreInvoiceDomain();
            makeOutPreInvoiceDomain.setInvoiceType(InvoiceType.SPECIAL.value());
            List<InvSellerPreInvoiceEntity> sellerList = new ArrayList<>();
            List<Long> ids = new ArrayList<>();
            redNotificationMainVOS.forEach(mainVO -> {
                InvSellerPreInvoiceEntity sellerEntity = redNotificationMapper.mainVOToPreInvoiceEntity(mainVO);
                sellerList.add(sellerEntity);
                ids.add(mainVO.getId());
            });

            makeOutPreInvoiceDomain.setPreInvoiceEntityList(sellerList);
            ResponseData responseData = redNotificationManager.getTerminalInfo(userRole, ids, makeOutPreInvoiceDomain);

            // The special invoice flag and petroleum reason of the first record stand for the
            // whole selection.
            RedNotificationResponseData redNotificationResponseData = redNotificationMapper.convert(responseData, redNotificationMainVOS.get(0).getSpecialInvoiceFlag(), redNotificationMainVOS.get(0).getPetroleumReason());

            response.setResult(redNotificationResponseData);
            response.setCode(BaseResponse.OK);
            return response;
        }

        // A null or empty selection gives Fail with the terminal-lookup failure message.
        response.setCode(BaseResponse.Fail);
        response.setMessage("获取终端信息失败");
        return response;
    }

    /**
     * Returns the empty string when the export produced a file key and the download message was
     * sent. Any other outcome returns the proxy message, or a default failure text when that
     * message is blank, and buildExportResponse turns it into a failure.
     */
    private String processExportResponse(RedNoBaseResponse<String> response, String fileName) {
        if ("1".equals(response.getCode())) {
            String ossKey = response.getResult();

            if (StringUtils.isNotBlank(ossKey)) {
                //消息通知
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                // The format object is created for each call because SimpleDateFormat instances
                // are not thread-safe. The title pairs the current time with the file name.
                String title = sdf.format(new Date()) + ",文件【" + fileName + "】";
                String content = "详见下载文件";
                try {
                    String url = ossUtil.fileKeyToDownloadUrlViaPlatform(ossKey);
                    messageHelper.sendMessage(userInfoHolder.get(), title, url, content);
                    return "";
                } catch (Exception e) {
                    // An error while building the download URL or sending the message is logged
                    // and falls through to the message return, so the export is then reported as
                    // failed.
                    log.error("oss导出文件发生异常:", e);
                }
            }
        }

        return StringUtils.isNotBlank(response.getMessage()) ? response.getMessage() : "导出失败";
    }

    /**
     * Writes a change-bill-message business log entry for the red notification. When there is no
     * current user, the user built in its place is given the seller group id passed in, which may
     * be null. Inside this method the local variable named log is the entity, not the logger.
     */
    private void insertBusinessLog(Long businessId, String operationContent, Long sellerGroupId) {
        UserInfo userInfo = userInfoHolder.get();
        //无用户信息时使用系统用户
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setUserId(1L);
            userInfo.setUserName("系统");
            userInfo.setGroupId(sellerGroupId);
        }
        InvSellerBusinessLogEntity log = businessLogService.buildInvSellerBusinessLogEntity(businessId,
                LogBusinessType.RED_NOTIFICATION,
                BusinessOperationType.CHANGE_BILL_MESSAGE.getType(),
                BusinessOperationType.CHANGE_BILL_MESSAGE.getMsg(),
                operationContent,
                "",
                userInfo);
        sellerBusinessLogDao.insert(log);
    }

    /**
     * A terminal is usable only when it is directly online (flag 1), has ENABLED status, and has
     * an online device with a non-blank device number. The assignment inside the chain runs only
     * after the first two tests pass.
     */
    private boolean isEnabled(MsTerminalQueryResponseInfo terminal) {
        MsTerminalOnlineDeviceInfo onlineDevice;
        return Objects.equals(terminal.getDirectOnlineFlag(), 1) &&
                TerminalStatus.ENABLED.getValue().equals(terminal.getStatus()) &&
                (onlineDevice = terminal.getOnlineDevice()) != null &&
                StringUtils.isNotBlank(onlineDevice.getDeviceUn());
    }

    /**
     * 根据红字信息编号同步红字信息
     *
     * @param redNotificationNo 红字申请单号
     */
    @Override
    @Async("splitThreadPool")
    public void syncRedStatusByNo(String redNotificationNo, Long userId, Long tenantId, String deviceUn, String terminalUn) {
        // Runs on the splitThreadPool executor when called through the Spring proxy, so the caller
        // neither waits nor sees a result or exception. A blank number does nothing, and a missing
        // tenant or user becomes 0. The sync request targets that one number with isDelete false.
        if (StringUtils.isBlank(redNotificationNo)) {
            return;
        }
        if (Objects.isNull(tenantId)) {
            tenantId = 0L;
        }
        if (Objects.isNull(userId)) {
            userId = 0L;
        }
        log.info("开始同步红字信息 {} ", redNotificationNo);
        RedNotificationSyncRequest request = new RedNotificationSyncRequest();
        request.setOperationUserId(userId);
        request.setApplyTaxNo(redNotificationNo);
        request.setIsDelete(false);
        request.setTerminalUn(terminalUn);
        request.setDeviceUn(deviceUn);

        redNotificationProxyService.redNotificationSync(tenantId, request);
        log.info("同步红字信息结束 {} ", redNotificationNo);
    }

    /**
     * Called after a successful apply in submitRedNoAll. The ids are reloaded, and only
     * cooperation records now in APPLYING status are reported, each by its invoice id with the
     * apply flag. The filtered list may be empty and is still passed to syncApplyStatusToCoop.
     */
    public void syncApplyingRedNoToCoop(List<Long> redNoIds) {
        List<RedNotificationMainVO> redNotificationMainVOS = redNotificationManager.getRedNoByIds(redNoIds);
        if (CollectionUtils.isNotEmpty(redNotificationMainVOS)) {
            redNotificationSync.syncApplyStatusToCoop(
                    redNotificationMainVOS.stream()
                            .filter(redNo -> CooperationFlag.COOPERATION.getValue().equals(redNo.getCooperateFlag()) &&
                                    RedNotificationApplyingStatus.APPLYING.getValue().equals(redNo.getApplyingStatus()))
                            .map(redNo -> {
                                RedNotificationStatus status = new RedNotificationStatus();
                                status.setPreInvoiceId(redNo.getInvoiceId());
                                status.setRedNotificationFlag(CooperationRedNoStatus.COOPER_FLAG_APPLY.getValue());
                                return status;
                            }).collect(Collectors.toList())
            );
        }
    }

    /**
     * Stamps the current user on the PDF request and exports under the user's group. The file key
     * is turned into a download message titled with the fixed file name; exportExcel below follows
     * the same path.
     */
    private Response<String> exportPdf(RedNotificationExportPdfRequest exportPdfRequest) {
        UserInfo userInfo = userInfoHolder.get();
        exportPdfRequest.setOperationUserId(userInfo.getUserId());
        return buildExportResponse(processExportResponse(
                redNotificationProxyService.exportPdf(userInfo.getGroupId(), exportPdfRequest), "红字信息表"));
    }

    private Response<String> exportExcel(RedNotificationExportExcelRequest exportExcelRequest) {
        UserInfo userInfo = userInfoHolder.get();
        exportExcelRequest.setOperationUserId(userInfo.getUserId());
        return buildExportResponse(processExportResponse(
                redNotificationProxyService.exportExcel(userInfo.getGroupId(), exportExcelRequest), "红字信息表"));
    }

    /**
     * The empty string from processExportResponse means success; any other text becomes the
     * failure message.
     */
    private Response<String> buildExportResponse(String message) {
        Response<String> response = new Response();
        if ("".equals(message)) {
            response.setCode(Response.OK);
            response.setMessage("导出成功");
            return response;
        }
        response.setCode(Response.Fail);
        response.setMessage(message);
        return response;
    }

    /**
     * Boolean.valueOf accepts only a case-insensitive "true"; null or any other text means select
     * mode. In all-selected mode the ids are the excludes, otherwise the includes. selectingAll
     * tells later steps which one applies: excludes [5, 6] with "true" become an id NOT_IN filter
     * in convertConditionToOpenCondition.
     */
    @Override
    public <T> RedNotificationCondition buildConditionOnlyId(RedLetterOperationRequest<T> request, String isAllSelectedStr,
                                                             Function<RedLetterOperationRequest<T>, MsGetRedNoListByInvoiceRequest> convertFunc,
                                                             List<Long> includes, List<Long> excludes) {
        Boolean isAllSelected = Boolean.valueOf(isAllSelectedStr);
        RedNotificationCondition condition = redNotificationManager.setCondition(convertFunc.apply(request));
        condition.setSelectingAll(isAllSelected);
        condition.setIds(isAllSelected ? excludes : includes);

        // An apply date range is used only when exactly two timestamps arrive; they become the
        // yyyyMMdd start and end. Any other count leaves the condition's apply dates untouched.
        if (Objects.nonNull(request) && CollectionUtils.isNotEmpty(request.getApplyDate()) && 2 == request.getApplyDate().size()) {
            condition.setApplyStartDate(DateUtil.formatTimestamp(request.getApplyDate().get(0), "yyyyMMdd"));
            condition.setApplyEndDate(DateUtil.formatTimestamp(request.getApplyDate().get(1), "yyyyMMdd"));
        }

        return condition;
    }


    //根据请求获取condition
    @Override
    public <T> RedNotificationCondition buildCondition(RedLetterOperationRequest<T> request, String isAllSelectedStr,
                                                       Function<RedLetterOperationRequest<T>, MsGetRedNoListByInvoiceRequest> convertFunc,
                                                       List<MsDeleteBillRedNoAllRequestExcludes> includes,
                                                       List<MsDeleteBillRedNoAllRequestExcludes> excludes) {
        // Bill-level counterpart of buildConditionOnlyId, in which selections name bills and ids
        // are expanded through the bill relation. In all-selected mode the ids are set only when
        // some exclusion resolved, and otherwise stay as setCondition produced them. In select
        // mode they are always set, possibly to an empty list.
        Boolean isAllSelected = Boolean.valueOf(isAllSelectedStr);
        //请求转Condition
        RedNotificationCondition condition = redNotificationManager.setCondition(convertFunc.apply(request));
        condition.setSelectingAll(isAllSelected);
        if (isAllSelected) {// 反选
            List<Long> excludeRedNoIds = getExcludeRedNoIds(excludes);
            if (!CollectionUtils.isEmpty(excludeRedNoIds)) {
                condition.setIds(excludeRedNoIds);
            }
        } else {// 选择
            condition.setIds(getIncludeRedNoIds(includes));
        }

        if (Objects.nonNull(request) && CollectionUtils.isNotEmpty(request.getApplyDate()) && 2 == request.getApplyDate().size()) {
            condition.setApplyStartDate(DateUtil.formatTimestamp(request.getApplyDate().get(0), "yyyyMMdd"));
            condition.setApplyEndDate(DateUtil.formatTimestamp(request.getApplyDate().get(1), "yyyyMMdd"));
        }

        return condition;
    }

    //建立红字信息和业务单汇总信息的关联关系
    @Override
    public void buildRedNoAndBillRelation(Long redNoId) {
        // Links one red notification to a bill summary row, either creating the row or adding to
        // its totals, and then inserts the link key. It must run only once per red notification,
        // because a second call would add the same amounts again.
        List<RedNotificationMainVO> redNotificationMainVOS = redNotificationManager.getRedNoByIds(Collections.singletonList(redNoId));
        if (CollectionUtils.isEmpty(redNotificationMainVOS)) {
            return;
        }
        RedNotificationMainVO main = redNotificationMainVOS.get(0);
        String billNo = main.getBillNo();
        // Picks the org used to find the bill. AP bills use the purchaser org id and all others
        // the seller org id, each only when positive; otherwise sysOrgId is used. An AP record
        // with purchaser org 0 and sysOrgId 7 searches org 7.
        Long sysOrgId = BusinessBillType.AP.value().equals(main.getBusinessBillType()) ?
                (main.getPurchaserOrgId() != null && main.getPurchaserOrgId() > 0 ? main.getPurchaserOrgId() : main.getSysOrgId()) :
                (main.getSellerOrgId() != null && main.getSellerOrgId() > 0 ? main.getSellerOrgId() : main.getSysOrgId());
        InvSellerRedNotificationBillEntity redNoBillEntity = null;
        // A blank bill number never matches an existing row, so each such record gets a new bill.
        if (StringUtils.isNotBlank(billNo)) {
            redNoBillEntity = redLetterDataService.queryByBillNoAndSysOrgId(billNo, sysOrgId);
        }
        Long billId = Optional.ofNullable(redNoBillEntity).map(InvSellerRedNotificationBillEntity::getBillId)
                .orElse(idGenerator.nextId());
        if (Objects.isNull(redNoBillEntity)) {
            log.info("createTime:{}, id:{}", main.getCreateTime(), main.getId());
            InvSellerRedNotificationBillEntity insertEntity = redNoRestBeanMapper.mainVOToRelation(main);
            // the row's key is its bill id, under which the list by bill and the deletion look it up
            insertEntity.setId(billId);
            insertEntity.setBillId(billId);
            redLetterDataService.insert(insertEntity);
        } else {
            // Only the four totals and the update user are sent. Each total adds this record's
            // amount to the stored one, so a stored 100 plus 25 gives 125. A missing user is
            // recorded as 0.
            InvSellerRedNotificationBillEntity updateEntity = new InvSellerRedNotificationBillEntity();
            updateEntity.setId(redNoBillEntity.getId());
            updateEntity.setAmountWithTax(BigDecimalUtil.add(redNoBillEntity.getAmountWithTax(), main.getAmountWithTax()));
            updateEntity.setAmountWithoutTax(BigDecimalUtil.add(redNoBillEntity.getAmountWithoutTax(), main.getAmountWithoutTax()));
            updateEntity.setTaxAmount(BigDecimalUtil.add(redNoBillEntity.getTaxAmount(), main.getTaxAmount()));
            updateEntity.setDeduction(BigDecimalUtil.add(redNoBillEntity.getDeduction(), main.getDeduction()));
            updateEntity.setUpdateUser(Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getUserId).orElse(0L));
            redLetterDataService.update(updateEntity);
        }


        // Inserted in both branches, linking this red notification to the bill that was just
        // created or updated.
        InvSellerBillNotificationKey billNotificationKey = new InvSellerBillNotificationKey();
        billNotificationKey.setBillId(billId);
        billNotificationKey.setRedNotificationId(redNoId);
        redLetterDataService.insert(billNotificationKey);
    }

    /**
     * Check before a sync: it returns the selected red notifications that sit on an online
     * terminal with the matching device, together with their count, in every outcome. Unlike the
     * other selection methods, a blank all-selected flag is an error here.
     */
    @Override
    public <T> Response<ResponseData> redNotificationsSyncConfirm(RedLetterOperationRequest<T> request,
                                                                  Function4<RedLetterOperationRequest<T>, String, List<T>, List<T>, RedNotificationCondition> buildConditionFunc) {
        log.debug("redNotificationsSyncConfirm:" + JSON.toJSONString(request));
        Response<ResponseData> response = new Response<>();

        if (StringUtils.isBlank(request.getIsAllSelected()) ||
                (!Boolean.parseBoolean(request.getIsAllSelected()) && CollectionUtils.isEmpty(request.getIncludes()))) {
            response.setMessage("请求参数错误");
            response.setCode(Response.Fail);
            return response;
        }

        List<Long> checkPassedRedNoIds = filterByTerminalAndDevice(
                // 根据请求和Condition获取红字信息
                getRedNoByCondition(buildConditionFunc.apply(request, request.getIsAllSelected(),
                        request.getIncludes(), request.getExcludes())
                ));
        ResponseData responseData = new ResponseData();
        responseData.setInvoiceCount(checkPassedRedNoIds.size());
        responseData.setPreInvoiceIds(checkPassedRedNoIds);
        response.setResult(responseData);

        // No passing records means nothing is online. More than MAX_RED_NO_SYNC_NUMBER fails but
        // still returns the ids; otherwise the answer is OK.
        if (CollectionUtils.isEmpty(checkPassedRedNoIds)) {
            response.setCode(Response.Fail);
            response.setMessage("终端不在线，请保证税盘在线，发票助手运行正常");
        } else if (checkPassedRedNoIds.size() > MAX_RED_NO_SYNC_NUMBER) {
            response.setCode(Response.Fail);
            response.setMessage("当前红字信息同步数量为" + checkPassedRedNoIds.size()
                    + "，超过了最大数量限制" + MAX_RED_NO_SYNC_NUMBER);
        } else {
            response.setCode(Response.OK);
        }

        return response;
    }

    /**
     * Keeps the records whose terminal is online with exactly the record's device. Records missing
     * a terminal or device number are dropped, and the rest are grouped by terminal; one config
     * query then fetches the online device of each terminal. With terminal T online on device D1,
     * (T, D1) is kept and (T, D2) dropped, and records of a terminal not found online are dropped
     * because the lookup gives null.
     */
    private List<Long> filterByTerminalAndDevice(List<RedNotificationMainVO> sellerRedNotifications) {
        List<Long> checkPassedRedNoIds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(sellerRedNotifications)) {
            Map<String, List<RedNotificationMainVO>> map =
                    sellerRedNotifications.stream()
                            .filter(e -> (StringUtils.isNotBlank(e.getTerminalUn()) && StringUtils.isNotBlank(e.getDeviceUn())))
                            .collect(Collectors.groupingBy(RedNotificationMainVO::getTerminalUn));
            if (!map.isEmpty()) {
                Map<String, String> terminalAndDeviceUnMap = getOnlineTerminalAndDevice(new ArrayList<>(map.keySet()));
                log.debug("terminalAndDeviceUnMap:" + JSON.toJSONString(terminalAndDeviceUnMap));
                if (!terminalAndDeviceUnMap.isEmpty()) {
                    for (String terminalUn : map.keySet()) {
                        checkPassedRedNoIds.addAll(map.get(terminalUn).stream()
                                .filter(e -> e.getDeviceUn().equals(terminalAndDeviceUnMap.get(terminalUn)))
                                .map(RedNotificationMainVO::getId).collect(Collectors.toList()));
                    }
                }
            }
        }
        return checkPassedRedNoIds;
    }

    /**
     * Queries all given terminals in one page sized to their count, and maps each enabled terminal
     * to its online device number. A non-OK or empty answer gives an empty map. Collectors.toMap
     * has no merge function here, so a terminal listed twice throws IllegalStateException.
     */
    private Map<String, String> getOnlineTerminalAndDevice(List<String> terminalUns) {
        MsConfigTemialQueryRequest terminalQueryRequest = new MsConfigTemialQueryRequest();
        MsTerminalQueryInfo terminalInfo = new MsTerminalQueryInfo();
        terminalInfo.setTerminalUns(terminalUns);
        terminalQueryRequest.setTerminalInfo(terminalInfo);
        MsPageInfo pageInfo = new MsPageInfo();
        pageInfo.setPageNo(1);
        pageInfo.setPageSize(terminalUns.size());
        terminalQueryRequest.setPageInfo(pageInfo);
        log.debug("开始查询终端信息:" + JSON.toJSONString(terminalQueryRequest));

        long start = System.currentTimeMillis();
        MsQueryTerminalResponse terminalResponse = configTerminalApiClient.getTerminalList(terminalQueryRequest);
        log.info("查询配置服务终端耗时:" + (System.currentTimeMillis() - start));
        log.debug("getTerminalList:" + JSON.toJSONString(terminalResponse));

        if (terminalResponse != null && Response.OK.equals(terminalResponse.getCode()) && terminalResponse.getResult() != null) {
            List<MsTerminalQueryResponseInfo> list = terminalResponse.getResult().getTerminals();
            return !CollectionUtils.isEmpty(list) ?
                    list.stream().filter(this::isEnabled)
                            .collect(Collectors.toMap(MsTerminalQueryResponseInfo::getTerminalUn,
                                    e -> e.getOnlineDevice().getDeviceUn())) : new HashMap<>();
        }

        return new HashMap<>();
    }

    /**
     * Adds a manually entered red notification. complementRedLetter validates the request and
     * completes it in place, then the proxy's add call decides the outcome. Right carries the new
     * red notification id; left carries an error code with the reason.
     */
    @Override
    public Either<Tuple2<ErrorCodeEnum, String>, Long> redNotificationAdd(RedLetterHandleSaveRequest request) {
        // 获取用户信息
        Long tenantId = (userInfoHolder.get()).getGroupId();
        Either<Tuple2<ErrorCodeEnum, String>, RedNotificationDTO> complementResult = complementRedLetter(request, tenantId);

        if (complementResult.isLeft()) {
            return Either.left(complementResult.getLeft());
        }

        // 调用红字信息服务新增
        RedNotificationDTO redNotificationDTO = complementResult.get();
        RedNoBaseResponse<RedNotificationAddingResult> addRedResponse =
                redNotificationProxyService.addRedNotification(tenantId, redNotificationDTO);

        // Success needs a code other than "0", a non-null result and the process flag "S". A main
        // record flagged "F" reports its own remark, unless that remark contains the
        // main-check-passed text; then the first failed detail's remark, or an empty string,
        // explains the failure. A code of "0" or a null result returns the proxy message.
        if (!"0".equals(addRedResponse.getCode()) && !Objects.isNull(addRedResponse.getResult())) {
            return Optional.of(addRedResponse.getResult())
                    .filter(r -> "S".equals(r.getProcessFlag()))
                    .map(r -> Either.<Tuple2<ErrorCodeEnum, String>, Long>right(r.getRedNotificationMain().getRedNoId()))
                    .orElseGet(() -> {
                        RedNotificationAddingResult result = addRedResponse.getResult();
                        RedNotificationMainCheckResult mainCheckResult = result.getRedNotificationMain();
                        //错误码
                        if ("F".equals(mainCheckResult.getProcessFlag()) && !mainCheckResult.getProcessRemark().contains("主信息校验成功")) {
                            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV5022,
                                    result.getRedNotificationMain().getProcessRemark()));
                        }
                        return Either.left(Tuple.of(ErrorCodeEnum.SALEIV5022,
                                Optional.ofNullable(result.getRedNotificationDetails())
                                        .orElse(Lists.newArrayList())
                                        .stream().filter(r -> "F".equals(r.getProcessFlag()))
                                        .findFirst()
                                        .map(RedNotificationDetailCheckResult::getProcessRemark)
                                        .orElse("")));
                    });

        }
        return Either.left(Tuple.of(ErrorCodeEnum.SALEIV5022, addRedResponse.getMessage()));
    }

    /**
     * Checks price method and user role against their enums, rejecting null or unknown values, and
     * then changes the request in place. It gets a new seller number, the red color and the manual
     * origin. A seller role fills the seller group with AR, and every other valid role fills the
     * purchaser group with AP.
     */
    private Either<Tuple2<ErrorCodeEnum, String>, RedNotificationDTO> complementRedLetter(RedLetterHandleSaveRequest request, Long tenantId) {
        RedLetterHandleMain main = request.getMain();
        String priceMethod = main.getPriceMethod();
        if (Objects.isNull(priceMethod) || EnumUtils.getEnumList(PriceMethodEnum.class)
                .stream().noneMatch(r -> priceMethod.equals(r.value()))) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV5022, "价格方式不正确"));
        }

        Integer userRole = main.getUserRole();
        if (Objects.isNull(userRole) || EnumUtils.getEnumList(UserRole.class)
                .stream().noneMatch(r -> userRole.equals(r.value()))) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV5022, "用户角色不正确"));
        }

        main.setSellerNumber(String.valueOf(idGenerator.nextId()));
        main.setInvoiceColor(Integer.valueOf(InvoiceColor.RED.value()));
        //配置该项为非协同
        main.setCooperateFlag(CooperationFlag.NOT_COOPERATION.getValue());
        main.setInvoiceOrigin(RedNoOrigin.HANDLE.getValue());
        //设置集团id
        if (UserRole.SELLER.value().equals(userRole)) {
            main.setSellerGroupId(String.valueOf(tenantId));
            main.setBusinessBillType(BusinessBillType.AR.value());
        } else {
            main.setPurchaserGroupId(String.valueOf(tenantId));
            main.setBusinessBillType(BusinessBillType.AP.value());
        }
        //处理明细中的价格方式字段
        List<RestRedNotificationDetail> details = request.getDetails();
        // Each detail inherits the main price method, replacing whatever it carried, so the detail
        // list must not be null.
        details.forEach(r -> {
            r.setPriceMethod(priceMethod);
        });
        RedNotificationDTO redNotificationDTO = new RedNotificationDTO();
        redNotificationDTO.setMain(main);
        redNotificationDTO.setDetails(details);
        //不跳过校验
        redNotificationDTO.setSkipTest(false);
        return Either.right(redNotificationDTO);
    }

    /**
     * Counterpart of getRedNoIssueInfoById for red confirmations. The record comes from
     * queryRedConfirmations by id, and the blue invoice must exist on the platform. The
     * pre-invoice is therefore built and saved in one pass, and the caller is never asked to
     * choose a purchaser.
     */
    @Override
    public MsGetRedNoIssueInfoResponse getRedConfirmationIssueInfoById(MsGetPreInvoiceByRedNoRequest request) {
        MsGetRedNoIssueInfoResponse infoResponse = new MsGetRedNoIssueInfoResponse();
        infoResponse.setCode(Response.Fail);
        Long id = request.getId();
        RedConfirmationResponse<List<RedConfirmationData>> response = redNotificationProxyService.queryRedConfirmations(
                Lists.newArrayList(String.valueOf(id)), Lists.newArrayList(), Lists.newArrayList(), true);
        //获取红字信息
        if (!Objects.isNull(response) && !CollectionUtils.isEmpty(response.getResult())) {
            RedConfirmationData redConfirmationData = response.getResult().get(0);
            //无明细不可开票
            if (CollectionUtils.isEmpty(redConfirmationData.getDetails())) {
                infoResponse.setMessage("未查询到红字确认单明细");
                return infoResponse;
            }
            // Unknown apply status values map to ILLEGAL. Only WITHOUT_CONFIRM and CONFIRMED may
            // be issued, and a record that is still PROCESSING is refused next.
            RedConfirmationApplyStatus redConfirmationApplyStatus = ValueEnum.getEnumByValue(RedConfirmationApplyStatus.class,
                    redConfirmationData.getApplyStatus()).orElse(RedConfirmationApplyStatus.ILLEGAL);
            if (RedConfirmationApplyStatus.WITHOUT_CONFIRM != redConfirmationApplyStatus &&
                    RedConfirmationApplyStatus.CONFIRMED != redConfirmationApplyStatus) {
                infoResponse.setMessage("红字信息状态【" + redConfirmationApplyStatus.getDescription() + "】不可开票操作");
                return infoResponse;
            }
            if (RedConfirmationProcessStatus.PROCESSING.getValue().equals(redConfirmationData.getProcessStatus())) {
                infoResponse.setMessage("红字信息处于操作中，不可执行开票操作");
                return infoResponse;
            }
            Long sellerGroupId = redConfirmationData.getSellerGroupId();
            String redLetterNumber = redConfirmationData.getRedLetterNumber();
            //已开发票、生成预制发票
            List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByCondition(criteria ->
                            criteria.andSellerGroupIdEqualTo(redConfirmationData.getSellerGroupId())
                                    .andSellerTaxNoEqualTo(redConfirmationData.getSellerTaxNo())
                                    .andRedNotificationNoEqualTo(redLetterNumber)
                                    .andStatusNotIn(Lists.newArrayList(PreInvoiceStatusEnum.DELETE.getValue(),
                                            PreInvoiceStatusEnum.ABANDONED.getValue())),
                    sellerGroupId);

            // Uses the same duplicate-issue checks as for red notifications. An INVOICED
            // pre-invoice with a still valid invoice blocks the issue, and so does any live
            // pre-invoice whose status is not 0.
            if (CollectionUtils.isNotEmpty(preInvoices)) {
                List<Long> invoicedPidList = preInvoices.stream()
                        .filter(r -> PreInvoiceStatusEnum.INVOICED.getValue().equals(r.getStatus()))
                        .map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());

                if (CollectionUtils.isNotEmpty(invoicedPidList) && sellerInvoiceDataService.queryInvoiceByIdList(invoicedPidList,
                        sellerGroupId).stream().anyMatch(r ->
                        r.getStatus().intValue() != InvoiceStatus.ABANDON.value().intValue()
                                && r.getStatus().intValue() != InvoiceStatus.DELETE.value().intValue())) {

                    infoResponse.setMessage("红字信息【" + redLetterNumber + "】已开票，不能再次开具!");
                    return infoResponse;
                }
                Optional<InvSellerPreInvoiceEntity> existsPreInvoice = preInvoices.stream().filter(r -> r.getStatus() != 0).findFirst();
                if (existsPreInvoice.isPresent()) {
                    infoResponse.setMessage(Long.parseLong(existsPreInvoice.get().getSalesbillId()) > 0 ? "红字信息不可再次开票" :
                            "红字信息【" + redLetterNumber + "】已生成预制发票，不能再次开具!");
                    return infoResponse;
                }
            }
            String originalInvoiceNo = redConfirmationData.getOriginalInvoiceNo();
            if (StringUtils.isBlank(originalInvoiceNo)) {
                infoResponse.setMessage("蓝字发票号码为空，红字确认单不可开票");
                return infoResponse;
            }
            // The blue invoice is found by its number alone within the seller group. Its
            // invoiceFrom must be PLAT_PHONIEX_FROM or INVOICE_MANAGER_SELLER.
            InvSellerInvoiceEntity blueInvoice = sellerInvoiceDataService.queryOneByCondition(criteria ->
                    criteria.andInvoiceNoEqualTo(originalInvoiceNo), sellerGroupId);
            if (Objects.isNull(blueInvoice)) {
                infoResponse.setMessage("蓝字发票号码不在平台上，红字确认单不可开票");
                return infoResponse;
            } else if (!InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(blueInvoice.getInvoiceFrom())
                    && !InvoiceFrom.INVOICE_MANAGER_SELLER.value().equals(blueInvoice.getInvoiceFrom())) {
                infoResponse.setMessage("蓝字发票非平台开具，不能在平台进行该红字确认单的开票操作");
                return infoResponse;
            }
            UserInfo userInfo = userInfoHolder.get();
            Long userId = userInfo.getUserId();
            Long preInvoiceId = idGenerator.nextId();
            InvSellerPreInvoiceEntity preInvoice = redLetterConfirmationConverter.convertConfirmationToPreInvoice(redConfirmationData, blueInvoice);
            preInvoice.setId(preInvoiceId);
            Long batchNo = idGenerator.nextId();
            preInvoice.setBatchNo(batchNo);
            preInvoice.setOutBatchNo(batchNo);
            // The pre-invoice is saved in DELETE status. The duplicate check above skips deleted
            // pre-invoices, so one saved by this path does not block a later call for the same red
            // letter number.
            preInvoice.setStatus(PreInvoiceStatusEnum.DELETE.getValue());
            // The remark is built from an empty base, using the red letter number, the original
            // invoice number, and the blue invoice's number, code and type.
            preInvoice.setRemark(InvoiceRemarkUtil.prependQdRemark("", redLetterNumber, originalInvoiceNo,
                    blueInvoice.getInvoiceNo(), blueInvoice.getInvoiceCode(), blueInvoice.getInvoiceType()));
            preInvoice.setCreateTime(new Date());
            preInvoice.setCreateUserId(String.valueOf(userId));
            preInvoice.setCreateUserName(userInfo.getUserName());
            preInvoice.setUpdateTime(new Date());
            preInvoice.setUpdateUserId(userId);
            String priceMethod = String.valueOf(redConfirmationData.getPriceMethod());
            // Rows are numbered as in convertBy: only missing or zero row numbers are filled,
            // counting from 1.
            AtomicInteger rowNum = new AtomicInteger(1);
            List<InvSellerPreInvoiceItemEntity> preInvoiceItemList = redConfirmationData.getDetails().stream()
                    .map(detail -> {
                        InvSellerPreInvoiceItemEntity itemEntity =
                                redLetterConfirmationConverter.convertConfirmationDetailToPreInvoiceDetail(detail, priceMethod);
                        // 明细价格方式固定为不含税
                        itemEntity.setPriceMethod(PriceMethodEnum.EXCLUDING_TAX.value());
                        itemEntity.setId(idGenerator.nextId());
                        itemEntity.setPreInvoiceId(preInvoiceId);
                        itemEntity.setCreateTime(new Date());
                        itemEntity.setCreateUserId(userId);
                        itemEntity.setUpdateTime(new Date());
                        itemEntity.setUpdateUserId(userId);
                        itemEntity.setSellerGroupId(sellerGroupId);
                        if (Objects.isNull(itemEntity.getRowNum()) || itemEntity.getRowNum() == 0) {
                            itemEntity.setRowNum(rowNum.get());
                            rowNum.getAndIncrement();
                        }
                        return itemEntity;
                    }).collect(Collectors.toList());

            // For special flags that need extra information, the first invoice found by the origin
            // number (source "4", page size 1) is copied under the new pre-invoice id. Each
            // special-content map is copied before sourceItemId is removed, so the found invoice's
            // own maps are not altered.
            if (SpecialInvoiceFlagEnum.needQuerySpecialInfo(String.valueOf(preInvoice.getSpecialInvoiceFlag()))) {
                ConditionRequest conditionRequest = new ConditionRequest();
                conditionRequest.setAllElectricInvoiceNos(Lists.newArrayList(preInvoice.getOriginInvoiceNo()));
                conditionRequest.setPageIndex(1);
                conditionRequest.setPageSize(1);
                conditionRequest.setSource("4");

                List<Invoice> invoices = ultramanInvoiceDataService.queryInvoiceByCondition(conditionRequest);
                if (CollectionUtils.isNotEmpty(invoices)) {
                    Invoice newInvoice = preInvoiceConverter.copyForNewPreInvoice(invoices.get(0), preInvoiceId);
                    List<Map<String, Object>> newSpecialAdditionContent = invoices.get(0).getSpecialAdditionContent()
                            .stream().map(r -> {
                                Map<String, Object> map = Maps.newHashMap(r);
                                map.remove("sourceItemId");
                                return map;
                            }).collect(Collectors.toList());
                    newInvoice.setSpecialAdditionContent(newSpecialAdditionContent);
                    ultramanInvoiceDataService.insertInvoice(newInvoice);
                }
            }

            //填充预制发票信息
            PreInvoice redPreInvoice = preInvoiceManager.fillPreInvoiceInfo(preInvoice, preInvoiceItemList, null);
            // The view is filled before the save. The result carries an empty purchaser list and
            // never asks the caller for purchaser data.
            preInvoiceDataService.savePreInvoice(Tuple.of(preInvoice, preInvoiceItemList));
            MsGetRedNoIssueInfoResponseResult result = new MsGetRedNoIssueInfoResponseResult();
            result.setPreInvoice(redPreInvoice);
            result.setPurchaserInfoList(Lists.newArrayList());
            result.setNeedFillPurchaserInfo(false);

            infoResponse.setCode(Response.OK);
            infoResponse.setResult(result);
            return infoResponse;
        } else {
            infoResponse.setMessage("未查询到红字信息");
            return infoResponse;
        }
    }


    /**
     * Translates a condition into a list of field filters for the open query object. Only values
     * that are set produce filters, and strings only when they are not blank. Page, size and order
     * clause pass through unchanged, and a null condition returns null.
     */
    private <T extends RedNotificationCondition> RedNotificationOpenConditionVo convertConditionToOpenCondition(T condition, String appId) {
        if(Objects.isNull(condition)){
            return null;
        }
        List<RedNotificationOpenConditionVo.RedRequestFieldVo> fields = Lists.newArrayList();

        if (CollectionUtils.isNotEmpty(condition.getOrgIds())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("sysOrgId", null, condition.getOrgIds().stream().map(String::valueOf).collect(Collectors.toList()), FieldQueryType.IN.getValue()));
        }

        if (Objects.nonNull(condition.getUserRole())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("userRole", String.valueOf(condition.getUserRole()), null, FieldQueryType.EQ.getValue()));
        }

        // appId 也作为查询条件
        Optional.ofNullable(convertStringParam("appId", appId))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("sellerTaxNo", condition.getSellerTaxNo()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("purchaserTaxNo", condition.getPurchaserTaxNo()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("sellerName", condition.getSellerName()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("purchaserName", condition.getPurchaserName()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("sellerNo", condition.getSellerNo()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("purchaserNo", condition.getPurchaserNo()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("invoiceNo", condition.getInvoiceNo()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("invoiceCode", condition.getInvoiceCode()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("applyTaxNo", condition.getApplyTaxNo()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("billNo", condition.getBillNo()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("salesbillType", condition.getSalesbillType()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("businessBillType", condition.getBusinessBillType()))
                .ifPresent(fields::add);
        Optional.ofNullable(convertStringParam("requestBillNo", condition.getRequestBillNo()))
                .ifPresent(fields::add);

        // Create start and end times each become a separate GE or LE bound on createTime, so
        // either one may be given alone.
        if (Objects.nonNull(condition.getCreateStartTime())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("createTime", String.valueOf(condition.getCreateStartTime()), null, FieldQueryType.GE.getValue()));
        }

        if (Objects.nonNull(condition.getCreateEndTime())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("createTime", String.valueOf(condition.getCreateEndTime()), null, FieldQueryType.LE.getValue()));
        }

        // Applying status becomes a filter only when it maps to a known enum value. Apply dates
        // become filters only when DateTools accepts their format.
        Optional<RedNotificationApplyingStatus> applyingStatus = com.calnelor.seller.invoice.constant.enums.ValueEnum.getEnumByValue(RedNotificationApplyingStatus.class, condition.getApplyingStatus());
        applyingStatus.ifPresent(redNoApplyingStatus -> fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("applyingStatus", String.valueOf(redNoApplyingStatus.getValue()), null, FieldQueryType.EQ.getValue())));

        if (CollectionUtils.isNotEmpty(condition.getApplyStatus())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("applyStatus", null, condition.getApplyStatus().stream().map(String::valueOf).collect(Collectors.toList()), FieldQueryType.IN.getValue()));
        }

        if (DateTools.checkApplyDateFormat(condition.getApplyStartDate())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("applyDate", condition.getApplyStartDate(), null, FieldQueryType.GE.getValue()));
        }
        if (DateTools.checkApplyDateFormat(condition.getApplyEndDate())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("applyDate", condition.getApplyEndDate(), null, FieldQueryType.LE.getValue()));
        }

        if (Objects.nonNull(condition.getDeliveryStatus())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("deliveryStatus", String.valueOf(condition.getDeliveryStatus()), null, FieldQueryType.EQ.getValue()));
        }

        // Ids become an IN filter in select mode and NOT_IN when selectingAll is true; a null
        // selectingAll counts as select mode.
        if (CollectionUtils.isNotEmpty(condition.getIds())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("id", null, condition.getIds().stream().map(String::valueOf).collect(Collectors.toList()), !Optional.ofNullable(condition.getSelectingAll()).orElse(false) ? FieldQueryType.IN.getValue() : FieldQueryType.NOT_IN.getValue()));
        }

        if (CollectionUtils.isNotEmpty(condition.getInvoiceIds())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("invoiceId", null, condition.getInvoiceIds().stream().map(String::valueOf).collect(Collectors.toList()), FieldQueryType.IN.getValue()));
        }

        // isDelete is sent as "1" or "0".
        if (Objects.nonNull(condition.getIsDelete())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("isDelete", condition.getIsDelete() ? "1" : "0", null, FieldQueryType.EQ.getValue()));
        }

        if (CollectionUtils.isNotEmpty(condition.getApplyTypeList())) {
            fields.add(new RedNotificationOpenConditionVo.RedRequestFieldVo("applyType", null, condition.getApplyTypeList().stream().map(String::valueOf).collect(Collectors.toList()), FieldQueryType.IN.getValue()));
        }

        String orderByClause = condition.getOrderByClause();
        Integer size = condition.getSize();
        Integer page = condition.getPage();

        return new RedNotificationOpenConditionVo(fields, page, size, orderByClause);
    }

    /**
     * Returns an EQ filter for a non-blank value and null otherwise; the Optional wrappers above
     * drop the nulls.
     */
    private RedNotificationOpenConditionVo.RedRequestFieldVo convertStringParam(String key, String value) {
        if (StringUtils.isNotBlank(value)) {
            return new RedNotificationOpenConditionVo.RedRequestFieldVo(key, value, null, FieldQueryType.EQ.getValue());
        }
        return null;
    }

}
