/*
 * Fetches an invoice splitting rule from the configuration service and parses it into an
 * InvoiceSplitrRuleDTO. Given a rule id, it queries that config's detail items directly. Without
 * one, it builds a match request from the bill's seller, purchaser, bill types and ext fields and
 * asks for the best matching config. That result arrives as JSON text and is turned into item
 * beans. In both cases a non-empty item list goes through InvoiceSplitParser, and an empty one
 * yields an empty Optional.
 */
package com.calnelor.seller.invoice.split.rule;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.model.MsConfigItemQueryRequest;
import com.calnelor.seller.config.client.model.MsConfigItemResponse;
import com.calnelor.seller.config.client.model.MsConfigQueryRequest;
import com.calnelor.seller.config.client.model.MsResponse;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceSplitParser;
import com.calnelor.seller.invoice.client.ConfigApiClient;
import com.calnelor.seller.invoice.client.InvoiceSplitConfigApiClient;
import com.calnelor.seller.invoice.client.model.BatchBill;
import com.calnelor.xplatframework.utils.json.JsonUtils;

import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SplitRuleHelper {

    private Logger logger = LoggerFactory.getLogger(SplitRuleHelper.class);

    /**
     * Used only in the branch without a rule id, for the best-match lookup.
     */
    @Autowired
    private InvoiceSplitConfigApiClient invoiceSplitConfigApiClient;

    /**
     * Used only when a rule id is given, to fetch that config's detail items.
     */
    @Autowired
    private ConfigApiClient configApiClient;

    /**
     * 获取拆票规则.
     * 1.有ruleId时按ruleId查询规则明细，否则根据购销方匹配拆票规则
     * 2.将规则明细解析为拆票规则
     * @param batchBill
     * @param ruleId
     * @return
     */
    public Optional<InvoiceSplitrRuleDTO> getSplitRule(BatchBill batchBill, Long ruleId) {
        // Stays null unless items are found and parsed; the return maps null to an empty Optional.
        InvoiceSplitrRuleDTO rule = null;
        List<MsConfigItemBean> item = Lists.newArrayList();
        // A rule id takes precedence: in that branch the bill is never read, so its fields have no
        // effect on the result.
        if(null != ruleId) {
            logger.info("通过ruleId获取拆票规则，ruleId为{}",ruleId);
            MsConfigItemQueryRequest itemRequest = new MsConfigItemQueryRequest();
            itemRequest.setConfigId(ruleId.toString());
            MsConfigItemResponse itemResponse = configApiClient.queryConfigDetailRule(itemRequest);
            // Whatever list the service returns is used as is; a null result falls through to the
            // emptiness check below.
            item = itemResponse.getResult();
        } else {
            MsConfigQueryRequest request = generateRequest(batchBill);
            MsResponse response = invoiceSplitConfigApiClient.getOptimalMatchConfig(request);
            // The match result is rendered with toString and reparsed as a JSON array of
            // MsConfigItemBean, so the service must return text in that shape.
            item = JsonUtils.writeJsonToListObject(response.getResult().toString(), MsConfigItemBean.class);
            logger.info("配置服务返回的规则为：{}", JSON.toJSONString(response));
        }
        // Both a null and an empty list skip parsing, which leads to Optional.empty.
        if (CollectionUtils.isNotEmpty(item)) {
            // A new parser is created for each call, so no parser state is kept between lookups.
            InvoiceSplitParser parser = new InvoiceSplitParser();
            rule = parser.parse(item);
        }
        return null == rule? Optional.empty(): Optional.of(rule);
    }

    /**
     * Copies every matching criterion from the bill one to one, including all twenty-five ext
     * fields, so the config service can match on any of them.
     */
    private MsConfigQueryRequest generateRequest(BatchBill batchBill){
        MsConfigQueryRequest request = new MsConfigQueryRequest();
        request.setBusinessBillType(batchBill.getBusinessBillType());
        request.setSalesbillType(batchBill.getSalesbillType());
        request.setSellerName(batchBill.getSellerName());
        request.setSellerTaxNo(batchBill.getSellerTaxNo());
        request.setSellerNo(batchBill.getSellerNo());
        request.setPurchaserName(batchBill.getPurchaserName());
        request.setPurchaserTaxNo(batchBill.getPurchaserTaxNo());
        request.setPurchaserNo(batchBill.getPurchaserNo());
        request.setExt1(batchBill.getExt1());
        request.setExt2(batchBill.getExt2());
        request.setExt3(batchBill.getExt3());
        request.setExt4(batchBill.getExt4());
        request.setExt5(batchBill.getExt5());
        request.setExt6(batchBill.getExt6());
        request.setExt7(batchBill.getExt7());
        request.setExt8(batchBill.getExt8());
        request.setExt9(batchBill.getExt9());
        request.setExt10(batchBill.getExt10());
        request.setExt11(batchBill.getExt11());
        request.setExt12(batchBill.getExt12());
        request.setExt13(batchBill.getExt13());
        request.setExt14(batchBill.getExt14());
        request.setExt15(batchBill.getExt15());
        request.setExt16(batchBill.getExt16());
        request.setExt17(batchBill.getExt17());
        request.setExt18(batchBill.getExt18());
        request.setExt19(batchBill.getExt19());
        request.setExt20(batchBill.getExt20());
        request.setExt21(batchBill.getExt21());
        request.setExt22(batchBill.getExt22());
        request.setExt23(batchBill.getExt23());
        request.setExt24(batchBill.getExt24());
        request.setExt25(batchBill.getExt25());
        return request;
    }

}
