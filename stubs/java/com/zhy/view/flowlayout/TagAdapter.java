// Stand-in for the zhy FlowLayout library's TagAdapter: the tags of a TagFlowLayout and the view of each
// (obfuscated names the code also calls: b() = getCount, a(int) = getItem, c() = notifyDataChanged).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private TagFlowLayout layout;

    public TagAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void notifyDataChanged() {
        if (layout != null) {
            layout.fill();
        }
    }

    public int b() {
        return getCount();
    }

    public T a(int position) {
        return getItem(position);
    }

    public void c() {
        notifyDataChanged();
    }

    void attach(TagFlowLayout layout) {
        this.layout = layout;
    }
}
