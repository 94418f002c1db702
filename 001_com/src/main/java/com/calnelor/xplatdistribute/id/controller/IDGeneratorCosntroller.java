/*
 * Serves the id service endpoints under /api/v1 by delegating to IDGeneratorService. getWorkerId
 * logs the request, asks the service for the worker id of a mac and ip, and returns it.
 * sendLiveStatus turns a LiveStatusRequest into a Worker record, hands it to updateLiveStatus, and
 * replies with a fixed OK response.
 */
package com.calnelor.xplatdistribute.id.controller;

import com.calnelor.xplatdistribute.id.api.IDGeneratorApi;
import com.calnelor.xplatdistribute.id.common.ValidateStatus;
import com.calnelor.xplatdistribute.id.config.ApiV1Config;
import com.calnelor.xplatdistribute.id.domain.Worker;
import com.calnelor.xplatdistribute.id.request.LiveStatusRequest;
import com.calnelor.xplatdistribute.id.response.LiveStatusResponse;
import com.calnelor.xplatdistribute.id.service.IDGeneratorService;
import com.calnelor.xplatdistribute.id.util.NodeUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.sql.Timestamp;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@ApiV1Config
@Api(value = "/v1/distributeId", tags = {"distribute-service"}, description = "分布式id生成服务")
public class IDGeneratorCosntroller implements IDGeneratorApi {

    private static final Logger logger = LoggerFactory.getLogger(IDGeneratorCosntroller.class);

    @Autowired
    private IDGeneratorService idGeneratorService;

    @Override
    @RequestMapping(value = "/distribute-service/apply-workerid",
            produces = {"application/json", "text/plain"},
            method = RequestMethod.GET)
    public Long getWorkerId(@RequestParam String mac, @RequestParam String ip) {
        // getMachineId is called inside each log statement instead of being stored, so it runs
        // twice per request even when info logging is off, because arguments are evaluated before
        // the logger checks its level.
        logger.info("request node info mac:{} ip {} machineID : {}", mac, ip, NodeUtil.getMachineId(mac, ip));
        // Whatever the service returns, null included, is logged and returned unchanged; no check
        // is made here.
        Long workerId = idGeneratorService.getWorkerId(mac, ip);
        logger.info("response node info mac:{} ip {} machineID : {} workerId: {}", mac, ip, NodeUtil.getMachineId(mac, ip), workerId);
        return workerId;
    }

    @Override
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
    public LiveStatusResponse sendLiveStatus(@RequestBody LiveStatusRequest liveStatusRequest) {
        logger.info("receive live status from {}", liveStatusRequest);
        Worker worker = new Worker();
        worker.setStatus(ValidateStatus.UnAvailable.value());
        // The live time comes from this server's clock when the report arrives, not from any time
        // carried in the request.
        worker.setLiveTime(new Timestamp(System.currentTimeMillis()));
        worker.setIp(liveStatusRequest.getIp());
        worker.setMacAddress(liveStatusRequest.getMac_address());
        worker.setWorkId(liveStatusRequest.getWorkId());
        worker.setRemark("SELLER-CONFIG-LIVE");
        // The machine id uses the same NodeUtil.getMachineId(mac, ip) call as getWorkerId, passing
        // the request's mac_address as the mac.
        worker.setMacheineId(NodeUtil.getMachineId(liveStatusRequest.getMac_address(), liveStatusRequest.getIp()));
        idGeneratorService.updateLiveStatus(worker);
        LiveStatusResponse res = new LiveStatusResponse();
        // The OK response is built only after updateLiveStatus returns. If that call throws, the
        // exception leaves this method and no response object is created.
        res.setCode(LiveStatusResponse.OK);
        res.setMessage("receive live status successfully!");
        return res;
    }
}
