/*
 * Binds NewsVO objects to the three news item layouts and checks which views show and which colour
 * the title gets. news builds a fixed item that differs only in read flag, image and content. bind
 * inflates a layout, sets the news variable and executes the bindings at once, so the views can be
 * read right away.
 */
package cn.telvobex.feparks.binding;

import static cn.telvobex.feparks.binding.Views.color;
import static cn.telvobex.feparks.binding.Views.inflate;
import static cn.telvobex.feparks.binding.Views.shown;
import static cn.telvobex.feparks.binding.Views.textView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.telvobex.feparks.BR;
import cn.telvobex.feparks.R;
import cn.telvobex.feparks.model.vo.NewsVO;

@RunWith(RobolectricTestRunner.class)
public class NewsBindingsTest {

    private static NewsVO news(String isRead, String img, String content) {
        NewsVO news = new NewsVO();
        news.setTitle("园区新闻");
        news.setTypename("通知");
        news.setPublishtime("03-12");
        news.setIsRead(isRead);
        news.setImg(img);
        news.setContent(content);
        return news;
    }

    private static <T extends ViewDataBinding> T bind(int layoutId, NewsVO news) {
        T binding = inflate(layoutId);
        // The assertion fails when a layout has no variable named news.
        assertTrue(binding.setVariable(BR.news, news));
        binding.executePendingBindings();
        return binding;
    }

    @Test
    public void newsItemsMarkUnreadAndShowTheTimeBesideTheImageOrAlone() {
        // An unread item with an image shows the unread marker and the image, puts the time in
        // publishTimeTv beside the image, hides dateTv and uses primary_text for the title.
        NewsImageItemBinding unread = bind(R.layout.news_image_item, news("0", "banner.png", null));
        assertTrue(shown(unread.readFlagLayout));
        assertTrue(shown(unread.imageView));
        assertTrue(shown(unread.publishTimeTv));
        assertFalse(shown(unread.dateTv));
        assertEquals(color(R.color.primary_text), unread.titleTv.getCurrentTextColor());

        // An empty image string counts as no image: the image hides and the time moves to dateTv.
        // A read flag of 1 hides the marker and greys the title to grey_label_text.
        NewsImageItemBinding read = bind(R.layout.news_image_item, news("1", "", null));
        assertFalse(shown(read.readFlagLayout));
        assertFalse(shown(read.imageView));
        assertTrue(shown(read.dateTv));
        assertEquals("03-12", read.dateTv.getText().toString());
        assertEquals(color(R.color.grey_label_text), read.titleTv.getCurrentTextColor());

        // In the image-only layout, a null read flag and null image hide the image view, yet it
        // still holds a drawable. The time shows in dateTv instead of publishTimeTv.
        NewsImageOnlyItemBinding imageOnly = bind(R.layout.news_image_only_item, news(null, null, null));
        assertFalse(shown(imageOnly.imageView));
        assertNotNull(imageOnly.imageView.getDrawable());
        assertTrue(shown(imageOnly.dateTv));
        assertFalse(shown(imageOnly.publishTimeTv));

        // Empty content hides contentTv. The root's second child is INVISIBLE, so it keeps its
        // space in the row.
        NewsTextItemBinding text = bind(R.layout.news_text_item, news("1", null, ""));
        assertFalse(shown(text.contentTv));
        assertTrue(shown(textView(text.getRoot(), "通知")));
        assertEquals(View.INVISIBLE, ((ViewGroup) text.getRoot()).getChildAt(1).getVisibility());

        // In this unread item, non-empty content shows contentTv with that text, and the root's
        // second child becomes VISIBLE.
        NewsTextItemBinding unreadText = bind(R.layout.news_text_item, news("0", null, "正文"));
        assertTrue(shown(unreadText.contentTv));
        assertEquals("正文", unreadText.contentTv.getText().toString());
        assertEquals(View.VISIBLE, ((ViewGroup) unreadText.getRoot()).getChildAt(1).getVisibility());
    }
}
