/*
 * Stand-in for DeviceQueryInfo of the tax device (taxware) service contract; only the members that the seller services use.
 */
package com.calnelor.taxware.microservice.outputinvoice.openapi.contract.model;

import java.util.List;
import lombok.Data;

@Data
public class DeviceQueryInfo {
    private String deviceNo;
    private List<String> deviceUns;
    private CompanyQueryInfo companyInfo;
    private TaxDeviceQueryRequestInfo taxDeviceInfo;
    private List<Integer> status;
}
