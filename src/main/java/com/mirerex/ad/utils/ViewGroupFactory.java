/*
 * Builds bare FrameLayout containers for ads; the two builders differ only in height, which is
 * either wrap-content or full, with the width always matching the parent.
 */
package com.mirerex.ad.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The containers ads render into when the caller gives none. */
public final class ViewGroupFactory {
    private ViewGroupFactory() {
    }

    /**
     * The height follows the content, so an empty container takes no vertical space until a view
     * is added.
     */
    public static ViewGroup createViewGroup(Context context) {
        FrameLayout group = new FrameLayout(context);
        // These are plain ViewGroup.LayoutParams; a parent that needs its own kind converts them
        // when the view is added.
        group.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return group;
    }

    public static ViewGroup createViewGroupMatchAll(Context context) {
        FrameLayout group = new FrameLayout(context);
        group.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return group;
    }
}
