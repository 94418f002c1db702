/*
 * Registers and removes the scheduled jobs that send invoice mail for a mail rule, using
 * XxlJobUtil against a job admin service. registerMailService creates one job per enabled
 * schedule, daily or monthly. Each job goes through buildJobParam to the job admin, is started,
 * and its returned job id is written back onto the rule row. cancelMailService later uses those
 * stored daily and monthly task ids to delete the jobs. Each job carries the rule's configId as
 * its executor parameter, so the mailDailyJob and mailMonthlyJob handlers can tell which rule they
 * serve.
 */
package com.calnelor.seller.config.bizconfig.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calnelor.seller.config.bizconfig.service.ConfigMailRuleService;
import com.calnelor.seller.config.client.model.job.JobParameter;
import com.calnelor.seller.config.common.ConstantValue;
import com.calnelor.seller.config.job.SendInvoiceMailService;
import com.calnelor.seller.config.repository.dao.CfgConfigMailRuleDao;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleEntity;
import com.calnelor.seller.config.repository.model.CfgConfigMailRuleExample;
import com.calnelor.seller.config.util.CommonTools;
import com.calnelor.seller.config.util.StringUtil;
import com.calnelor.seller.config.util.XxlJobUtil;

import java.util.List;

import org.elasticsearch.common.Strings;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

@Service
@RestController
public class ConfigMailRuleServiceImpl implements ConfigMailRuleService {

    private static final Logger log = LoggerFactory.getLogger(ConfigMailRuleServiceImpl.class);

    @Autowired
    CfgConfigMailRuleDao cfgConfigMailRuleDao;

    @Autowired
    SendInvoiceMailService sendInvoiceMailService;

    /**
     * Base URL of the job admin, used for every XxlJobUtil call in this class.
     */
    @Value("${xxl.job.admin.addresses:http://jobs.example/xxl-job-admin}")
    String xxlJobUrl;

    /**
     * These credentials are used only by deactiveScheduler, which logs in before each delete; the
     * registration path does not call login.
     */
    @Value("${xxl.job.admin.userName:admin}")
    private String xxlUserName;

    @Value("${xxl.job.admin.password:changeme}")
    private String xxlPassword;

    /**
     * 月邮件计划cron表达式
     */
    @Value("${config.mail.monthly.cron:0 0 0 1 * ? }")
    private String monthlyCron;

    /**
     * Application name that register uses to look up the executor group id on the job admin.
     */
    private static final String APP_NAME = "seller-config-service";


    /**
     * 取消定时任务
     */
    @Override
    public void cancelMailService(List<CfgConfigMailRuleEntity> entities, Long userId) {
        // A null or empty list is a no-op; each entity is handled on its own, so one failed
        // deletion does not stop the rest.
        if (!CollectionUtils.isEmpty(entities))
            entities.stream().forEach(config -> deactiveScheduler(config, userId));
    }

    /**
     * 注册邮件任务
     */
    @Override
    public void registerMailService(CfgConfigMailRuleEntity entity, Long userId) throws Exception {
        // Daily and monthly schedules are registered independently; if the daily registration
        // throws, the monthly one is never attempted.
        if(entity.getSendDaily()) {
            register(entity, true);
        }

        if (entity.getSendMonthly()) {
            register(entity, false);
        }
    }

    /**
     * Registers one job: it resolves the executor group id, builds the job JSON, adds the job and
     * checks the 2xx code. It then parses the content field as the new job id, starts that job and
     * stores the id in the rule's daily or monthly task field.
     */
    private void register(CfgConfigMailRuleEntity entity, boolean sendDaily) throws Exception {
        String group = XxlJobUtil.getJobGroupsWithGet(xxlJobUrl, APP_NAME, null);
        int groupId = XxlJobUtil.getExecutorId(group);
        JSONObject param = buildJobParam(entity, sendDaily, groupId);

        JSONObject response = null;
        try {
            response = XxlJobUtil.addJob(xxlJobUrl, param);
        } catch (Exception e) {
            throw e;
        }

        log.info("@ConfigMailRuleService.register  register: " + StringUtil.describeBean(response));
        // A missing code, or a code outside 200..299, counts as failure and ends in the
        // RuntimeException below.
        if (response.containsKey("code") && response.getInteger("code") >= 200
                && response.getInteger("code") < 300) {
            log.info("@register 注册动态邮件任务成功 : " + entity.getConfigId());

            // When content is empty the job has been added but is neither started nor recorded on
            // the rule, so cancelMailService cannot find it later.
            if (!Strings.isNullOrEmpty(response.getString("content"))) {
                int jobId = Integer.valueOf(response.getString("content"));
                XxlJobUtil.startJob(xxlJobUrl, jobId);
                // The update matches the rule by configId and active status only, so an inactive
                // row with the same configId keeps its old task ids.
                CfgConfigMailRuleExample example = new CfgConfigMailRuleExample();
                example.createCriteria().andConfigIdEqualTo(entity.getConfigId())
                        .andStatusEqualTo(ConstantValue.STATUS_ACTIVE);
                if (sendDaily) {
                    entity.setDailyTaskId(new Long(jobId));
                } else {
                    entity.setMonthlyTaskId(new Long(jobId));
                }
                cfgConfigMailRuleDao.updateByExampleSelective(entity, example);
            }
        } else {
            log.info("@register 注册动态邮件任务失败 : " + entity.getConfigId());
            throw new RuntimeException("@register 注册动态邮件任务失败 : " + entity.getConfigId());
        }
    }

