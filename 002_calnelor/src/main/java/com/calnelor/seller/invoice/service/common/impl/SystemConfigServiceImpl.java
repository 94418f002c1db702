/*
 * Resolves system rule configuration for invoices by querying a remote configuration service and
 * reducing the answer to one result. querySystemConfigByConfigName copies seller, purchaser and
 * bill-type fields from an invoice into a query and sends it through sysInfoConfigApiClient. It
 * then passes the returned candidates to systemConfigMatchParser, which picks the best match.
 * queryInvoiceLockConfig uses that lookup with the name "invoiceLock" and turns the value into an
 * InvoiceLockConfig. querySystemConfigByConfigProperty builds a query from a pre-invoice, asks
 * invoiceSplitConfigApiClient for its optimal match, and parses the returned JSON item list into a
 * SysConfigExtBean. Both query methods are Spring-cached, so equal keys are answered from the
 * cache instead of the remote service.
 */
package com.calnelor.seller.invoice.service.common.impl;

import com.calnelor.seller.config.client.constant.ConfigTypeEnum;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigPageDTO;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigResponse;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.parse.BaseRuleBean;
import com.calnelor.seller.invoice.client.InvoiceSplitConfigApiClient;
import com.calnelor.seller.invoice.client.SysInfoConfigApiClient;
import com.calnelor.seller.invoice.constant.enums.InvoiceLockConfig;
import com.calnelor.seller.invoice.converters.MsConfigQueryRequestMapper;
import com.calnelor.seller.invoice.helper.SysConfigExtParser;
import com.calnelor.seller.invoice.helper.parser.SystemConfigInfo;
import com.calnelor.seller.invoice.helper.parser.SystemConfigMatchParser;
import com.calnelor.seller.invoice.models.businessdomian.SysConfigExtBean;
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.common.SystemConfigService;
import com.calnelor.xplatframework.model.Response;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * 系统规则配置服务.
 *
 */
@Service
public class SystemConfigServiceImpl implements SystemConfigService {
    private static final Logger logger = LoggerFactory.getLogger(SystemConfigServiceImpl.class);
    /**
     * Cache for querySystemConfigByConfigName. No key is given, so Spring's default key combines
     * both arguments, the invoice and the config name, and depends on their equals and hashCode.
     */
    private static final String CACHE_NAME="SYS_CONFIG_CACHE";
    /**
     * Cache for querySystemConfigByConfigProperty. Its key joins the invoice's seller tax number,
     * purchaser tax number, sales bill type and business bill type.
     */
    private static final String SIMPLE_CACHE_NAME="SIMPLE_SYS_CONFIG_CACHE";
    @Autowired
    private SystemConfigMatchParser systemConfigMatchParser;

    @Autowired
    private SysInfoConfigApiClient sysInfoConfigApiClient;

    @Autowired
    private InvoiceSplitConfigApiClient invoiceSplitConfigApiClient;

    /**
     * Falls back to 3 when the property is absent. It is applied only when the mapped request does
     * not already carry an API version.
     */
    @Value("${bill.cfg.api.version:3}")
    private Integer cfgApiVersion;

    @Autowired
    private SysConfigExtParser sysConfigExtParser;

    @Autowired
    private MsConfigQueryRequestMapper msConfigQueryRequestMapper;

    @Override
    public InvoiceLockConfig queryInvoiceLockConfig(final InvSellerInvoiceEntity invoice) {
        // Returned whenever no configuration is found or its invoiceLock value is empty.
        InvoiceLockConfig lockConfig = InvoiceLockConfig.LOCK_ABANDON_HC;
        SystemConfigInfo systemConfigInfo = querySystemConfigByConfigName(invoice,"invoiceLock");
        if (systemConfigInfo ==null || StringUtils.isEmpty(systemConfigInfo.getInvoiceLock())) {
            return lockConfig;
        }
        // Integer.parseInt throws NumberFormatException for a non-numeric value, and nothing in
        // this method catches it.
        return InvoiceLockConfig.fromValue(Integer.parseInt(systemConfigInfo.getInvoiceLock()));
    }

