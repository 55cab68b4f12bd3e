/*
 * Adds delivery of a loaded list of Coach entries to BaseCallback.
 */
package com.welleria.divertraining.view;

import com.welleria.divertraining.entity.Coach;

import java.util.List;

public interface CoachListCallback extends BaseCallback {
    void onCoachesLoaded(List<Coach> coaches);
}
