package cn.telvobex.support.view.dialog;

import android.content.Context;

import cn.telvobex.support.view.dialog.alert.AlertBuilder;

/**
 * A dialog that just tells the user something.
 */
public class MessageDialog {

    public static class Builder extends AlertBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
