/*
 * Rebuilds the pre-invoices for a batch of business bills. An empty or null bill list is rejected
 * before anything is touched. Otherwise it calls deleteSettlementPreinvoices for the request's
 * batch number, then hands each bill to the generator in list order and counts the outcomes. The
 * whole run is one transaction that rolls back on any exception, so the deletion and the
 * regeneration commit together. The result carries a count summary followed by every bill's
 * message, and its detail message names the requested mode.
 */
package com.calnelor.seller.invoice.split.service;

import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.seller.invoice.client.model.MsSplitAndMakeOutParams;
import com.calnelor.seller.invoice.common.util.JsonUtils;
import com.calnelor.seller.invoice.constant.enums.BillMakeOutOperationType;
import com.calnelor.seller.invoice.split.dml.PreinvoiceActionHelper;
import com.calnelor.seller.invoice.split.domain.OperationResult;
import com.calnelor.seller.invoice.split.main.PreinvoiceGenerateService;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StopWatch;

/**
 * Description: 按单据拆票中，业务单拆成预发票信息
 */
@Service
public class BillSplitPreInvoiceService {

    private Logger myLogger = LoggerFactory.getLogger(BillSplitPreInvoiceService.class);
    @Autowired
    private PreinvoiceGenerateService preinvoiceGenerateService;
    @Autowired
    private PreinvoiceActionHelper preinvoiceActionHelper;

    /**
     * 拆分预发票。先删除该批次已有的预发票，再重新生成
     *
     * @param splitBatch 待拆单据
     * @param params     附加条件
     * @return result
     */
    @Transactional(rollbackFor = Exception.class)
    public OperationResult billSplitIntoPreInvoices(List<BatchBill> splitBatch, MsSplitAndMakeOutParams params) {

        // 参数检查
        if (isQueryParamsInvalid(splitBatch)) {
            // The check happens before the delete, so a rejected call leaves the existing
            // pre-invoices in place.
            return OperationResult.fail("输入参数有误: 业务单批次为空.");
        }

        // 删除需要操作的数据
        deleteExistingNormalPreinvoices(params.getBatchNo());

        // 生成预发票
        OperationResult operationResult = generatePreinvoiceSynchronized(splitBatch, params);

        // 报文拼接
        operationResult.setDetailMessage(processingMessage(params.getMode()));

        // 返回结果
        return operationResult;

    }

    /**
     * 生成预发票
     *
     * @param splitBatch 业务单信息
     * @param params     拆分发票条件
     * @return result
     */
    private OperationResult generatePreinvoiceSynchronized(List<BatchBill> splitBatch, MsSplitAndMakeOutParams params) {
        int successCount = 0;
        int failCount = 0;
        String backHeadStr = StringUtils.EMPTY;
        StringBuffer backStr = new StringBuffer();
        // Bills are generated one after another on the calling thread; one bill's failure does not
        // stop the loop.
        for (BatchBill batchBill : splitBatch) {
            Long batchNo = batchBill.getBatchNo();
            myLogger.info("当前拆票的业务单batchNo为: {}", batchNo);
            boolean dealFlag = false;

            // A new StopWatch is created for each bill, so each logged timing covers only that
            // bill's generate call.
            StopWatch stopWatch = new StopWatch("单据拆票");

            //拆票开始
            stopWatch.start("开始拆票");
            myLogger.info("拆票时的参数为：{}", JsonUtils.toJson(batchBill));
            OperationResult or = preinvoiceGenerateService.generate(batchBill, params);
            stopWatch.stop();
            myLogger.info("拆票时间结果统计:{}", stopWatch.prettyPrint());

            // Messages are appended in list order with no separator between them.
            backStr.append(or.getMessage());
            // Only status 1 counts as success; every other status counts as a failure.
            dealFlag = or.getStatus() == 1;

            if (dealFlag) {
                successCount++;
            } else {
                failCount++;
            }

        }

        // For example, with three bills of which one fails, the header reads
        // "单据生成待开发票结果:2个成功,1个失败".
        backHeadStr = "单据生成待开发票结果:" + successCount + "个成功," + failCount + "个失败";

        // A single failure makes the whole result fail. Returning a failed result throws nothing,
        // so it does not trigger the transaction's rollback.
        if (failCount > 0) {
            return OperationResult.fail(backHeadStr + " " + backStr);
        }
        return OperationResult.success(backHeadStr + " " + backStr);

    }

    /**
     * 报文拼接
     *
     * @param mode 拆票类型
     * @return 拼接字符串
     */
    protected String processingMessage(String mode) {
        // A null or unmatched mode leaves this empty, and the message becomes just "处理中。".
        String typeDesc = StringUtils.EMPTY;
        if (StringUtils.equals(mode, BillMakeOutOperationType.PRE_MAKE_OUT.value())) {
            typeDesc = "单据预开具";
        } else if (StringUtils.equals(mode, BillMakeOutOperationType.MAKE_OUT_ONLY.value())) {
            typeDesc = "单据仅开具";
        } else if (StringUtils.equals(mode, BillMakeOutOperationType.MAKE_OUT_AND_PRINT.value()) ||
                StringUtils.equals(mode, BillMakeOutOperationType.CLIENT_MAKE_OUT_AND_PRINT.value()) ||
                StringUtils.equals(mode, BillMakeOutOperationType.DIRECT_MAKE_OUT_AND_PRINT.value())) {
            // All three make-out-and-print modes share this one description.
            typeDesc = "单据开具并打印";
        }
        return String.format("%s处理中。", typeDesc);
    }

    private boolean isQueryParamsInvalid(List<BatchBill> splitBatch) {
        return CollectionUtils.isEmpty(splitBatch);
    }

    private void deleteExistingNormalPreinvoices(Long batchNo) {
        preinvoiceActionHelper.deleteSettlementPreinvoices(batchNo);
    }
}
