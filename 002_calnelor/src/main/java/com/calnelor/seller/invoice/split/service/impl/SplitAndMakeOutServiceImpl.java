/*
 * Starts an asynchronous split-and-issue job, answers polling for its outcome, and cancels or
 * confirms issuing for pre-invoices grouped by batch number. The start call writes one PROCESSING
 * operation-log row per requested batch under a shared task id, passes the request to the async
 * split service, and returns polling settings. Polling reads those rows back by task id and, once
 * none is still PROCESSING and none failed, builds the pending pre-invoices of each batch from
 * header, item and extension rows. Cancel and make-out both refuse when any pre-invoice in the
 * given batches is issuing or already issued.
 */
package com.calnelor.seller.invoice.split.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.client.BillInvoiceApiClient;
import com.calnelor.seller.invoice.client.model.MakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsCancelSplitRequest;
import com.calnelor.seller.invoice.client.model.MsCancelSplitResponse;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedRequest;
import com.calnelor.seller.invoice.client.model.MsMakeOutBeforeConfirmedResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResponse;
import com.calnelor.seller.invoice.client.model.MsPollingSplitAndMakeOutResult;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutRequest;
import com.calnelor.seller.invoice.client.model.PreInvoiceDetail;
import com.calnelor.seller.invoice.client.model.PreInvoiceInfoPolling;
import com.calnelor.seller.invoice.client.model.PreInvoicePolling;
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest;
import com.calnelor.seller.invoice.common.util.JsonUtils;
import com.calnelor.seller.invoice.constant.enums.InvSellerPreInvoiceNotifyEventType;
import com.calnelor.seller.invoice.constant.enums.OperationType;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatus;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.UserRole;
import com.calnelor.seller.invoice.exception.TipsException;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceExtDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerPreInvoiceItemDao;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExtExample;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemExample;
import com.calnelor.seller.invoice.service.SellerPreInvoiceConvertService;
import com.calnelor.seller.invoice.service.SellerPreInvoiceService;
import com.calnelor.seller.invoice.service.sales.SellerPreInvoiceNotifyService;
import com.calnelor.seller.invoice.split.dml.SplitPreInvoiceRelatedService;
import com.calnelor.seller.invoice.split.service.SplitAndMakeOutService;
import com.calnelor.seller.invoice.split.service.SplitPreInvoiceService;
import com.calnelor.xplatdata.base.BaseEntity;
import com.calnelor.xplatframework.apimodel.AsyncModel;
import com.calnelor.xplatframework.apimodel.BaseAsyncResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.util.Pair;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 拆票开票实现类
 *
 */
@Service
public class SplitAndMakeOutServiceImpl implements SplitAndMakeOutService {

    private Logger logger = LoggerFactory.getLogger(SplitAndMakeOutServiceImpl.class);

    @Autowired
    private IDGenerator idGenerator;

    @Autowired
    private OperationLogManager operationLogManager;

    @Autowired
    private InvSellerPreInvoiceDao invSellerPreInvoiceDao;
    @Autowired
    private InvSellerPreInvoiceItemDao invSellerPreInvoiceItemDao;
    @Autowired
    private SellerPreInvoiceService sellerPreInvoiceService;
    @Autowired
    private BillInvoiceApiClient billInvoiceApiClient;
    @Autowired
    private SellerPreInvoiceNotifyService sellerPreInvoiceNotifyService;
    @Autowired
    private SplitPreInvoiceRelatedService splitPreInvoiceRelatedService;
    @Autowired
    private InvSellerPreInvoiceExtDao invSellerPreInvoiceExtDao;
    @Autowired
    private SplitPreInvoiceService splitPreInvoiceService;
    @Autowired
    private SellerPreInvoiceConvertService sellerPreInvoiceConvertService;

