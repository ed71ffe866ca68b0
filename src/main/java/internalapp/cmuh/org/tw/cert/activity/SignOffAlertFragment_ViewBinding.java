/*
 * Wires SignOffAlertFragment's view fields to a given layout and routes clicks on the three filter
 * buttons and the back button to onViewClicked. Each clickable view is kept in its own field so
 * that unbind can detach its listener. unbind also nulls every bound field and refuses to run
 * twice.
 */
package internalapp.cmuh.org.tw.cert.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import internalapp.cmuh.org.tw.R;

public class SignOffAlertFragment_ViewBinding implements Unbinder {
  private SignOffAlertFragment target;

  private View signAllClickView;
  private View signSuccessClickView;
  private View signFailClickView;
  private View backClickView;

  /**
   * There is only this two-argument constructor, so the caller must supply the fragment's inflated
   * root view as source.
   */
  public SignOffAlertFragment_ViewBinding(final SignOffAlertFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of the wrong type throws during
    // construction instead of leaving a null field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvStatusTitle = Utils.findRequiredViewAsType(source, R.id.tvStatusTitle, "field 'tvStatusTitle'", TextView.class);
    target.tvStatusContent = Utils.findRequiredViewAsType(source, R.id.tvStatusContent, "field 'tvStatusContent'", TextView.class);
    target.lyBtns = Utils.findRequiredViewAsType(source, R.id.lyBtns, "field 'lyBtns'", RadioGroup.class);
    // A single findRequiredView call serves both the field and the click listener. castView then
    // checks the type, and the message names both uses so a failure reports each.
    view = Utils.findRequiredView(source, R.id.btnSignAll, "field 'btnSignAll' and method 'onViewClicked'");
    target.btnSignAll = Utils.castView(view, R.id.btnSignAll, "field 'btnSignAll'", RadioButton.class);
    signAllClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on a filter
    // or the back button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, and onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignSuccess, "field 'btnSignSuccess' and method 'onViewClicked'");
    target.btnSignSuccess = Utils.castView(view, R.id.btnSignSuccess, "field 'btnSignSuccess'", RadioButton.class);
    signSuccessClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnSignFail, "field 'btnSignFail' and method 'onViewClicked'");
    target.btnSignFail = Utils.castView(view, R.id.btnSignFail, "field 'btnSignFail'", RadioButton.class);
    signFailClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.lvSignList = Utils.findRequiredViewAsType(source, R.id.lvSignList, "field 'lvSignList'", ListView.class);
    // The back button gets the same handler. onViewClicked tells the buttons apart by id, so a new
    // button needs both a listener here and a case there.
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the loading overlay that sendNextSignToServer hides when the run ends.
    target.clLoading = Utils.findRequiredViewAsType(source, R.id.clLoading, "field 'clLoading'", ConstraintLayout.class);
    target.skView = Utils.findRequiredViewAsType(source, R.id.spin_kit, "field 'skView'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    SignOffAlertFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvStatusTitle = null;
    target.tvStatusContent = null;
    target.lyBtns = null;
    target.btnSignAll = null;
    target.btnSignSuccess = null;
    target.btnSignFail = null;
    target.lvSignList = null;
    target.btnBack = null;
    target.clLoading = null;
    target.skView = null;

    // Each anonymous listener captures the fragment, so removing the listeners stops the views
    // from keeping the fragment reachable. Clearing the view fields afterwards drops this
    // binding's own references.
    signAllClickView.setOnClickListener(null);
    signAllClickView = null;
    signSuccessClickView.setOnClickListener(null);
    signSuccessClickView = null;
    signFailClickView.setOnClickListener(null);
    signFailClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
