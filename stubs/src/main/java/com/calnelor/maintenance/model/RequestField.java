/*
 * Stand-in for RequestField of the maintenance (ops) request models; only the members that the seller services use.
 */
package com.calnelor.maintenance.model;

import java.util.List;
import lombok.Data;

@Data
public class RequestField {
    private String fieldName;
    private List<String> value;
    private String filedType;
    private String fieldQueryType;
}