    @Override
    public BaseAsyncResponse splitAndMakeOut(MsSplitAndMakeOutRequest request) {

        // 记录操作日志
        long taskId = idGenerator.nextId();
        // The log rows are written before the async call for two reasons: polling by this task id
        // finds PROCESSING rows straight away, and each param entry already carries the serialNo
        // assigned to it when it is passed to splitAsync.
        this.saveOperationLog(request, taskId);

        logger.info("开始异步调用拆票逻辑");

        // 调用异步接口，进行拆票开票
        splitPreInvoiceService.splitAsync(request, taskId);

        // 构建返回对象
        BaseAsyncResponse baseAsyncResponse = new BaseAsyncResponse();
        baseAsyncResponse.setCode(BaseAsyncResponse.OK);
        // The caller gets the task id together with polling limits of 120 attempts spaced 1000
        // apart. It uses them to drive pollingMakeOutResponse.
        baseAsyncResponse.setResult(this.createAsyncModel(taskId));
        return baseAsyncResponse;
    }

    @Override
    public MsPollingSplitAndMakeOutResponse pollingMakeOutResponse(MsPollingSplitAndMakeOutRequest request) {

        MsPollingSplitAndMakeOutResponse response = new MsPollingSplitAndMakeOutResponse();
        MsPollingSplitAndMakeOutResult result = new MsPollingSplitAndMakeOutResult();

        // The task id arrives as a string and is parsed here, so a non-numeric value throws
        // NumberFormatException before any lookup.
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(Long.parseLong(request.getTaskId()));

        // 查询不到
        if (CollectionUtils.isEmpty(operationEntityList)) {
            throw new TipsException("未查询到拆票记录!");
        }

        // 没有处理完成，返回未完成
        if (processing(operationEntityList)) {
            logger.info("该taskId的polling结果未完成，taskId为{}", request.getTaskId());
            result.setIsDone(0);
            response.setResult(result);
            return response;
        }

        // 查询到失败的结果，返回失败信息
        InvSellerOperationEntity failOperationEntity = this.findFailInvSellerOperationEntity(operationEntityList);
        // Code 0 signals failure. The message is the remark of the first failed row in list order,
        // and the result is returned with isDone left unset.
        if (failOperationEntity != null) {
            response.setCode(0);
            response.setMessage(failOperationEntity.getProcessRemark());
            response.setResult(result);
            return response;
        }

        List<PreInvoiceInfoPolling> preInvoiceList = new ArrayList<>();
        // 获取所有的批次号
        List<String> batchNos = new ArrayList<>(operationEntityList.size());
        // Each log row stores its batch number in businnessId, so this runs one pending
        // pre-invoice query per batch. Results are appended in log-row order, and the batch
        // numbers are also collected as strings.
        operationEntityList.forEach(invSellerOperationEntity -> {
            preInvoiceList.addAll(this.queryPreInvoicesByBatchNo(invSellerOperationEntity.getBusinnessId()));
            batchNos.add(invSellerOperationEntity.getBusinnessId() + "");
        });
        // 该发票已经处理完成,包装返回结果
        result.setIsDone(1);
        // The top-level batch number and invoice type come from the first pre-invoice of the first
        // batch. If no batch has any pending pre-invoice, both fields stay unset while isDone is
        // still 1.
        if (!preInvoiceList.isEmpty()) {
            // 取第一张预制发票的信息
            PreInvoicePolling firstPreInvoice = preInvoiceList.get(0).getPreInvoiceInfo();
            result.setBatchNo(firstPreInvoice.getBatchNo());
            result.setPreInvoiceType(firstPreInvoice.getInvoiceType());
        }
        result.setBatchNos(batchNos);
        result.setPreInvoiceList(preInvoiceList);
        response.setResult(result);
        logger.info("该taskId的polling结果完成，taskId为{}，结果为{}", request.getTaskId(), JsonUtils.toJson(result));
        return response;
    }

