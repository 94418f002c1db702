package com.calnelor.phoenix.esutils.bean;

public class ResPageList {
}
