/*
 * Holds a warning amount and its message text as a rule bean with value-based equality. equals,
 * hashCode and toString read the two fields through their getters. None of them consults
 * BaseRuleBean, so configs whose base state differs still compare equal when these two fields
 * match.
 */
package com.calnelor.seller.config.client.parse.bean;

import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

@ApiModel
public class IssueValidateConfigDTO extends BaseRuleBean {

    /**
     * 预警金额
     */
    @ApiModelProperty(value = "预警金额")
    private BigDecimal limitAmount;

    /**
     * 提示文案
     */
    @ApiModelProperty(value = "提示文案")
    private String limitMessageTemplate;



    public BigDecimal getLimitAmount() {
        return this.limitAmount;
    }


    public String getLimitMessageTemplate() {
        return this.limitMessageTemplate;
    }

    public void setLimitAmount(final BigDecimal limitAmount) {
        this.limitAmount = limitAmount;
    }

    public void setLimitMessageTemplate(final String limitMessageTemplate) {
        this.limitMessageTemplate = limitMessageTemplate;
    }

    /**
     * Equal only when both sides accept each other through canEqual and both fields match under
     * null-aware equals; BigDecimal.equals counts scale, so limitAmount values of 100 and 100.00
     * make two configs unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof IssueValidateConfigDTO)) return false;
        final IssueValidateConfigDTO other = (IssueValidateConfigDTO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$limitAmount = this.getLimitAmount();
        final Object other$limitAmount = other.getLimitAmount();
        if (this$limitAmount == null ? other$limitAmount != null : !this$limitAmount.equals(other$limitAmount))
            return false;
        final Object this$limitMessageTemplate = this.getLimitMessageTemplate();
        final Object other$limitMessageTemplate = other.getLimitMessageTemplate();
        if (this$limitMessageTemplate == null ? other$limitMessageTemplate != null : !this$limitMessageTemplate.equals(other$limitMessageTemplate))
            return false;
        return true;
    }

    /**
     * A subclass that overrides this to accept only its own type makes equals fail in both
     * directions against a plain IssueValidateConfigDTO, which keeps equality symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof IssueValidateConfigDTO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $limitAmount = this.getLimitAmount();
        // Each field folds in as result*59 plus its hash, with 43 standing for null; with both
        // fields null, the result is (1*59+43)*59+43 = 6061.
        result = result * PRIME + ($limitAmount == null ? 43 : $limitAmount.hashCode());
        final Object $limitMessageTemplate = this.getLimitMessageTemplate();
        result = result * PRIME + ($limitMessageTemplate == null ? 43 : $limitMessageTemplate.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "IssueValidateConfigDTO(limitAmount=" + this.getLimitAmount() + ", limitMessageTemplate=" + this.getLimitMessageTemplate() + ")";
    }
}
