/*
 * Wraps the support library's AlertDialog.Builder. Each setter passes its value on and returns
 * this for chaining, and create builds the dialog without showing it.
 */
package cn.telvobex.support.view.dialog.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Builds the app's alert dialogs: a title, a message and up to two buttons.
 */
public class AlertBuilder {
    private final AlertDialog.Builder builder;

    public AlertBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /**
     * The AlertBuilder return type is what subclasses such as CustomDialog.Builder narrow to their
     * own type.
     */
    public AlertBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public AlertBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
        return this;
    }

    public AlertBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    /**
     * Each call builds a new dialog from the settings made so far, and the caller must show it.
     */
    public AlertDialog create() {
        return builder.create();
    }
}
