package com.calnelor.bss.external.client.model;

public class CompanyModel {
}
