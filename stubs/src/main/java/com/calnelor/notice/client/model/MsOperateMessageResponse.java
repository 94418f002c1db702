package com.calnelor.notice.client.model;

public class MsOperateMessageResponse {
}
