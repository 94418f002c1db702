/*
 * Example with a single typed condition, equality on handle_status; a null status argument throws
 * in add.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for custom_report_data_interface (MyBatis Generator form).
 */
public class CustomReportDataInterfaceExample extends AbstractExample<CustomReportDataInterfaceExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Example: andHandleStatusEqualTo(1) stores the "handle_status =" criterion with value 1,
         * flagged as a single value.
         */
        public Criteria andHandleStatusEqualTo(Integer value) {
            return add("handle_status =", value, "handleStatus");
        }
    }
}
