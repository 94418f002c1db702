/*
 * Shared string names for exchanges and queues. RedConfirmHandler sends its cancel notices to the
 * two red-confirm queues named here.
 */
package com.calnelor.bizorder.utils;

public interface RabbitConstant {

  String RULE_EXCHANGE = "rule.change";
  String BIZORDER_SCHEMA_EXCHANGE = "bizorderSchema.change";
  String DIVISION_EXCHANGE = "division.change";
  String COMPANY_EXCHANGE = "company.change";
  String QUERY_INDEX_EXCHANGE = "query.index.change";
  String CENTER_AMOUNT_LIMIT_EXCHANGE = "center.company.change.exchange";
  String COMPANY_CHANGE_QUEUE = "company.change.sync.queue";
  //红字确认单作废后，通知对应单据。
  String RED_CONFIRM_CANCEL_TO_BIZORDER_QUEUE = "red.confirm.cancel.bizorder.queue";
  /**
   * Second target of the same cancel notice, sent right after the bizorder queue.
   */
  String RED_CONFIRM_CANCEL_TO_BILL_QUEUE = "red.confirm.cancel.bill.queue";
  String RED_LETTER_INVALID_EXCHANGE = "redLetter.invalid.exchange";

  String MESSAGE_BUS_QUEUE = "phoenix.message.bus.queue";
}
