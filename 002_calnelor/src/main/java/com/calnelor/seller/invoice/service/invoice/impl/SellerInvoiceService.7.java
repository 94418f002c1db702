package com.calnelor.seller.invoice.service.invoice.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.ApiUnLockInvoiceRequest;
import com.calnelor.seller.invoice.client.model.CompleteDrawInvoiceRequest;
import com.calnelor.seller.invoice.client.model.FullTraceResultResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceByCodeResponse;
import com.calnelor.seller.invoice.client.model.LockInvoiceByCodeResult;
import com.calnelor.seller.invoice.client.model.LockInvoiceCheckInfo;
import com.calnelor.seller.invoice.client.model.LogisticsTrackRequest;
import com.calnelor.seller.invoice.client.model.UnLockInvoiceByCodeResponse;
import com.calnelor.seller.invoice.config.ApolloProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.InvoiceConstants;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.helper.RestTemplateRetryHelper;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.manager.transactional.InvoiceAndPreByTransactionalManager;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatframework.apimodel.BaseResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.util.UriComponentsBuilder;

@Slf4j
@Service
public class SellerInvoiceService {

    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;
    private final InvoiceAndPreByTransactionalManager invoiceAndPreByTransactionalManager;
    private final UserInfoHolder<UserInfo> userInfoHolder;
    private final RestTemplateRetryHelper restTemplateRetryHelper;
    private final SellerInvoiceProperties sellerInvoiceProperties;
    private final SellerInvoiceDataService sellerInvoiceDataService;
    private final ApolloProperties apolloProperties;

    /**
     * 检查是否通过API进行的发票锁定
     */
    private boolean checkLock(Integer lockFlag) {
        return InvoiceLockFlag.apiLock.contains(lockFlag);
    }

    /**
     * 处理发票锁定
     */
    private boolean lockInvoiceProcess(Integer lockFlag, LockInvoiceByCodeResponse response, List<InvSellerInvoiceEntity> invoiceList) {
        // 不存在的发票
        if (null == invoiceList || invoiceList.size() < 1) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
            return true;
        }

