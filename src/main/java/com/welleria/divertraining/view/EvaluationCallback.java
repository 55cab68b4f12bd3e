/*
 * Extends BaseCallback. onEvaluate and onComplain take one record, while showEvaluation takes the
 * whole EvaluationInfo.
 */
package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.EvaluationInfo;

public interface EvaluationCallback extends BaseCallback {
    void onEvaluate(EvaluationInfo.RecordsBean bean);

    void showEvaluation(EvaluationInfo info);

    void onComplain(EvaluationInfo.RecordsBean bean);
}
