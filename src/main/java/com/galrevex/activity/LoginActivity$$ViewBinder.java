/*
 * Connects the login screen's views to LoginActivity's fields and click handlers. bind looks up
 * each view by id, stores it in the target's field after a cast, and attaches a debouncing click
 * listener that calls the matching handler. unbind clears the fields again. The description
 * strings are only used in the message when a lookup or cast fails.
 */
package com.galrevex.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galrevex.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener is attached to the view found just
    // before it.
    View view;
    view = (View) finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (EditText) finder.castView(view, R.id.phone, "field 'phone'");
    view = (View) finder.findRequiredView(source, R.id.delete, "field 'delete' and method 'delete'");
    target.delete = (ImageView) finder.castView(view, R.id.delete, "field 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.sms, "field 'sms'");
    target.sms = (EditText) finder.castView(view, R.id.sms, "field 'sms'");
    view = (View) finder.findRequiredView(source, R.id.bt_sms, "field 'bt_sms' and method 'send_sms'");
    target.bt_sms = (TextView) finder.castView(view, R.id.bt_sms, "field 'bt_sms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send_sms();
      }
    });
    // The login view is looked up only to attach its click listener, so no field receives it and
    // unbind has nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.login, "method 'lgoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lgoin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared; the click listeners stay on their views.
    target.phone = null;
    target.delete = null;
    target.sms = null;
    target.bt_sms = null;
  }
}