    /**
     * Scans in list order and returns the first row whose status is PROCESS_FAIL, or null if there
     * is none.
     */
    private InvSellerOperationEntity findFailInvSellerOperationEntity(List<InvSellerOperationEntity> operationEntityList) {

        for (InvSellerOperationEntity invSellerOperationEntity : operationEntityList) {
            if (invSellerOperationEntity.getProcessStatus() == RequestLogStatus.PROCESS_FAIL.getValue()) {
                return invSellerOperationEntity;
            }
        }
        return null;
    }

    /**
     * All work runs in one transaction that rolls back on any exception. A failure in deletion or
     * in either notification undoes the deletes.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public MsCancelSplitResponse cancelSplitByBatchNo(MsCancelSplitRequest request) {
        MsCancelSplitResponse response = new MsCancelSplitResponse();
        InvSellerPreInvoiceExample preExample = new InvSellerPreInvoiceExample();
        preExample.createCriteria()
                .andBatchNoIn(request.getBatchNos());
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = invSellerPreInvoiceDao.selectByExample(preExample);

        // If any pre-invoice in the batches is issuing or issued, nothing is deleted and the
        // caller gets code 0. If the batch numbers match no rows, the check passes and the later
        // steps run with an empty id list.
        if (isNotValid(preInvoiceEntityList)) {
            response.setCode(0);
            response.setMessage("该批次号下的预制发票已经有开票中或已开票状态，所以不能取消");
            return response;
        }
        List<Long> preInvoiceIds = preInvoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList());

        // 删除预制发票相关信息
        splitPreInvoiceRelatedService.deletePreInvoiceAndRelated(preInvoiceIds);

        // 通知预制发票删除
        sellerPreInvoiceNotifyService.batchNotifyPreInvoiceModify(
                preInvoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList()),
                InvSellerPreInvoiceNotifyEventType.DELETE_PRE_INVOICE);
        // 通知合票下单删除预览发票
        billInvoiceApiClient.afterCancelPreviewPreInvoice(request.getBatchNos());
        // On success the response is returned with its code and message left at their defaults.
        return response;
    }

    @Override
    public MsMakeOutBeforeConfirmedResponse makeOutByBatchNo(MsMakeOutBeforeConfirmedRequest request) {
        MsMakeOutBeforeConfirmedResponse response = new MsMakeOutBeforeConfirmedResponse();
        InvSellerPreInvoiceExample preExample = new InvSellerPreInvoiceExample();
        preExample.createCriteria()
                .andBatchNoIn(request.getBatchNos());
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = invSellerPreInvoiceDao.selectByExample(preExample);

        // Unlike cancel, an empty match here throws instead of going on.
        if (preInvoiceEntityList.isEmpty()) {
            throw new TipsException("为查询到预制发票!");
        }

        if (isNotValid(preInvoiceEntityList)) {
            response.setCode(0);
            response.setMessage("该批次号下的预制发票已经有开票中或已开票状态，所以不能开票");
            return response;
        }

        PreInvoiceRequest preInvoiceRequest = new PreInvoiceRequest();
        List<Long> preInvoiceIds = preInvoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList());
        // The make-out request names the pre-invoices by explicit id, with the all-select flag set
        // to 0.
        preInvoiceRequest.setIncludes(preInvoiceIds);
        preInvoiceRequest.setIsAllSelect(0);

        MakeOutBeforeConfirmedResponse resouceResponse = sellerPreInvoiceService.makeOutBeforeConfirmed(preInvoiceRequest, UserRole.SELLER);
        // A non-null service response is copied through unchanged. A null one becomes code -1 with
        // a null result.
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
     * Returns only pre-invoices in PENDING_INVOICE status, so anything issuing, issued or
     * otherwise moved on is left out of the polling result.
     */
    public List<PreInvoiceInfoPolling> queryPreInvoicesByBatchNo(Long batchNo) {
        logger.info("通过批次号查询预制发票信息，批次号为：{}", batchNo);
        InvSellerPreInvoiceExample preExample = new InvSellerPreInvoiceExample();
        preExample.createCriteria()
                .andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(PreInvoiceStatus.PENDING_INVOICE.getValue());
        List<PreInvoiceInfoPolling> preInvoiceList = getPreInvoiceInfoPollings(preExample);
        logger.info("通过批次号查询预制发票信息，批次号为：{}，查询的预制发票数量为：{}", batchNo, CollectionUtils.size(preInvoiceList));
        return preInvoiceList;
    }

