/*
 * Builds the intent for the topic detail screen, with the topic id in the EXTRA_ID extra.
 */
package cn.telvobex.feparks.function.find;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** A topic's detail screen (a plain screen here). */
public class TopicDetailActivity extends TitleActivity {
    public static final String EXTRA_ID = "id";

    public static Intent newIntent(Context context, String id) {
        return new Intent(context, TopicDetailActivity.class).putExtra(EXTRA_ID, id);
    }
}
