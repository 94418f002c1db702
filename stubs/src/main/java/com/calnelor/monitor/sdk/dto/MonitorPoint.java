/*
 * Stand-in for the maker's monitoring SDK class com.calnelor.monitor.sdk.dto.MonitorPoint: one monitored
 * business event (type, tenant, index and trace data, time, status, success, interval).
 */
package com.calnelor.monitor.sdk.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MonitorPoint {
    private String eventType;
    private String tenantId;
    private Map<String, List<String>> indexData;
    private Long businessTime;
    private String statusCode;
    private String statusMessage;
    private Boolean success;
    private Long interval;
    private Map<String, String> traceData;
}
