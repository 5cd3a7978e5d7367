/*
 * A screen that adds only an id key and a factory to TitleActivity.
 */
package cn.telvobex.feparks.function.service;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** A service's application flow (a plain screen here). */
public class ServiceFlowActivity extends TitleActivity {
    public static final String EXTRA_ID = "id";

    public static Intent newIntent(Context context, String id, String url) {
        // EXTRA_URL is TitleActivity's, the same key RequestBuilder uses for the URL.
        return new Intent(context, ServiceFlowActivity.class).putExtra(EXTRA_ID, id).putExtra(EXTRA_URL, url);
    }
}
