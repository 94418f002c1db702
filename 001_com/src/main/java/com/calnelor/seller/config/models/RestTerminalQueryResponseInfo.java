/*
 * Lombok @Data holder for one terminal as the tax device gateway returns it: the ids and unique
 * codes of the terminal and its device, its company, invoice types, services, status and three
 * Boolean flags, with company and online device as the contract model's types.
 */
package com.calnelor.seller.config.models;

import com.calnelor.micro.tax.device.contract.model.CompanyInfo;
import com.calnelor.micro.tax.device.contract.model.OnlineDeviceInfo;

import java.util.List;

import lombok.Data;

/**
 * A terminal as the tax device gateway returns it.
 */
@Data
public class RestTerminalQueryResponseInfo {
    private Long id;

    private String unionId;

    private String terminalUn;

    private Long deviceId;

    private String deviceUn;

    private CompanyInfo companyInfo;

    private String terminalNo;

    private String terminalName;

    private Integer terminalType;

    private List<String> invoiceType;

    private List<String> supportService;

    private Integer status;

    /**
     * These flags are Boolean here, while the web-side TerminalQueryResponseInfo holds its printer
     * and direct online flags as Integer.
     */
    private Boolean printerOnlineFlag;

    private Boolean directOnlineFlag;

    private Boolean hasLicenseFlag;

    private OnlineDeviceInfo onlineDevice;
}
