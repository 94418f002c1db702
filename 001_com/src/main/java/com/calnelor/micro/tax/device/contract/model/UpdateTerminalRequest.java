package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Changes a terminal on the tax device service.
 */
@Data
public class UpdateTerminalRequest {
    private UpdateTerminalInfo terminalInfo;
}
