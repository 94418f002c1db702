/*
 * Subscribes an invoicing point or tax number to three remote feeds (origin account, assistant
 * extraction and device inventory) and cancels those subscriptions, all through DeviceApiProxy.
 * The batch methods map each service name to one private subscribe or cancel helper and join the
 * failure texts into one message, which is empty when nothing failed. Adding first queries the
 * existing subscription and calls the remote service only when none is found, while cancelling
 * calls it directly. Each helper that reaches the remote service writes one CfgSubscribeLogEntity
 * row through logSubscribeResult, using operation type 1 for subscribe and 2 for cancel, and
 * status 1 for success and 0 for failure. The current user comes from userInfoHolder on every
 * call.
 */
package com.calnelor.seller.config.device.service.business.impl;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.device.model.DeviceService;
import com.calnelor.seller.config.device.service.business.SubscribeDeviceService;
import com.calnelor.seller.config.proxy.DeviceApiProxy;
import com.calnelor.seller.config.proxy.model.device.RestCancelDeviceStockRequest;
import com.calnelor.seller.config.proxy.model.device.RestCancelDeviceStockResponse;
import com.calnelor.seller.config.proxy.model.device.RestCancelExtractRequest;
import com.calnelor.seller.config.proxy.model.device.RestCancelExtractResponse;
import com.calnelor.seller.config.proxy.model.device.RestGetSubscribeDeviceStockResponse;
import com.calnelor.seller.config.proxy.model.device.RestGetSubscribeResponse;
import com.calnelor.seller.config.proxy.model.device.RestSubscribeDeviceStockRequest;
import com.calnelor.seller.config.proxy.model.device.RestSubscribeDeviceStockResponse;
import com.calnelor.seller.config.proxy.model.device.RestSubscribeExtract;
import com.calnelor.seller.config.proxy.model.device.RestSubscribeExtractRequest;
import com.calnelor.seller.config.proxy.model.device.RestSubscribeExtractResponse;
import com.calnelor.seller.config.repository.dao.CfgSubscribeLogDao;
import com.calnelor.seller.config.repository.model.CfgSubscribeLogEntity;
import com.calnelor.seller.config.util.JsonUtils;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.spring.domain.UserInfoHolder;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service
public class SubscribeDeviceServiceImpl implements SubscribeDeviceService{
    private static final Logger logger = LoggerFactory.getLogger(SubscribeDeviceServiceImpl.class);

    @Autowired
    private DeviceApiProxy deviceApiProxy;

    /**
     * Supplies the user name for createdBy and updatedBy and the user and group fields of log
     * rows; an exception from it propagates out of the request-building helpers but is caught
     * inside logSubscribeResult.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Receives one row per subscribe or cancel attempt that got past the blank-argument check of
     * its helper.
     */
    @Autowired
    private CfgSubscribeLogDao logDao;

    @Autowired
    private IDGenerator iDGenerator;

    /**
     * Prepended to a fixed suffix to form the queue name sent as subscribeValue; with prefix
     * "dev-", the assistant queue becomes "dev-phoenix-invoice-draw-out".
     */
    @Value("${xplat.aws.sqs.receiver.queueName.prefix}")
    String queuePrefix;

