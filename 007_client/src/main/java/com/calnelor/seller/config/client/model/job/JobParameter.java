/*
 * Settings for one scheduled job definition: executor group, routing, cron, handler, blocking,
 * timeout, retry and alert options, assembled through a Lombok builder.
 */
package com.calnelor.seller.config.client.model.job;

import lombok.Builder;
import lombok.Data;

/**
 * Fields not set on the builder take Java defaults: int fields become 0 and String fields become
 * null.
 */
@Builder
@Data
public class JobParameter {

    /**
     * 执行器分组
     */
    int jobGroup;

    /**
     * 备注
     */
    String jobDesc;

    /**
     * 执行器，任务分配模式
     */
    String executorRouteStrategy;

    /**
     * cron
     */
    String jobCron;

    /**
     * GLUE类型
     */
    String glueType;

    /**
     * 执行器，任务名称
     */
    String executorHandler;

    /**
     * 执行器，阻塞处理策略
     */
    String executorBlockStrategy;

    /**
     * 执行器，任务执行超时时间，单位s
     */
    int executorTimeout;

    /**
     * 失败重试
     */
    int executorFailRetryCount;

    /**
     * 负责人
     */
    String author;

    /**
     * 报警邮件
     */
    String alarmEmail;

    /**
     * 执行器，任务参数
     */
    String executorParam;

    /**
     * 初始启用状态
     */
    String triggerStatus;

    /**
     * GLUE备注
     */
    String glueRemark;
}
