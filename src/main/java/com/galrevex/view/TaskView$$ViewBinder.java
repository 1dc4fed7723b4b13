/*
 * ButterKnife binder for TaskView: bind finds the required view with id recyclerview in source,
 * casts it to the field's type and stores it in the target, and unbind sets that field back to
 * null.
 */
package com.galrevex.view;

import android.view.View;

import butterknife.ButterKnife;

import com.galrevex.R;

public class TaskView$$ViewBinder<T extends TaskView>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target,
                     Object source) {

        target.recyclerview = finder.castView(
                (View) finder.findRequiredView(source,
                        R.id.recyclerview,
                        "field 'recyclerview'"),
                R.id.recyclerview,
                "field 'recyclerview'"
                );
    }

    @Override
    public void unbind(final T target) {
        target.recyclerview = null;
    }

}
