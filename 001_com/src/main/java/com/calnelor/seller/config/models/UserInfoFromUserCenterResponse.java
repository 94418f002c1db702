package com.calnelor.seller.config.models;

/**
 * The user center's reply to a user query; code "1" means success.
 */
public class UserInfoFromUserCenterResponse extends CommonResponse {

    private UserInfoFromUserCenterVO result;

    public UserInfoFromUserCenterVO getResult() {
        return result;
    }

    public void setResult(UserInfoFromUserCenterVO result) {
        this.result = result;
    }
}
