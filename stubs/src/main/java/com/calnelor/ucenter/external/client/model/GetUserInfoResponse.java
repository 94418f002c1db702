package com.calnelor.ucenter.external.client.model;

public class GetUserInfoResponse {
}
