package com.fenvolia.common.viewmodel;

/**
 * The error a view state carries to its screen.
 */
public class ViewModelStateError {
}
