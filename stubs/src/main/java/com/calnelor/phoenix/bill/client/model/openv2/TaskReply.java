/*
 * Stand-in for TaskReply of the bill (sales bill) service client contract: the task that the bill service started; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model.openv2;

import lombok.Data;

@Data
public class TaskReply {
    private String taskId;
}
