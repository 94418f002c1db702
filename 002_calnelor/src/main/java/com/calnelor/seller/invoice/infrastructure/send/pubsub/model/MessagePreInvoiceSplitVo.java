/*
 * Split-task message: adds document ids, a task id and extra text to MessageBusBaseVo's fields.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.Data;

import java.util.List;

@Data
public class MessagePreInvoiceSplitVo extends MessageBusBaseVo{
  //单据id
  private List<Long> pids;
  //任务id
  private String taskId;
  //额外信息
  private String massage;

}
