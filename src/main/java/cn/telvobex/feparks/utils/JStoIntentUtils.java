/*
 * Turns a named JavaScript bridge event and its JSON payload into navigation: the topic, repair
 * and service-flow cases return an Intent for the caller to start, while the others start a
 * RequestBuilder page themselves and return null, as does any unknown name.
 */
package cn.telvobex.feparks.utils;

import android.content.Context;
import android.content.Intent;

import cn.telvobex.feparks.function.find.TopicDetailActivity;
import cn.telvobex.feparks.function.main.utils.navigation.RequestBuilder;
import cn.telvobex.feparks.function.property.RepairMainActivity;
import cn.telvobex.feparks.function.service.ServiceFlowActivity;
import cn.telvobex.feparks.model.jsvo.ActivityJson;
import cn.telvobex.feparks.model.jsvo.NewsJson;
import cn.telvobex.feparks.model.jsvo.PageJson;
import cn.telvobex.feparks.model.jsvo.ServiceJson;
import cn.telvobex.feparks.model.jsvo.TopicJson;

import com.google.gson.Gson;

public class JStoIntentUtils {

    public static Intent getIntent(Context context, String name, String json){
        ActivityJson activityJson;
        ServiceJson serviceJson;
        PageJson pageJson;
        NewsJson newsJson;
        TopicJson topicJson;
        Intent intent=null;
        Gson gson=new Gson();
        RequestBuilder requestBuilder;
        // A null name throws NullPointerException, because switch on a String calls its hashCode.
        switch (name){
            case "NOTICES":
            case "NEWS":
                newsJson=gson.fromJson(json,NewsJson.class);
                // The news id is passed through setUrl rather than setId.
                new RequestBuilder(context).setType(6001).setTitle("资讯详情").setUrl(newsJson.getId()).start();
                break;
            case "TOPIC":
                topicJson=gson.fromJson(json,TopicJson.class);
                intent=TopicDetailActivity.newIntent(context,topicJson.getId());
                break;
            case "ACTIVITY":
                activityJson=gson.fromJson(json,ActivityJson.class);
                new RequestBuilder(context).setType(3001).setId(activityJson.getId()).start();
                break;
            case "NEWPAGE":
                pageJson=gson.fromJson(json,PageJson.class);
                new RequestBuilder(context).setType(50).setUrl(pageJson.getUrl()).start();
                break;
            case "SERVICES":
                serviceJson=gson.fromJson(json,ServiceJson.class);
                String id=serviceJson.getId();
                // Service ids "-1" and "-2" select fixed screens, "##" does nothing, and any other
                // id opens the service flow with the payload's URL.
                switch (id){
                    case "-1":
                        intent=RepairMainActivity.newIntent(context);
                        break;
                    case "-2":
                        new RequestBuilder(context).setType(10).start();
                        break;
                    case "##" :
                        break;
                    default:
                        intent= ServiceFlowActivity.newIntent(context,id,serviceJson.getUrl());
                        break;
                }
                break;
            case "ORDER":
                // Reuses NewsJson and sends its id as the URL of a type 50 request, the same type
                // NEWPAGE uses.
                newsJson=gson.fromJson(json,NewsJson.class);
                new RequestBuilder(context).setType(50).setUrl(newsJson.getId()).start();
                break;
        }
        return intent;
    }
}
