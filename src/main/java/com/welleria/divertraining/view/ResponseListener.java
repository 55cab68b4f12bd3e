/*
 * Declares the same methods as ResponseCallback but is a separate type, so the two are not
 * interchangeable.
 */
package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.ResponseInfo;

public interface ResponseListener extends BaseCallback {
    void onResponse(ResponseInfo info);
}
