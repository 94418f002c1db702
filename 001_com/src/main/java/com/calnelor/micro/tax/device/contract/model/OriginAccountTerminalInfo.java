package com.calnelor.micro.tax.device.contract.model;

import java.io.Serializable;

import lombok.Data;

/**
 * The tax bureau account a terminal was opened under.
 */
@Data
public class OriginAccountTerminalInfo implements Serializable {

    private String accountName;

    private Integer accountType;

    private Integer serviceState;
}
