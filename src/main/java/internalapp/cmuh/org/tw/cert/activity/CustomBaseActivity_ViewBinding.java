/*
 * Looks up CustomBaseActivity's two toolbar buttons and title view in a view tree, and clears
 * those fields again on unbind.
 */
package internalapp.cmuh.org.tw.cert.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import internalapp.cmuh.org.tw.R;

public class CustomBaseActivity_ViewBinding implements Unbinder {
  private CustomBaseActivity target;

  public CustomBaseActivity_ViewBinding(CustomBaseActivity target) {
    // The one-argument form searches the window's decor view, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CustomBaseActivity_ViewBinding(CustomBaseActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws instead of leaving
    // the field null.
    target.btnBackDetail = Utils.findRequiredViewAsType(source, R.id.btnBackDetial, "field 'btnBackDetail'", Button.class);
    target.btnBackHome = Utils.findRequiredViewAsType(source, R.id.btnBackHome, "field 'btnBackHome'", Button.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CustomBaseActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBackDetail = null;
    target.btnBackHome = null;
    target.tvToolbarTitle = null;
  }
}
