/*
 * Declares an empty abstract base type with no members for subclasses.
 */
package com.fenvolia.common.web;

public abstract class WebBaseEntry {
}
