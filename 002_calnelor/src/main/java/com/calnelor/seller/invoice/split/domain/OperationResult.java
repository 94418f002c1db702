/*
 * Carries the outcome of a seller invoice operation: a status code, messages, free-form
 * attributes, pre-invoice ids and a list of per-item detail results. The static factories set the
 * status, message and detail list. getResult turns the detail list into JSON through
 * ResultMapTools and JsonUtils, reading only that list and not this object's own status or
 * message.
 */
package com.calnelor.seller.invoice.split.domain;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.common.util.JsonUtils;
import com.calnelor.seller.invoice.common.util.ResultMapTools;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 销项发票业务操作结果
 */
public class OperationResult {

    public static final int SUCCESS = 1; // 正常
    public static final int FAIL = -1; // 错误
    public static final int WARN = 0; // 警告
    // 操作结果状态
    private int status = WARN;
    // 操作消息
    private String message = "";
    // 详细信息
    private String detailMessage = "";

    /**
     * No method here reads the attributes or the pre-invoice ids; they are only held for callers
     * to get and set.
     */
    private Map<String, String> attr = Maps.newHashMap();

    private List<OperationDetailResult> operationDetailResultList = Lists.newArrayList();

    private List<String> preInvoiceIds= Lists.newArrayList();

    public List<String> getPreInvoiceIds() {
        return preInvoiceIds;
    }

    public void setPreInvoiceIds(List<String> preInvoiceIds) {
        this.preInvoiceIds = preInvoiceIds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public List<OperationDetailResult> getOperationDetailResultList() {
        return operationDetailResultList;
    }

    public void setOperationDetailResultList(List<OperationDetailResult> operationDetailResultList) {
        this.operationDetailResultList = operationDetailResultList;
    }

    public Map<String, String> getAttr() {
        return attr;
    }

    public void setAttr(Map<String, String> attr) {
        this.attr = attr;
    }

    /**
     * Derives the overall status from the details. Some FAIL entries mixed with some non-FAIL
     * entries give WARN, only FAIL entries give FAIL, and no FAIL entry, including an empty list,
     * gives SUCCESS. The data string joins every detail message with commas. Example: details
     * (FAIL, "a") and (SUCCESS, "b") yield WARN with data "a,b".
     */
    public String getResult() {
        Map<String, Object> resultMap = Maps.newHashMap();

        Optional<OperationDetailResult> failOptional = operationDetailResultList.stream().filter(e -> e.getStatus() == FAIL).findFirst();
        Optional<OperationDetailResult> unFailOptional = operationDetailResultList.stream().filter(e -> e.getStatus() != FAIL).findFirst();
        String data = operationDetailResultList.stream().map(e -> e.getMessage()).collect(Collectors.joining(","));
        if (failOptional.isPresent()) {
            if (unFailOptional.isPresent()) {
                resultMap = ResultMapTools.resultMap(WARN, null, data);
            } else {
                resultMap = ResultMapTools.resultMap(FAIL, null, data);
            }

        } else {
            resultMap = ResultMapTools.resultMap(SUCCESS, null, data);
        }
        return JsonUtils.toJson(resultMap);
    }

    /**
     * success and fail each start with a new empty detail list, which callers can fill through
     * getOperationDetailResultList.
     */
    public static OperationResult success(String message) {
        return instanceOf(SUCCESS, message, Lists.newArrayList());
    }

    public static OperationResult fail(String message) {
        return instanceOf(FAIL, message, Lists.newArrayList());
    }

    /**
     * warn keeps the caller's own list, so later changes to that list show up in getResult.
     */
    public static OperationResult warn(String message, List<OperationDetailResult> operationDetailResults) {
        return instanceOf(WARN, message, operationDetailResults);
    }

    private static OperationResult instanceOf(int status, String message, List<OperationDetailResult> operationDetailResults) {
        OperationResult operationResult = new OperationResult();
        operationResult.setStatus(status);
        operationResult.setMessage(message);
        operationResult.setOperationDetailResultList(operationDetailResults);

        return operationResult;
    }
}
