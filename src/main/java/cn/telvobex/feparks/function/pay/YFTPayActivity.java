package cn.telvobex.feparks.function.pay;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.support.component.TitleActivity;

/** Paying an order through YFT (a plain screen here): the order and the extra data as JSON. */
public class YFTPayActivity extends TitleActivity {
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_DATA = "extraData";

    public static Intent newIntent(Context context, String orderJson, String extraJson) {
        return new Intent(context, YFTPayActivity.class)
                .putExtra(EXTRA_ORDER, orderJson)
                .putExtra(EXTRA_DATA, extraJson);
    }
}
