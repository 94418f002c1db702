package com.calnelor.seller.config.repository.model.modelext;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Moves the configs of configIdList that have preStatus to afterStatus, stamping updateTime.
 */
@Data
public class CfgConfigExtExample {
    private List<Long> configIdList;
    private Integer preStatus;
    private Integer afterStatus;
    private Long createUser;
    private Date updateTime;
}
