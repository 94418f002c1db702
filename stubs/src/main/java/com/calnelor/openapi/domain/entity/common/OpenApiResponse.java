package com.calnelor.openapi.domain.entity.common;

public class OpenApiResponse {
}
