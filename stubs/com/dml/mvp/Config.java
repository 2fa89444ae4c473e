// Stands in for the MVP and network base library's Config (com.dml.mvp), which no registry serves.
package com.dml.mvp;

/**
 * Switches of the MVP base. DEV turns the framework's own log (XLog) on; the application sets it
 * to false at start.
 */
public class Config {
    public static boolean DEV = true;
}
