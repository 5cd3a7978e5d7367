package cn.telvobex.feparks.function.pay;

import cn.telvobex.support.component.TitleActivity;

/** Binding a phone number before paying (a plain screen here). */
public class RechargeBindingPhoneActivity extends TitleActivity {
}
