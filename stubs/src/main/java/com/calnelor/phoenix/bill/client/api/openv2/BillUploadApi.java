/*
 * Stand-in for BillUploadApi of the bill service: open v2 split-or-issue of uploaded bills: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.phoenix.bill.client.api.openv2;

import com.calnelor.phoenix.bill.client.model.SplitIssueRequest;
import com.calnelor.phoenix.bill.client.model.openv2.OpenV2Response;
import com.calnelor.phoenix.bill.client.model.openv2.TaskReply;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface BillUploadApi {
    @RequestMapping(value = "/openv2/autoSplitOrIssue", produces = {"application/json"}, method = RequestMethod.POST)
    OpenV2Response<TaskReply> autoSplitOrIssue(@RequestBody SplitIssueRequest body);
}
