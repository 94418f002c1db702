package com.calnelor.seller.invoice.client.api;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Remediation: put stored failed messages back on their queues, push the make-out notices of
 * invoices to the bill side again, and the split thread pool's state (the routes its implementer
 * declares).
 */
@Api(value = "remediation", description = "the remediation API")
public interface RemediationApi {

    @ApiOperation(value = "失败消息重新入队", notes = "", response = String.class, tags = {"Remediation",})
    @RequestMapping(value = "/message/requeue", method = RequestMethod.POST)
    String pushFailMq(@RequestBody List<Long> ids);

    @ApiOperation(value = "开票补推发票回传消息至清单", notes = "", response = String.class, tags = {"Remediation",})
    @RequestMapping(value = "/invoice/pushMakeOutMsg2bill", method = RequestMethod.POST)
    String pushMakeOutMsg2bill(@RequestBody List<Long> invoiceIds);

    @ApiOperation(value = "拆票线程池监控", notes = "", response = Map.class, tags = {"Remediation",})
    @RequestMapping(value = "/monitoring/splitThreadPool", method = RequestMethod.GET, produces = "application/json;charset=UTF-8")
    Map<String, Object> monitoringThreadPool();
}
