package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class ActionDeliveryDataModel {

    private String code;

    private String message;
}
