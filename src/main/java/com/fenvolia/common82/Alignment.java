package com.fenvolia.common82;

import android.view.Gravity;

// How a table cell's text sits in its cell
public enum Alignment {
    Left(Gravity.LEFT | Gravity.CENTER_VERTICAL),
    Right(Gravity.RIGHT | Gravity.CENTER_VERTICAL),
    Center(Gravity.CENTER);

    private final int gravity;

    Alignment(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }
}
