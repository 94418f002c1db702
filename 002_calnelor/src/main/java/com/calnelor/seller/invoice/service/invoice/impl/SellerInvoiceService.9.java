package com.calnelor.seller.invoice.service.invoice.impl;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.phoenix.esutils.enums.Operator;
import com.calnelor.seller.enums.InvoiceHCFlag;
import com.calnelor.seller.enums.InvoiceStatus;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfoResponse;
import com.calnelor.seller.invoice.client.model.InvoiceBatchNoInfoResult;
import com.calnelor.seller.invoice.client.model.InvoiceItems;
import com.calnelor.seller.invoice.client.model.InvoiceItemsResponse;
import com.calnelor.seller.invoice.client.model.InvoicePageQueryResult;
import com.calnelor.seller.invoice.client.model.MsApplyRefundByInvoiceNoRequest;
import com.calnelor.seller.invoice.client.model.QueryInvoiceInfoReuqest;
import com.calnelor.seller.invoice.client.model.QuerySellerInvoiceItemsRequest;
import com.calnelor.seller.invoice.client.model.RequestField;
import com.calnelor.seller.invoice.client.model.SellerInvoiceInfo;
import com.calnelor.seller.invoice.client.model.SellerInvoiceItem;
import com.calnelor.seller.invoice.client.model.SellerInvoiceQueryByConditionRequest;
import com.calnelor.seller.invoice.config.GatewayProperties;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.BusinessOperationType;
import com.calnelor.seller.invoice.constant.enums.InvoiceAction;
import com.calnelor.seller.invoice.constant.enums.InvoiceFrom;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockFlag;
import com.calnelor.seller.invoice.constant.enums.VirtualFlag;
import com.calnelor.seller.invoice.converters.InvoiceMapper;
import com.calnelor.seller.invoice.facade.InvoiceQueryFacade;
import com.calnelor.seller.invoice.helper.adapter.InvoiceOprationLogsAdapter;
import com.calnelor.seller.invoice.helper.manager.SellerInvoiceManager;
import com.calnelor.seller.invoice.helper.validator.error.SellerInvoiceOperationError;
import com.calnelor.seller.invoice.models.SellerInvoiceInfoVo;
import com.calnelor.seller.invoice.models.businessdomian.InvoiceBatchNoCountInfo;
import com.calnelor.seller.invoice.repository.daoext.InvSellerInvoiceDaoExt;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceItemEntity;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService;
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceItemDataService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.DateUtil;
import com.calnelor.seller.invoice.utils.EntityBuildUtil;
import com.calnelor.seller.invoice.utils.StringUtils;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;
import com.calnelor.xplatframework.utils.JsonUtils;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import io.vavr.control.Either;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SellerInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerInvoiceService.class);

    private final InvoiceOprationLogsAdapter invoiceOprationLogsAdapter;

    private final SellerInvoiceManager sellerInvoiceManager;

    private final UserInfoHolder<UserInfo> userInfoHolder;

    private final InvSellerInvoiceDaoExt invoiceDaoExt;

    private final InvoiceMapper invoiceMapper;

    private final InvoiceQueryFacade invoiceQueryFacade;

    private final SellerInvoiceProperties sellerInvoiceProperties;

    private final SellerInvoiceDataService sellerInvoiceDataService;

    private final SellerInvoiceItemDataService sellerInvoiceItemDataService;

    private final GatewayProperties gatewayProperties;


    /**
     * Returns a left message when no identifier is given. Otherwise it returns the matched
     * invoices with status NORMAL as view objects, plus their items keyed by invoice id.
     */
    private Either<String, Tuple2<List<SellerInvoiceInfoVo>, Map<Long, List<InvSellerInvoiceItemEntity>>>> queryInvoiceAndItem(QueryInvoiceInfoReuqest request) {
        Long invoiceId = request.getInvoiceId();
        String salesbillId = request.getSalesbillId();
        String salesbillNo = request.getSalesbillNo();
        String invoiceCode = request.getInvoiceCode();
        String invoiceNo = request.getInvoiceNo();
        String allElectricInvoiceNo = request.getAllElectricInvoiceNo();
        // The invoice id is the only non-string key, so it is null-checked separately. The other
        // five are rejected together only when all of them are blank.
        if (Objects.isNull(invoiceId) && StringUtils.isAllBlank(salesbillNo, salesbillId, invoiceCode, invoiceNo, allElectricInvoiceNo)) {
            //"发票唯一标识、业务单唯一标识、业务单号、发票代码、发票号码、全电发票号码不能都为空!"
            return Either.left("发票唯一标识、业务单唯一标识、业务单号、发票代码、发票号码、全电发票号码不能都为空!");
        }
        List<RequestField> requestFields = Lists.newArrayList();
        if (Objects.nonNull(invoiceId)) {
            //发票唯一标识
            requestFields.add(EntityBuildUtil.buildRequestField("id", Lists.newArrayList(String.valueOf(invoiceId)), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(salesbillId)) {
            //业务单唯一标识
            requestFields.add(EntityBuildUtil.buildRequestField("salesbillId", Lists.newArrayList(salesbillId), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(salesbillNo)) {
            //业务单号
            requestFields.add(EntityBuildUtil.buildRequestField("salesbillNo", Lists.newArrayList(salesbillNo), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(invoiceCode)) {
            //发票代码
            requestFields.add(EntityBuildUtil.buildRequestField("invoiceCode", Lists.newArrayList(invoiceCode), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(invoiceNo)) {
            //发票号码
            requestFields.add(EntityBuildUtil.buildRequestField("invoiceNo", Lists.newArrayList(invoiceNo), Operator.eq.name()));
        }
        if (StringUtils.isNotBlank(allElectricInvoiceNo)) {
            //全电发票号码
            requestFields.add(EntityBuildUtil.buildRequestField("allElectricInvoiceNo", Lists.newArrayList(allElectricInvoiceNo), Operator.eq.name()));
        }
        SellerInvoiceQueryByConditionRequest conditionRequest = new SellerInvoiceQueryByConditionRequest();
        // Only the first page of 200 is read, so invoices beyond the first 200 matches are not
        // returned.
        conditionRequest.setPageNo(1);
        conditionRequest.setPageSize(200);
        // Every given identifier goes into one condition group, and the whole group is sent as a
        // single query.
        conditionRequest.setGroups(Lists.<List<RequestField>>newArrayList(requestFields));
        conditionRequest.setUserRole(1);
        conditionRequest.setStatus(InvoiceStatus.NORMAL.value());
        InvoicePageQueryResult result = invoiceQueryFacade
                .getSellerInvoiceByCondition(conditionRequest, invoiceQueryFacade::getSellerInvoicesForPage, "queryInvoiceInfo")
                .getOrNull();
        Map<Long, List<InvSellerInvoiceItemEntity>> map = Maps.newHashMap();
        List<SellerInvoiceInfoVo> sellerInfoVos = Lists.newArrayList();
        if (Objects.nonNull(result) && CollectionUtils.isNotEmpty(result.getList())) {
            String fromSystem = gatewayProperties.getClientId();
            sellerInfoVos = result.getList().stream().map(inv->{
                SellerInvoiceInfoVo sellerInfoVo = new SellerInvoiceInfoVo();
                BeanUtils.copyProperties(inv, sellerInfoVo);
                sellerInfoVo.setPaperDrawDate(DateUtil.toDateStr16(inv.getPaperDrawDate()));
                sellerInfoVo.setCreateTime(DateUtil.toDateStr16(inv.getCreateTime()));
                // The depose time is set only when present. For other invoices the field keeps
                // whatever the bean copy left.
                if (inv.getDeposeTime()!=null) {
                    sellerInfoVo.setDeposeTime(DateUtil.toDateStr16(inv.getDeposeTime()));
                }
                sellerInfoVo.setUpdateTime(DateUtil.toDateStr16(inv.getUpdateTime()));
                sellerInfoVo.setFromSystem(fromSystem);
                return sellerInfoVo;
            }).collect(Collectors.toList());
            List<Long> collect = sellerInfoVos.stream().map(SellerInvoiceInfoVo::getId).collect(Collectors.toList());
            // Items are looked up only under the seller group of the first invoice returned, so
            // this assumes every matched invoice belongs to that same group.
            List<InvSellerInvoiceItemEntity> itemEntities = sellerInvoiceItemDataService.queryItemByInvoiceIdList(collect, sellerInfoVos.get(0).getSellerGroupId());
            // An invoice with no items has no entry in this map, so callers must handle a missing
            // key.
            map = itemEntities.stream().collect(Collectors.groupingBy(InvSellerInvoiceItemEntity::getInvoiceId));
        }
        return Either.right(Tuple.of(sellerInfoVos, map));
    }

    public InvoiceItemsResponse queryInvoiceItemsById(QuerySellerInvoiceItemsRequest request) {
        log.debug("查询明细信息请求参数:{}", JsonUtils.writeObjectToFastJson(request));
        InvoiceItemsResponse response = new InvoiceItemsResponse();
        // A null request or an empty id list gets a Fail code without querying.
        if (request != null && !CollectionUtils.isEmpty(request.getInvoiceIds())) {
            response.setCode(Response.OK);
            response.setMessage("查询成功");
            // 领域模型
            InvoiceItems invoiceItems = new InvoiceItems();
            response.setResult(invoiceItems);

            // The group is the current user's, or null when no user is held.
            List<InvSellerInvoiceItemEntity> sellerInvoiceItemEntities = sellerInvoiceItemDataService.queryItemByInvoiceIdList(request.getInvoiceIds(), Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
            // With no items the response is still OK, and the result's item list is left unset.
            if (CollectionUtils.isEmpty(sellerInvoiceItemEntities)) {
                return response;
            }
            List<SellerInvoiceItem> sellerInvoiceItems = sellerInvoiceItemEntities.stream().map(invoiceMapper::convertItem)
                    .collect(Collectors.toList());
            invoiceItems.setSellerInvoiceItems(sellerInvoiceItems);
            return response;
        } else {
            response.setCode(Response.Fail);
            response.setMessage("查询条件为空");
            return response;
        }
    }

    /**
     * 查询可以红冲的invoiceIds接口
     * @param invoiceIds
     */
    public Response searchInvoiceIdsWhichCanRedFlush(List<Long> invoiceIds) {
        // Returns the matching invoice details. The collected ids are only logged.
        log.info("查询可以红冲的invoiceIds请求参数:{}", JsonUtils.writeObjectToFastJson(invoiceIds));
        List<Long> retInvoiceIds = Lists.newArrayList();

        // Only invoices with a normal red flag and status NORMAL qualify, and only with one of the
        // two virtual flag values listed.
        List<InvSellerInvoiceEntity> invSellerInvoiceEntities = sellerInvoiceDataService.queryByCondition(criteria ->
                criteria.andIdIn(invoiceIds)
                    .andRedFlagEqualTo(InvoiceHCFlag.NORMAL.value())
                    .andStatusEqualTo(InvoiceStatus.NORMAL.value())
                    .andVirtualFlagIn(Lists.newArrayList(String.valueOf(VirtualFlag.YES_USING_STATUS.value()), String.valueOf(VirtualFlag.YES_NOT_USING_STATUS.value())))
                , Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null));
        List<SellerInvoiceInfo> invoiceInfos = Lists.newArrayList();
        invSellerInvoiceEntities.forEach(a->{
            SellerInvoiceInfo info = new SellerInvoiceInfo();
            BeanUtils.copyProperties(a, info);
            Integer terminalType = a.getTerminalType();
            // The info model takes the terminal type as a Long, so a null becomes 0 instead of
            // null.
            info.setTerminalType(Objects.isNull(terminalType)? 0L : terminalType.longValue());
            invoiceInfos.add(info);

            retInvoiceIds.add(a.getId());
        });
        log.info("查询可以红冲的invoiceIds返回结果参数:{}", JsonUtils.writeObjectToFastJson(retInvoiceIds));
        return Response.ok("查询成功", invoiceInfos);
    }

    /**
     * 红冲失败后mock数据
     *
     * @param oldBlueInvoiceIds
     */
    public void redFlushFailMock(List<Long> oldBlueInvoiceIds) {

        // Same rule as the batch count: the group filter applies only when the sharing switch is
        // on.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }
        List<InvSellerInvoiceEntity> collect = sellerInvoiceDataService.queryInvoiceByIdList(oldBlueInvoiceIds, sellerGroupId);

        // Sets the red flag of the given blue invoices back to NORMAL.
        sellerInvoiceManager.updateInvoiceRedFlagByInvoiceIds(collect,
                InvoiceHCFlag.NORMAL.value(),
                true, "");
    }


    /**
     * 给发票解锁
     *
     * @param invSellerInvoiceList
     * @return
     */
    @Transactional(rollbackFor = Exception.class)
    public BaseAsyncResponse redFlushInvoiceUnLock(List<InvSellerInvoiceEntity> invSellerInvoiceList) {
        BaseAsyncResponse response = new BaseAsyncResponse();

        log.info("redFlushInvoiceUnLock start, invSellerInvoiceList:{}", invSellerInvoiceList);
        int count = 0;
        // A null or empty list performs no update and still returns an empty response.
        if (CollectionUtils.isNotEmpty(invSellerInvoiceList)) {

            InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
            // 解锁标识
            updateEntity.setLockFlag(InvoiceLockFlag.UNLOCK.value());
            updateEntity.setUpdateTime(new Date());

            // Only invoices still in RED_LOCK and not ABANDON are unlocked. Others in the list are
            // left as they are. The update is scoped to the distinct seller groups of the given
            // entities.
            count = sellerInvoiceDataService.updateByCondition(updateEntity,
                    criteria -> criteria.andIdIn(invSellerInvoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList()))
                            .andLockFlagEqualTo(InvoiceLockFlag.RED_LOCK.value())
                            .andStatusNotEqualTo(InvoiceStatus.ABANDON.value())
                    , invSellerInvoiceList.stream().map(InvSellerInvoiceEntity::getSellerGroupId).distinct().collect(Collectors.toList()));
        }

        return response;
    }
    
    /**
     * 查询批号已开票的数量
     *
     * @param batchNo
     * @return
     */
    public InvoiceBatchNoInfoResponse countInvoicesByBatchNo(Long batchNo) {

        // The caller's group filters the query only when the sharing switch is on. Otherwise null
        // is passed and no group is applied.
        Long sellerGroupId = Optional.ofNullable(userInfoHolder.get()).map(UserInfo::getGroupId).orElse(null);
        if (!sellerInvoiceProperties.getSharingSwitch()) {
            sellerGroupId = null;
        }
        log.info("countInvoicesByBatchNo batchNo:{}", batchNo);
        List<InvoiceBatchNoCountInfo> invoiceBatchNoCountInfoList = invoiceDaoExt.countInvoiceByBatchNo(batchNo, sellerGroupId);
        log.info("countInvoicesByBatchNo invoiceBatchNoCountInfoList:{}", JsonUtils.writeObjectToFastJson(invoiceBatchNoCountInfoList));
        Map<String, Integer> batchNoRedFlag2NumMap = Maps.newHashMap();
        for (InvoiceBatchNoCountInfo invoiceBatchNoCountInfo : invoiceBatchNoCountInfoList) {
            // The key joins the batch number and red flag with a dash, e.g. batch 1001 with red
            // flag 1 gives "1001-1". A repeated pair keeps the last count.
            batchNoRedFlag2NumMap.put(invoiceBatchNoCountInfo.getBatchNo()+"-"+invoiceBatchNoCountInfo.getRedFlag(), invoiceBatchNoCountInfo.getNum());
        }

        // Only the salesbill_id column is read. A blank or non-numeric value makes Long.parseLong
        // throw, which fails the whole count.
        List<Long> billIdList = sellerInvoiceDataService.queryByCondition(criteria -> criteria.andBatchNoEqualTo(batchNo), Lists.newArrayList("salesbill_id"),
                r -> Long.parseLong(r.getSalesbillId()), sellerGroupId);
        log.info("queryBillIdByBatchNo salesbillIdList {} ", JsonUtils.writeObjectToFastJson(billIdList));

        //查询已开发票和业务单
        InvoiceBatchNoInfoResult  invoiceBatchNoInfoResult = new InvoiceBatchNoInfoResult();
        InvoiceBatchNoInfoResponse invoiceBatchNoInfoResponse = new InvoiceBatchNoInfoResponse();
        invoiceBatchNoInfoResponse.setCode(Response.OK);
        invoiceBatchNoInfoResponse.setMessage("ok");
        invoiceBatchNoInfoResult.setInvoiceBatchNoRedFlag2NumMap(batchNoRedFlag2NumMap);
        invoiceBatchNoInfoResult.setSalesbillIdList(billIdList);
        invoiceBatchNoInfoResponse.setResult(invoiceBatchNoInfoResult);

        return invoiceBatchNoInfoResponse;
    }

    /**
     * 按发票代码、号码申请退票
     * @param request
     * @return
     */
    @Transactional
    public Response invoiceApplyRefundByInvoiceNo(MsApplyRefundByInvoiceNoRequest request){

        if(!(null != request && !CommonTools.isEmpty(request.getList()))){
            return Response.failed("传入发票信息为空");
        }

        // 批量申请 退票的数量限制
        int allowSize = 10;

        // At most 10 invoices per request. Larger batches are rejected before any lookup.
        if (request.getList().size() > allowSize) {
            return Response.failed("传入发票信息数量不能超过" + allowSize + "个");
        }

        // The same buffer later collects the per-invoice status errors, so the check at the second
        // failure point sees only those.
        StringBuffer checkStr = new StringBuffer();
        for (int i = 0; i < request.getList().size(); i++) {
            if (CommonTools.isEmpty(request.getList().get(i).getInvoiceCode()) || CommonTools.isEmpty(request.getList().get(i).getInvoiceNo())) {
                // Row numbers in the message start at 1.
                checkStr.append("第" + (i + 1) + "行 " + "发票代码 或 发票号码" + "为空;");
            }
        }
        if (checkStr.length() > 0) {
            return Response.failed(checkStr.toString());
        }

        List<Tuple2<String, String>> invoiceNoCodeTupleList = request.getList().stream().map(r -> Tuple.of(r.getInvoiceNo(), r.getInvoiceCode())).collect(Collectors.toList());
        List<InvSellerInvoiceEntity> invoiceList = sellerInvoiceDataService.
                queryInvoiceByNoCodeList(invoiceNoCodeTupleList, Optional.ofNullable(userInfoHolder.get()).map(r -> Lists.newArrayList(Long.valueOf(r.getGroupId()))).orElse(Lists.newArrayList()),
                        criteria -> criteria.andStatusNotEqualTo(InvoiceStatus.DELETE.value()));

        UserInfo userInfo = userInfoHolder.get();

        // Fails only when nothing matches. Requested code and number pairs that match no invoice
        // are simply not updated.
        if (CommonTools.isEmpty(invoiceList)) {
            return Response.failed(SellerInvoiceOperationError.SELLER_INVOICE_NOT_FOUND_ERROR.getMessage());
        }

        // The user name is set on the object taken from the holder. Anything that reads the
        // current user later in this request sees the name from the request.
        if (!CommonTools.isEmpty(request.getUserName())) {
            userInfo.setUserName(request.getUserName());
        }

        // All invoices are checked before failing, so one message reports every problem. An
        // invoice with an abnormal status skips the source check.
        for (InvSellerInvoiceEntity inv : invoiceList) {
            if(notAllowRefund(inv.getStatus(), inv.getRedFlag(), inv.getLockFlag())) {
                checkStr.append(inv.getInvoiceCode() + " " + inv.getInvoiceNo() + " " + SellerInvoiceOperationError.SELLER_INVOICE_STATUS_ABNORMAL_ERROR.getMessage() + ";");
                continue;
            }
            if(!InvoiceFrom.PLAT_PHONIEX_FROM.value().equals(inv.getInvoiceFrom())) {
                String msg = String.format(SellerInvoiceOperationError.SELLER_INVOICE_NOT_PLAT_OPERATION_ERROR.getMessage(), InvoiceAction.APPLY_FEFUND.getDesc());
                checkStr.append(inv.getInvoiceCode() + " " + inv.getInvoiceNo() + " " + msg);
            }
        }

        if(checkStr.length() > 0) {
            return Response.failed(checkStr.toString());
        }

        List<Long> idList = invoiceList.stream().map(BaseEntity::getId).collect(Collectors.toList());
        InvSellerInvoiceEntity updateEntity = new InvSellerInvoiceEntity();
        updateEntity.setStatus(InvoiceStatus.PENDING.value());
        // The status change to PENDING uses the seller group of the first found invoice for every
        // id.
        sellerInvoiceDataService.updateByIds(updateEntity, idList, invoiceList.get(0).getSellerGroupId());


        // The history entry is written after the status update, with a null reason stored as "".
        invoiceOprationLogsAdapter.saveInvoiceHistory(BusinessOperationType.APPLY_REFUND_INVOICE.getType(), idList, null, null == request.getReason() ? "" : request.getReason(), "");


        return Response.ok("申请退票成功");
    }




}
