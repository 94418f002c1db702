package com.calnelor.seller.config.models;

import com.calnelor.seller.config.core.enums.ConfigRuleQdCopyFrom;
import com.calnelor.seller.config.repository.model.CfgConfigEntity;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

/**
 * One rule chosen for copying to the QD source: the old config, where it comes from, whether it
 * is copied into a new row, and the partial update of the old row (if any).
 */
@Data
@AllArgsConstructor
public class CopyRuleDto {
    private CfgConfigEntity oldConfig;
    private ConfigRuleQdCopyFrom configRuleQdCopyFrom;
    private Boolean insertFlag;
    private CfgConfigEntity updateConfig;

    /** A bill attribute of a rule, part of the rule's key. */
    @Data
    @AllArgsConstructor
    public static class Attribute {
        private String fieldName;
        private String value;
    }

    /** The key of a system rule: seller tax number, purchaser and attribute set. */
    @Data
    @AllArgsConstructor
    public static class SystemRuleUniqueDto {
        private String sellerTaxNo;
        private String purchaserName;
        private String purchaserTaxNo;
        private Integer attributeSize;
        private List<Attribute> attributes;
    }

    /** The key of a split rule: as a system rule, plus the mapped invoice type and source. */
    @Data
    @AllArgsConstructor
    public static class SplitRuleUniqueDto {
        private String sellerTaxNo;
        private String purchaserName;
        private String purchaserTaxNo;
        private Integer attributeSize;
        private List<Attribute> attributes;
        private String invoiceType;
        private String taxInvoiceSource;
    }
}
