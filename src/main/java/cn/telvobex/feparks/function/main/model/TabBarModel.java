/*
 * Provides the bottom tab bar in three ways: fetched from the server, restored from the disk
 * cache, or built from bundled defaults. getTabBar fetches the bar and maps it through
 * getCacheTabBar. A non-empty response is copied by uploadTabBar, given ids and default icons, and
 * written as JSON to AppHolder's cache. The cache key is also stored in preferences, so
 * getCacheData can read the bar back later. The two default builders use the same five titles and
 * item codes, differing only in icon set. The remaining API calls are simple wrappers passed
 * through observer.
 */
package cn.telvobex.feparks.function.main.model;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import cn.telvobex.AppHolder;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.api.BaseApiModel;
import cn.telvobex.feparks.function.main.base.TabBarItem;
import cn.telvobex.feparks.function.main.base.TabBarVo;
import cn.telvobex.feparks.function.main.base.WidgetEvent;
import cn.telvobex.feparks.function.pay.bean.RechargeDemoResponse;
import cn.telvobex.feparks.model.vo.pointmall.HomePageBean;
import cn.telvobex.support.cache.DiskCache;
import cn.telvobex.support.http.RetrofitManager;
import cn.telvobex.support.http.ServerConfig;
import cn.telvobex.support.preference.PreferenceManager;
import cn.telvobex.support.utils.CollectionUtils;
import cn.telvobex.support.utils.MiniProgramJsonEncoder;
import cn.telvobex.support.utils.OpenKeyHelper;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public final class TabBarModel extends BaseApiModel{

    public static final class Companion  {
        /**
         * The key includes the server base URL and the encoded open key, so each server and each
         * open key gets its own cache entry.
         */
        public final  String getCacheKey(String openKey){
            return ServerConfig.getBaseUrl()+"/mobile/tabbar/getTabBar/openKey="+openKey;
        }
        private Companion(){}
    }
    private final TabBarApi tabBarApi;

    public static final Companion Companion=new Companion();
    /**
     * These arrays line up by index. Entry n of each belongs to tab n, and each holds five
     * entries.
     */
    private final String[] title;
    private final int[] itemCount;
    /**
     * Selected and unselected icons. The plain pair is used by getDefaultTabBar; the pair ending
     * in New is used by getDefaultNewTabBar and uploadTabBar.
     */
    private final int[] cDefIcon;
    private final int[] nDefIcon;
    private final int[] cDefIconNew;
    private final int[] nDefIconNew;

    public TabBarModel(){
        this.tabBarApi=RetrofitManager.getInstance().create(TabBarApi.class);
        this.title=new String[]{"首页","服务","服务+","广场","我的"};
        this.itemCount=new int[]{560,570,580,701,900};
        this.cDefIcon=new int[]{R.drawable.tab_per_home_on,R.drawable.tab_all_function_on,R.drawable.tab_per_service_plus_on,R.drawable.tab_per_found_on,R.drawable.tab_per_my_on};
        this.nDefIcon=new int[]{R.drawable.tab_per_home,R.drawable.tab_all_function,R.drawable.tab_per_service_plus,R.drawable.tab_per_found,R.drawable.tab_per_my};
        this.cDefIconNew=new int[]{R.drawable.tab_per_home_on_new,R.drawable.tab_all_function_on_new,R.drawable.tab_per_service_plus_on_new,R.drawable.tab_per_found_on_new,R.drawable.tab_per_my_on_new};
        this.nDefIconNew=new int[]{R.drawable.tab_per_home_new,R.drawable.tab_all_function_new,R.drawable.tab_per_service_plus_new,R.drawable.tab_per_found_new,R.drawable.tab_per_my_new};

    }

    /**
     * Returns null for a missing bar or one with no items. The map function in getTabBar then
     * returns that null to the stream.
     */
    private final TabBarVo getCacheTabBar(TabBarVo tabBarVo) throws IOException{
        if (isTabBarEmpty(tabBarVo)) return null;
        return uploadTabBar(tabBarVo,new TabBarVo());
    }

    private final boolean isTabBarEmpty(TabBarVo tabBarVo){
         return tabBarVo==null||CollectionUtils.isEmpty(tabBarVo.getItems());
    }

    /**
     * Copies the colours, background image and timestamp into newTabBar. The item objects
     * themselves are reused, not copied, so setting ids and icons also changes the server
     * response's items.
     */
    private final TabBarVo uploadTabBar(TabBarVo tabBarVo,TabBarVo newTabBar) throws IOException{
        // copy the tab bar with default icons and cache it
        int i = 0;

        newTabBar.setBackgroundColor(tabBarVo.getBackgroundColor());
        newTabBar.setBackgroundImage(tabBarVo.getBackgroundImage());
        newTabBar.setCTitleColor(tabBarVo.getCTitleColor());
        newTabBar.setNTitleColor(tabBarVo.getNTitleColor());
        newTabBar.setTimestamp(tabBarVo.getTimestamp());

          ArrayList<TabBarItem> items=new ArrayList();

          List<TabBarItem> tabBarItems=tabBarVo.getItems();
          if (tabBarItems!=null){
              Iterator iteritems=tabBarItems.iterator();

              while (iteritems.hasNext()){

                    TabBarItem tabBarItem = (TabBarItem) iteritems.next();

                    // Ids follow list order starting at 0, whatever ids the server sent.
                    tabBarItem.setId(i);
                    tabBarItem.setTitle(TextUtils.isEmpty(tabBarItem.getTitle()) ? "" : tabBarItem.getTitle());
                    // The bound check uses the length of the plain array, but the icon comes from
                    // the New array. Both have five entries. A sixth item, at i of 5, gets the
                    // first New icon, and so does every later item.
                    tabBarItem.setCDefualtIcon(i >= this.cDefIcon.length ? this.cDefIconNew[0]:this.cDefIconNew[i]);
                    tabBarItem.setNDefualtIcon(i >= this.nDefIcon.length ? this.nDefIconNew[0]:this.nDefIconNew[i]);
                    // The event's page name is set from the title after an empty title has become
                    // "".
                    tabBarItem.getEvent().setPageNameH(tabBarItem.getTitle());
                    items.add(tabBarItem);
                    ++i;

              }
          }

          newTabBar.setItems(items);

        // The cache key is computed again from the open key current at this moment. The preference
        // saved next records which key getCacheData should read.
        AppHolder.getInstance().put(Companion.getCacheKey(OpenKeyHelper.getEncodedOpenKey()), MiniProgramJsonEncoder.toJson(newTabBar));
        PreferenceManager.getInstance().putString("cacheKey", Companion.getCacheKey(OpenKeyHelper.getEncodedOpenKey()));


       return newTabBar;

    }

    public final TabBarVo getCacheData(){
      try {
       // When no key was saved, it falls back to the key for the current open key. Returns null if
       // the cache has no such entry, if the stored text is empty, or if the JSON does not parse
       // to a bar.
       String cacheKey= PreferenceManager.getInstance().getString("cacheKey",Companion.getCacheKey(OpenKeyHelper.getEncodedOpenKey()));
       if (!AppHolder.getInstance().contains(cacheKey)){
           return null;
       }
       DiskCache.CacheEntry cacheEntry=AppHolder.getInstance().get(cacheKey);
       if (cacheEntry==null){
           Intrinsics.throwNpe();
       }

       String content= cacheEntry.getValue();
       if (TextUtils.isEmpty(content)){
           return null;
       }

       TabBarVo tabBarVo=MiniProgramJsonEncoder.fromJson(content, TabBarVo.class);
       if (tabBarVo==null){
           return null;
       }

       return tabBarVo;
      } catch (Throwable throwable) {
          // Any failure, including checked exceptions from the cache or the JSON decoder, is
          // thrown again unchanged rather than wrapped.
          throw rethrow(throwable);
      }
    }

    /**
     * The same five tabs and item codes as getDefaultTabBar, but with the New icon set.
     */
    public final TabBarVo getDefaultNewTabBar(){
        TabBarVo tabBarVo=new TabBarVo();
        tabBarVo.setBackgroundColor("#ffffff");
        tabBarVo.setNTitleColor("#999999");
        tabBarVo.setCTitleColor("#000000");
        ArrayList<TabBarItem> itemlist=new ArrayList<>();

        int index=0;
        for (String tabTitle : this.title){
            // The event's item code is the tab's itemCount as text, so "服务" gets "570".
            itemlist.add(new TabBarItem(index,tabTitle,this.cDefIconNew[index],this.nDefIconNew[index],new WidgetEvent(String.valueOf(this.itemCount[index]))));
            ++index;
        }
        tabBarVo.setItems(itemlist);
        return tabBarVo;
    }

    public final TabBarVo getDefaultTabBar(){
        TabBarVo tabBarVo=new TabBarVo();
        tabBarVo.setBackgroundColor("#ffffff");
        tabBarVo.setNTitleColor("#999999");
        tabBarVo.setCTitleColor("#000000");
        ArrayList<TabBarItem> itemlist=new ArrayList<>();

        int index=0;
        for (String tabTitle : this.title){
            itemlist.add(new TabBarItem(index,tabTitle,this.cDefIcon[index],this.nDefIcon[index],new WidgetEvent(String.valueOf(this.itemCount[index]))));
            ++index;
        }
        tabBarVo.setItems(itemlist);
        return tabBarVo;
    }
    public final Observable<HomePageBean> getDemoApi() {
        TabBarApi tabBarApi=this.tabBarApi;
        String key= OpenKeyHelper.getEncodedOpenKey();
        Intrinsics.checkExpressionValueIsNotNull(key, "OpenKeyUtils.getOpenKey()");
        return observer(tabBarApi.integralHomePage(key,1));
    }

    public final Observable<RechargeDemoResponse> getDevJson() {
        return observer(tabBarApi.getDevJson());
    }

    /**
     * The open key is read once per call and sent as the openKey query parameter. Each emitted bar
     * has passed through getCacheTabBar, so it has already been cached.
     */
    public final Observable<TabBarVo> getTabBar(){
        TabBarApi tabBarApi=this.tabBarApi;
        String key= OpenKeyHelper.getEncodedOpenKey();
        Intrinsics.checkExpressionValueIsNotNull(key, "OpenKeyUtils.getOpenKey()");
        return observer(tabBarApi.getTabBarData(key).map(new Function<TabBarVo,TabBarVo>() {
            public final TabBarVo apply(TabBarVo tabBarVo) throws IOException {
                return getCacheTabBar(tabBarVo);
            }
        }));
    }

    // lets checked exceptions pass through methods that do not declare them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and is removed at runtime, so the original Throwable is
        // thrown as it is.
        throw (T) thrown;
    }

    /**
     * Retrofit endpoints resolved against the base URL set in RetrofitManager. downloadImg takes a
     * full URL and streams the body instead of buffering it.
     */
    private interface TabBarApi{
        @GET(value="/mobile/tabbar/getTabBar")
        Observable<TabBarVo> getTabBarData(@Query(value="openKey") String key);
        @Streaming
        @GET
        Observable<ResponseBody> downloadImg(@Url String url);

        @GET(value="/mobilev2/integral/homePage")
        Observable<HomePageBean> integralHomePage(@Query(value="openKey") String key,@Query(value="pageNumber") int pageNumber);
        @GET(value="/public/dev.json")
        Observable<RechargeDemoResponse> getDevJson();

    }



}
