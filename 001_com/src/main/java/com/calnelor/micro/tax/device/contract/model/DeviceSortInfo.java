package com.calnelor.micro.tax.device.contract.model;

import lombok.Data;

/**
 * Sort order of a device query: the field to sort by and the direction.
 */
@Data
public class DeviceSortInfo {
    private String sortField;

    private String sortType;
}
