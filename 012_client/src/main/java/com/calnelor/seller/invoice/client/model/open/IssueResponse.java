/*
 * Extends the platform Response with a serial number; the static factory fills code, message and
 * serial number in one call.
 */
package com.calnelor.seller.invoice.client.model.open;

import com.calnelor.xplatframework.model.Response;

import lombok.Data;

@Data
public class IssueResponse extends Response {

    private String serialNo;

    /**
     * Sets all three values exactly as passed, with no null checks.
     */
    public static IssueResponse from(Integer code,String message, String serialNo) {
        IssueResponse issueResponse = new IssueResponse();
        issueResponse.setCode(code);
        issueResponse.setMessage(message);
        issueResponse.setSerialNo(serialNo);
        return issueResponse;
    }
}
