package com.calnelor.seller.config.models;

import lombok.Data;

/**
 * Result of adding a terminal on the gateway: its unique number.
 */
@Data
public class RestAddTerminalResult {
    private String terminalUn;

    private String traceId;
}
