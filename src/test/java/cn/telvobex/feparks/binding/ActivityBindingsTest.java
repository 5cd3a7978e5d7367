/*
 * Inflates the activity list item and the three activity-detail layouts through data binding, and
 * checks with the Views helpers which texts and sections are shown. Each case sets a variable,
 * calls executePendingBindings so the binding applies at once, and then reads the view tree. The
 * same object is changed and bound again for each state. The last test checks that the join-detail
 * screen's included header has its own binding, sits beside the list, and is refreshed along with
 * the screen's binding.
 */
package cn.telvobex.feparks.binding;

import static cn.telvobex.feparks.binding.Views.inflate;
import static cn.telvobex.feparks.binding.Views.shown;
import static cn.telvobex.feparks.binding.Views.shownTexts;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.function.find.base.ActivityDetailResponse;
import cn.telvobex.feparks.function.find.base.ActivityVO;

@RunWith(RobolectricTestRunner.class)
public class ActivityBindingsTest {

    @Test
    public void activityItemShowsQuotaOnlyWhenLimitedAndStateByHistory() {
        ActivityItemBinding binding = inflate(R.layout.activity_item);
        ActivityVO activity = new ActivityVO();
        activity.setActiveName("植树节");
        activity.setStartTimeStr("09:00");
        activity.setEndTimeStr("11:00");
        activity.setActiveAddress("A座");
        activity.setTotalPerson(20);
        activity.setHistorys(true);
        binding.setActivity(activity);
        binding.executePendingBindings();

        // The time, place and quota lines are built from the fields. A totalPerson of 20 puts 20
        // in the quota text, and historys true picks the ended-state text.
        assertTrue(shownTexts(binding.getRoot()).containsAll(Arrays.asList(
                "植树节", "时间：09:00 — 11:00", "地点：A座", "限20人报名参加", "活动已结束")));
        assertTrue(shown(binding.layoutExtra));
        // The state layout stays hidden, even with historys true, until the item is marked as the
        // first history item.
        assertFalse(shown(binding.actviityStateLayout));
        // The poster view holds a drawable although no image was set.
        assertNotNull(binding.ivPoster.getDrawable());
        activity.setFirstHistoryItem(true);
        // The object is set again after the change and then rebound, so the views show the new
        // flag.
        binding.setActivity(activity);
        binding.executePendingBindings();
        assertTrue(shown(binding.actviityStateLayout));

        activity.setTotalPerson(0);
        activity.setHistorys(false);
        // setVariable returns true only when the layout declares a variable with this BR id, so
        // this also proves the item binds activity under that name.
        assertTrue(binding.setVariable(BR.activity, activity));
        binding.executePendingBindings();

        List<String> texts = shownTexts(binding.getRoot());
        assertTrue(texts.contains("盛会火热进行中"));
        // With totalPerson 0 no quota line appears and layoutExtra hides, so a zero total hides
        // the quota instead of showing zero.
        assertFalse(texts.contains("限0人报名参加"));
        assertFalse(shown(binding.layoutExtra));
    }

    @Test
    public void detailScreensShowThePayRowOnlyWhenPaid() {
        ActivityDetailResponse detail = new ActivityDetailResponse();
        detail.setActiveName("植树节");
        detail.setStartTimeStr("2024-03-12 09:00");
        detail.setActiveAddress("A座");
        detail.setPermit_fee("报名费");
        detail.setPay_fee("5元");
        // The same detail object runs through all three layouts, so each must declare
        // activityDetail and apply the same pay-row rule.
        for (int layout : new int[]{R.layout.activity_edit_detail, R.layout.activity_join_detail, R.layout.activity_recharge_detail}) {
            ViewDataBinding binding = inflate(layout);
            // is_pay is a string flag. The value 1 shows the fee row; 0 hides the fee, while the
            // name stays visible.
            detail.setIs_pay("1");
            assertTrue(binding.setVariable(BR.activityDetail, detail));
            binding.executePendingBindings();
            assertTrue(shownTexts(binding.getRoot()).containsAll(Arrays.asList(
                    "植树节", "2024-03-12 09:00", "A座", "报名费", "5元")));

            detail.setIs_pay("0");
            binding.setVariable(BR.activityDetail, detail);
            binding.executePendingBindings();
            List<String> texts = shownTexts(binding.getRoot());
            assertTrue(texts.contains("植树节"));
            assertFalse(texts.contains("5元"));
        }
    }

    @Test
    public void joinDetailBindsItsIncludedHeaderAndRefreshesItWithTheScreen() {
        ActivityJoinDetailBinding binding = inflate(R.layout.activity_join_detail);
        ActivityJoinEnterpriseHeadBinding head = binding.headBinding;

        // getBinding on the included root returns the same object as the field, so the header has
        // one binding, not two.
        assertSame(head, DataBindingUtil.getBinding(head.getRoot()));
        // The header and the recycler view share a parent, so the include sits beside the list
        // rather than inside it.
        assertSame(binding.recyclerview.getParent(), head.getRoot().getParent());
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());

        // invalidateAll on the outer binding marks the included binding dirty as well, and
        // executing the outer binding clears it.
        binding.invalidateAll();
        assertTrue(head.hasPendingBindings());
        binding.executePendingBindings();
        assertFalse(head.hasPendingBindings());
    }
}
