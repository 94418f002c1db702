/*
 * Exercises ConfigMatchParserImpl choosing one config for a bill, and the parsers turning config
 * items into typed rules. Each candidate config differs from the bill in one field, so an expected
 * rejection points to that field.
 */
package com.calnelor.seller.config.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.calnelor.seller.config.client.matchparser.impl.ConfigMatchParserImpl;
import com.calnelor.seller.config.client.model.MsConfigBean;
import com.calnelor.seller.config.client.model.MsConfigBizBillAttribute;
import com.calnelor.seller.config.client.model.MsConfigItemBean;
import com.calnelor.seller.config.client.parse.bean.InvoiceInfoRuleDTO;
import com.calnelor.seller.config.client.parse.bean.SmartMatchRuleDTO;
import com.calnelor.seller.config.client.parse.impl.InvoiceInfoRlueParser;
import com.calnelor.seller.config.client.parse.impl.SmartMatchRuleParser;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

/**
 * The config client's rules the services rest on: which config fits a bill, and how config items
 * become rules.
 */
class ConfigClientRulesTest {

    private final ConfigMatchParserImpl matcher = new ConfigMatchParserImpl();

    /**
     * Every config has business bill type AR and one sellerTel item valued 021- plus its id, e.g.
     * 021-2 for id 2, so a parsed rule shows which config won.
     */
    private static MsConfigBean config(long id, Long sellerGroupId, String sellerTaxNo) {
        MsConfigBean bean = new MsConfigBean();
        bean.setConfigId(id);
        bean.setBusinessBillType("AR");
        bean.setSellerGroupId(sellerGroupId);
        bean.setSellerTaxNo(sellerTaxNo);
        MsConfigItemBean item = new MsConfigItemBean("sellerTel", Collections.singletonList("021-" + id));
        item.setConfigId(id);
        bean.setItemList(Collections.singletonList(item));
        return bean;
    }

    @Test
    void theMostSpecificFittingConfigWinsAndOthersAreDropped() {
        // The bill is itself a config bean: group 7, tax number 9131, sales bill type retail.
        MsConfigBean bill = config(0, 7L, "9131");
        bill.setSalesbillType("retail");
        MsConfigBean groupWide = config(1, 7L, null);
        MsConfigBean ownCompany = config(2, 7L, "9131");
        MsConfigBean otherCompany = config(3, 7L, "9144");
        MsConfigBean otherGroup = config(4, 8L, "9131");
        MsConfigBean otherBillType = config(5, 7L, "9131");
        otherBillType.setSalesbillType("wholesale");

        // Configs 3, 4 and 5 differ from the bill in tax number, group or sales bill type. Of 1
        // and 2, the one with the bill's own tax number is expected.
        assertEquals(2L, matcher.getBestMatchConfig(Arrays.asList(groupWide, ownCompany, otherCompany, otherGroup, otherBillType), bill).getConfigId());
        // Without an exact tax-number match, the group-wide config with a null tax number is the
        // fallback.
        assertEquals(1L, matcher.getBestMatchConfig(Arrays.asList(otherCompany, groupWide), bill).getConfigId());
        // When nothing fits, the result is null, not an exception.
        assertNull(matcher.getBestMatchConfig(Arrays.asList(otherCompany, otherGroup), bill));

        // An attribute requiring salesbillType wholesale makes the otherwise fitting group-wide
        // config reject the retail bill.
        MsConfigBizBillAttribute attribute = new MsConfigBizBillAttribute();
        attribute.setFieldName("salesbillType");
        attribute.setValue("wholesale");
        groupWide.setAttributes(Collections.singletonList(attribute));
        assertNull(matcher.getBestMatchConfig(Collections.singletonList(groupWide), bill));

        // configMatch picks the best config and feeds its items to the given parser; the result
        // needs a cast to the parser's rule type.
        InvoiceInfoRuleDTO rule = (InvoiceInfoRuleDTO) matcher.configMatch(Arrays.asList(ownCompany, otherCompany), bill, new InvoiceInfoRlueParser());
        assertEquals("021-2", rule.getSellerTel());
        // The winning config's id lands in ruldId.
        assertEquals(2L, rule.getRuldId());
    }

    @Test
    void smartMatchItemsBecomeTheirRule() {
        SmartMatchRuleDTO rule = new SmartMatchRuleParser().parse(Arrays.asList(
                new MsConfigItemBean("findRule", Collections.singletonList("[{\"type\":\"String\",\"value\":\"a\"},{\"type\":\"Date\",\"timeMode\":1}]")),
                new MsConfigItemBean("taxAmountMaxAdjust", Collections.singletonList("0.06")),
                new MsConfigItemBean("matchAlgorithm", Collections.singletonList("1")),
                new MsConfigItemBean("redReason", Collections.singletonList(" ")),
                new MsConfigItemBean("unknown", Collections.singletonList("x"))));
        assertEquals(2, rule.getFindRule().size());
        assertEquals(Integer.valueOf(1), rule.getFindRule().get(1).getTimeMode());
        // BigDecimal.equals also compares scale, so the parsed value must keep scale 2 from the
        // text 0.06.
        assertEquals(new BigDecimal("0.06"), rule.getTaxAmountMaxAdjust());
        assertEquals(Integer.valueOf(1), rule.getMatchAlgorithm());
        // A blank value counts as absent and leaves the field null; the unknown item is skipped
        // without error.
        assertNull(rule.getRedReason());
    }
}
