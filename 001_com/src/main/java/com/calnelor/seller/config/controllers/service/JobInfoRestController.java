/*
 * Exposes GET endpoints under /taskDemo that forward job-management calls to the job admin service
 * through XxlJobUtil and map the replies onto ResponseData. add, delete, start and stop each
 * receive a JSON reply and count it as success only when it has a "code" key equal to 200. login
 * and getJobGroups receive a plain string and count any non-blank value as success, returning that
 * string as the payload. The only state is the injected admin address, which every endpoint passes
 * through unchanged.
 */
package com.calnelor.seller.config.controllers.service;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.seller.config.common.xxlJobResponse.ResponseData;
import com.calnelor.seller.config.util.XxlJobUtil;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/taskDemo")
public class JobInfoRestController {

    /**
     * Resolved from configuration when the bean is created; every endpoint passes it as the first
     * argument to XxlJobUtil.
     */
    @Value("${xxl.job.admin.addresses}")
    private String adminAddresses;

    @RequestMapping(value = "/add", method = RequestMethod.GET)
    public ResponseData add() throws IOException {
        // Builds a fixed job definition that ignores the request entirely: group 2, a cron of
        // second 0 with minute 0/1 so it fires every minute, a bean handler named demoJobHandler,
        // serial execution, no timeout and one retry on failure.
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("jobGroup",2);
        jsonObject.put("jobDesc","我是任务");
        jsonObject.put("executorRouteStrategy", "FIRST");
        jsonObject.put("jobCron","0 0/1 * * * ?");
        jsonObject.put("glueType","BEAN");
        jsonObject.put("executorHandler","demoJobHandler");
        jsonObject.put("executorBlockStrategy","SERIAL_EXECUTION");
        jsonObject.put("executorTimeout",0);
        jsonObject.put("executorFailRetryCount",1);
        jsonObject.put("author","admin");
        jsonObject.put("alarmEmail","alarm@mail.example");
        jsonObject.put("executorParam","att");
        jsonObject.put("glueRemark","GLUE代码初始化");
        JSONObject object = XxlJobUtil.addJob(adminAddresses, jsonObject);

        // The containsKey check runs first so that a reply without a code goes to the error branch
        // instead of unboxing a missing Integer in the comparison.
        if (object.containsKey("code") && 200 == object.getInteger("code")) {
            return ResponseData.success();
        }
        return ResponseData.error("调用api接口失败！");
    }

    @RequestMapping(value = "/delete", method = RequestMethod.GET)
    public ResponseData delete(Long id) throws IOException {

        JSONObject object = XxlJobUtil.deleteJob(adminAddresses, id);

        if (object.containsKey("code") && 200 == object.getInteger("code")) {
            return ResponseData.success();
        }
        return ResponseData.error("调用api接口失败！");
    }

    @RequestMapping(value = "/start", method = RequestMethod.GET)
    public ResponseData start(int id) throws IOException {

        JSONObject object = XxlJobUtil.startJob(adminAddresses, id);

        if (object.containsKey("code") && 200 == object.getInteger("code")) {
            return ResponseData.success();
        }
        return ResponseData.error("调用api接口失败！");
    }

    @RequestMapping(value = "/stop", method = RequestMethod.GET)
    public ResponseData stop(int id) throws IOException {

        JSONObject object = XxlJobUtil.stopJob(adminAddresses, id);

        if (object.containsKey("code") && 200 == object.getInteger("code")) {
            return ResponseData.success();
        }
        return ResponseData.error("调用api接口失败！");
    }

    @RequestMapping(value = "/login", method = RequestMethod.GET)
    public ResponseData login(String userName, String password) throws IOException {

        // A blank cookie counts as a failed login. On success the cookie text is returned to the
        // caller as the payload.
        String cookie = XxlJobUtil.login(adminAddresses, userName, password);

        if (StringUtils.isNotBlank(cookie)) {
            return ResponseData.success(cookie);
        }
        return ResponseData.error("调用api接口失败！");
    }


    @RequestMapping(value = "/getJobGroups", method = RequestMethod.GET)
    public ResponseData getJobGroups(String appName, String title) throws IOException {

        // The raw result string is passed back unparsed, so callers must decode it themselves.
        String result = XxlJobUtil.getJobGroups(adminAddresses, appName, title);

        if (StringUtils.isNotBlank(result)) {
            return ResponseData.success(result);
        }
        return ResponseData.error("调用api接口失败！");
    }
}
