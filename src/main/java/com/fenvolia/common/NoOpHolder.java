/*
 * An empty abstract class that declares no fields or methods.
 */
package com.fenvolia.common;

public abstract class NoOpHolder {}
