/*
 * Stand-in for MessageApi of the notice service: site messages: the routes that the seller services call
 * (their own Feign clients extend it and give the service name and path prefix).
 */
package com.calnelor.notice.client.api;

import com.calnelor.notice.client.model.MsOperateMessageRequest;
import com.calnelor.notice.client.model.MsOperateMessageResponse;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

public interface MessageApi {
    @RequestMapping(value = "/message/operate", produces = {"application/json"}, method = RequestMethod.POST)
    MsOperateMessageResponse operateMessage(@RequestBody MsOperateMessageRequest body);
}
