package com.welleria.divertraining.view;

/**
 * Not a BaseCallback; both methods pass the row's type (1 coach, 2 school) and its index.
 */
public interface IntPairCallback {
    void onEvaluate(int type, int index);
    void onComplain(int type, int index);
}
