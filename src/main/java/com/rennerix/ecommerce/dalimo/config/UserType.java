/*
 * Lists the two user roles, each paired with the lowercase string that getValue returns.
 */
package com.rennerix.ecommerce.dalimo.config;

public enum UserType {
    CLIENT("client"),
    VENDOR("vendor");

    private String value;

    UserType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
