/*
 * Builds the uniform reply for invoice operations: a Response with code and message whose result
 * is a HashMap holding status, resultType and data, plus serialNo or settlementNo for some
 * failures. formWithData and formNoData choose success or failure from a status, the NoData and
 * NoOperation variants supply an empty list or a null category, and all of them end in
 * succeedWithData or a failed* builder. Those builders derive resultType through genResultMap and
 * fill the map with one of the factories at the top.
 */
package com.calnelor.seller.invoice.common.util;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.calnelor.seller.invoice.constant.enums.BillResultType;
import com.calnelor.seller.invoice.constant.enums.OperationCategory;
import com.calnelor.xplatframework.model.Response;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class ResultMapTools {
    /**
     * Generic failure text that callers can pass as the message argument.
     */
    public final static String DEFAULT_ERROR_STR = "操作失败，请联系客服。";

    /**
     *  构造返回返回结果Map对象
     *
     * @param status 正常与否标识
     * @param resultType 结果类型
     * @param data 返回的数据
     * @param <T> 数据泛型
     * @return
     */
    public static <T> Map<String,Object> resultMap(int status, BillResultType resultType, T data) {
        // A null type is stored as an empty string, so the resultType key always holds a String;
        // succeedWithData and the 4-argument failedWithData pass null here whenever genResultMap
        // cannot build a type.
        String resultTypeValue = (null != resultType)?resultType.value():"";
        Map<String,Object> map = Maps.newHashMap();
        map.put("status",status);
        map.put("resultType", resultTypeValue);
        map.put("data", data);
        return map;
    }

    /**
     * Reply map for an in-progress request: status 0, the serial number and an empty list as data,
     * with no resultType key.
     */
    public static Map<String,Object> processingMap(String serialNo){
        Map<String,Object> map = Maps.newHashMap();
        map.put("status",0);
        map.put("serialNo",serialNo);
        map.put("data",Lists.newArrayList());
        return map;
    }

    /**
     * This factory and the next two write status as the literal 0; data here is a fresh empty
     * list, so readers can iterate it without a null check.
     */
    public static Map<String,Object> convertFailMapByNo(BillResultType resultType, String serialNo, String settlementNo) {
        String resultTypeValue = (null != resultType)?resultType.value():"";
        Map<String,Object> map = Maps.newHashMap();
        map.put("status",0);
        map.put("resultType", resultTypeValue);
        map.put("serialNo",serialNo);
        map.put("settlementNo",settlementNo);
        map.put("data", Lists.newArrayList());
        return map;
    }

    /**
     * The caller's list goes in as data as given, so a null preInvoices gives a null data entry.
     */
    public static Map<String,Object> convertFailMapByPreinvoice(BillResultType resultType, String serialNo, List<String> preInvoices) {
        String resultTypeValue = (null != resultType)?resultType.value():"";
        Map<String,Object> map = Maps.newHashMap();
        map.put("status",0);
        map.put("resultType", resultTypeValue);
        map.put("serialNo",serialNo);
        map.put("data", preInvoices);
        return map;
    }

    public static <T> Map<String,Object> convertFailMapByData(BillResultType resultType, String serialNo, T data) {
        String resultTypeValue = (null != resultType)?resultType.value():"";
        Map<String,Object> map = Maps.newHashMap();
        map.put("status",0);
        map.put("resultType", resultTypeValue);
        map.put("serialNo",serialNo);
        map.put("data", data);
        return map;
    }

    /**
     * 生成统一数据格式返回
     *
     * @param operationType
     * @param operationCode
     * @param status
     * @param message
     * @param t
     * @param <T>
     * @return
     */
    public static <T> Response<Object> formWithData(OperationCategory operationType, String operationCode, Integer status, String message, T t) {
        // Only a non-null status equal to Response.OK counts as success; null or any other value
        // takes the failure branch, so a missing status never throws here.
        if(null != status &&  (status.intValue() == Response.OK.intValue())) {
            return succeedWithData(operationType, operationCode, message, t);
        }else {
            return failedWithData(operationType, operationCode, message, t);
        }
    }

    public static Response<Object> formNoData(OperationCategory operationType, String operationCode, Integer status, String message) {
        if(null != status &&  (status.intValue() == Response.OK.intValue())) {
            return succeedNoData(operationType, operationCode, message);
        } else {
            return failedNoData(operationType, operationCode, message);
        }
    }

    public static Response<Object> succedNoDataNoOperation(String message) {
        // A null category makes genResultMap return null, so the reply has an empty resultType and
        // an empty list as data.
        return succeedWithData(null, "", message, Lists.newArrayList());
    }

    public static Response<Object> succeedNoData(OperationCategory operationType, String operationCode, String message) {
        return succeedWithData(operationType, operationCode, message, Lists.newArrayList());
    }

    public static Response<Object> failedNoDataNoOperation(String message) {
        return failedWithData(null, "", message, Lists.newArrayList());
    }

    public static Response<Object> failedNoData(OperationCategory operationType, String operationCode, String message) {
        return failedWithData(operationType, operationCode, message, Lists.newArrayList());
    }

    /**
     *   操作失败返回结果封装
     * @param operationCategory
     * @param operationCode
     * @param message
     * @param data
     * @param <T>
     * @return
     */
    public static <T> Response<Object> failedWithData(OperationCategory operationCategory, String operationCode, String message, T data) {
        Response<Object> response = new Response<>();
        response.setCode(Response.Fail);
        response.setMessage(message);
        Map<String,Object> map = resultMap(Response.Fail, genResultMap(operationCategory, operationCode), data);
        response.setResult(map);
        return response;
    }

    public static <T> Response<Object> failedWithNo(OperationCategory operationCategory, String operationCode, String message, String serialNo, String settlementNo) {
        Response<Object> response = new Response<>();
        response.setCode(Response.Fail);
        response.setMessage(message);
        // Unlike the 4-argument builder, the map comes from convertFailMapByNo: status 0, serialNo
        // and settlementNo, and no caller data.
        Map<String,Object> map = convertFailMapByNo(genResultMap(operationCategory, operationCode), serialNo, settlementNo);

        response.setResult(map);
        return response;
    }

    public static <T> Response<Object> failedWithPreinvoices(OperationCategory operationCategory, String operationCode, String message, String serialNo, List<String> preInvoices) {
        Response<Object> response = new Response<>();
        response.setCode(Response.Fail);
        response.setMessage(message);
        Map<String,Object> map = convertFailMapByPreinvoice(genResultMap(operationCategory, operationCode), serialNo, preInvoices);
        response.setResult(map);
        return response;
    }

    /**
     * Told apart from the 4-argument overload by the extra serialNo String; the map adds serialNo
     * and takes status 0 from convertFailMapByData.
     */
    public static <T> Response<Object> failedWithData(OperationCategory operationCategory, String operationCode, String message, String serialNo, T t) {
        Response<Object> response = new Response<>();
        response.setCode(Response.Fail);
        response.setMessage(message);
        Map<String,Object> map = convertFailMapByData(genResultMap(operationCategory, operationCode), serialNo, t);
        response.setResult(map);
        return response;
    }

    /**
     *  操作成功返回结果封装
     * @param operationCategory
     * @param operationCode
     * @param message
     * @param data
     * @param <T>
     * @return
     */
    public static <T> Response<Object> succeedWithData(OperationCategory operationCategory, String operationCode, String message, T data) {
        Response<Object> response = new Response<>();
        response.setCode(Response.OK);
        response.setMessage(message);
        // Both the Response code and the map status are Response.OK, the value formWithData
        // compares against.
        Map<String,Object> map = resultMap(Response.OK, genResultMap(operationCategory, operationCode), data);
        response.setResult(map);
        return response;
    }

    public static BillResultType genResultMap(OperationCategory operationCategory, String operationCode) {
        // Returns null instead of throwing when the category, its code or the operation code is
        // null, empty or whitespace; resultMap and the convert factories turn that null into an
        // empty resultType.
        if(null == operationCategory || StringUtils.isBlank(operationCategory.getCode()) || StringUtils.isBlank(operationCode)) {
            return null;
        }

        // The lookup key is the two codes joined, e.g. category code "X" with operation code "12"
        // looks up "X12".
        return BillResultType.fromCode(operationCategory.getCode() + operationCode);
    }
}
