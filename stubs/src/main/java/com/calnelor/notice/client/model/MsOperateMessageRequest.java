/*
 * Stand-in for MsOperateMessageRequest of the notice (site message) service client contract; only the members that the seller services use.
 */
package com.calnelor.notice.client.model;

import lombok.Data;

@Data
@lombok.EqualsAndHashCode(callSuper
=
true)
public class MsOperateMessageRequest extends MsDoBase {
    private Long messageId;
    private String rid;
    private String messageTitle;
    private String messageUrl;
    private String messageContent;
    private Integer messageType;
    private Long messageValue;
    private String appid;
    private Long groupId;
    private Long userId;
    private String operater;
    private String operaterid;
}
