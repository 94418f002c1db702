/*
 * Resolves invoice split rules, and the unit-price scale they carry, for pre-invoices of groups
 * listed in a configured comma-separated property. Each public method first checks that the group
 * is in that list; if it is not, the method returns an empty map or null without querying.
 * Pre-invoice ids are turned into rule ids through PreInvoiceDataService, which reads only the id
 * and rule_id columns. The rules themselves then come from LocalConfigMetadataCacheManager. The
 * red-notification overload works differently: it converts the notification to a sales bill and
 * asks the cache for the rule matching that bill.
 */
package com.calnelor.seller.invoice.helper.manager;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.calnelor.phoenix.bill.client.model.OrdSalesbillVO;
import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager;
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.converters.RedNotificationMapper;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity;
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class PriceScaleToTaxWareHelper {

    private Logger logger = LoggerFactory.getLogger(getClass());

    //单价格式发票集团ids
    @Value("${price.scale.groupIds:123}")
    private String priceScaleGroupIds;

    @Autowired
    LocalConfigMetadataCacheManager localConfigMetadataCacheManager;

    @Autowired
    private RedNotificationMapper redNotificationMapper;

    @Autowired
    private PreInvoiceDataService preInvoiceDataService;

    /**
     * Maps each pre-invoice id to the priceScale of its rule, keeping only positive scales. An id
     * is left out when its rule is missing or its scale is null or not positive, and an unlisted
     * group gives an empty map. Example: ids [10, 11] using rules 7 and 8, where rule 7 has
     * priceScale 4 and rule 8 has 0, give {10=4}.
     */
    public HashMap<Long,Integer> getScaleByInvoices(List<Long> preInvoiceIds, String groupId) {
        HashMap<Long, Integer> resultMap = Maps.newHashMap();
        //仅处理属于单价格式发票集团的预制发票
        if (Lists.newArrayList(priceScaleGroupIds.split(",")).contains(groupId)){

            HashMap<Long, List<Long>> tempMap = Maps.newHashMap();
            HashSet<Long> hashSet = Sets.newHashSet();
            HashMap<Long, Long> relation = Maps.newHashMap();

            //预制发票ids根据ruleId分组
            final List<InvSellerPreInvoiceEntity> lists = preInvoiceDataService.selectFieldByCondition(
                    s -> s.andIdIn(preInvoiceIds), Lists.newArrayList("id","rule_id"),s -> s, Long.parseLong(groupId));
            for (InvSellerPreInvoiceEntity entity : lists) {
                Long rule_id = entity.getRuleId();
                Long id = entity.getId();
                if (tempMap.containsKey(rule_id)){
                    final List<Long> templist = tempMap.get(rule_id);
                    templist.add(id);
                    tempMap.put(rule_id,templist);
                }else {
                    final ArrayList<Long> temp = Lists.newArrayList();
                    temp.add(id);
                    tempMap.put(rule_id,temp);
                }
                hashSet.add(rule_id);
                // The result loop uses relation to go from each requested id to its rule. Ids the
                // query did not return have no rule here, so they get no entry.
                relation.put(id,rule_id);
            }
            //invoice_splitr_rule 查出小数点位数
            ArrayList<Long> ruleIds = Lists.newArrayList(hashSet);
            final List<InvoiceSplitrRuleDTO> invoiceSplitRuleDTOs = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(ruleIds);
            HashMap<Long, Integer> ruleId_rule_Map = Maps.newHashMap();
            for (InvoiceSplitrRuleDTO splitRuleDTO : invoiceSplitRuleDTOs) {
                //有存储Integer
                if (splitRuleDTO.getPriceScale()!=null && splitRuleDTO.getPriceScale()>0){
                    ruleId_rule_Map.put(splitRuleDTO.getRuldId(),splitRuleDTO.getPriceScale());
                }
            }
            //构建返回结果
            for (Long preId : preInvoiceIds) {
                Long rule_id = relation.get(preId);
                Integer scale = ruleId_rule_Map.get(rule_id);
                if (scale!=null){
                    resultMap.put(preId,scale);
                }
            }
        }
        // The log holds only the first requested id, together with the whole result map.
        logger.info("单价格式预制发票id:{},resultMap:{}",CollectionUtils.isNotEmpty(preInvoiceIds) ? preInvoiceIds.get(0) : null,JsonUtils.writeObjectToJson(resultMap));

        return resultMap;
    }

    /**
     * Returns the split rule of one pre-invoice. It returns null when preId is 0, when the group
     * is not listed, when no row is found, or when the row's rule_id is null or 0.
     */
    public InvoiceSplitrRuleDTO getInvoiceSplitRuleDTO(Long preId, String groupId) {
        InvoiceSplitrRuleDTO invoiceSplitRuleDTO = null;
        if (preId != 0 && Lists.newArrayList(priceScaleGroupIds.split(",")).contains(groupId)){
            Long ruleId = preInvoiceDataService.selectFieldByCondition(s -> s.andIdEqualTo( preId),
                    Lists.newArrayList("rule_id"), InvSellerPreInvoiceEntity::getRuleId,
                    Long.parseLong(groupId)).stream().findFirst().orElse(null);
            if (ruleId!=null && ruleId !=0){
                invoiceSplitRuleDTO = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(ruleId);
            }
        }
        return invoiceSplitRuleDTO;
    }

    /**
     * The seller group id decides whether the lookup runs at all. If it does, the notification is
     * converted to a sales bill and the cache is asked for the rule that matches the bill. A null
     * notification or an unlisted group returns null.
     */
    public InvoiceSplitrRuleDTO getInvoiceSplitRuleDTO(RedNotificationMainVO apply) {
        logger.info("RedNotificationMainVO:"+JSON.toJSONString(apply));
        InvoiceSplitrRuleDTO invoiceSplitRuleDTO = null;
        if (apply!=null&&Lists.newArrayList(priceScaleGroupIds.split(",")).contains(String.valueOf(apply.getSellerGroupId()))) {
            OrdSalesbillVO ordSalesbillVO = redNotificationMapper.mainVOToBillVO(apply);
            invoiceSplitRuleDTO = (InvoiceSplitrRuleDTO) localConfigMetadataCacheManager.getInvoiceSplitRule(ordSalesbillVO);
        }
        return invoiceSplitRuleDTO;
    }

    /**
     * Maps each pre-invoice id to its split rule. Rows are grouped by rule_id so each distinct
     * rule is fetched from the cache only once. Pre-invoices whose rule_id is 0 get no entry. An
     * empty id list or an unlisted group returns an empty map.
     */
    public Map<Long, InvoiceSplitrRuleDTO> getInvoiceSplitRuleDTO(Long groupId, List<Long> preInvoiceIdList) {
        Map<Long, InvoiceSplitrRuleDTO> preIdSplitRuleMap = Maps.newHashMap();
        if(CollectionUtils.isNotEmpty(preInvoiceIdList) && Lists.newArrayList(priceScaleGroupIds.split(",")).contains(String.valueOf(groupId))){
            Map<Long, List<Long>> ruleIdPreInvoiceIdMap = preInvoiceDataService.selectFieldByCondition(s -> s.andIdIn( preInvoiceIdList),
                    Lists.newArrayList("id","rule_id"), r -> r, groupId).stream()
                    .collect(Collectors.groupingBy(InvSellerPreInvoiceEntity::getRuleId, Collectors.mapping(InvSellerPreInvoiceEntity::getId, Collectors.toList())));
            ruleIdPreInvoiceIdMap.forEach((ruleId,list) -> {
                if (ruleId != 0){
                    final InvoiceSplitrRuleDTO invoiceSplitRuleDTO = localConfigMetadataCacheManager.getInvoiceSplitRuleDTO(ruleId);
                    list.forEach(preId -> {
                        final InvoiceSplitrRuleDTO dto = preIdSplitRuleMap.put(preId, invoiceSplitRuleDTO);
                    });
                }
            });
        }
        return preIdSplitRuleMap;
    }
}
