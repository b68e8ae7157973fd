/*
 * An empty marker event whose type alone carries its meaning, holding no data.
 */
package com.fenvolia.log;

public class NewLogEvent {
}
