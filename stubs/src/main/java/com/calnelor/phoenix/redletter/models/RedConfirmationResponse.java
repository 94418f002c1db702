package com.calnelor.phoenix.redletter.models;

public class RedConfirmationResponse {
}
