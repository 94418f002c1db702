/*
 * Pulls device-limit messages from a message broker and copies each reported single-invoice amount
 * limit into the matching split-ticket config items. deviceAmountLimitResult runs only when the
 * switch property is on, subscribes through a client held in a static field shared by all
 * instances, parses each message into a QualificationInfo and hands it to updateSplitLimit.
 * updateSplitLimit loads the seller's active split configs for the reported invoice types, then
 * their three relevant items, and rewrites invoiceLimit only where sync is enabled and the price
 * method is the without-price one. Fetched messages are acked in one batch afterwards.
 */
package com.calnelor.seller.config.task;

import com.google.common.collect.Lists;
import com.calnelor.janus.message.sdk.MBClient;
import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.janus.message.sdk.request.AckRequest;
import com.calnelor.janus.message.sdk.response.AckResponse;
import com.calnelor.janus.message.sdk.response.SubResponse;
import com.calnelor.micro.tax.device.contract.model.LimitInfo;
import com.calnelor.micro.tax.device.contract.model.QualificationInfo;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.PriceMethodTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.config.PubSubProperties;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeviceAmountLimitTask {

    private static final Logger log = LoggerFactory.getLogger(DeviceAmountLimitTask.class);

    /**
     * Created lazily on the first run with the broker URL and device-limit token, then reused;
     * later property changes do not replace it.
     */
    private static MBClient mbClient;

    @Autowired
    private PubSubProperties pubSubProperties;

    @Autowired
    private ConfigBizConfigService configBizConfigService;

    public void deviceAmountLimitResult() {

        if(!pubSubProperties.getDeviceLimitAmountSwitch()){
            log.warn("获取限额开关未开启");
            return;
        }

        if (mbClient == null) {
            mbClient = MBClient.getInstance(pubSubProperties.getUrl(), pubSubProperties.getDeviceLimiToken());
        }
        // One sub call per run; only the messages returned by it are handled, and an unsuccessful
        // response ends the run without acking.
        SubResponse response = mbClient.sub();
        if (!response.getSuccess()) {
            log.warn("获取消息失败，response:{}", JsonUtils.writeObjectToFastJson(response));
            return;
        }
        List<ResponseMessage> messages = response.getResponseMessages();
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }
        List<String> acks = Lists.newArrayList();
        for (ResponseMessage message : messages) {
            // A failed parse or update is only logged. The message is still acked below, so it is not
            // retried.
            try {
                QualificationInfo info = JsonUtils.writeFastJsonToObject(message.getContent(), QualificationInfo.class);
                updateSplitLimit(info);
            } catch (Exception e) {
                log.error("修改限额异常", e);
            }

            acks.add(message.getReceiptHandle());

        }

        // A single AckRequest acks the whole batch and only its success flag is logged, so a
        // failed ack is not retried in this run.
        if(CollectionUtils.isNotEmpty(acks)){
            AckRequest ackRequest = new AckRequest(acks);
            AckResponse ack = mbClient.ack(ackRequest);
            log.info("ack回执结果,{}", ack.getSuccess());
        }

    }

    /**
     * Returns without change when the message has no tax code, no limit with a non-null single
     * amount, no matching config, or no matching items; otherwise writes the changed invoiceLimit
     * items in one updateConfigItems call.
     */
    private void updateSplitLimit(QualificationInfo info) {
        log.info("获取得税盘限额，info:{}",JsonUtils.writeObjectToFastJson(info));
        if(StringUtils.isEmpty(info.getTaxCode())){
            return;
        }
        // Only invoice types whose device limit is present are queried; e.g. limits for types A
        // (5000) and B (null) query configs for A alone.
        List<String> invoiceTypes = info.getLimitInfoList().stream()
                .filter(v -> v.getSingleAmountLimit() != null)
                .map(LimitInfo::getInvoiceType)
                .collect(Collectors.toList());
        if(CollectionUtils.isEmpty(invoiceTypes)){
            return;
        }
        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
        msConfigQueryRequest.setConfigType(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        msConfigQueryRequest.setSellerTaxNo(info.getTaxCode());
        msConfigQueryRequest.setInvoiceType(invoiceTypes);
        msConfigQueryRequest.setPageSize(100);
        log.info("拆票规则请求，{}",JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        List<CfgConfigEntity> configList = configBizConfigService.querConfigList(msConfigQueryRequest);
        if(CollectionUtils.isEmpty(configList)){
            return;
        }
        List<Long> configIds = configList.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
        MsConfigItemBatchQueryRequest itemBatchQueryRequest = new MsConfigItemBatchQueryRequest();
        // Only these three item names are fetched; the loop below reads each of them by name from
        // this result.
        itemBatchQueryRequest.setConfigItemName(Arrays.asList("invoiceLimit", "syncDeviceAmountLimitFlag","priceMethod"));
        itemBatchQueryRequest.setConfigIds(configIds);
        List<MsConfigItemBean> itemBeanList = configBizConfigService.queryConfigItemsByConfigs(itemBatchQueryRequest);
        if (CollectionUtils.isEmpty(itemBeanList)) {
            return;
        }
        // Configs are grouped by invoice type and items by config id, so each reported limit finds
        // its configs and each config its items without another query.
        Map<String, List<CfgConfigEntity>> configMap = configList.stream().collect(Collectors.groupingBy(CfgConfigEntity::getInvoiceType));

        Map<Long, List<MsConfigItemBean>> configItemMap = itemBeanList.stream().collect(Collectors.groupingBy(MsConfigItemBean::getConfigId));
        List<MsConfigItemBean> updateList = new ArrayList<>();

        // Walks every reported limit; a type with no active split config is skipped.
        for (LimitInfo limitInfo : info.getLimitInfoList()) {
            List<CfgConfigEntity> configEntities = configMap.get(limitInfo.getInvoiceType());
            if(CollectionUtils.isEmpty(configEntities)){
                continue;
            }
            for(CfgConfigEntity configEntity:configEntities){
                List<MsConfigItemBean> items = configItemMap.get(configEntity.getConfigId());
                if(CollectionUtils.isEmpty(items)){
                    continue;
                }
                Map<String, List<MsConfigItemBean>> beanMap = items.stream().collect(Collectors.groupingBy(MsConfigItemBean::getConfigItemName));
                List<MsConfigItemBean> itemBeans = beanMap.get("syncDeviceAmountLimitFlag");
                if(CollectionUtils.isEmpty(itemBeans)){
                    continue;
                }
                // Only the first bean's first value is read; the sync flag must be exactly "1", so
                // any other value skips this config.
                String limitFlag = itemBeans.get(0).getConfigItemValue().get(0);
                log.warn("sellerTaxNo:{},自动同步税额开关：{}",info.getTaxCode(),limitFlag);
                if(!StringUtils.equals(limitFlag,"1")){
                    continue;
                }
                List<MsConfigItemBean> priceBeans = beanMap.get("priceMethod");
                if(CollectionUtils.isEmpty(priceBeans)){
                    continue;
                }
                MsConfigItemBean priceMethod = priceBeans.get(0);
                // The price-method value is compared as text with the enum value, so configs with
                // any other price method keep their stored limit.
                if(!StringUtils.equals(priceMethod.getConfigItemValue().get(0),String.valueOf(PriceMethodTypeEnum.WITHOUT_PRICE.getValue()))){
                    continue;
                }
                List<MsConfigItemBean> limitBeans = beanMap.get("invoiceLimit");
                if(CollectionUtils.isEmpty(limitBeans)){
                    continue;
                }
                MsConfigItemBean itemBean = limitBeans.get(0);
                // Read only for the log line; the stored value is logged as it is.
                String singleAmountLimit = itemBean.getConfigItemValue().get(0);
                log.info("限额税号，sellerTaxNo:{},deviceLimit:{},平台限额：{}",info.getTaxCode(),limitInfo.getSingleAmountLimit(),singleAmountLimit);
                // The whole value list is replaced by one element, the device limit's
                // String.valueOf text; if getSingleAmountLimit returns the integer 8000, the item
                // value becomes ["8000"].
                itemBean.setConfigItemValue(Arrays.asList(String.valueOf(limitInfo.getSingleAmountLimit())));
                log.info("修改限额，{}",JsonUtils.writeObjectToFastJson(itemBean));
                // The bean is changed in place and collected, so all updates for this message go
                // out in one call after the loops.
                updateList.add(itemBean);
            }
        }

        if (CollectionUtils.isNotEmpty(updateList)) {
            // The count is the service's return value and is only logged.
            int count = configBizConfigService.updateConfigItems(updateList);
            log.info("更新拆票限额：selelrTaxNo:{},count:{}",info.getTaxCode(),count);
        }
    }
}
