/*
 * Holds one job row as a Lombok @Data bean that links a jobId to a configId, with jobType and
 * jobStatus as nullable Integers.
 */
package com.calnelor.seller.config.repository.model;

import lombok.Data;

/**
 * Row of table cfg_config_job.
 */
@Data
public class CfgConfigJobEntity {
    private Long id;

    private Long jobId;

    private Long configId;

    private Integer jobType;

    private Integer jobStatus;

    private String jobDesc;
}
