/*
 * Declares the id service's two HTTP endpoints. A GET takes a node's mac and ip and returns a
 * worker id as a Long. A POST accepts a JSON live-status report and answers with a
 * LiveStatusResponse. Spring annotations define the routes and Swagger annotations the
 * documentation.
 */
package com.calnelor.xplatdistribute.id.api;

import com.calnelor.xplatdistribute.id.request.LiveStatusRequest;
import com.calnelor.xplatdistribute.id.response.LiveStatusResponse;

import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

public interface IDGeneratorApi {

    @GetMapping("/distribute-service/apply-workerid")
    Long getWorkerId(@ApiParam("抛消息的头信息") @RequestParam("mac") String mac, @ApiParam("抛消息的ip地址") @RequestParam("ip") String ip);

    @ApiOperation(
            value = "发送在线状态",
            notes = "发送在线状态",
            response = LiveStatusResponse.class
    )
    @ApiResponses({@ApiResponse(
            code = 200,
            message = "发送在线状态返回",
            response = LiveStatusResponse.class
    )})
    @RequestMapping(
            value = {"/distribute-service/send-live-status"},
            produces = {"application/json"},
            method = {RequestMethod.POST}
    )
    LiveStatusResponse sendLiveStatus(@ApiParam(value = "发送在线状态", required = true)
                                      @RequestBody LiveStatusRequest liveStatusRequest);

}
