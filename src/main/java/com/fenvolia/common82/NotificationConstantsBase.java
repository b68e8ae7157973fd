package com.fenvolia.common82;

/**
 * Empty abstract base that declares no constants of its own.
 */
public abstract class NotificationConstantsBase {
}