    /**
     * Builds polling entries from the rows matched by the given criteria. With no matching rows it
     * returns an empty list and skips the item and extension queries.
     */
    private List<PreInvoiceInfoPolling> getPreInvoiceInfoPollings(InvSellerPreInvoiceExample preExample) {
        List<PreInvoiceInfoPolling> preInvoiceList = Lists.newArrayList();
        List<InvSellerPreInvoiceEntity> preInvoiceEntityList = invSellerPreInvoiceDao.selectByExample(preExample);
        if (CollectionUtils.isNotEmpty(preInvoiceEntityList)) {

            // 第一步：排序
            sortPreInvoiceList(preInvoiceEntityList);
            List<Long> preInvoiceIds = preInvoiceEntityList.stream().map(BaseEntity::getId).collect(Collectors.toList());

            // 第二步：查询预制发票明细数据
            InvSellerPreInvoiceItemExample preItemExample = new InvSellerPreInvoiceItemExample();
            preItemExample.createCriteria()
                    .andPreInvoiceIdIn(preInvoiceIds);
            List<InvSellerPreInvoiceItemEntity> preInvoiceItemEntityList = invSellerPreInvoiceItemDao.selectByExample(preItemExample);

            // 第三步：查询预制拓展表 抽取售卖清单和特殊发票标记
            InvSellerPreInvoiceExtExample extendExample = new InvSellerPreInvoiceExtExample();
            extendExample.createCriteria()
                    .andPreInvoiceIdIn(preInvoiceIds);
            List<InvSellerPreInvoiceExtEntity> extendList = invSellerPreInvoiceExtDao.selectByExample(extendExample);
            // Extension rows are grouped by pre-invoice id. A pre-invoice may have none, which
            // generatePreInvoice handles with defaults.
            Map<Long, List<InvSellerPreInvoiceExtEntity>> extendMap = extendList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceExtEntity::getPreInvoiceId));

            List<PreInvoiceDetail> detailList = generatePreInvoiceDetail(preInvoiceItemEntityList);
            // Detail lines, including the synthetic discount lines, are grouped by pre-invoice id
            // so each header can pick up its own lines.
            Map<Long, List<PreInvoiceDetail>> map = detailList.stream().collect(Collectors.groupingBy(PreInvoiceDetail::getPreInvoiceId));

