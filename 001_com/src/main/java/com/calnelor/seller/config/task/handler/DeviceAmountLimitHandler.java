/*
 * Applies the per-invoice-type single-invoice limits reported in a device qualification message to
 * the seller's split-invoice configuration. handle only works when the device limit switch is on;
 * it parses the message content and passes it to updateSplitLimit. updateSplitLimit narrows the
 * work in stages: invoice types that carry a limit, a local cache gate, the seller's normal split
 * configs, and then three named items of each config. Only configs whose sync flag is "1" and
 * whose price method is the without-price value get their invoiceLimit item overwritten, and all
 * changed items are saved in one batch.
 */
package com.calnelor.seller.config.task.handler;

import com.calnelor.janus.message.sdk.ResponseMessage;
import com.calnelor.micro.tax.device.contract.model.LimitInfo;
import com.calnelor.micro.tax.device.contract.model.QualificationInfo;
import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.constant.PriceMethodTypeEnum;
import com.calnelor.seller.config.client.constant.StatusEnum;
import com.calnelor.seller.config.client.model.MsConfigItemBatchQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.config.PubSubProperties;
import com.calnelor.seller.config.infrastructure.cache.LocalCacheManager;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import com.calnelor.seller.config.services.ConfigBizConfigService;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 更新单张限额
 */
@Component
public class DeviceAmountLimitHandler implements ResultHandler {
    private static final Logger log = LoggerFactory.getLogger(DeviceAmountLimitHandler.class);

    /**
     * Returned by pubCode() as the publication code this handler answers to.
     */
    public static final String PUB_CODE = "taxware_device_qualifications";

    @Autowired
    private ConfigBizConfigService configBizConfigService;

    @Autowired
    private PubSubProperties pubSubProperties;

    @Autowired
    LocalCacheManager localCacheManager;

    @Override
    public boolean handle(ResponseMessage responseMessage) {
        // With the switch off nothing is read or written, and the method still returns true.
        if (pubSubProperties.getDeviceLimitAmountSwitch()) {
            Map<String, String> properties = responseMessage.getProperties();
            // The content is parsed as a single QualificationInfo. A parse failure or an exception
            // from updateSplitLimit is not caught here, so it leaves handle.
            QualificationInfo info = JsonUtils.writeFastJsonToObject(responseMessage.getContent(), QualificationInfo.class);
            String thirdPartyId = responseMessage.getThirdPartyId();
            updateSplitLimit(info);
        }

        // Every normal return is true, whether or not any limit was changed.
        return true;
    }

    /**
     * 更新拆票金额
     */
    public void updateSplitLimit(QualificationInfo info) {
        // Each guard below returns early, so later queries run only when earlier stages found
        // something. The result is the updateList built in the nested loop and passed to
        // updateConfigItems.
        log.info("获取得税盘限额，info:{}", JsonUtils.writeObjectToFastJson(info));
        // A message without a seller tax code cannot be matched to any config, so it is ignored.
        if (StringUtils.isEmpty(info.getTaxCode())) {
            return;
        }

        // Entries whose single amount limit is null are left out of the query. For example,
        // entries X with limit 1000 and Y with null give [X].
        List<String> invoiceTypes = info.getLimitInfoList().stream().filter(v -> v.getSingleAmountLimit() != null)
                .map(LimitInfo::getInvoiceType).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(invoiceTypes)) {
            return;
        }

        // The cache check runs before any database query and stops the update when it answers
        // false for this tax code and these types.
        Boolean hasSplitConfig = localCacheManager.hasSyncDeviceAmountLimitFlag(info.getTaxCode(), invoiceTypes);
        if (!hasSplitConfig) {
            return;
        }

        // The query asks for split configs in normal status for this seller and the types found
        // above, with a page size of 100.
        MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
        msConfigQueryRequest.setConfigType(ConfigTypeEnum.SPLIT_CONFIG_TYPE.getConfigType());
        msConfigQueryRequest.setStatus(StatusEnum.NORMAL.getStatus());
        msConfigQueryRequest.setSellerTaxNo(info.getTaxCode());
        msConfigQueryRequest.setInvoiceType(invoiceTypes);
        msConfigQueryRequest.setPageSize(100);
        log.info("拆票规则请求，{}", JsonUtils.writeObjectToFastJson(msConfigQueryRequest));
        List<CfgConfigEntity> configList = configBizConfigService.querConfigList(msConfigQueryRequest);
        if (CollectionUtils.isEmpty(configList)) {
            return;
        }

