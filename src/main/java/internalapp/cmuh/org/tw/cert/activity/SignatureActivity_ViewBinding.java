/*
 * Binds SignatureActivity's widgets from its view tree and wires six buttons to the activity's
 * single onViewClicked handler, then undoes all of it in unbind. The constructor looks up each
 * view by id, assigns the typed ones to the activity's fields, and keeps its own reference to
 * every clickable view so unbind can later detach that view's listener. The base class binds its
 * views first and clears them last, so both levels share one lifetime.
 */
package internalapp.cmuh.org.tw.cert.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import internalapp.cmuh.org.tw.R;

public class SignatureActivity_ViewBinding extends CustomBaseActivity_ViewBinding {
  private SignatureActivity target;

  /**
   * Clickable views are held only so unbind can remove their listeners; the two back buttons have
   * no field on the activity, so these are their only references here.
   */
  private View btnStartTimeView;
  private View btnEndTimeView;
  private View btnSearchView;
  private View btnSignatureView;
  private View btnBackHomeView;
  private View btnBackDetialView;


  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * before this runs.
   */
  public SignatureActivity_ViewBinding(SignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description if the id is absent, and
    // castView fails if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btnStartTime, "field 'btnStartTime' and method 'onViewClicked'");
    target.btnStartTime = Utils.castView(view, R.id.btnStartTime, "field 'btnStartTime'", Button.class);
    btnStartTimeView = view;
    // Every button calls the same onViewClicked, so the activity must branch on the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnEndTime, "field 'btnEndTime' and method 'onViewClicked'");
    target.btnEndTime = Utils.castView(view, R.id.btnEndTime, "field 'btnEndTime'", Button.class);
    btnEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSearch, "field 'btnSearch' and method 'onViewClicked'");
    target.btnSearch = Utils.castView(view, R.id.btnSearch, "field 'btnSearch'", Button.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignature, "field 'btnSignature' and method 'onViewClicked'");
    target.btnSignature = Utils.castView(view, R.id.btnSignature, "field 'btnSignature'", Button.class);
    btnSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list and spinner are only assigned to fields, with no listener attached here.
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lvList, "field 'lvList'", ListView.class);
    target.spHosp = Utils.findRequiredViewAsType(source, R.id.spHosp, "field 'spHosp'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.btnBackHome, "method 'onViewClicked'");
    btnBackHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBackDetial, "method 'onViewClicked'");
    btnBackDetialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    // A second unbind is rejected because the view references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStartTime = null;
    target.btnEndTime = null;
    target.btnSearch = null;
    target.btnSignature = null;
    target.lvList = null;
    target.spHosp = null;

    // Removing each listener drops the anonymous listeners' hold on the activity, so the views
    // stop keeping it reachable.
    btnStartTimeView.setOnClickListener(null);
    btnStartTimeView = null;
    btnEndTimeView.setOnClickListener(null);
    btnEndTimeView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnSignatureView.setOnClickListener(null);
    btnSignatureView = null;
    btnBackHomeView.setOnClickListener(null);
    btnBackHomeView = null;
    btnBackDetialView.setOnClickListener(null);
    btnBackDetialView = null;

    super.unbind();
  }
}
