/*
 * Marks pre-invoices as abandoned and their sales-detail and original-sales relation rows as
 * deleted by changing status columns, always within the given seller group scope. Both public
 * entry points funnel into updatePreInvoiceAndRelationDeleted, which runs the three status updates
 * in a fixed order. The id-based path then reloads the affected pre-invoices and publishes a
 * delete collaboration message. The invoice-number path first finds the pre-invoices tied to a red
 * invoice and to its original blue invoice. When a configuration flag allows it, it can then
 * abandon a whole batch.
 */
package com.calnelor.seller.invoice.service.split.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.calnelor.seller.invoice.config.SellerInvoiceProperties;
import com.calnelor.seller.invoice.constant.enums.CooperationMsgActionEnum;
import com.calnelor.seller.invoice.constant.enums.PreInvoiceStatusEnum;
import com.calnelor.seller.invoice.constant.enums.PreOriginalSalesStatus;
import com.calnelor.seller.invoice.constant.enums.PreSalesDetailStatus;
import com.calnelor.seller.invoice.helper.MessageBusHelper;
import com.calnelor.seller.invoice.helper.UserHolderHelper;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreOriginalSalesDetailEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreSalesDetailEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;
import com.calnelor.seller.invoice.service.split.SplitPreInvoiceRelatedService;
import com.calnelor.seller.invoice.utils.CommonTools;
import com.calnelor.seller.invoice.utils.JsonUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

/**
 * 删除预制单据业务类
 */
@Slf4j
@Service
@AllArgsConstructor
public class SplitPreInvoiceRelatedServiceImpl implements SplitPreInvoiceRelatedService {

    /**
     * Supplies the update user id stamped on the pre-invoice, sales-detail and original-sales
     * status changes.
     */
    private final UserHolderHelper userHolderHelper;

    /**
     * Publishes the delete collaboration message once the id-based path has updated its rows.
     */
    private final MessageBusHelper messageBusHelper;

    private final PreInvoiceRelationDataService preInvoiceRelationDataService;

    private final PreInvoiceDataService preInvoiceDataService;

    /**
     * Its isDealForReleaseBill flag decides whether the invoice-number path may abandon a whole
     * batch.
     */
    private final SellerInvoiceProperties sellerInvoiceProperties;

