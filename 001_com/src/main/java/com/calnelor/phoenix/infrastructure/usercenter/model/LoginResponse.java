package com.calnelor.phoenix.infrastructure.usercenter.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The user center's login reply: data is the app token.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LoginResponse {

    private String code;

    private String message;

    private String data;
}