            // 第四步：组装预制发票数据
            preInvoiceList = preInvoiceEntityList.stream().map(e -> this.generatePreInvoice(e, map, extendMap)).collect(Collectors.toList());
        }
        return preInvoiceList;
    }

    /**
     * 排序：批次号降序，同批次内按id升序
     *
     */
    public void sortPreInvoiceList(List<InvSellerPreInvoiceEntity> preInvoiceEntityList) {

        // The comparator never returns 0. For batches 5 and 7, i is 7 - 5 = 2 > 0, so batch 7
        // sorts first. Within one batch, ids 3 and 9 give k = -6, so id 3 sorts first.
        Collections.sort(preInvoiceEntityList, new Comparator<InvSellerPreInvoiceEntity>() {
            @Override
            public int compare(InvSellerPreInvoiceEntity o1, InvSellerPreInvoiceEntity o2) {
                long i = (o2.getBatchNo() - o1.getBatchNo());

                if (i == 0) {
                    long k = (o1.getId() - o2.getId());
                    return k > 0 ? 1 : -1;

                }
                return i > 0 ? 1 : -1;
            }
        });
    }

    /**
     * Each item is copied into a detail through a JSON round trip, so properties are matched by
     * name. An item with a positive discount gains a second line that keeps its pre-invoice id and
     * tax rate, carries the negated discount amount and tax, and has zero deduction. For example,
     * a discount of 10.00 with tax 1.30 adds a line of -10.00 and -1.30. When the discount is
     * positive, discountTax must be non-null, because it is negated without a check.
     */
    private List<PreInvoiceDetail> generatePreInvoiceDetail(List<InvSellerPreInvoiceItemEntity> itemList) {
        List<PreInvoiceDetail> detailList = Lists.newArrayList();
        itemList.stream().forEach(e -> {
            PreInvoiceDetail detail = JSON.parseObject(JSON.toJSONString(e), PreInvoiceDetail.class);
            detailList.add(detail);
            if (null != detail.getDiscountWithoutTax() && detail.getDiscountWithoutTax().compareTo(BigDecimal.ZERO) > 0) {
                PreInvoiceDetail discountDetail = new PreInvoiceDetail();
                discountDetail.setPreInvoiceId(detail.getPreInvoiceId());
                discountDetail.setAmountWithoutTax(detail.getDiscountWithoutTax().multiply(new BigDecimal(-1)));
                discountDetail.setTaxRate(detail.getTaxRate());
                discountDetail.setTaxAmount(detail.getDiscountTax().multiply(new BigDecimal(-1)));
                discountDetail.setDeduction(BigDecimal.ZERO);
                detailList.add(discountDetail);
            }
        });
        return detailList;
    }

    /**
     * 生成预制发票报文 发票基本信息和发票明细
     *
     */
    private PreInvoiceInfoPolling generatePreInvoice(InvSellerPreInvoiceEntity preEntity, Map<Long, List<PreInvoiceDetail>> map, Map<Long, List<InvSellerPreInvoiceExtEntity>> extendMap) {

        PreInvoiceInfoPolling preInvoice = new PreInvoiceInfoPolling();
        // The header is copied into the polling model by matching property names through JSON.
        // Later edits to remark and the flags change only this copy, not the entity.
        PreInvoicePolling preInvoicePolling = JSON.parseObject(JSON.toJSONString(preEntity), PreInvoicePolling.class);
        preInvoice.setPreInvoiceInfo(preInvoicePolling);
        // Every pre-invoice is expected to have at least one item, since the list fetched here is
        // streamed without a null check.
        List<PreInvoiceDetail> details = map.get(preInvoicePolling.getId());
        preInvoice.setPreInvoiceDetails(details);

        // 差额征税：备注前追加扣除额合计
        BigDecimal totalDeduction = details.stream().map(PreInvoiceDetail::getDeduction).reduce(BigDecimal.ZERO, BigDecimal::add);
        if (null != totalDeduction && totalDeduction.compareTo(BigDecimal.ZERO) > 0) {
            preInvoicePolling.setRemark("差额征税：" + totalDeduction + " " + StringUtils.defaultString(preInvoicePolling.getRemark()));
        }

        //设置抽取售卖清单和特殊发票标记
        List<InvSellerPreInvoiceExtEntity> extendList = extendMap.get(preInvoicePolling.getId());
        // Both flags come from the first extension row only. Without any extension row, the
        // sale-list flag defaults to 0 and the special-invoice flag stays null.
        preInvoicePolling.setSaleListFileFlag(CollectionUtils.isEmpty(extendList) ? new Byte("0") : extendList.get(0).getSaleListFileFlag());
        preInvoicePolling.setSpecialInvoiceFlag(CollectionUtils.isEmpty(extendList) ? null : extendList.get(0).getSpecialInvoiceFlag());

        // This runs last, so it sees the final details and the header after the remark and flags
        // have been set.
        sellerPreInvoiceConvertService.setTaxRateAndTaxAmountStr(preInvoicePolling, details);

        return preInvoice;
    }

    /**
     * 是否存在仍在处理中的操作记录
     *
     */
    private boolean processing(List<InvSellerOperationEntity> operationEntities) {
        // True as soon as any row of the task is still PROCESSING. Polling then reports not done,
        // whatever the other rows say.
        return operationEntities.stream().anyMatch(operationEntitie -> operationEntitie.getProcessStatus() == RequestLogStatus.PROCESSING.getValue());
    }

    private boolean isNotValid(List<InvSellerPreInvoiceEntity> preInvoiceEntityList) {
        // True if any pre-invoice is MAKE_OUT_ING or INVOICED. Both cancel and make-out use it as
        // an all-or-nothing guard over the whole batch set.
        boolean notValid = preInvoiceEntityList.stream().anyMatch(e -> e.getStatus() == PreInvoiceStatus.MAKE_OUT_ING.getValue() || e.getStatus() == PreInvoiceStatus.INVOICED.getValue());
        return notValid;
    }

    /**
     * 保存操作日志
     *
     */
    private void saveOperationLog(MsSplitAndMakeOutRequest request, Long taskId) {
        List<InvSellerOperationEntity> operationEntities = Lists.newArrayList();
        // Writes one row per param entry, each with its own serial number and all sharing taskId
        // as txId. The serial number is also written back onto the request entry, which ties the
        // entry to its log row.
        request.getParamList().forEach(e -> {
            long serialNo = idGenerator.nextId();
            InvSellerOperationEntity operationEntity = new InvSellerOperationEntity();
            operationEntity.setTxId(taskId);
            operationEntity.setSerialNo(serialNo);
            operationEntity.setOperationType(OperationType.SPLIT_INVOICE.getValue());
            operationEntity.setProcessStatus(RequestLogStatus.PROCESSING.getValue());
            operationEntity.setBusinnessId(e.getBatchNo());
            operationEntity.setCreateTime(new Date());
            operationEntities.add(operationEntity);
            e.setSerialNo(serialNo);
        });
        // All rows go in one batch insert after the loop, so either the whole set of batch rows is
        // written or the call fails.
        operationLogManager.batchInsert(operationEntities);
        logger.info("批量保存拆票开票入口批次成功，taskId为：{}，batchNo为：{}", taskId);
    }

    /**
     * 创建AsyncModel
     *
     */
    private AsyncModel createAsyncModel(long taskId) {
        AsyncModel asyncModel = new AsyncModel();
        asyncModel.setTaskId(taskId + "");
        // These values are returned to the caller as polling settings only. This class itself
        // never enforces the 120-attempt limit.
        asyncModel.setMaxCount(120);
        asyncModel.setInterval(1000);
        return asyncModel;
    }

    /**
     * Paged form of the pending-batch query. The count is taken before the limit and offset are
     * set, so it covers every pending pre-invoice in the batch, not just one page.
     */
    public Pair<Long, List<PreInvoiceInfoPolling>> queryPreInvoicesByBatchNo(Long batchNo, Integer pageNo, Integer pageSize) {
        InvSellerPreInvoiceExample preExample = new InvSellerPreInvoiceExample();
        preExample.createCriteria()
                .andBatchNoEqualTo(batchNo)
                .andStatusEqualTo(PreInvoiceStatus.PENDING_INVOICE.getValue());
        long count = invSellerPreInvoiceDao.countByExample(preExample);
        // Missing paging values default to page 1 and size 10. The offset is (pageNo - 1) *
        // pageSize, so page 3 with size 10 skips 20 rows.
        pageNo = pageNo == null ? 1 : pageNo;
        pageSize = pageSize == null ? 10 : pageSize;
        preExample.setLimit(pageSize);
        preExample.setOffset((pageNo - 1) * pageSize);

        // The in-memory sort in getPreInvoiceInfoPollings orders only the rows of the fetched
        // page. Which rows make up a page depends on the database's order under the limit and
        // offset.
        return Pair.of(count, getPreInvoiceInfoPollings(preExample));

    }
}
