/*
 * Holds one subscribe-log row as a Lombok @Data bean, recording the operation type, status,
 * traceid and error message, and who ran it and when, against a seller tax number and group.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table cfg_subscribe_log.
 */
@Data
public class CfgSubscribeLogEntity {
    private Long id;

    private String sellerTaxNo;

    private String deviceUn;

    private String subscribeType;

    private Integer operationType;

    private Integer status;

    private String traceid;

    private String errorMessage;

    private Date operationTime;

    private Long operationUserId;

    private String operationUserName;

    private Long sellerGroupId;

    private String sellerGroupName;
}
