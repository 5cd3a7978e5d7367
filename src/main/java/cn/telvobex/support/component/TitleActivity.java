package cn.telvobex.support.component;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * A plain screen that shows its title: the "title" extra, else its label in the manifest. It keeps
 * the extras it was started with; a "url" extra is shown under the title.
 */
public class TitleActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra(EXTRA_URL);
        TextView content = new TextView(this);
        content.setPadding(48, 48, 48, 48);
        content.setText(url == null ? getTitle() : getTitle() + "\n" + url);
        setContentView(content);
    }
}
