/*
 * Answers status polls for batch invoice operations (void, red-flush, print and sales-list print),
 * each identified by a numeric task id. Every public method follows the same path. It loads the
 * operation rows recorded for the task through operationLogManager and throws
 * IllegalArgumentException when there are none. It returns isDone 0 while any row is still
 * processing. Once nothing is processing, it counts failed and successful rows with
 * getFailedAndSuccessTotal and returns isDone 1, the counts and a summary message. The combined
 * print poll does this for an invoice task and an optional sales-list task, and needs both to be
 * finished.
 */
package com.calnelor.seller.invoice.service;

import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.client.model.BasePrintInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingAbandonInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingAbandonInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingBasePrintInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingBasePrintInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingPrintInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingPrintInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingPrintSellListResult;
import com.calnelor.seller.invoice.client.model.PollingPrintSellListResultResponse;
import com.calnelor.seller.invoice.client.model.PollingRedFlushInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingRedFlushInvoiceResultResponse;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.manager.OperationLogManager;
import com.calnelor.seller.invoice.repository.dao.InvSellerBusinessLogDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerInvoiceItemDao;
import com.calnelor.seller.invoice.repository.dao.InvSellerOperationDao;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * A Spring singleton whose only instance fields are injected collaborators, so each poll reads
 * fresh rows and calls for different tasks share no mutable state.
 */
@Service
public class SellerInvoicePollingService {
    @Autowired
    private InvSellerInvoiceDao invSellerInvoiceDao;
    @Autowired
    private InvSellerInvoiceItemDao invSellerInvoiceItemDao;
    @Autowired
    private InvSellerBusinessLogDao invSellerBusinessLogDao;
    @Autowired
    private InvSellerOperationDao invSellerOperationDao;
    @Autowired
    private OperationLogManager operationLogManager;

    private static final Logger logger = LoggerFactory.getLogger(SellerInvoicePollingService.class);
    /**
     * 查询发票作废结果
     * @param taskId
     * @return
     */
    public PollingAbandonInvoiceResultResponse pollingAbandonInvoiceResult(String taskId){
        PollingAbandonInvoiceResultResponse pollingAbandonInvoiceResultResponse = new PollingAbandonInvoiceResultResponse();
        // taskId must be a decimal number that fits in a long, or Long.parseLong throws
        // NumberFormatException before any lookup happens.
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(Long.parseLong(taskId));
        if(CollectionUtils.isEmpty(operationEntityList)){
            // An id with no recorded rows is reported as an error rather than as not done.
            throw  new IllegalArgumentException(String.format("taskId = [%s] not found abandon invoice record", taskId));
        }
        PollingAbandonInvoiceResult pollingAbandonInvoiceResult = new PollingAbandonInvoiceResult();
        //判断是否处理完成
        if(!isDone(operationEntityList)){
            // A single row still in processing is enough to return isDone 0, with the counts and
            // message left unset.
            pollingAbandonInvoiceResult.setIsDone(0);
            pollingAbandonInvoiceResultResponse.setResult(pollingAbandonInvoiceResult);
            return pollingAbandonInvoiceResultResponse;
        }
        //计算失败和成功的个数
        Map<String,Integer> failedAndSuccessTotal = getFailedAndSuccessTotal(operationEntityList);
        // Reaching here means no row is processing. For example, statuses success, success, fail
        // give successCount 2, failedCount 1 and the message 成功 2 张，失败 1 张. Rows in any other
        // status are counted in neither total.
        pollingAbandonInvoiceResult.setIsDone(1);
        pollingAbandonInvoiceResult.setFailedCount(failedAndSuccessTotal.get("failed"));
        pollingAbandonInvoiceResult.setSuccessCount(failedAndSuccessTotal.get("success"));
        // The text is built from the same map as the numeric fields, so the message and the counts
        // always agree.
        String message = "发票作废："+"成功 "+failedAndSuccessTotal.get("success")+" 张，" +"失败 "+failedAndSuccessTotal.get("failed")+" 张";
        pollingAbandonInvoiceResult.setMessage(message);
        pollingAbandonInvoiceResultResponse.setResult(pollingAbandonInvoiceResult);
        return pollingAbandonInvoiceResultResponse;
    }
    /**
     * 查询发票红冲结果
     * @param taskId
     * @return
     */
    public PollingRedFlushInvoiceResultResponse pollingRedFlushInvoiceResult(String taskId){
        PollingRedFlushInvoiceResultResponse pollingRedFlushInvoiceResultResponse = new PollingRedFlushInvoiceResultResponse();
        // Same flow as the void poll: parse the id, load the rows, reject an empty result, report
        // not done while any row processes, then count.
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(Long.parseLong(taskId));
        if(CollectionUtils.isEmpty(operationEntityList)){
            throw  new IllegalArgumentException(String.format("taskId = [%s] not found redFlush invoice record", taskId));
        }
        PollingRedFlushInvoiceResult pollingRedFlushInvoiceResult = new PollingRedFlushInvoiceResult();
        //判断是否处理完成
        if(!isDone(operationEntityList)){
            pollingRedFlushInvoiceResult.setIsDone(0);
            pollingRedFlushInvoiceResultResponse.setResult(pollingRedFlushInvoiceResult);
            return pollingRedFlushInvoiceResultResponse;
        }
        //计算失败和成功的个数
        Map<String,Integer> failedAndSuccessTotal = getFailedAndSuccessTotal(operationEntityList);
        pollingRedFlushInvoiceResult.setIsDone(1);
        pollingRedFlushInvoiceResult.setFailedCount(failedAndSuccessTotal.get("failed"));
        pollingRedFlushInvoiceResult.setSuccessCount(failedAndSuccessTotal.get("success"));
        String message = "发票红冲："+"成功 "+failedAndSuccessTotal.get("success")+" 张，" +"失败 "+failedAndSuccessTotal.get("failed")+" 张";
        pollingRedFlushInvoiceResult.setMessage(message);
        pollingRedFlushInvoiceResultResponse.setResult(pollingRedFlushInvoiceResult);
        return pollingRedFlushInvoiceResultResponse;
    }

