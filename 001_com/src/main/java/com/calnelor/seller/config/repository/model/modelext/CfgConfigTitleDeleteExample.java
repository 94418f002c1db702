package com.calnelor.seller.config.repository.model.modelext;

import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * Moves the invoice titles of titleIdList that have preStatus to afterStatus, stamping the user and
 * time of the change.
 */
@Data
public class CfgConfigTitleDeleteExample {
    private List<Long> titleIdList;
    private Integer preStatus;
    private Integer afterStatus;
    private Long updateUser;
    private Date updateTime;
}
