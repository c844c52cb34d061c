package com.cydetec.cadesk.entity;

/**
 * The answer to a store creation; the app reads nothing from it but its success.
 */
public class CreateStoreResult {
}
