// Stand-in for the zhy FlowLayout library's TagAdapter under its obfuscated name: subclasses supply each
// tag's view through a(...) (= getView).
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

public abstract class b<T> extends TagAdapter<T> {
    public b(List<T> data) {
        super(data);
    }

    public abstract View a(FlowLayout parent, int position, T t);

    @Override
    public View getView(FlowLayout parent, int position, T t) {
        return a(parent, position, t);
    }
}
