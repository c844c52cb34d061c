// Stand-in for the SenseTime OCR SDK's ResultCode (the OCR engine can't be had): why the stand-in
// engine refuses to start.
package com.sensetime.senseid.sdk.ocr.common.type;

public enum ResultCode {
    /** No licence file at the given path. */
    LICENSE_FILE_NOT_FOUND,
    /** A licence file that the stand-in, holding no engine, cannot accept. */
    LICENSE_INVALID
}
