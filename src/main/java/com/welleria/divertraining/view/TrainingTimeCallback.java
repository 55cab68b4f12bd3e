/*
 * Extends BaseCallback with one method that receives a TrainingTimeInfo wrapped in a typed
 * ResponseInfo.
 */
package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.entity.TrainingTimeInfo;

public interface TrainingTimeCallback extends BaseCallback {
    void onTrainingTimeLoaded(ResponseInfo<TrainingTimeInfo> info);
}
