package com.calnelor.phoenix.collaborative.client.model;

public class SuccRedPreInvoiceRequest {
}
