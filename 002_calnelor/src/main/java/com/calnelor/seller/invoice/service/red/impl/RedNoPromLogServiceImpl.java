/*
 * Records red-notification events in the SensorsAnalyticsIssueLogService. For request failures it
 * loads notifications by id and logs only those still waiting to apply whose apply status is
 * OTHERS. The response methods log every notification they are given. A null or empty list logs
 * nothing.
 */
package com.calnelor.seller.invoice.service.red.impl;

import com.calnelor.seller.invoice.client.model.RedNotificationMainVO;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyStatus;
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyingStatus;
import com.calnelor.seller.invoice.helper.manager.RedNotificationManager;
import com.calnelor.seller.invoice.service.common.SensorsAnalyticsIssueLogService;
import com.calnelor.seller.invoice.service.red.RedNoPromLogService;
import com.calnelor.xplatframework.apimodel.UserInfo;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RedNoPromLogServiceImpl implements RedNoPromLogService {

    @Autowired
    private RedNotificationManager redNotificationManager;
    @Autowired
    private SensorsAnalyticsIssueLogService sensorsAnalyticsIssueLogService;

    @Override
    public void promLogRedInfoRequestFail(List<Long> redNoIds, UserInfo userInfo) {
        // The ids are resolved to current notification data first, so the status checks below use
        // what RedNotificationManager returns, not caller-supplied state.
        List<RedNotificationMainVO> mainVOS = redNotificationManager.getRedNoByIds(redNoIds);
        if (!CollectionUtils.isEmpty(mainVOS)) {
            mainVOS.stream().forEach(mainVO -> {
                // Both conditions must hold. A notification waiting to apply whose status is
                // anything other than OTHERS is skipped.
                if (RedNotificationApplyingStatus.WAIT_TO_APPLY.getValue().equals(mainVO.getApplyingStatus())
                        && RedNotificationApplyStatus.OTHERS.getValue().equals(mainVO.getApplyStatus())) {
                    // 待申请且申请状态为其他时，记录申请请求失败
                    sensorsAnalyticsIssueLogService.logRedInfoRequestFail(mainVO, mainVO.getApplyRemark(), userInfo);
                }
            });
        }
    }

    @Override
    public void promLogRedInfoResponseSuccess(List<RedNotificationMainVO> mainVOS, UserInfo userInfo) {
        if (!CollectionUtils.isEmpty(mainVOS)) {
            // Each notification passed in is logged as a success, with no status filter.
            mainVOS.stream().forEach(mainVO ->
                sensorsAnalyticsIssueLogService.logRedInfoResponseSuccess(mainVO, userInfo));
        }
    }

    @Override
    public void promLogRedInfoResponseFail(List<RedNotificationMainVO> mainVOS, UserInfo userInfo) {
        if (!CollectionUtils.isEmpty(mainVOS)) {
            // Each notification passed in is logged as a failure, using its own apply remark as
            // the reason.
            mainVOS.stream().forEach(mainVO ->
                    sensorsAnalyticsIssueLogService.logRedInfoResponseFail(mainVO, mainVO.getApplyRemark(), userInfo));
        }
    }
}
