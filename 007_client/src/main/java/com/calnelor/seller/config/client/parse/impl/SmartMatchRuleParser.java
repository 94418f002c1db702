package com.calnelor.seller.config.client.parse.impl;

import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.parse.ConfigParser;
import com.calnelor.seller.config.client.parse.bean.SmartMatchRuleDTO;
import com.calnelor.xplatframework.utils.JsonUtils;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 智能红冲匹配规则: the find rule and the scoring rule (each item holds the JSON list of its
 * conditions, as the config service stores them), the default red reason, the match and find
 * algorithms, the amount check rule and the tax amount range.
 */
@Component
public class SmartMatchRuleParser implements ConfigParser {

    private static final Logger logger = LoggerFactory.getLogger(SmartMatchRuleParser.class);

    /**
     * Each item sets the field its name selects from its first value; unknown names are ignored and
     * an item without a value or with a blank one sets nothing.
     */
    @Override
    public SmartMatchRuleDTO parse(List<MsConfigItemBean> msConfigItemBeanList) {
        SmartMatchRuleDTO dto = new SmartMatchRuleDTO();
        if (CollectionUtils.isEmpty(msConfigItemBeanList)) {
            return dto;
        }
        for (MsConfigItemBean item : msConfigItemBeanList) {
            dto.setRuldId(item.getConfigId());
            String fieldName = item.getConfigItemName();
            if (fieldName == null || CollectionUtils.isEmpty(item.getConfigItemValue())
                    || StringUtils.isBlank(item.getConfigItemValue().get(0))) {
                continue;
            }
            String value = item.getConfigItemValue().get(0).trim();
            logger.debug("SmartMatchRuleParser--fieldName:{} itemValue:{}", fieldName, value);
            switch (fieldName) {
                case "findRule":
                    dto.setFindRule(JsonUtils.writeJsonToListObject(value, SmartMatchRuleDTO.FindRuleItem.class));
                    break;
                case "calScoreRule":
                    dto.setCalScoreRule(JsonUtils.writeJsonToListObject(value, SmartMatchRuleDTO.CalScoreRuleItem.class));
                    break;
                case "redReason":
                    dto.setRedReason(value);
                    break;
                case "matchAlgorithm":
                    dto.setMatchAlgorithm(Integer.valueOf(value));
                    break;
                case "amountCheckRule":
                    dto.setAmountCheckRule(Integer.valueOf(value));
                    break;
                case "taxAmountMaxAdjust":
                    dto.setTaxAmountMaxAdjust(new BigDecimal(value));
                    break;
                case "findAlgorithm":
                    dto.setFindAlgorithm(Integer.valueOf(value));
                    break;
                default:
                    break;
            }
        }
        return dto;
    }
}
