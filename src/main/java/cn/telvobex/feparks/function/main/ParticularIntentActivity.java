package cn.telvobex.feparks.function.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A forwarding screen: its "class" extra names the real target, which it starts with the same
 * extras before it closes.
 */
public class ParticularIntentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String target = getIntent().getStringExtra("class");
        if (target != null) {
            Intent intent = new Intent().setClassName(this, target);
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
        }
        finish();
    }
}
