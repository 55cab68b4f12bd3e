package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.ResponseInfo;

/**
 * onText carries a plain String besides the untyped ResponseInfo from onResponse.
 */
public interface ResponseStringCallback extends BaseCallback {
    void onResponse(ResponseInfo info);
    void onText(String info);
}
