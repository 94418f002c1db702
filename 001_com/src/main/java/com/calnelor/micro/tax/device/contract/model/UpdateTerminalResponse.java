package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Reply of changing a terminal: the head, code 1 on success.
 */
@Data
public class UpdateTerminalResponse {
    private ResponseHead head;
}
