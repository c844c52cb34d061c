// Stand-in for the SenseTime OCR SDK's OnIdCardScanListener (the OCR engine can't be had).
package com.sensetime.senseid.sdk.ocr.id;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

public interface OnIdCardScanListener {
    void onOnlineCheckBegin();

    void onSuccess(String requestId, IdCardInfo info);

    void onError(String errorInfo, ResultCode resultCode);

    void onOneSideSuccess(IdCardInfo info);
}
