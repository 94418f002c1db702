/*
 * Runs two batch-number operations on split pre-invoices: undoing the split, and starting invoice
 * make-out. Both first load the batch's pre-invoices, scoped to the current user's group id, and
 * refuse when isNotValid finds any that are in make-out or already invoiced. Cancelling also
 * handles red notifications, deletes pre-invoices and their related data, and sends the grouped
 * bill items to the bill service. It then deletes one Redis bucket per batch number, inside one
 * transaction. Making out reorders the pre-invoices against the requested batches and delegates
 * confirmation to SellerPreInvoiceService.
 */
package com.calnelor.seller.invoice.service.split.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsCancelSplitRequest;
import com.calnelor.seller.invoice.client.model.MsCancelSplitResponse;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.constant.UserInfoHelper;
import com.calnelor.seller.invoice.constant.enums.BaseConfirmEnum;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.TableEnum;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.constant.exception.TipsException;
import com.calnelor.seller.invoice.models.UpdatePreviewBillItemQueryData;
import com.calnelor.seller.invoice.models.UpdatePreviewBillItemStatusRequest;
import com.calnelor.seller.invoice.repository.model.InvSellerPreBillDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.invoice.impl.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.split.SplitAndMakeOutService;
import com.calnelor.seller.invoice.service.split.SplitPreInvoiceRelatedService;
import com.calnelor.seller.invoice.utils.JsonUtils;
import com.calnelor.seller.invoice.utils.SortUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SplitAndMakeOutServiceImpl implements SplitAndMakeOutService {

  private Logger logger = LoggerFactory.getLogger(SplitAndMakeOutServiceImpl.class);

  private final SellerPreInvoiceService sellerPreInvoiceService;

  private final BillInvoiceApiClient billInvoiceApiClient;

  private final SplitPreInvoiceRelatedService splitPreInvoiceRelatedService;

  private final PreInvoiceDataService preInvoiceDataService;

  /**
   * The current user; its group id, or null when no user is held, scopes every pre-invoice query
   * here.
   */
  private final UserInfoHolder<UserInfo> userInfoHolder;

  private final RedissonClient redissonClient;

  private final PreInvoiceRelationDataService preInvoiceRelationDataService;

  private final UserInfoHelper userInfoHelper;

  public SplitAndMakeOutServiceImpl(@Lazy SellerPreInvoiceService sellerPreInvoiceService, BillInvoiceApiClient billInvoiceApiClient,
      SplitPreInvoiceRelatedService splitPreInvoiceRelatedService, PreInvoiceDataService preInvoiceDataService,
      UserInfoHolder<UserInfo> userInfoHolder, RedissonClient redissonClient, PreInvoiceRelationDataService preInvoiceRelationDataService,
      UserInfoHelper userInfoHelper) {
    this.sellerPreInvoiceService = sellerPreInvoiceService;
    this.billInvoiceApiClient = billInvoiceApiClient;
    this.splitPreInvoiceRelatedService = splitPreInvoiceRelatedService;
    this.preInvoiceDataService = preInvoiceDataService;
    this.userInfoHolder = userInfoHolder;
    this.redissonClient = redissonClient;
    this.preInvoiceRelationDataService = preInvoiceRelationDataService;
    this.userInfoHelper = userInfoHelper;
  }

  /**
   * rollbackFor = Exception rolls back this method's database work on checked exceptions as well
   * as runtime ones; the billInvoiceApiClient calls and the Redis deletes are not undone by that
   * rollback.
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public MsCancelSplitResponse cancelSplitByBatchNo(MsCancelSplitRequest request) {
    MsCancelSplitResponse response = new MsCancelSplitResponse();
    // isConfirm is forced to UPDATE before the request is passed to the red-notification check.
    request.setIsConfirm(BaseConfirmEnum.UPDATE.value());
    logger.info("cancelSplitByBatchNo request {}", JsonUtils.toJson(request));
    // Red notifications are handled first, and a Fail code there ends the call with that code and
    // message before any pre-invoice is touched.
    Response responseRed = sellerPreInvoiceService.validOrDelRedNotification(request.getBatchNos(), request);
    logger.info("cancelSplitByBatchNo responseRed {}", JsonUtils.toJson(responseRed));
    if (responseRed.getCode() == Response.Fail) {
      response.setCode(responseRed.getCode());
      response.setMessage(responseRed.getMessage());
      if (request.getIsConfirm() != null && request.getIsConfirm() == BaseConfirmEnum.CONFIRM.value()) {
        response.setResult(1);
      }
      return response;
    }


    // Reads only id, status and seller_group_id, which is enough for the status check and the
    // delete; unlike makeOutByBatchNo, an empty result is not rejected here.
    List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryFieldsByCondition(
        criteria ->
            criteria.andBatchNoIn(request.getBatchNos()),
        Lists.newArrayList("id", "status", "seller_group_id"),r->r,
            Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));

    // A single pre-invoice in make-out or already invoiced blocks the whole request, and code 0 is
    // returned.
    if (isNotValid(preInvoiceEntityList)) {
      response.setCode(0);
      response.setMessage("该批次号下的预制发票已经有开票中或已开票状态，所以不能取消");
      return response;
    }

    List<Long> preInvoiceIds = Lists.newArrayList();
    // The set collapses duplicate seller group ids; for example, pre-invoices in groups 10, 10 and
    // 11 give [10, 11] for both the delete and the detail query.
    Set<Long> sellerGroupIdSet = Sets.newHashSet();
    preInvoiceEntityList.forEach(preInvoice -> {
      preInvoiceIds.add(preInvoice.getId());
      sellerGroupIdSet.add(preInvoice.getSellerGroupId());
    });

    splitPreInvoiceRelatedService.deletePreInvoiceAndRelated(preInvoiceIds,Lists.newArrayList(sellerGroupIdSet));

    // Groups pre-bill detail rows by batch number into lists of sales bill item ids; for example,
    // rows (B1,i1), (B1,i2) and (B2,i3) become B1:[i1,i2] and B2:[i3].
    List<UpdatePreviewBillItemQueryData> updatePreviewBillItemQueryDataList =
        preInvoiceRelationDataService.selectPreBillFieldsByCondition(criteria -> criteria.andBatchNoIn(
            request.getBatchNos()),Lists.newArrayList(sellerGroupIdSet), Lists.newArrayList("batch_no", "salesbill_item_id"),r->r)
            .stream()
            .collect(Collectors.groupingBy(InvSellerPreBillDetailEntity::getBatchNo,
                Collectors.mapping(InvSellerPreBillDetailEntity::getSalesbillItemId, Collectors.toList()))).entrySet().stream()
            .map(r -> new UpdatePreviewBillItemQueryData(r.getKey(), r.getValue())).collect(Collectors.toList());
    // Sends every grouped item to the bill service with status code 2.
    billInvoiceApiClient.updatePreviewBillItemStatus(new UpdatePreviewBillItemStatusRequest(2, updatePreviewBillItemQueryDataList));

    billInvoiceApiClient.afterCancelPreviewPreInvoice(request.getBatchNos());
    // Deletes the Redis key sellerInvoice:preInvoicePreviewRedis_<batchNo> for each requested
    // batch, after the remote calls.
    request.getBatchNos().forEach(r -> redissonClient.getBucket("sellerInvoice:preInvoicePreviewRedis_" + r).delete());
    // On success the response keeps its defaults, because no code or message is set on this path.
    return response;
  }

  @Override
  public MsMakeOutBeforeConfirmedResponse makeOutByBatchNo(MsMakeOutBeforeConfirmedRequest request) {
    MsMakeOutBeforeConfirmedResponse response = new MsMakeOutBeforeConfirmedResponse();

    List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryByCondition(
            criteria -> criteria.andBatchNoIn(request.getBatchNos())
            ,Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null)
    );

    if (preInvoiceEntityList.isEmpty()) {
      throw new TipsException("未查询到预制发票!");
    }

    if (isNotValid(preInvoiceEntityList)) {
      response.setCode(0);
      response.setMessage("该批次号下的预制发票已经有开票中或已开票状态，所以不能开票");
      return response;
    }

    // SortUtils.sort reorders the list in place, using getBatchNo as the key against
    // request.getBatchNos(); the id list below is built from the reordered list.
    SortUtils.sort(preInvoiceEntityList, request.getBatchNos(), InvSellerPreInvoiceEntity::getBatchNo);

    PreInvoiceRequest preInvoiceRequest = new PreInvoiceRequest();
    List<Long> preInvoiceIds = preInvoiceEntityList.stream().map(InvSellerPreInvoiceEntity::getId)
        .collect(Collectors.toList());
    // The same id list serves as both the explicit selection (isAllSelect 0) and the sort order
    // handed on.
    preInvoiceRequest.setIncludes(preInvoiceIds);
    preInvoiceRequest.setIsAllSelect(0);
    preInvoiceRequest.setSortPreInvoiceIds(preInvoiceIds);
    preInvoiceRequest.setTableEnum(TableEnum.SALESBILL_TABLE.getValue());

    // The SELLER role and the "billMake" tag are fixed, and a non-null result has its code,
    // message and result copied through.
    MakeOutBeforeConfirmedResponse resouceResponse = sellerPreInvoiceService.makeOutBeforeConfirmed(
        preInvoiceRequest, UserRole.SELLER, "billMake");
    if (null != resouceResponse) {
      logger.info("获取确认开具接口成功");
      response.setCode(resouceResponse.getCode());
      response.setMessage(resouceResponse.getMessage());
      response.setResult(resouceResponse.getResult());
    } else {
      logger.info("获取确认开具接口失败，参数为：{}", JSON.toJSONString(preInvoiceRequest));
      response.setCode(-1);
      response.setMessage("获取确认开具结果失败");
      response.setResult(null);
    }
    return response;
  }

  /**
   * Returns true when any pre-invoice is MAKE_OUT_ING or INVOICED; calling equals on the enum
   * value tolerates a null status, and an empty list gives false.
   */
  private boolean isNotValid(List<InvSellerPreInvoiceEntity> preInvoiceEntityList) {
    return preInvoiceEntityList.stream().anyMatch(
        e -> PreInvoiceStatusEnum.MAKE_OUT_ING.getValue().equals(e.getStatus()) || PreInvoiceStatusEnum.INVOICED.getValue().equals(e.getStatus()));
  }
}