    @Override
    @Cacheable(cacheNames = CACHE_NAME)
    public SystemConfigInfo querySystemConfigByConfigName(final InvSellerInvoiceEntity invoice,String configName) {
        // Remains null when the response code is not 1, when the result or its item list is empty,
        // or when any exception is raised. Callers must therefore handle null.
        SystemConfigInfo systemConfigInfo = null;
        try {
            MsConfigQueryRequest msConfigQueryRequest = new MsConfigQueryRequest();
            msConfigQueryRequest.setSellerNo(invoice.getSellerNo());
            msConfigQueryRequest.setSellerTaxNo(invoice.getSellerTaxNo());
            msConfigQueryRequest.setSellerGroupId(invoice.getSellerGroupId());
            msConfigQueryRequest.setSellerName(invoice.getSellerName());
            msConfigQueryRequest.setPurchaserNo(invoice.getPurchaserNo());
            msConfigQueryRequest.setPurchaserTaxNo(invoice.getPurchaserTaxNo());
            msConfigQueryRequest.setPurchaserGroupId(invoice.getPurchaserGroupId());
            msConfigQueryRequest.setPurchaserName(invoice.getPurchaserName());
            msConfigQueryRequest.setBusinessBillType(invoice.getBusinessBillType());
            msConfigQueryRequest.setSalesbillType(invoice.getBillType());
            msConfigQueryRequest.setConfigName(configName);
            // The config type is fixed to the system-config type, whatever configName is
            // requested.
            msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
            MsConfigResponse configResponse = sysInfoConfigApiClient.queryEffectiveSysRule(msConfigQueryRequest);
            // Only code 1 counts as success. Any other code is logged and leads to a null return.
            if (configResponse.getCode() == 1) {
                MsConfigPageDTO result = configResponse.getResult();
                if (result == null) {
                    logger.info("not fund when getConfigByType, invId:{}, sellerNo:{}", invoice.getId(), invoice.getSellerNo());
                    return null;
                }
                // An empty candidate list returns null before the match parser runs. Otherwise the
                // parser receives the candidates together with a reference bean built from this
                // invoice and configName.
                List<MsConfigBean> itemDTOList = result.getItemDTOList();
                if (CollectionUtils.isEmpty(itemDTOList)) {
                    logger.info("not fund when getConfigByType, invId:{}, sellerNo:{}", invoice.getId(), invoice.getSellerNo());
                    return null;
                }
                // 获取最优配置信息
                systemConfigInfo = systemConfigMatchParser.getOptimalConfig(itemDTOList, systemConfigMatchParser.getReferenceBeanFromInvoiceAndConfigName(invoice, configName));

            } else {
                logger.info("getConfigByType failed, invId:{}, sellerNo:{}", invoice.getId(), invoice.getSellerNo());
            }
        } catch (Exception e) {
            // Every exception, whether from the remote client or the parser, is logged here and
            // ends in a null return instead of propagating.
            logger.error("getConfigByType failed, invId:{}, sellerNo:{}", invoice.getId(), invoice.getSellerNo());
        }
        return systemConfigInfo;
    }

    /**
     * 根据配置项查询系统规则
     */
    @Override
    @Cacheable(cacheNames = SIMPLE_CACHE_NAME,key = "#invoice.sellerTaxNo +#invoice.purchaserTaxNo +#invoice.salesbillType +#invoice.businessBillType")
    public SysConfigExtBean querySystemConfigByConfigProperty(final InvSellerPreInvoiceEntity invoice) {
        SysConfigExtBean systemConfigInfo = null;
        boolean autoSend=false;

        // The mapper fills the base request. The lines below then overwrite the tax numbers, bill
        // types and group IDs explicitly with the pre-invoice's own values.
        MsConfigQueryRequest msConfigQueryRequest = msConfigQueryRequestMapper.toMsConfigQueryRequest(invoice);
        // An API version produced by the mapper is kept. Only a missing one is replaced by
        // cfgApiVersion.
        if(null == msConfigQueryRequest.getApiVersion()){
            msConfigQueryRequest.setApiVersion(cfgApiVersion);
        }
        msConfigQueryRequest.setConfigType(ConfigTypeEnum.SYS_CONFIG_TYPE.getConfigType());
        msConfigQueryRequest.setPurchaserTaxNo(invoice.getPurchaserTaxNo());
        msConfigQueryRequest.setSellerTaxNo(invoice.getSellerTaxNo());
        msConfigQueryRequest.setBusinessBillType(invoice.getBusinessBillType());
        msConfigQueryRequest.setSalesbillType(invoice.getSalesbillType());
        msConfigQueryRequest.setPurchaserGroupId(invoice.getPurchaserGroupId());
        msConfigQueryRequest.setSellerGroupId(invoice.getSellerGroupId());
        logger.info("配置信息请求参数{}", JsonUtils.writeObjectToJson(msConfigQueryRequest));
        MsResponse msResponse = invoiceSplitConfigApiClient.getOptimalMatchConfig(msConfigQueryRequest);
        // A null response, the Fail code, or a null result all give the same null return, with one
        // log line.
        if (null == msResponse || msResponse.getCode() == Response.Fail.intValue() || null == msResponse.getResult()) {
            logger.info("获取系统规则配置项为空.");
            return null;
        }
        // The result is expected to be a JSON array string. Any other type fails this cast with
        // ClassCastException.
        String itemListString = (String) msResponse.getResult();
        logger.info("getSendEmailConfig-itemListString:{}",itemListString);
        List<MsConfigItemBean> itemList = JsonUtils.writeJsonToListObject(itemListString, MsConfigItemBean.class);
        // The parser's result is declared as BaseRuleBean. The cast below relies on it actually
        // being a SysConfigExtBean.
        BaseRuleBean baseRuleBean = sysConfigExtParser.parse(itemList);
        SysConfigExtBean sysConfigExtBean = (SysConfigExtBean) baseRuleBean;

        return sysConfigExtBean;
    }

}