    /**
     * 查询发票打印结果
     * @param taskId
     * @return
     */
    public PollingBasePrintInvoiceResultResponse pollingBasePrintInvoiceResult(String taskId){
        PollingBasePrintInvoiceResultResponse pollingBasePrintInvoiceResultResponse = new PollingBasePrintInvoiceResultResponse();
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(Long.parseLong(taskId));
        if(CollectionUtils.isEmpty(operationEntityList)){
            throw  new IllegalArgumentException(String.format("taskId = [%s] not found base print invoice record", taskId));
        }
        // A fresh result object is returned on every call, so fields set by an earlier poll never
        // carry over.
        PollingBasePrintInvoiceResult pollingBasePrintInvoiceResult  = new PollingBasePrintInvoiceResult();
        //判断是否处理完成
        if(!isDone(operationEntityList)){
            pollingBasePrintInvoiceResult.setIsDone(0);
            pollingBasePrintInvoiceResultResponse.setResult(pollingBasePrintInvoiceResult);
            return pollingBasePrintInvoiceResultResponse;
        }
        //计算失败和成功的个数
        Map<String,Integer> failedAndSuccessTotal = getFailedAndSuccessTotal(operationEntityList);
        pollingBasePrintInvoiceResult.setIsDone(1);
        // Unlike the other polls, the counts go into a nested BasePrintInvoiceResult, while isDone
        // and the message sit on the outer result.
        BasePrintInvoiceResult basePrintInvoiceResult = new BasePrintInvoiceResult();
        basePrintInvoiceResult.setFailedCount(failedAndSuccessTotal.get("failed"));
        basePrintInvoiceResult.setSuccessCount(failedAndSuccessTotal.get("success"));
        String message = "发票打印："+"成功 "+failedAndSuccessTotal.get("success")+" 张，" +"失败 "+failedAndSuccessTotal.get("failed")+" 张";
        pollingBasePrintInvoiceResult.setMessage(message);
        pollingBasePrintInvoiceResult.setBasePrintInvoiceResult(basePrintInvoiceResult);
        pollingBasePrintInvoiceResultResponse.setResult(pollingBasePrintInvoiceResult);
        return pollingBasePrintInvoiceResultResponse;
    }

