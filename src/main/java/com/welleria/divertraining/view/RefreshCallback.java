/*
 * A single-method interface, not a BaseCallback, that asks the implementer to refresh.
 */
package com.welleria.divertraining.view;

public interface RefreshCallback {
    void refresh();
}
