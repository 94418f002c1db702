/*
 * Stand-in for the maker's message bus SDK class com.calnelor.janus.message.sdk.response.PubResponse:
 * whether the pub call succeeded, with a message.
 */
package com.calnelor.janus.message.sdk.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PubResponse {
    private Boolean success;
    private String message;
}
