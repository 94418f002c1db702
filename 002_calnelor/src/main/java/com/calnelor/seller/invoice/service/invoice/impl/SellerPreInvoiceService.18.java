package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.invoice.constant.enums.IssueRecordHandleStatus;
import com.calnelor.seller.invoice.constant.enums.IssueRecordStatus;
import com.calnelor.seller.invoice.constant.enums.MakeOutProcessStatus;
import com.calnelor.seller.invoice.converters.IssueRecordConverter;
import com.calnelor.seller.invoice.repository.model.InvSellerIssueRecordEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.IssueRecordDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceOperationDataService;
import io.vavr.Tuple;
import io.vavr.Tuple2;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class SellerPreInvoiceService {

    private static final Logger log = LoggerFactory.getLogger(SellerPreInvoiceService.class);

    private final PreInvoiceDataService preInvoiceDataService;

    private final IssueRecordDataService issueRecordDataService;

    private final PreInvoiceOperationDataService preInvoiceOperationDataService;

    private final IssueRecordConverter issueRecordConverter;

    private final IDGenerator idGenerator;

    /**
     * 添加抬头开票记录
     *
     * @param txId
     */
    public void insertIssueRecord(Long txId) {
        List<InvSellerMakeOutRequestEntity> makeOutRequestList =
            preInvoiceOperationDataService.queryByCondition(criteria -> criteria.andTxIdEqualTo(txId));
        // With no requests for the transaction, no issue record is created.
        if (CollectionUtils.isEmpty(makeOutRequestList)) {
            log.info("insertIssueRecord流水号没有查到开票记录:{}", txId);
            return;
        }
        // Any failure from here on is logged and swallowed, so callers never learn that the insert
        // did not happen.
        try {
            //将开票流水号转为预制发票datalist
            Set<Long> preInvoiceIdSet = Sets.newHashSet();
            Set<Long> sellerGroupIdSet = Sets.newHashSet();
            makeOutRequestList.forEach(r -> {
                preInvoiceIdSet.add(r.getPreInvoiceId());
                sellerGroupIdSet.add(r.getSellerGroupId());
            });
            // Only the listed columns are loaded, and the converter and purchaser join read from
            // them. Adding a field the converter uses requires adding its column here.
            List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(Lists.newArrayList(preInvoiceIdSet)),
                Lists.newArrayList("id", "invoice_type", "seller_group_id", "seller_tax_no", "seller_id", "seller_name", "salesbill_type", "sys_org_id", "system_orig_type", "create_user_id", "update_user_id", "purchaser_name",
                    "status", "invoice_kind", "tax_invoice_source"), r -> r, Lists.newArrayList(sellerGroupIdSet));
            if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
                log.info("insertIssueRecord流水号没有查到预制发票:{}", txId);
                return;
            }
            //构建开票记录
            Map<Long, InvSellerMakeOutRequestEntity> makeOutRequestMap = makeOutRequestList.stream().collect(Collectors.toMap(InvSellerMakeOutRequestEntity::getPreInvoiceId,
                r -> r, (a, b) -> a));
            // One issue record is built per sys_org_id. Collectors.groupingBy throws on a null
            // key, so a pre-invoice without sys_org_id ends up in the catch and nothing is
            // inserted.
            Map<Long, List<InvSellerPreInvoiceEntity>> preInvoiceMap = preInvoiceEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSysOrgId));

            List<InvSellerIssueRecordEntity> issueRecordEntityList = preInvoiceMap.values().stream().map(list -> {

                // The group's request is looked up by the first pre-invoice's id only. If several
                // requests share that pre-invoice, the map keeps the first one met.
                InvSellerMakeOutRequestEntity makeOutRequest = makeOutRequestMap.get(list.get(0).getId());
                InvSellerIssueRecordEntity entity = issueRecordConverter.convert(list.get(0), makeOutRequest);

                // Purchaser names are deduplicated and joined with commas in list order.
                entity.setPurchaserName(list.stream().map(InvSellerPreInvoiceEntity::getPurchaserName).distinct().collect(Collectors.joining(",")));
                //开票记录状态
                Tuple2<IssueRecordStatus, IssueRecordHandleStatus> tupleStatus = calIssueRecordStatus(list, makeOutRequestList);
                entity.setStatus(tupleStatus._1().getType());
                entity.setHandleStatus(tupleStatus._2().getValue());
                // Each org's record gets its own batch number.
                entity.setBatchNo(idGenerator.nextId());

                return entity;
            }).collect(Collectors.toList());

            issueRecordDataService.batchInsert(issueRecordEntityList);

        } catch (Exception e) {
            log.error("insertIssueRecord:{}", e.getMessage(), e);
        }
    }

    /**
     * 计算开票记录状态（开票记录状态、处理状态）
     *
     * @param preInvoiceList
     * @param makeOutRequestEntityList
     * @return
     */
    private Tuple2<IssueRecordStatus, IssueRecordHandleStatus> calIssueRecordStatus(List<InvSellerPreInvoiceEntity> preInvoiceList, List<InvSellerMakeOutRequestEntity> makeOutRequestEntityList) {
        //开票中 > 全部成功|部分失败 > 全部失败
        List<Long> preInvoiceIds = preInvoiceList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList());
        // Only requests for this group's pre-invoices count, so each org's status is computed
        // independently of the others in the same transaction.
        List<InvSellerMakeOutRequestEntity> filteredList = makeOutRequestEntityList.stream().filter(r -> preInvoiceIds.contains(r.getPreInvoiceId())).collect(Collectors.toList());
        // A request with a null process status makes groupingBy throw the same way.
        Map<Integer, List<InvSellerMakeOutRequestEntity>> processStatusMap = filteredList.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getProcessStatus));

        // Precedence is PROCESS, then SUCCESS, then failure. For example, {SUCCESS, FAIL} gives
        // PART_FAILED with WAIT_FOR_HANDLE, {SUCCESS, HANDLED} gives PART_FAILED with HANDLED, and
        // {PROCESS, FAIL} gives ISSUING.
        if (processStatusMap.containsKey(MakeOutProcessStatus.PROCESS.value())) {
            //开票记录处理中，返回 开票中
            return Tuple.of(IssueRecordStatus.ISSUING, IssueRecordHandleStatus.DEFAULT);
        } else if (processStatusMap.containsKey(MakeOutProcessStatus.SUCCESS.value())) {
            //有开票成功的
            if (processStatusMap.containsKey(MakeOutProcessStatus.FAIL.value()) || processStatusMap.containsKey(MakeOutProcessStatus.HANDLED.value())) {
                //有失败的、已经处理的 --- 部分失败
                IssueRecordHandleStatus handleStatus = processStatusMap.containsKey(MakeOutProcessStatus.FAIL.value()) ? IssueRecordHandleStatus.WAIT_FOR_HANDLE : IssueRecordHandleStatus.HANDLED;
                return Tuple.of(IssueRecordStatus.PART_FAILED, handleStatus);
            } else {
                return Tuple.of(IssueRecordStatus.ALL_SUCCEEDED, IssueRecordHandleStatus.DEFAULT);
            }
        } else {
            //全部失败
            IssueRecordHandleStatus handleStatus = processStatusMap.containsKey(MakeOutProcessStatus.FAIL.value()) ? IssueRecordHandleStatus.WAIT_FOR_HANDLE : IssueRecordHandleStatus.HANDLED;
            // This branch also catches a group with no matching requests or with only unlisted
            // statuses, which yields ALL_FAILED with HANDLED. {FAIL, HANDLED} gives
            // WAIT_FOR_HANDLE because any FAIL outranks HANDLED.
            return Tuple.of(IssueRecordStatus.ALL_FAILED, handleStatus);
        }
    }

    /**
     * 计算开票记录状态，并更新
     *
     * @param serialNo
     */
    public void calAndUpdateIssueRecord(Long serialNo) {

        List<InvSellerMakeOutRequestEntity> makeOutRequestList = preInvoiceOperationDataService.queryBySerialNo(serialNo);
        if (CollectionUtils.isEmpty(makeOutRequestList)) {
            log.info("calAndUpdateIssueRecord流水号没有查到开票记录:{}", serialNo);
            return;
        }

        try {
            //将开票流水号转为预制发票datalist
            Set<Long> preInvoiceIdSet = Sets.newHashSet();
            Set<Long> sellerGroupIdSet = Sets.newHashSet();
            makeOutRequestList.forEach(r -> {
                preInvoiceIdSet.add(r.getPreInvoiceId());
                sellerGroupIdSet.add(r.getSellerGroupId());
            });
            // Only the key columns and status are loaded, because the update entity below carries
            // just keys, status, handle status and update time.
            List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(Lists.newArrayList(preInvoiceIdSet)),
                Lists.newArrayList("id", "seller_group_id", "sys_org_id", "status"), r -> r, Lists.newArrayList(sellerGroupIdSet));
            if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
                log.info("calAndUpdateIssueRecord流水号没有查到预制发票:{}", serialNo);
                return;
            }

            //构建开票记录
            Map<Long, List<InvSellerPreInvoiceEntity>> preInvoiceMap = preInvoiceEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSysOrgId));

            List<InvSellerIssueRecordEntity> issueRecordEntityList = preInvoiceMap.values().stream().map(list -> {
                InvSellerPreInvoiceEntity preInvoice = list.get(0);
                InvSellerIssueRecordEntity entity = new InvSellerIssueRecordEntity();

                entity.setSerialNo(serialNo);
                entity.setSellerGroupId(preInvoice.getSellerGroupId());
                entity.setSysOrgId(preInvoice.getSysOrgId());
                entity.setUpdateTime(new Date());
                //开票记录状态
                Tuple2<IssueRecordStatus, IssueRecordHandleStatus> tupleStatus = calIssueRecordStatus(list, makeOutRequestList);
                entity.setStatus(tupleStatus._1().getType());
                entity.setHandleStatus(tupleStatus._2().getValue());

                return entity;
            }).collect(Collectors.toList());

            issueRecordDataService.batchUpdateStatus(issueRecordEntityList);

        } catch (Exception e) {
            log.error("calAndUpdateIssueRecord:{}", e.getMessage(), e);
        }
    }

    /**
     * 计算开票记录状态，并更新
     *
     * @param txId
     */
    public void calAndUpdateIssueRecordNew(Long txId) {

        List<InvSellerMakeOutRequestEntity> makeOutRequestList =
            preInvoiceOperationDataService.queryByCondition(criteria -> criteria.andTxIdEqualTo(txId));
        if (CollectionUtils.isEmpty(makeOutRequestList)) {
            log.info("calAndUpdateIssueRecord流水号没有查到开票记录:{}", txId);
            return;
        }

        try {
            //将开票流水号转为预制发票datalist
            Set<Long> preInvoiceIdSet = Sets.newHashSet();
            Set<Long> sellerGroupIdSet = Sets.newHashSet();
            makeOutRequestList.forEach(r -> {
                preInvoiceIdSet.add(r.getPreInvoiceId());
                sellerGroupIdSet.add(r.getSellerGroupId());
            });
            List<InvSellerPreInvoiceEntity> preInvoiceEntityList = preInvoiceDataService.queryFieldsByCondition(criteria -> criteria.andIdIn(Lists.newArrayList(preInvoiceIdSet)),
                Lists.newArrayList("id", "seller_group_id", "sys_org_id", "status"), r -> r, Lists.newArrayList(sellerGroupIdSet));
            if (CollectionUtils.isEmpty(preInvoiceEntityList)) {
                log.info("calAndUpdateIssueRecord流水号没有查到预制发票:{}", txId);
                return;
            }

            //构建开票记录
            Map<Long, List<InvSellerPreInvoiceEntity>> preInvoiceMap = preInvoiceEntityList.stream().collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getSysOrgId));

            List<InvSellerIssueRecordEntity> issueRecordEntityList = preInvoiceMap.values().stream().map(list -> {
                InvSellerPreInvoiceEntity preInvoice = list.get(0);
                InvSellerIssueRecordEntity entity = new InvSellerIssueRecordEntity();

                // The txId is stored in the serialNo field of the update entity.
                entity.setSerialNo(txId);
                entity.setSellerGroupId(preInvoice.getSellerGroupId());
                entity.setSysOrgId(preInvoice.getSysOrgId());
                entity.setUpdateTime(new Date());
                //开票记录状态
                Tuple2<IssueRecordStatus, IssueRecordHandleStatus> tupleStatus = calIssueRecordStatus(list, makeOutRequestList);
                entity.setStatus(tupleStatus._1().getType());
                entity.setHandleStatus(tupleStatus._2().getValue());

                return entity;
            }).collect(Collectors.toList());

            issueRecordDataService.batchUpdateStatus(issueRecordEntityList);

        } catch (Exception e) {
            log.error("calAndUpdateIssueRecord:{}", e.getMessage(), e);
        }
    }

    /**
     * 更新处理开票失败记录为已处理
     *
     * @param txId
     * @param preInvoiceIdList
     */
    public void updateFailIssueRecordIssued(Long txId, List<Long> preInvoiceIdList) {
        // With no pre-invoice ids there is nothing to mark or recompute.
        if (CollectionUtils.isEmpty(preInvoiceIdList)) {
            return;
        }
        try {
            // The remark records the retry's txId on each superseded failure.
            String handleRemark = String.format("已重试：重试批次号%s", txId);
            // This selects failed requests for the same pre-invoices from earlier transactions,
            // excluding the retry batch itself. Only id and update_time are loaded, so the update
            // carries just those plus the new status and reason.
            List<InvSellerMakeOutRequestEntity> makeOutList = preInvoiceOperationDataService.queryFieldsByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList)
                    .andTxIdNotEqualTo(txId)
                    .andProcessStatusEqualTo(MakeOutProcessStatus.FAIL.value()),
                Lists.newArrayList("id", "update_time"));
            if (CollectionUtils.isEmpty(makeOutList)) {
                return;
            }
            makeOutList.forEach(entity -> {
                entity.setProcessStatus(MakeOutProcessStatus.HANDLED.value());
                entity.setIssueRecordReason(handleRemark);
            });
            // This must run before the recompute below, so that calIssueRecordStatus sees these
            // requests as HANDLED rather than FAIL.
            preInvoiceOperationDataService.batchUpdateMakeOutRequest(makeOutList);

            //处理记录状态
            List<Long> txIdList = preInvoiceOperationDataService.queryFieldsByCondition(criteria -> criteria.andPreInvoiceIdIn(preInvoiceIdList)
                    .andTxIdNotEqualTo(txId),
                Lists.newArrayList("tx_id")).stream().map(InvSellerMakeOutRequestEntity::getTxId).distinct().collect(Collectors.toList());

            // This list holds every other transaction that touched these pre-invoices, not only
            // the ones just marked. Each recompute catches its own exceptions, so one failing txId
            // does not stop the rest.
            if (!CollectionUtils.isEmpty(txIdList)) {
                txIdList.forEach(this::calAndUpdateIssueRecordNew);
            }

        } catch (Exception e) {
            log.error("updateFailIssueRecordIssued,txId:{}, preInvoiceIdList:{}, {}", txId, preInvoiceIdList, e.getMessage(), e);
        }
    }

}
