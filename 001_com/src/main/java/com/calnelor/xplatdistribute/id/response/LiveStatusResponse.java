package com.calnelor.xplatdistribute.id.response;

import lombok.Data;

/**
 * Reply to a node's live status report.
 */
@Data
public class LiveStatusResponse {
    public static final Integer OK = 1;

    private Integer code;
    private String message;
}
