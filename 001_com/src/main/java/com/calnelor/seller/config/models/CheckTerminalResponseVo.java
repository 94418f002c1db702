package com.calnelor.seller.config.models;

import lombok.Data;

import java.util.List;

/**
 * What the terminal import check finds for one row: the seller company, the services the
 * terminal supports and the device it goes on.
 */
@Data
public class CheckTerminalResponseVo {
    private Long companyId;
    private List<String> supportServiceList;
    private Long deviceId;
}
