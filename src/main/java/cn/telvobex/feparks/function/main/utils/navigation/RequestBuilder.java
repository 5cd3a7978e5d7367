/*
 * Builds and starts the Intent for a page. Callers set the type, title, URL and id in any order,
 * then call start(). Type codes 0, 50 and 6001 open WebActivity. Every other type, including null,
 * opens TitleActivity with the title and URL as extras. In both cases the type and id go along as
 * extras.
 */
package cn.telvobex.feparks.function.main.utils.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;
import cn.telvobex.support.component.WebActivity;

/**
 * The page router: start() opens the page for a page-type code with the given title, URL and id.
 */
public class RequestBuilder {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_ID = "id";
    private final Context context;
    private Integer type;
    private String title;
    private String url;
    private String id;

    public RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder setType(Integer type) {
        this.type = type;
        return this;
    }

    public RequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder setId(String id) {
        this.id = id;
        return this;
    }

    /** Page types that carry a URL: the app's web page opens them. */
    private boolean isWebPage() {
        // The null check comes first because the comparisons unbox type, and a null Integer would
        // throw there.
        return type != null && (type == 0 || type == 50 || type == 6001);
    }

    public void start() {
        Intent intent = isWebPage() ? WebActivity.newIntent(context, url, title)
                : new Intent(context, TitleActivity.class)
                        .putExtra(TitleActivity.EXTRA_TITLE, title)
                        .putExtra(TitleActivity.EXTRA_URL, url);
        intent.putExtra(EXTRA_TYPE, type).putExtra(EXTRA_ID, id);
        // A context that is not an Activity, such as the application context, can only start an
        // activity in a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
