package com.calnelor.seller.invoice.models.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

/**
 * 埋点事件: distinct id, whether it is a login id, event name and the event's properties.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SensorsAnalyticsEventLog {

    private String distinctId;

    private Boolean loginId;

    private String eventName;

    private Map<String, Object> properties;
}
