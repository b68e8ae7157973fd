package com.fenvolia.common8;

/**
 * Empty abstract base type that ReplyInfo extends.
 */
public abstract class ReplyInfoBase {

}
