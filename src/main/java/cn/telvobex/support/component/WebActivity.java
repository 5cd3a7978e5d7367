/*
 * Hosts one WebFragment in a FrameLayout built in code, passing the intent's url and title to it
 * as arguments. Activity results and permission answers go to the first attached WebFragment, but
 * only when their request code has no upper bits set.
 */
package cn.telvobex.support.component;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import cn.telvobex.feparks.R;

/**
 * The screen of the app's web page. Results and permission answers that the page's helpers ask
 * for through this activity go on to the page.
 */
public class WebActivity extends AppCompatActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    public static Intent newIntent(Context context, String url, String title) {
        return new Intent(context, WebActivity.class).putExtra(EXTRA_URL, url).putExtra(EXTRA_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager put a restored fragment back into this container
        // after recreation.
        container.setId(R.id.web_container);
        setContentView(container);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        // After recreation the fragment manager restores the fragment itself, so adding one here
        // again would make a second copy. commitNow attaches the fragment before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), WebFragment.newInstance(getIntent().getStringExtra(EXTRA_URL), title))
                    .commitNow();
        }
    }

    private WebFragment getWebFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebFragment) {
                return (WebFragment) fragment;
            }
        }
        return null;
    }

    /** Requests that the page's fragment made itself come back to it already (their upper bits). */
    private static boolean isActivitysOwn(int requestCode) {
        // The support library tags codes started from a fragment with bits above 16 and delivers
        // those results in super itself. Example: 3001 >> 16 is 0, so a request the activity
        // started itself is forwarded.
        return (requestCode >> 16) == 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebFragment fragment = getWebFragment();
        if (fragment != null && isActivitysOwn(requestCode)) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WebFragment fragment = getWebFragment();
        if (fragment != null && isActivitysOwn(requestCode)) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
