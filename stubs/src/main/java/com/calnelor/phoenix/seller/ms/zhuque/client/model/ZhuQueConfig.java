package com.calnelor.phoenix.seller.ms.zhuque.client.model;

public class ZhuQueConfig {
}
