/*
 * Subscribes and cancels three feeds for one seller through a remote device API: an extract feed
 * keyed by tax number, an extract feed keyed by device number, and a device stock feed. The two
 * batch methods loop over requested service keys and hand each one to a private subscribe or
 * cancel helper. They collect one failure label per failed service into a single string. Each
 * helper builds a request, calls the proxy, treats response code "1" as success and writes an
 * audit row through logSubscribeResult. When adding, any feed that a query shows is already
 * subscribed is skipped.
 */
package com.calnelor.seller.config.services;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.infrastructure.helper.DeviceApiProxy;
import com.calnelor.seller.config.models.RestCancelDeviceStockRequest;
import com.calnelor.seller.config.models.RestCancelDeviceStockResponse;
import com.calnelor.seller.config.models.RestCancelExtractRequest;
import com.calnelor.seller.config.models.RestCancelExtractResponse;
import com.calnelor.seller.config.models.RestGetSubscribeDeviceStockResponse;
import com.calnelor.seller.config.models.RestGetSubscribeResponse;
import com.calnelor.seller.config.models.RestSubscribeDeviceStockRequest;
import com.calnelor.seller.config.models.RestSubscribeDeviceStockResponse;
import com.calnelor.seller.config.models.RestSubscribeExtract;
import com.calnelor.seller.config.models.RestSubscribeExtractRequest;
import com.calnelor.seller.config.models.RestSubscribeExtractResponse;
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

    /**
     * Carries every remote query, subscribe and cancel call made in this class.
     */
    @Autowired
    private DeviceApiProxy deviceApiProxy;

    /**
     * Supplies the current user, whose name fills request creator and updater fields and whose id,
     * name and group fill each audit row.
     */
    @Autowired
    private UserInfoHolder<UserInfo> userInfoHolder;

    /**
     * Stores one audit row per remote subscribe or cancel attempt.
     */
    @Autowired
    private CfgSubscribeLogDao logDao;

    /**
     * ID生成器.
     */
    @Autowired
    private IDGenerator iDGenerator;

    /**
     * 队列名称的前缀.
     */
    @Value("${xplat.aws.sqs.receiver.queueName.prefix}")
    String queuePrefix;

    /**
     * Returns the failure labels of the requested services joined into one string, or an empty
     * string when everything succeeds, when nothing needs work, or when services is null or empty.
     * Keys other than the three handled cases are ignored, since the switch has no default.
     */
    @Override
    public String batchAddSubscribe(List<String> services, String taxNo, String deviceUn) {
        StringBuilder errorMessageBuilder = new StringBuilder();
        RestGetSubscribeResponse response1;
        RestGetSubscribeDeviceStockResponse response2;
        if (!CollectionUtils.isEmpty(services)) {
            for (String service : services) {
                switch (service) {
                    case "originAccount":
                        // Queries extract type 1 by tax number. A non-empty list under code "1"
                        // means a subscription exists, and continue then moves to the next service
                        // rather than only leaving the switch.
                        response1 = getExtractSubscribe(1, taxNo);
                        if ("1".equals(response1.getCode()) && response1.getResult() != null
                                && !CollectionUtils.isEmpty(response1.getResult().getSubscribeExtractList())) continue;
                        // Also reached when the query failed. For example, a blank taxNo makes
                        // getExtractSubscribe return "-1" locally, the helper then returns false,
                        // and the label is added without any remote subscribe.
                        if (!originalAccountSubscribe(taxNo, deviceUn)) {
                            errorMessageBuilder.append("底账订阅失败，");
                        }
                        break;
                    case "assistant":
                        // The device extract feed is queried as type 2 by deviceUn, so a blank
                        // deviceUn likewise ends in a failure label.
                        response1 = getExtractSubscribe(2, deviceUn);
                        if ("1".equals(response1.getCode()) && response1.getResult() != null
                                && !CollectionUtils.isEmpty(response1.getResult().getSubscribeExtractList())) continue;
                        if (!assistantSubscribe(taxNo, deviceUn)) {
                            errorMessageBuilder.append("辅助订阅失败，");
                        }
                        break;
                    case "inventory":
                        // Unlike the extract queries, this stock query has no local validation, so
                        // deviceUn goes to the proxy as given.
                        response2 = getInventorySubscribe(deviceUn);
                        if ("1".equals(response2.getCode()) && response2.getResult() != null
                                && !CollectionUtils.isEmpty(response2.getResult().getSubscribeDeviceStockList())) continue;
                        if (!inventorySubscribe(taxNo, deviceUn)) {
                            errorMessageBuilder.append("库存订阅失败，");
                        }
                        break;
                }
            }
        }
        // Each label ends with one comma, so dropping the last character removes only the trailing
        // separator; two failures leave one comma between them and none at the end.
        String errorMessage = errorMessageBuilder.toString();
        if (StringUtils.isNotBlank(errorMessage)) {
            errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
        }
        return errorMessage;
    }

    /**
     * Same shape as batchAddSubscribe, but with no existence check: each requested known service
     * is cancelled directly, and the collected labels are trimmed the same way.
     */
    @Override
    public String batchCancelSubscribe(List<String> services, String taxNo, String deviceUn) {
        StringBuilder errorMessageBuilder = new StringBuilder();
        if (!CollectionUtils.isEmpty(services)) {
            for (String service : services) {
                switch (service) {
                    case "originAccount":
                        if (!cancelOriginalAccountSubscribe(taxNo, deviceUn)) {
                            errorMessageBuilder.append("取消底账订阅失败，");
                        }
                        break;
                    case "assistant":
                        if (!cancelAssistantSubscribe(taxNo, deviceUn)) {
                            errorMessageBuilder.append("取消辅助订阅失败，");
                        }
                        break;
                    case "inventory":
                        if (!cancelInventorySubscribe(taxNo, deviceUn)) {
                            errorMessageBuilder.append("取消库存订阅失败，");
                        }
                        break;
                }
            }
        }
        String errorMessage = errorMessageBuilder.toString();
        if (StringUtils.isNotBlank(errorMessage)) {
            errorMessage = errorMessage.substring(0, errorMessage.length() - 1);
        }
        return errorMessage;
    }

    /**
     * The JSON conversion is guarded by isDebugEnabled, so the response is not serialized when
     * debug logging is off.
     */
    @Override
    public RestGetSubscribeDeviceStockResponse getInventorySubscribe(String deviceUn) {
        RestGetSubscribeDeviceStockResponse response = deviceApiProxy.getDeviceStockSubscribeInfo(deviceUn);
        if(logger.isDebugEnabled()){
            logger.debug("获取库存订阅结果:{}",JsonUtils.writeObjectToFastJson(response));
        }
        return response;
    }

    /**
     * Builds the shared extract request. Callers pair extractType 1 with a tax number and 2 with a
     * device number, subscribeType is always 1, and subscribeValue names the receiving queue. The
     * creator name is read from userInfoHolder.
     */
    private RestSubscribeExtractResponse extractSubscribe(Integer extractType, String extractValue, String subscribeValue) {
        RestSubscribeExtractRequest request = new RestSubscribeExtractRequest();
        RestSubscribeExtract restSubscribeExtract = new RestSubscribeExtract();
        request.setSubscribeExtract(restSubscribeExtract);
        restSubscribeExtract.setCreatedBy(userInfoHolder.get().getUserName());
        restSubscribeExtract.setExtractType(extractType);
        restSubscribeExtract.setExtractValue(extractValue);
        restSubscribeExtract.setSubscribeType(1);
        restSubscribeExtract.setSubscribeValue(subscribeValue);
        return deviceApiProxy.extractSubscribe(request);
    }

    /**
     * A blank taxNo returns false with no remote call and no audit row. Otherwise both outcomes
     * are audited with operation type 1 and the proxy's trace id, and a failure row also carries
     * the response message.
     */
    private boolean originalAccountSubscribe(String taxNo, String deviceUn) {
        if(StringUtils.isNotBlank(taxNo)){
            // Every queue name here is the configured prefix plus a fixed suffix, so changing the
            // prefix property redirects all of them.
            String detailSubscribeValue = queuePrefix + "purchaser-tax-elsync-invoice-queue";
            //底账订阅
            RestSubscribeExtractResponse response = extractSubscribe(1, taxNo, detailSubscribeValue);
            logger.debug("底账订阅结果:{}",JsonUtils.writeObjectToFastJson(response));
            if("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "底账订阅", 1, 1, response.getTraceId(), "");
                return true;
            }else{
                logSubscribeResult(taxNo, deviceUn, "底账订阅", 1, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    /**
     * Follows originalAccountSubscribe, but the guard is on deviceUn and it subscribes extract
     * type 2; taxNo is only recorded in the audit row.
     */
    private boolean assistantSubscribe(String taxNo, String deviceUn) {
        if(StringUtils.isNotBlank(deviceUn)){
            String subscribeValue = queuePrefix + "phoenix-invoice-draw-out";
            //抽取订阅
            RestSubscribeExtractResponse response = extractSubscribe(2, deviceUn, subscribeValue);
            logger.debug("抽取订阅结果:{}",JsonUtils.writeObjectToFastJson(response));
            if("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "辅助（抽取）订阅", 1, 1, response.getTraceId(), "");
                return true;
            }else{
                logSubscribeResult(taxNo, deviceUn, "辅助（抽取）订阅", 1, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    /**
     * The subscription is identified only by extract type and value; no queue name or user is
     * sent.
     */
    private RestCancelExtractResponse cancelExtractSubscribe(Integer extractType, String extractValue) {
        RestCancelExtractRequest request = new RestCancelExtractRequest();
        request.setExtractType(extractType);
        request.setExtractValue(extractValue);
        return deviceApiProxy.cancelExtractSubscribe(request);
    }

    /**
     * Audits with operation type 2 to tell cancellations apart from subscriptions. A blank taxNo
     * returns false with no call and no row.
     */
    private boolean cancelOriginalAccountSubscribe(String taxNo, String deviceUn) {
        if(StringUtils.isNotBlank(taxNo)){
            //取消底账订阅
            RestCancelExtractResponse response = cancelExtractSubscribe(1, taxNo);
            logger.debug("底账取消订阅结果:{}",JsonUtils.writeObjectToFastJson(response));
            if("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "底账取消订阅", 2, 1, response.getTraceId(), "");
                return true;
            }else{
                logSubscribeResult(taxNo, deviceUn, "底账取消订阅", 2, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    private boolean cancelAssistantSubscribe(String taxNo, String deviceUn) {
        if(StringUtils.isNotBlank(deviceUn)){
            //取消抽取订阅
            RestCancelExtractResponse response = cancelExtractSubscribe(2, deviceUn);
            logger.debug("辅助（抽取）取消订阅结果:{}",JsonUtils.writeObjectToFastJson(response));
            if("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "辅助（抽取）取消订阅", 2, 1, response.getTraceId(), "");
                return true;
            }else{
                logSubscribeResult(taxNo, deviceUn, "辅助（抽取）取消订阅", 2, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    /**
     * Uses its own request type and queue suffix. The trace id is read from the response's result
     * on success and from the response itself on failure.
     */
    private boolean inventorySubscribe(String taxNo, String deviceUn) {
        if(StringUtils.isNotBlank(deviceUn)){
            RestSubscribeDeviceStockRequest request = new RestSubscribeDeviceStockRequest();
            request.setCreatedBy(userInfoHolder.get().getUserName());
            request.setDeviceUn(deviceUn);
            request.setSubscribeType(1);
            request.setSubscribeValue(queuePrefix + "phoenix-sycn-invoice-inventory");
            //税盘库存订阅
            RestSubscribeDeviceStockResponse response = deviceApiProxy.deviceStockSubscribe(request);
            logger.debug("税盘库存订阅结果:{}",JsonUtils.writeObjectToFastJson(response));
            if("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "库存订阅", 1, 1, response.getResult().getTraceId(), "");
                return true;
            }else{
                logSubscribeResult(taxNo, deviceUn, "库存订阅", 1, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    /**
     * Sends the same device, subscribe type 1 and queue name that inventorySubscribe builds, with
     * the current user as updater.
     */
    private boolean cancelInventorySubscribe(String taxNo, String deviceUn) {
        if(StringUtils.isNotBlank(deviceUn)){
            RestCancelDeviceStockRequest request = new RestCancelDeviceStockRequest();
            request.setUpdatedBy(userInfoHolder.get().getUserName());
            request.setDeviceUn(deviceUn);
            request.setSubscribeType(1);
            request.setSubscribeValue(queuePrefix + "phoenix-sycn-invoice-inventory");
            //取消税盘库存订阅
            RestCancelDeviceStockResponse response = deviceApiProxy.cancelInventorySubscribe(request);
            logger.debug("取消税盘库存订阅结果:{}",JsonUtils.writeObjectToFastJson(response));
            if("1".equals(response.getCode())){
                logSubscribeResult(taxNo, deviceUn, "取消库存订阅", 2, 1, response.getResult().getTraceId(), "");
                return true;
            }else{
                logSubscribeResult(taxNo, deviceUn, "取消库存订阅", 2, 0, response.getTraceId(), response.getMessage());
            }
        }
        return false;
    }

    /**
     * Validates before calling out: an extract type other than 1 or 2, or a blank value, returns a
     * fresh response with code "-1" and a message and never reaches the proxy.
     */
    @Override
    public RestGetSubscribeResponse getExtractSubscribe(int extractType, String extractValue) {
        RestGetSubscribeResponse response = new RestGetSubscribeResponse();
        if (!(extractType == 1 || extractType == 2)) {
            response.setCode("-1");
            response.setMessage("查询类型不正确");
            return response;
        }
        if (StringUtils.isBlank(extractValue)) {
            response.setCode("-1");
            response.setMessage("查询参数不能为空");
            return response;
        }
        response = deviceApiProxy.getGetSubscribeInfo(extractType, extractValue);
        logger.debug("税盘查询辅助订阅结果:{}",JsonUtils.writeObjectToFastJson(response));
        return response;
    }

    /**
     * operationType is 1 for subscribe and 2 for cancel, status is 1 for success and 0 for
     * failure, and subscribeType holds the caller's readable label. Any exception, from ID
     * generation, the user lookup or the insert, is logged and swallowed, so a failed audit never
     * changes the caller's boolean.
     */
    private void logSubscribeResult(String taxNo, String deviceUn, String subscribeType, int operationType, int status, String traceId, String errorMessage) {
        try{
            CfgSubscribeLogEntity logEntity = new CfgSubscribeLogEntity();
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
            logEntity.setOperationTime(new Date());
            logger.debug("订阅结果记录日志:{}",JsonUtils.writeObjectToFastJson(logEntity));
            logDao.insert(logEntity);
        }catch (Exception e){
            logger.error("订阅结果记录日志失败", e);
        }
    }
}
