/*
 * Answers polling requests for asynchronous invoice tasks: red-flush, base printing, invoice
 * printing with an optional sales list, and sales list printing. Each poll parses the task id as a
 * long and loads that task's per-item records through OperationLogManager. It throws
 * IllegalArgumentException when no records exist and otherwise sums them into isDone, failed and
 * success counts and a message. Red-flush records are read with RequestStatus values through
 * isMakeOutComplete and buildResult. Print records are read with RequestLogStatus values through
 * isDone and getFailedAndSuccessTotal. The only state is the injected manager.
 */
package com.calnelor.seller.invoice.service.invoice.impl;

import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.client.model.BasePrintInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingBasePrintInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingBasePrintInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingPrintInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingPrintInvoiceResultResponse;
import com.calnelor.seller.invoice.client.model.PollingPrintSellListResult;
import com.calnelor.seller.invoice.client.model.PollingPrintSellListResultResponse;
import com.calnelor.seller.invoice.client.model.PollingRedFlushInvoiceResult;
import com.calnelor.seller.invoice.client.model.PollingRedFlushInvoiceResultResponse;
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus;
import com.calnelor.seller.invoice.constant.enums.RequestStatus;
import com.calnelor.seller.invoice.helper.manager.OperationLogManager;
import com.calnelor.seller.invoice.repository.model.InvSellerMakeOutRequestEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerOperationEntity;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SellerInvoicePollingService {

    private final OperationLogManager operationLogManager;


    public SellerInvoicePollingService(OperationLogManager operationLogManager) {
        this.operationLogManager = operationLogManager;
    }

    /**
     * 轮询红冲结果
     */
    public PollingRedFlushInvoiceResultResponse pollingRedFlushInvoiceResult(String taskId) {
        PollingRedFlushInvoiceResultResponse pollingRedFlushInvoiceResultResponse = new PollingRedFlushInvoiceResultResponse();

        // Long.parseLong throws NumberFormatException for a null or non-numeric task id before any
        // lookup happens.
        List<InvSellerMakeOutRequestEntity> operationEntityList = operationLogManager.queryMakeOutResult(Long.parseLong(taskId));
        if (CollectionUtils.isEmpty(operationEntityList)) {
            throw new IllegalArgumentException(String.format("taskId = [%s] not found redFlush invoice record", taskId));
        }

        // Flags a failed record carrying one particular process code. When such a record is
        // present, counts are reported even though other records may still be processing, instead
        // of taking the early return below.
        Boolean qdScanAuthenticationCodeFail = operationEntityList.stream().anyMatch(entity -> RequestStatus.FAIL.value() == entity.getProcessStatus()
                && "TXWRECMI8099".equals(entity.getProcessCode()));

        PollingRedFlushInvoiceResult pollingRedFlushInvoiceResult = new PollingRedFlushInvoiceResult();
        // The early exit is taken only when something is still processing and the flagged failure
        // is absent. The response then carries just isDone = 0, with no counts, code or message.
        if (!isMakeOutComplete(operationEntityList) && !qdScanAuthenticationCodeFail){
            pollingRedFlushInvoiceResult.setIsDone(0);
            pollingRedFlushInvoiceResultResponse.setResult(pollingRedFlushInvoiceResult);
            return pollingRedFlushInvoiceResultResponse;
        }
        Map<String,Integer> failedAndSuccessTotal = buildResult(operationEntityList);
        // Completeness is checked again because the flagged failure can reach this point with
        // records still processing. For example, statuses [FAIL with that code, PROCESSING] give
        // isDone 0 with failedCount 1 and successCount 0.
        if (!isMakeOutComplete(operationEntityList)){
            pollingRedFlushInvoiceResult.setIsDone(0);
        }else {
            pollingRedFlushInvoiceResult.setIsDone(1);
        }

        Integer failedTotal = failedAndSuccessTotal.get("failed");
        pollingRedFlushInvoiceResult.setFailedCount(failedAndSuccessTotal.get("failed"));
        pollingRedFlushInvoiceResult.setSuccessCount(failedAndSuccessTotal.get("success"));
        String message = "发票红冲：成功 "+failedAndSuccessTotal.get("success")+" 张，失败 "+failedAndSuccessTotal.get("failed")+" 张";
        // The default code is the first record's process code. It is replaced below only when a
        // failed record with a non-blank remark is chosen.
        String processCode = operationEntityList.get(0).getProcessCode();
        if (Objects.nonNull(failedTotal) && failedTotal > 0) {
            // Prefers a failed record whose code is TXWRCTWEB097 and otherwise falls back to the
            // first failed record of any code. The nonNull check rejects records with no status
            // before the comparison.
            Optional<InvSellerMakeOutRequestEntity> optional = operationEntityList.stream()
                    .filter(entity -> Objects.nonNull(entity.getProcessStatus())
                            && RequestStatus.FAIL.value() == entity.getProcessStatus()
                            && StringUtils.equals("TXWRCTWEB097", entity.getProcessCode())
                    ).findFirst();
            if (!optional.isPresent()) {
                optional = operationEntityList.stream()
                        .filter(entity -> Objects.nonNull(entity.getProcessStatus())
                                && RequestStatus.FAIL.value() == entity.getProcessStatus()
                        ).findFirst();
            }

            // If the chosen failure has a blank remark, the code and message stay unchanged, so
            // the message shows only the counts.
            if (optional.isPresent() && StringUtils.isNotBlank(optional.get().getProcessRemark())) {
                processCode = optional.get().getProcessCode();
                message = message + "。失败原因：" + optional.get().getProcessRemark();
            }
        }
        pollingRedFlushInvoiceResult.setMessage(message);

        pollingRedFlushInvoiceResult.setCode(processCode);

        pollingRedFlushInvoiceResultResponse.setResult(pollingRedFlushInvoiceResult);
        return pollingRedFlushInvoiceResultResponse;
    }

    /**
     * 轮询基础发票打印结果
     */
    public PollingBasePrintInvoiceResultResponse pollingBasePrintInvoiceResult(String taskId) {
        PollingBasePrintInvoiceResultResponse pollingBasePrintInvoiceResultResponse = new PollingBasePrintInvoiceResultResponse();
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(Long.parseLong(taskId));
        if (CollectionUtils.isEmpty(operationEntityList)) {
            throw new IllegalArgumentException(String.format("taskId = [%s] not found base print invoice record", taskId));
        }
        PollingBasePrintInvoiceResult pollingBasePrintInvoiceResult = new PollingBasePrintInvoiceResult();
        // Unlike the other print polls, this one fills in counts and the message even while
        // records are still processing, so a partial poll reports progress so far.
        if (!isDone(operationEntityList)) {
            pollingBasePrintInvoiceResult.setIsDone(0);
        } else {
            pollingBasePrintInvoiceResult.setIsDone(1);
        }
        pollingBasePrintInvoiceResultResponse.setResult(pollingBasePrintInvoiceResult);

        // Records that neither failed nor succeeded still count toward printTotal. For example, 5
        // records with 2 successes, 1 failure and 2 still processing give printTotal 5, success 2
        // and failed 1.
        Map<String, Integer> failedAndSuccessTotal = getFailedAndSuccessTotal(operationEntityList);

        BasePrintInvoiceResult basePrintInvoiceResult = new BasePrintInvoiceResult();
        basePrintInvoiceResult.setFailedCount(failedAndSuccessTotal.get("failed"));
        basePrintInvoiceResult.setSuccessCount(failedAndSuccessTotal.get("success"));
        basePrintInvoiceResult.setPrintTotal(operationEntityList.size());

        pollingBasePrintInvoiceResult.setSingleReturn(true);
        pollingBasePrintInvoiceResult.setPrintTotal(basePrintInvoiceResult.getPrintTotal());
        pollingBasePrintInvoiceResult.setFailedCount(basePrintInvoiceResult.getFailedCount());
        pollingBasePrintInvoiceResult.setSuccessCount(basePrintInvoiceResult.getSuccessCount());

        String message = "发票打印：成功 " + failedAndSuccessTotal.get("success") + " 张，失败 " + failedAndSuccessTotal.get("failed") + " 张";
        pollingBasePrintInvoiceResult.setMessage(message);
        pollingBasePrintInvoiceResult.setBasePrintInvoiceResult(basePrintInvoiceResult);
        pollingBasePrintInvoiceResultResponse.setResult(pollingBasePrintInvoiceResult);
        return pollingBasePrintInvoiceResultResponse;
    }

    /**
     * 轮询打印发票结果
     */
    public PollingPrintInvoiceResultResponse pollingPrintInvoiceResult(String taskId) {
        // The task id may be "invoiceTaskId,sellListTaskId". Without a comma, the whole string is
        // the invoice task and no sales list is polled, and any parts after the second are
        // ignored.
        String invoiceTaskId = taskId;
        String sellListTaskId = "";
        if (taskId.contains(",")) {
            String[] taskIds = taskId.split(",");
            invoiceTaskId = taskIds[0];
            sellListTaskId = taskIds[1];
        }

        PollingPrintInvoiceResultResponse pollingPrintInvoiceResultResponse = new PollingPrintInvoiceResultResponse();

        List<InvSellerOperationEntity> invoicePrintOperationEntityList = operationLogManager.queryByTaskId(Long.parseLong(invoiceTaskId));
        if (CollectionUtils.isEmpty(invoicePrintOperationEntityList)) {
            throw new IllegalArgumentException(String.format("taskId = [%s] not found invoice print invoice record", invoiceTaskId));
        }

        PollingPrintInvoiceResult pollingPrintInvoiceResult = new PollingPrintInvoiceResult();
        pollingPrintInvoiceResult.setSingleReturn(true);
        // The invoice total is set before the done check, so a pending response still reports how
        // many invoices the task holds.
        pollingPrintInvoiceResult.setInvoiceTotal(invoicePrintOperationEntityList.size());
        if (!isDone(invoicePrintOperationEntityList)) {
            pollingPrintInvoiceResult.setIsDone(0);
            pollingPrintInvoiceResultResponse.setResult(pollingPrintInvoiceResult);
            return pollingPrintInvoiceResultResponse;
        }

        String saleListMessage = "";
        // Sales list records are loaded only after every invoice record has finished. If the sales
        // list task has no records, the method throws even though the invoice records exist.
        if (!StringUtils.isEmpty(sellListTaskId)) {
            List<InvSellerOperationEntity> sellListPrintOperationEntityList = operationLogManager.queryByTaskId(Long.parseLong(sellListTaskId));
            if (CollectionUtils.isEmpty(sellListPrintOperationEntityList)) {
                throw new IllegalArgumentException(String.format("taskId = [%s] not found sellList print invoice record", sellListTaskId));
            }
            pollingPrintInvoiceResult.setSalesListTotal(sellListPrintOperationEntityList.size());
            if (!isDone(sellListPrintOperationEntityList)) {
                pollingPrintInvoiceResult.setIsDone(0);
                pollingPrintInvoiceResultResponse.setResult(pollingPrintInvoiceResult);
                return pollingPrintInvoiceResultResponse;
            }
            // containSellList is the string "1" when a sales list task was given and "0"
            // otherwise.
            pollingPrintInvoiceResult.setContainSellList("1");
            Map<String, Integer> sellListFailedAndSuccessTotal = getFailedAndSuccessTotal(sellListPrintOperationEntityList);
            pollingPrintInvoiceResult.setSellListFailedCount(sellListFailedAndSuccessTotal.get("failed"));
            pollingPrintInvoiceResult.setSellListSuccessCount(sellListFailedAndSuccessTotal.get("success"));
            saleListMessage = "销货清单打印：成功 " + sellListFailedAndSuccessTotal.get("success") + " 张，失败 " + sellListFailedAndSuccessTotal.get("failed") + " 张";
        } else {
            pollingPrintInvoiceResult.setContainSellList("0");
        }
        Map<String, Integer> invoiceFailedAndSuccessTotal = getFailedAndSuccessTotal(invoicePrintOperationEntityList);

        pollingPrintInvoiceResult.setIsDone(1);
        pollingPrintInvoiceResult.setInvoiceFailedCount(invoiceFailedAndSuccessTotal.get("failed"));
        pollingPrintInvoiceResult.setInvoiceSuccessCount(invoiceFailedAndSuccessTotal.get("success"));
        // Joins the invoice summary and the sales list summary with two spaces. When there is no
        // sales list, the message ends with those spaces.
        String message = "发票打印：成功 " + invoiceFailedAndSuccessTotal.get("success") + " 张，失败 " + invoiceFailedAndSuccessTotal.get("failed") + " 张  " + saleListMessage;
        pollingPrintInvoiceResult.setMessage(message);

        pollingPrintInvoiceResultResponse.setResult(pollingPrintInvoiceResult);
        return pollingPrintInvoiceResultResponse;
    }

    /**
     * 轮询打印销货清单结果
     */
    public PollingPrintSellListResultResponse pollingPrintSellListResult(String taskId) {
        PollingPrintSellListResultResponse pollingPrintSellListResultResponse = new PollingPrintSellListResultResponse();
        List<InvSellerOperationEntity> operationEntityList = operationLogManager.queryByTaskId(Long.parseLong(taskId));
        if (CollectionUtils.isEmpty(operationEntityList)) {
            throw new IllegalArgumentException(String.format("taskId = [%s] not found print sellList record", taskId));
        }
        PollingPrintSellListResult pollingPrintSellListResult = new PollingPrintSellListResult();
        // The print total and singleReturn are set before the done check, so pending responses
        // carry them too.
        pollingPrintSellListResult.setPrintTotal(operationEntityList.size());
        pollingPrintSellListResult.setSingleReturn(true);

        if (!isDone(operationEntityList)) {
            pollingPrintSellListResult.setIsDone(0);
            pollingPrintSellListResultResponse.setResult(pollingPrintSellListResult);
            return pollingPrintSellListResultResponse;
        }

        Map<String, Integer> failedAndSuccessTotal = getFailedAndSuccessTotal(operationEntityList);
        pollingPrintSellListResult.setIsDone(1);
        pollingPrintSellListResult.setFailedCount(failedAndSuccessTotal.get("failed"));
        pollingPrintSellListResult.setSuccessCount(failedAndSuccessTotal.get("success"));
        String message = "销货清单打印：成功 " + failedAndSuccessTotal.get("success") + " 张，失败 " + failedAndSuccessTotal.get("failed") + " 张";
        pollingPrintSellListResult.setMessage(message);
        pollingPrintSellListResultResponse.setResult(pollingPrintSellListResult);
        return pollingPrintSellListResultResponse;
    }

    /**
     * A task is complete when no record has RequestStatus.PROCESSING, so an empty list counts as
     * complete. Callers reject empty lists before reaching this check.
     */
    private boolean isMakeOutComplete(List<InvSellerMakeOutRequestEntity> operationEntities) {
        boolean haveProcessing = operationEntities.stream().anyMatch(operationEntitie -> operationEntitie.getProcessStatus() == RequestStatus.PROCESSING.value());
        return !haveProcessing;
    }

    /**
     * Works like isMakeOutComplete, but compares against RequestLogStatus, the status set used by
     * print operation records.
     */
    private boolean isDone(List<InvSellerOperationEntity> operationEntities) {
        boolean haveProcessing = operationEntities.stream().anyMatch(operationEntitie -> operationEntitie.getProcessStatus() == RequestLogStatus.PROCESSING.getValue());
        return !haveProcessing;
    }

    /**
     * Groups records by status and counts each group, then takes the FAIL and SUCCESS counts and
     * turns missing ones into 0. Other statuses count toward neither, and a null status makes
     * groupingBy throw NullPointerException. For example, [FAIL, SUCCESS, SUCCESS] gives
     * {"failed": 1, "success": 2}, and callers read these two keys.
     */
    private Map<String, Integer> buildResult(List<InvSellerMakeOutRequestEntity> entityList) {
        Map<Integer, Long> statusAmountMap = entityList.stream().collect(Collectors.groupingBy(InvSellerMakeOutRequestEntity::getProcessStatus, Collectors.counting()));
        Long failed = statusAmountMap.get(RequestStatus.FAIL.value());
        Long success = statusAmountMap.get(RequestStatus.SUCCESS.value());
        failed = failed == null ? 0L : failed;
        success = success == null ? 0L : success;
        Map<String, Integer> failedAndSuccess = Maps.newHashMap();
        failedAndSuccess.put("failed", failed.intValue());
        failedAndSuccess.put("success", success.intValue());
        return failedAndSuccess;
    }

    /**
     * Works like buildResult over print records, counting RequestLogStatus.PROCESS_FAIL as failed
     * and PROCESS_SUCCESS as success.
     */
    private Map<String, Integer> getFailedAndSuccessTotal(List<InvSellerOperationEntity> operationEntities) {
        Map<Integer, Long> statusAmountMap = operationEntities.stream()
                .collect(Collectors.groupingBy(InvSellerOperationEntity::getProcessStatus, Collectors.counting()));
        Long failed = statusAmountMap.get(RequestLogStatus.PROCESS_FAIL.getValue());
        Long success = statusAmountMap.get(RequestLogStatus.PROCESS_SUCCESS.getValue());
        failed = failed == null ? 0L : failed;
        success = success == null ? 0L : success;
        Map<String, Integer> failedAndSuccess = Maps.newHashMap();
        failedAndSuccess.put("failed", failed.intValue());
        failedAndSuccess.put("success", success.intValue());
        return failedAndSuccess;
    }
}
