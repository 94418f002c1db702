/*
 * Serializable Lombok data holder that returns one title info and one operator info together.
 */
package com.calnelor.seller.config.client.model;

import java.io.Serializable;

import lombok.Data;

/**
 * @description 查询抬头和开票员信息
 */
@Data
public class ConfigTitleAndIssueInfoQueryResponse implements Serializable {
    private ConfigTtitleInfo configTitleInfo;
    private ConfigOperatorInfo configOperatorInfo;
}
