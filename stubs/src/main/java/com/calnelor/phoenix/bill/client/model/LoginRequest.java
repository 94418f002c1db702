package com.calnelor.phoenix.bill.client.model;

public class LoginRequest {
}