    /**
     * 查询发票及销货清单打印结果
     * @param taskId
     * @return
     */
    public PollingPrintInvoiceResultResponse pollingPrintInvoiceResult(String taskId){
        //taskId 可为 "发票任务id,销货清单任务id" 的拼接
        String invoiceTaskId = taskId;
        // An empty string means no sales-list task; the StringUtils.isEmpty check further down
        // uses this to skip the second lookup entirely.
        String sellListTaskId ="";
        if(taskId.contains(",")){
            // For example, "11,22" gives invoice task 11 and sales-list task 22. Only the first
            // two comma-separated parts are read, and an id without a comma is used whole as the
            // invoice task.
            String[] taskIds = taskId.split(",");
            invoiceTaskId = taskIds[0];
            sellListTaskId =taskIds[1];
        }
        PollingPrintInvoiceResultResponse pollingPrintInvoiceResultResponse = new PollingPrintInvoiceResultResponse();
        // The invoice task is checked first, so while it is still processing the sales-list task
        // is not queried at all.
        List<InvSellerOperationEntity> invoicePrintOperationEntityList = operationLogManager.queryByTaskId(Long.parseLong(invoiceTaskId));
        if(CollectionUtils.isEmpty(invoicePrintOperationEntityList)){
            throw  new IllegalArgumentException(String.format("taskId = [%s] not found invoice print invoice record", invoiceTaskId));
        }
        PollingPrintInvoiceResult pollingPrintInvoiceResult  = new PollingPrintInvoiceResult();
        //判断是否处理完成
        if(!isDone(invoicePrintOperationEntityList)){
            pollingPrintInvoiceResult.setIsDone(0);
            pollingPrintInvoiceResultResponse.setResult(pollingPrintInvoiceResult);
            return pollingPrintInvoiceResultResponse;
        }
        String saleListMessage="";
        // Both tasks must be finished before isDone becomes 1. A sales-list id with no rows
        // throws, just like an invoice id with no rows.
        if(!StringUtils.isEmpty(sellListTaskId)) {
            List<InvSellerOperationEntity> sellListPrintOperationEntityList = operationLogManager.queryByTaskId(Long.parseLong(sellListTaskId));
            if(CollectionUtils.isEmpty(sellListPrintOperationEntityList)){
                throw  new IllegalArgumentException(String.format("taskId = [%s] not found sellList print invoice record", sellListTaskId));
            }
            //判断是否处理完成
            if(!isDone(sellListPrintOperationEntityList)){
                // An unfinished sales-list task overrides a finished invoice task: the response
                // carries only isDone 0, with no invoice or sales-list counts.
                pollingPrintInvoiceResult.setIsDone(0);
                pollingPrintInvoiceResultResponse.setResult(pollingPrintInvoiceResult);
                return pollingPrintInvoiceResultResponse;
            }

            // "1" marks that the sales-list counts below are filled in; the else branch sets "0"
            // when they are absent.
            pollingPrintInvoiceResult.setContainSellList("1");
            //计算失败和成功的个数
            Map<String,Integer> sellListFailedAndSuccessTotal = getFailedAndSuccessTotal(sellListPrintOperationEntityList);
            pollingPrintInvoiceResult.setSellListFailedCount(sellListFailedAndSuccessTotal.get("failed"));
            pollingPrintInvoiceResult.setSellListSuccessCount(sellListFailedAndSuccessTotal.get("success"));
            saleListMessage = "销货清单打印："+"成功 "+sellListFailedAndSuccessTotal.get("success")+" 张，" +"失败 "+sellListFailedAndSuccessTotal.get("failed")+" 张";
        }else {
            // With no sales-list task, saleListMessage stays empty, so the combined message holds
            // only the invoice part.
            pollingPrintInvoiceResult.setContainSellList("0");
        }
        //计算发票处理结果
        Map<String,Integer> invoiceFailedAndSuccessTotal = getFailedAndSuccessTotal(invoicePrintOperationEntityList);
        // The invoice counts are computed only after the sales-list branch, because either early
        // return makes them unnecessary.
        pollingPrintInvoiceResult.setIsDone(1);
        pollingPrintInvoiceResult.setInvoiceFailedCount(invoiceFailedAndSuccessTotal.get("failed"));
        pollingPrintInvoiceResult.setInvoiceSuccessCount(invoiceFailedAndSuccessTotal.get("success"));

        // Example: invoice 3 succeeded, 0 failed and sales list 1 succeeded, 1 failed give
        // "发票打印：成功 3 张，失败 0 张  销货清单打印：成功 1 张，失败 1 张". Without a sales-list task the message ends
        // in the two spaces.
        String message = "发票打印："+"成功 "+invoiceFailedAndSuccessTotal.get("success")+" 张，" +"失败 "+invoiceFailedAndSuccessTotal.get("failed")+" 张  "+saleListMessage;
        pollingPrintInvoiceResult.setMessage(message);
        pollingPrintInvoiceResultResponse.setResult(pollingPrintInvoiceResult);
        return pollingPrintInvoiceResultResponse;
    }

