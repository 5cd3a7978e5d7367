/*
 * Handles a successful count response: logs the request key with the count, then passes the count
 * to the callback as text. Together with ErrorConsumer, it makes sure every request ends in
 * exactly one callback call.
 */
package cn.telvobex.feparks.function.main.interaction;

import kotlin.jvm.functions.Function1;

import android.util.Log;

import cn.telvobex.feparks.model.vo.gongzuotai.ServiceApplyResponse2;

import io.reactivex.functions.Consumer;

final class SuccessConsumer<T> implements Consumer {

    final  String key;
    final  Function1 callback;

    SuccessConsumer(String key,Function1 callback){
        this.key=key;
        this.callback=callback;
    }


    /**
     * The log line adds the text "null" when the response, data or count is missing, because
     * StringBuilder appends a null String that way. The callback instead receives "0" in that
     * case.
     */
    public final void onSuccess(ServiceApplyResponse2 response) {
        StringBuilder stringBuilder=new StringBuilder();
        stringBuilder.append(key);
        stringBuilder.append("  ");
       String responseDataBeanCount=null;
        if (response!=null){
           ServiceApplyResponse2.DataBean dataBean= response.getData();
           if (dataBean!=null){
               String count=dataBean.getCount();
               if(count!=null){
                 responseDataBeanCount=count;
               }
           }
        }
        stringBuilder.append(responseDataBeanCount);
        Log.e("ServiceApply", stringBuilder.toString());
        Function1 block=this.callback;
        String  responseCount="0";
        if (response!=null){
            ServiceApplyResponse2.DataBean data=response.getData();
            if (data!=null){
                String dataCount=data.getCount();
                if (dataCount!=null){
                    responseCount=dataCount;

                }
            }
        }
        // A missing response, data or count reaches the callback as "0", as a failure does.
        block.invoke(String.valueOf(responseCount));
    }

    @Override
    public void accept(Object response) {
        // The raw Consumer hands over an Object. The cast assumes the stream emits
        // ServiceApplyResponse2.
        onSuccess((ServiceApplyResponse2)response);

    }
}
