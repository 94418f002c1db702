package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Adds a terminal on the tax device service.
 */
@Data
public class AddTerminalRequest {
    private TerminalInfo terminalInfo;

    private LicenseInfo licenseInfo;
}