        // 状态异常的发票
        if (invoiceList.stream().anyMatch(inv -> inv.getStatus().intValue() != InvoiceStatus.NORMAL.value().intValue())) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_STATUS_ABNORMAL_ERROR.getMessage());
            return true;
        }
        // 存在已锁定的发票
        if (invoiceList.stream().anyMatch(inv -> null != inv.getLockFlag() && !InvoiceLockFlag.UNLOCK.value().equals(inv.getLockFlag()))) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("含有锁定的发票");
            return true;
        }
        // 超过批量锁定上限
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("批量发票锁定超过系统设定上限");
            return true;
        }

        // 获取发票ID
        List<Long> idList = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        int total = 0;
        try {
            total = invoiceAndPreByTransactionalManager.updateInvoiceLockFlagByInvoiceCodeList(idList, lockFlag, invoiceList.get(0).getSellerGroupId());
        }
        catch (Exception e) {
            response.setCode(BaseResponse.Fail);
            response.setMessage(e.getMessage());
            return true;
        }
        response.setResult(total);

        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.LOCK.getType(), idList, null, "", "");
        return false;
    }

    /**
     * 锁定发票前的校验和操作
     */
    private Either<String, Tuple2<List<Long>, List<Long>>> lockCheckAndOperate(List<InvSellerInvoiceEntity> invoiceList, Integer lockFlag) {

        if (CollectionUtils.isEmpty(invoiceList)) {
            return Either.left(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }

        // 超过批量锁定上限
        if (invoiceList.size() > InvoiceConstants.INVOICE_BATCH_LOCK_LIMIT) {
            return Either.left("批量发票锁定超过系统设定上限");
        }

        // 状态异常的发票
        if (invoiceList.stream().anyMatch(inv -> inv.getStatus().intValue() != InvoiceStatus.NORMAL.value().intValue())) {
            return Either.left(SellerInvoiceOperationError.SELLER_INVOICE_BATCH_STATUS_ABNORMAL_ERROR.getMessage());
        }

        // 存在已锁定的发票
        if (invoiceList.stream().anyMatch(inv -> !InvoiceLockFlag.UNLOCK.value().equals(inv.getLockFlag()))) {
            return Either.left("含有锁定的发票");
        }

        // 获取发票ID
        List<Long> idList = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        Tuple2<List<Long>, List<Long>> resultIdTuple = invoiceAndPreByTransactionalManager.updateInvoiceLockFlagByInvoiceIdListNew(idList, lockFlag);
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.LOCK.getType(), idList, null, "", "");

        return Either.right(resultIdTuple);
    }

    /**
     * 解锁发票
     */
    public UnLockInvoiceByCodeResponse apiUnLockInvoice(ApiUnLockInvoiceRequest apiUnLockInvoiceRequest) {

        UnLockInvoiceByCodeResponse response = new UnLockInvoiceByCodeResponse();

        // 校验请求数据
        List<LockInvoiceCheckInfo> invoiceCheck = apiUnLockInvoiceRequest.getLockInvoiceCheckInfos();
        if (CollectionUtils.isEmpty(invoiceCheck)) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("未发现要锁定发票！");
            return response;
        }

        // 校验发票信息中是否有号码代码为空的
        boolean inCorrentData = invoiceCheck.stream().anyMatch(item ->
                StringUtils.isEmpty(item.getInvoiceNo()) || StringUtils.isEmpty(item.getInvoiceCode())
        );
        if (inCorrentData) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("含有发票号码或者代码为空的发票！");
            return response;
        }

        // 查询发票，未开启共享时不按集团过滤
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.queryInvoiceByNoCodeList(
                invoiceCheck.stream().map(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode())).collect(Collectors.toList()),
                Lists.newArrayList(sellerGroupId),
                criteria -> criteria.andStatusNotEqualTo(InvoiceStatus.ABANDON.value()));

        // 存在不属于客户的，或者在数据库里不存在的
        if (invoiceList.size() != invoiceCheck.size()) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("包含有不存在的发票！");
            return response;
        }

        // 判断查询的发票是否可以被解锁
        boolean canUnlock = invoiceList.stream().anyMatch(invoice ->
                InvoiceLockFlag.apiLock.contains(invoice.getLockFlag())
        );
        if (!canUnlock) {
            response.setCode(BaseResponse.Fail);
            response.setMessage("包含异常状态或者不需要解锁的发票！");
            return response;
        }

        // 执行解锁操作
        LockInvoiceByCodeResult res = invoiceAndPreByTransactionalManager.safeUpdateInvoiceLockFlagByInvoiceIdList(invoiceList, InvoiceLockFlag.UNLOCK.value());
        List<Long> idList = invoiceList.stream().map(InvSellerInvoiceEntity::getId).collect(Collectors.toList());
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.UNLOCK.getType(), idList, null, "", "");

        response.setMessage("解锁成功!");
        response.setResult(res);
        return response;
    }

    public List<FullTraceResultResponse> queryLogistics(LogisticsTrackRequest logisticsTrackReq) {
        log.info("查询物流参数：{},{}", logisticsTrackReq.getInvoiceNo(), logisticsTrackReq.getInvoiceCode());

        // 处理查询类型
        String invoiceType = logisticsTrackReq.getInvoiceType();
        if (!StringUtils.equalsAny(invoiceType, InvoiceType.SPECIAL.value(), InvoiceType.NORMAL.value(), InvoiceType.SZ.value(), InvoiceType.CZ.value())) {
            return Lists.newArrayList();
        }

        // 处理用户信息
        Long sellerGroupId = logisticsTrackReq.getSellerGroupId();
        long groupId;
        if (Objects.nonNull(sellerGroupId) && sellerGroupId > 0) {
            groupId = sellerGroupId;
        } else {
            groupId = userInfoHolder.get().getGroupId();
        }
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("tenantId", groupId);

        // 处理查询条件
        MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
        params.add("appId", "20");
        StringBuilder goodsCodeBuilder = new StringBuilder();
        goodsCodeBuilder.append("INV#").append(logisticsTrackReq.getInvoiceCode()).append("#").append(logisticsTrackReq.getInvoiceNo());
        // 专票和SZ类型后缀为1，其他类型为2
        if (StringUtils.equalsAny(invoiceType, InvoiceType.SPECIAL.value(), InvoiceType.SZ.value())) {
            goodsCodeBuilder.append("#1");
        } else {
            goodsCodeBuilder.append("#2");
        }
        params.add("goodsCode", CommonTools.sha1Encode(goodsCodeBuilder.toString()));

        UriComponentsBuilder builder1 = UriComponentsBuilder.newInstance();
        String uri = builder1.queryParams(params).build().encode().toString();
        // 调用API
        String body = restTemplateRetryHelper.queryLogistics(apolloProperties.getTrackQueryUrl() + uri, paramMap);

        // 处理返回结果
        JSONObject jsonObject = JSONObject.parseObject(body);
        if (jsonObject != null) {
            List<FullTraceResultResponse> results = JSON.parseArray(jsonObject.getString("result"), FullTraceResultResponse.class);
            return results;
        }
        return null;
    }

    public int completeDrawInvoices(CompleteDrawInvoiceRequest request) {
        List<Long> ids = Optional.ofNullable(request.getInvoiceIds())
                .map(r -> r.stream().filter(id -> id > 0).collect(Collectors.toList()))
                .orElse(null);

        if (CollectionUtils.isEmpty(ids)) {
            return 0;
        }

        return sellerInvoiceDataService.updateByIds(
                toUpdateInvoiceEntity(request.getFieldToValueMap()),
                ids,
                Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
    }

    private InvSellerInvoiceEntity toUpdateInvoiceEntity(Map<String, String> fieldToValueMap) {
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();

        updateEntity.setSellerNo(fieldToValueMap.getOrDefault("sellerNo", ""));
        updateEntity.setPurchaserNo(fieldToValueMap.getOrDefault("purchaserNo", ""));
        updateEntity.setBillType(fieldToValueMap.getOrDefault("billType", ""));
        updateEntity.setCustomerNo(fieldToValueMap.getOrDefault("customerNo", ""));
        updateEntity.setChannel(fieldToValueMap.getOrDefault("channel", ""));
        updateEntity.setExt1(fieldToValueMap.getOrDefault("ext1", ""));
        updateEntity.setExt2(fieldToValueMap.getOrDefault("ext2", ""));
        updateEntity.setExt3(fieldToValueMap.getOrDefault("ext3", ""));
        updateEntity.setExt4(fieldToValueMap.getOrDefault("ext4", ""));
        updateEntity.setExt5(fieldToValueMap.getOrDefault("ext5", ""));
        updateEntity.setExt6(fieldToValueMap.getOrDefault("ext6", ""));
        updateEntity.setExt7(fieldToValueMap.getOrDefault("ext7", ""));
        updateEntity.setExt8(fieldToValueMap.getOrDefault("ext8", ""));
        updateEntity.setExt9(fieldToValueMap.getOrDefault("ext9", ""));
        updateEntity.setExt10(fieldToValueMap.getOrDefault("ext10", ""));
        updateEntity.setExt11(fieldToValueMap.getOrDefault("ext11", ""));
        updateEntity.setExt12(fieldToValueMap.getOrDefault("ext12", ""));
        updateEntity.setExt13(fieldToValueMap.getOrDefault("ext13", ""));
        updateEntity.setExt14(fieldToValueMap.getOrDefault("ext14", ""));
        updateEntity.setExt15(fieldToValueMap.getOrDefault("ext15", ""));
        updateEntity.setExt16(fieldToValueMap.getOrDefault("ext16", ""));
        updateEntity.setExt17(fieldToValueMap.getOrDefault("ext17", ""));
        updateEntity.setExt18(fieldToValueMap.getOrDefault("ext18", ""));
        updateEntity.setExt19(fieldToValueMap.getOrDefault("ext19", ""));
        updateEntity.setExt20(fieldToValueMap.getOrDefault("ext20", ""));
        updateEntity.setExt21(fieldToValueMap.getOrDefault("ext21", ""));
        updateEntity.setExt22(fieldToValueMap.getOrDefault("ext22", ""));
        updateEntity.setExt23(fieldToValueMap.getOrDefault("ext23", ""));
        updateEntity.setExt24(fieldToValueMap.getOrDefault("ext24", ""));
        updateEntity.setExt25(fieldToValueMap.getOrDefault("ext25", ""));

        updateEntity.setUpdateTime(new Date());

        return updateEntity;
    }

}
