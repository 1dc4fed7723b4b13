/*
 * Fills the three @Bind fields of MineView from its inflated layout and clears them again on
 * unbind. findRequiredView looks each view up by id and fails with the field description if it is
 * absent. castView then converts the view to the field's declared type.
 */
package com.galrevex.view;

import butterknife.ButterKnife;

import com.galrevex.R;

public class MineView$$ViewBinder<T extends com.galrevex.view.MineView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.recyclerview = finder.castView(finder.<android.view.View>findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"), R.id.recyclerview, "field 'recyclerview'");
    target.setting = finder.castView(finder.<android.view.View>findRequiredView(source, R.id.setting, "field 'setting'"), R.id.setting, "field 'setting'");
    target.to_cash = finder.castView(finder.<android.view.View>findRequiredView(source, R.id.to_cash, "field 'to_cash'"), R.id.to_cash, "field 'to_cash'");
  }

  @Override public void unbind(T target) {
    target.recyclerview = null;
    target.setting = null;
    target.to_cash = null;
  }
}
