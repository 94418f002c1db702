/*
 * Lombok-built ConfigBase record holding an amount limit, its message template and
 * property-matching fields.
 */
package com.calnelor.seller.config.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.math.BigDecimal;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = false)
public class IssueValidateConfig extends ConfigBase {

    private BigDecimal limitAmount;

    private String limitMessageTemplate;

    private String mainPropertyValues;

    private String mainExtFields;

    private String mainExtFieldValues;

    private String mainPropertyKeys;
}
