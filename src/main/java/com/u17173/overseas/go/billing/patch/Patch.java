/*
 * Defines a single restore action that each implementing patch performs.
 */
package com.u17173.overseas.go.billing.patch;

public interface Patch {
    void restore();
}
