/*
 * Log levels; LCRDeviceCommunicationListener passes INFO to its Logger constructor.
 */
package com.milevik.lcr.constants;

public enum LogLevel {
  INFO,
  DEBUG,
  ERROR,
  WARN
}