        // The config ids collected here restrict the item query to these configs only.
        List<Long> configIds = configList.stream().map(CfgConfigEntity::getConfigId).collect(Collectors.toList());
        MsConfigItemBatchQueryRequest itemBatchQueryRequest = new MsConfigItemBatchQueryRequest();
        // Only these three item names are fetched, because the loop reads just the flag, the price
        // method and the limit.
        itemBatchQueryRequest.setConfigItemName(Arrays.asList("invoiceLimit", "syncDeviceAmountLimitFlag", "priceMethod"));
        itemBatchQueryRequest.setConfigIds(configIds);
        List<MsConfigItemBean> itemBeanList = configBizConfigService.queryConfigItemsByConfigs(itemBatchQueryRequest);
        if (CollectionUtils.isEmpty(itemBeanList)) {
            return;
        }

        // Configs are grouped by invoice type so that each limit entry can find its configs. Items
        // are grouped by config id so that each config can find its items.
        Map<String, List<CfgConfigEntity>> configMap = configList.stream().collect(Collectors.groupingBy(CfgConfigEntity::getInvoiceType));
        Map<Long, List<MsConfigItemBean>> configItemMap = itemBeanList.stream().collect(Collectors.groupingBy(MsConfigItemBean::getConfigId));
        List<MsConfigItemBean> updateList = new ArrayList<>();
        // Every limit entry is visited, but only invoice types that were queried can have configs
        // in configMap.
        for (LimitInfo limitInfo : info.getLimitInfoList()) {
            List<CfgConfigEntity> configEntities = configMap.get(limitInfo.getInvoiceType());
            if (CollectionUtils.isEmpty(configEntities)) {
                continue;
            }

            for (CfgConfigEntity configEntity : configEntities) {
                List<MsConfigItemBean> items = configItemMap.get(configEntity.getConfigId());
                if (CollectionUtils.isEmpty(items)) {
                    continue;
                }

                // Items of one config are grouped by name, and only the first item of each name is
                // used below.
                Map<String, List<MsConfigItemBean>> beanMap = items.stream().collect(Collectors.groupingBy(MsConfigItemBean::getConfigItemName));
                List<MsConfigItemBean> itemBeans = beanMap.get("syncDeviceAmountLimitFlag");
                if (CollectionUtils.isEmpty(itemBeans)) {
                    continue;
                }

                // The sync flag is the first value of the first flag item, and only the exact text
                // "1" lets the config be updated.
                String limitFlag = itemBeans.get(0).getConfigItemValue().get(0);
                log.warn("sellerTaxNo:{},自动同步税额开关：{}", info.getTaxCode(), limitFlag);
                if (!StringUtils.equals(limitFlag, "1")) {
                    continue;
                }

                List<MsConfigItemBean> priceBeans = beanMap.get("priceMethod");
                if (CollectionUtils.isEmpty(priceBeans)) {
                    continue;
                }

                MsConfigItemBean priceMethod = priceBeans.get(0);
                // The price method's first value is compared, as text, with the string form of the
                // enum value.
                if (!StringUtils.equals((CharSequence) priceMethod.getConfigItemValue().get(0), String.valueOf(PriceMethodTypeEnum.WITHOUT_PRICE.getValue()))) {
                    // 明细无金额时才进行处理
                    continue;
                }

                // Without an invoiceLimit item there is nothing to overwrite, so the config is
                // skipped.
                List<MsConfigItemBean> limitBeans = beanMap.get("invoiceLimit");
                if (CollectionUtils.isEmpty(limitBeans)) {
                    continue;
                }

                MsConfigItemBean itemBean = limitBeans.get(0);
                // The current platform limit is read only for the log line and is logged as stored,
                // so an empty or non-numeric value does not stop the update.
                Object singleAmountLimit = itemBean.getConfigItemValue().get(0);
                log.info("限额税号，sellerTaxNo:{},deviceLimit:{},平台限额：{}",
                        info.getTaxCode(), limitInfo.getSingleAmountLimit(), singleAmountLimit);

                // The item's whole value list is replaced by one string of the device limit; for
                // example, 1000 becomes ["1000"]. The same bean object is then queued for saving.
                itemBean.setConfigItemValue(Arrays.asList(String.valueOf(limitInfo.getSingleAmountLimit())));
                log.info("修改限额，{}", JsonUtils.writeObjectToFastJson(itemBean));
                updateList.add(itemBean);
            }
        }

        // The batch update is called only when at least one item changed. Its returned count is
        // only logged.
        if (CollectionUtils.isNotEmpty(updateList)) {
            int count = configBizConfigService.updateConfigItems(updateList);
            log.info("更新拆票限额：selelrTaxNo:{},count:{}", info.getTaxCode(), count);
        }
    }

    @Override
    public String pubCode() {
        return PUB_CODE;
    }

}
