package com.calnelor.phoenix.pim.client.model;

public class MsPimInvoiceSyncDetail {
}
