package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for the GrowingIO SDK's marker on classes and methods its bytecode tool instrumented.
 * It only marks; nothing reads it.
 */
@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