    /**
     * Names other than the three handled cases, MAKE and PRINT included, match no case and are
     * ignored; a null element makes the String switch throw a NullPointerException.
     */
    @Override
    public String batchAddSubscribe(List<String> services, String taxNo, String deviceUn) {
        StringBuilder errorMessageBuilder = new StringBuilder();
        if (!CollectionUtils.isEmpty(services)){
            for (String service : services) {
                switch (service) {
                    case DeviceService.ORIGIN_ACCOUNT:
                        //先查询底账是否已经订阅
                        RestGetSubscribeResponse response = getExtractSubscribe(1, taxNo);
                        // The existing subscription is accepted only when the code is "1" and the
                        // list is non-empty; any other result, including the local "-1" for a
                        // blank taxNo, leads to a subscribe attempt. With a blank taxNo,
                        // originalAccountSubscribe returns false without a remote call, so
                        // "底账订阅失败，" is appended.
                        if (!("1".equals(response.getCode())
                                && response.getResult() != null
                                && !CollectionUtils.isEmpty(response.getResult().getSubscribeExtractList()))){
                            if (!originalAccountSubscribe(taxNo, deviceUn)) {
                                errorMessageBuilder.append("底账订阅失败，");
                            }
                        }
                        break;
                    case DeviceService.ASSISTANT:
                        //先查询抽取是否已经订阅
                        RestGetSubscribeResponse response2 = getExtractSubscribe(2, deviceUn);
                        // Assistant subscriptions are keyed by deviceUn with extract type 2,
                        // whereas the origin account uses taxNo with type 1.
                        if (!("1".equals(response2.getCode())
                                && response2.getResult() != null
                                && !CollectionUtils.isEmpty(response2.getResult().getSubscribeExtractList()))){
                            if (!assistantSubscribe(taxNo, deviceUn)) {
                                errorMessageBuilder.append("辅助订阅失败，");
                            }
                        }
                        break;
                    case DeviceService.INVENTORY:
                        //先查询库存是否已经订阅
                        RestGetSubscribeDeviceStockResponse response3 = getInventorySubscribe(deviceUn);
                        // Unlike the extract checks, this query runs no local blank check, so the
                        // proxy is called even for a blank deviceUn; inventorySubscribe then
                        // rejects the blank value.
                        if (!("1".equals(response3.getCode())
                                && response3.getResult() != null
                                && !CollectionUtils.isEmpty(response3.getResult().getSubscribeDeviceStockList()))) {
                            if (!inventorySubscribe(taxNo, deviceUn)) {
                                errorMessageBuilder.append("库存订阅失败，");
                            }
                        }
                        break;
                }
            }
        }
        // Every appended text ends in one "，", so removing the last character drops only the
        // trailing separator: "底账订阅失败，库存订阅失败，" becomes "底账订阅失败，库存订阅失败". The isNotBlank guard keeps
        // substring from getting a length of -1 when the text is empty.
        String errorMessage = errorMessageBuilder.toString();
        if (StringUtils.isNotBlank(errorMessage)){
            errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
        }
        return errorMessage;
    }

    /**
     * There is no check of the current state before cancelling, so cancelling a subscription that
     * does not exist depends entirely on the remote service's reply.
     */
    @Override
    public String batchCancelSubscribe(List<String> services, String taxNo, String deviceUn) {
        StringBuilder errorMessageBuilder = new StringBuilder();
        if (!CollectionUtils.isEmpty(services)){
            for (String service : services) {
                switch (service) {
                    case DeviceService.ORIGIN_ACCOUNT:
                        // Origin account cancellation is keyed by taxNo, while assistant and
                        // inventory cancellation are keyed by deviceUn; a blank key produces the
                        // failure text without a remote call.
                        if (!cancelOriginalAccountSubscribe(taxNo, deviceUn)) {
                            errorMessageBuilder.append("取消底账订阅失败，");
                        }
                        break;
                    case DeviceService.ASSISTANT:
                        if (!cancelAssistantSubscribe(taxNo, deviceUn)) {
                            errorMessageBuilder.append("取消辅助订阅失败，");
                        }
                        break;
                    case DeviceService.INVENTORY:
                        if (!cancelInventorySubscribe(taxNo, deviceUn)) {
                            errorMessageBuilder.append("取消库存订阅失败，");
                        }
                        break;
                }
            }
        }
        String errorMessage = errorMessageBuilder.toString();
        if (StringUtils.isNotBlank(errorMessage)){
            errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
        }
        return errorMessage;
    }

    @Override
    public RestGetSubscribeDeviceStockResponse getInventorySubscribe(String deviceUn) {
        // Passes the proxy response through unchanged; the guard means the JSON is built only when
        // debug logging is on.
        RestGetSubscribeDeviceStockResponse response = deviceApiProxy.getDeviceStockSubscribeInfo(deviceUn);
        if (logger.isDebugEnabled()){
            logger.debug("获取库存订阅结果:{}", JsonUtils.writeObjectToFastJson(response));
        }
        return response;
    }

    //底账和辅助订阅
    private RestSubscribeExtractResponse extractSubscribe(Integer extractType, String extractValue,String subscribeValue){
        // Callers pass extract type 1 with a tax number and type 2 with an invoicing point, plus
        // the target queue name as subscribeValue.
        RestSubscribeExtractRequest request = new RestSubscribeExtractRequest();
        RestSubscribeExtract restSubscribeExtract = new RestSubscribeExtract();
        request.setSubscribeExtract(restSubscribeExtract);
        restSubscribeExtract.setCreatedBy(userInfoHolder.get().getUserName());
        restSubscribeExtract.setExtractType(extractType);
        restSubscribeExtract.setExtractValue(extractValue);
        // Every extract subscription is sent with subscribeType 1, the same value the inventory
        // subscribe and cancel requests use.
        restSubscribeExtract.setSubscribeType(1);
        restSubscribeExtract.setSubscribeValue(subscribeValue);
        return deviceApiProxy.extractSubscribe(request);
    }

