/*
 * Stand-in for GetIssuerListMessage of the tax device (taxware) service contract: the issuers of an all-electric account; only the members that the seller services use.
 */
package com.calnelor.taxware.contract.allelectric.message;

import java.util.List;
import lombok.Data;

public class GetIssuerListMessage {

    @Data
    public static class Request {
        private String taxNo;
        private List<String> issuers;
    }

    @Data
    public static class Response {
        private String code;
        private String message;
        private List<String> result;
    }
}
