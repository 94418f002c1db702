/*
 * Stand-in for FeignDataDistributeClient of the data distribute service client contract: hands a
 * callback event on to the data distribute service, which forwards it to the subscribers.
 */
package com.calnelor.distribute.client;

import com.calnelor.distribute.client.model.CallbackEventMessage;
import com.calnelor.distribute.client.model.Response;
import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "data-distribute-service", url = "${distribute.service.url:http://localhost:18090}")
public interface FeignDataDistributeClient {

    @RequestMapping(value = "/ms/api/v1/distribute/callback", produces = {"application/json"}, method = RequestMethod.POST)
    Response doDistributeUsingPOST(@RequestBody CallbackEventMessage message);
}
