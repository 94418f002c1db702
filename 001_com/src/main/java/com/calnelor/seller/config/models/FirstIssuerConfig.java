/*
 * Lombok-built configuration record extending ConfigBase, holding issuer settings and
 * property-matching fields.
 */
package com.calnelor.seller.config.models;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = false)
public class FirstIssuerConfig extends ConfigBase {

    private String firstIssuer;//默认开票人

    private String issueType;//开票方式

    private String mainPropertyValues;

    private String mainExtFields;

    private String mainExtFieldValues;

    private String mainPropertyKeys;

    private String autoSelectOtherOnlineIssuer;

}
