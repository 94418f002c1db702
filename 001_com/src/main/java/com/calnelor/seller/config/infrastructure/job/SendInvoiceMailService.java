package com.calnelor.seller.config.infrastructure.job;

import com.calnelor.phoenix.generator.IDGenerator;
import com.calnelor.seller.config.config.GatewayProperties;
import com.calnelor.seller.config.config.InventorySendEmailProperties;
import com.calnelor.seller.config.converters.InventoryConfigConverter;
import com.calnelor.seller.config.infrastructure.helper.RestTemplateRetryHelper;
import com.calnelor.seller.config.models.MsEmailRequest;
import com.calnelor.seller.config.models.MsMailResponse;
import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverEntity;
import com.calnelor.seller.config.repository.model.LogNoticeEventEntity;
import com.calnelor.seller.config.services.ConfigLogDataService;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 发送发票邮件的工具类
 *
 */
@Service
public class SendInvoiceMailService {

    private static final Logger log = LoggerFactory.getLogger(SendInvoiceMailService.class);

    private final IDGenerator idGenerator;

    private final InventoryConfigConverter inventoryConfigConverter;

    private final InventorySendEmailProperties inventorySendEmailProperties;

    private final RestTemplateRetryHelper restTemplateRetryHelper;

    /**
     * 网关配置
     */
    private final GatewayProperties gatewayProperties;

    private final ConfigLogDataService configLogDataService;

    public SendInvoiceMailService(InventoryConfigConverter inventoryConfigConverter,
                                  InventorySendEmailProperties inventorySendEmailProperties,
                                  RestTemplateRetryHelper restTemplateRetryHelper,
                                  GatewayProperties gatewayProperties,
                                  ConfigLogDataService configLogDataService,
                                  IDGenerator idGenerator) {
        this.inventoryConfigConverter = inventoryConfigConverter;
        this.inventorySendEmailProperties = inventorySendEmailProperties;
        this.restTemplateRetryHelper = restTemplateRetryHelper;
        this.gatewayProperties = gatewayProperties;
        this.configLogDataService = configLogDataService;
        this.idGenerator = idGenerator;
    }

    /**
     * 发送邮件
     *
     * @param request 邮件请求中心内容
     */
    @SuppressWarnings("PMD.AvoidCatchingGenericException")
    private boolean sendMail(MsEmailRequest request) {

        // Any appId or tenantId already on the request is overwritten. Tenant 0 is sent in the
        // body and also passed as the last argument of the post.
        request.setAppId(gatewayProperties.getAppId());
        request.setTenantId(0L);

        log.info("定时发送邮件请求中台:{}", JsonUtils.writeObjectToFastJson(request));

        String subUrl = "/{tenantId}/message/v1/email";
        try {

            final MsMailResponse msMailResponse = restTemplateRetryHelper.postWithUserCenterToken(subUrl, request,
                    MsMailResponse.class, 0L);
            log.info("邮件发送返回结果:{}", JsonUtils.writeObjectToFastJson(msMailResponse));

            // Returns true only when the response code is 1 and the request had at least one
            // receiver. A null response throws and ends in the catch, so the result is false.
            if (!(1 == msMailResponse.getCode() && CollectionUtils.isNotEmpty(request.getReceiverList()))) {
                return false;
            }

            // Writes one log row per receiver. All rows share the request's batch number and
            // channel "mail". If batchInsert throws, the mail has already gone out but false is
            // still returned.
            configLogDataService.batchInsert(request.getReceiverList().stream().map(receiver -> {
                LogNoticeEventEntity entity = new LogNoticeEventEntity();
                entity.setId(idGenerator.nextId());
                entity.setBatchNo(request.getBatchNo());
                entity.setChannel("mail");
                entity.setCreateTime(new Date());
                entity.setReceiver(receiver.getReceiver());
                return entity;
            }).collect(Collectors.toList()));
            return true;
        } catch (Exception e) {
            log.error("邮件发送失败, bean: {}, 异常详情:{}", request, e.getMessage(), e);
        }

        return false;
    }

    /**
     * The subject is companyName followed by a fixed suffix. properties fill the template named by
     * templateCode. Returns sendMail's result unchanged.
     */
    public boolean sendInventoryWarnEmail(String companyName, Map<String, Object> properties, List<CfgConfigInventoryReceiverEntity> receiverEntityList) {
        MsEmailRequest request = new MsEmailRequest();
        request.setReceiverList(inventoryConfigConverter.convertReceiver(receiverEntityList));
        request.setSenderName(inventorySendEmailProperties.getSenderName());
        request.setSubject(companyName + "发票库存用尽预警");
        request.setTemplateCode(inventorySendEmailProperties.getTemplateCode());
        request.setProps(properties);
        return this.sendMail(request);
    }

}
