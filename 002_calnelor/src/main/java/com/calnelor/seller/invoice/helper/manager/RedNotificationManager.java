/*
 * Supports red notification handling in the seller invoice service. It builds list-query
 * conditions limited to the logged-in user's organizations and turns proxy responses into API
 * responses. It also removes links between red notifications and apply bills, assembles totals and
 * terminal lists for pre-invoices about to be issued, and fetches red notifications through
 * RedNotificationProxyService. The user held by UserInfoHolder decides both the organization
 * filter and the tenant id of proxy queries. A proxy response counts as successful only when its
 * code is the string "1"; otherwise the lookups return null or a failed response.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest;
import com.calnelor.seller.config.client.model.MsTerminalQueryResponseInfo;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceRequest;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponse;
import com.calnelor.seller.invoice.client.model.MsGetRedNoListByInvoiceResponseResult;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.client.model.ResponseData;
import com.calnelor.seller.invoice.client.model.TerminalInfo;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.enums.ValueEnum;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoApplyIdentity;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNoApplyType;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.converters.MsConfigQueryRequestMapper;
import com.calnelor.seller.invoice.converters.RedNoRestBeanMapper;
import com.calnelor.seller.invoice.models.businessdomian.MakeOutPreInvoiceDomain;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNoBaseResponse;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationCondition;
import com.calnelor.seller.invoice.models.redNotificationModel.RedNotificationPage;
import com.calnelor.seller.invoice.repository.dao.InvSellerBillNotificationDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerRedNotificationBillDao;
import com.calnelor.seller.invoice.repository.model.InvSellerBillNotificationExample;
import com.calnelor.seller.invoice.repository.model.InvSellerBillNotificationKey;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import com.calnelor.xplatframework.v2.common.errors.BizRuntimeException;

import io.vavr.control.Either;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
public class RedNotificationManager {
    private static final Logger logger = LoggerFactory.getLogger(RedNotificationManager.class);

    /**
     * 不允许红字发票申请-商品父码标记
     */
    public static Set<String> COOPER_FLAG_CANNOT_APPLY_SET = new HashSet<>();

    static {
        COOPER_FLAG_CANNOT_APPLY_SET.add("3");
        COOPER_FLAG_CANNOT_APPLY_SET.add("4");
    }

    private final LocalConfigMetadataCacheManager localConfigMetadataCacheManager;
    private final MsConfigQueryRequestMapper msConfigQueryRequestMapper;

    /**
     * Only these two collaborators come in through the constructor. The fields below are injected
     * by Spring after construction, so the constructor must not use them.
     */
    public RedNotificationManager(LocalConfigMetadataCacheManager localConfigMetadataCacheManager, MsConfigQueryRequestMapper msConfigQueryRequestMapper) {
        this.localConfigMetadataCacheManager = localConfigMetadataCacheManager;
        this.msConfigQueryRequestMapper = msConfigQueryRequestMapper;
    }

    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;
    @Autowired
    private LocalUcenterCacheManager localUcenterCacheManager;
    @Autowired
    private InvSellerBillNotificationDao billNotificationDao;
    @Autowired
    private InvSellerRedNotificationBillDao applyBillDao;
    @Autowired
    private RedNoRestBeanMapper redNoRestBeanMapper;
    @Autowired
    private RedNotificationProxyService redNotificationProxyService;

    /**
     * 设置查询条件
     */
    public RedNotificationCondition setCondition(MsGetRedNoListByInvoiceRequest request) {
        RedNotificationCondition condition = redNoRestBeanMapper.convertRequestToCondition(request);
        condition.setIsDelete(false);
        condition.setOrderByClause("create_time desc");
        // Null org ids mean the query has no organization filter.
        condition.setOrgIds(getSysOrgIds(request.getLogin()));
        // A date range is applied only when exactly two timestamps arrive, taken as start and then
        // end and formatted as yyyyMMdd. One date, or more than two, is ignored.
        if (CollectionUtils.isNotEmpty(request.getApplyDate()) && 2 == request.getApplyDate().size()) {
            condition.setApplyStartDate(DateUtil.formatTimestamp(request.getApplyDate().get(0), "yyyyMMdd"));
            condition.setApplyEndDate(DateUtil.formatTimestamp(request.getApplyDate().get(1), "yyyyMMdd"));
        }
        // An identity value that matches no RedNoApplyIdentity leaves the apply type list
        // unchanged here.
        if (StringUtils.isNotBlank(request.getApplyIdentity())) {
            ValueEnum.getEnumByValue(RedNoApplyIdentity.class, request.getApplyIdentity()).ifPresent(
                    r -> condition.setApplyTypeList(r.getApplyTypeList().stream().map(RedNoApplyType::getValue).collect(Collectors.toList()))
            );
        }
        return condition;
    }

    /**
     * Throws when no user is held, and returns null when login is 1. Otherwise it returns the
     * user's org ids. Because getOrgId answers its own failures with [0], the empty check below
     * fires only when the cache returns an empty list.
     */
    private List<Long> getSysOrgIds(Integer login) {
        UserInfo userInfo = userInfoHolder.get();
        if (!Objects.nonNull(userInfo)) {
            throw new BizRuntimeException().setMessage("未获取到用户登录信息");
        }
        // login 为 1 时不按组织过滤
        if (!Objects.isNull(login) && login == 1) {
            return null;
        } else {
            // 获取用户组织信息
            List<Long> orgIds = getOrgId(userInfo.getGroupId(), userInfo.getUserId(), userInfo.getModules());
            if (CollectionUtils.isEmpty(orgIds)) {
                throw new BizRuntimeException().setMessage("获取用户组织信息失败");
            }
            return orgIds;
        }
    }

    /**
     * 转化为响应参数
     */
    public MsGetRedNoListByInvoiceResponse convertBaseResponse(RedNoBaseResponse<RedNotificationPage> baseResponse) {
        MsGetRedNoListByInvoiceResponse response = new MsGetRedNoListByInvoiceResponse();
        // Only when the proxy code is "1" is the page mapped into the result. A failed response
        // carries the proxy message and no result.
        if ("1".equals(baseResponse.getCode())) {
            response.setCode(Response.OK);
            MsGetRedNoListByInvoiceResponseResult responseResult = redNoRestBeanMapper.pageToByInvoiceResponseResult(baseResponse.getResult());
            response.setResult(responseResult);
        } else {
            response.setCode(Response.Fail);
            response.setMessage(baseResponse.getMessage());
        }
        return response;
    }

    /**
     * 删除红字通知单与蓝票申请单的关联，并删除不再关联通知单的蓝票申请单
     */
    @Transactional(rollbackFor = Exception.class)
    public Boolean deleteBillInvoice(List<Long> ids) {
        // 根据通知单获取蓝票信息
        InvSellerBillNotificationExample notificationExample = new InvSellerBillNotificationExample();
        // The method runs in one transaction that rolls back on any exception, so a failure
        // partway through restores every link and apply bill already deleted.
        notificationExample.createCriteria()
                .andRedNotificationIdIn(ids);
        List<InvSellerBillNotificationKey> billNotificationKeys = billNotificationDao.selectByExample(notificationExample);
        // If no link exists for the given notification ids, nothing is deleted and the method
        // returns false.
        if (CollectionUtils.isEmpty(billNotificationKeys)) {
            return false;
        }
        // 删除关联关系并判断蓝票是否一张通知单都没有，是则删除蓝票申请单
        billNotificationKeys.forEach(key -> {
            // The delete uses a new key that holds only the bill id and the notification id.
            InvSellerBillNotificationKey notificationKey = new InvSellerBillNotificationKey();
            notificationKey.setBillId(key.getBillId());
            notificationKey.setRedNotificationId(key.getRedNotificationId());
            //删除通知单与申请单的关联
            billNotificationDao.deleteByPrimaryKey(notificationKey);
            // The remaining links are read after the delete, so this link is already gone. If the
            // read came first, the bill would always still count as linked. Example: bill 5 is
            // linked to notifications 1 and 2. With ids [1], bill 5 is kept; with ids [1, 2], it
            // is deleted when its second link is removed.
            InvSellerBillNotificationExample example = new InvSellerBillNotificationExample();
            example.createCriteria()
                    .andBillIdEqualTo(key.getBillId());
            List<InvSellerBillNotificationKey> bills = billNotificationDao.selectByExample(example);
            if (CollectionUtils.isEmpty(bills)) {
                applyBillDao.deleteByPrimaryKey(key.getBillId());
            }
        });
        // Returns true once at least one link existed, whether or not any apply bill was deleted.
        return true;
    }

    /**
     * Fills responseData with the online terminals tied to the user for the given invoice type.
     * The role decides whose data is used: the seller's tax number and group when it matches
     * UserRole.SELLER, the purchaser's otherwise. The first pre-invoice supplies that data, so the
     * list must not be empty. Any failure, including an empty result, ends in a TipsException
     * asking the user to link a terminal device.
     */
    private void setTerminalInfo(String userRole,
                                 ResponseData responseData,
                                 MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        logger.info("userRole = {}", userRole);
        MsQueryTerminalRequest msRequest = new MsQueryTerminalRequest();
        final String invoiceType = makeOutPreInvoiceDomain.getInvoiceType();
        msRequest.setInvoiceType(Lists.newArrayList(invoiceType));
        final InvSellerPreInvoiceEntity firstPreInvoice = makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0);
        if (String.valueOf(UserRole.SELLER.value()).equals(userRole)) {
            msRequest.setTaxNo(firstPreInvoice.getSellerTaxNo());
            msRequest.setTenantId(firstPreInvoice.getSellerGroupId());
        } else {
            msRequest.setTaxNo(makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0).getPurchaserTaxNo());
            msRequest.setTenantId(firstPreInvoice.getPurchaserGroupId());
        }
        msRequest.setQueryOnline(true);
        msRequest.setLimitByUser(true);
        try {
            List<MsTerminalQueryResponseInfo> terminalQueryResponseInfoList = localConfigMetadataCacheManager.getTerminalInfoList(msRequest);
            if (CollectionUtils.isEmpty(terminalQueryResponseInfoList)) {
                logger.error("查询终端信息失败 request:{}", JsonUtils.writeObjectToJson(msRequest));
                throw new TipsException("请关联终端设备");
            }
            List<TerminalInfo> terminalInfoList = terminalQueryResponseInfoList.stream()
                    .map(terminal -> msConfigQueryRequestMapper.convertToTerminalInfo(terminal, invoiceType))
                    .collect(Collectors.toList());
            responseData.setTerminalList(terminalInfoList);
        } catch (Exception e) {
            logger.error("查询终端信息失败", e);
            throw new TipsException("请关联终端设备");
        }
    }


    /**
     * 获取票据信息
     */
    public ResponseData getTerminalInfo(String userRole, List<Long> ids, MakeOutPreInvoiceDomain makeOutPreInvoiceDomain) {
        makeOutPreInvoiceDomain.setPreInvoiceIds(ids);

        // The three totals are summed over every pre-invoice in the domain. Each is then rounded
        // half-up to two decimals, so 10.005 becomes "10.01".
        BigDecimal taxAmount = BigDecimal.ZERO;
        BigDecimal amountWithTax = BigDecimal.ZERO;
        BigDecimal amountWithoutTax = BigDecimal.ZERO;
        for (InvSellerPreInvoiceEntity preInvoiceEntity : makeOutPreInvoiceDomain.getPreInvoiceEntityList()) {
            taxAmount = taxAmount.add(preInvoiceEntity.getTaxAmount());
            amountWithoutTax = amountWithoutTax.add(preInvoiceEntity.getAmountWithoutTax());
            amountWithTax = amountWithTax.add(preInvoiceEntity.getAmountWithTax());
        }

        ResponseData responseData = new ResponseData();
        responseData.setAmountWithoutTax(amountWithoutTax.setScale(2, RoundingMode.HALF_UP).toString());
        responseData.setTaxAmount(taxAmount.setScale(2, RoundingMode.HALF_UP).toString());
        responseData.setAmountWithTax(amountWithTax.setScale(2, RoundingMode.HALF_UP).toString());

        // Throws NoSuchElementException when the domain holds no pre-invoices.
        final InvSellerPreInvoiceEntity preInvoiceEntity = makeOutPreInvoiceDomain.getPreInvoiceEntityList().stream().findFirst().get();
        // The count comes from ids, not from the entity list.
        responseData.setInvoiceCount(ids.size());
        responseData.setInvoiceType(makeOutPreInvoiceDomain.getInvoiceType());
        responseData.setPreInvoiceIds(ids);

        // The terminal lookup runs before the company fields are set. If it throws its
        // TipsException, the method ends without returning a response.
        setTerminalInfo(userRole,responseData,makeOutPreInvoiceDomain);

        String companyName;
        Long companyId;
        // Here the literal role "1" selects the seller's name and id, and any other role selects
        // the purchaser's. The terminal lookup instead compares the role with UserRole.SELLER.
        if (userRole.equals("1")) {
            companyName = makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0).getSellerName();
            companyId = preInvoiceEntity.getSellerId();
        } else {
            companyName = makeOutPreInvoiceDomain.getPreInvoiceEntityList().get(0).getPurchaserName();
            companyId = preInvoiceEntity.getPurchaserId();
        }
        responseData.setNewCompanyName(companyName);
        responseData.setCompanyId(companyId);
        return responseData;
    }


    /**
     * 获取组织
     */
    public List<Long> getOrgId(Long groupId, Long userId, String modules) {
        // Every failure, whether a Left from the cache or a thrown exception, is logged and
        // answered with a one-element list holding 0. Callers therefore always get a non-empty
        // list, even when the lookup failed.
        try {
            final Either<String, List<Long>> eitherResult = this.localUcenterCacheManager.getOrgIdList(userId, groupId, modules);
            if (eitherResult.isLeft()) {
                logger.info("getOrgIdfail {}", eitherResult.getLeft());
                return Lists.newArrayList(0L);
            }
            return eitherResult.get();
        } catch (Exception e) {
            logger.info("getOrgId================================={}", e.getMessage());
            List<Long> ids = new ArrayList<>(1);
            ids.add(0L);
            return ids;
        }
    }

    /**
     * 根据红字通知单ids获取红字通知单详情
     */
    public RedNotificationPage getRedNotificationDetailPage(List<Long> redNoIds) {
        // Asks the proxy for non-deleted notifications with their details. Without a logged-in
        // user, the tenant id is 0. Returns null when the proxy code is not "1".
        RedNotificationCondition condition = new RedNotificationCondition();
        condition.setIds(redNoIds);
        condition.setIsDelete(false);
        condition.setIsContainDetails(true);
        UserInfo userInfo = userInfoHolder.get();
        Long tenantId = Objects.nonNull(userInfo) ? userInfo.getGroupId() : 0L;
        RedNoBaseResponse<RedNotificationPage> redNoBaseResponse = redNotificationProxyService.queryRedNotificationList(tenantId, condition);
        if ("1".equals(redNoBaseResponse.getCode())) {
            return redNoBaseResponse.getResult();
        }
        return null;
    }

    /**
     * 根据红字通知单号查询红字通知单
     *
     * @param redNotificationNo 红字通知单号
     */
    public RedNotificationPage getRedNotificationByNo(String redNotificationNo) {
        // A blank number returns null without any query. The number goes into the condition's
        // applyTaxNo. The tenant is read from the current user with no fallback, unlike
        // getRedNotificationDetailPage.
        if (StringUtils.isNotBlank(redNotificationNo)) {
            RedNotificationCondition condition = new RedNotificationCondition();
            condition.setApplyTaxNo(redNotificationNo);
            condition.setIsDelete(false);
            RedNoBaseResponse<RedNotificationPage> redNoBaseResponse = redNotificationProxyService.queryRedNotificationList(userInfoHolder.get().getGroupId(), condition);
            if ("1".equals(redNoBaseResponse.getCode())) {
                return redNoBaseResponse.getResult();
            }
        }
        return null;
    }

    /**
     * 根据红字通知单主表id获取简要红字通知单信息
     *
     * @param redNoIds 红字通知单id List
     */
    public List<RedNotificationMainVO> getRedNoByIds(List<Long> redNoIds) {
        // No tenant id is passed for this lookup. Returns null when the code is not "1" or the
        // page is null. Because && short-circuits, the page is assigned only after the code check
        // passes.
        RedNoBaseResponse<RedNotificationPage> pageRedNoBaseResponse = redNotificationProxyService.getRedNotificationByIds(redNoIds);
        List<RedNotificationMainVO> redNotificationMainVOS = null;
        RedNotificationPage page;
        if ("1".equals(pageRedNoBaseResponse.getCode()) && Objects.nonNull(page = pageRedNoBaseResponse.getResult())) {
            redNotificationMainVOS = page.getRedNotificationMainVOS();
        }
        return redNotificationMainVOS;
    }
}
