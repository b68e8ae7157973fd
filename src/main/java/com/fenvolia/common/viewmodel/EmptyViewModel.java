/*
 * Holds no state and adds nothing to ViewModel.
 */
package com.fenvolia.common.viewmodel;

import androidx.lifecycle.ViewModel;

public final class EmptyViewModel extends ViewModel {
}
