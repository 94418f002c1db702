package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Reply of adding a terminal: the head (code 1 on success) and the new terminal's unique number.
 */
@Data
public class AddTerminalResponse {
    private ResponseHead head;

    private String terminalUn;
}
