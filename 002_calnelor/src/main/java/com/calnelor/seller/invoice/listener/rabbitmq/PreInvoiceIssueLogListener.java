/*
 * Adds a seller group name to analytics event logs and passes them to
 * SensorsAnalyticsHelper.track. The listener parses the optional userInfo header and the
 * SensorsAnalyticsEventLog payload, then reads sellerTaxNo, sellerNo and sellerGroupId from the
 * event properties. It stores the name chosen by pickGroupName under groupName. pickGroupName
 * prefers the user's own group name; otherwise it asks getGroupIdName, which tries tenant, company
 * and organisation lookups in LocalUcenterCacheManager in turn.
 */
package com.calnelor.seller.invoice.listener.rabbitmq;

import com.alibaba.fastjson.JSON;
import com.calnelor.phoenix.infrastructure.usercenter.model.CompanyData;
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData;
import com.calnelor.phoenix.infrastructure.usercenter.model.TenantData;
import com.calnelor.seller.invoice.cache.LocalUcenterCacheManager;
import com.calnelor.seller.invoice.helper.SensorsAnalyticsHelper;
import com.calnelor.seller.invoice.models.entity.SensorsAnalyticsEventLog;
import com.calnelor.xplatframework.apimodel.UserInfo;
import com.calnelor.xplatframework.utils.JsonUtils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;

