/*
 * Base payload that holds the source line shared by message objects; Lombok generates the
 * accessors.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.Data;

/**
 * 发票数据基类
 *
 */
@Data
public class MessageBusBaseVo{
    private String sourceLine;

}
