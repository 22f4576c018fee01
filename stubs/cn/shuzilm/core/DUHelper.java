package cn.shuzilm.core;

/** Stand-in for the shuzilm device-fingerprint SDK (not served): its helper class, only loaded by name. */
public final class DUHelper {
}