    /**
     * 删除预制单据及相关信息
     *
     * @param preInvoiceIds 预制单据id
     */
    @Override
    public void deletePreInvoiceAndRelated(List<Long> preInvoiceIds, List<Long> sellerGroupIdList) {
        // The status updates run before any check on the id list, so the emptiness test below only
        // gates the message.
        updatePreInvoiceAndRelationDeleted(preInvoiceIds, sellerGroupIdList);

        if (CollectionUtils.isNotEmpty(preInvoiceIds)) {
            // The query runs after the updates, so the message is built from the rows as they
            // stand after deletion, filtered by the same group scope.
            List<InvSellerPreInvoiceEntity> preInvoices = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, sellerGroupIdList);
            messageBusHelper.collaborationPreInvoice(preInvoices, CooperationMsgActionEnum.PRE_INVOICE_DELETE_ACTION, null);
        }
    }

    /**
     * All three updates take the same id list and group scope. The pre-invoice rows are updated
     * first, then the sales-detail and original-sales relations keyed by those pre-invoice ids.
     */
    private void updatePreInvoiceAndRelationDeleted(List<Long> preInvoiceIds, List<Long> sellerGroupIdList) {
        deletePreInvoice(preInvoiceIds, sellerGroupIdList);
        deletePreSalesDetail(preInvoiceIds, sellerGroupIdList);
        deletePreOriginalSales(preInvoiceIds, sellerGroupIdList);
    }

    private void deletePreInvoice(List<Long> preInvoiceIds, List<Long> sellerGroupIdList) {
        // The template record carries only the new status, update user and update time; the data
        // service applies it to the rows matching the id and group lists.
        InvSellerPreInvoiceEntity updateRecord = new InvSellerPreInvoiceEntity();
        updateRecord.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
        updateRecord.setUpdateUserId(userHolderHelper.getUpdateUserId());
        updateRecord.setUpdateTime(new Date());
        // The returned count of updated rows is only logged and never checked, so matching zero
        // rows is not treated as an error.
        int ret = preInvoiceDataService.updateByIdList(updateRecord, preInvoiceIds, sellerGroupIdList);

        log.info("deletePreInvoice preInvoiceIds {} ret {}", JsonUtils.toJsonString(preInvoiceIds), ret);
    }

    private void deletePreSalesDetail(List<Long> preInvoiceIds, List<Long> sellerGroupIdList) {
        InvSellerPreSalesDetailEntity updateRecord = new InvSellerPreSalesDetailEntity();
        updateRecord.setStatus(PreSalesDetailStatus.DELETE.getValue());
        updateRecord.setUpdateUserId(userHolderHelper.getUpdateUserId());
        updateRecord.setUpdateTime(new Date());
        // Relation rows are selected by their pre-invoice id, not by their own id, so every
        // sales-detail row of each listed pre-invoice is marked deleted.
        int ret = preInvoiceRelationDataService.updateByPreInvoiceIdList(updateRecord, preInvoiceIds, sellerGroupIdList);

        log.info("deletePreSalesDetail preInvoiceIds {} ret {}", JsonUtils.toJsonString(preInvoiceIds), ret);
    }

    private void deletePreOriginalSales(List<Long> preInvoiceIds, List<Long> sellerGroupIdList) {
        InvSellerPreOriginalSalesDetailEntity updateRecord = new InvSellerPreOriginalSalesDetailEntity();
        updateRecord.setStatus(PreOriginalSalesStatus.DELETE.getValue());
        updateRecord.setUpdateUserId(userHolderHelper.getUpdateUserId());
        updateRecord.setUpdateTime(new Date());
        // Same selection by pre-invoice id as the sales-detail update, applied to the
        // original-sales relation rows.
        int ret = preInvoiceRelationDataService.updateOriginalRelationByPreInvoiceIdList(updateRecord, preInvoiceIds, sellerGroupIdList);

        log.info("deletePreOriginalSales preInvoiceIds {} ret {}", JsonUtils.toJsonString(preInvoiceIds), ret);
    }


    /**
     * Unlike deletePreInvoiceAndRelated, this path publishes no collaboration message after
     * updating the rows.
     */
    @Override
    public void deletePreInvoiceAndRelatedByOriginInvoiceNo(RestInvoiceInfo invoiceInfo, Long sellerGroupId, Long batchNo) {

        // A null invoice leaves everything untouched.
        if (null == invoiceInfo) {
            return;
        }

        // Collects the ids from both the red and the blue lookups so that a single status update
        // covers them.
        List<Long> pids = Lists.newArrayList();

        Set<Long> batchNoSet = Sets.newHashSet();

        String invoiceCode = invoiceInfo.getInvoiceCode();
        String invoiceNo = invoiceInfo.getInvoiceNo();
        String logPre = invoiceCode + " " + invoiceNo;

        // The lookup matches on both invoice number and invoice code inside the single seller
        // group.
        List<InvSellerPreInvoiceEntity> redList = preInvoiceDataService.queryByCondition(criteria -> criteria.andInvoiceNoEqualTo(invoiceNo).andInvoiceCodeEqualTo(invoiceCode), sellerGroupId);

        if (!CommonTools.isEmpty(redList)) {
            pids.addAll(redList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
            batchNoSet.addAll(redList.stream().map(InvSellerPreInvoiceEntity::getBatchNo).collect(Collectors.toSet()));
        }

        //蓝票码删除掉
        if (null != invoiceInfo.getRedInfo() && !CommonTools.isEmpty(invoiceInfo.getRedInfo().getOriginalInvoiceNo())) {

            // The guard checks only that the original invoice number is non-empty, so the original
            // code is used as given even when it is blank.
            List<InvSellerPreInvoiceEntity> blueList = preInvoiceDataService.queryByCondition(
                criteria -> criteria.andInvoiceCodeEqualTo(invoiceInfo.getRedInfo().getOriginalInvoiceCode()).andInvoiceNoEqualTo(invoiceInfo.getRedInfo().getOriginalInvoiceNo())
                , sellerGroupId);

            if (!CommonTools.isEmpty(blueList)) {
                pids.addAll(blueList.stream().map(InvSellerPreInvoiceEntity::getId).collect(Collectors.toList()));
                batchNoSet.addAll(blueList.stream().map(InvSellerPreInvoiceEntity::getBatchNo).collect(Collectors.toSet()));
            }
        }

        // If neither lookup found a row, the method returns before any update or batch check.
        if (CommonTools.isEmpty(pids)) {
            return;
        }


        //删除拆分单实收单
        updatePreInvoiceAndRelationDeleted(pids, Lists.newArrayList(sellerGroupId));

        // 拆分批次全部作废后，将发票批次改为作废状态
        if(sellerInvoiceProperties.isDealForReleaseBill() && Objects.nonNull(batchNo) && batchNo > 0) {
            // The batch is re-read after the deletions above, so rows just abandoned count as
            // neither making out nor invoiced.
            List<InvSellerPreInvoiceEntity> preInvoiceList = preInvoiceDataService.queryByCondition(
                    criteria -> criteria.andBatchNoEqualTo(batchNo), sellerGroupId);
            // Example: a batch whose rows are now ABANDONED and ABANDONED passes and is abandoned
            // as a whole. If one row is INVOICED or MAKE_OUT_ING, the batch stays unchanged. An
            // empty result also leaves it untouched.
            if(CollectionUtils.isNotEmpty(preInvoiceList) &&
                    preInvoiceList.stream().noneMatch(r -> PreInvoiceStatusEnum.MAKE_OUT_ING.getValue().equals(r.getStatus())
                            || PreInvoiceStatusEnum.INVOICED.getValue().equals(r.getStatus()))) {
                InvSellerPreInvoiceEntity updateEntity = new InvSellerPreInvoiceEntity();
                updateEntity.setStatus(PreInvoiceStatusEnum.ABANDONED.getValue());
                updateEntity.setUpdateTime(new Date());
                // This update sets only status and update time, and it applies to every row
                // carrying this batch number in the seller group.
                preInvoiceDataService.updateByCondition(updateEntity,
                        criteria -> criteria.andBatchNoEqualTo(batchNo), sellerGroupId);
            }
        }

    }
}
