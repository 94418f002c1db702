/*
 * Adds a tenant group name to monitoring points read from a RabbitMQ queue, then hands them to
 * LogMonitorHelper. logMonitorMsg parses the payload into a MonitorPoint and reads groupName,
 * sellerTaxNo and sellerNo from its trace data and the tenant id from the point. When the trace
 * data has no groupName, it fills one in. The fallback name comes from pickGroupName, which asks
 * getGroupIdName to resolve it through LocalUcenterCacheManager: first by tenant id, then by
 * seller tax number, then by seller number within the tenant. A failed lookup gives an empty name
 * and does not stop the message.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.calnelor.monitor.sdk.dto.MonitorPoint;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.helper.LogMonitorHelper;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Objects;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import net.wicp.tams.common.apiext.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class PreInvoiceIssueMonitorListener {

    private static final Logger log = LoggerFactory.getLogger(PreInvoiceIssueMonitorListener.class);

    private final LocalUcenterCacheManager localUcenterCacheManager;

    private final LogMonitorHelper logMonitorHelper;

    /**
     * Every exception is caught inside this method, so nothing reaches mqErrorHandler; a bad
     * payload or a null trace data map is only logged, and the message counts as handled.
     */
    @RabbitListener(queuesToDeclare = @Queue("pre.invoice.issue.log.monitor.queue"), returnExceptions = "false", errorHandler = "mqErrorHandler", autoStartup = "true")
    public void logMonitorMsg(Message<byte[]> message) {
        try {
            MonitorPoint monitorPoint = JSON.parseObject(message.getPayload(), MonitorPoint.class);
            // Objects.toString with a null default keeps an absent key as null instead of the text
            // "null". The Optional check below relies on that.
            String groupName = Objects.toString(monitorPoint.getTraceData().get("groupName"), null);
            String sellerTaxNo = Objects.toString(monitorPoint.getTraceData().get("sellerTaxNo"), null);
            String sellerNo = Objects.toString(monitorPoint.getTraceData().get("sellerNo"), null);
            String logSellerGroupId = monitorPoint.getTenantId();
            // orElse evaluates its argument eagerly, so pickGroupName and its cache lookups run
            // for every message; the result is used only when the trace data carried no groupName.
            groupName = Optional.ofNullable(groupName).orElse(pickGroupName(sellerTaxNo, sellerNo, logSellerGroupId));
            // Writes the name back into the trace data so the monitor helper receives it; when
            // resolution fails this is an empty string.
            monitorPoint.getTraceData().put("groupName", groupName);
            log.info("\u65e5\u5fd7\u76d1\u63a7\u8bb0\u5f55monitorPoint {}", JSON.toJSONString(monitorPoint));
            logMonitorHelper.monitor(monitorPoint);

        } catch (Exception e) {
            e.printStackTrace();
            log.info("\u795e\u7b56\u65e5\u5fd7\u8bb0\u5f55\u5931\u8d25", e);
        }
    }

    /**
     * Takes the name half of the tuple from getGroupIdName; a NumberFormatException reaching here
     * becomes an empty name.
     */
    private String pickGroupName(String sellerTaxNo, String sellerNo, String logSellerGroupId) {

        String groupName;

        try {
            Tuple2<String, String> logGroupTuple = getGroupIdName(sellerTaxNo, sellerNo, logSellerGroupId);

            groupName = logGroupTuple._2;
        } catch (NumberFormatException numberE) {
            groupName = "";
        }

        return groupName;
    }

    /**
     * Returns (tenant id as received, resolved group name), and the first element is always the
     * input tenant id. Any exception, including NumberFormatException from a non-numeric tenant
     * id, is logged and yields ("", ""), so such an id skips the tax number lookup. Example:
     * tenant id "123" whose tenant is cached gives ("123", that tenant's name); a null tenant id
     * with a cached company for the tax number gives (null, the company's host tenant name).
     */
    private Tuple2<String, String> getGroupIdName(String sellerTaxNo, String sellerNo, String logSellerGroupId) {
        try {

            if (StringUtils.isNotBlank(logSellerGroupId)) {
                TenantData tenantData = localUcenterCacheManager.getTenantByTenantId(Long.valueOf(logSellerGroupId));
                if (null != tenantData) {
                    return Tuple.of(logSellerGroupId, tenantData.getTenantName());
                }
            }

            // Without a tax number there is no further lookup, even when sellerNo is present.
            if (null == sellerTaxNo) {
                return Tuple.of("", "");
            }

            Optional<CompanyData> companyDataOptional = Optional.ofNullable(localUcenterCacheManager.getCompanyByTaxNo(sellerTaxNo, null));
            Tuple2<Long, String> groupTuple = companyDataOptional.map(r -> Tuple.of(r.getHostTenantId(), r.getHostTenantName())).orElse(null);

            // 仅权属公司taxNo无法获取,租户id和销方公司编码都有时去查部门表
            if (!companyDataOptional.isPresent() && StringUtil.isNotNull(logSellerGroupId) && Objects.nonNull(sellerNo)) {
                // Reached only when no company matched the tax number; a failing parseLong lands
                // in the outer catch and yields ("", "").
                Optional<OrgData> orgDataOptional = Optional.ofNullable(localUcenterCacheManager
                        .getCompanyByCompanyNo(sellerNo, Long.parseLong(logSellerGroupId)));

                groupTuple = orgDataOptional.map(r -> Tuple.of(r.getTenantId(), r.getTenantName())).orElse(null);
            }

            log.info("\u76d1\u63a7\u65e5\u5fd7\u8bb0\u5f55 sellerGroupId {} groupTuple {}", logSellerGroupId, JsonUtils.writeObjectToFastJson(groupTuple));

            // A missing tuple and a null tenant name both become "".
            String sellerGroupName = Optional.ofNullable((groupTuple != null ? groupTuple._2 : null)).orElse("");

            return Tuple.of(logSellerGroupId, sellerGroupName);
        } catch (Exception e) {
            log.error("getGroupIdName  failed!, sellerTaxNo = {}, sellerNo = {}, sellerGroupId = {}", sellerTaxNo, sellerNo, logSellerGroupId, e);
            return Tuple.of("", "");
        }
    }


}