    /**
     * 原始凭证订阅
     * @param taxNo 必填
     * @param deviceUn 非必填
     */
    private boolean originalAccountSubscribe(String taxNo, String deviceUn) {
        // A blank taxNo returns false before any remote call or log row; deviceUn here is only
        // copied into the log.
        if (StringUtils.isNotBlank(taxNo)){
            RestSubscribeExtractResponse response = extractSubscribe(1,taxNo, queuePrefix+"purchaser-tax-elsync-invoice-queue");
            logger.debug("底账订阅结果:{}", JsonUtils.writeObjectToFastJson(response));
            // Comparing from the literal side means a null code counts as failure instead of
            // throwing.
            if ("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "底账订阅", 1, 1, response.getTraceId(), "");
                return true;
            } else {
                logSubscribeResult(taxNo, deviceUn, "底账订阅", 1, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    /**
     * Requires deviceUn, the extraction key; taxNo is only recorded in the log row.
     */
    private boolean assistantSubscribe(String taxNo, String deviceUn){
        if (StringUtils.isNotBlank(deviceUn)){
            RestSubscribeExtractResponse response = extractSubscribe(2,deviceUn,queuePrefix+"phoenix-invoice-draw-out");
            logger.debug("抽取订阅结果:{}", JsonUtils.writeObjectToFastJson(response));
            if ("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "辅助（抽取）订阅", 1, 1, response.getTraceId(), "");
                return true;
            } else {
                logSubscribeResult(taxNo, deviceUn, "辅助（抽取）订阅", 1, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    /**
     * Unlike the inventory cancel, this request carries no user name or queue name, only the type
     * and the key value.
     */
    private RestCancelExtractResponse cancelExtractSubscribe(Integer extractType, String extractValue){
        RestCancelExtractRequest request = new RestCancelExtractRequest();
        request.setExtractType(extractType);
        request.setExtractValue(extractValue);
        return deviceApiProxy.cancelExtractSubscribe(request);
    }

    /**
     * 原始凭证取消订阅
     * @param taxNo 必填
     */
    private boolean cancelOriginalAccountSubscribe(String taxNo, String deviceUn){
        // Mirrors originalAccountSubscribe, with operation type 2 in the log row to mark a
        // cancellation.
        if (StringUtils.isNotBlank(taxNo)){
            RestCancelExtractResponse response = cancelExtractSubscribe(1,taxNo);
            logger.debug("底账取消订阅结果:{}", JsonUtils.writeObjectToFastJson(response));
            if ("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "底账取消订阅", 2, 1, response.getTraceId(), "");
                return true;
            } else {
                logSubscribeResult(taxNo, deviceUn, "底账取消订阅", 2, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    private boolean cancelAssistantSubscribe(String taxNo, String deviceUn){
        // A blank deviceUn returns false without a remote call or log row, even when taxNo is
        // present.
        if (StringUtils.isNotBlank(deviceUn)){
            RestCancelExtractResponse response = cancelExtractSubscribe(2,deviceUn);
            logger.debug("辅助（抽取）取消订阅结果:{}", JsonUtils.writeObjectToFastJson(response));
            if ("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "辅助（抽取）取消订阅", 2, 1, response.getTraceId(), "");
                return true;
            } else {
                logSubscribeResult(taxNo, deviceUn, "辅助（抽取）取消订阅", 2, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    /**
     * 库存订阅
     * @param taxNo 非必填
     * @param deviceUn 必填
     */
    private boolean inventorySubscribe(String taxNo, String deviceUn){
        // deviceUn is required; taxNo is only written to the log row.
        if (StringUtils.isNotBlank(deviceUn)){
            RestSubscribeDeviceStockRequest request = new RestSubscribeDeviceStockRequest();
            request.setCreatedBy(userInfoHolder.get().getUserName());
            request.setDeviceUn(deviceUn);
            request.setSubscribeType(1);
            request.setSubscribeValue(queuePrefix+"phoenix-sycn-invoice-inventory");
            RestSubscribeDeviceStockResponse response = deviceApiProxy.deviceStockSubscribe(request);
            logger.debug("税盘库存订阅结果:{}", JsonUtils.writeObjectToFastJson(response));
            if ("1".equals(response.getCode())){
                // On success the trace id is read from the nested result, so this path expects
                // getResult() to be non-null; on failure the top-level trace id is used.
                logSubscribeResult(taxNo, deviceUn, "库存订阅", 1, 1, response.getResult().getTraceId(), "");
                return true;
            } else {
                logSubscribeResult(taxNo, deviceUn, "库存订阅", 1, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    /**
     * Sends the same subscribeType and queue name as inventorySubscribe, so the cancellation names
     * the queue that the subscription was created with.
     */
    private boolean cancelInventorySubscribe(String taxNo, String deviceUn){
        if (StringUtils.isNotBlank(deviceUn)){
            RestCancelDeviceStockRequest request = new RestCancelDeviceStockRequest();
            request.setUpdatedBy(userInfoHolder.get().getUserName());
            request.setDeviceUn(deviceUn);
            request.setSubscribeType(1);
            request.setSubscribeValue(queuePrefix+"phoenix-sycn-invoice-inventory");
            RestCancelDeviceStockResponse response = deviceApiProxy.cancelInventorySubscribe(request);
            logger.debug("取消税盘库存订阅结果:{}", JsonUtils.writeObjectToFastJson(response));
            if ("1".equals(response.getCode())){
                // As in inventorySubscribe, success reads the trace id from the nested result and
                // failure from the top level.
                logSubscribeResult(taxNo, deviceUn, "取消库存订阅", 2, 1, response.getResult().getTraceId(), "");
                return true;
            } else {
                logSubscribeResult(taxNo, deviceUn, "取消库存订阅", 2, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    @Override
    public RestGetSubscribeResponse getExtractSubscribe(int extractType, String extractValue) {
        // A locally built response with code "-1" is returned for invalid input, so callers always
        // get a response object from this method itself.
        RestGetSubscribeResponse response = new RestGetSubscribeResponse();
        // Only types 1 and 2 are accepted; type 3, for example, returns "查询类型不正确" without a remote
        // call.
        if (extractType != 1 && extractType != 2) {
            response.setCode("-1");
            response.setMessage("查询类型不正确");
            return response;
        }
        if (StringUtils.isBlank(extractValue)) {
            response.setCode("-1");
            response.setMessage("查询参数不能为空");
            return response;
        }
        // The proxy's response replaces the local placeholder entirely.
        response = deviceApiProxy.getGetSubscribeInfo(extractType, extractValue);
        logger.debug("税盘查询辅助订阅结果:{}", JsonUtils.writeObjectToFastJson(response));
        return response;
    }

    /**
     * Any exception while building or inserting the row is caught and logged, so a failed log
     * write never changes the boolean that the calling helper returns.
     */
    private void logSubscribeResult(String taxNo, String deviceUn, String subscribeType, int operationType, int status, String traceId, String errorMessage) {
        try {
            CfgSubscribeLogEntity logEntity = new CfgSubscribeLogEntity();
            // Each row gets a fresh id from the generator rather than from the database.
            logEntity.setId(iDGenerator.nextId());
            logEntity.setSellerTaxNo(taxNo);
            logEntity.setDeviceUn(deviceUn);
            logEntity.setSubscribeType(subscribeType);
            logEntity.setOperationType(operationType);
            logEntity.setStatus(status);
            logEntity.setTraceid(traceId);
            logEntity.setErrorMessage(errorMessage);
            UserInfo userInfo = userInfoHolder.get();
            logEntity.setOperationUserId(userInfo.getUserId());
            logEntity.setOperationUserName(userInfo.getUserName());
            logEntity.setSellerGroupId(userInfo.getGroupId());
            logEntity.setSellerGroupName(userInfo.getGroupName());
            // The time recorded is when the log row is built, after the remote call has returned.
            logEntity.setOperationTime(new Date());
            logger.debug("订阅结果记录日志:{}",JsonUtils.writeObjectToFastJson(logEntity));
            logDao.insert(logEntity);
        } catch (Exception e) {
            logger.error("订阅结果记录日志失败", e);
        }
    }
}
