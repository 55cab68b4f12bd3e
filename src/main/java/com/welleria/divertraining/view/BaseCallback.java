/*
 * Base view callback: shows a message, reports failure and signals finish.
 */
package com.welleria.divertraining.view;

public interface BaseCallback {
    void showMessage(String message);
    void onFailure();
    void onFinish();
}
