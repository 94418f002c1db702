package com.calnelor.seller.config.common.xxlJobResponse;

import lombok.Data;

import java.util.List;

/**
 * xxl-job admin 执行器分页查询 (/jobgroup/pageList) 的响应: the executors found.
 */
@Data
public class JobGroupPageListResult {

    private Integer recordsTotal;

    private List<XxlJobGroup> data;
}
