/*
 * Binds TopicVO objects to the image and text topic item layouts, then checks the follow and
 * comment icons, the name colour and whether the link and content views show. topic fills a topic
 * that varies only in vip, follow, comment count, url and content. leftIcon reads back which
 * drawable resource sits on the left of a TextView, and textView finds a shown view by its text.
 */
package cn.telvobex.feparks.binding;

import static cn.telvobex.feparks.binding.Views.color;
import static cn.telvobex.feparks.binding.Views.inflate;
import static cn.telvobex.feparks.binding.Views.shown;
import static cn.telvobex.feparks.binding.Views.textView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.telvobex.feparks.R;
import cn.telvobex.feparks.model.vo.square.TopicVO;

@RunWith(RobolectricTestRunner.class)
public class TopicBindingsTest {

    private static TopicVO topic(String vip, String follow, String commentCount, String url, String content) {
        TopicVO topic = new TopicVO();
        topic.setUsername("小园");
        topic.setVip(vip);
        topic.setIs_follow(follow);
        topic.setFollow_count("12");
        topic.setComment_count(commentCount);
        topic.setUrl(url);
        topic.setUrlTitle("园区指南");
        topic.setContent(content);
        topic.setTopic_Square_name("园区生活");
        return topic;
    }

    private static int leftIcon(TextView view) {
        Drawable left = view.getCompoundDrawables()[0];
        // Index 0 of getCompoundDrawables is the left drawable, and Robolectric's drawable shadow
        // records the resource it was created from, so icons are compared by resource id.
        return shadowOf(left).getCreatedFromResId();
    }

    @Test
    public void imageTopicShowsFollowAndCommentStatesAndTheLinkOnlyWithAUrl() {
        TopicImageItemBinding binding = inflate(R.layout.topic_image_item);
        binding.setTopic(topic("1", "1", "3", "http://example.invalid/a", null));
        binding.executePendingBindings();
        // With follow 1 and a comment count of 3, the image item uses topic_list_item_clicked and
        // topic_comment_tag. The follow button's text is follow_count, 12.
        assertEquals(R.drawable.topic_list_item_clicked, leftIcon(binding.btnFollow));
        assertEquals(R.drawable.topic_comment_tag, leftIcon(textView(binding.getRoot(), "3")));
        // In the image item the name is coloured color_18191a here, with vip 1.
        assertEquals(color(R.color.color_18191a), textView(binding.getRoot(), "小园").getCurrentTextColor());
        assertTrue(shown(binding.linkLayout));
        assertTrue(shown(textView(binding.getRoot(), "园区生活")));
        assertEquals("12", binding.btnFollow.getText().toString());

        // A comment count of 0 switches to topic_comment, follow 0 switches to
        // topic_list_iteam_chick, and an empty url hides the link layout.
        binding.setTopic(topic("0", "0", "0", "", null));
        binding.executePendingBindings();
        assertEquals(R.drawable.topic_list_iteam_chick, leftIcon(binding.btnFollow));
        assertEquals(R.drawable.topic_comment, leftIcon(textView(binding.getRoot(), "0")));
        assertFalse(shown(binding.linkLayout));
    }

    @Test
    public void textTopicColoursVipNamesAndHidesEmptyContent() {
        TopicTextItemBinding binding = inflate(R.layout.topic_text_item);
        // In the text item, vip 1 colours the name topic_vip and follow 1 uses topic_follow_on, a
        // different icon from the image item's for the same flag. A null url hides the link, while
        // non-empty content shows.
        binding.setTopic(topic("1", "1", "3", null, "今天天气好"));
        binding.executePendingBindings();
        assertEquals(color(R.color.topic_vip), textView(binding.getRoot(), "小园").getCurrentTextColor());
        assertEquals(R.drawable.topic_follow_on, leftIcon(binding.btnFollow));
        assertTrue(shown(binding.contentView));
        assertFalse(shown(binding.linkLayout));

        // Reversed values: vip 0 gives primary_text and follow 0 gives topic_follow. Empty content
        // hides contentView, and a non-empty url shows the link.
        binding.setTopic(topic("0", "0", "3", "http://example.invalid/a", ""));
        binding.executePendingBindings();
        assertEquals(color(R.color.primary_text), textView(binding.getRoot(), "小园").getCurrentTextColor());
        assertEquals(R.drawable.topic_follow, leftIcon(binding.btnFollow));
        assertFalse(shown(binding.contentView));
        assertTrue(shown(binding.linkLayout));
    }
}
