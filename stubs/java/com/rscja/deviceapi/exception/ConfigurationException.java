/*
 * Stand-in for com.rscja.deviceapi.exception.ConfigurationException (the handheld's device SDK,
 * not served by any registry). The SDK's getInstance() methods declare it for a device model
 * without the module; the stand-in devices are always present, so nothing throws it.
 */
package com.rscja.deviceapi.exception;

public class ConfigurationException extends Exception {
}
