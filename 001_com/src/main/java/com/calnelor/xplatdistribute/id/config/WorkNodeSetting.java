package com.calnelor.xplatdistribute.id.config;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Bound from properties under distribute.node. expiredDays stays 10 when the property is unset.
 */
@ConfigurationProperties(prefix = "distribute.node")
public class WorkNodeSetting {

    // the default is 10 days
    private long expiredDays = 10;

    /**
     * @return the expiredDays
     */
    public long getExpiredDays() {
        return expiredDays;
    }

    /**
     * @param expiredDays the expiredDays to set
     */
    public void setExpiredDays(long expiredDays) {
        this.expiredDays = expiredDays;
    }

}
