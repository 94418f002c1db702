/*
 * Stand-in for the maker's message bus SDK class com.calnelor.janus.message.sdk.response.SubResponse: the
 * messages that a sub call received.
 */
package com.calnelor.janus.message.sdk.response;

import com.calnelor.janus.message.sdk.ResponseMessage;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SubResponse {
    private Boolean success;
    private List<ResponseMessage> responseMessages;
}
