package com.calnelor.seller.config.models;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Reply of the all-electric qualification batch query: the tax numbers that hold the
 * qualification.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class BatchQueryQualificatonsResponse extends CommonResponse {
    private QualificationResult result;

    /**
     * The qualifications found.
     */
    @Data
    public static class QualificationResult {
        private List<QualificationInfo> qualifications;
    }

    /**
     * One qualified tax number.
     */
    @Data
    public static class QualificationInfo {
        private String taxNo;
    }
}