import net.wicp.tams.common.apiext.StringUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.amqp.rabbit.annotation.Queue;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class PreInvoiceIssueLogListener {

    @Autowired
    private LocalUcenterCacheManager localUcenterCacheManager;

    @Autowired
    private SensorsAnalyticsHelper sensorsAnalyticsHelper;

    @RabbitListener(queuesToDeclare = @Queue("pre.invoice.issue.log.queue"), returnExceptions = "false", errorHandler = "mqErrorHandler", autoStartup = "true")
    public void logSensorsAnalyticsEventLogMsg(Message<byte[]> message) {
        // Everything is inside the try, parsing included. A failure is printed and logged at info
        // level, and the method returns normally.
        try {
            Map<String, Object> headers = message.getHeaders();
            UserInfo userInfo = (null != headers.get("userInfo")) ? JSON.parseObject(headers.get("userInfo").toString(), UserInfo.class) : null;
            log.info("神策日志记录: {}  userInfo {}", JSON.toJSONString(message), JSON.toJSONString(userInfo));
            SensorsAnalyticsEventLog eventLog = JSON.parseObject(message.getPayload(), SensorsAnalyticsEventLog.class);
            // An absent property stays null here.
            String sellerTaxNo = Objects.toString(eventLog.getProperties().get("sellerTaxNo"), null);
            String sellerNo = Objects.toString(eventLog.getProperties().get("sellerNo"), null);
            String sellerGroupId = Objects.toString(eventLog.getProperties().get("sellerGroupId"), null);
            String groupName = pickGroupName(userInfo, sellerTaxNo, sellerNo, sellerGroupId);
            // The name is written even when it is empty, so every event reaching track carries a
            // groupName property.
            eventLog.getProperties().put("groupName", groupName);

            log.info("神策日志记录eventLog {}", JSON.toJSONString(eventLog));
            sensorsAnalyticsHelper.track(eventLog);
            log.info("神策日志记录完成");
        } catch (Exception e) {
            e.printStackTrace();
            log.info("神策日志记录失败", e);
        }
    }

    private String pickGroupName(UserInfo userInfo, String sellerTaxNo, String sellerNo, String sellerGroupId) {
        // 校验是否有groupName  有就直接返回
        if (Objects.nonNull(userInfo) && StringUtils.isNotBlank(userInfo.getGroupName())) return userInfo.getGroupName();
        String groupName;
        try {
            // Only the second tuple element is used; the group id that getGroupIdName settles on
            // is discarded.
            Tuple2<String, String> tuple = getGroupIdName(sellerTaxNo, sellerNo, sellerGroupId, (null!=userInfo)?String.valueOf(userInfo.getGroupId()) : null);
            groupName = tuple._2;
        } catch (NumberFormatException numberE) {
            groupName = "";
            log.info("Prometheus, NumberFormatException. userInfo:{}", JsonUtils.writeObjectToFastJson(userInfo));
        }
        return groupName;
    }

    /**
     * Returns a (group id, group name) pair. It tries the tenant named by sellerGroupId or else
     * groupId, then the company registered under sellerTaxNo, then the organisation under
     * sellerNo. Any exception yields two empty strings, for example a non-numeric id in
     * Long.valueOf or a company with null tenants.
     */
    private Tuple2<String, String> getGroupIdName(String sellerTaxNo, String sellerNo, String sellerGroupId, String groupId) {
        try {
            // sellerGroupId wins whenever it is non-null, even if it is blank. A blank value fails
            // the check below, so the tenant lookup is skipped.
            String realGroupId = Objects.nonNull(sellerGroupId) ? sellerGroupId : groupId;
            if (StringUtils.isNotBlank(realGroupId)) {
                TenantData tenantData = localUcenterCacheManager.getTenantByTenantId(Long.valueOf(realGroupId));
                if (null != tenantData) return Tuple.of(realGroupId, tenantData.getTenantName());
            }

            // Without a tax number, neither the company nor the organisation fallback is tried,
            // even when sellerNo is present.
            if (null == sellerTaxNo) {
                return Tuple.of("", "");
            }

            Optional<CompanyData> companyDataOptional = Optional.ofNullable(localUcenterCacheManager.getCompanyByTaxNo(sellerTaxNo, null));
            // The company's host tenant is preferred. Only when its id is null does the next step
            // take the first entry of the company's tenant list.
            Tuple2<Long, String> groupTuple = companyDataOptional.filter(r -> Objects.nonNull(r.getHostTenantId())).map(r -> Tuple.of(r.getHostTenantId(), r.getHostTenantName())).orElse(null);
            if (null == groupTuple) {
                groupTuple = companyDataOptional.flatMap(r -> Objects.requireNonNull(r.getTenants()).stream().findFirst()).map(r -> Tuple.of(r.getTenantId(), r.getTenantName())).orElse(null);
            }
            // This lookup runs only when no company matched the tax number. It parses groupId, not
            // realGroupId, so sellerGroupId plays no part here.
            if (!companyDataOptional.isPresent() && StringUtil.isNotNull(groupId) && Objects.nonNull(sellerNo)) {
                Optional<OrgData> orgDataOptional = Optional.ofNullable(localUcenterCacheManager.getCompanyByCompanyNo(sellerNo, Long.parseLong(groupId)));
                groupTuple = orgDataOptional.map(r -> Tuple.of(r.getTenantId(), r.getTenantName())).orElse(null);
            }
            log.info("神策日志记录 realGroupId {} groupTuple {}", realGroupId, JsonUtils.writeObjectToFastJson(groupTuple));
            // A realGroupId that is already set is kept even if a fallback found another tenant.
            // Example: sellerGroupId is null, groupId "42" is not a known tenant, and the
            // company's host tenant is null but its first tenant is (7, "A"); the result is ("42",
            // "A").
            if (null == realGroupId) {
                realGroupId = (Objects.isNull(groupTuple) || Objects.isNull(groupTuple._1())) ? "" : String.valueOf(groupTuple._1());
            }

            String sellerGroupName = Optional.ofNullable(null != groupTuple ? groupTuple._2() : null).orElse("");
            return Tuple.of(realGroupId, sellerGroupName);
        } catch (Exception e) {
            log.error("getGroupIdName  failed!, sellerTaxNo = {}, sellerNo = {}, sellerGroupId = {}, groupId = {}", sellerTaxNo, sellerNo, sellerGroupId, groupId, e);
            return Tuple.of("", "");
        }
    }
}
