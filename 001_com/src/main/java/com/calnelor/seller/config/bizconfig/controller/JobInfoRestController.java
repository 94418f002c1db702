/*
 * Exposes GET endpoints under /taskDemo that forward job operations to the XXL-JOB admin through
 * XxlJobUtil, using the admin address from configuration. Add, delete, start and stop count a
 * reply as success only when its JSON holds a code of 200. Login and job group lookup count any
 * non-blank returned string as success and pass that string back. Each failure gets the same error
 * message, and IOExceptions from the calls propagate to the caller.
 */
package com.calnelor.seller.config.bizconfig.controller;

import com.alibaba.fastjson.JSONObject;
import com.calnelor.seller.config.common.xxlJobResponse.ResponseData;
import com.calnelor.seller.config.util.XxlJobUtil;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 通过XxlJobUtil调用xxl-job管理端api接口
 */
@RestController
@RequestMapping("/taskDemo")
public class JobInfoRestController {

    /**
     * This value is passed unchanged to every XxlJobUtil call; with no default given, the
     * application context fails to start if the property is missing.
     */
    @Value("${xxl.job.admin.addresses}")
    private String adminAddresses;

    /**
     * 新
     * 增
     *
     * @throws IOException
     */
    @RequestMapping(value = "/add", method = RequestMethod.GET)
    public ResponseData add() throws IOException {
        // Builds a fixed job definition in which nothing comes from the request: executor group 2,
        // a cron firing at second 0 of every minute, the demoJobHandler bean run with serial
        // execution, timeout 0 and one retry on failure.
        JSONObject configJson = new JSONObject();
        configJson.put("jobGroup", 2);
        configJson.put("jobDesc", "我是任务");
        configJson.put("executorRouteStrategy", "FIRST");
        configJson.put("jobCron", "0 0/1 * * * ?");
        configJson.put("glueType", "BEAN");
        configJson.put("executorHandler", "demoJobHandler");
        configJson.put("executorBlockStrategy", "SERIAL_EXECUTION");
        configJson.put("executorTimeout", 0);
        configJson.put("executorFailRetryCount", 1);
        configJson.put("author", "admin");
        configJson.put("alarmEmail", "alarm@mail.example");
        configJson.put("executorParam", "att");
        configJson.put("glueRemark", "GLUE代码初始化");
        JSONObject responseJson = XxlJobUtil.addJob(adminAddresses, configJson);
        // The key check keeps a reply without a code from being unboxed, and any other code, such
        // as 500, returns the generic error.
        if (responseJson.containsKey("code") && 200 == responseJson.getInteger("code")){
            return ResponseData.success();
        }else{
            return ResponseData.error("调用api接口失败！");
        }
    }

    /**
     * 删
     * 除
     *
     * @param id
     * @throws IOException
     */
    @RequestMapping(value = "/delete", method = RequestMethod.GET)
    public ResponseData delete(int id) throws IOException {
        // The id is bound from the query parameter of the same name, and because it is a primitive
        // int, a request without it cannot bind and fails before XxlJobUtil is called.
        JSONObject responseJson = XxlJobUtil.deleteJob(adminAddresses, id);
        if (responseJson.containsKey("code") && 200 == responseJson.getInteger("code")){
            return ResponseData.success();
        }else{
            return ResponseData.error("调用api接口失败！");
        }
    }

    /**
     * 启
     * 用
     *
     * @param id
     * @throws IOException
     */
    @RequestMapping(value = "/start", method = RequestMethod.GET)
    public ResponseData start(int id) throws IOException {
        // Success follows the same rule as add and delete: a code of exactly 200 in the reply.
        JSONObject responseJson = XxlJobUtil.startJob(adminAddresses, id);
        if (responseJson.containsKey("code") && 200 == responseJson.getInteger("code")){
            return ResponseData.success();
        }else{
            return ResponseData.error("调用api接口失败！");
        }
    }


    /**
     * 停
     * 用
     *
     * @param id
     * @throws IOException
     */
    @RequestMapping(value = "/stop", method = RequestMethod.GET)
    public ResponseData stop(int id) throws IOException {
        // As with start, the job is named only by id, and the reply's code decides the outcome.
        JSONObject responseJson = XxlJobUtil.stopJob(adminAddresses, id);
        if (responseJson.containsKey("code") && 200 == responseJson.getInteger("code")){
            return ResponseData.success();
        }else{
            return ResponseData.error("调用api接口失败！");
        }
    }

    /**
     * 获取Cookie
     * @param userName
     * @param password
     * @throws IOException
     */
    @RequestMapping(value = "/login", method = RequestMethod.GET)
    public ResponseData login(String userName, String password) throws IOException {
        // The credentials come as query parameters, and the returned string, which the doc comment
        // calls the cookie, is sent back to the caller as the success payload.
        String result = XxlJobUtil.login(adminAddresses, userName,password);
        if (StringUtils.isNotBlank(result)){
            return ResponseData.success(result);
        }else{
            return ResponseData.error("调用api接口失败！");
        }
    }

    /**
     * 获取执行器信息
     * @param appName
     * @param title
     * @throws IOException
     */
    @RequestMapping(value = "/getJobGroups", method = RequestMethod.GET)
    public ResponseData getJobGroups(String appName, String title) throws IOException {
        // Only blankness is checked, so the raw result string is returned as is and its content is
        // never parsed.
        String result = XxlJobUtil.getJobGroups(adminAddresses,appName,title);
        if (StringUtils.isNotBlank(result)){
            return ResponseData.success(result);
        }else{
            return ResponseData.error("调用api接口失败！");
        }
    }

}
