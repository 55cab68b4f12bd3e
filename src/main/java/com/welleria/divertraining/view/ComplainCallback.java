package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.ComplainInfo;

/**
 * onEvaluate and onComplain take one record; showComplain takes the whole ComplainInfo.
 */
public interface ComplainCallback extends BaseCallback {
    void onEvaluate(ComplainInfo.RecordsBean bean);

    void showComplain(ComplainInfo info);

    void onComplain(ComplainInfo.RecordsBean bean);
}
