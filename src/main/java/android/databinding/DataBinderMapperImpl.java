/*
 * Looks up which binding class belongs to a layout id and checks that the inflated root really
 * came from that layout. The static block fills two tables through add: layout id to factory, and
 * root tag "layout/NAME_0" to layout id. getDataBinder reads both tables, and getLayoutId reads
 * only the tag table. convertBrIdToString builds its own id-to-name table from BR on first use and
 * keeps it for later calls.
 */
package android.databinding;

import android.util.SparseArray;
import android.view.View;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.binding.AbstractVerifyCodeLoginBinding;
import cn.telvobex.feparks.binding.ActivityEditDetailBinding;
import cn.telvobex.feparks.binding.ActivityItemBinding;
import cn.telvobex.feparks.binding.ActivityJoinDetailBinding;
import cn.telvobex.feparks.binding.ActivityJoinEnterpriseHeadBinding;
import cn.telvobex.feparks.binding.ActivityRechargeDetailBinding;
import cn.telvobex.feparks.binding.NearbyNoParkBinding;
import cn.telvobex.feparks.binding.NewsImageItemBinding;
import cn.telvobex.feparks.binding.NewsImageOnlyItemBinding;
import cn.telvobex.feparks.binding.NewsTextItemBinding;
import cn.telvobex.feparks.binding.PersonalInfoBinding;
import cn.telvobex.feparks.binding.ServiceApplyHolderBinding;
import cn.telvobex.feparks.binding.TopicImageItemBinding;
import cn.telvobex.feparks.binding.TopicTextItemBinding;
import cn.telvobex.feparks.binding.WebFragmentBinding;
import cn.telvobex.feparks.binding.WidgetServiceapplycellItemLayoutBinding;

/**
 * What the data binding compiler generates for the app: each binding layout, by its id and by the
 * tag "layout/NAME_0" of its root view, mapped to the binding made for it. One line per layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Builds a binding from an inflated root. Each entry registered below is a binding class's
     * (component, root) constructor.
     */
    interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    /**
     * Keyed by layout id. It is declared before the static block so that it already exists when
     * add runs, because static initializers run in text order.
     */
    private static final SparseArray<Factory> FACTORIES = new SparseArray<>();
    /**
     * Maps a root tag to its layout id, for example "layout/web_fragment_0" to
     * R.layout.web_fragment.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();
    /**
     * Stays null until the first convertBrIdToString call, which fills it while holding the lock.
     */
    private static SparseArray<String> brNames;

    static {
        add(R.layout.activity_item, "activity_item", ActivityItemBinding::new);
        add(R.layout.activity_edit_detail, "activity_edit_detail", ActivityEditDetailBinding::new);
        add(R.layout.activity_join_detail, "activity_join_detail", ActivityJoinDetailBinding::new);
        add(R.layout.new_act_join_enterprise_item_head, "new_act_join_enterprise_item_head", ActivityJoinEnterpriseHeadBinding::new);
        add(R.layout.activity_recharge_detail, "activity_recharge_detail", ActivityRechargeDetailBinding::new);
        add(R.layout.nearby_no_park, "nearby_no_park", NearbyNoParkBinding::new);
        add(R.layout.news_image_item, "news_image_item", NewsImageItemBinding::new);
        add(R.layout.news_image_only_item, "news_image_only_item", NewsImageOnlyItemBinding::new);
        add(R.layout.news_text_item, "news_text_item", NewsTextItemBinding::new);
        add(R.layout.topic_image_item, "topic_image_item", TopicImageItemBinding::new);
        add(R.layout.topic_text_item, "topic_text_item", TopicTextItemBinding::new);
        add(R.layout.widget_layout_personal_info, "widget_layout_personal_info", PersonalInfoBinding::new);
        add(R.layout.widget_serviceapply_holder_layout, "widget_serviceapply_holder_layout", ServiceApplyHolderBinding::new);
        add(R.layout.widget_serviceapplycell_item_layout, "widget_serviceapplycell_item_layout", WidgetServiceapplycellItemLayoutBinding::new);
        add(R.layout.login_verifi_code_phone_new_fragment, "login_verifi_code_phone_new_fragment", AbstractVerifyCodeLoginBinding::new);
        add(R.layout.web_fragment, "web_fragment", WebFragmentBinding::new);
    }

    /**
     * Registers a layout in both tables. A later call with the same id or the same name replaces
     * the earlier entry.
     */
    private static void add(int layoutId, String layoutName, Factory factory) {
        FACTORIES.put(layoutId, factory);
        LAYOUT_IDS.put("layout/" + layoutName + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout with no factory has no binding here, so the method returns null before it looks
        // at the view.
        Factory factory = FACTORIES.get(layoutId);
        if (factory == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The tag must map back to the same layout id. For R.layout.news_text_item, the tag
        // "layout/news_text_item_0" passes. "layout/news_image_item_0" maps to another id, and an
        // unknown tag maps to null, so equals fails and the exception names the expected layout.
        if (!Integer.valueOf(layoutId).equals(LAYOUT_IDS.get(tag))) {
            throw new IllegalArgumentException("The tag for " + view.getResources().getResourceEntryName(layoutId) + " is invalid. Received: " + tag);
        }
        return factory.create(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root layouts get no binding from this mapper: it returns null for every id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag or an unknown tag gives 0, which is never a valid Android resource id.
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public synchronized String convertBrIdToString(int id) {
        // On the first call, reads every public field of BR by reflection and records each value
        // with its name. The method is synchronized so that the table is built once and is never
        // read while half filled.
        if (brNames == null) {
            brNames = new SparseArray<>();
            for (Field field : BR.class.getFields()) {
                try {
                    // The BR fields are static, so the receiver is null. A field that can't be
                    // read is skipped, and its id later maps to null.
                    brNames.put(field.getInt(null), field.getName());
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        // An id with no matching BR field returns null.
        return brNames.get(id);
    }
}
