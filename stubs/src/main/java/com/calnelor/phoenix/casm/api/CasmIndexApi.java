package com.calnelor.phoenix.casm.api;

public interface CasmIndexApi {
}
