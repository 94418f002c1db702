package com.calnelor.xplatdistribute.id.domain;

import java.util.Date;

import lombok.Data;

/**
 * Row of cfg_generator_worker: one id-generator node (workId) and the machine that holds it.
 */
@Data
public class Worker {
    private Long workId;
    private String macAddress;
    private String ip;
    private String macheineId;
    private Date createTime;
    private Integer status;
    private Date liveTime;
    private String remark;
}
