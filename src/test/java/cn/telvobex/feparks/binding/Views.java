/*
 * Helpers shared by the binding tests. inflate creates a binding whose root has no parent. shown
 * decides visibility by walking up through every ancestor. shownTextViews collects the TextViews
 * that pass that check, depth first in child order, and shownTexts and textView are built on that
 * list.
 */
package cn.telvobex.feparks.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Inflates a binding layout as the app does, and reads what its views show. */
final class Views {

    static <T extends ViewDataBinding> T inflate(int layoutId) {
        // With a null parent and attachToRoot false the root stays detached, so shown stops at the
        // root itself.
        return DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), layoutId, null, false);
    }

    static int color(int colorRes) {
        return RuntimeEnvironment.getApplication().getColor(colorRes);
    }

    static boolean shown(View view) {
        // A view counts as shown only if it and every View ancestor are VISIBLE. The walk ends at
        // the first parent that is not a View, including a null parent.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /** The shown TextViews under root. */
    static List<TextView> shownTextViews(View root) {
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && shown(root)) {
            found.add((TextView) root);
        }
        // Children of a hidden group are still visited, but each child's own shown check rejects
        // them because it looks at the ancestors.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(shownTextViews(((ViewGroup) root).getChildAt(i)));
        }
        return found;
    }

    static List<String> shownTexts(View root) {
        List<String> texts = new ArrayList<>();
        for (TextView view : shownTextViews(root)) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The shown TextView under root with this text. */
    static TextView textView(View root, String text) {
        // Both lists come from the same walk in the same order, so the index of the first matching
        // text picks its view. A text that is not found gives index -1, and get then throws
        // IndexOutOfBoundsException.
        return shownTextViews(root).get(shownTexts(root).indexOf(text));
    }
}
