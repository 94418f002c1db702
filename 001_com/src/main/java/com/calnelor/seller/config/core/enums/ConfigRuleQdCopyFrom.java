/*
 * Four rule sources valued 0 to 3, combining QD or SK with either a seller tax number rule or a
 * seller group rule; getValue returns the stored boxed Integer and getDescription returns its
 * text.
 */
package com.calnelor.seller.config.core.enums;

public enum ConfigRuleQdCopyFrom implements ValueEnum<Integer> {

    QD_SELLER_TAX_NO_RULE(0, "数电销方税号规则"),
    SK_SELLER_TAX_NO_RULE(1, "税控销方税号规则"),
    QD_SELLER_GROUP_RULE(2, "数电销方租户规则"),
    SK_SELLER_GROUP_RULE(3, "税控销方租户规则");

    private final Integer value;
    private final String description;

    ConfigRuleQdCopyFrom(final Integer value, final String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public Integer getValue() {
        return this.value;
    }

    public String getDescription() {
        return description;
    }

}