    /**
     * 查询销货清单打印结果
     * @param taskId
     * @return
     */
    public PollingPrintSellListResultResponse pollingPrintSellListResult(String taskId){
        PollingPrintSellListResultResponse pollingPrintSellListResultResponse = new PollingPrintSellListResultResponse();
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(Long.parseLong(taskId));
        if(CollectionUtils.isEmpty(operationEntityList)){
            throw  new IllegalArgumentException(String.format("taskId = [%s] not found print sellList record", taskId));
        }
        // Same flow as the single-task polls, but over the sales-list print rows, with its own
        // message prefix.
        PollingPrintSellListResult pollingPrintSellListResult   = new PollingPrintSellListResult();
        //判断是否处理完成
        if(!isDone(operationEntityList)){
            pollingPrintSellListResult.setIsDone(0);
            pollingPrintSellListResultResponse.setResult(pollingPrintSellListResult);
            return pollingPrintSellListResultResponse;
        }
        //计算失败和成功的个数
        Map<String,Integer> failedAndSuccessTotal = getFailedAndSuccessTotal(operationEntityList);
        pollingPrintSellListResult.setIsDone(1);
        pollingPrintSellListResult.setFailedCount(failedAndSuccessTotal.get("failed"));
        pollingPrintSellListResult.setSuccessCount(failedAndSuccessTotal.get("success"));
        String message = "销货清单打印："+"成功 "+failedAndSuccessTotal.get("success")+" 张，" +"失败 "+failedAndSuccessTotal.get("failed")+" 张";
        pollingPrintSellListResult.setMessage(message);
        pollingPrintSellListResultResponse.setResult(pollingPrintSellListResult);
        return pollingPrintSellListResultResponse;
    }

    /**
     * 判断是否是处理完成(状态都不等于处理中)
     * @param operationEntities
     * @return
     */
    private boolean isDone(List<InvSellerOperationEntity> operationEntities  ){
        // Each row's Byte status is widened with intValue and compared with the enum's int value.
        // An empty list has no match and so counts as done, though every caller rejects empty
        // lists before calling.
        boolean haveProcessing = operationEntities.stream().anyMatch(operationEntitie -> operationEntitie.getProcessStatus().intValue() == RequestLogStatus.PROCESSING.getValue());
        return !haveProcessing;
    }

    /**
     * 获取成功和失败总数
     * @param operationEntities
     * @return
     */
    private Map<String,Integer> getFailedAndSuccessTotal(List<InvSellerOperationEntity> operationEntities ){
        // Groups the rows by their Byte status and counts each group. For example, statuses
        // success, fail, fail give a map with success mapped to 1 and fail mapped to 2.
        Map<Byte, Long> statusAmountMap = operationEntities.stream().collect(Collectors.groupingBy(InvSellerOperationEntity::getProcessStatus,Collectors.counting()));
        // The enum's int value is turned into a Byte through its decimal string so that it equals
        // the Byte map keys. A value outside the byte range would make Byte.valueOf throw
        // NumberFormatException.
        Long failed = statusAmountMap.get(Byte.valueOf(RequestLogStatus.PROCESS_FAIL.getValue()+""));
        Long success =statusAmountMap.get(Byte.valueOf(RequestLogStatus.PROCESS_SUCCESS.getValue()+""));
        // A status with no rows is absent from the grouping map, so a null count becomes zero. For
        // example, when all rows succeed, failed is 0 rather than null.
        failed = failed==null?0L:failed.longValue();
        success = success==null?0L:success.longValue();
        Map<String,Integer> failedAndSuccess = Maps.newHashMap();
        // The Long counts are narrowed to int. The keys "failed" and "success" are the ones every
        // poll reads, so renaming either one would turn those reads into nulls.
        failedAndSuccess.put("failed",failed.intValue());
        failedAndSuccess.put("success",success.intValue());

        return failedAndSuccess;
    }
}
