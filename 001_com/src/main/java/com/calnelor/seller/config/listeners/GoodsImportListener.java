/*
 * Relays SKU imports from the SKU_IMPORT queue to the goods-manager queue through SQSSender. Each
 * body is a JSON list of goods rewritten by convertGoods, and the import headers become the
 * outgoing message properties. Failures, including a rejected send, are logged and swallowed
 * inside handleMsg, so mqErrorHandler never sees them.
 */
package com.calnelor.seller.config.listeners;

import com.calnelor.micro.tax.device.contract.model.GoodsRequest;
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.UserCenterResponse;
import com.calnelor.phoenix.sqs.SQSSender;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.wicp.tams.common.Result;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

/**
 * 商品导入
 */
@Component
public class GoodsImportListener {
    private static final Logger log = LoggerFactory.getLogger(GoodsImportListener.class);
    private final UserCenterController userCenterController;

    @RabbitListener(queuesToDeclare = @Queue(Queues.SKU_IMPORT), concurrency = Queues.DEFAULT_CONCURRENT, errorHandler = "mqErrorHandler")
    public void handleMsg(Message message) {
        try {
            Map<String, Object> header = message.getMessageProperties().getHeaders();
            String data = new String(message.getBody());
            String msg = this.convertGoods(data);
            // importBatchNo doubles as the outgoing messageId; a missing header becomes the text
            // null.
            String importBatchNo = String.valueOf(header.get("importBatchNo"));
            // The sender's user name and id and the group id are copied as opUserName, opUserId
            // and tenantId, while isCover and appId are fixed values.
            Map<String, String> property = new HashMap<>();
            property.put("opUserName", String.valueOf(header.get("userName")));
            property.put("opUserId", String.valueOf(header.get("userId")));
            property.put("tenantId", String.valueOf(header.get("groupId")));
            property.put("messageId", importBatchNo);
            property.put("isCover", "1");
            property.put("appId", "20");
            log.info("商品导入，转换前sku:{},headers:{}，转换后goods:{},properties:{}", data, JsonUtils.writeObjectToFastJson(header), msg, JsonUtils.writeObjectToFastJson(property));
            // A non-success result is turned into an exception so that it is logged below with the
            // batch number in its message.
            Result result = SQSSender.sendStrMsg(Queues.SKU_GOODS_IMPORT, msg, property, true);
            if (result.isSuc()) {
                log.info("商品导入成功，batchNo:{},messageId:{}", importBatchNo, result.getMessage());
            } else {
                throw new RuntimeException("商品抛入中台sqs失败，batchNo:" + importBatchNo);
            }
        } catch (Exception e) {
            // The listener returns normally even when the relay failed, so mqErrorHandler is not
            // invoked.
            log.error("导入商品失败", e);
        }
    }

    /**
     * Turns each goods entry into a map for the outgoing JSON. For an entry with a coop goods
     * number, the tax code fields, tax rate, specification, price method, unit price and quantity
     * unit are copied to their coop counterparts and blanked. An entry with a company tax number
     * gets its company id from the user center under tenant 0, or keeps it unset when no company
     * is found.
     */
    private String convertGoods(String data) {
        List<GoodsRequest> goods = JsonUtils.writeFastJsonToListObject(data, GoodsRequest.class);
        List<Map<String, Object>> requestMap = new ArrayList<>();
        goods.stream().forEach(v -> {
            //有协议商品编号时，把税控字段移到协议字段并清空原字段
            if (!CommonTools.isEmpty(v.getCoopGoodsNo())) {
                // Given taxCode T1 and coopGoodsNo C1, coopTaxCode becomes T1 and taxCode becomes
                // blank, which the filter below then removes from the output.
                v.setCoopTaxCode(v.getTaxCode());
                v.setCoopTaxcodeName(v.getTaxcodeName());
                v.setCoopTaxcodeShortName(v.getTaxcodeShortName());
                v.setCoopTaxPre(v.getTaxPre());
                v.setCoopTaxPreCon(v.getTaxPreCon());
                v.setCoopZeroTax(v.getZeroTax());
                v.setCoopTaxRate(v.getTaxRate());
                v.setCoopSpecification(v.getSpecification());
                v.setCoopPriceMethod(v.getPriceMethod());
                v.setCoopUnitPrice(v.getUnitPrice());
                v.setCoopQuantityUnit(v.getQuantityUnit());
                v.setQuantityUnit("");
                v.setUnitPrice("");
                v.setPriceMethod("");
                v.setSpecification("");
                v.setTaxcodeName("");
                v.setTaxCode("");
                v.setTaxRate("");
                v.setTaxPre("");
                v.setTaxcodeShortName("");
                v.setTaxPreCon("");
                v.setZeroTax("");

            }
            if (!CommonTools.isEmpty(v.getCompanyTaxNo())) {
                UserCenterResponse<CompanyData> companyDataResponse = userCenterController.getCompanyByTaxNo(0L, v.getCompanyTaxNo());
                Optional.ofNullable(companyDataResponse.getResult()).map(CompanyData::getCompanyId).ifPresent(v::setCompanyId);
            }
            Map<String, Object> map = JsonUtils.writeFastJsonToMap(JsonUtils.writeObjectToFastJson(v));
            // Only values whose text is exactly empty are dropped, so the blanked originals are
            // omitted rather than sent empty. A value printed as null or a single space is kept.
            map.entrySet().removeIf(entry -> {
                return StringUtils.equals(String.valueOf(entry.getValue()), "");
            });
            requestMap.add(map);
        });
        return JsonUtils.writeObjectToFastJson(requestMap);
    }

    public GoodsImportListener(final UserCenterController userCenterController) {
        this.userCenterController = userCenterController;
    }
}
