/*
 * Annotation carrying one int; with no retention declared, reflection cannot read it at runtime.
 */
package com.zenrenex.period.data;

public @interface Indexed {
    int value();
}
