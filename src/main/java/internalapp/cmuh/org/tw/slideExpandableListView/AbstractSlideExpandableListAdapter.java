/*
 * Wraps a ListAdapter so that every row it returns gets three toggle buttons (left, center and
 * right) sharing one expandable submenu view, and handles the toggles' clicks. getView records
 * which of three list pages is binding, delegates row creation to the wrapped adapter, then
 * enableFor caches the submenu's measured height, restores its open or closed state from the
 * openItems bit set, and attaches an ItemButtonClick listener. A click restyles the submenu
 * buttons, then either waits for a running animation, opens a web link for certain page, row and
 * column combinations, or expands or collapses the row, collapsing and un-highlighting the
 * previously open row through the shared lastOpen* fields. SavedState parcels openItems and
 * lastOpenPosition across instance-state saves. A separate dialog chain (confirmation, agreement,
 * form, date picker) collects member data, sends it through ServiceAgent, and receives the
 * server's answer in OnServiceComplete.
 */
package internalapp.cmuh.org.tw.slideExpandableListView;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import internalapp.cmuh.org.tw.AlertDialog.CmuhAlertDialog;
import internalapp.cmuh.org.tw.AlertDialog.ValueWheelPicker;
import internalapp.cmuh.org.tw.App;
import internalapp.cmuh.org.tw.AsyncService.OnServiceAgentCompleted;
import internalapp.cmuh.org.tw.AsyncService.ServiceAgent;
import internalapp.cmuh.org.tw.R;
import internalapp.cmuh.org.tw.SystemChoiceActivity;
import internalapp.cmuh.org.tw.UrlFactory;
import internalapp.cmuh.org.tw.util.ImageViewHelper;
import internalapp.cmuh.org.tw.util.SystemInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public abstract class AbstractSlideExpandableListAdapter extends WrapperListAdapterImpl implements OnServiceAgentCompleted {
    private final String TAG = AbstractSlideExpandableListAdapter.class.getSimpleName();
    /**
     * Pixel multiplier for the dialog sizes and paddings below, clamped to at least 1 so products
     * such as 10 * density never become 0 or negative; a densityValue of 0 gives 1.
     */
    private int density = Math.max(1, SystemInfo.densityValue);
    /**
     * Shared guard for the birthday field: set when a date picker is shown and cleared by that
     * picker's accept button, so repeated taps open only one picker.
     */
    private boolean pickerOpen = false;
    /**
     * Set by createMember and read later by OnServiceComplete and the agreement dialog for a
     * Context and as the target passed to UrlFactory.setWebLink, so those paths depend on
     * createMember having run first.
     */
    private View view;
    private View view1;
    /**
     * Both dialogs are held in fields so that nested listeners and the asynchronous
     * OnServiceComplete callback can dismiss them after the method that built them has returned.
     */
    private Dialog applyCreateMemberAgreementDialog;
    private Dialog createMemberDialog;
    /**
     * Expandable view of the row that is currently open, or null; enableFor clears it when a
     * recycled view is bound to another position so a later collapse never animates a view that
     * now shows a different row.
     */
    private View lastOpen = null;
    /**
     * Kept as a field because applyAgreeCheckBoxEvent, created once with the adapter, must reach
     * the button of whichever agreement dialog is showing.
     */
    private Button applyAgreeBtn;
    // to know which was the last open button
    private Button lastOpenButton = null;
    // to know which was the last open button(id) of last page
    private int lastOpenButtonID = -1;
    /**
     * Row index of the open row, or -1 when no row is tracked as open; isAnyItemExpanded and
     * collapseLastOpen depend on this sentinel.
     */
    private int lastOpenPosition = -1;
    /**
     * Column of the toggle that opened the row, taken from the click position's ordinal and used
     * as the third index into buttonColorArray; -1 while nothing is open.
     */
    private int lastOpenPositionColumn = -1;
    /**
     * Milliseconds; read by animateView at each animation start, so a change affects the next
     * expand or collapse.
     */
    private int animationDuration = 330;
    /**
     * One bit per row position: set means expanded. updateExpandable reads it on every bind, so it
     * is the state a recycled row view returns to.
     */
    private BitSet openItems = new BitSet();
    /**
     * Height of each position's expandable view, stored the first time that position is bound and
     * never refreshed afterwards; 10 is only the initial capacity.
     */
    private final SparseIntArray viewHeights = new SparseIntArray(10);
    /**
     * Its clickPosition records which of the three toggles was clicked most recently, across all
     * rows and pages.
     */
    protected ClickIndicater clickIndicater;
    /**
     * Drawable resource ids indexed [page][row][column] that restore a toggle's background when it
     * loses the open highlight; three entries per level match the three pages, rows and columns
     * the click handler tests.
     */
    protected int[][][] buttonColorArray = new int[3][3][3];
    /**
     * The four form fields are stored when the form dialog is built so the apply button's listener
     * can read their text later.
     */
    private EditText newMemberAccount;
    private EditText newMemberName;
    private EditText newMemberBirthDay;
    private EditText newMemberEmail;
    /**
     * Page index 0 to 2, set by getView from the parent list's id and left unchanged if the id
     * matches none. It is shared by all rows and read at click time, so it reflects the page whose
     * list bound a row most recently.
     */
    protected int CurrentPosition;

    /**
     * The wrapped adapter is handed to the superclass, which exposes it as the wrapped field used
     * by getView.
     */
    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    /**
     * CurrentPosition must be set before enableFor runs, because the listeners attached there
     * index buttonColorArray and choose link branches by it.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("抽象層", "目前的 position 是：" + position);

        if (parent.getId() == R.id.actionSlideExpandableListView1) {
            Log.v("TAG", "page 0");
            CurrentPosition = 0;
        } else if (parent.getId() == R.id.actionSlideExpandableListView2) {
            Log.v("TAG", "page 1");
            CurrentPosition = 1;
        } else if (parent.getId() == R.id.actionSlideExpandableListView3) {
            Log.v("TAG", "page 2");
            CurrentPosition = 2;
        }

        // The wrapped adapter creates or recycles the row; this adapter only adds the expand
        // behavior on top of the returned view.
        View view = wrapped.getView(position, convertView, parent);

        // Runs on every bind, since convertView may come from another position: it reattaches
        // listeners with the new position and reapplies the stored open state.
        enableFor(view, position);

        return view;
    }

    public int getAnimationDuration() {
        return animationDuration;
    }
    /**
     * Set the duration of the expand or collapse animation. Is set by default to about 330 ms.
     *
     * @param animationDuration duration in milliseconds
     * @throws IllegalArgumentException if animationDuration < 0
     */
    public void setAnimationDuration(int animationDuration) {
        // Zero is accepted and gives an animation that ends immediately; only negative values are
        // rejected.
        if (animationDuration < 0) {
            throw new IllegalArgumentException("Duration is less than zero");
        }
        this.animationDuration = animationDuration;

    }
    /**
     * Checks if any item is expanded
     *
     * @return boolean always true if one item is expanded
     */
    public boolean isAnyItemExpanded() {
        // Only the lastOpenPosition sentinel is checked, so the answer is true only while an
        // expanded row is still tracked by the click and collapse paths.
        return lastOpenPosition != -1;
    }
    /**
     * Returns the expandToggleButton for your implementation.
     *
     * @param parentView the view which contains the expandToggleButton
     * @return the view which is declared to be the expandToggleButton
     */
    public abstract View getExpandToggleLeftButton(View parentView, int position);
    /**
     * The three getters return a row's left, center and right toggles. onClick tells them apart
     * only by id (expandable_toggle_button2 as left, expandable_toggle_button as center,
     * expandable_toggle_button3 as right) and casts them to Button, so implementations must return
     * Buttons with those ids.
     */
    public abstract View getExpandToggleButton(View parentView, int position);
    public abstract View getExpandToggleRightButton(View parentView, int position);


    /**
     * Returns the expandableView for your implementation.
     *
     * @param parentView the view which contains the expandableView
     * @return the view which is declared to be the expandableView
     */
    public abstract View getExpandableView(View parentView);

    // 判斷 Button 的 Position
    public ClickIndicater.ClickPosition getClickPosition() {
        // Reads the static field that the latest toggle click set, so the value reflects the most
        // recent click on any row, not a particular row.
        return ClickIndicater.clickPosition;
    }

    /**
     * call this method to configure your row view inside your ListAdapter.getVew(...) method call this method when you override
     * the getView(...) method.
     *
     * @param parent   holding the view for a row
     * @param position of the row
     */
    public void enableFor(View parent, int position) {
        Log.e("重要", "目前的 position 是：" + position);

        // Each toggle is fetched with the row position so implementations can choose per-row
        // views; all three then share one expandable target.
        View leftButton = getExpandToggleLeftButton(parent, position);
        View centerButton = getExpandToggleButton(parent, position);
        View rightButton = getExpandToggleRightButton(parent, position);

        View expandable = getExpandableView(parent);
        // Measuring here gives the target a measured height that the private enableFor caches the
        // first time this position is bound.
        expandable.measure(parent.getWidth(), parent.getHeight());

        // Each toggle gets its own listener; the height cache is filled by the first of these
        // three calls, so the other two find the cached value.
        enableFor(leftButton, expandable, position);
        enableFor(centerButton, expandable, position);
        enableFor(rightButton, expandable, position);
    }

    /**
     * Reconciles lastOpen with a possibly recycled target, caches the height, applies the stored
     * open state, and installs the click listener.
     */
    private void enableFor(final View button, final View target, final int position) {

        // A recycled view that used to be the open row's target now shows another position, so the
        // reference is dropped before it can be collapsed wrongly.
        if (target == lastOpen && position != lastOpenPosition) {
            lastOpen = null;
        }

        // When the open row is bound again, possibly into a different view object, lastOpen
        // follows it so a later collapse animates the visible view.
        if (position == lastOpenPosition) {
            lastOpen = target;
        }

        // save the measured height of each view for future use
        int height = viewHeights.get(position, -1);
        // Example: the first bind of row 2 measures 120 px and stores it; later binds keep 120
        // even if the content changes. Both branches call updateExpandable, and the put has to
        // come first so the collapsed margin can read the height.
        if (height == -1) {
            viewHeights.put(position, target.getMeasuredHeight());
            updateExpandable(target, position);
        } else {
            updateExpandable(target, position);
        }


        // A new listener replaces the previous one, so a recycled button never keeps the position
        // or target of the row it showed before.
        button.setOnClickListener(new ItemButtonClick(button, target, position));   // 點擊事件
    }

    /**
     * Per-toggle click handler holding the toggle, the row's expandable target and the row
     * position captured at bind time.
     */
    class ItemButtonClick implements View.OnClickListener {
        View button;
        View target;
        int position;

        public ItemButtonClick(View button, View target, int position) {
            this.button = button;
            this.target = target;
            this.position = position;
        }
        /**
         * Opens an HTTP connection and answers true only when the response code is 200; any
         * exception, such as a malformed URL or a failed connection, yields false. The timeout in
         * milliseconds bounds only the connect phase.
         */
        public boolean isConnectedToServer(String url, int timeout) {
            try{
                URL myUrl = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) myUrl.openConnection();
                connection.setConnectTimeout(timeout);
                if(connection.getResponseCode() == HttpURLConnection.HTTP_OK){
                    return true;
                }else
                    return false;

            } catch(Exception e) {
                return false;
            }
        }
        @Override
        public void onClick(View view) {
            // 取得每個 Button 對應的 TextView 控制項
            Button mTextView = (Button) ((ViewGroup) target).getChildAt(0);
            Button mTextView2 = (Button) ((ViewGroup) target).getChildAt(1);
            Button mTextView3 = (Button) ((ViewGroup) target).getChildAt(2);

            // The clicked view is the toggle itself, because this listener is set only on that
            // button.
            Button clickedButton = (Button) view;

            if (clickedButton != null) {
                // The clicked toggle's text turns white here; it returns to black when another
                // click takes away its open highlight.
                clickedButton.setTextColor(Color.WHITE);
            }

            // Left toggle: records the column, then for rows 0 to 2 of any page gives the target
            // the white submenu background and blanks its three buttons. Rows past 2 keep their
            // current look.
            if (button.getId() == R.id.expandable_toggle_button2) {
                clickIndicater.clickPosition = ClickIndicater.ClickPosition.left;

                if (CurrentPosition == 0) {
                    if (position == 0) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 1) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 2) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    }
                } else if (CurrentPosition == 1) {
                    if (position == 0) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 1) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 2) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    }
                } else if (CurrentPosition == 2) {
                    if (position == 0) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 1) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 2) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    }
                }
            } else if (button.getId() == R.id.expandable_toggle_button) {
                // Center toggle: same reset as the left branch, except that on page 2 only row 2
                // is reset.
                clickIndicater.clickPosition = ClickIndicater.ClickPosition.center;

                if (CurrentPosition == 0) {
                    if (position == 0) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 1) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 2) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    }
                } else if (CurrentPosition == 1) {
                    if (position == 0) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 1) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 2) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    }
                } else if (CurrentPosition == 2) {
                    // On page 2 the center branch resets only row 2; rows 0 and 1 keep their
                    // current submenu look.
                    if (position == 2) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    }
                }
            } else if (button.getId() == R.id.expandable_toggle_button3) {
                // Right toggle: same reset as the left branch, except that on page 2 only row 1 is
                // reset.
                clickIndicater.clickPosition = ClickIndicater.ClickPosition.right;

                if (CurrentPosition == 0) {
                    if (position == 0) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 1) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 2) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    }
                } else if (CurrentPosition == 1) {
                    if (position == 0) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 1) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    } else if (position == 2) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    }
                } else if (CurrentPosition == 2) {
                    // On page 2 the right branch resets only row 1.
                    if (position == 1) {
                        target.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.white_submenu_bg));
                        ButtonSetting(mTextView, "", 0, 0);
                        ButtonSetting(mTextView2, "", 0, 0);
                        ButtonSetting(mTextView3, "", 0, 0);
                    }
                }

            }
            // If an expand or collapse is still running on the target, the click is not handled
            // now but replayed when that animation ends; the restyling above has already run and
            // runs again on replay.
            Animation a = target.getAnimation();

            if (a != null && a.hasStarted() && !a.hasEnded()) {
                // Replaces any listener already on the running animation with one whose only job
                // is the replay.
                a.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // performClick calls this onClick again from the start, where the finished
                        // animation no longer blocks the toggle step.
                        view.performClick();
                    }
                });
            } else {
                // Only the first matching branch runs. Each of these branches opens a web link for
                // a page, row and column instead of expanding the row; any other toggle expands or
                // collapses its row.
                if (button.getId() == R.id.expandable_toggle_button2 &&CurrentPosition == 0 && position == 0) {
                    // All nine row and column combinations of rows 0 to 2 on page 0 have a branch
                    // in this chain, so on page 0 only rows past 2 fall through to expand or
                    // collapse, and on pages 1 and 2 every click does.
                    Toast.makeText(App.getContext(), "醫院訊息", Toast.LENGTH_SHORT).show();
                    // The clicked toggle is passed as the view for the link together with the link
                    // type chosen by row and column.
                    UrlFactory.setWebLink(view, UrlFactory.URLTYPE.NewsUrl);
                } else if (button.getId() == R.id.expandable_toggle_button && CurrentPosition == 0 && position == 0) {
                    Log.e("員工服務", "點了");
                    Toast.makeText(App.getContext(), "員工服務", Toast.LENGTH_SHORT).show();
                    UrlFactory.setWebLink(view, UrlFactory.URLTYPE.EmployeeHealth);
                } else if (button.getId() == R.id.expandable_toggle_button3 && CurrentPosition == 0 && position == 0) {
                    Toast.makeText(App.getContext(), "個人資料", Toast.LENGTH_SHORT).show();
                    UrlFactory.setWebLink(view, UrlFactory.URLTYPE.SalaryUrl);
                }  else if (button.getId() == R.id.expandable_toggle_button2 && CurrentPosition == 0 && position == 1) {
                    Toast.makeText(App.getContext(), "教育訓練", Toast.LENGTH_SHORT).show();
                    UrlFactory.setWebLink(view, UrlFactory.URLTYPE.ELearningUrl);
                } else if (button.getId() == R.id.expandable_toggle_button && CurrentPosition == 0 && position == 1) {
                    Toast.makeText(App.getContext(), "緊急應變", Toast.LENGTH_SHORT).show();
                    UrlFactory.setWebLink(view, UrlFactory.URLTYPE.InEmergencyUrl);
                } else if (button.getId() == R.id.expandable_toggle_button2 && CurrentPosition == 0 && position == 2) {
                    Toast.makeText(App.getContext(), "感染管制及防護措施", Toast.LENGTH_SHORT).show();
                    UrlFactory.setWebLink(view, UrlFactory.URLTYPE.InfectionProtectionUrl);
                }  else if (button.getId() == R.id.expandable_toggle_button3 && CurrentPosition == 0 && position == 1) {
                    Toast.makeText(App.getContext(), "安全環境與設備安全", Toast.LENGTH_SHORT).show();
                    UrlFactory.setWebLink(view, UrlFactory.URLTYPE.SafeEnviromentUrl);
                } else if (button.getId() == R.id.expandable_toggle_button3 && CurrentPosition == 0 && position == 2) {
                    Log.e("adapter", "點了");
                    Toast.makeText(App.getContext(), "病人安全與服務", Toast.LENGTH_SHORT).show();
                    UrlFactory.setWebLink(view, UrlFactory.URLTYPE.PatientSafetyUrl);
                } else if (button.getId() == R.id.expandable_toggle_button && CurrentPosition == 0 && position == 2) {
                    Toast.makeText(App.getContext(), "醫療照護", Toast.LENGTH_SHORT).show();
                    UrlFactory.setWebLink(view, UrlFactory.URLTYPE.IntergratedUrl);
                }  else {
                    // Clearing the finished animation keeps the in-progress test above from seeing
                    // it on the next click.
                    target.setAnimation(null);
                    // 0 = expand, 1 = collapse
                    int type = target.getVisibility() == View.VISIBLE ? 1 : 0;
                    // openItems is updated before any animation starts, so a rebind during the
                    // animation already restores the final state.
                    if (type == 0) {
                        openItems.set(position, true);
                    } else {
                        openItems.set(position, false);
                    }

                    if (type == 0) {
                        Log.d("ExpandCollapseAnimation", "Type=EXPAND, EXPAND");
                        // Another row is open: collapse its view if still bound, restore its
                        // toggle's background from buttonColorArray with the page, old row and old
                        // column, and clear its bit. Example: page 1, row 1 center open, then row
                        // 2 left clicked gives buttonColorArray[1][1][1] and a collapse of row 1.
                        if (lastOpenPosition != -1 && lastOpenPosition != position) {
                            if (lastOpen != null) {
                                animateView(lastOpen, 1);
                                if (lastOpenButton != null) {
                                    lastOpenButton.setBackgroundDrawable(App.getContext()
                                            .getResources()
                                            .getDrawable(buttonColorArray[CurrentPosition][lastOpenPosition][lastOpenPositionColumn]));
                                    lastOpenButton.setTextColor(Color.BLACK);
                                }
                            }
                            // The bit is cleared even when lastOpen is null because the old row
                            // scrolled away, so its next bind shows it collapsed.
                            openItems.set(lastOpenPosition, false);
                        }

                        // The clicked row becomes the tracked open row; its column is the ordinal
                        // of the click position set earlier in this onClick.
                        lastOpen = target;
                        lastOpenPosition = position;
                        lastOpenPositionColumn = clickIndicater.clickPosition.ordinal();
                        lastOpenButtonID = button.getId();
                        lastOpenButton = (Button) button;
                        // Marks the toggle that opened the row; the mark stays until a later click
                        // restores the button from buttonColorArray.
                        button.setBackgroundDrawable(App.getContext().getResources()
                                .getDrawable(R.drawable.HospitalTitleBlue));
                        animateView(target, 0);
                    } else {
                        // click button id not equals last open button id and last open button id is not -1
                        if (lastOpenButtonID != button.getId() && lastOpenButtonID != -1) {
                            // Every row's toggles share the same three ids, so this test tells
                            // columns apart, not rows: the row is visible and a different column
                            // was clicked. The highlight moves to the new toggle, lastOpenPosition
                            // stays, and the expand animation runs again on the visible target.
                            Log.d("ExpandCollapseAnimation", "Type=COLLAPSE, EXPAND");
                            if (lastOpenButton != null) {
                                lastOpenButton.setBackgroundDrawable(App.getContext()
                                        .getResources()
                                        .getDrawable(buttonColorArray[CurrentPosition][lastOpenPosition][lastOpenPositionColumn]));
                                lastOpenButton.setTextColor(Color.BLACK);
                            }
                            lastOpenPositionColumn = clickIndicater.clickPosition.ordinal();
                            lastOpenButtonID = button.getId();
                            lastOpenButton = (Button) button;
                            button.setBackgroundDrawable(App.getContext().getResources()
                                    .getDrawable(R.drawable.HospitalTitleBlue));
                            animateView(target, 0);

                        } else {
                            // The same column was clicked again, or no toggle is tracked: its
                            // highlight is removed and the row collapses.
                            Log.d("ExpandCollapseAnimation", "Type=COLLAPSE, COLLAPSE");
                            if (lastOpenButton != null) {
                                lastOpenButton.setBackgroundDrawable(App.getContext()
                                        .getResources()
                                        .getDrawable(buttonColorArray[CurrentPosition][lastOpenPosition][lastOpenPositionColumn]));
                                lastOpenButton.setTextColor(Color.BLACK);
                            }
                            // Dropping the button tracking makes the next click on a visible row
                            // go down this collapse path rather than the column-switch path.
                            lastOpenButtonID = -1;
                            lastOpenButton = null;
                            Log.d("lastOpenButton", "null");
                            // collapse
                            if (lastOpenPosition == position) {
                                // Tracking is cleared only when the collapsed row is the tracked
                                // one; collapsing another visible row leaves lastOpenPosition and
                                // its column in place.
                                lastOpenPosition = -1;
                                lastOpenPositionColumn = -1;
                            }
                            // The target collapses in every case of this branch, whether or not it
                            // was the tracked row.
                            animateView(target, 1);

                        }
                    }
                }
            }

        }

        /**
         * Resets the text, size, alpha and styling of one submenu button.
         */
        private void ButtonSetting(Button mTextView, String Name, float TextSize, float alpha) {
            // In every call shown the name is empty and size and alpha are 0, so the three submenu
            // buttons end up blank and fully transparent, though still laid out.
            mTextView.setText(Name);
            mTextView.setTextSize(TextSize);
            mTextView.setAlpha(alpha);
            mTextView.setTextColor(Color.WHITE);
            mTextView.setBackgroundDrawable(App.getContext().getResources()
                    .getDrawable(R.drawable.rounded_corner));
            mTextView.setGravity(Gravity.CENTER);
            // The font is read from SystemChoiceActivity's static field at each call.
            mTextView.setTypeface(SystemChoiceActivity.menuFont);
        }
    }

    /**
     * The target must use LinearLayout.LayoutParams or the cast fails. Open rows are visible with
     * no margin; closed rows are GONE with a negative bottom margin equal to the cached height,
     * e.g. a height of 120 gives -120.
     */
    private void updateExpandable(View target, int position) {
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target.getLayoutParams();
        if (openItems.get(position)) {
            target.setVisibility(View.VISIBLE);
            params.bottomMargin = 0;
        } else {
            target.setVisibility(View.GONE);
            params.bottomMargin = 0 - viewHeights.get(position);
        }
    }

    /**
     * Type 0 expands and 1 collapses, as the callers use it. A new animation object is made for
     * each call, and starting it replaces any animation already set on the target.
     */
    private void animateView(View target, int type) {
        Animation anim = new ExpandCollapseAnimation(target, type);
        anim.setDuration(getAnimationDuration());
        target.startAnimation(anim);
        Log.d("startAnimation", "開始動畫");
    }

    /**
     * Collapses the last open item, if any.
     *
     * @return boolean true if collapse happened
     */
    public boolean collapseLastOpen() {
        // Only the row's bit and lastOpenPosition are reset here; the button tracking fields and
        // the toggle's background keep their values.
        if (isAnyItemExpanded()) {
            if (lastOpen != null) {
                // lastOpen can be null after its view was recycled for another row; the bit is
                // still cleared so that row binds as collapsed.
                animateView(lastOpen, 1);
            }
            openItems.set(lastOpenPosition, false);
            lastOpenPosition = -1;

            return true;
        } else {
            return false;
        }
    }

    /**
     * This Subclass is needed to store the instance state of an Adapter.
     */
    static class SavedState extends View.BaseSavedState {
        /**
         * Parcelable requires this static CREATOR to rebuild the state and arrays of it from a
         * Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        /**
         * Stays null until onSaveInstanceState or the Parcel constructor fills it; writeToParcel
         * needs it non-null because writeBitSet reads its cardinality.
         */
        public BitSet openItems = null;
        public int lastOpenPosition = -1;

        /**
         * Fields are read in the order writeToParcel writes them: superclass state, then the
         * position, then the bit set.
         */
        private SavedState(Parcel in) {
            super(in);
            lastOpenPosition = in.readInt();
            openItems = readBitSet(in);
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(lastOpenPosition);
            writeBitSet(dest, openItems);
        }
    }

    public Parcelable onSaveInstanceState(Parcelable parcelable) {
        // The saved state holds a reference to the live BitSet, not a copy, so row changes made
        // before it is parceled are still included.
        SavedState savedState = new SavedState(parcelable);
        savedState.lastOpenPosition = lastOpenPosition;
        savedState.openItems = openItems;
        return savedState;
    }

    public void onRestoreInstanceState(SavedState savedState) {
        // Only the open position and bits come back; lastOpen, the button tracking and the column
        // are not restored, and getView reapplies the bits when rows are bound again.
        lastOpenPosition = savedState.lastOpenPosition;
        openItems = savedState.openItems;
    }

    /**
     * Reads a count followed by that many bit indices. Example: the data 2, 1, 4 rebuilds the set
     * {1, 4}; a count of 0 gives an empty set.
     */
    private static BitSet readBitSet(Parcel src) {
        int cardinality = src.readInt();

        BitSet set = new BitSet();
        for (int i = 0; i < cardinality; i++) {
            set.set(src.readInt());
        }

        return set;
    }

    /**
     * Writes the cardinality, then each set index in ascending order, the format readBitSet
     * expects.
     */
    private static void writeBitSet(Parcel dest, BitSet set) {
        int nextSetBit = -1;

        dest.writeInt(set.cardinality());

        // Starting from -1 makes the first search begin at index 0, and nextSetBit returns -1 once
        // no set bit remains, which ends the loop.
        while ((nextSetBit = set.nextSetBit(nextSetBit + 1)) != -1) {
            dest.writeInt(nextSetBit);
        }
    }

    // 申請新會員
    private void createMember(View view) {
        // Storing the view lets the later dialogs and OnServiceComplete reach a Context after this
        // method has returned.
        this.view = view;
        AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
        dialog.setTitle(R.string.Message)
                .setMessage(R.string.joinMemberMessage)
                .setPositiveButton(R.string.ConfirmOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface,
                                        int which) {

                        // Confirming closes the question and builds the agreement dialog, which
                        // cannot be cancelled by back or outside taps, so only its two buttons
                        // close it.
                        dialogInterface.dismiss();
                        View applycreate_member_agreement_layout = LayoutInflater.from(view.getContext()).inflate(R.layout.applycreate_member_agreement_layout, null);
                        applyCreateMemberAgreementDialog = new Dialog(view.getContext());
                        applyCreateMemberAgreementDialog.setTitle("簽署同意書");
                        applyCreateMemberAgreementDialog.setContentView(applycreate_member_agreement_layout);
                        applyCreateMemberAgreementDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
                        applyCreateMemberAgreementDialog.setCancelable(false);
                        applyCreateMemberAgreementDialog.setCanceledOnTouchOutside(false);
                        // 建立 LinearLayout 變數
                        LinearLayout agreement = (LinearLayout) applyCreateMemberAgreementDialog.findViewById(R.id.agreementLinearLayout);
                        // 建立 ImageView 變數
                        ImageView agreementImageView = (ImageView) applyCreateMemberAgreementDialog.findViewById(R.id.agreementImageView);
                        // Stored in the field so applyAgreeCheckBoxEvent can enable or disable it
                        // as the checkbox changes.
                        applyAgreeBtn = (Button) applycreate_member_agreement_layout.findViewById(R.id.applyAgreeBtn);
                        Button cancelAgreeBtn = (Button) applycreate_member_agreement_layout.findViewById(R.id.cancelAgreeBtn);
                        CheckBox applyAgreeCheckBox = (CheckBox) applycreate_member_agreement_layout.findViewById(R.id.applyAgreeCheckBox);

                        // 設定監聽器
                        applyAgreeCheckBox.setOnCheckedChangeListener(applyAgreeCheckBoxEvent);
                        // 設定按鈕文字置中
                        applyAgreeBtn.setGravity(Gravity.CENTER);
                        cancelAgreeBtn.setGravity(Gravity.CENTER);

                        applyAgreeCheckBox.setTextColor(Color.BLACK);
                        // The screen metrics are handed to ImageViewHelper with the zoom buttons,
                        // so the agreement image can be zoomed.
                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager wm = (WindowManager) view.getContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(dm);

                        ImageButton zoomIn = (ImageButton) applyCreateMemberAgreementDialog
                                .findViewById(R.id.zoomInButton);
                        ImageButton zoomOut = (ImageButton) applyCreateMemberAgreementDialog
                                .findViewById(R.id.zoomOutButton);
                        agreementImageView.setScaleType(ImageView.ScaleType.MATRIX);
                        Bitmap mBitmap = null;
                        // Tablets get density-scaled padding and the full agreement image;
                        // handsets get smaller text and the ldpi image. With density 2 the tablet
                        // padding is 20 px on each side.
                        if (SystemInfo.isTablet) {
                            applyAgreeCheckBox.setTextSize(16);
                            agreement.setPadding(10 * density, 10 * density, 10 * density, 10 * density);
                            mBitmap = BitmapFactory
                                    .decodeResource(view.getContext().getResources(), R.drawable.app_agreement);
                        } else {
                            applyAgreeBtn.setTextSize(18);
                            cancelAgreeBtn.setTextSize(18);
                            applyAgreeCheckBox.setTextSize(10);
                            applyAgreeCheckBox.setPadding(3 * density, 3 * density, 3 * density, 3 * density);
                            mBitmap = BitmapFactory
                                    .decodeResource(view.getContext().getResources(), R.drawable.app_agreement_ldpi);
                        }

                        agreementImageView.setImageBitmap(mBitmap);
                        new ImageViewHelper(dm, agreementImageView, mBitmap,
                                zoomIn, zoomOut);
                        agreementImageView.setBackgroundColor(Color.WHITE);

                        applyAgreeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Accepting closes the agreement and builds the member form, which
                                // like the agreement dialog closes only through its buttons.
                                if (applyCreateMemberAgreementDialog != null) {
                                    Toast.makeText(AbstractSlideExpandableListAdapter.this.view.getContext(), "建立新會員", Toast.LENGTH_SHORT).show();
                                    applyCreateMemberAgreementDialog.dismiss();
                                    View applycreate_member_layout = LayoutInflater.from(view.getContext())
                                            .inflate(R.layout.applycreate_member_layout, null);
                                    createMemberDialog = new Dialog(view.getContext());
                                    createMemberDialog.setTitle("申請會員");
                                    createMemberDialog.setContentView(applycreate_member_layout);
                                    createMemberDialog.getWindow().setBackgroundDrawableResource(R.drawable.BackGroundBlue);
                                    createMemberDialog.setCancelable(false);
                                    createMemberDialog.setCanceledOnTouchOutside(false);

                                    // 确認按鈕(確認註冊)
                                    Button applyCreateBtn = (Button) applycreate_member_layout.findViewById(R.id.applyCreateBtn);
                                    Button cancelCreateBtn = (Button) applycreate_member_layout.findViewById(R.id.cancelCreateBtn);
                                    TextView AccountTextView = (TextView) createMemberDialog.findViewById(R.id.AccountTextView);
                                    TextView BirthdayTextView = (TextView) createMemberDialog.findViewById(R.id.BirthdayTextView);
                                    TextView EmailTextView= (TextView) createMemberDialog.findViewById(R.id.EmailTextView);
                                    TextView NameTextView = (TextView) createMemberDialog.findViewById(R.id.NameTextView);

                                    newMemberAccount = (EditText) createMemberDialog.findViewById(R.id.AccountField);
                                    newMemberBirthDay = (EditText) createMemberDialog.findViewById(R.id.BirthDayField);
                                    newMemberEmail = (EditText) createMemberDialog.findViewById(R.id.EmailField);
                                    newMemberName = (EditText) createMemberDialog.findViewById(R.id.NameField);
                                    // 調整對話方塊外觀寬、高
                                    WindowManager.LayoutParams winParams = createMemberDialog.getWindow().getAttributes();

                                    // tablet
                                    if (SystemInfo.isTablet) {
                                        // Tablet only: the window size scales with density, e.g.
                                        // density 2 gives 1120 by 920; handsets keep the default
                                        // size and only change button text sizes.
                                        winParams.width = 560 * density;
                                        winParams.height = 460 * density;

                                        applyCreateBtn.setTextSize(26);
                                        cancelCreateBtn.setTextSize(26);
                                        AccountTextView.setTextSize(26);
                                        NameTextView.setTextSize(26);
                                        BirthdayTextView.setTextSize(26);
                                        EmailTextView.setTextSize(22);
                                        newMemberAccount.setTextSize(26);
                                        newMemberName.setTextSize(26);
                                        newMemberBirthDay.setTextSize(22);
                                        newMemberEmail.setTextSize(26);
                                    }
                                    // handset
                                    else {
                                        applyCreateBtn.setTextSize(16);
                                        cancelCreateBtn.setTextSize(16);
                                    }
                                    applyCreateBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // 取得會員帳號、會員姓名、會員生日、會員電子信箱
                                            String newMemberAccountContent = newMemberAccount.getText().toString().trim();
                                            String newMemberNameContent = newMemberName.getText().toString().trim();
                                            String newMemberBirthDayContent = newMemberBirthDay.getText().toString().trim();
                                            String newMemberEmailContent = newMemberEmail.getText().toString().trim();
                                            // 會員帳號檢查
                                            if (newMemberAccountContent.isEmpty()) {
                                                CmuhAlertDialog.getInstance(view.getContext())
                                                        .MessageDialog(R.string.WarningMessageTitle,
                                                                view.getContext().getString(R.string.NewMemberAccountFieldMessage),
                                                                view.getContext().getString(R.string.ConfirmOK));
                                            }
                                            // 會員姓名檢查
                                            else if (newMemberNameContent.isEmpty()) {
                                                CmuhAlertDialog.getInstance(view.getContext())
                                                        .MessageDialog(R.string.WarningMessageTitle,
                                                                view.getContext().getString(R.string.NewMemberNameFieldMessage),
                                                                view.getContext().getString(R.string.ConfirmOK));
                                            }
                                            // 會員生日檢查
                                            else if (newMemberBirthDayContent.isEmpty()) {
                                                CmuhAlertDialog.getInstance(view.getContext())
                                                        .MessageDialog(R.string.WarningMessageTitle,
                                                                view.getContext().getString(R.string.NewMemberBirthDayFieldMessage),
                                                                view.getContext().getString(R.string.ConfirmOK));
                                            }
                                            // 會員電子信箱檢查
                                            else if (newMemberEmailContent.isEmpty()) {
                                                CmuhAlertDialog.getInstance(view.getContext())
                                                        .MessageDialog(R.string.WarningMessageTitle,
                                                                view.getContext().getString(R.string.NewMemberEmailFieldMessage),
                                                                view.getContext().getString(R.string.ConfirmOK));
                                            }
                                            else if (!Linkify.addLinks(newMemberEmail.getText(), Linkify.EMAIL_ADDRESSES) && !SystemInfo.isPhoneNumber(newMemberEmail.getText().toString().trim())){
                                                CmuhAlertDialog.getInstance(view.getContext())
                                                        .MessageDialog(R.string.WarningMessageTitle,
                                                                view.getContext().getString(R.string.NewMemberCorrectEmailFieldMessage),
                                                                view.getContext().getString(R.string.ConfirmOK));
                                            }
                                            else if (!SystemInfo.checkInterent(view.getContext())) {
                                                // 註冊服務
                                                ServiceAgent agent = new ServiceAgent(view.getContext());
                                                // This adapter receives the server's answer in
                                                // OnServiceComplete once the agent finishes.
                                                agent.SetOnServiceAgentCompleted(AbstractSlideExpandableListAdapter.this);
                                                // Sends account, birthday, the fixed type "D8", the
                                                // email, a null address and the stored
                                                // registration_id, which defaults to an empty string
                                                // when absent.
                                                agent.setServiceParam(appRegisterParam(newMemberAccountContent, newMemberBirthDayContent, "D8", newMemberEmailContent, null, SystemInfo.getInstance(view.getContext()).setShared.getString("registration_id", "")));
                                                agent.ServiceUrl(ServiceAgent.Type.appregisterinfo);
                                                agent.execute();
                                            }
                                            // 使用此功能須切換為院內網路
                                            else {
                                                CmuhAlertDialog.getInstance(view.getContext())
                                                        .MessageDialog(R.string.ErrorMessage,
                                                                view.getContext().getString(R.string.UseNetworkMessage),
                                                                view.getContext().getString(R.string.ConfirmOK));
                                            }
                                        }
                                    });

                                    cancelCreateBtn.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            // Cancelling only closes the form; nothing entered is
                                            // kept, since the next form is built from a fresh
                                            // layout.
                                            createMemberDialog.dismiss();
                                        }
                                    });
                                    // 取得文字輸入控制項
                                    final EditText birthdayEditText = (EditText) applycreate_member_layout.findViewById(R.id.BirthDayField);
                                    // Without focus the field never raises the keyboard, so a tap
                                    // goes to the click listener and the date comes only from the
                                    // picker.
                                    birthdayEditText.setFocusableInTouchMode(false);
                                    birthdayEditText.setFocusable(false);
                                    // 可輸入日期
                                    birthdayEditText.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {

                                            // The flag keeps a second picker from opening while
                                            // one is showing. It is cleared only by the accept
                                            // button, the one way the picker (not cancelable)
                                            // closes.
                                            if (!pickerOpen) {
                                                final ValueWheelPicker picker = new ValueWheelPicker(view.getContext());
                                                // The picker starts at whatever text the field
                                                // holds, so reopening it shows the date chosen
                                                // before.
                                                picker.SetDate(birthdayEditText.getText().toString());
                                                // 移除畫面標題列
                                                picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                // 在螢幕顯示年、月、日對話方塊
                                                picker.show();
                                                pickerOpen = true;
                                                // 取得確定鈕控制項
                                                Button mAccept = (Button) picker.findViewById(R.id.AcceptBtn);
                                                if (SystemInfo.isTablet) {
                                                    mAccept.setTextSize(26);
                                                } else {
                                                    mAccept.setTextSize(16);
                                                }
                                                // 確定鈕事件
                                                mAccept.setOnClickListener(new View.OnClickListener() {
                                                    public void onClick(View view) {
                                                        // 取得生日日期
                                                        String strDate = picker.getBirthDay();
                                                        // The date is written only while a form dialog
                                                        // exists, then the picker closes and the guard is
                                                        // released.
                                                        if (createMemberDialog != null) {
                                                            // 在生日輸入控制項顯示生日日期
                                                            birthdayEditText.setText(strDate);
                                                        }
                                                        picker.dismiss();
                                                        pickerOpen = false;
                                                    }
                                                });
                                            }
                                        }
                                    });
                                    // The form is shown only after all of its listeners are
                                    // attached.
                                    createMemberDialog.show();

                                }
                            }
                        });

                        cancelAgreeBtn.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Declining closes the agreement dialog and ends the chain; no
                                // form is built.
                                applyCreateMemberAgreementDialog.dismiss();
                            }
                        });
                        applyCreateMemberAgreementDialog.show();
                    }
                }).setNegativeButton(R.string.ConfirmCancel, new DialogInterface.OnClickListener() {
                    // 执行取消的操作
                    public void onClick(DialogInterface dialogInterface,
                                        int which) {
                        dialogInterface.dismiss();
                    }
                });
        dialog.show();
    }

    // 設定同意書 CheckBox 事件
    private CheckBox.OnCheckedChangeListener applyAgreeCheckBoxEvent = new CheckBox.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton checkBox, boolean state) {

            if (state) {
                applyAgreeBtn.setEnabled(true);
                applyAgreeBtn.setBackgroundResource(R.drawable.save_stroe_healthhistory_clickevent);
            } else {
                applyAgreeBtn.setEnabled(false);
                applyAgreeBtn.setBackgroundResource(R.drawable.save_store_btn_unclick_sharp);
            }
        }
    };
    /**
     * Maps the arguments to the request keys the registration call sends; a null argument is
     * stored as a null value, which HashMap allows.
     */
    private Map<String, String> appRegisterParam(String accountContent, String birthDate, String type, String email, String ipAddress, String TokenId) {
        Map<String, String> appRegisterParam = new HashMap<String, String>();

        appRegisterParam.put("atktokenid", TokenId);
        appRegisterParam.put("ambaddr", ipAddress);
        appRegisterParam.put("ambemail", email);
        appRegisterParam.put("asrtype", type);
        appRegisterParam.put("ambbgndt", birthDate);
        appRegisterParam.put("ambno", accountContent);


        return appRegisterParam;
    }

    @Override
    public void OnModifyUserInfoFinish(String result) {

    }

    @Override
    public void OnServiceComplete(String reportContent) {
        // "200" and "201" both mean success and close the form; "400" reports an account failure
        // and keeps the form open; the two "chkintranet" results either open a link or show the
        // intranet toast; a null result shows the same toast, and any other string is ignored.
        if (reportContent != null) {
            if (reportContent.contentEquals("200")) {
                // The form dialog built in createMember must exist here, since success dismisses
                // it before showing the message.
                createMemberDialog.dismiss();
                CmuhAlertDialog.getInstance(view.getContext())
                        .MessageDialog(R.string.WarningMessageTitle,
                                view.getContext().getString(R.string.CreateNewMemberSuccessMessage),
                                view.getContext().getString(R.string.ConfirmOK));
            }
            else if (reportContent.contentEquals("201")){
                createMemberDialog.dismiss();
                CmuhAlertDialog.getInstance(view.getContext())
                        .MessageDialog(R.string.WarningMessageTitle,
                                view.getContext().getString(R.string.CreateNewMemberSuccessMessage),
                                view.getContext().getString(R.string.ConfirmOK));
            } else if (reportContent.contentEquals("400")) {
                CmuhAlertDialog.getInstance(view.getContext())
                        .MessageDialog(R.string.WarningMessageTitle,
                                view.getContext().getString(R.string.CreateNewMemberFailAccountMessage),
                                view.getContext().getString(R.string.ConfirmOK));
            }
            else if (reportContent.contentEquals("chkintranet200")) {
                Toast.makeText(App.getContext(), "醫師數位助理", Toast.LENGTH_SHORT).show();
                // Opens the link on the view stored by createMember.
                UrlFactory.setWebLink(view, UrlFactory.URLTYPE.PhysicianAssistantUrl);
            }
            else if (reportContent.contentEquals("chkintranet400")) {
                Toast.makeText(App.getContext(), "此功能執行需切換為院內網路，謝謝！", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(App.getContext(), "此功能執行需切換為院內網路，謝謝！", Toast.LENGTH_SHORT).show();
        }
    }
}
