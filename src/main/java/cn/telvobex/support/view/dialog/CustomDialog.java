/*
 * Nests a Builder that only narrows AlertBuilder's setters to return CustomDialog.Builder, so
 * chained calls keep the subtype.
 */
package cn.telvobex.support.view.dialog;

import android.content.Context;
import android.content.DialogInterface;

import cn.telvobex.support.view.dialog.alert.AlertBuilder;

/** The app's titled dialog with up to two buttons; its builder is the app's AlertBuilder. */
public class CustomDialog {

    public static class Builder extends AlertBuilder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Each override forwards to AlertBuilder and returns this typed as Builder. setCancelable
         * is not overridden, so it still returns AlertBuilder, and calls chained after it lose the
         * Builder type.
         */
        @Override
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }
    }
}
