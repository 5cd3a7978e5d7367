/*
 * Stand-in for the QR-code scanner screen of libzxing (com.xys.libzxing.zxing.activity.CaptureActivity),
 * which needs a camera device: a plain screen.
 */
package com.xys.libzxing.zxing.activity;

import cn.telvobex.support.component.TitleActivity;

public class CaptureActivity extends TitleActivity {
}
