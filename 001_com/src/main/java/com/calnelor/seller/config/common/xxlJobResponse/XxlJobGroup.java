package com.calnelor.seller.config.common.xxlJobResponse;

import lombok.Data;

/**
 * xxl-job admin 的执行器: its id, app name and title.
 */
@Data
public class XxlJobGroup {

    private int id;

    private String appname;

    private String title;
}
