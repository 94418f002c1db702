package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Device query of the tax device service: the filter, the page, the sort order, and whether to ask for the service state of the devices and of their origin accounts.
 */
@Data
public class QueryDeviceRequest {
    private DeviceQueryInfo queryInfo;

    private PageInfo pageInfo;

    private DeviceSortInfo sortInfo;

    private Boolean queryServiceState;

    private Boolean queryOriginAccountServiceState;

    /**
     * Whether the service state of the devices is asked for (the name the converters call).
     */
    public Boolean QueryServiceState() {
        return queryServiceState;
    }

    /**
     * Whether the service state of the devices' origin accounts is asked for.
     */
    public Boolean QueryOriginAccountServiceState() {
        return queryOriginAccountServiceState;
    }
}
