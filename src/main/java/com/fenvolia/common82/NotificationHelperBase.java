package com.fenvolia.common82;

/**
 * Empty abstract base that declares no members of its own.
 */
public abstract class NotificationHelperBase {
}
