package com.calnelor.phoenix.bill.client.model.openv2;

public class OpenV2Response {
}
