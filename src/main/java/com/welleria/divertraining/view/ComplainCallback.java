package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.ComplainInfo;

/**
 * showRecord and onRecordClick take one record; showComplain takes the whole ComplainInfo.
 */
public interface ComplainCallback extends BaseCallback {
    void showRecord(ComplainInfo.RecordsBean bean);

    void showComplain(ComplainInfo info);

    void onRecordClick(ComplainInfo.RecordsBean info);
}
