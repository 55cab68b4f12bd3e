package com.welleria.divertraining.view;

/**
 * Not a BaseCallback; both methods pass two ints with method-specific meaning.
 */
public interface IntPairCallback {
    void onScrollChanged(int index, int offset);
    void onItemSelected(int month, int day);
}
