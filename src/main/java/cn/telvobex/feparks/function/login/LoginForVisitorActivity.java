package cn.telvobex.feparks.function.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import cn.telvobex.feparks.function.login.fragment.VerifiCodeLoginFragment;

/**
 * The login screen (phone number and SMS code), the app's launcher. ActivityRedirector sends here,
 * with the original intent in the extras, a screen that needs a login.
 */
public class LoginForVisitorActivity extends AppCompatActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, LoginForVisitorActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, VerifiCodeLoginFragment.Companion.createFragment())
                    .commit();
        }
    }
}
