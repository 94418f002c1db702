package com.calnelor.ant.coop.center.client.api;

public interface BsCoordinationApi {
}
