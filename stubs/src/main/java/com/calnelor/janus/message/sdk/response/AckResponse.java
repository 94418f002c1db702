/*
 * Stand-in for the maker's message bus SDK class com.calnelor.janus.message.sdk.response.AckResponse:
 * whether the ack call succeeded, with a message.
 */
package com.calnelor.janus.message.sdk.response;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AckResponse {
    private Boolean success;
    private String message;
}
