package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.ResponseInfo;

/**
 * onError carries the text of a failed login besides the untyped ResponseInfo from onResponse.
 */
public interface ResponseStringCallback extends BaseCallback {
    void onResponse(ResponseInfo info);
    void onError(String message);
}
