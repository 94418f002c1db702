package com.calnelor.micro.tax.device.contract.model;

import java.io.Serializable;

import lombok.Data;

/**
 * The order of a terminal query: the field to sort by and the direction (asc or desc).
 */
@Data
public class TerminalSortInfo implements Serializable {

    private String sortField;

    private String sortType;
}
