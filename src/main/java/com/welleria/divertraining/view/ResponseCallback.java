/*
 * Extends BaseCallback with onResponse, which takes an untyped ResponseInfo.
 */
package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.ResponseInfo;

public interface ResponseCallback extends BaseCallback {
    void onResponse(ResponseInfo info);
}
