/*
 * Stand-in for MsOperateMessageResponse of the notice (site message) service client contract: the reply to a site message operation; only the members that the seller services use.
 */
package com.calnelor.notice.client.model;

import lombok.Data;

@Data
public class MsOperateMessageResponse {
    private Integer code;
    private String message;
}
