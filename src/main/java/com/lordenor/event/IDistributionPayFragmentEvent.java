/*
 * Passes a Distribution.Workervalue to an implementer through updateView.
 */
package com.lordenor.event;

import com.lordenor.bean.Distribution;

public interface IDistributionPayFragmentEvent {
    void updateView(Distribution.Workervalue workervalue);
}
