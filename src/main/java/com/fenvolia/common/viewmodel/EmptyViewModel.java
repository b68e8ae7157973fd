package com.fenvolia.common.viewmodel;

import androidx.lifecycle.v_2;

/**
 * Declares no members of its own.
 */
public final class EmptyViewModel extends v_2 {
}