    /**
     * Deletes whichever of the two stored jobs exist. Each failure is logged and swallowed, so a
     * failed daily delete still lets the monthly delete run. The task ids on the entity are not
     * cleared here.
     */
    private void deactiveScheduler(CfgConfigMailRuleEntity config, Long userId) {
        if (null != config.getDailyTaskId()) {
            try {
                XxlJobUtil.login(xxlJobUrl, xxlUserName, xxlPassword);
                XxlJobUtil.deleteJob(xxlJobUrl, config.getDailyTaskId().intValue());
            } catch (Exception e) {
                log.error("@deactiveScheduler stop daily task, ", e);
            }
        }
        if (null != config.getMonthlyTaskId()) {
            try {
                XxlJobUtil.login(xxlJobUrl, xxlUserName, xxlPassword);
                XxlJobUtil.deleteJob(xxlJobUrl, config.getMonthlyTaskId().intValue());
            } catch (Exception e) {
                log.error("@deactiveScheduler stop monthly task, ", e);
            }
        }
    }

    /**
     * Fills a JobParameter for either the daily or the monthly handler, then converts it to a
     * JSONObject for XxlJobUtil.addJob.
     */
    private JSONObject buildJobParam(CfgConfigMailRuleEntity entity, boolean sendDaily, int groupId) {

        JobParameter parameter = JobParameter.builder().build();

        parameter.setJobGroup(groupId);
        parameter.setAlarmEmail("alarm@mail.example");
        if (sendDaily) {
            parameter.setJobCron(genDailyCron(entity));
            parameter.setExecutorHandler("mailDailyJob");
        } else {
            // monthSendTime is read as "day-hour:minute"; for example "1-20:23" yields "0 23 20 1
            // * ? ", which is 20:23 on the 1st of each month.
            if(!CommonTools.isEmpty(entity.getMonthSendTime())){
                log.info("原始发送时间:{}",entity.getMonthSendTime());
                String[] split = entity.getMonthSendTime().split("-");
                String dayOfMonth=split[0];
                String[] splitTime = split[1].split(":");
                String hourOfDay=splitTime[0];
                String minitesOfDay=splitTime[1];
                String cornTemplate = "0 m h t * ? ";
                String cron=cornTemplate.replace("m",minitesOfDay).replace("h",hourOfDay).replace("t",dayOfMonth);
                log.info("原始发送时间生成cron:{}",cron);
                parameter.setJobCron(cron);
            }else{
                // With no monthSendTime, the configured monthly cron is used; its default fires at
                // midnight on the 1st.
                parameter.setJobCron(monthlyCron);
            }

            parameter.setExecutorHandler("mailMonthlyJob");
        }

        parameter.setAuthor("Admin");
        // Serial execution queues overlapping runs instead of running them in parallel, and a
        // failed run is retried once.
        parameter.setExecutorBlockStrategy("SERIAL_EXECUTION");
        parameter.setExecutorFailRetryCount(1);
        // The handler receives the rule's configId as a string, e.g. "42", to identify which rule
        // to mail.
        parameter.setExecutorParam(entity.getConfigId().toString());
        parameter.setExecutorTimeout(0);
        parameter.setExecutorRouteStrategy("FIRST");
        parameter.setGlueType("BEAN");
        parameter.setJobDesc("邮件任务动态job" + entity.getConfigId());

        // Round-tripping through a JSON string turns the bean into the map form that addJob takes.
        JSONObject object = JSONObject.parseObject(JSON.toJSONString(parameter));

        return object;

    }



    // builds a daily cron expression from a send time of the form "hour:minute"
    private String genDailyCron(CfgConfigMailRuleEntity entity) {
        // For sendTime "08:05" the result is "0 5 8 * * ? *"; Integer.valueOf drops leading zeros,
        // and a value without ":" fails on str[1].
        String time = entity.getSendTime();
        String[] str = time.split(":");
        String hour = str[0];
        String minute = str[1];

        StringBuilder sb = new StringBuilder();
        sb.append(0).append(" ").append(Integer.valueOf(minute))
                .append(" ").append(Integer.valueOf(hour)).append(" ")
                .append("* * ? *");
        return sb.toString();
    }
    /**
     * Prints the monthly cron built from the sample "1-20:23" with the same replace steps as
     * buildJobParam, giving "0 23 20 1 * ? ".
     */
    public static void main(String[] args){
        String str="1-20:23";
        String[] split = str.split("-");
        String dayOfMonth=split[0];
        String[] splitTime = split[1].split(":");
        String hourOfDay=splitTime[0];
        String minitesOfDay=splitTime[1];
        String cornTemplate = "0 m h t * ? ";
        String cron=cornTemplate.replace("m",minitesOfDay).replace("h",hourOfDay).replace("t",dayOfMonth);
        System.out.println(cron);
    }

}
