/*
 * Period-upload callbacks: success delivers the cycle data with the uploaded Period, alongside
 * inherited action, back-press and error callbacks.
 */
package com.zenrenex.period.net;

import com.zenrenex.period.data.Period;
import com.zenrenex.period.data.PeriodCycleData;

public interface PeriodUploadListener extends ActionCallback, BackPressCallback, ErrorListener {

    /**
     * 经期上传成功时的回调
     * 
     * @param uploadedPeriod 上传的经期消息
     */
    void onPeriodUploaded(PeriodCycleData cycleData, Period uploadedPeriod);
    
}
