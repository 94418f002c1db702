package com.calnelor.phoenix.casm.api;

public interface UserCasmRelationApi {
}
